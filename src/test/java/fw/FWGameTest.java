/*
 * Checks the Four Wins program as FWMainFrame builds it: window parts, the new-game dialog,
 * dropping stones by mouse and keys, the computer's background move, the end of a game, the status
 * bar, and settings that survive a restart. The config file and every config key are cleared
 * before the frame is built, so each run begins from defaults, and the game is stopped after each
 * test. startGame makes Ann begin, key types on the board and waits for a falling stone to land,
 * and pixel paints a component or icon into a 700 by 600 image to compare colours. Board points
 * follow a layout of 60-pixel cells whose top left corner is at (100, 70).
 */
package fw;

import static hgb.gui.Dialogs.dialog;
import static hgb.gui.Dialogs.find;
import static hgb.gui.Dialogs.waitFor;
import static hgb.gui.Dialogs.withDialog;

import static org.junit.jupiter.api.Assertions.*;

import fw.field.FieldPos;
import fw.game.FWState;
import fw.gui.FWGamePanel;
import fw.gui.FWMainStatus;
import hgb.gui.HGBaseDialog;
import hgb.gui.config.HGBaseConfigComboBox;
import hgb.gui.config.HGBaseConfigTextField;
import hgb.gui.menu.HGBaseMenu;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseText;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.atomic.*;

import javax.swing.*;

import org.junit.jupiter.api.*;

import fenlalin.game.GamePlayer;
import fenlalin.game.completed.GameEngine;
import fenlalin.game.completed.GameManager;
import fenlalin.gui.internal.FenlalinWelcome;
import fenlalin.gui.internal.GameDialogFactory;

/** Jobs 1 to 6 and 14: the Four Wins game as FWMainFrame builds it. */
class FWGameTest {

	/**
	 * Deleted before and after the run so no earlier settings are read and none are left behind.
	 */
	static final Path CONFIG = Path.of("fourwins.cfg");
	static final GameManager manager = GameManager.getInstance();
	static FWMainFrame frame;

	@BeforeAll
	static void start() throws Exception {
		Files.deleteIfExists(CONFIG);
		for (String key : HGBaseConfig.getKeys())
			HGBaseConfig.remove(key);
		frame = new FWMainFrame();
		// Set after the frame exists; the settings test clears every key and sets it again at its
		// end.
		HGBaseConfig.set("noconfirm", true);
	}

	@AfterEach
	void stopGame() throws Exception {
		manager.getGameEngine().stopGame();
	}

	@AfterAll
	static void close() throws Exception {
		frame.dispose();
		Files.deleteIfExists(CONFIG);
		for (String key : HGBaseConfig.getKeys())
			HGBaseConfig.remove(key);
		HGBaseText.setLanguage();
	}

	static GameEngine engine() {
		return manager.getGameEngine();
	}

	static FWState state() {
		return (FWState) manager.getGameState();
	}

	static FWGamePanel panel() {
		return (FWGamePanel) frame.getGamePanel();
	}

	/** Starts a game of Ann (index 0, who begins) and Bob. */
	static void startGame(String type0, String type1) {
		// Starting a game gives the first move to the other player, as the end-of-game test
		// checks, so setting 1 here lets Ann, index 0, begin.
		state().setFirstPlayer(1);
		assertEquals(0, manager.startGame(new String[] { "Ann", "Bob" }, new String[] { type0, type1 }));
	}

