/*
 * Drives the running program through its menu: a new piece set must recolour a game in progress,
 * the zoom combo box and fit-to-window must rescale the board and the status bar, finished games
 * must reach the statistics and its dialog, and the help items must open their pages. One frame is
 * built before all tests with zoom at 100 and fit-to-window off, and every test shares it and the
 * singleton GameManager through static fields. Component work runs on the event thread through
 * onEdt, while menu items that open a modal dialog are clicked with invokeLater so the test thread
 * stays free to find and confirm that dialog. play hands column digits to whichever player is to
 * move and waits while the state is busy.
 */
package fenlalin.gui;

import static hgb.gui.Dialogs.dialog;
import static hgb.gui.Dialogs.find;
import static hgb.gui.Dialogs.ok;
import static hgb.gui.Dialogs.onEdt;
import static hgb.gui.Dialogs.waitFor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import fenlalin.MainMenu;
import fenlalin.game.completed.GameConfig;
import fenlalin.game.completed.GameManager;
import fenlalin.game.internal.GameStatistics;
import fw.FWMainFrame;
import fw.game.FWMove;
import fw.game.FWState;
import hgb.gui.HGBaseHTMLPage;
import hgb.gui.config.HGBaseConfigColorChooser;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseText;

/** Jobs 10 to 13: parts of the running game, zoom, statistics and help, used through the menu. */
class PartsZoomStatisticsTest {

	static FWMainFrame frame;
	static MainMenu menu;
	static final GameManager gm = GameManager.getInstance();

	@BeforeAll
	static void build() throws Exception {
		// Set before the frame is built so it starts unscaled; the pixel points sampled below and
		// the zoom test's starting size both rest on this.
		HGBaseConfig.set("zoom", 100);
		HGBaseConfig.set("zoom.fitwindow", false);
		frame = onEdt(() -> new FWMainFrame());
		menu = (MainMenu) frame.getMenu();
	}

	@AfterAll
	static void close() throws Exception {
		// The last game left by the tests is stopped before the frame is disposed; the disposal
		// block returns null only because onEdt expects a value.
		gm.getGameEngine().stopGame();
		onEdt(() -> { frame.dispose(); return null; });
	}

	/** Clicks the menu item later, as its dialog blocks. */
	static void click(String id) {
		// The cast needs a button-type item; the zoom combo box is therefore changed directly in
		// the zoom test instead of through this method.
		SwingUtilities.invokeLater(() -> ((AbstractButton) menu.getMenuItem(id)).doClick());
	}

	/**
	 * Paints the icon into an opaque image of its own size and reads the centre pixel, e.g. (20,
	 * 20) for a 40 by 40 icon; an icon with zero width or height makes the BufferedImage
	 * constructor throw.
	 */
	static Color pixel(Icon icon) {
		final BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = img.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return new Color(img.getRGB(img.getWidth() / 2, img.getHeight() / 2));
	}

	/**
	 * Paints the whole component, on the event thread, into an image of its current size and reads
	 * one pixel; the point must lie inside that size or getRGB fails.
	 */
	static Color pixel(JComponent c, int x, int y) throws Exception {
		return onEdt(() -> {
			final BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			final Graphics2D g = img.createGraphics();
			c.paint(g);
			g.dispose();
			return new Color(img.getRGB(x, y));
		});
	}

	/**
	 * Each character is one column digit, so only columns 0 to 9 can be named, e.g. '3' minus '0'
	 * gives column 3.
	 */
	static void play(String columns) throws Exception {
		for (char c : columns.toCharArray()) {
			// Polls every 20 ms until the dropping stone has landed, since a move made while busy
			// could be refused and fail the assert below.
			while (onEdt(() -> gm.getGameState().isBusy()))
				Thread.sleep(20);
			assertTrue(onEdt(() -> gm.getGameEngine().getCurrentPlayer().performMove(new FWMove(c - '0'))));
		}
		// The same wait after the last move, so callers see the settled final state.
		while (onEdt(() -> gm.getGameState().isBusy()))
			Thread.sleep(20);
	}

