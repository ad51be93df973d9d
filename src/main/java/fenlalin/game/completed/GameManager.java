package fenlalin.game.completed;

import hgb.gui.HGBaseDialog;
import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseText;
import hgb.lib.HGBaseTools;
import hgb.lib.xml.HGBaseXMLTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import fenlalin.MainFrame;
import fenlalin.game.GamePlayer;
import fenlalin.game.GameRules;
import fenlalin.game.GameState;
import fenlalin.game.internal.ClassFactory;
import fenlalin.game.internal.GameRecorder;
import fenlalin.game.internal.GameStatistics;
import fenlalin.gui.PartSorter;
import fenlalin.gui.internal.FenlalinWelcome;
import fenlalin.gui.internal.GameDialogFactory;
import fenlalin.lib.GameConfigurationException;
import fenlalin.net.NetworkConnection;

/**
 * Holds the parts of the running game program: main frame, game config, engine, the one state
 * and the rules, and saves and loads games.
 */
public class GameManager {

	/**
	 * The one manager exists from class load; init sets it up.
	 */
	private static GameManager manager = new GameManager();

	private MainFrame mainFrame;
	private GameConfig config;
	private GameEngine engine;
	private GameState state;
	private GameRules rules;
	private final GameStatistics statistics = new GameStatistics();
	private final Map sorters = new HashMap();

	private GameManager() {
	}

	public static GameManager getInstance() {
		return manager;
	}

	/**
	 * Reads the game config named by the setting fileGameConfig, shows the welcome window and
	 * creates the state, rules and engine for the frame.
	 */
	public void init(MainFrame frame) throws GameConfigurationException {
		mainFrame = frame;
		config = GameConfig.getInstance();
		// The config is loaded before the welcome window gets it and before any class name is
		// read.
		config.load(HGBaseSettings.get("fileGameConfig"));
		FenlalinWelcome.getInstance().setGameConfig(config);
		state = createState();
		rules = (GameRules) ClassFactory.createClass(config.getClassName("rules"), GameRules.class, "game rules");
		// If either class is missing, no engine is created.
		if (state == null || rules == null)
			throw new GameConfigurationException("state or rules class could not be created");
		final String dialogs = config.getClassName("dialogs");
		// Without a dialogs class the factory keeps its default.
		if (dialogs != null)
			GameDialogFactory.getInstance().setGameDialogsClass(dialogs);
		engine = new GameEngine(this);
	}

	private GameState createState() {
		return (GameState) ClassFactory.createClass(config.getClassName("state"), GameState.class, "game state");
	}

	public MainFrame getMainFrame() {
		return mainFrame;
	}

	public GameConfig getGameConfig() {
		return config;
	}

	public GameEngine getGameEngine() {
		return engine;
	}

	public GameState getGameState() {
		return state;
	}

	public GameRules getGameRules() {
		return rules;
	}

	public GameStatistics getGameStatistics() {
		return statistics;
	}

	/**
	 * @return the sorter that the game config names for the part type, else null
	 */
	public PartSorter getPartSorter(String partType) {
		if (config == null)
			return null;
		// containsKey is checked, so a null sorter (none named, or not created) is also stored and
		// not created again.
		if (!sorters.containsKey(partType)) {
			final String className = config.getSorterClassName(partType);
			sorters.put(partType, className == null ? null : ClassFactory.createClass(className, PartSorter.class, "part sorter"));
		}
		return (PartSorter) sorters.get(partType);
	}

	/**
	 * Creates a player of the type: a local human for a type without class, else the type's class.
	 *
	 * @return the player, or null if its class could not be created
	 */
	public GamePlayer createPlayer(String playerType, String name, String pieceColor) {
		final String className = config.getPlayerClass(playerType);
		final ImageIcon image = config.getPlayerImage(playerType);
		if (className == null)
			return new GamePlayer(playerType, name, image, pieceColor);
		// The class needs a constructor taking type, name, image and color in this order.
		return (GamePlayer) ClassFactory.createClass(className, GamePlayer.class, "player",
				new Class[] { String.class, String.class, ImageIcon.class, String.class },
				new Object[] { playerType, name, image, pieceColor });
	}

	/**
	 * Starts a new game; player i gets the i-th color of the active piece set.
	 *
	 * @return 0, or -10712 if a player could not be created
	 */
	public int startGame(String[] names, String[] types) {
		return startGame(names, types, null);
	}

	private int startGame(String[] names, String[] types, NetworkConnection connection) {
		final String[] colors = config.getActivePieceSet().getColors();
		final GamePlayer[] players = new GamePlayer[names.length];
		for (int i = 0; i < players.length; i++) {
			// The colors repeat: with 5 players and 4 colors, player 4 gets color 0.
			players[i] = createPlayer(types[i], names[i], colors[i % colors.length]);
			// A player that cannot be created stops before the engine changes, and the running
			// game goes on.
			if (players[i] == null)
				return -10712;
		}
		engine.startGame(players, connection);
		return 0;
	}

