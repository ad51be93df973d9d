package hgb.gui.config;

import hgb.gui.EditTextField;
import hgb.lib.HGBaseConfig;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.UIManager;

/**
 * Text field to set one configuration option.
 */
public class HGBaseConfigTextField extends EditTextField implements HGBaseConfigItem {
	private static final long serialVersionUID = 424781083L;
	
	// Id of language entry
	private String itemId;
	// Configuration option name
	private String itemOption;
	// Display value as dots
	private boolean passwordField;
	// Draw caret to show where new chars are taken
	private boolean drawCaret;
	
	/**
	 * Constructor
	 * @param option Option name of field
	 */
	public HGBaseConfigTextField(String option) {
		this(option, false);
	}
	
	/**
	 * Constructor
	 * @param id Id of language entry
	 * @param option Option name of field
	 */
	public HGBaseConfigTextField(String id, String option) {
		this(id, option, false);
	}
	
	/**
	 * Constructor
	 * @param option Option name of field
	 * @param passwordField Display text as dots
	 */
	public HGBaseConfigTextField(String option, boolean passwordField) {
		this("", option, passwordField);
	}
	
	/**
	 * Constructor
	 * @param id Language entry
	 * @param option Option name of field
	 * @param passwordField Display text as dots
	 */
	public HGBaseConfigTextField(String id, String option, boolean passwordField) {
		itemId = id;
		itemOption = option;
		this.passwordField = passwordField;
		
		// The stored value is loaded before the focus listener is added, and the password painting
		// reads the text at paint time.
		setValue(HGBaseConfig.get(getOption()));
		
		// Set focusListener to show cursor
		if (passwordField) {
			// Only password fields need this flag, because their custom painting draws its own
			// caret.
			addFocusListener(
					new FocusListener() {
						public void focusGained(FocusEvent ev) {
							// Draw caret
							HGBaseConfigTextField.this.drawCaret = true;
						}
						
						public void focusLost(FocusEvent ev) {
							// Do not draw caret
							HGBaseConfigTextField.this.drawCaret = false;
						}
					}
				);
		}
	}
	
	/**
	 * Return language entry id
	 * @return Id
	 */
	public String getId() {
		return itemId;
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
	 * Return field text.
	 * @see hgb.gui.config.HGBaseConfigItem#getValue()
	 */
	public String getValue() {
		return getText();
	}
        
	/**
	 * Set field text.
	 * @see hgb.gui.config.HGBaseConfigItem#setValue(String)
	 */
	public void setValue(String value) {
		setText(value);
	}
	
	/**
	 * @see hgb.gui.config.HGBaseConfigItem#saveOption()
	 */
	public void saveOption() {
		if (isEnabled()) {
			HGBaseConfig.set(getOption(), getValue());
		}
	}
	
	/**
	 * Return whether the text is displayed as dots.
	 * @return Display text as dots
	 */
	public boolean isPasswordField() {
		return passwordField;
	}
	
	/**
	 * Display entered characters.
	 */
	protected void paintComponent(Graphics g) {
		// Password fields skip the normal text painting, so the real characters are never drawn.
		if (isPasswordField()) {
			paintPasswordChars(g);
		}
		else {
			super.paintComponent(g);
		}
	}
	
	/**
	 * Display entered characters.
	 */
	private void paintPasswordChars(Graphics g) {
		int charSize = 12;
		
		int h = getHeight();
		
		// Clear background
		g.setColor(getBackground());
		// The fill leaves the last pixel row and column, so the component border stays visible.
		g.fillRect(0, 0, getWidth()-1, h - 1);
		
		// Draw one dot per character
		int numChars = getText().length();
		g.setColor(getForeground());
		for (int i = 0; i < numChars; i++) {
			// Each dot takes charSize pixels in width, e.g. three characters fill x = 2 to 36;
			// dots beyond the field width are clipped.
			g.fillOval(2 + i * charSize, h / 4, charSize - 2, charSize - 2);
		}
		
		// Draw caret
		if (drawCaret) {
			int endPos = getSelectionEnd();
			// Draw line at end-position
			g.setColor(getCaretColor());
			// The caret x is charSize times the selection end, e.g. after 3 characters it is at
			// 36, matching the dot grid.
			g.drawLine(charSize * endPos, 1, charSize * endPos, h - 1);
		}
	}
	
	/**
	 * If field entry is a password, copy function is disabled.
	 * (overrides)
	 * @see javax.swing.text.JTextComponent#copy()
	 */
	public void copy() {
		// Copy and cut only give error feedback for password fields so the hidden text cannot
		// reach the clipboard.
		if (isPasswordField()) {
			UIManager.getLookAndFeel().provideErrorFeedback(this);
		}
		else {
			super.copy();
		}
	}
	
	/**
	 * If field entry is a password, cut function is disabled.
	 * (overrides)
	 * @see javax.swing.text.JTextComponent#cut()
	 */
	public void cut() {
		if (isPasswordField()) {
			UIManager.getLookAndFeel().provideErrorFeedback(this);
		}
		else {
			super.cut();
		}
	}
}
