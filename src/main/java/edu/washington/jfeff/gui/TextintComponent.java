/*
 * Keeps an int field of one named Card in step with a JTextField, in both directions. Each call
 * looks the card up by name in the provider's card list. The reflective Field is stored on first
 * use, or passed to the constructor, and then reused.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Card;

import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A TextintComponent updates text component values and corresponding int Card Fields.
 */
public class TextintComponent extends CardComponent {

	public TextintComponent(final JComponent component, String cardname, String fieldname, 
			CardsProvider provider) {
		super(component, cardname, fieldname, provider);
	}

	public TextintComponent(final JComponent component, String cardname, Field field,  
			CardsProvider provider) {
		super(component, cardname, field, provider);
	}

	/**
	 * Update Card's Field data from component data.
	 */
	public void setCardFieldData() {
		String text;
		try {
			Card card = getCardList().get(cardname);
			if (card != null) {
				if (field == null) {
					field = card.getClass().getDeclaredField(fieldname);
					field.setAccessible(true);
				}
				text = ((JTextField)component).getText();
				// Empty text leaves the card's value unchanged. Non-numeric text throws
				// NumberFormatException, which is caught and logged, so the field is also left as
				// it was.
				if (text.length() > 0) {
					field.setInt(card, Integer.parseInt(text));
				}
			}
		} catch (Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Update component data from Card's field values.
	 */
	public void setComponentData() {
		String text;
		try {
			Card card = getCardList().get(cardname);
			// When no card is stored under cardname, the text box is cleared rather than left
			// showing a stale value.
			if (card == null) {
				((JTextField)component).setText("");
			} else {
				if (field == null) {
					field = card.getClass().getDeclaredField(fieldname);
					field.setAccessible(true);
				}
				text = Integer.toString(field.getInt(card));
				if (text != null) {
					((JTextField)component).setText(text);
				}
			}
		} catch (Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}
	}
}
