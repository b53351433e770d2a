/*
 * Groups the components that edit one card's fields under a selector component, usually a check
 * box that says whether the card is in the card list. Each group is registered in a static
 * registry keyed by card name, and each constructor takes the registry's current provider, so
 * createNewRegisteredSet(p) must be called before the groups for p are built. The registry copies
 * data both ways: loading selects groups by whether their card exists and fills their components,
 * and saving writes component values back into the cards. Text fields for integer and real types
 * also get input verifiers.
 */
package edu.washington.jfeff.gui;

import edu.washington.jfeff.inp.CardFactory;
import edu.washington.jfeff.inp.CardList;
import edu.washington.jfeff.inp.Int;
import edu.washington.jfeff.inp.Real;

import java.awt.Color;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class CardComponentSet {

  /**
   * Maps card names to groups and holds the provider whose card list load and save consult. A
   * later group with the same card name replaces the earlier one.
   */
  public static class RegisteredSet extends HashMap<String, CardComponentSet> {

    CardsProvider provider;

    public RegisteredSet(CardsProvider p) {
      super();
      this.provider = p;
    }

    public RegisteredSet() {
      super();
      this.provider = null;
    }

    /**
     * Shallow copy that keeps the same group objects and the same provider.
     */
    public RegisteredSet(RegisteredSet s) {
      super(s);
      this.provider = s.provider;
    }

    public CardComponentSet getComponentsFor(String card) {
      return this.get(card);
    }

    /**
     * For check-box groups, setSelected(true) is reached only when the card exists and
     * setSelected(false) only when it does not, so loading never adds or removes cards. Other
     * groups ignore setSelected and are only filled.
     */
    public void loadRegisteredComponentsData() {
      Iterator i = new Iterator();
      while (i.hasNext()) {
        Map.Entry<String, CardComponentSet> e = i.next();
        String cardname = e.getKey();
        CardComponentSet components = e.getValue();
        if (components == null) {
          Logger.getLogger(CardComponentSet.class.getPackage().getName()).info("No CardComponentSet defined for "+cardname);
          continue;
        }
        if (getCards().containsKey(cardname)) {
          components.setSelected(true);
        } else {
          components.setSelected(false);
        }
        components.setComponentsData();
      }
    }

    /**
     * Writes every group regardless of its selection; whether a missing card is skipped is left to
     * each CardComponent.
     */
    public void saveRegisteredComponentsData() {
      Iterator i = new Iterator();
      Logger log = Logger.getLogger(CardComponentSet.class.getPackage().getName());
      while (i.hasNext()) {
        Map.Entry<String, CardComponentSet> e = i.next();
        String cardname = e.getKey();
        CardComponentSet components = e.getValue();
        if (components == null) {
          log.warning("No CardComponentSet defined for "+cardname);
          continue;
        }
        log.fine("Setting card data for "+cardname);
        components.setCardFieldData();
      }
    }

    /**
     * Plain wrapper over the entry set; remove drops the group from the registry.
     */
    public class Iterator implements java.util.Iterator<Map.Entry<String, CardComponentSet>>  {

      private java.util.Iterator<Map.Entry<String, CardComponentSet>> i;

      public Iterator() {
        this.i = entrySet().iterator();
      }

      public boolean hasNext() {
        return i.hasNext();
      }

      public Map.Entry<String, CardComponentSet> next() {
        return i.next();
      }

      public void remove() {
        i.remove();
      }
    }

    public CardList getCards() {
      return this.provider.getCardList();
    }

    public CardsProvider getCardsProvider() {
      return this.provider;
    }

    public Iterator iterator() {
      return new Iterator();
    }

  }

  /**
   * Starts with a null provider, so groups built before createNewRegisteredSet get no provider and
   * cannot select or read cards.
   */
  protected static RegisteredSet registeredComponents = new RegisteredSet();

  /**
   * One verifier per background color, shared by every text field of that color and built around
   * the first such field.
   */
  private static HashMap<Color, InputVerifier> intVerifiers = new HashMap<Color, InputVerifier>();
  private static HashMap<Color, InputVerifier> realVerifiers = new HashMap<Color, InputVerifier>();

  // The selector component (usually a checkbox) associated with this group
  private JComponent selector;

  protected CardComponent[] items;
  /** Name of the associated card */
  protected String cardname;
  protected Logger log;
  /**
   * Set only by the JCheckBox constructors or by the instanceof test. It decides whether
   * setEnabled, setSelected and areEnabled treat the selector as a check box.
   */
  protected boolean hasCheckbox;
  protected CardsProvider provider;

  /**
   * Cached parent of the selector, unless it is set explicitly.
   */
  private Container container;

  /**
   * Looks up each text field's declared type on a fresh card. Int, int or Integer get the integer
   * verifier, Real, double or Double get the real one, and other types get none. A lookup failure
   * prints its trace and moves on to the next item.
   */
  private void addVerifiers(CardComponent[] objs) {
    for (int n=0;n<objs.length;n++) {
      JComponent component = objs[n].getComponent();
      String cardname = objs[n].getCardName();
      String fieldname = objs[n].getFieldName();
      if (component instanceof JTextField) {
        try {
          Class c = CardFactory.createInstance(cardname).getClass().getDeclaredField(fieldname).getType();
          if ((c == Int.class) ||
              (c == int.class) ||
              (c == Integer.class)){
            log.fine("Adding input verifier for "+cardname+", "+fieldname);
            InputVerifier i = intVerifiers.get(component.getBackground());
            if (i == null) {
              i = new IntTextVerifier((JTextField)component);
              intVerifiers.put(component.getBackground(), i);
            }
            component.setInputVerifier(i);
          } else if ((c == Real.class) ||
                     (c == double.class) ||
                     (c == Double.class)) {
            log.fine("Adding input verifier for "+cardname+", "+fieldname);
            InputVerifier i = realVerifiers.get(component.getBackground());
            if (i == null) {
              i = new RealTextVerifier((JTextField)component);
              realVerifiers.put(component.getBackground(), i);
            }
            component.setInputVerifier(i);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public CardComponentSet(JCheckBox box, String card) {
    this.cardname = card;
    this.selector = box;
    this.items = new CardComponent[]{};
    this.hasCheckbox = true;
    this.log = Logger.getLogger(CardComponentSet.class.getPackage().getName());
    this.provider = registeredComponents.provider;
    registeredComponents.put(card, this);
  }

  public CardComponentSet(JCheckBox box, String card, CardComponent[] objs) {
    this.cardname = card;
    this.selector = box;
    this.items = objs;
    this.hasCheckbox = true;
    this.log = Logger.getLogger(CardComponentSet.class.getPackage().getName());
    this.provider = registeredComponents.provider;
    registeredComponents.put(card, this);
    addVerifiers(objs);
  }

  /**
   * objs alternates component and field name; for example, {xField, "x", yBox, "y"} gives two
   * items. With assertions off, an odd length drops the last entry, since 5 / 2 = 2.
   */
  public CardComponentSet(JCheckBox box, String card, Object[] objs) {
    assert (objs.length % 2 == 0);
    this.cardname = card;
    this.selector = box;
    this.items = new CardComponent[objs.length/2];
    this.hasCheckbox = true;
    this.log = Logger.getLogger(CardComponentSet.class.getPackage().getName());
    for (int n=0,j=0;n<this.items.length;n++,j+=2) {
      this.items[n] = CardComponentFactory.createInstance((JComponent)objs[j],
                                                          card,
                                                          (String)objs[j+1],
                                                          registeredComponents.provider);
    }
    this.provider = registeredComponents.provider;
    registeredComponents.put(card,this);
    addVerifiers(items);
  }

  /**
   * Same pairing, but the selector is never treated as a check box, even if it is one.
   */
  public CardComponentSet(JComponent c, String card, Object[] objs) {
    assert (objs.length % 2 == 0);
    this.selector = c;
    this.cardname = card;
    this.items = new CardComponent[objs.length/2];
    this.hasCheckbox = false;
    this.log = Logger.getLogger(CardComponentSet.class.getPackage().getName());
    for (int n=0,j=0;n<this.items.length;n++,j+=2) {
      this.items[n] = CardComponentFactory.createInstance((JComponent)objs[j],
                                                          card,
                                                          (String)objs[j+1],
                                                          registeredComponents.provider);
    }
    this.provider = registeredComponents.provider;
    registeredComponents.put(card,this);
    addVerifiers(items);
  }

  public CardComponentSet(JComponent c, String card, CardComponent[] objs) {
    this.selector = c;
    this.cardname = card;
    this.items = objs;
    this.hasCheckbox = false;
    this.provider = registeredComponents.provider;
    registeredComponents.put(card,this);
    this.log = Logger.getLogger(CardComponentSet.class.getPackage().getName());
    addVerifiers(items);
  }

  // Constructor for a singleton CardComponent; the selector is treated
  // as a check box only if it actually is one.
  public CardComponentSet(JComponent c, String card, CardComponent obj) {
    this.cardname = card;
    this.selector = c;
    this.items = new CardComponent[1];
    this.items[0] = obj;
    this.hasCheckbox = (c instanceof JCheckBox);
    this.provider = registeredComponents.provider;
    registeredComponents.put(card,this);
    this.log = Logger.getLogger(CardComponentSet.class.getPackage().getName());
    addVerifiers(items);
  }

  /**
   * Returns a copy holding the groups registered so far, then empties the shared registry and
   * attaches p, so groups built afterwards go into the fresh registry for p. Existing groups keep
   * the provider they took when they were constructed.
   */
  public static RegisteredSet createNewRegisteredSet(CardsProvider p) {
    RegisteredSet s = new RegisteredSet(registeredComponents);
    registeredComponents.clear();
    registeredComponents.provider = p;
    return s;
  }

  public static RegisteredSet getRegisteredSet() {
    return registeredComponents;
  }

  public void setComponentsData() {
    for (int n=0;n<items.length;n++) {
      log.fine("setting data for "+cardname+" on item["+n+"] = "+items[n].getFieldName());
      items[n].setComponentData();
    }
  }

  public void setCardFieldData() {
    for (int n=0;n<items.length;n++) {
      items[n].setCardFieldData();
    }
  }

  /**
   * Disabling always disables the items. Enabling reaches the items only for a check-box group
   * whose box is ticked, so setEnabled(true) on a group without a check box leaves its items as
   * they are.
   */
  public void setEnabled(boolean flag) {
    if (hasCheckbox) {
      selector.setEnabled(flag);
    }
    if ((flag==false) || ((flag==true) && hasCheckbox && ((JCheckBox)selector).isSelected())) {
      for (int n=0;n<items.length;n++) {
        items[n].getComponent().setEnabled(flag);
      }
    }
  }

  /**
   * Only check-box groups react. Selecting ticks the box, enables the items and adds a new card if
   * it is absent; deselecting disables them and removes the card. A failed card creation is
   * logged, and the box stays ticked.
   */
  public void setSelected(boolean flag) {
    if (hasCheckbox) {
      ((JCheckBox)selector).setSelected(flag);
      if ((flag==false) || ((flag==true) && ((JCheckBox)selector).isSelected())) {
        for (int n=0;n<items.length;n++) {
          items[n].getComponent().setEnabled(flag);
        }
      }
      if (flag) {
        CardList cards = provider.getCardList();
        if (!cards.containsKey(cardname)) {
          try {
            cards.put(cardname, CardFactory.createInstance(cardname));
          } catch (Exception e) {
            log.warning(e.toString());
          }
        }
      } else {
        CardList cards = provider.getCardList();
        if (cards.containsKey(cardname)) {
          cards.remove(cardname);
        }
      }
    }
  }

  /**
   * Without a check box, the first item's component stands for the whole group.
   */
  public boolean areEnabled() {
    if (hasCheckbox) {
      return selector.isEnabled();
    } else 
      if (items[0] != null) {
        return items[0].getComponent().isEnabled();
      }
      return false;
    }

    public JComponent getSelector() {
      return selector;
    }

    public void setSelector(JComponent selector) {
      this.selector = selector;
    }

    public Container getContainer() {
      if (container == null) {
        container = selector.getParent();
      }
      return container;
    }

    public void setContainer(Container container) {
      this.container = container;
    }
  }
