/*
 * Base for configuration dialogs. Subclasses fill the content panel in createComponents. show
 * wraps that panel with a status label and an optional ask-to-save check box, opens an OK or
 * OK/Cancel dialog, and then calls okPressed or cancelPressed. On OK, each HGBaseConfigItem found
 * in the content panel saves its option unless the ask-to-save box is unchecked. The content panel
 * calls onDisplaying on its first paint, and that call captures the dialog's buttons.
 */
package hgb.gui.config;

import hgb.gui.HGBaseDialog;
import hgb.gui.HGBaseFrame;
import hgb.gui.HGBasePanel;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class HGBaseConfigDialog 
{
	private HGBaseFrame mainFrame;
	
	private String title;
	
	private HGBasePanel pnDialog;
	
	protected JLabel lbState;
	
	private JButton okButton;
	
	private JButton cancelButton;
	
	private String askToSaveOption;
	
	private HGBaseConfigCheckBox chkSave;
	
	/**
	 * True from the start of show until OK or Cancel has been handled.
	 */
	private boolean displaying;
	
	private boolean showOnlyOk;
	
	public HGBaseConfigDialog (HGBaseFrame mainFrame,
							   String title)
	{
		this (mainFrame, title, false);
	}
	
	public HGBaseConfigDialog (HGBaseFrame mainFrame,
			   				   String title,
			   				   boolean showOnlyOk)
	{
		this (mainFrame, title, null, showOnlyOk);
	}

	public HGBaseConfigDialog (HGBaseFrame mainFrame,
							   String title,
							   String askToSaveOption)
	{
		this (mainFrame, title, askToSaveOption, false);
	}
	
	public HGBaseConfigDialog (HGBaseFrame mainFrame,
			   				   String title,
			   				   String askToSaveOption,
			   				   boolean showOnlyOk)
	{
		this.mainFrame = mainFrame;
		this.title = title;
		this.askToSaveOption = askToSaveOption;
		this.showOnlyOk = showOnlyOk;
		this.lbState = new JLabel ();
		this.pnDialog = new HGBasePanel (new BorderLayout ())
							{
								private static final long serialVersionUID = -8588833043312785133L;
								private boolean first = true;
								protected void paintComponent (Graphics g)
								{
									super.paintComponent (g);
									this.testOnDisplaying ();
								}
								protected void paintChildren (Graphics g)
								{
									super.paintChildren (g);
									this.testOnDisplaying ();
								}
								// calls onDisplaying once, on the first paint
								private void testOnDisplaying ()
								{
									if (first)
									{
										HGBaseConfigDialog.this.onDisplaying ();
										first = false;
									}
								}
							};
	}
	
	public boolean isAskToSave ()
	{
		return (HGBaseTools.hasContent (this.askToSaveOption));
	}
	
	protected HGBaseFrame getMainFrame ()
	{
		return (this.mainFrame);
	}
	
	public boolean show ()
	{
		this.displaying = true;
		HGBasePanel pnMain = new HGBasePanel (new BorderLayout ());
		pnMain.add (this.pnDialog, BorderLayout.CENTER);
		JPanel pnBottom = new JPanel (new GridLayout (this.isAskToSave () ? 2 : 1, 1));
		pnBottom.add (this.lbState);
		if (this.isAskToSave ())
		{
			this.chkSave = new HGBaseConfigCheckBox ("dlg.asktosave",
											 		 this.askToSaveOption);
			// With no stored answer yet, the box starts checked, so the first OK saves the
			// settings.
			if (!HGBaseConfig.existsKey (this.askToSaveOption))
			{
				this.chkSave.setSelected (true);
			}
			pnBottom.add (this.chkSave);
		}
		pnMain.add (pnBottom, BorderLayout.SOUTH);
		this.createComponents (this.pnDialog);
		int ret = 0;
		if (this.showOnlyOk)
		{
			ret = HGBaseDialog.showOkDialog (this.getMainFrame (), 
											pnMain,
											this.title);
		}
		else
		{
			ret = HGBaseDialog.showOkCancelDialog (this.getMainFrame (), 
													pnMain,
													this.title);
		}
		// Any return code other than OK_OPTION is handled as cancel.
		if (ret == JOptionPane.OK_OPTION)
		{
			this.okPressed ();
			return (true);
		}
		else
		{
			this.cancelPressed ();
			return (false);
		}
	}
	
	protected void onDisplaying ()
	{
		// The buttons are fetched from HGBaseDialog at indexes 0 and 1, so getOkButton and
		// getCancelButton return null until the content has been painted once.
		this.okButton = HGBaseDialog.getDialogButton (0);
		this.cancelButton = HGBaseDialog.getDialogButton (1);
	}

	protected abstract void createComponents (HGBasePanel pnParent);

	protected void okPressed ()
	{
		this.displaying = false;
		// With no ask-to-save box, the items are saved. The box's own option is saved separately
		// because the box sits in the bottom panel, outside the content panel that is searched.
		if (this.chkSave == null || this.chkSave.isSelected ())
		{
			this.saveConfigItems (this.pnDialog);
		}
		if (this.chkSave != null)
		{
			this.chkSave.saveOption ();
		}
	}
	
	private void saveConfigItems (JComponent component)
	{
		for (int i = 0; i < component.getComponentCount (); i++)
		{
			Component c = component.getComponent (i);
			// Recursion stops at a config item, so items nested inside another config item are not
			// reached; other components are searched depth-first.
			if (c instanceof HGBaseConfigItem)
			{
				((HGBaseConfigItem) c).saveOption ();
			}
			else if (c instanceof JComponent)
			{
				this.saveConfigItems ((JComponent) c);
			}
		}
	}
	
	protected void cancelPressed ()
	{
		// Cancel only clears the flag, and no option is written.
		this.displaying = false;
	}
	
	protected JButton getOkButton ()
	{
		return (this.okButton);
	}
	
	protected JButton getCancelButton ()
	{
		return (this.cancelButton);
	}
	
	protected boolean isDisplaying ()
	{
		return (this.displaying);
	}
}
