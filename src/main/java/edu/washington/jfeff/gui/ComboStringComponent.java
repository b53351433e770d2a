package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Card;

import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * CardComponent aimed at GUI combo elements whose value is
 * mapped to a String of an appropriate field of an appropriate Card.
 */
public class ComboStringComponent extends CardComponent {

	public ComboStringComponent(JComponent component, String cardname, String fieldname, CardsProvider provider) {
		super(component, cardname, fieldname, provider);
	}

	public ComboStringComponent(JComponent component, String cardname, Field field, CardsProvider provider) {
		super(component, cardname, field, provider);
	}
	/**
	 * Set the appropriate field in the appropriate card based on
	 * the state of this component.
	 */
	public void setCardFieldData() {
		try {
			// The field is resolved by name on first use only and reused afterwards. With no card,
			// nothing is written.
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
			// Stores the selected item object itself, so the target field must accept the combo's
			// item type, here a String.
			field.set(card, ((JComboBox) component).getSelectedItem());
		}
		catch (Exception ex) {
			// Lookup, access and cast failures are logged and swallowed, and the card keeps its
			// previous value.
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
			// With no card the first entry is shown, so item 0 acts as the combo's default.
			if ( card == null ) {
				((JComboBox) component).setSelectedIndex(0);
			}
			else {
				if ( field == null ) {
					field = card.getClass().getDeclaredField(fieldname);
					field.setAccessible(true);
				}
				((JComboBox) component).setSelectedItem( field.get(card));
			}
		}
		catch (Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}
	}

}
