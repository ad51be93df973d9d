package fenlalin.net;

import hgb.lib.HGBaseLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A TCP connection to the peer instance of a network game, as server or as client. It carries
 * lines of text; each received line, and null when the connection ends, is handed to the
 * listener on the Swing thread.
 */
public class NetworkConnection {

	/** The player type of the peer's player, who moves through the connection. */
	public static final String PLAYER_TYPE = "player.network";

	/** Receives the lines of the peer. */
	public interface Listener {
		/**
		 * @param line the received line, or null when the connection has ended
		 */
		void received(String line);
	}

	/** 0 none, 1 connected, 2 connecting */
	private volatile int state;
	/**
	 * volatile because it is read on the Swing thread in deliver and set from any thread.
	 */
	private volatile Listener listener;
	private ServerSocket serverSocket;
	private Socket socket;
	private PrintWriter out;
	/**
	 * Lines sent before the writer exists; guarded by this object's lock and sent in order once
	 * connected.
	 */
	private final List pending = new ArrayList();

	/**
	 * @return 0 without connection, 1 connected, 2 while connecting or waiting for the peer
	 */
	public int getState() {
		return state;
	}

	/**
	 * Waits a short time before the connection state is polled again.
	 */
	public static void netWait() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Waits in the background for one peer that connects to the port.
	 */
	public void startServer(int port) {
		start(null, port);
	}

	/**
	 * Connects in the background to the peer that serves on the host and port.
	 */
	public void startClient(String host, int port) {
		start(host, port);
	}

	private void start(final String host, final int port) {
		// Set before any socket work, so a close() while connecting turns it to 0 and the network
		// thread gives up.
		state = 2;
		if (host == null)
			try {
				// A failed bind ends at once: the listener gets null, as for an ended connection.
				serverSocket = new ServerSocket(port);
			} catch (IOException e) {
				HGBaseLog.log(HGBaseLog.LOG_INFO, "network: " + e.getMessage());
				close();
				deliver(null);
				return;
			}
		new Thread("network") {
			public void run() {
				try {
					// Blocks in the background thread; close() closing the socket ends the wait
					// with an exception.
					final Socket s = (host == null) ? serverSocket.accept() : new Socket(host, port);
					// Only one peer: the server stops listening once a peer is accepted.
					if (serverSocket != null)
						serverSocket.close();
					final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					// Under the lock, so send() writes either to pending or to the writer, and no
					// line falls between the two.
					synchronized (NetworkConnection.this) {
						socket = s;
						// The socket is stored first so that close() after this throw also shuts
						// it.
						if (state != 2)
							throw new IOException("closed");
						// Autoflush sends each println at once.
						out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
						for (int i = 0; i < pending.size(); i++)
							out.println(pending.get(i));
						pending.clear();
						// The pending lines go out before any later send, keeping their order.
						state = 1;
					}
					// Each line reaches the listener in order through invokeLater; the loop ends
					// when the peer closes.
					for (String line = in.readLine(); line != null; line = in.readLine())
						deliver(line);
				} catch (Exception e) {
					HGBaseLog.log(HGBaseLog.LOG_INFO, "network: " + e.getMessage());
				}
				// Every end, normal or failed, closes the connection and reports null to the
				// listener.
				close();
				deliver(null);
			}
		}.start();
	}

	private void deliver(final String line) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Read once, as the listener may be replaced meanwhile; without a listener the
				// line is dropped.
				final Listener l = listener;
				if (l != null)
					l.received(line);
			}
		});
	}

	/**
	 * Sends the line to the peer; lines sent before it is connected follow then.
	 */
	public synchronized void send(String line) {
		if (out != null)
			out.println(line);
		else
			pending.add(line);
	}

	/**
	 * Ends the connection, or stops waiting for it.
	 */
	public synchronized void close() {
		state = 0;
		try {
			if (serverSocket != null)
				serverSocket.close();
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
