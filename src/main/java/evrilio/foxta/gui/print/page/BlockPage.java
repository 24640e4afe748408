package evrilio.foxta.gui.print.page;

import java.awt.Dimension;
import java.awt.Graphics2D;

import evrilio.common.List2;
import evrilio.foxta.gui.print.block.Block;

/**
 * A page whose content is a column of blocks, drawn from the top of the frame.
 */
public class BlockPage extends AbstractPage {

	/**
	 * Space around and between the blocks.
	 */
	public static final int GAP = 10;

	private final int orientation;
	private final List2<Block> blocks;

	public BlockPage(int orientation, List2<Block> blocks) {
		this.orientation = orientation;
		this.blocks = blocks;
	}

	/**
	 * @return the size of the content area of a page (inside the frame, above the title bloc)
	 */
	public static Dimension getContentSize(int orientation) {
		if (orientation == LANDSCAPE) {
			return new Dimension(PRINTABLE_WIDTH_LANDSCAPE,
					PRINTABLE_HEIGHT_LANDSCAPE - CARTOUCHE_HEIGHT_LANDSCAPE - MARGIN_Y_LANDSCAPE);
		}
		return new Dimension(PRINTABLE_WIDTH_PORTRAIT,
				PRINTABLE_HEIGHT_PORTRAIT - CARTOUCHE_HEIGHT_PORTRAIT - MARGIN_Y_PORTRAIT);
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	@Override
	protected void draw(Graphics2D g) {
		int x = (orientation == LANDSCAPE ? MARGIN_X_LANDSCAPE : MARGIN_X_PORTRAIT) + GAP;
		int y = (orientation == LANDSCAPE ? MARGIN_Y_LANDSCAPE : MARGIN_Y_PORTRAIT) + GAP;
		for (Block block : blocks) {
			block.setLocation(x, y);
			block.dessineBloc(g);
			y += block.getHeight() + GAP;
		}
	}
}
