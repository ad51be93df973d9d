/*
 * Panel for picking a color that is stored in a configuration option: a bordered swatch label
 * shows the current color, and a button opens a color chooser. The color is held in lastColor,
 * which falls back to the default color and then to black, and setColor updates both the field and
 * the swatch. A color the user confirms is passed on to the listeners registered through
 * addActionListener. saveOption writes the color's RGB integer as text.
 */
package hgb.gui.config;

import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseText;
import hgb.lib.HGBaseTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class HGBaseConfigColorChooser extends JPanel 
									  implements HGBaseConfigItem 
{
	private static final long serialVersionUID = 7048983930527785426L;

	private JButton btColor;

	private JLabel lbColor;

	private String configOption;

	private Color defaultColor;

	private Color lastColor;
	
	/**
	 * Raw list of ActionListener objects, notified only after the user confirms a color in the
	 * dialog.
	 */
	private List actionListeners = new LinkedList ();

	public HGBaseConfigColorChooser (String option,
			 						 Color color)
	{
		this (option,
			  color,
			  "...");
	}

	public HGBaseConfigColorChooser (String option,
			 						 Color color,
									 String btLabel)
	{
		this (option, 
			  color, 
			  btLabel, 
			  null);
	}

	public HGBaseConfigColorChooser (String option,
			 						 Color color,
									 Icon btIcon)
	{
		this (option, 
			  color, 
			  null, 
			  btIcon);
	}
	
	private HGBaseConfigColorChooser (String option,
			 						  Color color,
									  String btLabel,
									  Icon btIcon)
	{
		super (new BorderLayout ());
		// A non-null label is used; otherwise the button shows the icon.
		this.btColor = btLabel != null ? new JButton (btLabel) : new JButton (btIcon);
		this.lbColor = new JLabel ("");
		Color borderColor = this.getBackground ().darker ();
		this.lbColor.setBorder (new LineBorder (borderColor, 1));
		this.lbColor.setOpaque (true);
		JPanel pnDummy = new JPanel (new BorderLayout ());
		pnDummy.add (lbColor, BorderLayout.CENTER);
		pnDummy.add (new JLabel (" "), BorderLayout.EAST);
		this.add (pnDummy, BorderLayout.CENTER);
		this.add (btColor, BorderLayout.EAST);
		this.initConfigColorChooser (option, color);
	}

	private void initConfigColorChooser (String option,
			  							 Color color)
	{
		this.configOption = option;
		this.defaultColor = color;
		// Load the stored color first; if it does not parse, lastColor stays null and the default
		// color is applied below.
		this.setValue (HGBaseConfig.get (this.getOption ()));
		if (this.lastColor == null)
		{
			this.setColor (this.defaultColor);
		}
		btColor.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent ev)
			{
				// The dialog starts at the current color.
				Color initColor = getColor ();
				String title = HGBaseText.existsText ("dlg.choosecolor") ?
									HGBaseText.getText ("dlg.choosecolor") :
									HGBaseSettings.get ("appName");
				Color color = JColorChooser.showDialog (getParent (), 
														title,
														initColor);
				// A null result means the dialog was dismissed, so neither the color nor the
				// listeners are touched.
				if (color != null)
				{
					setColor (color);
					Iterator it = actionListeners.iterator ();
					while (it.hasNext ())
					{
						ActionListener al = (ActionListener) it.next ();
						// Listeners receive the button's own event, not one sourced from this
						// panel.
						al.actionPerformed (ev);
					}
				}
			}
		});
	}

	public String getOption ()
	{
		return (this.configOption);
	}

	public String getValue ()
	{
		Color c = this.getColor ();
		// getRGB includes the alpha byte, so opaque red is stored as -65536.
		return (String.valueOf (c.getRGB ()));
	}

	protected Color getDefaultColor ()
	{
		return (this.defaultColor == null ? Color.BLACK : this.defaultColor);
	}

	public Color getColor ()
	{
		return (this.lastColor == null ? this.getDefaultColor () : this.lastColor);
	}

	public void setValue (String value)
	{
		int rgb = HGBaseTools.toInt (value);
		if (rgb != HGBaseTools.NO_VALUE)
		{
			// new Color(int) ignores alpha, so a loaded color is opaque; unparseable text leaves
			// the current color unchanged.
			this.setColor (new Color (rgb));
		}
	}

	public void setColor (Color c)
	{
		// The null check lets a call made before the swatch exists set only the field.
		if (lbColor != null)
		{
			lbColor.setBackground (c);
		}
		this.lastColor = c;
	}

	public void saveOption ()
	{
		if (this.isEnabled ())
		{
			HGBaseConfig.set (this.getOption (), this.getValue ());
		}
	}

	public JButton getButton ()
	{
		return (this.btColor);
	}
	
	public JLabel getLabel ()
	{
		return (this.lbColor);
	}
	
	public void addActionListener (ActionListener listener)
	{
		this.actionListeners.add (listener);
	}
	
	public void removeActionListener (ActionListener listener)
	{
		this.actionListeners.remove (listener);
	}
	
	public void setEnabled (boolean enable)
	{
		super.setEnabled (enable);
		if (this.btColor != null)
		{
			this.btColor.setEnabled (enable);
		}
		if (this.lbColor != null)
		{
			this.lbColor.setEnabled (enable);
		}
	}
}
