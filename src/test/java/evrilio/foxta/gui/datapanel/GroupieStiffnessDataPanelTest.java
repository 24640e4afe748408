package evrilio.foxta.gui.datapanel;

import static evrilio.foxta.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import evrilio.foxta.TestSupport;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.MainFrame;

/**
 * The stiffness tab in the graphics panel: its 3D view drawn as the top view, with the piles, and a pile added in
 * the pile tab drawn there too.
 */
class GroupieStiffnessDataPanelTest {

    private static MainFrame frame;

    private static DataPanel<?> show(final Class<?> tab) throws Exception {
        return onEdt(() -> {
            final InputPanel.VariantPanel vp = frame.getInputPanel().getCurrentVariantPanel();
            for (int i = 0; i < vp.getDataPanelCount(); i++) {
                if (tab.isInstance(vp.getDataPanelAt(i))) {
                    vp.setSelectedDataPanelIndex(i);
                }
            }
            return vp.getCurrentDataPanel();
        });
    }

    /** @return the white-ness (0xFFFFFF = white) of the graphics canvas at a world point of the current tab */
    private static int canvasAt(final double x, final double y) throws Exception {
        return onEdt(() -> {
            final GraphicalPanel graphics = frame.getGraphicalPanel();
            Component canvas = null;
            for (final Component c : graphics.getComponents()) {
                canvas = c instanceof JPanel ? canvas : c;
            }
            final BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            canvas.paint(image.createGraphics());
            final PaintInfo info = GraphicalPanel.paintView(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)
                    .createGraphics(), canvas.getWidth(), canvas.getHeight(), frame.getInputPanel()
                    .getCurrentDataPanel(), graphics.getViewType(), graphics.getFoxtaObjectVisibilities(),
                    frame.getInputPanel().getCurrentVariant());
            return image.getRGB((int) info.toScreen(x, y).getX(), (int) info.toScreen(x, y).getY()) & 0xFFFFFF;
        });
    }

    @Test
    void stiffnessTabDrawsThePilesAndAPileAddedInThePileTab() throws Exception {
        frame = TestSupport.openMainFrame(TestSupport.copyExample("Groupie exemple", false));
        show(GroupieStiffnessDataPanel.class);
        assertEquals(ViewType._3D_VIEW, frame.getGraphicalPanel().getViewType());
        // pile 1 of the example stands at (0, 0) (inside it, off the grid lines); nothing at (1.3, 1.3) yet
        assertNotEquals(0xFFFFFF, canvasAt(0.1, 0.1));
        assertEquals(0xFFFFFF, canvasAt(1.3, 1.3));

        final DataPanel<?> piles = show(GroupiePileDataPanel.class);
        onEdt(() -> {
            TasplaqConcentratedLoadDataPanelTest.find((JPanel) piles, ARMIEButtonsPanel.class).addButton.doClick();
            final XTable table = TasplaqConcentratedLoadDataPanelTest.find((JPanel) piles, XTable.class);
            table.setValueAt(1.2, table.getRowCount() - 1, 1);
            table.setValueAt(1.2, table.getRowCount() - 1, 2);
            return null;
        });
        show(GroupieStiffnessDataPanel.class);
        assertEquals(7, ((GroupieVariant) frame.getInputPanel().getCurrentVariant()).getPileCount());
        assertNotEquals(0xFFFFFF, canvasAt(1.3, 1.3));
    }
}
