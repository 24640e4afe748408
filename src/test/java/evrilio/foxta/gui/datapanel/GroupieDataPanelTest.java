/*
 * Exercises the Groupie module's nine data tabs as the main window shows them. The static frame is
 * set by each test, either by opening a copy of the example or a window with no project, and every
 * helper reads it. Tables are mostly edited with setValueAt inside onEdt. valid checks both a
 * panel's own state and the tooltip the tabs give it. whiteAt renders the graphics canvas into an
 * image and uses the PaintInfo of a throwaway paint to turn world coordinates into a pixel. The
 * stiffness help and editor dialogs are found by polling the open windows from the test thread.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.TestSupport;
import evrilio.foxta.business.Family;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;

/**
 * The Groupie tabs as the main window shows them: new project, piles shared by the tabs, validity (tab icon and
 * tooltip), the piles drawn by the stiffness tab, help and advanced editor buttons, module switch and the project
 * round trip.
 */
class GroupieDataPanelTest {
  /**
   * Positions of the tabs in the Groupie data tabbed pane; they serve both as tab indices for tab,
   * table and buttons and as the first column of the case tables below.
   */
  private static final int PILE = 0, STIFFNESS = 1, INITIAL = 2, LOADS = 3, PLUS_PILE = 4, PLUS_SOIL = 5, DEFORMING = 6,
      ADVANCED_PILE = 7, FAMILY = 8;

  /**
   * Reassigned by each test before any helper reads it.
   */
  private static MainFrame frame;

  private static void openExampleCopy() throws Exception {
    frame = TestSupport.openMainFrame(TestSupport.copyExample("Groupie exemple", false));
    // The copy must open in the Groupie module, otherwise the tab indices would not apply.
    assertSame(Groupie.getModule(), frame.getCurrentModule());
  }

