/*
 * A set of cards that stores them through the generic part-set methods. It hands them back as Card
 * arrays passed through HGBaseTools.orderList: all cards, one color, or one color within a
 * sequence range.
 */
package fenlalin.gui.completed;

import hgb.lib.HGBaseTools;

import java.util.List;

import fenlalin.lib.ArrayUtil;

/**
 * INFO : Repräsentiert Karten Sätze
 */
public class CardSet extends PartSet {
  public CardSet(final String cardSetType, final String name, final boolean hidden) {
    super(cardSetType, name, hidden);
  }
  
  public void addCard(final Card newCard) {
    super.addPart(newCard);
  }
  
  public Card[] getCards() {
    return toOrderedCardArray(super.getParts());
  }
  
  public Card[] getCards(final String color) {
    return toOrderedCardArray(super.getParts(color));
  }
  
  public Card[] getCards(final String color, final int sequenceStart, final int sequenceEnd) {
    return toOrderedCardArray(super.getParts(color, sequenceStart, sequenceEnd));
  }
  
  public Card getCard(final String color, final int sequence) {
    final ColorValuePart c = super.getPart(color, sequence);
    // Returns null both when no part matches and when the matching part is not a Card.
    if (c instanceof Card) 
      return (Card) c;
    else 
      return null;
  }
  
  private Card[] toOrderedCardArray(final List list) {
    final Card[] cards = ArrayUtil.toCard(list);
    HGBaseTools.orderList(cards);
    return cards;
  }
}
