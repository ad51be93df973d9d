/*
 * A cover is a plain part of type "game.cover" with a name, an image and a hidden flag.
 */
package fenlalin.gui.completed;

import javax.swing.ImageIcon;

/**
 * INFO : Repräsentiert eine Abdeckung
 */
public class Cover extends Part {
  public Cover(final String name, final ImageIcon image, final boolean hidden) {
    super("game.cover", name, image, hidden);
  }
}
