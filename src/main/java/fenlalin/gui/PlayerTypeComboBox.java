/*
 * A config combo box for a player type that keeps its renderer's enabled flag in step with its
 * own. This applies only when the renderer is a PlayerTypeRenderer.
 */
package fenlalin.gui;

import hgb.gui.config.HGBaseConfigComboBox;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

final class PlayerTypeComboBox extends HGBaseConfigComboBox {

	private static final long serialVersionUID = -622489435267069665L;

	final NewGameDialog dialog;

	PlayerTypeComboBox(final NewGameDialog dialog, final String name, final JComboBox combo) {
		super(name, combo);
		this.dialog = dialog;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The superclass call comes first, so the box is updated before its renderer.
		final ListCellRenderer lcr = getRenderer();
		if (lcr instanceof NewGameDialog.PlayerTypeRenderer) {
			((NewGameDialog.PlayerTypeRenderer) lcr).setEnabled(enabled);
		}
	}

}
