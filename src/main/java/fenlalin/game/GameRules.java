package fenlalin.game;

import fenlalin.game.completed.GameConfig;
import fenlalin.game.completed.GameEngine;
import fenlalin.game.completed.GameManager;

/**
 * The rules of a game: who starts, who is next, when turns, rounds and the game end, the scoring
 * and which moves are valid.
 */
public abstract class GameRules {

	public GameConfig getGameConfig() {
		return GameManager.getInstance().getGameConfig();
	}

	public GameEngine getGameEngine() {
		return GameManager.getInstance().getGameEngine();
	}

	public abstract GamePlayer getStartPlayer(GameState gameState);

	/**
	 * The engine asks for this after the move has changed the state, and before a finished turn is
	 * reset.
	 */
	public abstract GamePlayer getNextPlayer(GameState gameState);

	/**
	 * Asked only when the round is not finished.
	 */
	public abstract boolean isTurnFinished(GameState gameState);

	public abstract boolean isRoundFinished(GameState gameState);

	public abstract boolean isGameFinished(GameState gameState);

	/**
	 * @param playerToScore the players ordered by their index
	 */
	public abstract void doScoring(GamePlayer[] playerToScore, GameState gameState);

	public abstract boolean isValidMove(MoveInformation move, GameState gameState);

	/**
	 * Ranks the players by their game score: 1 is the best, equal scores share a rank and the
	 * next rank counts the players before it (scores 5, 5, 3 give ranks 1, 1, 3).
	 */
	public int[] getGameRanking(GamePlayer[] playerToRank) {
		// A rank is 1 plus the number of players with a strictly higher game score.
		final int[] ranks = new int[playerToRank.length];
		for (int i = 0; i < ranks.length; i++) {
			ranks[i] = 1;
			for (int j = 0; j < ranks.length; j++)
				if (playerToRank[j].getScore(GamePlayer.SCORE_GAME) > playerToRank[i].getScore(GamePlayer.SCORE_GAME))
					ranks[i]++;
		}
		return ranks;
	}
}
