/*
 * Gives the Substance look and feel one fixed set of Dialog fonts, whatever look and feel name or
 * defaults table it receives: 12 point plain for controls, menus and messages, 12 point bold for
 * titles and window titles, and 10 point plain for small text.
 */
package evrilio.foxta.gui;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;

import org.jvnet.substance.fonts.FontPolicy;
import org.jvnet.substance.fonts.FontSet;

/**
 * Fonts of FoXta: Dialog 12, bold titles, small texts 10
 */
public class FoxtaFontPolicy implements FontPolicy
{
	/**
	 * The three fonts are created once, and every FontSet returned shares them.
	 */
	private static final FontUIResource PLAIN = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);
	private static final FontUIResource BOLD = new FontUIResource(Font.DIALOG, Font.BOLD, 12);
	private static final FontUIResource SMALL = new FontUIResource(Font.DIALOG, Font.PLAIN, 10);

	@Override
	public FontSet getFontSet(String lafName, UIDefaults table)
	{
		return new FontSet()
		{
			public FontUIResource getControlFont() { return PLAIN; }
			public FontUIResource getMenuFont() { return PLAIN; }
			public FontUIResource getTitleFont() { return BOLD; }
			public FontUIResource getWindowTitleFont() { return BOLD; }
			public FontUIResource getSmallFont() { return SMALL; }
			public FontUIResource getMessageFont() { return PLAIN; }
		};
	}
}
