package fenlalin.lib;

import java.awt.Image;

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
		// Two pixels less than the label; before layout the height is 0 or less, and the image is
		// then shown unscaled.
		final int height = label.getHeight() - 2;
		// Integer.MAX_VALUE as width lets only the height limit the size.
		label.setIcon(height > 0 ? scale(image, Integer.MAX_VALUE, height) : image);
	}

	/**
	 * @return the image scaled down to fit into width and height
	 */
	public static ImageIcon scale(ImageIcon image, int width, int height) {
		// Never scales up: null, or an image that already fits, is returned as it is.
		if (image == null || (image.getIconWidth() <= width && image.getIconHeight() <= height))
			return image;
		// One factor for both sides keeps the aspect ratio, e.g. 200x100 into 50x50 gives
		// min(0.25, 0.5) = 0.25, so 50x25.
		final double factor = Math.min(width * 1.0 / image.getIconWidth(), height * 1.0 / image.getIconHeight());
		// At least 1 pixel per side, so a very thin image never gets a side of 0.
		return new ImageIcon(image.getImage().getScaledInstance(Math.max(1, (int) (image.getIconWidth() * factor)),
				Math.max(1, (int) (image.getIconHeight() * factor)), Image.SCALE_SMOOTH));
	}

	/**
	 * @return true if both are null or show the same image
	 */
	public static boolean isEqualImage(ImageIcon image1, ImageIcon image2) {
		if (image1 == null || image2 == null)
			return image1 == image2;
		// Equal only as the same Image object, not by pixels.
		return image1.getImage() == image2.getImage();
	}

	/**
	 * 0 for an empty array or one holding only nulls.
	 */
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
