/*
 * Base class for linking one Swing component to one field of a named card. Subclasses implement
 * setComponentData to show the field's value in the component and setCardFieldData to write the
 * component's value back. The field is either given as a reflected Field, which is made accessible
 * at once, or given by name only and resolved by a subclass on first use. The card itself is
 * looked up through the CardsProvider's card list.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.CardList;

import java.lang.reflect.Field;
import java.util.logging.Logger;

import javax.swing.JComponent;

public abstract class CardComponent {

  /** The component associated with the card field */
  protected JComponent component;

  /** Name of the associated card */
  protected String cardname;

  /** Name of the associated field in the card */
  protected String fieldname;

  // the field associated with this entry
  protected Field field;

  protected Logger log;

  protected CardsProvider provider;

  /**
   * Name-only form: field stays null until a subclass resolves it from the card class.
   */
  private CardComponent(JComponent component,
                        String cardname,
                        String fieldname) {
    this.component = component;
    this.cardname = cardname;
    this.fieldname = fieldname;
    this.log = Logger.getLogger(CardComponent.class.getPackage().getName());
    this.log.fine("CardComponent( " + component.getClass().getName() +", "+ cardname +", "+ fieldname + ")");
  }

  /**
   * setAccessible lets subclasses read and write private card fields through reflection.
   */
  private CardComponent(JComponent component,
                        String cardname,
                        Field field) {
    this.component = component;
    this.cardname = cardname;
    this.field = field;
    this.fieldname = field.getName();
    field.setAccessible(true);
    this.log = Logger.getLogger(CardComponent.class.getPackage().getName());
    this.log.fine("CardComponent( " + component.getClass().getName() +", "+ cardname +", "+ fieldname + ")");
  }

  public CardComponent(JComponent component,
                       String cardname,
                       String fieldname,
                       CardsProvider p) {
    this(component,cardname,fieldname);
    this.provider = p;
  }

  public CardComponent(JComponent component,
                       String cardname,
                       Field field,
                       CardsProvider p) {
    this(component,cardname,field);
    this.provider = p;
  }

  /**
   * Leaves component, names, field and provider null.
   */
  public CardComponent() {
    this.log = Logger.getLogger(CardComponent.class.getPackage().getName());
    this.log.fine("CardComponent()");
  }

  public abstract void setCardFieldData();

  public abstract void setComponentData();

  public JComponent getComponent() {
    return this.component;
  }

  public String getCardName() {
    return this.cardname;
  }

  public String getFieldName() {
    return this.fieldname;
  }

  public Field getField() {
    return field;
  }

  public void setField(Field field) {
    this.field = field;
  }

  /**
   * Needs a provider; with the no-argument constructor the provider is null.
   */
  public CardList getCardList() {
    return this.provider.getCardList();
  }

}
