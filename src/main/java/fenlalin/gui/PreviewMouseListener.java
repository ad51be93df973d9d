/*
 * Opens an image chooser when an enabled preview component is clicked with the left button,
 * offering the images of the configuration. If the chosen image differs from the current one, the
 * configuration gets the chosen index and image. A null or empty list opens nothing, and all other
 * mouse events are ignored.
 */
package fenlalin.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.ImageIcon;

import fenlalin.gui.internal.ImageChooserDlg;
import fenlalin.lib.ImageUtil;

final class PreviewMouseListener implements MouseListener {

	final NewGameDialog.AbstractPreviewConfiguration configuration;

	PreviewMouseListener(final NewGameDialog.AbstractPreviewConfiguration configuration) {
		this.configuration = configuration;
	}

	public void mouseClicked(MouseEvent ev) {
		final Component component = (Component) ev.getSource();
		if (component.isEnabled() && (ev.getButton() == MouseEvent.BUTTON1)) {
			final List imageList = configuration.getImageList();
			if ((imageList != null) && !imageList.isEmpty()) {
				// The list must hold only ImageIcon objects, or toArray throws an
				// ArrayStoreException.
				final ImageIcon[] images = (ImageIcon[]) imageList.toArray(new ImageIcon[imageList.size()]);
				final ImageChooserDlg dlg = new ImageChooserDlg(configuration.dialog.getMainFrame(), images);
				if (dlg.show()) {
					final ImageIcon newImg = dlg.getSelectedImage();
					// Comparing first skips changeImage when the image already shown is picked
					// again.
					if (!ImageUtil.isEqualImage(newImg, configuration.getImage())) {
						configuration.changeImage(dlg.getSelectedIndex(), newImg);
					}
				}
			}
		}
	}

	public void mouseEntered(MouseEvent ev) {
		// Empty
	}

	public void mouseExited(MouseEvent ev) {
		// Empty
	}

	public void mousePressed(MouseEvent ev) {
		// Empty
	}

	public void mouseReleased(MouseEvent ev) {
		// Empty
	}

}
