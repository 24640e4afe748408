package evrilio.foxta.gui.print.block;

import java.awt.Graphics2D;

/**
 * A rectangular piece of a printed page (a table, a text, an image).
 */
public interface Block {

	/**
	 * Places the top left corner of the block on the page.
	 */
	void setLocation(int x, int y);

	/**
	 * Draws the block at its location.
	 */
	void dessineBloc(Graphics2D g2d);

	int getHeight();

	int getWidth();
}
