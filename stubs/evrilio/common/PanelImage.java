// Stand-in for evrilio.common.PanelImage (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel painted with a background image stretched to its size.
 */
public class PanelImage extends JPanel {

	private static final long serialVersionUID = 1L;
	private final java.awt.Image background;

	public PanelImage(java.awt.Image background) {
		this.background = background;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (background != null) {
			g.drawImage(background, 0, 0, getWidth(), getHeight(), this);
		}
	}
}
