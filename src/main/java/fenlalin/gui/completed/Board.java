/*
 * Describes the playing board of type "game.board": an image at a fixed x and y position with a
 * zoom, where a zoom of zero or below is stored as 100.
 */
package fenlalin.gui.completed;

import javax.swing.ImageIcon;

/**
 * INFO : Repräsentiert das Spielfeld
 */
public class Board extends Part {
  private final int xPos;
  private final int yPos;
  private final int zoom;
  
  public Board(final String name,
               final ImageIcon image,
               final int xPos,
               final int yPos,
               final boolean hidden,
               final int zoom) {
    super("game.board", name, image, hidden);
    this.xPos = xPos;
    this.yPos = yPos;
    this.zoom = (zoom > 0 ? zoom : 100);
  }
  
  public int getXPos() {
    return xPos;
  }
  
  public int getYPos() {
    return yPos;
  }
  
  public int getZoom() {
    return zoom;
  }
}
