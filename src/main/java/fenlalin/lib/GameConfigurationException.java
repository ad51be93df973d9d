package fenlalin.lib;

/**
 * Thrown when the configuration to start a game is insufficient.
 */
public class GameConfigurationException extends Exception {

	/**
	 * A fixed id keeps serialized instances readable across rebuilds of this class.
	 */
	private static final long serialVersionUID = 854371090L;

	public GameConfigurationException(String message) {
		super(message);
	}
}
