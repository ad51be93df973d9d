package hgb.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel that passes text and look and feel updates on to the HGBaseGui components inside it.
 */
public class HGBasePanel extends JPanel implements HGBaseGui
{
	private static final long serialVersionUID = 424781090L;

	public HGBasePanel()
	{
		super();
	}

	public HGBasePanel(LayoutManager layout)
	{
		super(layout);
	}

	public void actualizeText()
	{
		actualize(this, true);
	}

	public void actualizeLaf()
	{
		actualize(this, false);
	}

	/**
	 * Searches plain containers down to the next HGBaseGui components, which pass it on themselves.
	 */
	private static void actualize(Container parent, boolean text)
	{
		// Only the children are updated, not the panel itself.
		for (int i=0; i<parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			// Descent stops at an HGBaseGui, which updates its own children, so no component below
			// it is updated twice.
			if (c instanceof HGBaseGui)
			{
				if (text)
					((HGBaseGui)c).actualizeText();
				else
					((HGBaseGui)c).actualizeLaf();
			}
			else if (c instanceof Container)
				actualize((Container)c, text);
		}
	}
}
