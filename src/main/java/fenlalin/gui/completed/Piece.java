/*
 * A piece is a color-and-value part of type "game.piece" whose owning set is a PieceSet, which
 * getPieceSet casts back to.
 */
package fenlalin.gui.completed;

import javax.swing.ImageIcon;

/**
 * INFO : Repräsentiert in Spielfiguren.
 */
public class Piece extends ColorValuePart {
  public Piece(final PieceSet pieceSet, final String color, final int sequence, final int value, final ImageIcon image) {
    super(pieceSet, "game.piece", color, sequence, value, image);
  }
  
  public PieceSet getPieceSet() {
    return (PieceSet) super.getPartSet();
  }
}
