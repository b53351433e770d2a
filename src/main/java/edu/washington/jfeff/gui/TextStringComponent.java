/*
 * Binds a text field to a String field of a named card, read and set by reflection.
 * setComponentData copies the card's value into the text field, and setCardFieldData copies the
 * text back. The card is looked up by name on each call; if it is missing, the read clears the
 * text field and the write does nothing.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Card;

import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class TextStringComponent extends CardComponent {
	public TextStringComponent(JComponent component,
							   String cardname, String fieldname,
							   CardsProvider provider) {
		
		super(component, cardname, fieldname, provider);
	}
	public TextStringComponent(JComponent component,
							   String cardname, Field field,
							   CardsProvider provider) {
		
		super(component, cardname, field, provider);
	}
	public void setCardFieldData() {
		
		Card card;
		
		try {
			card = getCardList().get(cardname);
			if( card != null ) {
				// The Field is found by name on the first call and kept for later calls; an
				// unknown name throws, and the exception is only logged.
				if(field == null) {
					field = card.getClass().getDeclaredField(fieldname);
					field.setAccessible(true);
				}
				// The text is stored as typed, so an empty text field stores an empty string, not
				// null.
				field.set(card, ((JTextField)component).getText());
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
				// The cast requires a String field. A null value empties the field.
				String text = (String)field.get(card);
				if( text != null )
				    ((JTextField)component).setText(text);
				else
				    ((JTextField)component).setText("");
			}
		}
		catch(Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}
	}
}
