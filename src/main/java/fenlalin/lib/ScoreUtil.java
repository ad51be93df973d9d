package fenlalin.lib;

/**
 * Helpers for scores and ranks.
 */
public class ScoreUtil {

	private ScoreUtil() {
	}

	/**
	 * @return how many players have the given rank
	 */
	public static int numberOfRanks(int[] ranks, int rank) {
		int count = 0;
		// Counts ties, e.g. ranks {1, 2, 2, 4} and rank 2 give 2.
		for (int i = 0; i < ranks.length; i++)
			if (ranks[i] == rank)
				count++;
		return count;
	}
}
