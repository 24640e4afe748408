/*
 * Draws one line of text in Arial 10 at the location set on the block, and reports a fixed height
 * and a measured width so a page can stack it. The constructor takes the indent from a leading
 * tab, converts the text with Tools.convertToPretty, and appends the converted tooltip after " :
 * ".
 */
package evrilio.foxta.gui.print.block;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

import evrilio.common.Tools;
import evrilio.foxta.gui.print.PrintConstants;

/**
 * One line of text; a leading tab indents it, a tooltip is written after it.
 */
public class TextBlock extends AbstractBlock {

	private static final int HEIGHT = 15;
	private static final int INDENT = 20;

	private final String text;
	private final int indent;

	public TextBlock(String text) {
		this(text, null);
	}

	public TextBlock(String text, String tooltip) {
		super(text);
		this.indent = text.startsWith("\t") ? INDENT : 0;
		String line = Tools.convertToPretty(text);
		this.text = tooltip == null ? line : line + " : " + Tools.convertToPretty(tooltip);
	}

	@Override
	public void dessineBloc(Graphics2D g2d) {
		g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
		// The baseline sits 11 units below the block's top, inside the fixed height of 15.
		g2d.drawString(text, _x + indent, _y + 11);
	}

	@Override
	public int getHeight() {
		return HEIGHT;
	}

	@Override
	public int getWidth() {
		return indent + (int) Math.ceil(Tools.getStringWidth(text, PrintConstants.ARIAL_PLAIN_10,
				new FontRenderContext(null, true, true)));
	}
}
