package fenlalin.lib;

import fenlalin.game.GamePlayer;
import fenlalin.game.GameRules;
import fenlalin.game.GameState;

/**
 * What a computer player offers to the AI algorithms.
 */
public interface AiMoveEvaluator {

	/**
	 * @return the moves the player could make in the state (invalid ones are filtered out)
	 */
	public AiMoveInformation[] generateMoves(GamePlayer player, GameState gameState, GameRules gameRules);

	/**
	 * @param step the number of moves from the root of the search, at least 1
	 * @return the value of the state for the player; higher is better
	 */
	public long evaluateState(int step, GamePlayer player, AiMoveInformation move, GameState gameState,
			GameRules gameRules);

	/**
	 * @return the player who moves after the player made the move
	 */
	public GamePlayer getNextPlayer(GamePlayer player, AiMoveInformation move, GameState gameState,
			GameRules gameRules);
}
