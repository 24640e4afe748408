package evrilio.foxta.gui.print.block;

/**
 * Base of a block: its name, location and selection.
 */
public abstract class AbstractBlock implements Block {

	/**
	 * Name of the block, drawn as its title.
	 */
	protected final String name;

	/**
	 * Top left corner on the page.
	 */
	protected int _x;
	protected int _y;

	/**
	 * Whether the block is highlighted.
	 */
	protected boolean _selected;

	protected AbstractBlock(String name) {
		this.name = name;
	}

	@Override
	public void setLocation(int x, int y) {
		_x = x;
		_y = y;
	}
}
