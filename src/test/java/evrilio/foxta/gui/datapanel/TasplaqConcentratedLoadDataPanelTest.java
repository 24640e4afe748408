/*
 * Tests the concentrated-load tab of the Tasplaq example in two ways. One shared main frame,
 * opened once, checks that selecting a table row marks that load in the zone and paints it
 * highlighted in a print shot. Separate panels, built on copies of the first variant by panelFor,
 * check the drawing bounds and the view types for each plate mode. panelFor moves the plate to (3,
 * 1, 2) and sets the terrain reference level to 1.5, so every expected bound shows these offsets.
 * Swing objects are built and driven through onEdt, and the model assertions run after that call
 * returns.
 */
package evrilio.foxta.gui.datapanel;

import static evrilio.foxta.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import evrilio.foxta.TestSupport;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.Plate.PlateMode;
import evrilio.foxta.business.foxtaobject.Point3D;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;

/**
 * The concentrated-load tab as the graphics panel draws it: the selected table row highlighted, and the bounds and
 * views the drawing rests on (first-commit rules).
 */
class TasplaqConcentratedLoadDataPanelTest {

    /**
     * Only the highlight test drives this frame; the bounds and view-type tests build their own
     * panels.
     */
    private static MainFrame frame;

    @BeforeAll
    static void open() throws Exception {
        // panelFor reads the example's variants through Tasplaq.getModule(), so the example must
        // be opened before any test runs.
        frame = TestSupport.openMainFrame(TestSupport.copyExample("Tasplaq exemple", false));
    }

