/*
 * Checks isCorrectlyFilled and the error tooltip of the two load tabs on a copy of the example's
 * first variant. Before each test the concentrated loads are cleared and a new concentrated-load
 * panel is built. valid() then replaces them with a single point load holding one value type and
 * asks the panel. In 3D, x and y must not be negative and a 3D value is needed. In Tasplan, x must
 * not be negative, y is ignored, and a 2D value is needed. Lineic loads are checked in both the
 * horizontal and the vertical list.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.TestSupport;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;
import evrilio.foxta.business.foxtaobject.LineicLoad;
import evrilio.foxta.business.foxtaobject.Plate.PlateMode;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * When the concentrated-load and lineic-load tabs count as correctly filled (first-commit rules).
 */
class TasplaqLoadTabsValidityTest {

    private TasplaqVariant variant;
    private TasplaqConcentratedLoadDataPanel concentrated;

    @BeforeEach
    void exampleVariantWithoutConcentratedLoads() throws Exception {
        TestSupport.openMainFrame(TestSupport.copyExample("Tasplaq exemple", false));
        // A copy, so the loads and mode set by the tests are not made on the variant the frame
        // shows.
        variant = Tasplaq.getModule().getVariantAt(0).copy();
        variant.getPlate().getChargesNoeuds().clear();
        concentrated = TestSupport.onEdt(() -> new TasplaqConcentratedLoadDataPanel(variant));
    }

    /**
     * Clears the loads instead of adding, so each call judges exactly one load. ZoneValue(x, y, x,
     * y) is a zone reduced to one point, and set(type, value) fills a single value type.
     */
    private boolean valid(double x, double y, ValueType type, double value) {
        variant.getPlate().getChargesNoeuds().clear();
        variant.getPlate().addChargeAuxNoeuds(new ZoneValue(x, y, x, y).set(type, value));
        return concentrated.isCorrectlyFilled();
    }

    @Test
    void concentratedLoad3DNeedsXAndYNotNegativeAndOneNonZero3DValue() {
        // A tab with no concentrated loads counts as filled.
        assertTrue(concentrated.isCorrectlyFilled());
        // -1 is accepted, so the sign of the value is not checked, and x = y = 0 is allowed.
        assertTrue(valid(0, 0, ValueType.CY_NOEUD, -1));
        assertFalse(valid(2, 2, ValueType.EFFORT_2D_NOEUD, 5)); // 2D values do not count in 3D
        assertFalse(valid(-0.1, 2, ValueType.EFFORT_NOEUD, 5));
        assertFalse(valid(2, -0.1, ValueType.EFFORT_NOEUD, 5));
        // The tooltip is the 3D text while the plate keeps the example's mode.
        assertEquals(Resource.getLabel("tip_tasplaq_onglet_charges_ponctuelles_3d"), concentrated.getErrorTooltip());
    }

    @Test
    void concentratedLoad2DNeedsXNotNegativeAndOneNonZero2DValue() {
        // Tasplan switches the rules to 2D values.
        variant.getPlate().setPlateMode(PlateMode.TASPLAN);
        assertTrue(valid(0, -5, ValueType.C_2D_NOEUD, 3)); // y is not used in 2D
        assertFalse(valid(2, 0, ValueType.EFFORT_NOEUD, 5));
        assertFalse(valid(-0.1, 0, ValueType.EFFORT_2D_NOEUD, 5));
        assertEquals(Resource.getLabel("tip_tasplaq_onglet_charges_ponctuelles_2d_tasplan"), concentrated.getErrorTooltip());
        // Only the mode changes, and the tooltip follows it without touching the load.
        variant.getPlate().setPlateMode(PlateMode.TASDISQ);
        assertEquals(Resource.getLabel("tip_tasplaq_onglet_charges_ponctuelles_2d_tasdisq"), concentrated.getErrorTooltip());
    }

    @Test
    void lineicLoadNeedsPositionsNotNegativeAndALoadOrAStiffness() throws Exception {
        TasplaqLineicLoadDataPanel panel = TestSupport.onEdt(() -> new TasplaqLineicLoadDataPanel(variant));
        // The same rules are checked on the horizontal list and then on the vertical one, each
        // reset to two valid loads.
        for (List<LineicLoad> list : Arrays.asList(variant.getHorizontalLineicLoads(), variant.getVerticalLineicLoads())) {
            list.clear();
            list.addAll(Arrays.asList(new LineicLoad(0, 0, 10, 0), new LineicLoad(1, 2, 0, -500)));
            assertTrue(panel.isCorrectlyFilled());
            // Each wrong load is added to otherwise valid lists and removed again, so each one
            // alone makes the tab invalid. A load with all four arguments zero fails, as does one
            // with a first or second argument of -0.1.
            for (LineicLoad wrong : new LineicLoad[] {new LineicLoad(0, 0, 0, 0), new LineicLoad(-0.1, 0, 10, 0),
                    new LineicLoad(0, -0.1, 10, 0)}) {
                list.add(wrong);
                assertFalse(panel.isCorrectlyFilled());
                list.remove(wrong);
            }
        }
    }
}
