package fenlalin.game.completed;

import javax.swing.SwingUtilities;

import fenlalin.MainFrame;
import fenlalin.game.GamePlayer;
import fenlalin.game.GameRules;
import fenlalin.game.GameState;
import fenlalin.game.MoveInformation;
import fenlalin.game.internal.GameRecorder;
import fenlalin.gui.internal.GameDialogFactory;
import fenlalin.lib.SimpleStatusBar;
import fenlalin.net.NetworkConnection;

/**
 * Runs a game: starts games, rounds and turns, asks the players for their moves, takes the valid
 * moves, scores and ends rounds and the game.
 */
public class GameEngine {

	private final GameManager manager;
	/**
	 * Empty rather than null, so the loops and lookups work before the first game.
	 */
	private GamePlayer[] players = new GamePlayer[0];
	private GamePlayer currentPlayer;
	private int currentMove;
	private int currentTurn;
	private boolean activeGame;
	private boolean activeRound;
	/** the connection to the peer of a network game, else null */
	private NetworkConnection network;

	GameEngine(GameManager manager) {
		this.manager = manager;
	}

	public GameManager getGameManager() {
		return manager;
	}

	public MainFrame getMainFrame() {
		return manager.getMainFrame();
	}

	private GameState getState() {
		return manager.getGameState();
	}

	private GameRules getRules() {
		return manager.getGameRules();
	}

	/**
	 * @return the index of the player in this game, or -1
	 */
	public int getIndexOfPlayer(GamePlayer player) {
		for (int i = 0; i < players.length; i++)
			if (players[i] == player)
				return i;
		return -1;
	}

	/**
	 * @return the player with the index, or null outside the players
	 */
	public GamePlayer getPlayerWithIndex(int index) {
		return (index >= 0 && index < players.length) ? players[index] : null;
	}

	/**
	 * @param backwards true for the player before, false for the player after the given one
	 */
	public GamePlayer getNextPlayer(GamePlayer player, boolean backwards) {
		// A player not in the game counts as index -1, so forwards gives the first player. With 3
		// players, index 0 backwards gives (-1 + 3) % 3 = 2.
		if (players.length == 0)
			return null;
		final int index = getIndexOfPlayer(player) + (backwards ? -1 : 1);
		return players[(index + players.length) % players.length];
	}

	public GamePlayer getCurrentPlayer() {
		return currentPlayer;
	}

	/**
	 * @return the number of moves made in the current turn
	 */
	public int getCurrentMove() {
		return currentMove;
	}

	/**
	 * @return the current turn of the round, starting with 1
	 */
	public int getCurrentTurn() {
		return currentTurn;
	}

	public int getNumberPlayers() {
		return players.length;
	}

	/**
	 * @return the players of the game, ordered by their index
	 */
	public GamePlayer[] getActivePlayers() {
		return players.clone();
	}

	public boolean isActiveGame() {
		return activeGame;
	}

	public boolean isActiveRound() {
		return activeRound;
	}

	/**
	 * Starts a new game; with a connection, the moves of the players of type
	 * {@link NetworkConnection#PLAYER_TYPE} come from the peer, the others' go to it.
	 */
	void startGame(GamePlayer[] newPlayers, NetworkConnection connection) {
		// Any other connection is closed before the new players are set; the given one is kept.
		stopGame(connection);
		players = newPlayers.clone();
		// All three scores start at 0; startRound and startTurn clear the round and turn scores
		// again.
		clearScores(GamePlayer.SCORE_TURN | GamePlayer.SCORE_ROUND | GamePlayer.SCORE_GAME);
		activeGame = true;
		// resetGame runs before startRound, so resetRound sees a fresh game.
		getState().resetGame(this);
		GameRecorder.getInstance().startRecording();
		startRound();
	}

	/**
	 * Goes on with a loaded game whose state is already set.
	 */
	void resumeGame(GamePlayer[] newPlayers, int playerIndex, int turn, int move) {
		players = newPlayers.clone();
		currentPlayer = getPlayerWithIndex(playerIndex);
		currentTurn = turn;
		currentMove = move;
		// A loaded game that is finished, or whose current index matches no player, stays inactive
		// and asks no one.
		activeGame = activeRound = (currentPlayer != null) && !getRules().isGameFinished(getState());
		actualizeView();
		if (activeRound)
			askPlayer();
	}

	/**
	 * Stops the running game; its players stop playing.
	 */
	public void stopGame() {
		stopGame(null);
	}

