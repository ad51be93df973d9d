/*
 * Checks a player name field when it loses focus. An allowed change is saved to namesCopy;
 * otherwise the saved text is restored. It always returns true, so focus is never held.
 */
package fenlalin.gui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

final class PlayerNameVerifier extends InputVerifier {

	final NewGameDialog dialog;

	private final int index;

	PlayerNameVerifier(final NewGameDialog dialog, final int i) {
		this.dialog = dialog;
		this.index = i;
	}

	public boolean verify(final JComponent comp) {
		// Text set by the program itself skips the check.
		if (dialog.systemCommand) {
			return true;
		}
		if (dialog.isPlayerNameTypeChangeAllowed(index, false)) {
			dialog.namesCopy[index] = dialog.tfNames[index].getText();
			dialog.checkState();
			return true;
		} else {
			dialog.tfNames[index].setText(dialog.namesCopy[index]);
			return true;
		}
	}

}
