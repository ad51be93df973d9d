/*
 * A part identified by its set, a color and a sequence number, which also carries a separate
 * value. Its name is the set name, color and sequence joined by dots. Equality and hashing use
 * only color and sequence. Ordering first asks the game manager for a sorter for the part type,
 * and otherwise follows the order mode configured for the set's type.
 */
package fenlalin.gui.completed;

import hgb.lib.HGBaseText;
import hgb.lib.HGBaseTools;

import javax.swing.ImageIcon;

import fenlalin.game.completed.GameManager;
import fenlalin.gui.PartSorter;

/**
 * INFO : Repräsentiert ein Item mit Farbe und Wert
 */
public class ColorValuePart extends Part implements Comparable {
  protected PartSet partSet;
  private final String color;
  private final int sequence;
  private final int value;
  
  public ColorValuePart(final PartSet partSet,
                        final String partType,
                        final String color,
                        final int sequence,
                        final int value,
                        final ImageIcon image) {
    // For example, set "deck", color "red" and sequence 7 give the name "deck.red.7".
    super(partType, partSet.getName() + "." + color + "." + sequence, image, false);
    this.partSet = partSet;
    this.color = color;
    this.sequence = sequence;
    this.value = value;
  }
  
  public PartSet getPartSet() {
    return partSet;
  }
  
  public String getColor() {
    return color;
  }
  
  public int getSequence() {
    return sequence;
  }
  
  public int getValue() {
    return value;
  }
  
  @Override
  
  public String toString() {
    return HGBaseText.getText(getPartSet().getName()) + " " + getIntraId();
  }
  
  protected String getIntraId() {
    return getColor() + "-" + getSequence();
  }
  
  @Override
  
  public boolean equals(final Object other) {
    // Only objects of exactly the same class match, and the set is not compared, so two parts of
    // one class with equal color and sequence are equal even when they belong to different sets.
    if ((other == null) || (!other.getClass().equals(getClass()))) 
      return false;
    final String otherIntraId = ((ColorValuePart) other).getIntraId();
    return getIntraId().equals(otherIntraId);
  }
  
  @Override
  
  public int hashCode() {
    return getIntraId().hashCode();
  }
  
  public int compareTo(final Object other) {
    final PartSorter sorter = GameManager.getInstance().getPartSorter(this.getType());
    if (sorter != null) {
      return sorter.compareParts(this, other);
    }
    int compare = 0;
    if (other instanceof ColorValuePart) {
      final ColorValuePart otherPart = (ColorValuePart) other;
      final int orderMode = GameManager.getInstance().getGameConfig().getOrderby(this.getPartSet().getType());
      // Mode 0 treats all parts as equal; an unknown mode, or another object that is not a
      // ColorValuePart, also yields 0.
      if (orderMode == 0) {
        compare = 0;
      }
      else if (orderMode == 2) {
        compare = getPartSet().getName().compareToIgnoreCase(otherPart.getPartSet().getName());
        if (compare != 0)
          return compare;
        final String[] colors = getPartSet().getColors();
        compare = new Integer(getValue()).compareTo(new Integer(otherPart.getValue()));
        if (compare != 0)
          return compare;
        else {
          compare = new Integer(getSequence()).compareTo(new Integer(otherPart.getSequence()));
          if (compare != 0)
            return compare;
          else
            return HGBaseTools.getIndexOf(colors, getColor()) - HGBaseTools.getIndexOf(colors, otherPart.getColor());
        }
      }
      else if (orderMode == 1) {
        compare = getPartSet().getName().compareToIgnoreCase(otherPart.getPartSet().getName());
        if (compare != 0)
          return compare;
        final String[] colors = getPartSet().getColors();
        compare = HGBaseTools.getIndexOf(colors, getColor()) - HGBaseTools.getIndexOf(colors, otherPart.getColor());
        if (compare != 0)
          return compare;
        else {
          compare = new Integer(getValue()).compareTo(new Integer(otherPart.getValue()));
          if (compare != 0)
            return compare;
          else
            return new Integer(getSequence()).compareTo(new Integer(otherPart.getSequence()));
        }
      }
    }
    return compare;
  }
}
