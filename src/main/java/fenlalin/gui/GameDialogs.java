package fenlalin.gui;

import hgb.gui.HGBaseDialog;
import hgb.gui.HGBaseFrame;
import hgb.lib.HGBaseText;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import fenlalin.game.GamePlayer;
import fenlalin.game.GameRules;
import fenlalin.game.GameState;
import fenlalin.game.completed.GameEngine;
import fenlalin.game.completed.GameManager;
import fenlalin.game.internal.GameStatistics;

/**
 * The dialogs of a game: the info at the end of a game, the statistics and the instructions. A
 * game changes them by a subclass that its game config names.
 */
public class GameDialogs {

	public GameDialogs() {
	}

	/**
	 * @return a panel with the rank and game score of each player
	 */
	public JPanel getGameInfoPanel(GameState state, GameEngine engine, GameRules rules) {
		final GamePlayer[] players = engine.getActivePlayers();
		// The ranks are read by the index of the players array, so both arrays are assumed to be
		// in the same order.
		final int[] ranks = rules.getGameRanking(players);
		// Zero rows means any number of rows with three columns, filled row by row. The header and
		// every player row must add exactly three labels, or the columns shift.
		final JPanel panel = new JPanel(new GridLayout(0, 3, 10, 2));
		panel.add(new JLabel(HGBaseText.getText("dlg.rank")));
		panel.add(new JLabel(HGBaseText.getText("dlg.player")));
		panel.add(new JLabel(HGBaseText.getText("dlg.score")));
		for (int i = 0; i < players.length; i++) {
			panel.add(new JLabel(String.valueOf(ranks[i])));
			panel.add(new JLabel(players[i].getName()));
			panel.add(new JLabel(String.valueOf(players[i].getScore(GamePlayer.SCORE_GAME))));
		}
		return panel;
	}

	/**
	 * @return a panel about the running game for the statistics, or null
	 */
	public JPanel getCurrentGamePanel(GameStatistics statistics, GameEngine engine, GameState gameState) {
		// By default there is no extra panel. A subclass overrides this, and showStatistics then
		// shows only the table when it gets null.
		return null;
	}

	/**
	 * This is the default size of the instructions dialog; a subclass overrides it together with
	 * the height.
	 */
	protected int getGameInstructionsWidth() {
		return 400;
	}

	protected int getGameInstructionsHeight() {
		return 300;
	}

	/**
	 * Shows the info panel at the end of a game.
	 */
	public void showGameInfo(GameState state, GameEngine engine, GameRules rules) {
		HGBaseDialog.showMessageDialog(engine.getMainFrame(), getGameInfoPanel(state, engine, rules),
				HGBaseText.getText("dlg.gameinfo"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the games played and won per player, and the current game panel if there is one.
	 */
	public void showStatistics(HGBaseFrame frame) {
		final GameManager manager = GameManager.getInstance();
		final GameStatistics statistics = manager.getGameStatistics();
		final String[] names = statistics.getPlayerNames();
		// This uses the same three-column layout as the game info panel, so each row adds exactly
		// three labels.
		final JPanel table = new JPanel(new GridLayout(0, 3, 10, 2));
		table.add(new JLabel(HGBaseText.getText("dlg.player")));
		table.add(new JLabel(HGBaseText.getText("dlg.played")));
		table.add(new JLabel(HGBaseText.getText("dlg.won")));
		for (int i = 0; i < names.length; i++) {
			table.add(new JLabel(names[i]));
			table.add(new JLabel(String.valueOf(statistics.getPlayed(names[i]))));
			table.add(new JLabel(String.valueOf(statistics.getWon(names[i]))));
		}
		final JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.add(table, BorderLayout.NORTH);
		final JPanel current = getCurrentGamePanel(statistics, manager.getGameEngine(), manager.getGameState());
		if (current != null)
			panel.add(current, BorderLayout.CENTER);
		HGBaseDialog.showMessageDialog(frame, panel, HGBaseText.getText("game.statistics"), JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Shows the instructions page whose path is the text help.instructionsfile.
	 */
	public void showGameInstructions(HGBaseFrame frame) {
		// The text help.instructionsfile is the page path and help.instructions is the dialog
		// title.
		HGBaseDialog.showHtmlDialog(frame, HGBaseText.getText("help.instructionsfile"), HGBaseText.getText("help.instructions"),
				getGameInstructionsWidth(), getGameInstructionsHeight());
	}
}
