package hgb.gui.menu;

import hgb.gui.HGBaseItem;
import hgb.lib.HGBaseText;

import javax.swing.JMenuItem;

/**
 * Menu entry with id.
 */
public class HGBaseMenuItem extends JMenuItem implements HGBaseItem, Cloneable {
	private static final long serialVersionUID = 424781085L;
	
	// Id of language entry
	private String menuId;
	// Optional individual language entry
	private String individualText;
	
	/**
	 * Constructor
	 * @param id Menu id
	 */
	public HGBaseMenuItem(String id) {
		menuId = id;
	}
	
	/**
	 * Return language entry id
	 * @return Id
	 */
	public String getId() {
		return menuId;
	}
	
	/**
	 * Return menu text. (implements HGBaseItem) 
	 * @return Menu text
	 */
	public String getText() {
		// Text set with setText takes priority; setting it to null returns to the language entry
		// for the id.
		if (individualText == null) {
			return toString();
		}
		return individualText;
	}
	
	/**
	 * Set individual text for menu item.
	 * @param text Individual menu text
	 */
	public void setText(String text) {
		// Overrides the Swing setText, so the text is only kept here and returned by getText.
		individualText = text;
	}
	
	/**
	 * Return string description. (overrides)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return HGBaseText.getText(getId());
	}
	
	/**
	 * Clones this menu entry.
	 * @return Clone.
	 */
	public Object clone() {
		// The clone keeps only id and enabled state; individual text is not copied.
		HGBaseMenuItem newItem = new HGBaseMenuItem(getId());
		newItem.setEnabled(isEnabled());
		return newItem;
	}
}
