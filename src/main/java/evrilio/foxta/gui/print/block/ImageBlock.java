/*
 * Printed block showing a graphics print shot: its title in a band at the top, then the shot
 * rendered to fill the remaining height. The image is rendered on the first draw and reused
 * afterwards, so repainting a preview does not render it again.
 */
package evrilio.foxta.gui.print.block;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import evrilio.foxta.gui.print.PrintConstants;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;

/**
 * A graphics print shot with its title, rendered once at the size of the block.
 */
public class ImageBlock extends AbstractBlock {

	private static final int TITLE_HEIGHT = 20;

	private final GraphicsPrintShot<?> shot;
	private final int width;
	private final int height;
	private BufferedImage image;

	public ImageBlock(GraphicsPrintShot<?> shot, int width, int height) {
		super(shot.getTitle());
		this.shot = shot;
		this.width = width;
		this.height = height;
	}

	@Override
	public void dessineBloc(Graphics2D g2d) {
		if (image == null) {
			// The image height is the block height less the title band; a 700 high block gives a
			// 680 high image.
			image = shot.render(width, height - TITLE_HEIGHT);
		}
		g2d.setFont(PrintConstants.ARIAL_GRAS_10);
		g2d.drawString(name == null ? "" : name, _x, _y + 12);
		g2d.drawImage(image, _x, _y + TITLE_HEIGHT, null);
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		return width;
	}
}
