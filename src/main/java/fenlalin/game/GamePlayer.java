package fenlalin.game;

import javax.swing.ImageIcon;

import fenlalin.game.completed.GameEngine;
import fenlalin.game.completed.GameManager;

/**
 * A player of the game. This class itself is a local human player: it does nothing in
 * {@link #considerMove()}, the game panel makes its moves. Computer players override it.
 */
public class GamePlayer {

	/** Score type of the current turn. */
	public static final int SCORE_TURN = 1;
	/** Score type of the current round. */
	public static final int SCORE_ROUND = 2;
	/** Score type of the whole game. */
	public static final int SCORE_GAME = 4;

	private final String playerType;
	private final String playerName;
	private final ImageIcon playerImage;
	private final String pieceColor;
	/**
	 * scores[i] holds the score type 1 << i: index 0 turn, 1 round, 2 game.
	 */
	private final int[] scores = new int[3];

	public GamePlayer(String playerType, String playerName, ImageIcon playerImage, String pieceColor) {
		this.playerType = playerType;
		this.playerName = playerName;
		this.playerImage = playerImage;
		this.pieceColor = pieceColor;
	}

	public String getPlayerType() {
		return playerType;
	}

	public String getName() {
		return playerName;
	}

	public String getPieceColor() {
		return pieceColor;
	}

	public String toString() {
		return getName();
	}

	/**
	 * @param type one of the score types 1 (turn), 2 (round) or 4 (game)
	 */
	public int getScore(int type) {
		// Exactly one bit must be set. A combined mask such as 3, or an unknown type, gives 0.
		for (int i = 0; i < scores.length; i++)
			if (type == (1 << i))
				return scores[i];
		return 0;
	}

	/**
	 * Adds the points to each score whose bit is set in types.
	 */
	public void addScore(int points, int types) {
		// Several types can be added at once: types 6 adds the points to the round and game
		// scores. Bits above 4 are ignored.
		for (int i = 0; i < scores.length; i++)
			if ((types & (1 << i)) != 0)
				scores[i] += points;
	}

	/**
	 * Clears each score whose bit is set in types.
	 */
	public void clearScore(int types) {
		for (int i = 0; i < scores.length; i++)
			if ((types & (1 << i)) != 0)
				scores[i] = 0;
	}

	/**
	 * Called by the engine when it is this player's move. A human player waits for the panel.
	 */
	public void considerMove() {
	}

	/**
	 * Hands the move to the engine.
	 *
	 * @return true if the engine took the move
	 */
	public boolean performMove(MoveInformation move) {
		// The engine returns false unless this player is current and the move is valid.
		return getGameEngine().performMove(this, move);
	}

	/**
	 * @return true while this player takes part in the running round
	 */
	public boolean isPlaying() {
		final GameEngine engine = getGameEngine();
		// False between rounds and for a player the engine does not hold.
		return engine.isActiveRound() && (engine.getIndexOfPlayer(this) >= 0);
	}

	public GameEngine getGameEngine() {
		return GameManager.getInstance().getGameEngine();
	}

	public GameState getGameState() {
		return GameManager.getInstance().getGameState();
	}
}
