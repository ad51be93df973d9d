/*
 * The base displayable item, holding a type, a name, an image and a hidden flag, with the name
 * doubling as the id. Text output, equality and hashing all go through the translated name.
 * Ordering defers to a game-manager sorter for the type when one exists.
 */
package fenlalin.gui.completed;

import hgb.gui.HGBaseItem;
import hgb.lib.HGBaseText;

import javax.swing.ImageIcon;

import fenlalin.game.completed.GameManager;
import fenlalin.gui.PartSorter;

/**
 * INFO : Repräsentiert ein Item
 */
public class Part implements HGBaseItem, Comparable {
  private final String partType;
  private final String name;
  private final ImageIcon image;
  private final boolean hidden;
  
  public Part(final String partType, final String name, final ImageIcon image, final boolean hidden) {
    this.partType = partType;
    this.name = name;
    this.image = image;
    this.hidden = hidden;
  }
  
  public ImageIcon getImage() {
    return image;
  }
  
  public String getName() {
    return name;
  }
  
  public boolean isHidden() {
    return hidden;
  }
  
  public String getId() {
    return getName();
  }
  
  public String toString() {
    return HGBaseText.getText(getName());
  }
  
  public int compareTo(final Object other) {
    final PartSorter sorter = GameManager.getInstance().getPartSorter(this.getType());
    if (sorter != null) {
      return sorter.compareParts(this, other);
    }
    // Without a sorter, parts compare by name ignoring case, and anything that is not a Part sorts
    // after this one.
    if (other instanceof Part) {
      final Part otherPart = (Part) other;
      return getName().compareToIgnoreCase(otherPart.getName());
    }
    return -1;
  }
  
  public boolean equals(Object other) {
    // Two parts are equal when their translated texts match, so different names that translate to
    // the same text count as equal.
    return (other instanceof Part && toString().equals(other.toString()));
  }
  
  public String getType() {
    return partType;
  }
  
  /**
   * Hashes the translated display text, as equals compares it.
   */
  public int hashCode() {
    return toString().hashCode();
  }
}
