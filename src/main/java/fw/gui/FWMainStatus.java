package fw.gui;

import fw.FWMainFrame;

import fenlalin.game.GamePlayer;
import fenlalin.game.GameState;
import fenlalin.game.completed.GameEngine;
import fenlalin.gui.completed.Piece;
import fenlalin.lib.ImageUtil;
import fenlalin.lib.SimpleStatusBar;

public class FWMainStatus
	extends SimpleStatusBar
{
	//----------------------------------------------------------------------------------------------------
	/**
	 * Eindeutige Versions-ID fuer Serializable.
	 */
	private static final long serialVersionUID = -1468973607028037124L;
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Constructs main status bar according to given main frame with custom widths of
	 * labels.
	 */
	public FWMainStatus(FWMainFrame frame)
	{
		// There are four labels, and label 0 is 25 wide to hold the stone icon.
		super(new int[] { 25, 0, 50, 100 }, frame);
		// Label 2 shows zoom and label 3 shows progress.
		setZoomPanel(2);
		setProgressPanel(3);
	}
	
	
	
	
    //----------------------------------------------------------------------------------------------------
    /**
     * Implements {@link SimpleStatusBar#actualizeText()}.
     */
	public void actualizeText()
	{
		super.actualizeText();
		
		if (engine.isActiveGame() && engine.isActiveRound())
		{
			GamePlayer p = engine.getCurrentPlayer();
			if (p != null)
			{
				String color = p.getPieceColor();
				
				// Display first stone of current player
				Piece piece = engine.getGameManager().getGameConfig().getActivePieceSet().getPiece(color, 0);
				// Label 0 shows the current player's first stone, and the return keeps it from
				// being cleared below.
				ImageUtil.setImageOnLabel(getLabel(0), piece.getImage());
				return;
			}
		}
		
		// Outside an active round, or without a current player, the icon is removed.
		getLabel(0).setIcon(null);
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Plays the move sound after each move.
	 */
	public void gameStateAfterMove(GameState state, GameEngine engine)
	{
		// The sound plays after the superclass has handled the move.
		super.gameStateAfterMove(state, engine);
		
		// For each move, we play some audio.
		getMainFrame().playAudio("soundMove");
	}
}
