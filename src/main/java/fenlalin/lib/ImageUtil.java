package fenlalin.lib;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Helpers for images.
 */
public class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * Shows the image on the label, scaled down to the label's height when it is higher.
	 */
	public static void setImageOnLabel(JLabel label, ImageIcon image) {
		if (image != null) {
			final int height = label.getHeight() - 2;
			if (height > 0 && image.getIconHeight() > height) {
				final int width = image.getIconWidth() * height / image.getIconHeight();
				image = new ImageIcon(image.getImage().getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH));
			}
		}
		label.setIcon(image);
	}

	/**
	 * @return true if both are null or show the same image
	 */
	public static boolean isEqualImage(ImageIcon image1, ImageIcon image2) {
		if (image1 == null || image2 == null)
			return image1 == image2;
		return image1.getImage() == image2.getImage();
	}

	public static int getMaxImageWidth(ImageIcon[] images) {
		int max = 0;
		for (int i = 0; i < images.length; i++)
			if (images[i] != null && images[i].getIconWidth() > max)
				max = images[i].getIconWidth();
		return max;
	}

	public static int getMaxImageHeight(ImageIcon[] images) {
		int max = 0;
		for (int i = 0; i < images.length; i++)
			if (images[i] != null && images[i].getIconHeight() > max)
				max = images[i].getIconHeight();
		return max;
	}
}
