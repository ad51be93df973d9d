package hgb.gui.menu;

import hgb.gui.HGBaseItem;

import javax.swing.JMenu;

/**
 * Menu item with id.
 */
public class HGBaseSubMenu extends JMenu implements HGBaseItem, Cloneable {
	private static final long serialVersionUID = 424781088L;
	
	// Id of language entry
	private String menuId;
	
	/**
	 * Constructor
	 * @param id Menu id
	 */
	public HGBaseSubMenu(String id) {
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
	 * Clones this menu entry.
	 * @return Clone.
	 */
	public Object clone() {
		// Only id and enabled state are copied; child menu items are not cloned.
		HGBaseSubMenu newItem = new HGBaseSubMenu(getId());
		newItem.setEnabled(isEnabled());
		return newItem;
	}
}
