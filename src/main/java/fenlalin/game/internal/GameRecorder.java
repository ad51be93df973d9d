package fenlalin.game.internal;

import hgb.gui.HGBaseDialog;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseLog;
import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseText;
import hgb.lib.xml.HGBaseXMLTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import fenlalin.MainFrame;
import fenlalin.game.GamePlayer;
import fenlalin.game.GameState;
import fenlalin.game.MoveInformation;
import fenlalin.game.completed.GameManager;

/**
 * This class contains methods to record a game in-process and load moves or states from a saved
 * game for debugging/demonstration purposes.
 *
 * This class is implemented as a Singleton.
 *
 */
public class GameRecorder {
	/**
	 * The filename prefix for the recorded game.
	 */
	public static final String FILE_NAME_RECORD_GAME = "recordgame";

	/**
	 * The filename prefix for the recorded move.
	 */
	public static final String FILE_NAME_RECORD_MOVES = "recordmoves";

	/**
	 * The filename prefix for the recorded states.
	 */
	public static final String FILE_NAME_RECORD_STATES = "recordstates";

	/**
	 * The default file extension for the recorded states and game.
	 */
	public static final String DEFAULT_RECORD_EXTENSION = "log";

	private static GameRecorder gameRec = new GameRecorder();

	private final File fileGame;
	private final File fileMoves;
	private final File fileStates;

	private OutputStream outStreamMoves;
	private boolean recording;

	private boolean debugging;
	private BufferedReader inputDebugging;

	private Document nextStatesDoc;

	private Element nextStatesRoot;
	private int nextStatesIndex;

	private GameRecorder() {
		// The game file takes the first configured extension, e.g. "abc;xyz" gives recordgame.abc,
		// and an empty setting gives recordgame.log. Moves and states files always use .log.
		final String[] gameExtensions = HGBaseSettings.get("fileExtensions").split(";");
		final String gameExtension = ((gameExtensions.length > 0) && (gameExtensions[0].length() > 0))
			? gameExtensions[0] : DEFAULT_RECORD_EXTENSION;

		this.fileGame = new File(FILE_NAME_RECORD_GAME + '.' + gameExtension);
		this.fileMoves = new File(FILE_NAME_RECORD_MOVES + '.' + DEFAULT_RECORD_EXTENSION);
		this.fileStates = new File(FILE_NAME_RECORD_STATES + '.' + DEFAULT_RECORD_EXTENSION);
	}

	/**
	 * @return the instance of the GameRecorder.
	 */
	public static GameRecorder getInstance() {
		return gameRec;
	}

	@Override
	protected void finalize() throws Throwable {
		// close/cleanup open streams
		stopRecording();
		stopDebugging();
		super.finalize();
	}

	/**
	 * Stop game recording and close the file streams.
	 */
	public void stopRecording() {
		// The states document is written to disk only here, so a recording that is never stopped
		// leaves no states file.
		if (this.recording && (this.outStreamMoves != null) && (this.nextStatesDoc != null)) {
			try {
				this.outStreamMoves.close();
				HGBaseXMLTools.writeXML(this.nextStatesDoc, this.fileStates.getPath());
			} catch (final IOException e) {
				HGBaseLog.logError(e.getMessage());
			}
		}
		// The fields are reset unconditionally, so the next recordGameState after a restart begins
		// again with the initial game state.
		this.recording = false;
		this.outStreamMoves = null;
		this.nextStatesDoc = null;
		this.nextStatesRoot = null;
	}

	/**
	 * @return true if the game states are recorded to file.
	 */
	public boolean isRecording() {
		return this.recording;
	}

	/**
	 * Stop game debugging and close the recorded moves.
	 */
	public void stopDebugging() {
		this.debugging = false;
		if (this.inputDebugging != null) {
			try {
				this.inputDebugging.close();
			} catch (final IOException e) {
				HGBaseLog.logError(e.getMessage());
			}
			this.inputDebugging = null;
		}
	}

	/**
	 * @return true if the game states are loaded from file.
	 */
	public boolean isDebugging() {
		return this.debugging;
	}

	/**
	 * Start game recording to a file. The recording is started only, if the property
	 * <code>recordgame</code> is set to true in the {@link HGBaseConfig}.
	 */
	public void startRecording() {
		// Closing any running recording first flushes its moves and states before the files are
		// recreated.
		stopRecording();
		if (HGBaseConfig.getBoolean("recordgame")) {
			this.recording = true;
		}
	}

	/**
	 * Record the current game state. This method must be called before next player move.
	 *
	 * @param state the new game state to record
	 */
	public void recordGameState(final GameState state) {
		if (this.recording) {
			// A null moves stream means the initial game has not been written yet. Every later
			// state goes into the states document instead.
			if (this.outStreamMoves == null) {
				// initial game state
				recordInitGameState(state);
			} else {
				// next game state
				recordNextGameState(state);
			}
		} else if (this.debugging) {
			// While debugging, the first call only loads the states file and applies nothing.
			// States are loaded from the second call on, mirroring how recording writes the full
			// game first.
			if (this.nextStatesRoot == null) {
				// initial next game states
				debugInitNextGameStates();
			} else {
				// next game state
				debugLoadNextGameState(state);
			}
		}
	}

