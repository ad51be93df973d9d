package fenlalin.lib;

import hgb.gui.HGBaseFrame;
import hgb.gui.HGBasePanel;
import hgb.gui.HGBaseStatusBar;
import hgb.gui.ProgressPanel;
import hgb.lib.HGBaseText;

import java.awt.BorderLayout;

import fenlalin.MainFrame;
import fenlalin.MainMenu;
import fenlalin.game.GamePlayer;
import fenlalin.game.GameState;
import fenlalin.game.completed.GameEngine;
import fenlalin.game.completed.GameManager;

/**
 * A status bar for games: the current player in the part that takes the rest of the width, and
 * optionally the zoom and a progress bar that waits while a computer or remote player moves.
 */
public class SimpleStatusBar extends HGBaseStatusBar {

	private static final long serialVersionUID = 854371091L;

	/** the engine of the game */
	protected final GameEngine engine;

	private final MainFrame mainFrame;

	/**
	 * -1 while no part shows the zoom.
	 */
	private int zoomIndex = -1;

	private ProgressPanel progress;

	public SimpleStatusBar(int[] widths, MainFrame mainFrame) {
		super(widths);
		this.mainFrame = mainFrame;
		// The engine is fetched once, when the bar is built.
		this.engine = GameManager.getInstance().getGameEngine();
	}

	public MainFrame getMainFrame() {
		return mainFrame;
	}

	/**
	 * Shows the zoom in the part with the index.
	 */
	public void setZoomPanel(int index) {
		zoomIndex = index;
		actualizeText();
	}

	/**
	 * Replaces the label of the part with the index by a progress bar.
	 */
	public void setProgressPanel(int index) {
		final HGBasePanel panel = getPanel(index);
		// An index outside the bar leaves it unchanged; once the label is removed, setText on this
		// part no longer shows.
		if (panel != null) {
			panel.remove(getLabel(index));
			progress = new ProgressPanel();
			panel.add(progress, BorderLayout.CENTER);
			actualizeText();
		}
	}

	public void actualizeText() {
		super.actualizeText();
		// The zoom is only shown when the frame's menu is a MainMenu.
		if (zoomIndex >= 0 && mainFrame.getMenu() instanceof MainMenu)
			setText(zoomIndex, ((MainMenu) mainFrame.getMenu()).getZoom() + "%");
		// Outside an active round no player is shown and the main part gets a single blank, as the
		// labels are created with.
		final GamePlayer player = engine.isActiveRound() ? engine.getCurrentPlayer() : null;
		setText(player == null ? " " : HGBaseText.getText("status.move", new String[] { player.getName() }));
		if (progress != null) {
			// Normal without a round, full while a local human moves, running while a computer or
			// network player is awaited.
			if (player == null)
				progress.setState(HGBaseFrame.PROGRESS_NORMAL);
			else
				progress.setState(PlayerUtil.isHumanPlaying(engine) ? HGBaseFrame.PROGRESS_FINISHED : HGBaseFrame.PROGRESS_WAITING);
		}
	}

	/**
	 * Called by the engine after each move.
	 */
	public void gameStateAfterMove(GameState state, GameEngine engine) {
		actualizeText();
	}
}