  /**
   * Looks only at the direct items of each top-level menu, with an exact text match; getItem gives
   * null for an entry that is not a menu item, such as a separator, hence the null check.
   */
  private static void clickMenu(String text) throws Exception {
    TestSupport.onEdt(() -> {
      for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
        JMenu menu = frame.getJMenuBar().getMenu(m);
        for (int i = 0; i < menu.getItemCount(); i++) {
          JMenuItem item = menu.getItem(i);
          if (item != null && text.equals(item.getText())) {
            item.doClick();
            return null;
          }
        }
      }
      throw new AssertionError("no menu item " + text);
    });
  }

  private static JTabbedPane tabs() {
    // The loop returns on its first element, so this is the first tabbed pane in the current
    // variant panel.
    for (Component c : all(frame.getInputPanel().getCurrentVariantPanel(), JTabbedPane.class))
      return (JTabbedPane) c;
    throw new AssertionError("no data tabs");
  }

  private static DataPanel<?> tab(int index) {
    return (DataPanel<?>) tabs().getComponentAt(index);
  }

  /** @return the k-th table of a tab */
  private static JTable table(int tab, int k) {
    return (JTable) all((Container) tab(tab), JTable.class).get(k);
  }

  /**
   * Depth-first search returning every descendant that is an instance of type, in component order;
   * callers cast the results.
   */
  private static List<Component> all(Container c, Class<?> type) {
    List<Component> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child))
        found.add(child);
      if (child instanceof Container)
        found.addAll(all((Container) child, type));
    }
    return found;
  }

  private static ARMIEButtonsPanel buttons(int tab) {
    return (ARMIEButtonsPanel) all((Container) tab(tab), ARMIEButtonsPanel.class).get(0);
  }

  /** @return whether the graphics canvas is white at a world point of the current tab */
  private static boolean whiteAt(double x, double y) throws Exception {
    // The canvas is the last child of the graphics panel that is not a JPanel, because each
    // non-JPanel child replaces the previous pick; with no such child canvas stays null and the
    // call fails.
    return TestSupport.onEdt(() -> {
      GraphicalPanel graphics = frame.getGraphicalPanel();
      Component canvas = null;
      for (Component c : graphics.getComponents())
        canvas = c instanceof JPanel ? canvas : c;
      BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
      // Paints the canvas into an image of its own size, so pixels can be read back.
      canvas.paint(image.createGraphics());
      // A 1x1 image is enough here: paintView is run only for the PaintInfo it returns, built from
      // the same size, data panel, view type, visibilities and variant as the canvas, so its
      // toScreen maps the world point onto the painted image.
      PaintInfo info = GraphicalPanel.paintView(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(),
          canvas.getWidth(), canvas.getHeight(), frame.getInputPanel().getCurrentDataPanel(), graphics.getViewType(),
          graphics.getFoxtaObjectVisibilities(), frame.getInputPanel().getCurrentVariant());
      // Masking with 0xFFFFFF drops the alpha byte before comparing with white.
      return (image.getRGB((int) info.toScreen(x, y).getX(), (int) info.toScreen(x, y).getY()) & 0xFFFFFF) == 0xFFFFFF;
    });
  }

  /**
   * A button matches on its tooltip or on its text, whichever equals the given string.
   */
  private static JButton button(int tab, String tooltipOrText) {
    for (Component c : all((Container) tab(tab), JButton.class))
      if (tooltipOrText.equals(((JButton) c).getToolTipText()) || tooltipOrText.equals(((JButton) c).getText()))
        return (JButton) c;
    throw new AssertionError("no button " + tooltipOrText);
  }

  /** Red or green: the tab's state and the tooltip the input panel gives it. */
  private static boolean valid(int tab) {
    boolean valid = tab(tab).isCorrectlyFilled();
    // Every call also checks the tab's tooltip: the valid label when the panel is correctly
    // filled, otherwise the panel's own error tooltip.
    assertEquals(valid ? Resource.getLabel("onglet_valide") : tab(tab).getErrorTooltip(), tabs().getToolTipTextAt(tab));
    return valid;
  }

  private static JDialog showingDialog(Class<?> type, String title) throws Exception {
    // Up to 50 checks, 100 ms apart; a null title accepts any showing dialog of the type. Returns
    // null on timeout, and callers assert it is not null.
    for (int k = 0; k < 50; k++) {
      JDialog dialog = TestSupport.onEdt(() -> {
        for (Window w : Window.getWindows())
          if (type.isInstance(w) && w.isShowing() && (title == null || title.equals(((JDialog) w).getTitle())))
            return (JDialog) w;
        return null;
      });
      if (dialog != null)
        return dialog;
      Thread.sleep(100);
    }
    return null;
  }

  @Test
  void newGroupieProjectShowsPilesAddedInPileTabInStiffnessAndInitialState() throws Exception {
    frame = TestSupport.openMainFrame(null);
    clickMenu(Resource.getLabel("menu_nouveau_groupie"));
    TestSupport.onEdt(() -> {
      assertSame(Groupie.getModule(), frame.getCurrentModule());
      assertNull(frame.getProject().getFile());
      // A new Groupie project starts with its nine tabs, no piles in the stiffness table and an
      // invalid pile tab.
      assertEquals(9, tabs().getTabCount());
      assertEquals(0, table(STIFFNESS, 0).getRowCount());
      assertFalse(valid(PILE));
      // Showing the stiffness tab and validating lays it out while it is empty, before the pile
      // tab is shown again to add piles.
      tabs().setSelectedIndex(STIFFNESS);
      frame.validate();
      tabs().setSelectedIndex(PILE);
      JButton add = buttons(PILE).addButton;
      add.doClick();
      add.doClick();
      // Gives the second pile 2.0 in column 1 of the pile table, which is what makes the pile tab
      // valid here.
      table(PILE, 0).setValueAt(2.0, 1, 1);
      assertTrue(valid(PILE));
      tabs().setSelectedIndex(STIFFNESS);
      frame.validate();
      // After layout the stiffness table must be exactly two rows high, so both new piles are
      // visible without scrolling.
      assertEquals(2 * table(STIFFNESS, 0).getRowHeight(), table(STIFFNESS, 0).getHeight(), "both rows shown");
      // The initial state tab gets one row per pile as well.
      assertEquals(2, table(INITIAL, 0).getRowCount());
      assertFalse(valid(STIFFNESS), "a new pile has mu = 0");
      return null;
    });
    // the stiffness tab's 3D view, drawn as the top view, shows the piles at (0, 0) and (2, 0)
    assertEquals(ViewType._3D_VIEW, frame.getGraphicalPanel().getViewType());
    // A point just beside the second pile is painted, while the point between the two piles stays
    // white.
    assertFalse(whiteAt(2.1, 0.1));
    assertTrue(whiteAt(1.1, 0.1));
  }

  @Test
  void modulesMenuSwitchesBackToGroupie() throws Exception {
    openExampleCopy();
    clickMenu("Tasplaq");
    assertNotSame(Groupie.getModule(), frame.getCurrentModule());
    // Menu texts are matched exactly, so the module names are given as the menu shows them.
    clickMenu("Groupie");
    TestSupport.onEdt(() -> {
      assertSame(Groupie.getModule(), frame.getCurrentModule());
      // Switching back keeps the example's six stiffness rows.
      assertEquals(6, table(STIFFNESS, 0).getRowCount());
      return null;
    });
  }

  /** Stiffness rule (mu > 0, rho1..rho6 >= 0, gamma >= 0) and the rules of the other tabs, cell by cell. */
  @Test
  void tabsTurnRedOnInvalidCellAndGreenAgain() throws Exception {
    openExampleCopy();
    // tab, table, row, column, wrong value, right value
    double[][] cases = { { STIFFNESS, 0, 1, 1, 0, 1 }, { STIFFNESS, 0, 1, 2, -1, 0 }, { STIFFNESS, 0, 1, 3, -1, 0 },
        { STIFFNESS, 0, 1, 4, -1, 0 }, { STIFFNESS, 0, 1, 5, -1, 0 }, { STIFFNESS, 0, 1, 6, -1, 0 },
        { STIFFNESS, 0, 1, 7, -1, 0 }, { STIFFNESS, 0, 1, 8, -1, 0 }, { PILE, 0, 1, 1, 0.3, 0.6 },
        { LOADS, 0, 0, 3, 0, 1 }, { PLUS_PILE, 0, 0, 2, 0, 0.1 }, { PLUS_SOIL, 0, 0, 3, 0.5, 0 },
        { PLUS_SOIL, 0, 0, 1, 0, 0.1 }, { DEFORMING, 0, 1, 1, 0, -1 }, { DEFORMING, 1, 1, 1, 0, -1 },
        { ADVANCED_PILE, 0, 0, 1, 0, 0.1 }, { ADVANCED_PILE, 0, 0, 2, -1, 0 }, { FAMILY, 0, 0, 1, 0, 1 },
        { FAMILY, 0, 0, 2, 1.01, 1 } };
    TestSupport.onEdt(() -> {
      // The example starts with all nine tabs valid, so any failure below is due to the case just
      // applied.
      for (int t = 0; t < 9; t++)
        assertTrue(valid(t), "example tab " + t);
      for (double[] c : cases) {
        JTable table = table((int) c[0], (int) c[1]);
        // Each case writes the wrong value, then restores the right one in the same cell, so the
        // next case again starts from a valid tab.
        table.setValueAt(c[4], (int) c[2], (int) c[3]);
        assertFalse(valid((int) c[0]), "tab " + c[0] + " column " + c[3] + " = " + c[4]);
        table.setValueAt(c[5], (int) c[2], (int) c[3]);
        assertTrue(valid((int) c[0]), "tab " + c[0] + " column " + c[3] + " = " + c[5]);
      }
      // Emptying the loads table or the soil table makes that tab invalid.
      buttons(LOADS).deleteAllButton.doClick();
      assertFalse(valid(LOADS));
      buttons(PLUS_SOIL).deleteAllButton.doClick();
      assertFalse(valid(PLUS_SOIL));
      // the families are fixed rows: no button may add or remove one
      ARMIEButtonsPanel family = buttons(FAMILY);
      assertFalse(family.addButton.isVisible() || family.deleteButton.isVisible() || family.deleteAllButton.isVisible());
      return null;
    });
  }

  @Test
  void stiffnessHelpButtonOpensTheHelpImage() throws Exception {
    openExampleCopy();
    // Found by its tooltip and clicked inside onEdt; the test then looks for the help dialog by
    // its title from the test thread.
    TestSupport.onEdt(() -> { button(STIFFNESS, Resource.getLabel("tip_btn_aide_groupie_raideurs")).doClick(); return null; });
    JDialog help = showingDialog(JDialog.class, Resource.getLabel("titre_aide_groupie_raideurs"));
    assertNotNull(help);
    TestSupport.onEdt(() -> { help.dispose(); return null; });
  }

  @Test
  void stiffnessModifyButtonOpensTheAdvancedEditor() throws Exception {
    openExampleCopy();
    // Posted with invokeLater, so the test thread stays free to poll for the advanced editor while
    // the click runs.
    SwingUtilities.invokeLater(() -> button(STIFFNESS, Resource.getLabel("modifier_table")).doClick());
    JDialog editor = showingDialog(AdvancedTableEditor.class, null);
    assertNotNull(editor);
    TestSupport.onEdt(() -> { editor.dispose(); return null; });
  }

  /** Every Groupie value edited in the tabs is read back from the saved project. */
  @Test
  void saveThenOpenKeepsEveryGroupieValue() throws Exception {
    openExampleCopy();
    // Each row is tab, table, row, column, new value, spread over the tabs so that every one is
    // saved and read back.
    double[][] edits = { { PILE, 0, 2, 2, -1.5 }, { STIFFNESS, 0, 3, 8, 7.25 }, { INITIAL, 0, 4, 3, 12.5 },
        { LOADS, 0, 1, 6, 33 }, { PLUS_PILE, 0, 5, 3, 25000 }, { PLUS_SOIL, 0, 2, 2, 75 }, { DEFORMING, 0, 2, 3, 0.004 },
        { DEFORMING, 1, 1, 3, 42 }, { ADVANCED_PILE, 0, 4, 2, 65000 }, { FAMILY, 0, 1, 2, 0.6 } };
    // The saved file is placed beside the example copy and deleted when the JVM exits.
    File saved = new File(frame.getProject().getFile().getParentFile(), "saved.fxt");
    saved.deleteOnExit();
    String before = TestSupport.onEdt(() -> {
      for (double[] e : edits)
        table((int) e[0], (int) e[1]).setValueAt(e[4], (int) e[2], (int) e[3]);
      // Row 0 of the pile table gets family C in column 3, to show that a family survives the
      // round trip.
      table(PILE, 0).setValueAt(Family.C, 0, 3);
      frame.getProject().save(saved);
      // The current variant's whole XML is kept, so the reopened variant can be compared in full,
      // beyond the edited cells.
      return new XMLOutputter().outputString(Groupie.getModule().getCurrentVariant().toXML().getElement());
    });
    // A new Groupie project empties the tables first, so the values checked next can only come
    // from the saved file.
    clickMenu(Resource.getLabel("menu_nouveau_groupie"));
    TestSupport.onEdt(() -> {
      assertEquals(0, table(PILE, 0).getRowCount());
      frame.openProject(saved);
      for (double[] e : edits)
        assertEquals(e[4], table((int) e[0], (int) e[1]).getValueAt((int) e[2], (int) e[3]), "tab " + e[0]);
      assertEquals(Family.C, table(PILE, 0).getValueAt(0, 3));
      // Row 5 keeps the example's family B, showing that only the edited pile changed family.
      assertEquals(Family.B, table(PILE, 0).getValueAt(5, 3));
      assertEquals(before, new XMLOutputter().outputString(Groupie.getModule().getCurrentVariant().toXML().getElement()));
      return null;
    });
  }
}
