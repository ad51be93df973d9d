package fenlalin.game;

/**
 * The information about one move of a player.
 */
public abstract class MoveInformation implements Cloneable {

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen, because the class implements Cloneable; a caller would get null
			// then.
			return null;
		}
	}
}
