/*
 * Checks the Four Wins rules without the window: wins in four directions, full columns, undo,
 * cloning, saving to and loading from XML, scoring and ranking, and the computer's move search.
 * Before all tests a frame is built and a game of the human A against the hard computer B is
 * started, which supplies real players and the one FWState every test reuses. play resets that
 * state's round and replays a list of columns, so each test builds its own position on the same
 * object. Cells hold a player's index or -1 when empty, indexed by column and then by row counted
 * from the bottom.
 */
package fw.game;

import static org.junit.jupiter.api.Assertions.*;

import fw.FWMainFrame;
import fw.field.FieldPos;
import hgb.lib.HGBaseConfig;
import hgb.lib.xml.HGBaseXMLTools;

import java.util.Arrays;

import org.junit.jupiter.api.*;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import fenlalin.game.GamePlayer;
import fenlalin.game.completed.GameEngine;
import fenlalin.game.completed.GameManager;
import fenlalin.lib.AiAlgorithms;
import fenlalin.lib.AiMoveInformation;

/** The rules of Four Wins: FWState, FWRules and the computer players' search. */
class FWRulesTest {

	static FWMainFrame frame;
	static GameEngine engine;
	static FWState state;
	/**
	 * One FWRules instance serves all tests, used only through its checks and scoring.
	 */
	static final FWRules rules = new FWRules();

	@BeforeAll
	static void start() throws Exception {
		for (String key : HGBaseConfig.getKeys())
			HGBaseConfig.remove(key);
		frame = new FWMainFrame();
		final GameManager manager = GameManager.getInstance();
		state = (FWState) manager.getGameState();
		// the human (index 0) starts, so the computer (index 1) only searches when asked to
		state.setFirstPlayer(1);
		assertEquals(0, manager.startGame(new String[] { "A", "B" }, new String[] { "player.human", "player.hard" }));
		engine = manager.getGameEngine();
	}

	@AfterAll
	static void stop() {
		engine.stopGame();
		frame.dispose();
	}

	/** The game's state after the players 0 and 1 dropped their stones into the columns in turn. */
	static FWState play(int... columns) {
		// resetRound empties the shared state, so each call begins from an empty board and returns
		// the same object.
		state.resetRound(engine);
		for (int i = 0; i < columns.length; i++)
			state.changeState(engine.getPlayerWithIndex(i % 2), new FWMove(columns[i]), engine);
		return state;
	}

	@Test
	void fourInARowWinsInEachDirection() {
		// Horizontal: player 0 takes row 0 in columns 0, 1 and 3, player 1 stacks on them, and
		// column 2 fills the gap.
		final int[][] games = { { 0, 0, 1, 1, 3, 3, 2 }, // horizontal, the last stone closes the gap
				{ 0, 1, 0, 1, 0, 1, 0 }, // vertical
				{ 0, 1, 1, 2, 3, 2, 2, 3, 6, 3, 3 }, // diagonal /
				{ 6, 5, 5, 4, 3, 4, 4, 3, 0, 3, 3 } }; // diagonal \
		for (int[] game : games) {
			// Every game minus its last move must have no winner yet.
			assertNull(play(Arrays.copyOf(game, game.length - 1)).getWinningPieces(), Arrays.toString(game));
			assertFalse(rules.isRoundFinished(state));
			final FieldPos[] won = play(game).getWinningPieces();
			assertEquals(4, won.length, Arrays.toString(game));
			for (FieldPos pos : won)
				assertEquals(0, state.getOccupied()[pos.getX()][pos.getY()]);
			assertTrue(rules.isRoundFinished(state) && rules.isGameFinished(state));
			assertFalse(rules.isValidMove(new FWMove(5), state), "no move after a win");
		}
	}

	@Test
	void fullColumnIsRefusedAndUndoTakesTheTopStone() {
		play(0, 0, 0, 0, 0, 0);
		assertFalse(rules.isValidMove(new FWMove(0), state));
		// Column 7 is past the last column, 6.
		assertFalse(rules.isValidMove(new FWMove(7), state), "no eighth column");
		assertTrue(rules.isValidMove(new FWMove(1), state));
		// This drop into the full column leaves it unchanged.
		state.changeState(engine.getPlayerWithIndex(0), new FWMove(0), engine);
		assertArrayEquals(new int[] { 0, 1, 0, 1, 0, 1 }, state.getOccupied()[0]);

		// Undo takes the top stone, in row 5, off.
		state.undoMove(engine.getPlayerWithIndex(1), new FWMove(0));
		assertArrayEquals(new int[] { 0, 1, 0, 1, 0, -1 }, state.getOccupied()[0]);
		play(0, 1, 0, 1, 0, 1, 0);
		// Undoing player 0's fourth stone in column 0 leaves three below it and clears both the
		// win and the last column.
		state.undoMove(engine.getPlayerWithIndex(0), new FWMove(0));
		assertNull(state.getWinningPieces(), "undoing the winning stone undoes the win");
		assertArrayEquals(new int[] { 0, 0, 0, -1, -1, -1 }, state.getOccupied()[0]);
		assertEquals(-1, state.getLastColumn());
	}

