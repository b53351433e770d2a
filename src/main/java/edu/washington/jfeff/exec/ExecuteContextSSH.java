package edu.washington.jfeff.exec;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import edu.washington.jfeff.inp.cards.CONTROL;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * ExecuteContextSSH
 * <p>
 * Responsible for managing environment and runtime environment
 * on a remote host via ssh
 * </p>
 */
public class ExecuteContextSSH extends ExecuteContext {
	private volatile boolean runNextModule;

	private JSch jsch;

	private Session session;

	private ChannelExec exec;

	private SSHContextSettings settings;

	/** constructor */
	public ExecuteContextSSH(SSHContextSettings settings) {
		this.settings = settings;
	}

	/**
	 * initialize enviroment - establish ssh session
	 */
	private void initialize() throws Exception {
		log.logp(Level.FINE, "ExecuteContextSSH", "initialize",
				"initializing environment");
		this.jsch = new JSch();

		// look for known hosts
		File hosts = new File(System.getProperty("user.home", "/tmp"),
				".ssh/known_hosts");
		// Host keys are checked against known_hosts only when that file exists.
		if (hosts.exists()) {
			this.jsch.setKnownHosts(hosts.getAbsolutePath());
		}

		// connect
		this.session = this.jsch.getSession(settings.USERNAME,
				settings.HOSTNAME, settings.PORT);
		MySshUserInfo ui = new MySshUserInfo(settings);
		this.session.setUserInfo(ui);
		try {
			this.session.connect();
			log.info("Connected to " + settings.HOSTNAME);
		} catch (Exception e) {
			log.warning("The authentication failed");
			ui.showMessage("The authentication failed");
			ui.clearPasswordCache();
			// Any connect failure is reported as failed authentication and rethrown with only the
			// host name.
			throw new Exception("Couldn't connect to " + settings.HOSTNAME);
		}
	}

	/* run rdinp, etc */
	@Override
    public void runCommand() throws Exception {
		// setup the environment
		initialize();

		// test ssh session
		if (!this.session.isConnected()) {
			throw new Exception("ssh connection isn't established");
		}

		// connect the sftp channel
		ChannelSftp sftp = (ChannelSftp) this.session.openChannel("sftp");
		try {
			sftp.connect();
			sftp.lcd(this.commandWorkingDir.getAbsolutePath());
			// This path is relative to the sftp session's starting directory on the remote host.
			String remoteDir = "_jfeff_ssh_temp";

			// make sure temp directory doesn't exist
			removeRemoteDir(sftp, remoteDir);

			// make a temp work directory on remote host and cd to it
			log.info("Creating remote directory " + remoteDir);
			// Any leftover directory of this name was removed just before, because mkdir fails if it
			// already exists.
			sftp.mkdir(remoteDir);

			// copy up feff.inp
			sftp.cd(remoteDir);
			// Only feff.inp is uploaded, taken from the local working directory set by lcd.
			sftp.put("feff.inp", "feff.inp");
			log.info("local path:  " + sftp.lpwd());
			log.info("remote path: " + sftp.pwd());

			// create commands to run
			this.runNextModule = true;

			// XXX we should check that these modules exist and at least the first
			// module is executable before trying to execute

			// execute fortran modules in order
			String feffdir = settings.FEFFDIR.getAbsolutePath();
			// Index 0 (rdinp) always runs. Indices 2, 3, 9 and 10 (ldos, screen, so2conv, eels) depend
			// on their cards. Indices 1 and 4 to 8 follow CONTROL flags 0 to 5. Without CONTROL,
			// screen, so2conv and eels are skipped.
			String executeModules[] = { feffdir + "/rdinp", feffdir + "/pot",
					feffdir + "/ldos", feffdir + "/screen", feffdir + "/xsph",
					feffdir + "/fms", feffdir + "/path", feffdir + "/genfmt",
					feffdir + "/ff2x", feffdir + "/so2conv", feffdir + "/eels" };

			// make sure we only run the required modules
			CONTROL control = (CONTROL) this.getCardList().get("CONTROL");
			boolean MODULES[] = (control == null) ? null : control.getModules();
			boolean runModule[];
			if (control == null) {
				runModule = new boolean[] { true, true, true, false, true, true,
						true, true, true, false, false };
			} else {
				runModule = new boolean[] {
						true,
						MODULES[0],
						this.getCardList().get("LDOS") != null,
						this.getCardList().get("SCREEN") != null,
						MODULES[1],
						MODULES[2],
						MODULES[3],
						MODULES[4],
						MODULES[5],
						this.getCardList().get("SO2CONV") != null,
						this.getCardList().get("EELS") != null };
			}

			// now run each program in turn with stdout going to output file
			for (int n = 0; this.runNextModule && n < executeModules.length; n++) {
				if (n > 0 && !runModule[n]) continue;
				String module = executeModules[n];
				// Each exec channel starts a new shell, so the cd into the work directory is repeated
				// for every module. The module path is quoted, as it may hold a space.
				String command = "/bin/bash -c 'cd " + remoteDir + " && \"" + module
						+ "\"'";
				log.info("executing command: " + command);
				this.exec = (ChannelExec) this.session.openChannel("exec");
				this.exec.setInputStream(null);
				this.exec.setErrStream(null);
				this.exec.setCommand(command);
				// The streams are taken before connect so no early output is missed.
				InputStream in = this.exec.getInputStream();
				InputStream err = this.exec.getErrStream();
				ExecuteContext.ProcessOutputWriter w = new ExecuteContext.ProcessOutputWriter(
						in, err);
				this.exec.connect();
				w.start();
				// join returns once both remote streams reach end of stream, which marks the module as
				// done.
				w.join();
				in.close();
				err.close();
				if (this.exec.isConnected()) this.exec.disconnect();
				log.info("command finished " + this.exec.getExitStatus());
			}

			// get all the output files
			log.info("retrieving files");
			// Only plain files are copied into the local working directory, replacing local files of
			// the same name.
			Iterator i = sftp.ls(sftp.pwd()).iterator();
			while (i.hasNext()) {
				ChannelSftp.LsEntry f = (ChannelSftp.LsEntry) i.next();
				// only copy files, dirs are easy to create here
				if (!f.getAttrs().isDir()) {
					sftp.get(f.getFilename(), f.getFilename());
				}
			}

			// remove remote work directory
			sftp.cd("..");
			removeRemoteDir(sftp, remoteDir);
		} finally {
			// disconnect, also when a transfer or a module fails
			sftp.disconnect();

			// restore the environment
			this.cleanup();
		}
	}

