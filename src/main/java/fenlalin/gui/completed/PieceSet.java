package fenlalin.gui.completed;

/**
 * A set of pieces, one list of pieces per color.
 */
public class PieceSet extends PartSet {

  public PieceSet(final String pieceSetType, final String name, final boolean hidden) {
    super(pieceSetType, name, hidden);
  }

  /**
   * @return the piece of the color with the sequence number, or null
   */
  public Piece getPiece(final String color, final int sequence) {
    final ColorValuePart p = super.getPart(color, sequence);
    // Both a missing part and a part that is not a Piece give null.
    return (p instanceof Piece) ? (Piece) p : null;
  }
}
