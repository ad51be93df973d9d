package hgb.gui;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Runs an action that opens a modal option dialog, and closes the dialog with its first option. */
public class Dialogs {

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
}