	@Test
	void partsChangeTheRunningGame() throws Exception {
		HGBaseConfig.set(GameConfig.OPTION_PIECESET, "pieceset.classic");
		// Removed so the parts dialog shows this option's default colour, which is checked below.
		HGBaseConfig.remove("game.backcolor.background.color");
		// startGame returns 0 when it succeeds; with two humans, play can move for both sides.
		assertEquals(0, (int) onEdt(() -> gm.startGame(new String[] { "P1", "P2" }, new String[] { "player.human", "player.human" })));
		play("3");
		// red and yellow stones in the classic set, green and blue ones in the other
		assertTrue(pixel(frame.getGamePanel(), 310, 400).getRed() > 150);
		assertTrue(pixel(frame.getStatusBar().getLabel(0).getIcon()).getRed() > 150);
		click("settings.parts");
		// The dialog's title comes from the menu text with every dot turned into a space and the
		// ends trimmed, so a label like "X..." gives "X".
		final JDialog parts = dialog(HGBaseText.getText("settings.parts").replace('.', ' ').trim());
		final HGBaseConfigColorChooser color = find(parts, HGBaseConfigColorChooser.class).get(0);
		assertEquals("game.backcolor.background.color", color.getOption());
		assertEquals(new Color(12632256), color.getColor());
		// the pieces' preview opens the image chooser; the other set is chosen
		final JLabel pieces = find(parts, JLabel.class).stream()
				.filter(l -> Arrays.stream(l.getMouseListeners()).anyMatch(m -> m instanceof PreviewMouseListener)).findFirst().get();
		// Opens the image chooser by a synthetic left click at (5, 5) on the first label carrying
		// a PreviewMouseListener; it is queued with invokeLater because the chooser is modal.
		SwingUtilities.invokeLater(() -> pieces.dispatchEvent(new MouseEvent(pieces, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		final JDialog chooser = dialog(HGBaseText.getText("dlg.chooseimage"));
		// Index 1 is the second entry of the chooser's list; the config check after OK shows it is
		// pieceset.cool.
		onEdt(() -> { find(chooser, JList.class).get(0).setSelectedIndex(1); return null; });
		// The chooser is confirmed before the parts dialog, because it is modal above it.
		ok(chooser);
		ok(parts);
		assertEquals("pieceset.cool", HGBaseConfig.get(GameConfig.OPTION_PIECESET));
		// the same game goes on, its stone and the status bar now in the new set's colour
		assertTrue(gm.getGameEngine().isActiveRound());
		// A value of 0 or more at column 3, row 0 means the stone played before the change is
		// still there.
		assertTrue(((FWState) gm.getGameState()).getOccupied()[3][0] >= 0);
		// Same two points as before the change, so only the stone's colour differs.
		assertTrue(pixel(frame.getGamePanel(), 310, 400).getRed() < 100);
		assertTrue(pixel(frame.getStatusBar().getLabel(0).getIcon()).getRed() < 100);
		// Restored so the shared config keeps the classic set after this test.
		HGBaseConfig.set(GameConfig.OPTION_PIECESET, "pieceset.classic");
		gm.getGameEngine().stopGame();
	}

	@Test
	void zoomComboboxAndFitToWindow() throws Exception {
		final GameConfig config = gm.getGameConfig();
		try {
			onEdt(() -> { ((JComboBox) menu.getMenuItem("zoom")).setSelectedItem("150"); return null; });
			// An empty round trip on the event thread lets the work queued by the selection finish
			// before the sizes are read.
			onEdt(() -> null);
			final Dimension size = frame.getGamePanel().getPreferredSize();
			// 150 percent is computed as three halves in integer arithmetic, e.g. a field 700 wide
			// becomes 1050.
			assertEquals(new Dimension(config.getFieldWidth() * 3 / 2, config.getFieldHeight() * 3 / 2), size);
			assertEquals("150%", frame.getStatusBar().getLabel(2).getText());
			// the scroll pane holds the panel at that size, larger than the window: it scrolls
			assertEquals(size, frame.getMainPanel().getViewport().getViewSize());
			// A viewport narrower than the view means the board now scrolls horizontally.
			assertTrue(frame.getMainPanel().getViewport().getExtentSize().width < size.width);

			click("zoom.fitwindow");
			// click only queues the toggle, so the zoom is polled until it leaves 150.
			waitFor(() -> menu.getZoom() != 150);
			final int fit = menu.getZoom();
			final Dimension extent = frame.getMainPanel().getViewport().getExtentSize();
			// The fitted zoom is the smaller of the width and height ratios in whole percent, e.g.
			// a 500 by 400 extent on a 700 by 600 field gives min(71, 66) = 66.
			assertEquals(Math.min(extent.width * 100 / config.getFieldWidth(), extent.height * 100 / config.getFieldHeight()), fit);
			assertEquals(fit + "%", frame.getStatusBar().getLabel(2).getText());

			// Growing the window by 200 in each direction must make fit-to-window choose a larger
			// zoom by itself.
			onEdt(() -> { frame.setSize(frame.getWidth() + 200, frame.getHeight() + 200); frame.validate(); return null; });
			waitFor(() -> menu.getZoom() != fit);
			assertTrue(menu.getZoom() > fit);
			assertEquals(menu.getZoom() + "%", frame.getStatusBar().getLabel(2).getText());
		} finally {
			// doClick toggles, so fit-to-window is clicked only when it is on; then the zoom
			// returns to 100 for the other tests.
			if (HGBaseConfig.getBoolean("zoom.fitwindow"))
				onEdt(() -> { ((AbstractButton) menu.getMenuItem("zoom.fitwindow")).doClick(); return null; });
			onEdt(() -> { ((JComboBox) menu.getMenuItem("zoom")).setSelectedItem("100"); return null; });
		}
	}

	@Test
	void statisticsCountWinsAndDraws() throws Exception {
		final GameStatistics statistics = gm.getGameStatistics();
		// The first list has 42 digits, one per cell of the 7 by 6 board, and is the draw; in
		// "0101010" the player who begins stacks four stones in column 0 and wins.
		for (String columns : new String[] { "000000111111422222233333344444555556666665", "0101010" }) {
			assertEquals(0, (int) onEdt(() -> gm.startGame(new String[] { "Sam", "Kim" }, new String[] { "player.human", "player.human" })));
			play(columns);
			// The game info dialog is closed before the next game is started.
			ok(dialog(HGBaseText.getText("dlg.gameinfo")));
		}
		// the draw counts as played for both and won for none; the win for its winner
		final String winner = gm.getGameEngine().getPlayerWithIndex(((FWState) gm.getGameState()).getFirstPlayer()).getName();
		final String loser = winner.equals("Sam") ? "Kim" : "Sam";
		assertEquals(2, statistics.getPlayed(winner));
		assertEquals(2, statistics.getPlayed(loser));
		assertEquals(1, statistics.getWon(winner));
		assertEquals(0, statistics.getWon(loser));
		click("game.statistics");
		final JDialog dlg = dialog(HGBaseText.getText("game.statistics"));
		final List<String> texts = new ArrayList<>();
		find(dlg, JLabel.class).forEach(l -> texts.add(l.getText()));
		// The dialog shows each player's name followed by the played and won counts; three labels
		// from the name's first occurrence are compared, and a missing name gives index -1 and
		// makes subList throw.
		assertEquals(List.of(winner, "2", "1"), texts.subList(texts.indexOf(winner), texts.indexOf(winner) + 3));
		assertEquals(List.of(loser, "2", "0"), texts.subList(texts.indexOf(loser), texts.indexOf(loser) + 3));
		ok(dlg);
	}

	@Test
	void helpMenuShowsInstructionsAndAbouts() throws Exception {
		click("help.instructions");
		JDialog dlg = dialog(HGBaseText.getText("help.instructions"));
		final JScrollPane page = find(dlg, JScrollPane.class).get(0);
		// The instruction page's viewport asks for 350 by 250 pixels, and a non-null page shows a
		// document was loaded.
		assertEquals(new Dimension(350, 250), page.getViewport().getPreferredSize());
		assertNotNull(find(page, HGBaseHTMLPage.class).get(0).getPage());
		ok(dlg);
		click("help.about");
		dlg = dialog(HGBaseText.getText("help.abouttitle"));
		// The title is passed as the failure message so a wrong title is shown.
		assertTrue(dlg.getTitle().contains("Four Wins"), dlg.getTitle());
		ok(dlg);
		click("help.fenlalin");
		// Both about items use the same title text; only the program name at the end tells them
		// apart.
		dlg = dialog(HGBaseText.getText("help.abouttitle"));
		assertTrue(dlg.getTitle().endsWith("fenlalin"), dlg.getTitle());
		ok(dlg);
	}
}
