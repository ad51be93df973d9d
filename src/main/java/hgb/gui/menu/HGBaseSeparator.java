package hgb.gui.menu;

import hgb.gui.HGBaseItem;

import javax.swing.JSeparator;

/**
 * Menu separator with id.
 */
public class HGBaseSeparator extends JSeparator implements HGBaseItem, Cloneable {
	private static final long serialVersionUID = 424781087L;

	/*
	 * Id of separator to find it.
	 */
	private String id = "";

	/**
	 * Constructor for horizontal separator
	 * @param id Separator id
	 */
  public HGBaseSeparator(String id) {
    super();
    // The id may be null; it replaces the empty-string default set at declaration.
    this.id = id;
  };

	/**
	 * Constructor with orientation
	 * @param id Separator id
	 * @param orientation Orientation of separator
	 */
  public HGBaseSeparator(String id, int orientation) {
    super(orientation);
    this.id = id;
  };

  public String getId() {
    return this.id;
  };

	/**
	 * Clones this menu separator.
	 * @return Clone.
	 */
	public Object clone() {
		// The orientation is copied so a vertical separator stays vertical in the clone.
		return new HGBaseSeparator(getId(), getOrientation());
	}
};
