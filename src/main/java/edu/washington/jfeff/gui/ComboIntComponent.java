/*
 * Ties an Int card field to a JComboBox through the selected index. setCardFieldData stores the
 * index in the field, and setComponentData selects the index the field holds. Each looks up the
 * card by name on every call and resolves the Field on first use when only its name was given.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.Int;

import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ComboIntComponent extends CardComponent {

  public ComboIntComponent(JComponent component,
                                String cardname,
                                String fieldname,
                                CardsProvider provider) {
    super(component, cardname, fieldname, provider);
  }

  public ComboIntComponent(JComponent component,
                                String cardname,
                                Field field,
                                CardsProvider provider) {
    super(component, cardname, field, provider);
  }

  /**
   * Nothing is written if the card is absent, and a null field gets a new Int. For example,
   * selecting the third entry stores 2, and no selection stores -1.
   */
  public void setCardFieldData() {
    try {
      Card card = getCardList().get(cardname);
      if (card != null) {
        if (field == null) {
          field = card.getClass().getDeclaredField(fieldname);
          field.setAccessible(true);
        }
        Int cf = (Int)field.get(card);
        if (cf == null) {
          cf = new Int();
          field.set(card, cf);
        }
        cf.setValue(((JComboBox)component).getSelectedIndex());
      }
    } catch (Exception ex) {
      log.warning(ex.toString());
      ex.printStackTrace();
    }
  }

  public void setComponentData() {
    // A missing card or an unset field selects index 0. A stored index outside the list makes
    // setSelectedIndex throw IllegalArgumentException, which is logged below.
    try {
      Card card = getCardList().get(cardname);
      if (card == null) {
        ((JComboBox)component).setSelectedIndex(0);
      } else {
        if (field == null) {
          field = card.getClass().getDeclaredField(fieldname);
          field.setAccessible(true);
        }
        Int cf = (Int)field.get(card);
        if (cf == null) {
          ((JComboBox)component).setSelectedIndex(0);
        } else {
          ((JComboBox)component).setSelectedIndex(cf.intValue());
        }
      }
    } catch (Exception ex) {
      log.warning(ex.toString());
      ex.printStackTrace();
    }
  }

}
