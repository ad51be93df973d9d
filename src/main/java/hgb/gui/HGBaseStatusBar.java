package hgb.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Status bar of parts side by side, each a panel holding a label.
 */
public class HGBaseStatusBar extends HGBasePanel
{
	private static final long serialVersionUID = 424781092L;

	private HGBasePanel[] panels;
	private JLabel[] labels;
	/** the part setText(text) writes to */
	private int mainIndex = 0;

	/**
	 * @param widths one part per width; 0 takes the rest of the width
	 */
	public HGBaseStatusBar(int[] widths)
	{
		super(new GridBagLayout());
		panels = new HGBasePanel[widths.length];
		labels = new JLabel[widths.length];
		boolean mainFound = false;
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		for (int i=0; i<widths.length; i++)
		{
			labels[i] = new JLabel(" ");
			panels[i] = new HGBasePanel(new BorderLayout());
			panels[i].setBorder(BorderFactory.createLoweredBevelBorder());
			panels[i].add(labels[i], BorderLayout.CENTER);
			gc.gridx = i;
			// Only parts with width 0 grow with the bar; several such parts share the extra width
			// equally.
			gc.weightx = (widths[i] == 0) ? 1 : 0;
			if (widths[i] > 0)
			{
				// A fixed part keeps its width, e.g. width 80 and field height 20 give 80x24.
				Dimension d = new Dimension(widths[i], HGBaseGuiTools.getFieldHeight() + 4);
				panels[i].setPreferredSize(d);
				panels[i].setMinimumSize(d);
			}
			else if (!mainFound)
			{
				mainIndex = i;
				mainFound = true;
			}
			add(panels[i], gc);
		}
	}

	public HGBasePanel getPanel(int index)
	{
		// null outside the range, so callers may pass -1.
		return (index >= 0 && index < panels.length) ? panels[index] : null;
	}

	public JLabel getLabel(int index)
	{
		return (index >= 0 && index < labels.length) ? labels[index] : null;
	}

	public void setText(int index, String text)
	{
		JLabel label = getLabel(index);
		if (label != null)
			label.setText(text);
	}

	/**
	 * Sets the text of the part that takes the rest of the width (else of the first part).
	 */
	public void setText(String text)
	{
		setText(mainIndex, text);
	}

	/**
	 * Sets the state of the ProgressPanel placed in a part.
	 */
	public void setProgressState(int state)
	{
		for (int i=0; i<panels.length; i++)
		{
			// A ProgressPanel is only found directly inside a part, not nested deeper.
			Component[] c = panels[i].getComponents();
			for (int j=0; j<c.length; j++)
			{
				if (c[j] instanceof ProgressPanel)
					((ProgressPanel)c[j]).setState(state);
			}
		}
	}
}
