package hgb.gui.config;

import hgb.gui.HGBaseItem;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseText;

import javax.swing.JCheckBoxMenuItem;

/**
 * Checkbox for HGBaseMenu.
 */
public class HGBaseConfigMenuCheckBox extends JCheckBoxMenuItem implements HGBaseConfigItem, HGBaseItem, Cloneable {
	private static final long serialVersionUID = 424781081L;
	
	private String menuId;
	private String menuOption;
	
	/**
	 * Constructor
	 * @param id Menu id of checkbox.
	 * @param option Option name of checkbox.
	 */
	public HGBaseConfigMenuCheckBox(String id, String option) {
		menuId = id;
		menuOption = option;
		
		// Reads the stored option at construction, so the check state always reflects the saved
		// config when the item is created.
		setValue(HGBaseConfig.get(getOption()));
	}

	public String getId() {
		return menuId;
	}
	
	/**
	 * Return option name of field.
	 * This name is used to identify and for checks.
	 * @return Option name
	 */
	public String getOption() {
		return menuOption;
	}
        
	/**
	 * Return checkbox value.
	 * @see hgb.gui.config.HGBaseConfigItem#getValue()
	 */
	public String getValue() {
                // 1 = is checked, 0  = is not checked
		if (isSelected()) {
			return "1";
		}
                return "0";
	}
        
	/**
	 * Set field value.
	 * @see hgb.gui.config.HGBaseConfigItem#setValue(String)
	 */
	public void setValue(String value) {
		// Only the exact string "1" selects the box; null, empty or any other value clears it.
		if ("1".equals(value)) {
			setSelected(true);
		}
                else {
			setSelected(false);
		}
	}
	
	/**
	 * @see hgb.gui.config.HGBaseConfigItem#saveOption()
	 */
	public void saveOption() {
		// A disabled checkbox never writes its value, so the stored option keeps whatever it held
		// before.
		if (isEnabled()) {
			HGBaseConfig.set(getOption(), getValue());
		}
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
		// The clone re-reads the stored option rather than copying this item's check state, and
		// only the enabled flag is carried over.
		HGBaseConfigMenuCheckBox newItem = new HGBaseConfigMenuCheckBox(getId(), getOption());
		newItem.setEnabled(isEnabled());
		return newItem;
	}
}