    /**
     * Depth-first search that returns the first component of the given type. A matching container
     * is returned before its children are searched, and the method returns null when nothing
     * matches.
     */
    static <T> T find(final Container c, final Class<T> type) {
        for (final Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            // Only containers are descended into. A null from one branch lets the loop go on to
            // the next sibling.
            final T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The example's first variant (plate 12 x 8 m, 0.5 and 0.8 m zones, 7 loads) with the plate moved. */
    private static TasplaqConcentratedLoadDataPanel panelFor(final PlateMode mode) throws Exception {
        // Edits go to a copy of the first variant, not to the variant the frame is showing.
        final TasplaqVariant v = Tasplaq.getModule().getVariantAt(0).copy();
        v.getPlate().setPlateMode(mode);
        // With plate x = 3, the top and front bounds start at 3, and the plate's 12 m length ends
        // them at 15.
        v.getPlate().setCoordinates(new Point3D(3, 1, 2));
        v.getTerrain().setReferenceCotation(1.5);
        return onEdt(() -> new TasplaqConcentratedLoadDataPanel(v));
    }

    /**
     * Compares min x, max x, min y and max y of the graphical bounds, in that order, to within
     * 1e-9. An expected value such as -13.33 must therefore match the computed bound to that
     * precision.
     */
    private static void assertBounds(final CoordinateSystemInfo csi, final double... expected) {
        assertArrayEquals(expected, new double[] {csi.getGraphicalBounds().getMinX(),
                csi.getGraphicalBounds().getMaxX(), csi.getGraphicalBounds().getMinY(),
                csi.getGraphicalBounds().getMaxY()}, 1e-9);
    }

    @Test
    void selectedLoadRowIsMarkedInTheZoneAndDrawnHighlighted() throws Exception {
        // Selects the concentrated-load tab by scanning every data panel, then selects the third
        // row (index 2). Both happen in the same EDT call, so panel() returns the tab that was
        // just selected.
        final TasplaqConcentratedLoadDataPanel panel = onEdt(() -> {
            final InputPanel.VariantPanel vp = frame.getInputPanel().getCurrentVariantPanel();
            for (int i = 0; i < vp.getDataPanelCount(); i++) {
                if (vp.getDataPanelAt(i) instanceof TasplaqConcentratedLoadDataPanel) {
                    vp.setSelectedDataPanelIndex(i);
                }
            }
            find(panel(), XTable.class).setRowSelectionInterval(2, 2);
            return panel();
        });
        final TasplaqVariant variant = (TasplaqVariant) frame.getInputPanel().getCurrentVariant();
        // The table selection reaches the zone model: index 2 is the only selected load.
        assertArrayEquals(new int[] {2}, variant.getConcentratedLoadZone().getSelectedIndices());
        final GraphicalPanel graphics = frame.getGraphicalPanel();
        assertEquals(ViewType.GLOBAL_TOP_REAL_VIEW, graphics.getViewType());
        assertTrue(graphics.getFoxtaObjectVisibilities().isFoxtaObjectVisible(variant.getConcentratedLoadZone()));

        // the print-shot button keeps the view; its image shows load 3 (2, 6) filled red, load 1 (2, 2) not
        final int before = frame.getPrintShotManager().getPrintShots().size();
        onEdt(() -> {
            // Clicks every button next to the view combo box; the test expects exactly one new
            // shot from these clicks.
            for (final Component c : find(graphics, JComboBox.class).getParent().getComponents()) {
                if (c instanceof JButton) {
                    ((JButton) c).doClick();
                }
            }
            return null;
        });
        final List<GraphicsPrintShot<?>> shots = frame.getPrintShotManager().getPrintShots();
        assertEquals(before + 1, shots.size());
        // Renders the newest shot at 600 x 400.
        final BufferedImage image = shots.get(shots.size() - 1).render(600, 400);
        // Paints the same view into a throwaway image of the same size only to obtain its
        // PaintInfo. Its toScreen maps model coordinates to pixels, and the test relies on the
        // shot using the same mapping.
        final PaintInfo info = GraphicalPanel.paintView(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB)
                .createGraphics(), 600, 400, panel, ViewType.GLOBAL_TOP_REAL_VIEW, graphics.getFoxtaObjectVisibilities(),
                variant);
        final Color selected = pixel(image, info.toScreen(2, 6));
        final Color other = pixel(image, info.toScreen(2, 2));
        // Selected load: red above 180 and green below 120. Unselected load: green above 150.
        assertTrue(selected.getRed() > 180 && selected.getGreen() < 120, "selected: " + selected);
        assertTrue(other.getGreen() > 150, "not selected: " + other);

        onEdt(() -> {
            panel.clearSelections();
            return null;
        });
        // After clearSelections, no load index stays selected in the zone.
        assertEquals(0, variant.getConcentratedLoadZone().getSelectedIndices().length);
    }

    /**
     * The cast assumes the current data panel is the concentrated-load tab, as the highlight test
     * selects it.
     */
    private static TasplaqConcentratedLoadDataPanel panel() {
        return (TasplaqConcentratedLoadDataPanel) frame.getInputPanel().getCurrentDataPanel();
    }

    private static Color pixel(final BufferedImage image, final Point2D p) {
        // Rounds the screen point to the nearest pixel; a point outside the 600 x 400 image makes
        // getRGB throw.
        return new Color(image.getRGB((int) Math.round(p.getX()), (int) Math.round(p.getY())));
    }

    /**
     * Global top view: x runs from 3 to 15 in every mode except Tasdisq. The local view subtracts
     * the plate x, giving 0 to 12. Tasdisq is centred, giving ±12 on both axes.
     */
    @Test
    void topViewBoundsFollowThePlateModeAndTheLocalView() throws Exception {
        // 3D and Tasplan: from the plate x over the mesh length (12 m), -13.33 to 20 m in y
        assertBounds(panelFor(PlateMode.TASPLAQ_WITHOUT_SYMMETRY).getCoordinateSystemInfo(
                ViewType.GLOBAL_TOP_REAL_VIEW, o -> true), 3, 15, -13.33, 20);
        final TasplaqConcentratedLoadDataPanel tasplan = panelFor(PlateMode.TASPLAN);
        assertBounds(tasplan.getCoordinateSystemInfo(ViewType.GLOBAL_TOP_REAL_VIEW, o -> true), 3, 15, -13.33, 20);
        // local view: moved back by the plate x
        assertBounds(tasplan.getCoordinateSystemInfo(ViewType.LOCAL_TOP_REAL_VIEW, o -> true), 0, 12, -13.33, 20);
        // Tasdisq: a square of half side the radius
        assertBounds(panelFor(PlateMode.TASDISQ).getCoordinateSystemInfo(ViewType.GLOBAL_TOP_REAL_VIEW, o -> true),
                -12, 12, -12, 12);
    }

    @Test
    void frontViewBoundsScaleLevelsAndTakeTheVisibleLoads() throws Exception {
        // thickest 2D zone 0.8 m over 12 m: ratio 10 * 0.8 / 12; levels divided by it
        final double ratio = 10 * 0.8 / 12;
        // Worked: ratio = 8 / 12 ≈ 0.667, and 3.33 * 12 / 5 = 7.992. So below = 3 - 7.992 =
        // -4.992, and above = 4.2 + 7.992 = 12.192.
        final double below = 2 / ratio - 3.33 * 12 / 5;
        final double above = (2 + 0.8) / ratio + 3.33 * 12 / 5;
        final TasplaqConcentratedLoadDataPanel tasplan = panelFor(PlateMode.TASPLAN);
        final CoordinateSystemInfo all = tasplan.getCoordinateSystemInfo(ViewType.GLOBAL_FRONT_REAL_VIEW, o -> true);
        assertEquals(ratio, all.getXYRatio(), 1e-12);
        assertBounds(all, 3, 15, below, above);
        // nothing visible: the terrain level (1.5 m) to the plate top only
        assertBounds(tasplan.getCoordinateSystemInfo(ViewType.GLOBAL_FRONT_REAL_VIEW, o -> false), 3, 15,
                1.5 / ratio, 2.3 / ratio);
        // Tasdisq: from the axis, loads not moved by the plate x
        assertBounds(panelFor(PlateMode.TASDISQ).getCoordinateSystemInfo(ViewType.GLOBAL_FRONT_REAL_VIEW, o -> true),
                0, 12, below, above);
    }

    @Test
    void viewTypesFollowThePlateMode() throws Exception {
        // Tasdisq offers top and front views, Tasplan adds the local top view between them, and
        // any other mode offers the top view only. The default is the front view when the mode is
        // usable in 2D, and the top view otherwise.
        final ViewType top = ViewType.GLOBAL_TOP_REAL_VIEW;
        final ViewType front = ViewType.GLOBAL_FRONT_REAL_VIEW;
        for (final PlateMode mode : PlateMode.values()) {
            final TasplaqConcentratedLoadDataPanel panel = panelFor(mode);
            final List<ViewType> expected = mode == PlateMode.TASDISQ ? Arrays.asList(top, front)
                    : mode == PlateMode.TASPLAN ? Arrays.asList(top, ViewType.LOCAL_TOP_REAL_VIEW, front)
                            : Arrays.asList(top);
            // Going through toArray and asList compares order as well as contents, whatever
            // collection getViewTypes returns.
            assertEquals(expected, Arrays.asList(panel.getViewTypes().toArray()), mode.name());
            assertEquals(mode.isUsableInTasplaq2D() ? front : top, panel.getDefaultViewType(), mode.name());
        }
    }
}
