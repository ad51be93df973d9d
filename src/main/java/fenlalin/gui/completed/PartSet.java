/*
 * Groups color-and-value parts by color, keeping a list per color in a map and the colors in the
 * order they were first added. Callers add parts with addPart and read them back in four ways: all
 * of them, per color, by color and sequence, or by sequence range. The set's own image is a
 * composite of the first sorted part of each color.
 */
package fenlalin.gui.completed;

import hgb.lib.HGBaseTools;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * INFO : Repräsentiert Items
 */
public class PartSet extends Part {
  /**
   * Maps each color to the ArrayList of its parts, kept in insertion order.
   */
  private final Map partMap;
  /**
   * Records each color once, when its first part arrives, since the map keeps no order.
   */
  private final List colorList;
  
  public PartSet(final String partType, final String name, final boolean hidden) {
    super(partType, name, null, hidden);
    partMap = new HashMap();
    colorList = new ArrayList();
  }
  
  public void addPart(final ColorValuePart newPart) {
    final Object existing = partMap.get(newPart.getColor());
    List partList;
    if (existing instanceof ArrayList) {
      partList = (ArrayList) existing;
    }
    else {
      partList = new ArrayList();
      partMap.put(newPart.getColor(), partList);
      colorList.add(newPart.getColor());
    }
    // Duplicates are not checked, so the same color and sequence can be added twice.
    partList.add(newPart);
  }
  
  public String[] getColors() {
    return HGBaseTools.toStringArray(colorList);
  }
  
  public ArrayList getParts() {
    final ArrayList listAll = new ArrayList();
    // Colors come out in the map's own iteration order, not the order kept in colorList.
    final ArrayList[] listColor = (ArrayList[]) partMap.values().toArray(new ArrayList[0]);
    for (int i = 0; i < listColor.length; i++) {
      for (int j = 0; j < listColor[i].size(); j++) {
        listAll.add(listColor[i].get(j));
      }
    }
    return listAll;
  }
  
  public ArrayList getParts(final String color) {
    final Object existing = partMap.get(color);
    if (existing instanceof ArrayList) {
      // Returns the stored list itself, so changes to it change the set; an unknown color gets a
      // fresh empty list.
      return (ArrayList) existing;
    }
    else {
      return new ArrayList();
    }
  }
  
  public ColorValuePart getPart(final String color, final int sequence) {
    final Object existing = partMap.get(color);
    if (existing instanceof ArrayList) {
      final ArrayList list = (ArrayList) existing;
      final int listSize = list.size();
      // Linear search that returns the first added part with this sequence, or null if none has
      // it.
      for (int i = 0; i < listSize; i++) {
        final ColorValuePart p = (ColorValuePart) list.get(i);
        if (p.getSequence() == sequence) {
          return p;
        }
      }
      return null;
    }
    else {
      return null;
    }
  }
  
  public List getParts(final String color, final int sequenceStart, final int sequenceEnd) {
    final List sequenceList = new ArrayList();
    final Object existing = partMap.get(color);
    if (existing instanceof ArrayList) {
      final ArrayList list = (ArrayList) existing;
      final int listSize = list.size();
      for (int i = 0; i < listSize; i++) {
        final ColorValuePart p = (ColorValuePart) list.get(i);
        final int sequence = p.getSequence();
        // Both bounds are inclusive: sequences 1 to 5 with range 2 to 4 give 2, 3 and 4.
        if ((sequence >= sequenceStart) && (sequence <= sequenceEnd)) {
          sequenceList.add(p);
        }
      }
      return sequenceList;
    }
    else {
      return sequenceList;
    }
  }
  
  public ImageIcon getImage() {
    final int distance = 20;
    final String[] color = getColors();
    final ImageIcon[] imgList = new ImageIcon[color.length];
    int width = 0;
    int height = 0;
    // Each color with a non-null image adds 20 pixels of width, and the tallest image sets the
    // height; only the last color, if it has an image, adds its full width.
    for (int i = 0; i < imgList.length; i++) {
      final Part[] parts = (Part[]) getParts(color[i]).toArray(new Part[0]);
      HGBaseTools.orderList(parts);
      if (parts.length > 0) {
        final ImageIcon img = parts[0].getImage();
        imgList[i] = img;
        if (img != null) {
          width += distance;
          if (img.getIconHeight() > height) {
            height = img.getIconHeight();
          }
          if (i == imgList.length - 1) {
            width += img.getIconWidth();
          }
        }
      }
    }
    final BufferedImage imgBuf = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    final Graphics2D g2 = imgBuf.createGraphics();
    int xpos = 0;
    // Images overlap, each shifted 20 pixels; three 50-pixel-wide images give a width of 3 times
    // 20 plus 50, which is 110, and are drawn at 0, 20 and 40.
    for (int i = 0; i < imgList.length; i++) {
      if (imgList[i] != null) {
        g2.drawImage(imgList[i].getImage(), xpos, 0, imgList[i].getImageObserver());
        xpos += distance;
      }
    }
    return new ImageIcon(imgBuf);
  }
}
