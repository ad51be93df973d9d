package hgb.gui.config;

import hgb.gui.NumberSelector;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseTools;

import javax.swing.JSlider;

/**
 * Slider to select a number.
 */
public class HGBaseConfigSlider extends NumberSelector implements HGBaseConfigItem {
	private static final long serialVersionUID = -1997080866650800275L;
	
	// Option name
	private String itemOption;
	
	/**
	 * Constructor
	 * @param option Option name
	 */
	public HGBaseConfigSlider(String option) {
		this(option, new JSlider());
	}

	/**
	 * Constructor
	 * @param option Option name
	 * @param min Minimum value
	 * @param max Maximum value
	 */
	public HGBaseConfigSlider(String option, int min, int max) {
		this(option, null, min, max);
	}
	
	/**
	 * Constructor
	 * @param option Option name
	 * @param slider Slider
	 */
	public HGBaseConfigSlider(String option, JSlider slider) {
		this(option, slider, 0, 0);
	}
	
	/**
	 * Constructor
	 * @param option Option name
	 * @param slider Slider (if null, min and max are applied)
	 * @param min Minimum value
	 * @param max Maximum value
	 */
	private HGBaseConfigSlider(String option, JSlider slider, int min, int max) {
		super(slider);
		
		itemOption = option;
		
		// Set given min/max
		if (slider == null) {
			// With no slider given, the range comes from min and max.
			getSlider().setMinimum(min);
			getSlider().setMaximum(max);
		}
		
		// The range must be set before this, because setValue ignores values outside it.
		setValue(HGBaseConfig.get(getOption()));
	}
	
	/**
	 * Return option name of field.
	 * This name is used to identify and for checks.
	 * @return Option name
	 */
	public String getOption() {
		return itemOption;
	}
	
	/**
	 * Return slider value.
	 * @see hgb.gui.config.HGBaseConfigItem#getValue()
	 */
	public String getValue() {
		return String.valueOf(getSelectedValue());
	}
	
	/**
	 * Set slider value.
	 * @see hgb.gui.config.HGBaseConfigItem#setValue(String)
	 */
	public void setValue(String value) {
		int iValue = HGBaseTools.toInt(value);
		setValue(iValue);
	}
	
	/**
	 * Set slider value, if it is within the slider range.
	 * @param value New value
	 */
	public void setValue(int value) {
		JSlider slider = getSlider();
		
		// Out-of-range values are dropped silently and the slider keeps its old value, e.g. 15
		// with a range of 0 to 10 changes nothing.
		if (value >= slider.getMinimum() && value <= slider.getMaximum()) {
			slider.setValue(value);
		}
	}
	
	/**
	 * @see hgb.gui.config.HGBaseConfigItem#saveOption()
	 */
	public void saveOption() {
		// A disabled slider never writes its value to the config.
		if (isEnabled()) {
			HGBaseConfig.set(getOption(), getValue());
		}
	}
}
