/*
 * Describes a game background of type "game.background", built either from an image or from a
 * plain color. An image background has repeat, zoom-ignore and zoom settings, and a color
 * background may be marked as fixed. The color getter lets a configured value override the
 * constructor color, while the constructor color stays available separately.
 */
package fenlalin.gui.completed;

import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseTools;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * INFO: Repräsentiert einen Hintergrund des Spiels
 */
public class Background extends Part {
  private boolean repeatMode;
  private boolean ignoreZoom;
  private boolean fixedColor;
  private int zoom;
  private Color backColor;
  
  public Background(final String name,
                    final ImageIcon image,
                    final boolean repeat,
                    final boolean ignoreZoom,
                    final boolean hidden,
                    final int zoom) {
    super("game.background", name, image, hidden);
    this.repeatMode = repeat;
    this.ignoreZoom = ignoreZoom;
    this.backColor = null;
    // A zoom of zero or below falls back to 100.
    this.zoom = (zoom > 0 ? zoom : 100);
  }
  
  public Background(final String name, final Color backColor, final boolean fixedColor, final boolean hidden) {
    super("game.background", name, null, hidden);
    this.fixedColor = fixedColor;
    this.backColor = backColor;
  }
  
  public boolean isRepeatMode() {
    return repeatMode;
  }
  
  public boolean isIgnoreZoom() {
    return ignoreZoom;
  }
  
  public boolean isFixedColor() {
    return fixedColor;
  }
  
  public int getZoom() {
    return zoom;
  }
  
  public Color getColor() {
    // Looks up the key "game.backcolor." plus this background's name; when the config holds a
    // value, it wins over the color given at construction.
    final int rgb = HGBaseConfig.getInt("game.backcolor." + getName());
    if (rgb != HGBaseTools.NO_VALUE) {
      return new Color(rgb);
    }
    else {
      return backColor;
    }
  }
  
  public Color getOriginalColor() {
    return backColor;
  }
}
