/*
 * Static helpers that build JOptionPane dialogs with button labels taken from HGBaseText, show
 * them modally and turn the pressed button into a JOptionPane constant or an option index. Three
 * pieces of static state are shared. resizeNext is a one-shot flag set by setNextDialogResizeable
 * and reset by the next dialog shown. optButton holds the option buttons only while
 * showOptionDialog's dialog is being built and displayed. lastPositionX and lastPositionY record
 * where the last option dialog stood when it closed. Each entry point resets an HGBaseFrame
 * parent's cursor before showing a dialog, except showOkCancelDialog, showOkDialog and
 * showSaveDialog, which pass that step on to the methods they call.
 */
package hgb.gui;

import hgb.lib.HGBaseLog;
import hgb.lib.HGBaseText;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class HGBaseDialog extends JOptionPane
{
	private static final long serialVersionUID = 424781072L;

	/**
	 * Set just before the option dialog is shown and nulled after it closes, so getDialogButton
	 * works only while that dialog is open.
	 */
	private static JButton[] optButton = null;

	/**
	 * Stays 0 until the first option dialog has closed.
	 */
	private static int lastPositionX = 0;

	private static int lastPositionY = 0;

	private static boolean resizeNext = false;

	private HGBaseDialog()
	{ }

	public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType)
	{
		if (parentComponent instanceof HGBaseFrame)
			((HGBaseFrame) parentComponent).setCursorDefault();

		JOptionPane pane = new JOptionPane(message, messageType);

		JDialog dlg = pane.createDialog(parentComponent, title);

		dlg.setResizable(resizeNext);
		// Reset at once, so the flag affects only this one dialog.
		resizeNext = false;

		dlg.setVisible(true);
	}

	public static int showWarningDialog(Component parentComponent, Object message, String title)
	{
		if (parentComponent instanceof HGBaseFrame)
			((HGBaseFrame) parentComponent).setCursorDefault();

		String[] options = { HGBaseText.getText("dlg.yes"), HGBaseText.getText("dlg.no"), HGBaseText.getText("dlg.cancel") };

		// options[1] ("no") is the preselected button.
		JOptionPane pane = new JOptionPane(message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, options[1]);

		return handleThreeButtonDialog(parentComponent, title, options, pane);
	}

	/**
	 * The label the user picked is matched by its position in options. Position 0 gives
	 * YES_OPTION, 1 gives NO_OPTION and 2 gives CANCEL_OPTION. Closing the window gives a null
	 * value, which also counts as CANCEL_OPTION.
	 */
	private static int handleThreeButtonDialog(Component parentComponent, String title, String[] options, JOptionPane pane)
	{
		JDialog dlg = pane.createDialog(parentComponent, title);

		dlg.setResizable(resizeNext);
		resizeNext = false;

		dlg.setVisible(true);

		Object selectedValue = pane.getValue();

		if (selectedValue == null)
			return JOptionPane.CANCEL_OPTION;

		else if (options[0].equals(selectedValue))
			return JOptionPane.YES_OPTION;

		else if (options[1].equals(selectedValue))
			return JOptionPane.NO_OPTION;

		else if (options[2].equals(selectedValue))
			return JOptionPane.CANCEL_OPTION;

		return JOptionPane.CANCEL_OPTION;
	}

	public static int showConfirmSaveDialog(Component parentComponent, Object message, String title, int initial)
	{
		if (parentComponent instanceof HGBaseFrame)
			((HGBaseFrame) parentComponent).setCursorDefault();

		String[] options = { HGBaseText.getText("dlg.save"), HGBaseText.getText("dlg.notsave"), HGBaseText.getText("dlg.cancel") };

		// initial must be 0..2 to index options.
		JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, options, options[initial]);

		return handleThreeButtonDialog(parentComponent, title, options, pane);
	}

	public static int showConfirmSaveDialog(Component parentComponent, Object message, String title)
	{
		return showConfirmSaveDialog(parentComponent, message, title, 0);
	}

	/**
	 * Depth-first walk that adds JButtons in component order. It does not descend into a button,
	 * and it ignores anything that is not a Container.
	 */
	private static void getButtons(Component comp, List buttons)
	{
		if (comp instanceof Container)
		{
			Container container = (Container) comp;

			for (int i = 0; i < container.getComponentCount(); i++)
			{
				Component newComp = container.getComponent(i);

				if (newComp instanceof JButton)
					buttons.add(newComp);

				else
					getButtons(newComp, buttons);
			}
		}

		else
			return;
	}

	/**
	 * Returns null when no option dialog is open or the index is out of range.
	 */
	public static JButton getDialogButton(int index)
	{
		if ((optButton != null) && index >= 0 && index < optButton.length)
			return optButton[index];

		return null;
	}

	public static int showOptionDialog(Frame parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, int initialValue,
			int xPos, int yPos)
	{
		boolean[] disable = new boolean[options.length];
		for (int i = 0; i < disable.length; i++)
			disable[i] = false;

		// An all-false array leaves every button enabled.
		return showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue, disable, xPos, yPos);
	}

	public static int showOptionDialog(Frame parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, int initialValue)
	{
		boolean[] disable = new boolean[options.length];
		for (int i = 0; i < disable.length; i++)
			disable[i] = false;

		return showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue, disable);
	}

	public static int showOptionDialog(Frame parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, int initialValue,
			boolean[] disable)
	{
		// The position 0,0 leaves placement to createDialog.
		return showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue, disable, 0, 0);
	}

	public static int showOptionDialog(Frame parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, int initialValue,
			boolean[] disable, int xPos, int yPos)
	{
		if (parentComponent instanceof HGBaseFrame)
			((HGBaseFrame) parentComponent).setCursorDefault();

		// An out-of-range default falls back to the first option, so 5 with two options becomes 0.
		if (initialValue < 0 || initialValue >= options.length)
			initialValue = 0;

		JOptionPane pane = new JOptionPane(message, messageType, optionType, icon, options, options[initialValue]);

		JDialog dlg = pane.createDialog(parentComponent, title);

		ArrayList buttons = new ArrayList();
		getButtons(pane, buttons);

		optButton = new JButton[options.length];

		// the option buttons are the last buttons found in the pane
		for (int i = 0; i < options.length; i++)
		{
			// For example, if the message holds one JButton and there are two options, the list
			// has 3 entries and the options map to indices 1 and 2.
			Object o = buttons.get(buttons.size() - options.length + i);

			if (o instanceof JButton)
				optButton[i] = (JButton) o;
		}

		// If disable is longer than options, getDialogButton returns null for the extra entries
		// and they are skipped. If it is shorter, the remaining buttons stay enabled.
		for (int i = 0; i < disable.length; i++)
			if (disable[i])
			{
				JButton b = getDialogButton(i);

				if (b != null)
					b.setEnabled(false);
			}

		// resizeNext is cleared only after the dialog closes, not here.
		dlg.setResizable(resizeNext);

		// The location is applied only when both coordinates are non-zero, so (0, 200) keeps the
		// default placement.
		if (xPos != 0 && yPos != 0)
		{
			dlg.setLocation(xPos, yPos);
		}

		dlg.setVisible(true);

		// Read after the modal dialog returns, so a caller can reopen at the same place by passing
		// getLastX() and getLastY() as xPos and yPos.
		lastPositionX = (int) dlg.getLocation().getX();
		lastPositionY = (int) dlg.getLocation().getY();

		resizeNext = false;
		optButton = null;

		Object selectedValue = pane.getValue();

		if (selectedValue == null)
			return JOptionPane.CLOSED_OPTION;

		// Returns the index of the label that matched, or CLOSED_OPTION (-1) when nothing matched.
		for (int counter = 0; counter < options.length; counter++)
			if (options[counter].equals(selectedValue))
				return counter;

		return JOptionPane.CLOSED_OPTION;
	}

	public static int getLastX()
	{
		return lastPositionX;
	}

	public static int getLastY()
	{
		return lastPositionY;
	}

	/**
	 * Returns 0 for OK, 1 for Cancel and CLOSED_OPTION when the window is closed. defaultCancel
	 * chooses which button is preselected.
	 */
	public static int showOkCancelDialog(Frame parentComponent, Object message, String title, boolean defaultCancel)
	{
		String[] options = { HGBaseText.getText("dlg.ok"), HGBaseText.getText("dlg.cancel") };

		return showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, (defaultCancel ? 1 : 0));
	}

	public static int showOkCancelDialog(Frame parentComponent, Object message, String title)
	{
		return showOkCancelDialog(parentComponent, message, title, false);
	}

	public static int showOkDialog(Frame parentComponent, Object message, String title)
	{
		String[] options = { HGBaseText.getText("dlg.ok") };

		return showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, 0);
	}

	public static int showConfirmDialog(Frame parentComponent, Object message, String title)
	{
		return showConfirmDialog(parentComponent, message, title, JOptionPane.QUESTION_MESSAGE);
	}

	public static int showConfirmDialog(Frame parentComponent, Object message, String title, int messageType)
	{
		if (parentComponent instanceof HGBaseFrame)
			((HGBaseFrame) parentComponent).setCursorDefault();

		String[] options = { HGBaseText.getText("dlg.yes"), HGBaseText.getText("dlg.no") };

		// The preselected answer is No (index 1).
		int ret = showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, messageType, null, options, 1);

		if (ret == 0)
			return JOptionPane.YES_OPTION;

		else if (ret == 1)
			return JOptionPane.NO_OPTION;

		// Closing the window (CLOSED_OPTION) is reported as CANCEL_OPTION.
		return JOptionPane.CANCEL_OPTION;
	}

	/**
	 * Keeps showing the chooser until the user cancels it, picks a file that does not exist yet,
	 * or confirms overwriting an existing one.
	 */
	public static int showSaveDialog(JFileChooser fc, String title, Frame parent)
	{
		while (true)
		{
			int result = fc.showSaveDialog(parent);

			if (result != JFileChooser.APPROVE_OPTION)
				return result;

			File file = fc.getSelectedFile();

			if ((file == null) || (!file.exists()))
				return result;

			String text = HGBaseText.getText("dlg.fileexists", new String[] { file.getName() });
			int r = showWarningDialog(parent, text, title);

			switch (r)
			{
				// Declining the overwrite only breaks out of the switch, so the loop opens the
				// chooser again.
				case (JOptionPane.NO_OPTION):
					break;

				case (JOptionPane.YES_OPTION):
					return JFileChooser.APPROVE_OPTION;

				// Cancel or closing the warning aborts the whole save with CANCEL_OPTION.
				default:
					return JFileChooser.CANCEL_OPTION;
			}
		}
	}

	public static void printError(int code, JFrame panel)
	{
		// The number becomes the text key, so 42 looks up the key "42".
		printError(String.valueOf(code), panel);
	}

	public static void printError(String code, JFrame panel)
	{
		printError(code, null, panel);
	}

	public static void printError(String code, String[] placeHolder, JFrame panel)
	{
		// The code is a text key whose placeholders are filled from placeHolder. The dialog title
		// comes from dlg.error.
		showMessageDialog(panel, HGBaseText.getText(code, placeHolder), HGBaseText.getText("dlg.error"), JOptionPane.ERROR_MESSAGE);
	}

	public static void printInfo(int message, JFrame panel)
	{
		printInfo(String.valueOf(message), panel);
	}

	public static void printInfo(String message, JFrame panel)
	{
		printInfo(message, null, panel);
	}

	public static void printInfo(String message, String[] placeHolder, JFrame panel)
	{
		showMessageDialog(panel, HGBaseText.getText(message, placeHolder), HGBaseText.getText("dlg.info"), JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showHtmlDialog(HGBaseFrame frame, String url, String title, int width, int height)
	{
		// The path is resolved as a resource of the frame's class, the same way the About page is.
		showHtmlDialog(frame, frame.getClass().getResource(url), title, width, height);
	}

	public static void showHtmlDialog(HGBaseFrame frame, URL url, String title, int width, int height)
	{
		try
		{
			HGBaseHTMLPage html = new HGBaseHTMLPage(url);

			html.setOpaque(true);

			JScrollPane pane = HGBaseGuiTools.createScrollPane(html, width, height, false);

			// This flag is used up by the option dialog that showOkDialog opens next, so the user
			// can resize the scrolled page.
			HGBaseDialog.setNextDialogResizeable();

			HGBaseDialog.showOkDialog(frame, pane, title);
		}

		catch (Exception ex)
		{
			// Only the exception message is logged, and no dialog appears.
			HGBaseLog.logError(ex.getMessage());
		}
	}

	/**
	 * Affects only the next dialog created by this class. That dialog sets the flag back to false.
	 */
	public static void setNextDialogResizeable()
	{
		resizeNext = true;
	}
}
