/*
 * Runs the program as a network host and plays the remote side over loopback with a second
 * NetworkConnection as client. join picks a free port, starts the network game with the human Anna
 * and a network seat, connects the client and walks the line protocol: the host sends "GAME Anna",
 * the client answers "JOIN Bert" and gets a line starting with "START ". Every line the client
 * receives is queued in received, with the end of the connection queued as END, and tests poll it
 * with a five-second limit. The third test works NetworkDlg's port field and reset button instead
 * of a connection.
 */
package fenlalin.net;

import static hgb.gui.Dialogs.dialog;
import static hgb.gui.Dialogs.find;
import static hgb.gui.Dialogs.ok;
import static hgb.gui.Dialogs.waitFor;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import fw.FWMainFrame;
import fw.game.FWMove;

import hgb.gui.HGBaseDialog;
import hgb.gui.config.HGBaseConfigTextField;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseText;

import java.awt.Container;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import fenlalin.game.GamePlayer;
import fenlalin.game.completed.GameConfig;
import fenlalin.game.completed.GameEngine;
import fenlalin.game.completed.GameManager;
import fenlalin.gui.internal.NetworkDlg;

/** Job 9: the program serves a network game; the test plays the client's side over loopback. */
class NetworkConnectionTest {

	private static FWMainFrame frame;
	private NetworkConnection client;
	/**
	 * JUnit builds a new instance for each test, so every test starts with an empty queue.
	 */
	private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

	@BeforeAll
	static void start() throws Exception {
		frame = new FWMainFrame();
	}

	@AfterAll
	static void end() throws Exception {
		SwingUtilities.invokeAndWait(() -> GameManager.getInstance().getGameEngine().stopGame());
		HGBaseConfig.remove("game.networkport");
		frame.dispose();
	}

	/** The program serves with its human Anna; the client joins as Bert. */
	private GameEngine join() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed again before the
		// game starts so the program can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			HGBaseConfig.set("game.networkport", free.getLocalPort());
		}
		// The second seat gets the network player type; its name is left empty and filled by the
		// client's JOIN line.
		SwingUtilities.invokeAndWait(() -> GameManager.getInstance().startNetworkGame(new String[] { "Anna", "" },
				new String[] { "player.human", NetworkConnection.PLAYER_TYPE }, new NetworkConnection()));
		client = new NetworkConnection();
		// A null line marks the end of the connection and is queued as END.
		client.setListener(line -> received.add(line == null ? "END" : line));
		client.startClient("localhost", GameConfig.getInstance().getNetworkPort());
		assertEquals("GAME Anna", received.poll(5, SECONDS));
		client.send("JOIN Bert");
		assertTrue(received.poll(5, SECONDS).startsWith("START "));
		// The empty task runs after everything queued before it, so the engine has taken in Bert's
		// join before it is read.
		SwingUtilities.invokeAndWait(() -> { });
		final GameEngine engine = GameManager.getInstance().getGameEngine();
		assertEquals("Bert", engine.getPlayerWithIndex(1).getName());
		assertTrue(engine.isActiveGame());
		return engine;
	}

	@Test
	void loopbackCarriesTheSetupAndTheMovesUntilTheGameEnds() throws Exception {
		final GameEngine engine = join();
		final GamePlayer starter = engine.getCurrentPlayer();
		// the starter drops into column 0 and wins with its fourth stone, the other uses column 1
		for (int i = 0; i < 7; i++) {
			final GamePlayer mover = engine.getCurrentPlayer();
			// Over seven moves the starter drops four stones into column 0 and wins vertically
			// with the last one.
			final int column = (mover == starter) ? 0 : 1;
			if (mover.getName().equals("Anna")) {
				// The host's own move, made on the event thread, must come out at the client as a
				// MOVE line.
				SwingUtilities.invokeAndWait(() -> assertTrue(mover.performMove(new FWMove(column))));
				assertEquals("MOVE " + column, received.poll(5, SECONDS));
			} else {
				client.send("MOVE " + column);
				// The remote move is applied asynchronously, so the turn is polled until it passes
				// or the game ends.
				waitFor(() -> engine.getCurrentPlayer() != mover || !engine.isActiveGame());
			}
		}
		assertFalse(engine.isActiveGame());
		assertEquals(1, starter.getScore(GamePlayer.SCORE_GAME));
		ok(dialog("")); // the game info
		assertEquals("END", received.poll(5, SECONDS));
	}

	@Test
	void peerThatGoesAwayEndsTheGameWithAMessage() throws Exception {
		final GameEngine engine = join();
		// Closing the client ends the connection; ok's return value, the dialog's message, must be
		// the network-end text.
		client.close();
		assertEquals(HGBaseText.getText("msg.networkend"), ok(dialog("")));
		assertFalse(engine.isActiveGame());
	}

	@Test
	void networkDialogRefusesPortsOutsideTheRangeAndResetsTheDefault() throws Exception {
		// A port other than the default, so the reset below has something to change.
		HGBaseConfig.set("game.networkport", 1234);
		SwingUtilities.invokeLater(() -> new NetworkDlg(frame).show());
		waitFor(() -> HGBaseDialog.getDialogButton(0) != null && HGBaseDialog.getDialogButton(0).isShowing());
		final JButton ok = HGBaseDialog.getDialogButton(0);
		final Container dialog = SwingUtilities.getWindowAncestor(ok);
		final HGBaseConfigTextField port = find(dialog, HGBaseConfigTextField.class).get(0);
		final String error = HGBaseText.getText("err.networkport");
		// 0 and 65536 lie just outside the TCP port range 1 to 65535; each must disable OK and
		// show the error label.
		for (String refused : new String[] { "0", "65536" }) {
			SwingUtilities.invokeAndWait(() -> port.setText(refused));
			assertFalse(ok.isEnabled(), refused);
			assertTrue(find(dialog, JLabel.class).stream().anyMatch(l -> error.equals(l.getText())), refused);
		}
		final String reset = HGBaseText.getText("dlg.networkreset");
		// The reset button is found by its text and clicked on the event thread.
		SwingUtilities.invokeAndWait(() -> find(dialog, JButton.class).stream().filter(b -> reset.equals(b.getText())).findFirst().get().doClick());
		final int defaultPort = GameConfig.getInstance().getNetworkDefaultPort();
		assertEquals(String.valueOf(defaultPort), port.getText());
		assertTrue(ok.isEnabled());
		SwingUtilities.invokeAndWait(ok::doClick);
		// The stored port is polled after OK rather than read once.
		waitFor(() -> HGBaseConfig.getInt("game.networkport") == defaultPort);
	}
}
