/*
 * Reads the host's OS name and CPU architecture from JVM system properties when it is built and
 * maps them onto small enums. It also holds a temp directory that starts at java.io.tmpdir and can
 * be replaced.
 */
package edu.washington.jfeff.exec;

import java.io.File;
import java.io.Serializable;

public class SystemHostInfo implements Serializable {

  public static enum OSType {UNKNOWN, DOS, WINNT, WINXP, LINUX, OSX};

  public static enum ArchType {UNKNOWN, i386, PPC, ALPHA};

  private String osName;

  private ArchType arch;

  private OSType osType;

  private int minMemory;

  private int procSpeedMhz;

  private int diskSpaceMB;

  private File tempDirectory;

  public SystemHostInfo() {
    String osArch = System.getProperty("os.arch");
    this.osName = System.getProperty("os.name");

    // Names must match exactly, with case ignored. Any other name, such as another Windows
    // release, gives UNKNOWN, and DOS is never assigned here.
    if (osName.equalsIgnoreCase("Linux")) {
      osType = OSType.LINUX;
    } else if (osName.equalsIgnoreCase("Windows NT")) {
      osType = OSType.WINNT;
    } else if (osName.equalsIgnoreCase("Windows XP")) {
      osType = OSType.WINXP;
    } else if (osName.equalsIgnoreCase("Mac OS X")) {
      osType = OSType.OSX;
    } else {
      osType = OSType.UNKNOWN;
    }

    // Only i386 and PPC are recognized, so amd64, for example, gives UNKNOWN. ALPHA is never
    // assigned here.
    if (osArch.equalsIgnoreCase("i386")) {
      arch = ArchType.i386;
    } else if (osArch.equalsIgnoreCase("PPC")) {
      arch = ArchType.PPC;
    } else {
      arch = ArchType.UNKNOWN;
    }

    minMemory = 0;
    procSpeedMhz = 0;
    diskSpaceMB = 0;
    tempDirectory = new File(System.getProperty("java.io.tmpdir"));
  }

  public OSType getOSType() {
    return osType;
  }

  public ArchType getArchType() {
    return arch;
  }

  public File getTempDirectory() {
    return tempDirectory;
  }

  public void setTempDirectory(File file) {
    tempDirectory = file;
  }

}
