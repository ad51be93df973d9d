package fenlalin.lib;

import fenlalin.game.GamePlayer;
import fenlalin.game.completed.GameEngine;
import fenlalin.net.NetworkConnection;

/**
 * Helpers for players.
 */
public class PlayerUtil {

	private PlayerUtil() {
	}

	/**
	 * @return true if a round is running and its current player is a local human, who moves
	 *         through the game panel
	 */
	public static boolean isHumanPlaying(GameEngine engine) {
		if (engine == null || !engine.isActiveRound())
			return false;
		final GamePlayer player = engine.getCurrentPlayer();
		// The exact class is required, so any subclass of GamePlayer is not counted as human;
		// network peers are excluded by their player type.
		return (player != null) && (player.getClass() == GamePlayer.class)
				&& !NetworkConnection.PLAYER_TYPE.equals(player.getPlayerType());
	}
}
