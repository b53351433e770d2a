/*
 * Picks a CardComponent subclass for a Swing component and a card field by reflection. It builds a
 * sample card, reads the declared type of the named field, and matches the pair (JTextField or
 * JComboBox, field type) to one implementation. When no pair matches or the lookup throws, it
 * returns a fallback component whose methods only log warnings, so callers always get a non-null
 * object.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.Card;
import edu.washington.jfeff.inp.CardFactory;
import edu.washington.jfeff.inp.CardField;
import edu.washington.jfeff.inp.Int;
import edu.washington.jfeff.inp.Real;
import edu.washington.jfeff.inp.Str;

import java.lang.reflect.Field;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class CardComponentFactory {

  /**
   * Private, so the class is only used through its static method.
   */
  private CardComponentFactory() {
    // hide this constructor
  }

  public static CardComponent createInstance(JComponent component,  // field component
                                             String cardname,       // name of card
                                             String fieldname,      // name of field
                                             CardsProvider provider) {
    Logger logger = Logger.getLogger(CardComponentFactory.class.getPackage().getName());
    logger.entering("CardComponentFactory","createInstance",new Object[]{component.getClass().getName(), cardname, fieldname});
    // find out what kind of field this is and set it appropriately
    CardComponent ccfield = new CardComponent(component, cardname, fieldname, provider) {
      public void setCardFieldData() {
        log.warning("Undefined CardComponent for "+cardname+"("+fieldname+")"+
                    " on component "+component.getClass().getName());
      }

      public void setComponentData() {
        log.warning("Undefined CardComponent for "+cardname+"("+fieldname+")"+
                    " on component "+component.getClass().getName());
      }
    };

    try {

      // A fresh card is made only to read the field's type; it is not added to any card list.
      Card card = CardFactory.createInstance(cardname);
      // getDeclaredField sees only fields declared on that card class itself, so a field inherited
      // from a superclass ends in NoSuchFieldException.
      Field field = card.getClass().getDeclaredField(fieldname);
      Class fieldType = field.getType();

      if (component instanceof JTextField) {
        if (fieldType == int.class) {
          logger.fine("Creating (JTextField, int) ComponentField");
          ccfield = new TextintComponent(component, cardname, field, provider);
        } else if (fieldType == double.class) {
          logger.fine("Creating (JTextField, double) ComponentField");
          ccfield = new TextdoubleComponent(component, cardname, field, provider);
        } else if (fieldType == String.class) {
          logger.fine("Creating (JTextField, String) ComponentField");
          ccfield = new TextStringComponent(component, cardname, field, provider);
        } else if ((fieldType == CardField.class) ||
                   (fieldType == Int.class) ||
                   (fieldType == Real.class) ||
                   (fieldType == Str.class)) {
          logger.fine("Creating (JTextField, "+fieldType+") ComponentField");
          ccfield = new TextCardFieldComponent(component, cardname, field, provider);
        } else {
          logger.severe("CardComponent not found for field type "+fieldType);
        }
      } else if (component instanceof JComboBox) {
        if (fieldType == int.class) {
          logger.fine("Creating (JComboBox, int) ComponentField");
          ccfield = new CombointComponent(component, cardname, field, provider);
        } else if (fieldType == String.class) {
          logger.fine("Creating (JComboBox, String) ComponentField");
          ccfield = new ComboStringComponent(component, cardname, field, provider);
        } else if (fieldType == Int.class) {
          logger.fine("Creating (JComboBox, "+Int.class+") ComponentField");
          ccfield = new ComboIntComponent(component, cardname, field, provider);
        } else if (fieldType == Str.class) {
          logger.fine("Creating (JComboBox, "+Str.class+") ComponentField");
          ccfield = new ComboStrComponent(component, cardname, field, provider);
        } else {
          logger.severe("CardComponent not found for field type "+fieldType);
        }
      }
    } catch (NoSuchFieldException ex) {
      logger.severe("No such field "+fieldname+" for card "+cardname+". "+ex.toString());
    } catch (Exception ex) {
      logger.warning(ex.toString());
    }
    logger.exiting("CardComponentFactory","createInstance",ccfield);
    return ccfield;
  }
}
