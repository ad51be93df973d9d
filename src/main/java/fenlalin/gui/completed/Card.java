/*
 * A card is a color-and-value part of type "game.card" whose owning set is a CardSet, which
 * getCardSet casts back to.
 */
package fenlalin.gui.completed;

import javax.swing.ImageIcon;

/**
 * INFO: Repräsentiert Karten im Spiel.
 */
public class Card extends ColorValuePart {
  public Card(final CardSet cardSet, final String color, final int sequence, final int value, final ImageIcon image) {
    super(cardSet, "game.card", color, sequence, value, image);
  }
  
  public CardSet getCardSet() {
    return (CardSet) super.getPartSet();
  }
}
