package fenlalin;

import hgb.gui.HGBaseFrame;
import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseSound;
import hgb.lib.HGBaseTools;
import hgb.lib.xml.HGBaseXMLTools;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import fenlalin.game.completed.GameConfig;
import fenlalin.game.completed.GameManager;
import fenlalin.gui.GamePanel;
import fenlalin.gui.NewGameDialog;
import fenlalin.gui.internal.FenlalinWelcome;
import fenlalin.gui.internal.GameDialogFactory;
import fenlalin.lib.GameConfigurationException;
import fenlalin.net.NetworkConnection;

/**
 * The main frame of a game. Its file hooks start a new game, open, save and close games.
 */
public class MainFrame extends HGBaseFrame {

	private static final long serialVersionUID = 854371093L;

	private MainPanel mainPanel;
	private GamePanel gamePanel;

	/**
	 * Reads the settings and the game config and sets up the game manager, engine, state and
	 * rules.
	 *
	 * @throws GameConfigurationException if the configuration to start the game is insufficient
	 */
	public MainFrame(String settingsFile) throws GameConfigurationException {
		// The base frame gets the settings file before the game manager starts, because init reads
		// the setting fileGameConfig.
		super(settingsFile);
		GameManager.getInstance().init(this);
	}

	/**
	 * Shows the main panel with the game panel in its scroll pane, and ends the welcome window.
	 */
	public void setPanels(MainPanel mainPanel, GamePanel gamePanel) {
		this.mainPanel = mainPanel;
		this.gamePanel = gamePanel;
		mainPanel.getViewport().setView(gamePanel);
		// The game panel is assigned before this call, so the zoom sizes it before the main panel
		// is laid out.
		actualizeZoom();
		setPanel(mainPanel);
		// The welcome window closes only once the game panels are shown.
		FenlalinWelcome.getInstance().dispose();
		gamePanel.requestFocusInWindow();
	}

	public MainPanel getMainPanel() {
		return mainPanel;
	}

	public GamePanel getGamePanel() {
		return gamePanel;
	}

	/**
	 * Sizes the game panel to the game field at the current zoom.
	 */
	void actualizeZoom() {
		// Until setPanels has run there is no game panel, and a zoom change only updates the
		// status bar.
		if (gamePanel != null) {
			final GameConfig config = GameManager.getInstance().getGameConfig();
			// The scroll pane uses this preferred size, so a field larger than the viewport gets
			// scroll bars; revalidate lays the panel out again.
			gamePanel.setPreferredSize(new Dimension(gamePanel.transform(config.getFieldWidth()),
					gamePanel.transform(config.getFieldHeight())));
			gamePanel.revalidate();
			gamePanel.repaint();
		}
		if (getStatusBar() != null)
			getStatusBar().actualizeText();
	}

	/**
	 * Plays the sound file that the setting names.
	 */
	public void playAudio(String settingsKey) {
		final String file = HGBaseSettings.get(settingsKey);
		// A key without a setting plays nothing.
		if (file != null)
			HGBaseSound.playAudio(file);
	}

	/**
	 * Shows the new game dialog; OK starts the game.
	 */
	public int onFileNew() {
		final NewGameDialog dlg = GameDialogFactory.getInstance().createNewDialog(this);
		// Without a dialog nothing is shown and the error code is returned.
		if (dlg == null)
			return -10712;
		// A cancelled dialog returns NO_VALUE rather than an error code.
		if (!dlg.show())
			return HGBaseTools.NO_VALUE;
		final NetworkConnection connection = dlg.getNetworkConnection();
		// A network game only sets up the connection and returns 0; the game starts when the peer
		// answers.
		final int err = (connection == null) ? GameManager.getInstance().startGame(dlg.getPlayerNames(), dlg.getPlayerTypes())
				: GameManager.getInstance().startNetworkGame(dlg.getPlayerNames(), dlg.getPlayerTypes(), connection);
		// The game panel gets the focus back after the dialog has closed.
		gamePanel.requestFocusInWindow();
		return err;
	}

	public int onFileClose() {
		// Stopping without a connection to keep also closes a network game.
		GameManager.getInstance().getGameEngine().stopGame();
		return 0;
	}

	public int onFileSave(File file) {
		final Document doc = HGBaseXMLTools.createDocument();
		// A state that cannot be saved writes no file.
		final int err = GameManager.getInstance().saveGame(doc);
		if (err != 0)
			return err;
		try {
			HGBaseXMLTools.writeXML(doc, file.getPath());
			return 0;
		} catch (IOException e) {
			return -10713;
		}
	}

	public int onFileOpen(File file) {
		final Element root = HGBaseXMLTools.readXML(file.getPath());
		// An unreadable file gives the same code that loadGame returns for bad content.
		if (root == null)
			return -10706;
		return GameManager.getInstance().loadGame(root);
	}
}
