package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Card;

import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Maps a combo's selected index to an int field of a card, so the order of the combo's items must
 * match the field's value codes.
 */
public class CombointComponent extends CardComponent {

	public CombointComponent(JComponent component, String cardname, String fieldname, CardsProvider provider) {
		super(component, cardname, fieldname, provider);
	}

	public CombointComponent(JComponent component, String cardname, Field field, CardsProvider provider) {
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
			// Stores the position, not the item. For example, selecting the third entry writes 2.
			field.setInt(card, ((JComboBox) component).getSelectedIndex());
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
			// The int field is used directly as the index. A stored value outside the combo's
			// range makes setSelectedIndex throw, which is logged below and leaves the selection
			// as it was.
			Card card = getCardList().get(cardname);
			if ( card == null ) {
				((JComboBox) component).setSelectedIndex(0);
			}
			else {
				if ( field == null ) {
					field = card.getClass().getDeclaredField(fieldname);
					field.setAccessible(true);
				}
				((JComboBox) component).setSelectedIndex( field.getInt(card));
			}
		}
		catch (Exception ex) {
			log.warning(ex.toString());
			ex.printStackTrace();
		}
	}

}
