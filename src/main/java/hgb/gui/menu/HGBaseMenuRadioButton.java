package hgb.gui.menu;

import hgb.gui.HGBaseItem;
import hgb.lib.HGBaseText;

import javax.swing.JRadioButtonMenuItem;

/**
 * Radio button for selection list
 */
public class HGBaseMenuRadioButton extends JRadioButtonMenuItem implements HGBaseItem, Cloneable {
	private static final long serialVersionUID = 424781086L;
	
	// Id of language entry
	private String menuId;
	
	/**
	 * Constructor
	 * @param id Menu id
	 */
	public HGBaseMenuRadioButton(String id) {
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
		return toString();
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
		HGBaseMenuRadioButton newItem = new HGBaseMenuRadioButton(getId());
		// Unlike the other menu clones, the radio button clone also copies the selected state.
		newItem.setSelected(isSelected());
		newItem.setEnabled(isEnabled());
		return newItem;
	}
}
