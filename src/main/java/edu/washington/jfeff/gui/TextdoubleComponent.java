/*
 * Binds a text field to a numeric field of a named card by reflection. Values are shown with
 * Double.toString and edits are parsed back with Double.parseDouble. If the card is missing,
 * reading clears the text field and writing does nothing.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Card;

import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class TextdoubleComponent extends CardComponent {
	public TextdoubleComponent(JComponent component,
							   String cardname, String fieldname,
							   CardsProvider provider) {
		
		super(component, cardname, fieldname, provider);
	}
	public TextdoubleComponent(JComponent component,
							   String cardname, Field field,
							   CardsProvider provider) {
		
		super(component, cardname, field, provider);
	}
	public void setCardFieldData() {
		
		Card card;
		
		try {
			card = getCardList().get(cardname);
			if( card != null ) {
				if(field == null) {
					field = card.getClass().getDeclaredField(fieldname);
					field.setAccessible(true);
				}
				String text = ((JTextField)component).getText();
				// Empty text leaves the card's value as it was. Text that is not a number, such as
				// '1,5', throws; the exception is only logged and the old value stays.
				if(text.length() > 0)
					field.setDouble(card, Double.parseDouble(text));
			}
		}
		catch(Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}
	}
	
	public void setComponentData() {
		
		Card card;
		
		try {
			card = getCardList().get(cardname);
			if( card == null ) {
				((JTextField)component).setText("");
			}
			else {
				if(field == null) {
					field = card.getClass().getDeclaredField(fieldname);
					field.setAccessible(true);
				}
				// Shows 0.5 as '0.5' and 2 as '2.0'. getDouble needs a field whose type widens to
				// double.
				String text = Double.toString(field.getDouble(card));
				if( text != null )
				    ((JTextField)component).setText(text);
			}
		}
		catch(Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}
	}
}
