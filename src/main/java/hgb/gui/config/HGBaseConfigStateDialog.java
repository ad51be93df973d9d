package hgb.gui.config;

import hgb.gui.HGBaseFrame;
import hgb.gui.HGBaseGuiTools;
import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseTools;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Dialogbox to set options with advanced status message display.
 */
public abstract class HGBaseConfigStateDialog extends HGBaseConfigDialog implements CaretListener, ActionListener, ListSelectionListener, TableModelListener {
	
	/**
	 * A message passed as MSG_NONE shows no icon.
	 */
	public static final int MSG_NONE 	= 0;
	public static final int MSG_INFO 	= 1;
	public static final int MSG_WARN 	= 2;
	public static final int MSG_ERROR 	= 3;
	
	/**
	 * Constructor
	 * @param mainFrame Window
	 * @param title Title text
	 */
	public HGBaseConfigStateDialog(HGBaseFrame mainFrame, String title) {
		this(mainFrame, title, null);
	}
	
	/**
	 * Constructor
	 * @param mainFrame Window
	 * @param title Title text
	 */
	public HGBaseConfigStateDialog(HGBaseFrame mainFrame, String title, String askToSave) {
		super(mainFrame, title, askToSave);
		
		// The fixed preferred width with field height keeps the status label from resizing the
		// dialog as message text changes.
		lbState.setPreferredSize(new Dimension(100, HGBaseGuiTools.getFieldHeight()));
	}
	
	/**
	 * Check validity of fields and enable/disable ok button.
	 * Should be called if any field value was changed.
	 */
	public void checkState() {
		JButton btOk = getOkButton();
		if (btOk != null) {
			// The OK button is enabled only while canLeave() holds; subclasses decide validity
			// there.
			btOk.setEnabled(canLeave());
		}
	}
	
	/**
	 * Update status when dialog is displayed.
	 */
	protected void onDisplaying() {
		// Checking on display sets the OK button correctly before the user changes anything.
		super.onDisplaying();
		
		// Reset status
		checkState();
	}
	
	/**
	 * Check contents when a key is pressed.
	 * Override to show custom status.
	 * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
	 */
	public void caretUpdate(CaretEvent ev) {
		// Reset status
		checkState();
	}
	
	/**
	 * Check button status.
	 * Override to show custom status.
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		// Reset status
		checkState();
	}
	
	/**
	 * Show status for list and table entries
	 * Override to show custom status.
	 */
	public void valueChanged(ListSelectionEvent ev) {
		// Reset status
		checkState();
	}
	
	/**
	 * Show status for list and table entries
	 * Override to show custom status.
	 */
	public void tableChanged(TableModelEvent ev) {
		// Reset status
		checkState();
	}
	
	/**
	 * Display status message in status field.
	 * When there is no message, status field is left empty.
	 * @param messageText Status text
	 */
	public void setMessage(String messageText, int messageType) {
		// An empty or null message clears text, icon and tooltip, so setting an empty message is
		// the way to reset the status.
		if (HGBaseTools.hasContent(messageText)) {
			// Show message
			lbState.setText(messageText);
			// The tooltip repeats the text because the label has a fixed width and long messages
			// may be cut.
			lbState.setToolTipText(messageText);
			
			// Display icon
			ImageIcon img = null;
			if (messageType == MSG_INFO) {
				img = HGBaseGuiTools.loadImage(HGBaseSettings.get("infoImage"));
			}
			else if (messageType == MSG_WARN) {
				img = HGBaseGuiTools.loadImage(HGBaseSettings.get("warnImage"));
			}
			else if (messageType == MSG_ERROR) {
				img = HGBaseGuiTools.loadImage(HGBaseSettings.get("errorImage"));
			}
			// An unknown message type shows the text with no icon.
			lbState.setIcon(img);
		}
		else {
			// Reset any message
			lbState.setText("");
			lbState.setIcon(null);
			lbState.setToolTipText(null);
		}
	}
	
	/**
	 * Display status error message in status field.
	 * When there is no message, status field is left empty.
	 * @param messageText Status text
	 */
	public void setErrorMessage(String messageText) {
		setMessage(messageText, MSG_ERROR);
	}
	
	/**
	 * Display status warning message in status field.
	 * When there is no message, status field is left empty.
	 * @param messageText Status text
	 */
	public void setWarnMessage(String messageText) {
		setMessage(messageText, MSG_WARN);
	}
	
	/**
	 * Display status informational message in status field.
	 * When there is no message, status field is left empty.
	 * @param messageText Status text
	 */
	public void setInfoMessage(String messageText) {
		setMessage(messageText, MSG_INFO);
	}
	
	/**
	 * Check if dialog can be left (e.g. all fields are in a valid state).
	 * When all fields are valid and other requirements are fulfilled, 'true' is returned.
	 * @return Dialog can be left.
	 */
	protected abstract boolean canLeave();
}
