package evrilio.foxta.business.foxtaobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import evrilio.common.SmartList;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.Polyline;
import evrilio.foxta.business.entity.role.ExternalLoad;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.InputPanel;

/**
 * Side loads painted into an image: one band per load above its level, higher for a denser load, arrow heads down.
 */
class SideLoadEntityRendererTest {

	/** A variant holding entities, as a caller of the renderer has. */
	private static final class SideVariant extends Variant<SideVariant> implements EntityContainer {
		SideVariant() {
			super(new evrilio.foxta.business.module.Module<SideVariant>("Side", "SD") {
				@Override protected SideVariant createVariant() { return null; }
			});
		}
		/**
		 * Geometries are cut into one-metre elements.
		 */
		@Override public double getDiscretizationInfoFor(Discretizable geometry) { return 1; }
		@Override public InputPanel.VariantPanelPreparator getVariantPanelPreparator() { return null; }
		@Override public SideVariant copy() { return this; }
		@Override protected void saveData(SmartElement e) { }
		@Override protected void loadData(SmartElement e) { }
	}

	private static final int BASE = 150;

	/**
	 * Exact colour match; the TYPE_INT_RGB image starts black.
	 */
	private static boolean red(BufferedImage image, int x, int y) {
		return image.getRGB(x, y) == Color.RED.getRGB();
	}

	/** @return the height of the band drawn above the base line at a column, 0 when none */
	private static int band(BufferedImage image, int x) {
		// Scans from the top, so the topmost red pixel gives the band height.
		for (int y = 0; y < BASE; y++) {
			if (red(image, x, y)) {
				return BASE - y;
			}
		}
		return 0;
	}

	@Test
	void eachLoadIsABandAsHighAsItsDensity() {
		SmartList<Entity> loads = new SmartList<>();
		// front view: the horizontal axis is the ordinate of the geometry, drawn at 15 px per metre
		loads.add(new Entity("Remblai", new ExternalLoad(10, 0), new Polyline(new double[] {0, 0}, new double[] {-20, -5})));
		loads.add(new Entity("Stock", new ExternalLoad(20, 0), new Polyline(new double[] {0, 0, 0}, new double[] {0, 5, 10})));
		loads.add(new Entity("Silo", new ExternalLoad(40, 0), new Polyline(new double[] {0, 0}, new double[] {15, 25})));
		BufferedImage image = new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// Ordinate 0 is at column 400, the load level is row BASE, and bands are drawn above it.
		g.translate(400, BASE);
		new SideLoadEntityRenderer("Charges", loads, Color.RED, null, false).paint(g, null,
				new PaintInfo(new SideVariant(), ViewType.GLOBAL_FRONT_REAL_VIEW, 1, new AffineTransform()));

		// heights 4 + 50 * density / largest density
		assertEquals(16, band(image, 400 - 200), 1);
		// Remblai spans columns 100 to 325, giving 4 + 50 * 10 / 40 = 16.5; Stock spans 400 to
		// 550, giving 29; Silo spans 625 to 775, giving 54.
		assertEquals(29, band(image, 400 + 40), 1);
		assertEquals(54, band(image, 400 + 300), 1);
		// nothing between the bands
		assertEquals(0, band(image, 400 - 40));
		// Column 590 lies between Stock, which ends at 550, and Silo, which starts at 625.
		assertEquals(0, band(image, 400 + 190));
		// arrow heads at both ends of a band
		for (int x : new int[] {400 - 300, 400 - 75, 400, 400 + 150, 400 + 225, 400 + 375}) {
			// A downward head spreads sideways just above the base line, so both pixels 3 px to
			// each side are red.
			assertTrue(red(image, x - 3, BASE - 3) && red(image, x + 3, BASE - 3), "arrow head at " + x);
		}
	}
}
