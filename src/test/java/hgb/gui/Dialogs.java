package hgb.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helpers for Swing: modal option dialogs, the Swing thread and component search. */
public class Dialogs {

	/** Runs an action that opens a modal option dialog, and closes the dialog with its first option. */
	public static String answer(Runnable action) throws InterruptedException {
		AtomicReference<String> message = new AtomicReference<>();
		Thread watcher = new Thread(() -> {
			for (int i = 0; i < 100 && message.get() == null; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						message.set(String.valueOf(pane.getMessage()));
						Object[] options = pane.getOptions();
						SwingUtilities.invokeLater(() -> pane.setValue(options == null ? JOptionPane.OK_OPTION : options[0]));
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		watcher.start();
		action.run();
		watcher.join(10000);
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