	@Test
	void cloneIsIndependent() {
		play(0, 1, 0, 1, 0, 1, 0);
		// The copy must match the original in busy flag, cells and win before it is changed.
		final FWState copy = (FWState) state.clone();
		assertFalse(copy.isBusy());
		assertArrayEquals(state.getOccupied(), copy.getOccupied());
		assertEquals(4, copy.getWinningPieces().length);
		copy.undoMove(engine.getPlayerWithIndex(0), new FWMove(0));
		copy.changeState(engine.getPlayerWithIndex(1), new FWMove(6), engine);
		// The original keeps its row-3 stone, an empty column 6 and its win after the copy
		// changed.
		assertEquals(0, state.getOccupied()[0][3]);
		assertEquals(-1, state.getOccupied()[6][0]);
		assertNotNull(state.getWinningPieces());
	}

	@Test
	void saveAndLoadKeepTheStateAndRefuseABrokenOne() {
		play(0, 1, 0, 1, 0, 1, 0);
		final Document doc = HGBaseXMLTools.createDocument();
		final Element root = doc.createElement("state");
		doc.appendChild(root);
		// save and load report 0 on success.
		assertEquals(0, state.save(doc, root));
		final FWState loaded = new FWState();
		assertEquals(0, loaded.load(root));
		assertArrayEquals(state.getOccupied(), loaded.getOccupied());
		assertEquals(state.getFirstPlayer(), loaded.getFirstPlayer());
		assertArrayEquals(state.getWinningPieces(), loaded.getWinningPieces());

		// The first item of the saved winning pieces gets a single number, a position without y.
		final Element item = (Element) root.getElementsByTagName("item").item(0);
		item.setTextContent("1");
		assertEquals(-10706, new FWState().load(root), "a winning piece without y");
		item.setTextContent("0 0");
		// With the item valid again, the seventh col element is removed.
		root.removeChild(root.getElementsByTagName("col").item(6));
		assertEquals(-10706, new FWState().load(root), "a column missing");
		// Then the cols attribute goes too; each broken form gives the same error code.
		root.removeAttribute("cols");
		assertEquals(-10706, new FWState().load(root), "no columns");
	}

	@Test
	void winnerScoresAndADrawRanksNobody() {
		final GamePlayer[] players = { new GamePlayer("player.human", "A", null, "red"),
				new GamePlayer("player.human", "B", null, "yellow") };
		// Player 1 stacks four stones in column 1 and wins; player 0's stones in columns 0, 2 and
		// 3 form no line.
		play(0, 1, 0, 1, 2, 1, 3, 1);
		rules.doScoring(players, state);
		assertEquals(1, players[1].getScore(GamePlayer.SCORE_GAME));
		assertEquals(1, players[1].getScore(GamePlayer.SCORE_ROUND));
		assertEquals(0, players[0].getScore(GamePlayer.SCORE_GAME));
		// The ranking is per player: A second, B first.
		assertArrayEquals(new int[] { 2, 1 }, rules.getGameRanking(players));

		// a full board without four in a row: columns alternate, rows alternate in pairs
		players[1].clearScore(GamePlayer.SCORE_GAME | GamePlayer.SCORE_ROUND);
		state.resetRound(engine);
		// Cells are written directly; e.g. column 0 reads 0, 0, 1, 1, 0, 0 from the bottom and
		// each neighbouring column is its opposite, so no line of four appears in any direction.
		for (int x = 0; x < 7; x++)
			for (int y = 0; y < 6; y++)
				state.getOccupied()[x][y] = (x + y / 2) % 2;
		// A full board finishes the round even without a winner.
		assertTrue(rules.isRoundFinished(state));
		assertNull(state.getWinningPieces());
		rules.doScoring(players, state);
		// Neither player's game score rises, and both rank 0.
		assertEquals(0, players[0].getScore(GamePlayer.SCORE_GAME) + players[1].getScore(GamePlayer.SCORE_GAME));
		assertArrayEquals(new int[] { 0, 0 }, rules.getGameRanking(players));
	}

	@Test
	void computerTakesTheWinAndBlocksTheOpponent() {
		final GamePlayer computer = engine.getPlayerWithIndex(1);
		assertTrue(computer instanceof FWComputerHard);
		// Player 1, the computer, holds column 6 in rows 0 to 2, so a fourth stone there wins at
		// once.
		play(3, 6, 3, 6, 0, 6, 0); // the computer has three in the side column 6
		assertEquals(6, column(AiAlgorithms.getMaxMoveAB(2, computer)), "easy's depth");
		assertEquals(6, column(AiAlgorithms.getMaxMoveAB(4, computer)), "hard's depth");
		// Here player 0 holds three in column 6 and the computer must block it.
		play(6, 0, 6, 0, 6); // the human threatens column 6
		assertEquals(6, column(AiAlgorithms.getMaxMoveAB(2, computer)));
		assertEquals(6, column(AiAlgorithms.getMaxMoveAB(4, computer)));
		// mirrored positions score the same, two stones at the end of a line as at its start
		assertEquals(score(computer, 0, 2, 0, 3), score(computer, 6, 4, 6, 3));
	}

	static long score(GamePlayer computer, int... columns) {
		// The position is set up by play, and the computer is cast to FWComputerEasy to call
		// evaluateState.
		return ((FWComputerEasy) computer).evaluateState(1, computer, new FWMove(0), play(columns), rules);
	}

	static int column(AiMoveInformation move) {
		// The search returns an AiMoveInformation; its column is read after casting it to FWMove.
		return ((FWMove) move).getColumn();
	}
}
