/*
 * Ties a Str card field to a JComboBox through the selected item's text. The card is looked up by
 * name on each call, and the Field is resolved on first use when only its name was given.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Str;

import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ComboStrComponent extends CardComponent {

  public ComboStrComponent(JComponent component,
                                String cardname,
                                String fieldname,
                                CardsProvider provider) {
    super(component, cardname, fieldname, provider);
  }

  public ComboStrComponent(JComponent component,
                                String cardname,
                                Field field,
                                CardsProvider provider) {
    super(component, cardname, field, provider);
  }

  /**
   * Nothing is written if the card is absent, and a null field gets a new Str. A non-String
   * selected item throws ClassCastException, which is logged below, and no selection stores null.
   */
  public void setCardFieldData() {
    try {
      Card card = getCardList().get(cardname);
      if (card != null) {
        if (field == null) {
          field = card.getClass().getDeclaredField(fieldname);
          field.setAccessible(true);
        }
        Str cf = (Str)field.get(card);
        if (cf == null) {
          cf = new Str();
          field.set(card, cf);
        }
        cf.setValue((String)((JComboBox)component).getSelectedItem());
      }
    } catch (Exception ex) {
      log.warning(ex.toString());
      ex.printStackTrace();
    }
  }

  /**
   * A missing card or an unset field selects index 0. For a non-editable box, stored text that is
   * not among the items leaves the current selection unchanged.
   */
  public void setComponentData() {
    try {
      Card card = getCardList().get(cardname);
      if (card == null) {
        ((JComboBox)component).setSelectedIndex(0);
      } else {
        if (field == null) {
          field = card.getClass().getDeclaredField(fieldname);
          field.setAccessible(true);
        }
        Str cf = (Str)field.get(card);
        if (cf == null) {
          ((JComboBox)component).setSelectedIndex(0);
        } else {
          ((JComboBox)component).setSelectedItem(cf.getValue());
        }
      }
    } catch (Exception ex) {
      log.warning(ex.toString());
      ex.printStackTrace();
    }
  }

}
