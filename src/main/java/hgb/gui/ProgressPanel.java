package hgb.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Progress bar in a panel: normal (empty), waiting (running) or finished (full).
 */
public class ProgressPanel extends JPanel
{
	private static final long serialVersionUID = 424781091L;

	/**
	 * Range 0 to 100; it is only ever set empty or full.
	 */
	private JProgressBar bar = new JProgressBar(0, 100);

	public ProgressPanel()
	{
		super(new BorderLayout());
		add(bar, BorderLayout.CENTER);
	}

	/**
	 * @param state HGBaseFrame.PROGRESS_NORMAL, PROGRESS_WAITING or PROGRESS_FINISHED
	 */
	public void setState(final int state)
	{
		// the bar changes on the Swing event thread, whichever thread sets the state
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(() -> setState(state));
			return;
		}
		// Waiting runs the bar indeterminate; finished fills it; any other state, normal included,
		// empties it.
		bar.setIndeterminate(state == HGBaseFrame.PROGRESS_WAITING);
		bar.setValue(state == HGBaseFrame.PROGRESS_FINISHED ? bar.getMaximum() : 0);
	}
}