	private void removeRemoteDir(ChannelSftp sftp, String remoteDir) throws SftpException {
		// our strategy is to remove all the files, then the dir
		try {
			// stat throws when the path is absent, which here means there is nothing to remove.
			sftp.stat(remoteDir);
		} catch (SftpException ex) {
			// directory doesn't exist, just return
			return;
		}
		log.info("removing temp directory " + remoteDir);
		String cwd = sftp.pwd();
		try {
			sftp.cd(remoteDir);
			Iterator i = sftp.ls(".").iterator();
			while (i.hasNext()) {
				ChannelSftp.LsEntry f = (ChannelSftp.LsEntry) i.next();
				// Subdirectories aren't removed, so rmdir fails if any remain, and that failure is
				// logged.
				if (!f.getAttrs().isDir()) {
					String path = f.getFilename();
					log.fine("removing " + path);
					sftp.rm(path);
				}
			}
			sftp.cd(cwd);
			sftp.rmdir(remoteDir);
		} catch (SftpException ex) {
			log.warning("Couldn't remove temp directory " + ex);
			ex.printStackTrace();
		} finally {
			try {
				// This runs on every path, so the caller's remote directory is unchanged.
				sftp.cd(cwd); // restore dir
			} catch (SftpException ex) {
				ex.printStackTrace();
			}
		}
	}

	/** Kill the current running command */
	@Override
    public void killCommand() {
		this.runNextModule = false;
		if (this.session != null && this.session.isConnected()) {
			try {
				if (this.exec != null && this.exec.isConnected()) {
					log.info("killing command");
					// The runNextModule flag stops later modules; TERM only ends the one running
					// now. SSH signal names carry no SIG prefix.
					this.exec.sendSignal("TERM");
					this.exec.disconnect();
				}
			} catch (Exception ex) {
				log.warning("Couldn't kill remote process");
			}
		}
	}

	private void cleanup() throws Exception {
		log.info("cleaning up");
		// Each runCommand opens its own session in initialize and closes it here.
		this.session.disconnect();
	}
};
