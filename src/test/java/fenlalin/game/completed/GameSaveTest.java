/*
 * Drives a game of two players through the frame and the game manager on the Swing thread, and
 * compares saved XML to check saving, opening, rejection of broken files and the replay of a
 * recorded game. Each test starts its own game with start and moves with move, which first waits
 * until a human is current so that a computer opponent has finished its turn. The frame and the
 * manager singleton are shared by all tests, so no test relies on another's game.
 */
package fenlalin.game.completed;

import static hgb.gui.Dialogs.dialog;
import static hgb.gui.Dialogs.ok;
import static hgb.gui.Dialogs.onEdt;
import static hgb.gui.Dialogs.waitFor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import fenlalin.game.internal.GameRecorder;
import fw.FWMainFrame;
import fw.game.FWMove;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseText;
import hgb.lib.xml.HGBaseXMLTools;

/** Save and open through the frame's file hooks, the rejected file, and a recorded game replayed. */
class GameSaveTest {

	static FWMainFrame frame;
	static GameManager gm = GameManager.getInstance();

	@BeforeAll
	static void build() throws Exception {
		frame = onEdt(() -> new FWMainFrame());
	}

	/** The running game as saveGame writes it. */
	static String saved() throws Exception {
		// Two equal strings from here mean the two saved states match field for field.
		return onEdt(() -> {
			final Document doc = HGBaseXMLTools.createDocument();
			assertEquals(0, gm.saveGame(doc));
			final StringWriter out = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		});
	}

	static void start(String type2) throws Exception {
		assertEquals(0, (int) onEdt(() -> gm.startGame(new String[] { "Anna", "Ben" }, new String[] { "player.human", type2 })));
	}

	static void waitForHuman() throws Exception {
		waitFor(() -> "player.human".equals(gm.getGameEngine().getCurrentPlayer().getPlayerType()));
	}

	/** The current human player drops a stone in the column, after a thinking computer. */
	static void move(int column) throws Exception {
		waitForHuman();
		assertTrue(onEdt(() -> gm.getGameEngine().getCurrentPlayer().performMove(new FWMove(column))));
	}

	static int stones() throws Exception {
		// Counts every field that is not -1 in each col element; the text " 0 -1 1 " trims and
		// splits to 0, -1 and 1 and counts 2.
		final Matcher col = Pattern.compile("<col[^>]*>([^<]*)</col>").matcher(saved());
		int stones = 0;
		while (col.find())
			for (String field : col.group(1).trim().split(" "))
				if (!field.equals("-1"))
					stones++;
		return stones;
	}

	@Test
	void saveAndOpenGoesOnWithTheComputer() throws Exception {
		start("player.easy");
		move(3);
		waitForHuman();
		// Read after the computer's reply, so it counts the human's stone and the computer's.
		final int stones = stones();
		final File file = new File("savetest.fwg");
		assertEquals(0, (int) onEdt(() -> frame.onFileSave(file)));
		final String before = saved();
		move(0);
		waitForHuman();
		assertEquals(0, (int) onEdt(() -> frame.onFileOpen(file)));
		// Opening must restore the saved state exactly, taking back the move to column 0 and the
		// reply to it.
		assertEquals(before, saved());
		assertEquals("player.easy", gm.getGameEngine().getPlayerWithIndex(1).getPlayerType());
		move(6);
		waitForHuman();
		// After the restore one human and one computer stone were added, giving stones + 2.
		assertEquals(stones + 2, stones());
	}

	@Test
	void rejectedFileLeavesTheRunningGame() throws Exception {
		start("player.human");
		move(2);
		final String before = saved();
		final File bad = new File("savetestbad.fwg");
		// The first file lacks the column and the second holds words instead of numbers; each must
		// be refused with -10706.
		for (String column : new String[] { "", "<col index=\"1\">x y z</col>" }) { // missing, a word for numbers
			Files.writeString(bad.toPath(), before.replaceFirst("<col index=\"1\">[^<]*</col>", column));
			assertEquals(-10706, (int) onEdt(() -> frame.onFileOpen(bad)));
		}
		assertEquals(before, saved());
		assertTrue(gm.getGameEngine().isActiveRound());
	}

	@Test
	void recordedGameReplaysItsMoves() throws Exception {
		for (String name : new String[] { "recordgame.fwg", "recordmoves.log", "recordstates.log" })
			new File(name).delete();
		HGBaseConfig.set("recordgame", true);
		try {
			start("player.human");
			move(3);
			move(3);
			move(4);
		} finally {
			HGBaseConfig.set("recordgame", false);
		}
		final String recorded = saved();
		final int[] opened = { 1 };
		// Opened later on the Swing thread because the replay shows a dialog per move, which the
		// loop below confirms; opened starts at 1 so a missing result fails the check against 0.
		SwingUtilities.invokeLater(() -> opened[0] = frame.onFileOpen(new File("recordgame.fwg")));
		for (int i = 0; i < 3; i++) // a yes to each recorded move
			ok(dialog(HGBaseText.getText("dlg.debugnextmovetitle")));
		waitFor(() -> !GameRecorder.getInstance().isDebugging());
		assertEquals(0, opened[0]);
		// The replayed state must equal the state at the end of recording, and the next move shows
		// play goes on.
		assertEquals(recorded, saved());
		move(5);
	}
}
