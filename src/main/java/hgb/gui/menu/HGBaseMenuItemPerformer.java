package hgb.gui.menu;

import hgb.gui.HGBaseFrame;

import javax.swing.JComponent;

/**
 * Class to run performer for each eventually added menu item.
 * As toolbar and menu can have the same menu entry with the same id,
 * performer is run on both entries.
 * An instance of this class should be only used as local/once instance.
 * The same instance of this class should not be used on several menu items.
 */
public abstract class HGBaseMenuItemPerformer {

	// Main frame, to identify the menu
	private HGBaseFrame mainFrame;
	// Menu id
	private String menuId;
	
	/**
	 * Constructor
	 * @param mainFrame Main frame
	 * @param menuId Menu id
	 */
	public HGBaseMenuItemPerformer(HGBaseFrame mainFrame, String menuId) {
		// Both values may be null; perform then does nothing.
		this.mainFrame = mainFrame;
		this.menuId = menuId;
	}
	
	/**
	 * Perform menu/toolbar item which becomes all changes.
	 * Main frame and menu id have to be set.
	 */
	private void perform() {
		// Get menu structure
		if (mainFrame != null) {
			HGBaseMenu m = mainFrame.getMenu();
			if (m != null) {
				// Toolbar entry
				JComponent tool = m.getToolbarItem(menuId);
				if (tool != null) {
					performMenuItem(tool);
				}
				// Menu entry
				JComponent menu = m.getMenuItem(menuId);
				if (menu != null) {
					performMenuItem(menu);
				}
			}
		}
	}
	
	/**
	 * Perform an action on menu item.
	 * Function is called with existing menu id, menu is found but it's not sure whether it's a menu or toolbar entry.
	 */
	protected abstract void performMenuItem(JComponent menuItem);
	
	/**
	 * Run performer. Set it's variables and call this method to perform it.
	 * @param itemPerformer Performer to run.
	 */
	public static void run(HGBaseMenuItemPerformer itemPerformer) {
		// Each performer runs once here; the performer class is meant for a single use per item.
		itemPerformer.perform();
	}
}
