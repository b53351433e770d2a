package edu.washington.jfeff.gui;

import edu.washington.jfeff.Main;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

/**
 * Static helpers that keep window bounds in the application preferences, keyed by the window's
 * name, so each window needs a distinct name.
 */
public class FrameBoundsManager {

	private FrameBoundsManager() {}
	
	private static Logger log = Logger.getLogger(FrameBoundsManager.class.getPackage().getName());

	/**
	 * Restore the saved bounds of the window, or center it if none are saved,
	 * and save the bounds again when the window is closed.
	 * @param frame the window
	 */
	public static void restoreFrameRectangle(final Window frame) {
		// Null when nothing has been saved under this name.
		Rectangle r = (Rectangle) Main.getPreferences().getSerialized(frame.getName());
		if ( r == null ) {
			log.info("Using default rectangle for "+ frame.getName());
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers at the current size. For example, a 500x400 window on a 1280x1024 screen
			// gets origin (390, 312).
			r = new Rectangle((screenSize.width - frame.getWidth()) / 2,
					(screenSize.height - frame.getHeight()) / 2,
					frame.getWidth(),
					frame.getHeight());
		}
		// Saves on windowClosed, which fires when the window is disposed, not when it is merely
		// hidden.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent windowEvent) {
				FrameBoundsManager.saveFrameRectangle(windowEvent.getWindow());
			}
		});
		log.info(frame.getName()+" has bounds "+ r);
		frame.setBounds(r);
	}

	/**
	 * Remember the bounds of the window for the next opening. This should be called when
	 * the frame is closing.
	 * @param frame the window
	 */
	public static void saveFrameRectangle(Window frame) {
		log.info("Saving "+ frame.getName()+" rectangle "+ frame.getBounds());
		Main.getPreferences().setSerialized(frame.getName(), frame.getBounds());
	}
	
}
