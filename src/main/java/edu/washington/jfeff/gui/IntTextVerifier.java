package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Int;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

// Marks the text field red when its text is not a valid integer.
class IntTextVerifier extends InputVerifier {

	Color bgColor;
	
	/**
	 * Remembers the field's starting background so it can be restored once the text is valid.
	 */
	public IntTextVerifier(JTextField jComponent) {
		this.bgColor = jComponent.getBackground();
	}
	
	public boolean verify(JComponent jComponent) {

		JTextField t = (JTextField) jComponent;
		String text = t.getText();
		if ( text.length() == 0 ) {//an entry is allowed not to be present
			t.setBackground(bgColor);
			return true;
		}
		
		boolean ok = Int.isValid(text);

		if ( ! ok ) {
			// Returning false keeps focus in the field until the text is fixed or cleared.
			t.setBackground(new Color(255,230,230));
		}
		else {
			t.setBackground(bgColor);
		}
		return ok;			
	}
	
}