	/** Types the key on the board; if a stone starts to drop, waits until it has landed. */
	static boolean key(char key) throws Exception {
		final GamePlayer mover = engine().getCurrentPlayer();
		final AtomicBoolean dropping = new AtomicBoolean();
		SwingUtilities.invokeAndWait(() -> {
			// The busy flag is read in the same event-thread task, right after the key event, so a
			// drop that has just begun is seen.
			panel().dispatchEvent(new KeyEvent(panel(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
			dropping.set(state().isBusy());
		});
		if (dropping.get())
			waitFor(() -> !state().isBusy() && (engine().getCurrentPlayer() != mover || !engine().isActiveRound()));
		// False when the key started no drop, such as for a full column.
		return dropping.get();
	}

	/** The colour at x, y of the board as painted now, or of the icon. */
	static int pixel(Object what, int x, int y) throws Exception {
		// Points outside 700 by 600 make getRGB throw; painting beyond that size is clipped.
		final BufferedImage img = new BufferedImage(700, 600, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			if (what instanceof Icon)
				((Icon) what).paintIcon(null, img.getGraphics(), 0, 0);
			else
				((JComponent) what).paint(img.getGraphics());
		});
		// The result is a packed ARGB int, so it can be compared to another pixel directly.
		return img.getRGB(x, y);
	}

	static int stoneColour(GamePlayer player) throws Exception {
		// Image 0 of the active set for the player's colour, sampled at (30, 30).
		return pixel(manager.getGameConfig().getActivePieceSet().getPiece(player.getPieceColor(), 0).getImage(), 30, 30);
	}

	static int stones(int player) {
		int stones = 0;
		// Counts cells holding the player's index; empty cells hold -1 and never match 0 or 1.
		for (int[] column : state().getOccupied())
			for (int field : column)
				stones += (field == player) ? 1 : 0;
		return stones;
	}

	static String texts(Container c) {
		// The labels' texts joined with '|' so tests can search them and show them on failure.
		final StringBuilder text = new StringBuilder();
		for (JLabel label : find(c, JLabel.class))
			text.append(label.getText()).append('|');
		return text.toString();
	}

	@Test
	void startShowsMenuToolbarStatusBarAndBoard() throws Exception {
		assertTrue(frame.isShowing());
		// A width above 0 shows the splash was laid out even though it is hidden by now.
		assertTrue(FenlalinWelcome.getInstance().getContentPane().getWidth() > 0, "the splash was laid out and shown");
		assertFalse(FenlalinWelcome.getInstance().isShowing());
		assertEquals("Game", ((JMenu) frame.getMenu().getMenuItem("game")).getText());
		assertTrue(frame.getToolbar().isShowing());
		assertNotNull(frame.getMenu().getToolbarItem("file.new"));
		assertTrue(frame.getStatusBar() instanceof FWMainStatus && frame.getStatusBar().isShowing());
		assertSame(panel(), frame.getMainPanel().getViewport().getView());
		// (50, 50) lies outside the board that begins at (100, 70), (102, 72) just inside it.
		assertNotEquals(pixel(panel(), 50, 50), pixel(panel(), 102, 72), "the board lies on the background");
	}

	@Test
	void newGameDialogRefusesEmptyAndDoubledNamesAndKeepsTheChoices() throws Exception {
		// withDialog opens the new-game dialog through the file.new action and runs the whole
		// check on the event thread.
		withDialog(() -> frame.getMenu().onAction("file.new", null), dlg -> SwingUtilities.invokeAndWait(() -> {
			final List<HGBaseConfigTextField> names = find(dlg, HGBaseConfigTextField.class);
			final List<HGBaseConfigComboBox> types = find(dlg, HGBaseConfigComboBox.class);
			assertEquals(2, names.size());
			assertEquals(2, types.size());
			final String[] shown = { "Human", "Computer easy", "Computer hard" };
			for (int i = 0; i < 3; i++) {
				// Each player type is passed through the combo box's renderer, as a list would
				// show it, to read its label text and icon.
				final JLabel cell = (JLabel) types.get(1).getRenderer().getListCellRendererComponent(new JList(),
						types.get(1).getItemAt(i), i, false, false);
				assertEquals(shown[i], cell.getText());
				assertNotNull(cell.getIcon());
			}
			// The preview listener is matched by simple class name, as the type is not referred to
			// directly here.
			assertEquals(3, find(dlg, JLabel.class).stream().filter(l -> l.getIcon() != null && Arrays.stream(l.getMouseListeners())
					.anyMatch(m -> m.getClass().getSimpleName().equals("PreviewMouseListener"))).count(), "previews of pieces, board, background");
			final String first = names.get(0).getText(), second = names.get(1).getText();
			// " " is blank, so verifying reverts it to the name it had.
			names.get(0).setText(" ");
			names.get(0).getInputVerifier().verify(names.get(0));
			assertEquals(first, names.get(0).getText(), "an empty name is reverted");
			// Only the case differs from the first name, yet it is reverted, so names are compared
			// ignoring case.
			names.get(1).setText(first.toUpperCase());
			names.get(1).getInputVerifier().verify(names.get(1));
			assertEquals(second, names.get(1).getText(), "a doubled name is reverted");
			names.get(0).setText("Ann");
			names.get(0).getInputVerifier().verify(names.get(0));
			types.get(0).setSelectedIndex(0);
			types.get(1).setSelectedIndex(0);
			// Dialog button 0 confirms; the chosen names and types are then both used by the game
			// and stored in the config.
			HGBaseDialog.getDialogButton(0).doClick();
		}));
		assertTrue(engine().isActiveRound());
		assertEquals("Ann", engine().getPlayerWithIndex(0).getName());
		assertEquals("player.human", engine().getPlayerWithIndex(1).getPlayerType());
		assertEquals("Ann", HGBaseConfig.get("game.player.name.0"));
		assertEquals("player.human", HGBaseConfig.get("game.player.type.1"));
	}

	@Test
	void humanDropsStonesByMouseAndKeysButNotIntoAFullColumn() throws Exception {
		startGame("player.human", "player.human");
		final AtomicBoolean dropping = new AtomicBoolean();
		SwingUtilities.invokeAndWait(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_CLICKED })
				panel().dispatchEvent(new MouseEvent(panel(), id, 0, 0, 100 + 2 * 60 + 30, 200, 1, false, MouseEvent.BUTTON1));
			dropping.set(state().isBusy());
		});
		assertTrue(dropping.get(), "the stone falls");
		waitFor(() -> !state().isBusy() && engine().getCurrentPlayer() == engine().getPlayerWithIndex(1));
		// Ann's stone lies at the bottom of column 2.
		assertEquals(0, state().getOccupied()[2][0]);
		// Keys '1' to '7' name columns 0 to 6; six drops starting with Bob fill column 0 as 1, 0,
		// 1, 0, 1, 0 from the bottom.
		for (int i = 0; i < 6; i++)
			assertTrue(key('1'));
		assertArrayEquals(new int[] { 1, 0, 1, 0, 1, 0 }, state().getOccupied()[0]);
		// A seventh stone in the full column is refused and the turn stays with Bob.
		assertFalse(key('1'), "the full column is refused");
		assertSame(engine().getPlayerWithIndex(1), engine().getCurrentPlayer());
		assertTrue(key('7'));
		assertEquals(1, state().getOccupied()[6][0]);
	}

	@Test
	void computerMovesByItselfWithoutBlockingTheWindow() throws Exception {
		final JProgressBar progress = find(frame.getStatusPanel(3), JProgressBar.class).get(0);
		// startGame runs on the event thread and returns before the computer has moved, so the
		// next asserts see it still thinking.
		SwingUtilities.invokeAndWait(() -> startGame("player.hard", "player.human"));
		assertTrue(progress.isIndeterminate(), "waiting while the computer thinks");
		assertFalse(state().isBusy() || stones(0) > 0, "the window goes on while the computer thinks");
		// The computer's one stone has landed and the turn has passed to the human.
		waitFor(() -> engine().getCurrentPlayer() == engine().getPlayerWithIndex(1) && !state().isBusy());
		assertEquals(1, stones(0));
		assertFalse(progress.isIndeterminate());
	}

	@Test
	void fourInARowEndsTheGameWithBlinkingStonesAndTheInfo() throws Exception {
		startGame("player.human", "player.human");
		// Ann drops into column 0 with each '1' and Bob into column 1; Ann's fourth stone is the
		// seventh key and wins vertically.
		for (char c : "1212121".toCharArray())
			key(c);
		final JDialog info = dialog("");
		assertTrue(texts(info).contains("Ann wins the game."), texts(info));
		assertFalse(engine().isActiveGame());
		assertEquals(1, engine().getPlayerWithIndex(0).getScore(GamePlayer.SCORE_GAME));
		// The fourth winning stone is sampled at the centre of its cell; rows count from the
		// bottom, so y is flipped as 5 - y, e.g. column 0, row 3 gives (130, 190).
		final FieldPos stone = state().getWinningPieces()[3];
		final Set<Integer> seen = new HashSet<>();
		// Twelve samples 100 ms apart must show exactly two colours.
		for (int i = 0; i < 12; i++, Thread.sleep(100))
			seen.add(pixel(panel(), 100 + stone.getX() * 60 + 30, 70 + (5 - stone.getY()) * 60 + 30));
		assertEquals(2, seen.size(), "the winning stones blink");
		SwingUtilities.invokeAndWait(() -> find(info, JButton.class).get(0).doClick());

		assertEquals(0, manager.startGame(new String[] { "Ann", "Bob" }, new String[] { "player.human", "player.human" }));
		// Ann began the last game, so Bob begins this one.
		assertSame(engine().getPlayerWithIndex(1), engine().getCurrentPlayer(), "the other player starts the next game");
		// In the new game's state nobody has won yet, and the info panel then reads as a draw.
		assertTrue(texts(GameDialogFactory.getInstance().createGameDialogs().getGameInfoPanel(state(), engine(),
				manager.getGameRules())).contains("The game is a draw."));
	}

	@Test
	void statusBarShowsStoneAndProgress() throws Exception {
		final FWMainStatus status = (FWMainStatus) frame.getStatusBar();
		startGame("player.human", "player.human");
		assertEquals("Ann moves", status.getLabel(1).getText());
		assertEquals(stoneColour(engine().getPlayerWithIndex(0)), pixel(status.getLabel(0).getIcon(), 10, 10));
		assertEquals(100, find(status.getPanel(3), JProgressBar.class).get(0).getValue(), "a human's turn: no waiting");
		// Key '4' drops into column 3 and passes the turn to Bob.
		assertTrue(key('4'));
		assertEquals("Bob moves", status.getLabel(1).getText());
		assertEquals(stoneColour(engine().getPlayerWithIndex(1)), pixel(status.getLabel(0).getIcon(), 10, 10));
		// The sound named by the soundMove setting must exist as a resource beside FWMainFrame.
		assertNotNull(FWMainFrame.class.getResource(HGBaseSettings.get("soundMove")), "the move sound");

		engine().stopGame();
		// A stopped game shows no stone icon.
		assertNull(status.getLabel(0).getIcon());
	}

	static void click(String id) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) frame.getMenu().getMenuItem(id)).doClick());
	}

	@Test
	void settingsChangeTextsLookAndTogglesAndComeBackAfterExit() throws Exception {
		// Ann begins, so the hard computer waits while the settings change.
		startGame("player.human", "player.hard");
		// Switching to German updates the menu, the status line and the texts at once.
		click("lan.de");
		assertEquals("Datei", ((JMenu) frame.getMenu().getMenuItem("file")).getText());
		assertEquals("Ann ist am Zug", frame.getStatusBar().getLabel(1).getText());
		assertEquals("Computer schwer", HGBaseText.getText("player.hard"));
		final String laf = UIManager.getLookAndFeel().getClass().getName();
		// laf.1 picks another look and feel; class names are compared to see the change.
		click("laf.1");
		assertNotEquals(laf, UIManager.getLookAndFeel().getClass().getName());
		click("settings.toolbar");
		assertFalse(frame.getToolbar().isVisible());
		click("settings.menuicons");
		// Menu icons and logging are toggled here and checked after the restart.
		click("settings.logging");
		engine().stopGame();

		final HGBaseMenu menu = frame.getMenu();
		SwingUtilities.invokeAndWait(() -> {
			frame.setBounds(30, 40, 700, 600);
			menu.writeConfigToFile(); // what exit does before it ends the program
			frame.dispose();
		});
		// Every key is cleared so the new frame reads the settings only from the written file.
		for (String key : HGBaseConfig.getKeys())
			HGBaseConfig.remove(key);
		frame = new FWMainFrame();
		assertEquals(new Rectangle(30, 40, 700, 600), frame.getBounds());
		assertEquals("Datei", ((JMenu) frame.getMenu().getMenuItem("file")).getText());
		assertNotEquals(laf, UIManager.getLookAndFeel().getClass().getName());
		assertFalse(frame.getToolbar().isVisible());
		// file.new now has an icon and logging is off, the toggled states.
		assertNotNull(((JMenuItem) frame.getMenu().getMenuItem("file.new")).getIcon());
		assertFalse(HGBaseConfig.getBoolean("logging"));

		// Each setting is clicked back, and noconfirm is set again since every key was cleared
		// before the restart.
		click("lan.en");
		click("laf.0");
		click("settings.toolbar");
		click("settings.menuicons");
		click("settings.logging");
		HGBaseConfig.set("noconfirm", true);
	}
}
