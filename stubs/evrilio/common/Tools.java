// Stand-in for evrilio.common.Tools (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * Small static helpers.
 */
public final class Tools {

	private Tools() {
	}

	public static boolean contains(int[] array, int value) {
		for (int v : array) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the same colour, fully transparent
	 */
	public static Color getAlphaizedColor(Color color) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), 0);
	}

	/**
	 * Turns an HTML label into plain text (line breaks become spaces, tags are removed).
	 */
	public static String convertToPretty(String s) {
		if (s == null) {
			return "";
		}
		return s.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "").replace("&nbsp;", " ")
				.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
	}

	/**
	 * @return the width of a text drawn in a font
	 */
	public static double getStringWidth(String s, Font font, FontRenderContext frc) {
		return s == null || s.isEmpty() ? 0 : font.getStringBounds(s, frc).getWidth();
	}
}
