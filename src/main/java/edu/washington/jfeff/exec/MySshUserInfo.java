package edu.washington.jfeff.exec;

import com.jcraft.jsch.UserInfo;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Answers JSch's questions for an SSH context: the password comes from the settings, or from the
 * user when they hold none, and is kept there until clearPasswordCache.
 */
public class MySshUserInfo implements UserInfo {

	private SSHContextSettings settings;

	public MySshUserInfo(SSHContextSettings settings) {
		this.settings = settings;
	}

	public String getPassword() {
		return settings.PASSWORD;
	}

	/** Asks for the password only when the settings hold none; false when the user cancels. */
	public boolean promptPassword(String message) {
		if (settings.PASSWORD != null)
			return true;
		JPasswordField field = new JPasswordField(20);
		int answer = JOptionPane.showConfirmDialog(null, new Object[] { message, field },
				settings.TITLE, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer != JOptionPane.OK_OPTION)
			return false;
		settings.PASSWORD = new String(field.getPassword());
		return true;
	}

	/** No key files are used, so there is no passphrase. */
	public String getPassphrase() {
		return null;
	}

	public boolean promptPassphrase(String message) {
		return false;
	}

	public boolean promptYesNo(String message) {
		return JOptionPane.showConfirmDialog(null, message, settings.TITLE,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	public void showMessage(String message) {
		JOptionPane.showMessageDialog(null, message, settings.TITLE, JOptionPane.INFORMATION_MESSAGE);
	}

	/** Forgets the password, so the next connection asks again. */
	public void clearPasswordCache() {
		settings.PASSWORD = null;
	}
}
