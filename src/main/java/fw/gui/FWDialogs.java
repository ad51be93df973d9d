/*
 * Builds the dialog content shown around a game. At the end of a game with two active players, the
 * info panel compares their game scores and names the winner or reports a draw; any other case
 * falls back to the inherited panel. No panel of its own is given for the current game, and the
 * instructions dialog gets a fixed width and height.
 */
package fw.gui;

import hgb.lib.HGBaseText;

import javax.swing.JLabel;
import javax.swing.JPanel;

import fenlalin.game.GamePlayer;
import fenlalin.game.GameRules;
import fenlalin.game.GameState;
import fenlalin.game.completed.GameEngine;
import fenlalin.game.internal.GameStatistics;
import fenlalin.gui.GameDialogs;

public class FWDialogs
	extends GameDialogs
{	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameDialogs#getGameInfoPanel(GameState, GameEngine, GameRules)
	 * GameDialogs.getGameInfoPanel}.
	 */
	public JPanel getGameInfoPanel(GameState state, GameEngine engine, GameRules rules)
	{
		// For two players, show the winner or a draw
		GamePlayer[] player = engine.getActivePlayers();
		String text = null;
		// Only exactly two active players get the custom message; null or any other count falls
		// through to the inherited panel.
		if (player != null && player.length == 2)
		{
			int s0 = player[0].getScore(GamePlayer.SCORE_GAME);
			int s1 = player[1].getScore(GamePlayer.SCORE_GAME);
			// Equal game scores mean a draw (2 and 2). Otherwise the higher score wins, so 3
			// against 1 names the first player.
			if (s0 == s1)
				text = HGBaseText.getText("dlg.drawgame");
			else
			{
				text = s0 > s1 ? player[0].getName() : player[1].getName();
				// The winner's name fills the placeholder of the localized text.
				text = HGBaseText.getText("dlg.iswinner", new String[] { text });
			}

			JLabel lbMsg = new JLabel(text);
			JPanel pnMsg = new JPanel();
			pnMsg.add(lbMsg);

			return pnMsg;
		}
		
		return super.getGameInfoPanel(state, engine, rules);
	}
	

	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameDialogs#getCurrentGamePanel(GameStatistics, GameEngine, GameState)
	 * GameDialogs.getCurrentGamePanel}.
	 */
	public JPanel getCurrentGamePanel(GameStatistics statistics, GameEngine engine, GameState gameState)
	{
		return null;
	}
	

	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameDialogs#getGameInstructionsWidth() GameDialogs.getGameInstructionsWidth}.
	 */
	protected int getGameInstructionsWidth()
	{
		return 350;
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameDialogs#getGameInstructionsHeight() GameDialogs.getGameInstructionsHeight}.
	 */
	protected int getGameInstructionsHeight()
	{
		return 250;
	}
}