	/**
	 * Runs on the first recorded state only. It writes the full saved game marked with
	 * record="true", then opens the moves file. If saveGame returns nonzero, nothing is set, so
	 * outStreamMoves stays null and the next call tries this initialisation again.
	 */
	private void recordInitGameState(final GameState state) {
		try {
			// save initial game state
			final Document doc = HGBaseXMLTools.createDocument();
			if (GameManager.getInstance().saveGame(doc) == 0) {
				// save next states to document
				this.nextStatesDoc = HGBaseXMLTools.createDocument();
				this.nextStatesRoot = this.nextStatesDoc.createElement("gamestates");
				this.nextStatesDoc.appendChild(this.nextStatesRoot);
				this.nextStatesIndex = 0;

				// set recording attribute in saved game and write to file
				final Element root = (Element) doc.getFirstChild();
				root.setAttribute("record", Boolean.toString(true));
				HGBaseXMLTools.writeXML(doc, this.fileGame.getPath());

				this.fileMoves.delete();
				// Recording continues only if the fresh moves file could be created. Otherwise it
				// switches off and the stream stays null.
				this.recording = this.fileMoves.createNewFile();
				if (this.recording) {
					this.outStreamMoves = new FileOutputStream(this.fileMoves);
				}
			}
		} catch (final IOException e) {
			HGBaseLog.logError(e.getMessage());
			stopRecording();
		}
	}

	private void recordNextGameState(final GameState state) {
		if (this.nextStatesRoot != null) {
			// Elements are named state0, state1, and so on in recording order.
			// debugLoadNextGameState looks them up by the same names, so both indexes must advance
			// in step.
			final Element stateRoot = this.nextStatesDoc.createElement("state" + this.nextStatesIndex);
			if (state.save(this.nextStatesDoc, stateRoot) == 0) {
				this.nextStatesRoot.appendChild(stateRoot);
				this.nextStatesIndex++;
			} else {
				stopRecording();
			}
		}
	}

	private void debugInitNextGameStates() {
		// If the states file cannot be read, debugging stops right away.
		this.nextStatesRoot = HGBaseXMLTools.readXML(this.fileStates.getPath());
		if (this.nextStatesRoot == null) {
			stopDebugging();
		} else {
			this.nextStatesIndex = 0;
		}
	}

	private void debugLoadNextGameState(final GameState state) {
		if (this.nextStatesRoot != null) {
			final NodeList list = this.nextStatesRoot.getElementsByTagName("state" + this.nextStatesIndex);
			// If there is no element, or more than one, with the expected name, nothing is loaded
			// and the index does not advance.
			if (list.getLength() == 1) {
				final Node nextState = list.item(0);
				final int ret = state.load(nextState);
				if (ret == 0) {
					this.nextStatesIndex++;
				} else {
					// show error and stop execution
					final MainFrame frame = GameManager.getInstance().getMainFrame();
					HGBaseDialog.printError(ret, frame);
					stopDebugging();
					GameManager.getInstance().getGameEngine().stopGame();
				}
			}
		}
	}

	/**
	 * Record the next selected move (move association).
	 *
	 * @param state the current game state
	 * @param move the move for the game state to record
	 */
	public void recordNextMove(final GameState state, final MoveInformation move) {
		if (this.recording && (this.outStreamMoves != null)) {
			try {
				// One move per line, newline-terminated, matching the readLine in
				// getNextRecordedMove.
				final String data = state.toNetworkStringMove(move) + '\n';
				this.outStreamMoves.write(data.getBytes());
			} catch (final IOException e) {
				HGBaseLog.logError(e.getMessage());
				stopRecording();
			}
		}
	}

	/**
	 * Initialize the beginning and starts for a recorded game. If the saved game was recorded, the
	 * recorded moves are opened for debugging.
	 *
	 * @param gameStateRoot the root saved game state
	 * @return true if the game was recorded and its moves could be opened, else false
	 */
	public boolean initRecordedGame(final Node gameStateRoot) {
		// Any attribute value other than "true" (case-insensitive) counts as not recorded.
		if (Boolean.valueOf(HGBaseXMLTools.getAttributeValue(gameStateRoot, "record")).booleanValue()) {
			// game recorded, show unsaved filename
			final MainFrame frame = GameManager.getInstance().getMainFrame();
			frame.setFile(new File(""));
			frame.setTitle();

			// open recorded moves in debug mode
			try {
				this.inputDebugging = new BufferedReader(new InputStreamReader(new FileInputStream(this.fileMoves)));
				this.debugging = true;

				return true;
			} catch (final FileNotFoundException e) {
				HGBaseLog.logError(e.getMessage());
				stopDebugging();
			}
		} else {
			stopDebugging();
		}
		return false;
	}

	/**
	 * Load and return the next move (move association).
	 *
	 * @param state the current game state
	 * @param player the player that selects the move
	 * @return the next selected move by the player
	 */
	public MoveInformation getNextRecordedMove(final GameState state, final GamePlayer player) {
		if (this.debugging) {
			try {
				final GameManager gm = GameManager.getInstance();
				String data = this.inputDebugging.readLine();
				// An empty line or end of file ends debugging through the stopDebugging below.
				if ((data != null) && (data.length() > 0)) {
					final MoveInformation nextMove = state.fromNetworkStringMove(data);
					if (gm.getGameRules().isValidMove(nextMove, state)) {
						final String title = HGBaseText.getText("dlg.debugnextmovetitle");
						final String[] message = new String[3];
						message[0] = HGBaseText.getText("dlg.askdebugnextmove");
						message[1] = HGBaseText.getText("dlg.debugplayer") + player;
						message[2] = HGBaseText.getText("dlg.debugmove") + nextMove;
						// Answering no also ends debugging, and null is returned.
						if (HGBaseDialog.showConfirmDialog(gm.getMainFrame(), message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
							return nextMove;
						}
					} else {
						HGBaseDialog.printError("dlg.debuginvalidmove", gm.getMainFrame());
					}
				}
			} catch (final IOException e) {
				HGBaseLog.logError(e.getMessage());
			}
		}
		stopDebugging();
		return null;
	}
}
