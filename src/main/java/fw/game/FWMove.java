package fw.game;

import fenlalin.lib.AiMoveInformation;

/**
 * A move in the Four Wins game.
 */
public class FWMove extends AiMoveInformation {
	//
	// Attributes
	//
	/** the column where the move is made */
	private int column;
	
	//
	// Constructors
	//
	public FWMove(int column) {
		// set the column
		this.column = column;
	}
	
	//
	// Info getter methods
	//
	/**
	 * Get the column of the move.
	 * 
	 * @return the column
	 */
	public int getColumn() {
		return this.column;
	}

	//
	// Overriding methods
	//
	public Object clone() {
		// Returns a new move for the same column.
		return new FWMove(this.getColumn());
	}
	
	/**
	 * Returns only the column number, e.g. "3".
	 */
	public String toString() {
		// print the current column on the screen
		return String.valueOf(this.getColumn());
	}
}
