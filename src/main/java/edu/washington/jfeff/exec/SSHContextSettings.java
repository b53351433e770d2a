/*
 * Serializable set of public host connection fields; PORT starts at 22 and the others start at
 * null.
 */
package edu.washington.jfeff.exec;

import java.io.File;
import java.io.Serializable;

public class SSHContextSettings implements Serializable {

  public String TITLE;
  public String HOSTNAME;
  public int PORT = 22;
  public String USERNAME;
  public String PASSWORD;
  public File FEFFDIR;

  public SSHContextSettings() {
  };

}
