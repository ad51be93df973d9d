package hgb.gui.config;

import hgb.lib.HGBaseTools;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Text field to display shortcuts.
 * When focused, pressed key codes are taken.
 */
public class HGBaseConfigShortcutField extends HGBaseConfigTextField {
	private static final long serialVersionUID = 4457799841233934292L;
	
	// Current shortcut value as key code
	private int keyValue;
	
	/**
	 * Constructor
	 * @param option Option name
	 */
	public HGBaseConfigShortcutField(String option) {
		this("", option);
	}
	
	/**
	 * Constructor
	 * @param id Id of language entry
	 * @param option Option name of field
	 */
	public HGBaseConfigShortcutField(String id, String option) {
		super(id, option);
		
		// Catch key press
		addKeyListener(
			new KeyListener() {
				// Clearing on each typed key keeps the typed character out of the text;
				// keyReleased then shows the key name instead.
				public void keyTyped(KeyEvent ev) {
					// Clear field (otherwise key is entered as value)
					HGBaseConfigShortcutField.this.setText("");
				}
				
				public void keyPressed(KeyEvent ev) {}
				
				public void keyReleased(KeyEvent ev) {
					// Set pressed key as button value
					HGBaseConfigShortcutField.this.setValue(String.valueOf(ev.getKeyCode()));
				}
			}
		);
	}
	
	/**
	 * Return key code as value.
	 * @see hgb.gui.config.HGBaseConfigItem#getValue()
	 */
	public String getValue() {
		// A zero or negative code means no shortcut and is stored as an empty string.
		return (keyValue > 0 ? String.valueOf(keyValue) : "");
	}
	
	/**
	 * Set given value as key code.
	 * @see hgb.gui.config.HGBaseConfigItem#setValue(String)
	 */
	public void setValue(String value) {
		int intValue = HGBaseTools.toInt(value);
		// Any value that is not a positive number clears the shortcut, both the code and the shown
		// text.
		if (intValue > 0) {
			keyValue = intValue;
			
			// Display key name
			String keyText = KeyEvent.getKeyText(intValue);
			setText(keyText);
		}
		else {
			keyValue = 0;
			setText("");
		}
	}
}
