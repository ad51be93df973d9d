package hgb.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helpers for Swing: waiting, modal dialogs, the Swing thread and component search. */
public class Dialogs {

	/** What a test does with a dialog, from a thread of its own. */
	public interface Actor {
		void act(JDialog dialog) throws Exception;
	}

	/** Waits up to 30 s for the condition, then for the Swing events queued until then. */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		// 600 tries of 50 ms make the 30 s; the final check decides, so a condition met during the
		// last sleep still passes.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
		// The empty task runs only after the events queued before it; being invokeAndWait, this
		// must not be called on the Swing thread.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Waits for a showing dialog whose title starts with the text ("": any) and returns it. */
	public static JDialog dialog(String title) throws Exception {
		final AtomicReference<JDialog> found = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().startsWith(title))
					found.set((JDialog) w);
			return found.get() != null;
		});
		return found.get();
	}

	/** Closes the option dialog with its first option (OK, Yes), waits until it is gone and returns its message. */
	public static String ok(JDialog dlg) throws Exception {
		final JOptionPane pane = find(dlg, JOptionPane.class).get(0);
		final Object[] options = pane.getOptions();
		// Without custom options the pane has standard buttons, whose first value is OK_OPTION.
		SwingUtilities.invokeLater(() -> pane.setValue(options == null ? JOptionPane.OK_OPTION : options[0]));
		waitFor(() -> !dlg.isShowing());
		return String.valueOf(pane.getMessage());
	}

	/** Runs open, which blocks while its modal dialog shows, and meanwhile the actor on that dialog. */
	public static void withDialog(Runnable open, Actor actor) throws Exception {
		final AtomicReference<Throwable> failure = new AtomicReference<>();
		final Thread driver = new Thread(() -> {
			try {
				// Takes any showing dialog, so no other dialog may be open when open runs.
				final JDialog dlg = dialog("");
				try {
					actor.act(dlg);
				} finally {
					// Disposing even when the actor failed lets open return; otherwise the modal
					// dialog would block the test.
					SwingUtilities.invokeLater(dlg::dispose);
				}
			} catch (Throwable e) {
				// Failures are kept for the test thread; thrown here they would end only the
				// driver thread.
				failure.set(e);
			}
		});
		driver.start();
		open.run();
		driver.join(30000);
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/** Runs an action that opens a modal option dialog, closes the dialog with its first option and returns its message. */
	public static String answer(Runnable action) throws Exception {
		final AtomicReference<String> message = new AtomicReference<>();
		withDialog(action, dlg -> message.set(ok(dlg)));
		return message.get();
	}

	/** Runs the call on the Swing thread and returns its result. */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		final AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/** The components of the type inside the parent, at any depth. */
	public static <T> List<T> find(Container parent, Class<T> type) {
		final List<T> found = new ArrayList<>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}
}