	/**
	 * Starts a network game with the peer: a connection that is not started yet serves on the
	 * network port, a connected one joins the server's game. The server's player has index 0, the
	 * client's index 1, the peer's player has the type {@link NetworkConnection#PLAYER_TYPE}. The
	 * lines: the server greets with "GAME name", the client answers "JOIN name", the server sends
	 * "START firstplayer" and both start; then "MOVE move" both ways. A peer that goes away ends
	 * the game with a message.
	 *
	 * @return 0
	 */
	public int startNetworkGame(final String[] names, final String[] types, final NetworkConnection connection) {
		final boolean server = connection.getState() == 0;
		// The engine keeps this connection, so the check in the listener holds until another game
		// replaces it.
		engine.stopGame(connection);
		connection.setListener(new NetworkConnection.Listener() {
			public void received(String line) {
				// Lines from a connection the engine no longer holds are ignored.
				if (engine.getNetworkConnection() != connection)
					return;
				// A null line means the peer has gone.
				if (line == null) {
					engine.stopGame();
					HGBaseDialog.printInfo("msg.networkend", mainFrame);
				} else if (line.startsWith("MOVE ")) {
					final GamePlayer player = engine.getCurrentPlayer();
					// A MOVE counts only while the peer's player is current; performMove rejects
					// an invalid one.
					if (player != null && NetworkConnection.PLAYER_TYPE.equals(player.getPlayerType()))
						engine.performMove(player, state.fromNetworkStringMove(line.substring(5)));
				} else if (server && line.startsWith("JOIN ")) {
					// The client's name fills index 1 of the captured names array, so the array
					// needs at least two entries.
					names[1] = line.substring(5);
					// The server sends its state before starting; the client starts only if that
					// state parses.
					connection.send("START " + state.toNetworkString());
					startGame(names, types, connection);
				} else if (!server && line.startsWith("START ") && state.fromNetworkString(line.substring(6)))
					startGame(names, types, connection);
			}
		});
		if (server) {
			connection.send("GAME " + names[0]);
			connection.startServer(config.getNetworkPort());
		} else
			connection.send("JOIN " + names[1]);
		if (mainFrame.getStatusBar() != null)
			mainFrame.getStatusBar().setText(HGBaseText.getText("status.networkwait"));
		return 0;
	}

	/**
	 * Saves the running game as the document's first child: the players with their types and
	 * scores, whose move it is, the turn and move counts, and the state.
	 *
	 * @return 0 or an error code
	 */
	public int saveGame(Document doc) {
		final Element root = doc.createElement("game");
		doc.appendChild(root);
		// With no current player the index is -1, and the loaded game then stays inactive.
		root.setAttribute("current", String.valueOf(engine.getIndexOfPlayer(engine.getCurrentPlayer())));
		root.setAttribute("turn", String.valueOf(engine.getCurrentTurn()));
		root.setAttribute("move", String.valueOf(engine.getCurrentMove()));
		final GamePlayer[] players = engine.getActivePlayers();
		for (int i = 0; i < players.length; i++) {
			final Element player = doc.createElement("player");
			player.setAttribute("name", players[i].getName());
			player.setAttribute("type", players[i].getPlayerType());
			player.setAttribute("color", players[i].getPieceColor());
			// The scores are saved as "turn round game", e.g. "0 3 12"; loadGame reads them back
			// by position as type 1 << j.
			player.setAttribute("score", players[i].getScore(GamePlayer.SCORE_TURN) + " "
					+ players[i].getScore(GamePlayer.SCORE_ROUND) + " " + players[i].getScore(GamePlayer.SCORE_GAME));
			root.appendChild(player);
		}
		final Element stateElement = doc.createElement("state");
		root.appendChild(stateElement);
		// The state's error code is returned, though the game element is already in the document.
		return state.save(doc, stateElement);
	}

	/**
	 * Loads a game saved by {@link #saveGame(Document)} and goes on with it. A state that does
	 * not load leaves the running game as it was.
	 *
	 * @return 0 or an error code
	 */
	public int loadGame(Element root) {
		final NodeList playerNodes = root.getElementsByTagName("player");
		final NodeList stateNodes = root.getElementsByTagName("state");
		// Exactly one state element must exist anywhere below the root.
		if (playerNodes.getLength() == 0 || stateNodes.getLength() != 1)
			return -10706;
		final Node stateNode = stateNodes.item(0);
		// A fresh state is loaded first, so a broken file returns before the running game is
		// stopped or changed.
		final GameState check = createState();
		try {
			if (check == null || check.load(stateNode) != 0)
				return -10706;
		} catch (NumberFormatException e) { // a word where a number belongs
			return -10706;
		}
		final List players = new ArrayList();
		for (int i = 0; i < playerNodes.getLength(); i++) {
			final Node node = playerNodes.item(i);
			String type = HGBaseXMLTools.getAttributeValue(node, "type");
			// a saved network game has no peer any more: its player is played here
			if (NetworkConnection.PLAYER_TYPE.equals(type))
				type = config.getPlayerTypes()[0];
			final GamePlayer player = createPlayer(type,
					HGBaseXMLTools.getAttributeValue(node, "name"), HGBaseXMLTools.getAttributeValue(node, "color"));
			if (player == null)
				return -10706;
			// String.valueOf turns a missing attribute into text, so split never gets null. At
			// most three counts are read, and values below 0 are stored as 0.
			final String[] scores = String.valueOf(HGBaseXMLTools.getAttributeValue(node, "score")).split(" ");
			for (int j = 0; j < scores.length && j < 3; j++)
				player.addScore(Math.max(0, HGBaseTools.toInt(scores[j])), 1 << j);
			players.add(player);
		}
		// The engine stops only after every player has been created, so a failure above keeps the
		// running game.
		engine.stopGame();
		// Its result is not checked, because the same node has already loaded into the check
		// state.
		state.load(stateNode);
		GameRecorder.getInstance().initRecordedGame(root);
		engine.resumeGame((GamePlayer[]) players.toArray(new GamePlayer[players.size()]),
				HGBaseTools.toInt(HGBaseXMLTools.getAttributeValue(root, "current")),
				HGBaseTools.toInt(HGBaseXMLTools.getAttributeValue(root, "turn")),
				HGBaseTools.toInt(HGBaseXMLTools.getAttributeValue(root, "move")));
		return 0;
	}
}
