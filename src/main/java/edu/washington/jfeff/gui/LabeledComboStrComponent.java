package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Str;

import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * CardComponent aimed at GUI combo elements whose value is
 * mapped to a Str of an appropriate field of an appropriate Card.
 */
public class LabeledComboStrComponent extends CardComponent {

	public LabeledComboStrComponent(JComponent component, String cardname, String fieldname, CardsProvider provider) {
		super(component, cardname, fieldname, provider);
	}

	public LabeledComboStrComponent(JComponent component, String cardname, Field field, CardsProvider provider) {
		super(component, cardname, field, provider);
	}
	/**
	 * Set the appropriate field in the appropriate card based on
	 * the state of this component.
	 */
	public void setCardFieldData() {
		try {
			Card card = getCardList().get(cardname);
			if ( card == null)
				return;
			if ( field == null ) {
				// this is deferred until here since the fieldname can be null;
				// this is so subclasses can specify the field explicitely rather
				// than relying on the string name.
				field = card.getClass().getDeclaredField(fieldname);
				field.setAccessible(true);
			}
			
			Str cf = (Str) field.get(card);
			// A card may hold no Str yet. One is created and attached so the selection has
			// somewhere to go.
			if ( cf == null ) {
				cf = new Str();
				field.set(card, cf);
			}
			
			// Item 0 is the placeholder entry and means no value, stored as an empty string.
			if ( ((JComboBox) component).getSelectedIndex() == 0) {
				cf.setValue("");
			}
			else {
				cf.setValue( (String) ((JComboBox) component).getSelectedItem());
			}
			
		}
		catch (Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Configure this component based on the appropriate field
	 * in the appropriate card.
	 */
	public void setComponentData() {
		try {
			Card card = getCardList().get(cardname);
			if ( card == null ) {
				((JComboBox) component).setSelectedIndex(0);
			}
			else {
				if ( field == null ) {
					field = card.getClass().getDeclaredField(fieldname);
					field.setAccessible(true);
				}
				// A null Str, or the empty value that setCardFieldData stores for it, shows
				// placeholder entry 0.
				Str cf = (Str) field.get(card);
				if ( cf == null || "".equals(cf.getValue()) ) {
					((JComboBox) component).setSelectedIndex(0);
				}
				else {
					((JComboBox) component).setSelectedItem( cf.getValue());
				}
			}
		}
		catch (Exception ex) {
			// Failures here are only logged, without a stack trace, and the selection stays as it
			// was.
			log.warning(ex.toString());
		}
	}
}
