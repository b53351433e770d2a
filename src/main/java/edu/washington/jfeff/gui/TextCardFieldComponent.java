package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.CardField;

import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class TextCardFieldComponent extends CardComponent {
	public TextCardFieldComponent(JComponent component,
								  String cardname, String fieldname,
								  CardsProvider provider) {
		
		super(component, cardname, fieldname, provider);
	}
	public TextCardFieldComponent(JComponent component,
								  String cardname, Field field,
								  CardsProvider provider) {
		
		super(component, cardname, field, provider);
	}
	/**
	 * Writes the text into the card's CardField, creating the CardField if it is null and the text
	 * is not empty. If the card is absent, nothing is written.
	 */
	public void setCardFieldData() {
		
		Card card;
		CardField cf;
		
		try {
			card = getCardList().get(cardname);
			if(card != null) {
				if(field == null) {
					// The reflected field is looked up once by name and cached. It is made
					// accessible because declared card fields can be private.
					field = card.getClass().getDeclaredField(fieldname);
					field.setAccessible(true);
				}
				cf = (CardField)field.get(card);
				String text = ((JTextField)component).getText();
				if(cf == null) {
					// An empty field gives no value, so a value the card left out stays out.
					if(text.length() == 0) return;
					log.fine("Creating CardField " + field.getType().getName());
					// Instantiates the field's declared type, which needs a public no-argument
					// constructor. Any failure lands in the catch below and the card is left
					// unchanged.
					cf = (CardField)Class.forName(field.getType().getName()).newInstance();
					field.set(card, cf);
				}
				cf.setValue(text);
			}
		}
		catch(Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}
	}
	
	public void setComponentData() {
		
		Card card;
		CardField cf;
		
		try {
			card = getCardList().get(cardname);
			// A missing card, or a null CardField, clears the text.
			if( card == null ) {
				((JTextField)component).setText("");
			}
			else {
				if(field == null) {
					field = card.getClass().getDeclaredField(fieldname);
					field.setAccessible(true);
				}
				cf = (CardField)field.get(card);
				if( cf != null )
				    ((JTextField)component).setText( cf.getValue() );
				else
					((JTextField)component).setText( "" );
			}
		}
		catch(Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}
	}
}
