package fenlalin.game;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import fenlalin.game.completed.GameEngine;

/**
 * The state of a game: everything that describes the current situation on the board. The engine
 * changes it through {@link #changeState(GamePlayer, MoveInformation, GameEngine)}.
 */
public interface GameState extends Cloneable {

	/**
	 * The engine calls resetGame once per game, then resetRound at each round and resetTurn at
	 * each turn.
	 */
	public void resetGame(GameEngine game);

	public void resetRound(GameEngine game);

	public void resetTurn(GameEngine game);

	/**
	 * The engine calls this only for a valid move of the current player while the state is not
	 * busy.
	 */
	public void changeState(GamePlayer player, MoveInformation move, GameEngine game);

	/**
	 * @return true while the state is in an intermediate state (e.g. an animation), so no
	 *         changeState may be called
	 */
	public boolean isBusy();

	/**
	 * Called on every stop, and also before each new game.
	 */
	public void stopGame();

	public void undoMove(GamePlayer player, MoveInformation move);

	public Object clone();

	/**
	 * @return 0 or an error code
	 */
	public int save(Document doc, Element root);

	/**
	 * @return 0 or an error code
	 */
	public int load(Node node);

	public String toNetworkString();

	/**
	 * On false the client does not start the game.
	 */
	public boolean fromNetworkString(String data);

	public String toNetworkStringMove(MoveInformation move);

	/**
	 * A null move is rejected by the engine.
	 */
	public MoveInformation fromNetworkStringMove(String data);
}
