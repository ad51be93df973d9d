/*
 * Combo box bound to a configuration option that copies its entries and preferred width from a
 * template box. The stored value is the selected entry's id for HGBaseItem entries, or its string
 * form for other entries. setValue maps a stored value back to an entry.
 */
package hgb.gui.config;

import hgb.gui.HGBaseGuiTools;
import hgb.gui.HGBaseItem;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseText;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class HGBaseConfigComboBox extends JComboBox
						 		  implements HGBaseConfigItem, HGBaseItem
{
	private static final long serialVersionUID = 424781080L;

	private String itemId;
	
	private String itemOption;
	
	public HGBaseConfigComboBox (String option,
							     JComboBox box)
	{
		this ("", option, box);
	}
	
	public HGBaseConfigComboBox (String id,
							     String option,
							     JComboBox box)
	{
		this.itemId = id;
		this.itemOption = option;
		// Only the items are copied; the template's renderer, listeners and selection are not.
		for (int i = 0; i < box.getItemCount (); i++)
		{
			Object value = box.getItemAt (i);
			this.addItem (value);
		}
		int height = (int) box.getPreferredSize ().getHeight ();
		if (height == 25)
		{
			// a height of 25 is replaced by the common field height
			height = HGBaseGuiTools.getFieldHeight ();
		}
		int width = (int) box.getPreferredSize ().getWidth ();
		this.setPreferredSize (new Dimension (width, height));
		// Maximum equals preferred, so layouts cannot stretch the box.
		this.setMaximumSize (new Dimension (width, height));
		this.setValue (HGBaseConfig.get (this.getOption ()));
	}
	
	public String getId ()
	{
		return (this.itemId);
	}
	
	public String getOption ()
	{
		return (this.itemOption);
	}
	
	public String getValue ()
	{
		try
		{
			Object select = this.getItemAt (this.getSelectedIndex ());
			if (select instanceof HGBaseItem)
			{
				return (((HGBaseItem) select).getId ());
			}
			else
			{
				return (select.toString ());
			}
		}
		catch (Exception e)
		{
			// Any failure while reading the selection yields an empty string.
			return ("");
		}
	}
	
	public void setValue (String value)
	{
		try
		{
			boolean found = false;
			for (int i = 0; i < this.getItemCount () && !found; i++)
			{
				String comboValue = this.getItemAt (i).toString ();
				// For HGBaseItem entries, a value that is a text key is first replaced by its
				// text, since entries are matched through their string form.
				if (this.getItemAt (i) instanceof HGBaseItem && HGBaseText.existsText (value))
				{
					value = HGBaseText.getText (value);
				}
				if (comboValue.equals (value))
				{
					this.setSelectedIndex (i);
					found = true;
				}
			}
		}
		catch (Exception e) {}
	}
	
	public void saveOption ()
	{
		if (this.isEnabled ())
		{
			HGBaseConfig.set (this.getOption (), this.getValue ());
		}
	}
}
