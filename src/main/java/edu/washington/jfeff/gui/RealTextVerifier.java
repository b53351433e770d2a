/*
 * Checks text fields that hold a real number. Empty text passes, any other text must pass
 * Real.isValid, and a field that fails is tinted pale red until it passes.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Real;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class RealTextVerifier extends InputVerifier {
	Color bgColor;

	public RealTextVerifier(JTextField jComponent) {
		bgColor = jComponent.getBackground();
	}

	/**
	 * With the default InputVerifier behaviour, returning false keeps focus in the field.
	 */
	public boolean verify(JComponent jComponent) {
		
		boolean ok;
		JTextField t = (JTextField)jComponent;
		String text = t.getText();

		if(text.length() == 0) {
			t.setBackground(bgColor);
			return true;
		}
		
		ok = Real.isValid(text);
		if(!ok) {
			t.setBackground(new Color(255, 230, 230));
		}
		else {
			t.setBackground(bgColor);
		}
		return ok;
	}
}