	/**
	 * Stops the running game and keeps the connection to the peer for the next game (or null);
	 * a former connection is closed.
	 */
	void stopGame(NetworkConnection keep) {
		// Stopping with the held connection keeps it open.
		if (network != keep)
			stopNetwork();
		network = keep;
		activeGame = false;
		activeRound = false;
		getState().stopGame();
		GameRecorder.getInstance().stopRecording();
		GameRecorder.getInstance().stopDebugging();
		actualizeView();
	}

	private void startRound() {
		clearScores(GamePlayer.SCORE_ROUND);
		getState().resetRound(this);
		activeRound = true;
		currentTurn = 1;
		currentPlayer = getRules().getStartPlayer(getState());
		startTurn();
		// The view shows the new round before the start player is asked.
		actualizeView();
		askPlayer();
	}

	private void startTurn() {
		clearScores(GamePlayer.SCORE_TURN);
		currentMove = 0;
		getState().resetTurn(this);
	}

	private void clearScores(int types) {
		for (int i = 0; i < players.length; i++)
			players[i].clearScore(types);
	}

	/**
	 * Asks the current player for its move; a replayed game offers the recorded move first.
	 */
	private void askPlayer() {
		final GameRecorder recorder = GameRecorder.getInstance();
		recorder.recordGameState(getState());
		// In a replay the move is tried later on the event thread. By then the game may have moved
		// on or stopped, so the same player and an active round are checked again; a missing or
		// rejected recorded move falls back to the player.
		if (recorder.isDebugging()) {
			final GamePlayer player = currentPlayer;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (player == currentPlayer && activeRound) {
						final MoveInformation move = recorder.getNextRecordedMove(getState(), player);
						if (move == null || !performMove(player, move))
							player.considerMove();
					}
				}
			});
		} else
			currentPlayer.considerMove();
	}

	/**
	 * Takes the move of the player, if it is the current player's valid move and the state is
	 * not busy, and goes on with the game.
	 *
	 * @return true if the move was made
	 */
	public synchronized boolean performMove(GamePlayer player, MoveInformation move) {
		final GameState state = getState();
		final GameRules rules = getRules();
		// Checks run before any change, so a rejected move leaves the game, the network and the
		// recording untouched.
		if (!activeRound || player != currentPlayer || move == null || state.isBusy() || !rules.isValidMove(move, state))
			return false;
		// Only moves of local players go to the peer; the peer's own moves arrive as MOVE lines
		// and are not sent back.
		if (network != null && !NetworkConnection.PLAYER_TYPE.equals(player.getPlayerType()))
			network.send("MOVE " + state.toNetworkStringMove(move));
		GameRecorder.getInstance().recordNextMove(state, move);
		state.changeState(player, move, this);
		currentMove++;
		getMainFrame().setChanged(true);
		if (rules.isRoundFinished(state)) {
			rules.doScoring(getActivePlayers(), state);
			activeRound = false;
			if (rules.isGameFinished(state)) {
				activeGame = false;
				// The connection closes as soon as the game is over, before the statistics are
				// added.
				stopNetwork();
				GameRecorder.getInstance().stopRecording();
				manager.getGameStatistics().addGame(getActivePlayers(), rules.getGameRanking(getActivePlayers()));
				afterMove(state);
				// Deferred, so the game info dialog shows after this move has returned and the
				// panel is repainted.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						GameDialogFactory.getInstance().createGameDialogs().showGameInfo(getState(), GameEngine.this, getRules());
					}
				});
			} else {
				afterMove(state);
				// The next round starts right away within the same call.
				startRound();
			}
			return true;
		}
		// The next player is asked for before a finished turn resets the state.
		final GamePlayer next = rules.getNextPlayer(state);
		if (rules.isTurnFinished(state)) {
			currentTurn++;
			startTurn();
		}
		// Set after startTurn, so resetTurn still sees the player who has just moved.
		currentPlayer = next;
		afterMove(state);
		askPlayer();
		return true;
	}

	NetworkConnection getNetworkConnection() {
		return network;
	}

	private void stopNetwork() {
		if (network != null)
			network.close();
		network = null;
	}

	private void afterMove(GameState state) {
		if (getMainFrame().getStatusBar() instanceof SimpleStatusBar)
			((SimpleStatusBar) getMainFrame().getStatusBar()).gameStateAfterMove(state, this);
		if (getMainFrame().getGamePanel() != null)
			getMainFrame().getGamePanel().repaint();
	}

	private void actualizeView() {
		if (getMainFrame().getStatusBar() != null)
			getMainFrame().getStatusBar().actualizeText();
		if (getMainFrame().getGamePanel() != null)
			getMainFrame().getGamePanel().repaint();
	}
}
