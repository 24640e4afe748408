// Stand-in for evrilio.common.Image (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An image file giving icons of any size. Without a file (null URL) the icons are blank.
 */
public class Image {

	/** Side of a blank image at scale 1. */
	private static final int BLANK_SIZE = 32;

	private final java.awt.Image image;

	protected Image(URL url) {
		image = url == null ? new BufferedImage(BLANK_SIZE, BLANK_SIZE, BufferedImage.TYPE_INT_ARGB) : new ImageIcon(url).getImage();
	}

	/**
	 * @return the icon whose larger side is {@code size} pixels (at least 1)
	 */
	public ImageIcon getIcon(int size) {
		return scaled(size / (double) Math.max(1, Math.max(image.getWidth(null), image.getHeight(null))));
	}

	/**
	 * @return the icon at a scale of the original size
	 */
	public ImageIcon getIcon(float scale) {
		return scaled(scale);
	}

	private ImageIcon scaled(double scale) {
		int w = Math.max(1, (int) Math.round(Math.max(1, image.getWidth(null)) * scale));
		int h = Math.max(1, (int) Math.round(Math.max(1, image.getHeight(null)) * scale));
		return new ImageIcon(image.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH));
	}
}
