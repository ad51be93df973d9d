package fenlalin.lib;

import fenlalin.game.GamePlayer;
import fenlalin.game.GameRules;
import fenlalin.game.GameState;
import fenlalin.game.completed.GameEngine;

/**
 * Search algorithms for computer players.
 */
public class AiAlgorithms {

	private AiAlgorithms() {
	}

	/**
	 * Alpha-beta search over clones of the current state. The player moves first; the states are
	 * evaluated from its point of view.
	 *
	 * @param depth the number of moves to look ahead, at least 1
	 * @param player the player to move, which evaluates the states
	 * @return the best valid move, or null if there is none
	 */
	public static AiMoveInformation getMaxMoveAB(int depth, GamePlayer player) {
		// The player must implement AiMoveEvaluator, or this cast throws ClassCastException.
		final AiMoveEvaluator evaluator = (AiMoveEvaluator) player;
		final GameState state = player.getGameState();
		final GameRules rules = player.getGameEngine().getGameManager().getGameRules();
		final AiMoveInformation[] moves = evaluator.generateMoves(player, state, rules);
		AiMoveInformation best = null;
		long alpha = Long.MIN_VALUE;
		for (int i = 0; i < moves.length; i++) {
			if (!rules.isValidMove(moves[i], state))
				continue;
			// A depth below 1 is treated as 1. Each root move is searched with the best value so
			// far as alpha and no upper bound.
			final long value = search(player, player, moves[i], state, Math.max(depth, 1) - 1, 1, alpha, Long.MAX_VALUE);
			// The first valid move is taken even at Long.MIN_VALUE. After that only a strictly
			// greater value replaces it, so ties keep the earlier move.
			if (best == null || value > alpha) {
				alpha = value;
				best = moves[i];
			}
		}
		return best;
	}

	/**
	 * @return the value of the state after mover made the move
	 */
	private static long search(GamePlayer root, GamePlayer mover, AiMoveInformation move, GameState state,
			int depth, int step, long alpha, long beta) {
		final AiMoveEvaluator evaluator = (AiMoveEvaluator) root;
		final GameEngine engine = root.getGameEngine();
		final GameRules rules = engine.getGameManager().getGameRules();
		// The move is played on a clone, so the caller's state is never changed.
		final GameState next = (GameState) state.clone();
		next.changeState(mover, move, engine);
		// step counts the moves from the root, 1 for the root's own move, and is passed to the
		// evaluator.
		if (depth <= 0 || rules.isGameFinished(next))
			return evaluator.evaluateState(step, root, move, next, rules);
		final GamePlayer nextPlayer = evaluator.getNextPlayer(mover, move, next, rules);
		// Only the root player's turns maximize. Every other player minimizes, so all opponents
		// act as one.
		final boolean maximize = (nextPlayer == root);
		final AiMoveInformation[] moves = evaluator.generateMoves(nextPlayer, next, rules);
		boolean found = false;
		// The loop stops as soon as alpha reaches beta, because the remaining moves cannot change
		// the result.
		for (int i = 0; i < moves.length && alpha < beta; i++) {
			if (!rules.isValidMove(moves[i], next))
				continue;
			found = true;
			final long value = search(root, nextPlayer, moves[i], next, depth - 1, step + 1, alpha, beta);
			if (maximize)
				alpha = Math.max(alpha, value);
			else
				beta = Math.min(beta, value);
		}
		// A position with no valid move is evaluated as a leaf.
		if (!found)
			return evaluator.evaluateState(step, root, move, next, rules);
		return maximize ? alpha : beta;
	}
}
