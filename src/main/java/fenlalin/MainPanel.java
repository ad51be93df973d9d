package fenlalin;

import hgb.gui.HGBasePanel;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * The main panel of a game: a scroll pane that holds the game panel.
 */
public class MainPanel extends HGBasePanel {

	private static final long serialVersionUID = 854371092L;

	private final JScrollPane scrollPane = new JScrollPane();

	public MainPanel() {
		super(new BorderLayout());
		// Without a border the scroll pane, and with it the game panel, fills the whole main
		// panel.
		scrollPane.setBorder(null);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * @return the viewport of the scroll pane that holds the game panel
	 */
	public JViewport getViewport() {
		return scrollPane.getViewport();
	}
}
