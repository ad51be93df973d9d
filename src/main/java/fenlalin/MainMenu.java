package fenlalin;

import hgb.gui.config.HGBaseConfigItem;
import hgb.gui.menu.HGBaseMenu;
import hgb.lib.HGBaseConfig;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import fenlalin.game.completed.GameConfig;
import fenlalin.game.completed.GameManager;
import fenlalin.gui.GameDialogs;
import fenlalin.gui.NewGameDialog;
import fenlalin.gui.internal.FenlalinAboutDlg;
import fenlalin.gui.internal.GameDialogFactory;
import fenlalin.gui.internal.NetworkDlg;

/**
 * The menu of a game: the base menu plus zoom, network settings, statistics and help.
 */
public class MainMenu extends HGBaseMenu {

	private static final long serialVersionUID = 854371094L;

	/** the zoom that fits the field into the window, 0 while none is computed */
	private int fitZoom;

	public MainMenu(MainFrame mainFrame) {
		super(mainFrame);
		// Without a stored zoom the combobox shows its first value; it shows 100 like the panel.
		if (!HGBaseConfig.existsKey("zoom") && getMenuItem("zoom") instanceof HGBaseConfigItem)
			((HGBaseConfigItem) getMenuItem("zoom")).setValue("100");
	}

	private MainFrame getFrame() {
		return (MainFrame) getMainFrame();
	}

	/**
	 * @return the zoom in percent: the fitting zoom with the option zoom.fitwindow, else the
	 *         option zoom (default 100)
	 */
	public int getZoom() {
		// The fit zoom counts only after it has been computed. A stored zoom of 0 or below falls
		// back to 100.
		if (fitZoom > 0 && HGBaseConfig.getBoolean("zoom.fitwindow"))
			return fitZoom;
		final int zoom = HGBaseConfig.getInt("zoom", 100);
		return (zoom > 0) ? zoom : 100;
	}

	/**
	 * Computes the zoom that fits the game field into the visible part of the main panel.
	 */
	public void setZoomFitToWindow() {
		final MainPanel panel = getFrame().getMainPanel();
		if (panel != null) {
			final GameConfig config = GameManager.getInstance().getGameConfig();
			final Dimension size = panel.getViewport().getExtentSize();
			// Integer division rounds down, so the field at this zoom never exceeds the viewport.
			// For example, an extent of 800 x 600 and a field of 400 x 400 give min(200, 150) =
			// 150.
			final int zoom = Math.min(size.width * 100 / config.getFieldWidth(), size.height * 100 / config.getFieldHeight());
			// A zoom of 0 (a viewport too small for 1 percent of the field) is ignored; the view
			// is refreshed only when the fit zoom changes.
			if (zoom > 0 && zoom != fitZoom) {
				fitZoom = zoom;
				getFrame().actualizeZoom();
			}
		}
	}

	public void onAction(String id, ActionEvent e) {
		// The base menu handles the item first, and the branches below read the option afterwards.
		super.onAction(id, e);
		if (id.equals("zoom"))
			getFrame().actualizeZoom();
		else if (id.equals("zoom.fitwindow")) {
			// Clearing the fit zoom forces a fresh computation, because setZoomFitToWindow
			// refreshes only on a changed value.
			fitZoom = 0;
			if (HGBaseConfig.getBoolean("zoom.fitwindow"))
				setZoomFitToWindow();
			else
				getFrame().actualizeZoom();
		} else if (id.equals("settings.parts")) {
			// The game panel is repainted only on OK and only once it exists.
			if (new NewGameDialog(getFrame()).show() && getFrame().getGamePanel() != null)
				getFrame().getGamePanel().repaint();
		} else if (id.equals("settings.network"))
			new NetworkDlg(getFrame()).show();
		else if (id.equals("game.statistics"))
			getGameDialogs().showStatistics(getFrame());
		else if (id.equals("help.instructions"))
			getGameDialogs().showGameInstructions(getFrame());
		else if (id.equals("help.fenlalin"))
			FenlalinAboutDlg.show(getFrame());
	}

	private GameDialogs getGameDialogs() {
		return GameDialogFactory.getInstance().createGameDialogs();
	}
}
