package fenlalin.game.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import fenlalin.game.GamePlayer;

/**
 * The results of the games finished in this run: games played and won per player name.
 */
public class GameStatistics {

	/**
	 * Insertion order is kept, so getPlayerNames lists players in the order of their first
	 * finished game.
	 */
	private final Map played = new LinkedHashMap();
	private final Map won = new LinkedHashMap();

	/**
	 * Adds a finished game.
	 *
	 * @param players the players of the game
	 * @param ranks their ranks; rank 1 has won, a draw has no rank 1
	 */
	public void addGame(GamePlayer[] players, int[] ranks) {
		for (int i = 0; i < players.length; i++) {
			final String name = players[i].getName();
			// Players are keyed by name, so two players with the same name share one entry.
			played.put(name, Integer.valueOf(getPlayed(name) + 1));
			// ranks must be at least as long as players; a draw, which has no rank 1, counts as
			// played but not as won.
			won.put(name, Integer.valueOf(getWon(name) + ((ranks[i] == 1) ? 1 : 0)));
		}
	}

	public String[] getPlayerNames() {
		return (String[]) played.keySet().toArray(new String[played.size()]);
	}

	public int getPlayed(String name) {
		final Integer n = (Integer) played.get(name);
		// A name without a finished game counts as 0.
		return (n == null) ? 0 : n.intValue();
	}

	public int getWon(String name) {
		final Integer n = (Integer) won.get(name);
		return (n == null) ? 0 : n.intValue();
	}
}
