/*
 * Checks the local transform the lineic-load tab gives for the global top view as the plate mode
 * changes on a single panel. The plate sits at (3, 1, 2) with orientation 30. Tasplaq without
 * symmetry keeps the orientation and both x and y. With symmetry, and in Tasdisq, the frame stays
 * at the origin. Tasplan keeps only x = 3.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

import evrilio.foxta.TestSupport;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.Plate.PlateMode;
import evrilio.foxta.business.foxtaobject.Point3D;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Where the lineic-load tab puts the local frame of the plate, per plate mode (first-commit rule).
 */
class TasplaqLineicLoadDataPanelTest {

    @Test
    void localFrameFollowsThePlateOnlyWhereTheModeMovesIt() throws Exception {
        TestSupport.openMainFrame(TestSupport.copyExample("Tasplaq exemple", false));
        final TasplaqVariant v = Tasplaq.getModule().getVariantAt(0).copy();
        v.getPlate().setCoordinates(new Point3D(3, 1, 2));
        v.getPlate().setOrientation(30);
        final TasplaqLineicLoadDataPanel panel = TestSupport.onEdt(() -> new TasplaqLineicLoadDataPanel(v));
        final double[][] expected = {{30, 3, 1}, {0, 0, 0}, {0, 0, 0}, {0, 3, 0}};
        final PlateMode[] modes = {PlateMode.TASPLAQ_WITHOUT_SYMMETRY, PlateMode.TASPLAQ_WITH_SYMMETRY,
                PlateMode.TASDISQ, PlateMode.TASPLAN};
        // The same panel is queried after each setPlateMode call. The test relies on the transform
        // being read from the variant's current mode each time.
        for (int i = 0; i < modes.length; i++) {
            v.getPlate().setPlateMode(modes[i]);
            final LocalTransformSpecification t = panel.getLocalTransformSpecification(ViewType.GLOBAL_TOP_REAL_VIEW);
            assertArrayEquals(expected[i], new double[] {t.getOrientation(), t.getX(), t.getY()}, 1e-12,
                    modes[i].name());
        }
    }
}
