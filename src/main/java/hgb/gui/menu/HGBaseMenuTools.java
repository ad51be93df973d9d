package hgb.gui.menu;

import hgb.gui.HGBaseFrame;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Helper methods to perform actions on menu items.
 */
public class HGBaseMenuTools {
	
	/**
	 * Prevent instances.
	 */
	private HGBaseMenuTools() {
	}
	
	/**
	 * Set the visible attribute of a menu/toolbar entry.
	 * @param mainFrame Frame component
	 * @param id Menu entry
	 * @param visible Entry visibility
	 */
	public static void setMenuItemVisible(HGBaseFrame mainFrame, String id, final boolean visible) {
		HGBaseMenuItemPerformer.run(
				new HGBaseMenuItemPerformer(mainFrame, id) {
					// Applied to both the toolbar and the menu entry with this id, if present.
					protected void performMenuItem(JComponent menuItem) {
						menuItem.setVisible(visible);
					}
				}
		);
	}
	
	/**
	 * Set the enabled attribute of a menu/toolbar entry.
	 * @param mainFrame Frame component
	 * @param id Menu entry
	 * @param enable Entry enable status
	 */
	public static void setMenuItemEnabled(HGBaseFrame mainFrame, String id, final boolean enable) {
		HGBaseMenuItemPerformer.run(
				new HGBaseMenuItemPerformer(mainFrame, id) {
					protected void performMenuItem(JComponent menuItem) {
						menuItem.setEnabled(enable);
					}
				}
		);
	}
	
	/**
	 * Set the new icon of a menu/toolbar entry.
	 * @param mainFrame Frame component
	 * @param id Menu entry
	 * @param newIcon Entry icon
	 */
	public static void setMenuItemIcon(HGBaseFrame mainFrame, String id, final Icon newIcon) {
		HGBaseMenuItemPerformer.run(
				new HGBaseMenuItemPerformer(mainFrame, id) {
					protected void performMenuItem(JComponent menuItem) {
						// Only buttons can take images
						if (menuItem instanceof AbstractButton) {
							((AbstractButton) menuItem).setIcon(newIcon);
						}
					}
				}
		);
	}
}
