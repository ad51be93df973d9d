/*
 * Check box bound to a configuration option. It loads its state from the stored value when
 * constructed, and saveOption writes it back as "1" or "0" when the box is enabled.
 */
package hgb.gui.config;

import hgb.gui.HGBaseItem;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseText;

import javax.swing.JCheckBox;

public class HGBaseConfigCheckBox extends JCheckBox
						 	      implements HGBaseItem,
						 	      			 HGBaseConfigItem
{
	private static final long serialVersionUID = 424781079L;

	private String itemId;
	
	private String itemOption;
	
	public HGBaseConfigCheckBox (String id,
							     String option)
	{
		super (HGBaseText.getText (id));
		this.itemId = id;
		this.itemOption = option;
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
		if (this.isSelected ())
		{
			return ("1");
		}
		else
		{
			return ("0");
		}
	}
	
	public void setValue (String value)
	{
		// Only the exact string "1" checks the box; any other value unchecks it.
		if (value.equals ("1"))
		{
			this.setSelected (true);
		}
		else
		{
			this.setSelected (false);
		}
	}
	
	public void saveOption ()
	{
		// A disabled box leaves the stored option untouched.
		if (this.isEnabled ())
		{
			HGBaseConfig.set (this.getOption (), this.getValue ());
		}
	}
}
