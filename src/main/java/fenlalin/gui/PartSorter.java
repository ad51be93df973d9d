package fenlalin.gui;

/**
 * Interface für die Methode um die Parts in einem Stapel zu sortieren.
 */
public interface PartSorter {

	/**
	 * The arguments are plain Object, so implementations cast them themselves.
	 */
	public int compareParts(Object part1, Object part2);

}
