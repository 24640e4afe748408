/*
 * Runs the import wizards from their data tabs and answers them from a second thread, checking
 * what each tab applies to the variant. openTab copies an example, optionally with sample pile
 * results beside it, opens it and shows the wanted tab. answer must be called before press: it
 * starts a thread that waits for a dialog of the given title and runs the user's steps on the
 * Swing thread. press clicks the tab's button inside onEdt, which returns only once the modal
 * wizard is closed, then rethrows any failure the answering code recorded. When a wizard opens a
 * second dialog, one answer per dialog is started before press.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.TestSupport;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.MainFrame;

/**
 * The import wizards opened from their tabs and answered as a user would (the sample pile results
 * {@code Pieux exemple.F4R} lie beside the project), and the tab applying what they return.
 */
class ImportWizardsTest {
  /**
   * Written by the answering code on the Swing thread when a step throws, and checked by press
   * once the click returns; JUnit builds a new instance for each test, so a failure does not carry
   * over.
   */
  private final AtomicReference<Throwable> failure = new AtomicReference<>();

  /** The tab of the given class, shown, of the project opened from a copy of an example (with the sample results, if asked). */
  private static <T> T openTab(String example, boolean pileResults, Class<T> tab) throws Exception {
    File project = TestSupport.copyExample(example, false);
    // The sample results are stored under the example's own name with the .F4R extension, and are
    // copied only when asked; the target is marked for deletion either way.
    File results = new File(project.getParentFile(), example + ".F4R");
    if (pileResults)
      Files.copy(new File("exemples/Pieux exemple.F4R").toPath(), results.toPath(), StandardCopyOption.REPLACE_EXISTING);
    results.deleteOnExit();
    InputPanel.VariantPanel panel = TestSupport.openMainFrame(project).getInputPanel().getCurrentVariantPanel();
    for (int i = 0; i < panel.getDataPanelCount(); i++)
      if (tab.isInstance(panel.getDataPanelAt(i))) {
        int shown = i;
        // shown is an effectively final copy of i for the lambda; the panel is shown on the Swing
        // thread before it is returned.
        TestSupport.onEdt(() -> { panel.showDataPanelAt(shown); return null; });
        return tab.cast(panel.getDataPanelAt(i));
      }
    throw new AssertionError(tab);
  }

  /** The rows the table shows once laid out: its height in the scroll pane, in rows. */
  private static int laidOutRows(JTable table) throws Exception {
    // Integer division of the laid-out height by the row height, for example 96 / 16 = 6 rows, so
    // this counts what the layout shows rather than the model's rows.
    return TestSupport.onEdt(() -> table.getHeight() / table.getRowHeight());
  }

  /** Answers, from another thread, the modal dialog of that title once it shows (on the Swing thread). */
  private void answer(String titleKey, Consumer<Container> user) {
    // The thread checks the open windows up to 200 times, parking 50 ms after each pass (about ten
    // seconds), and the first pass runs at once. Titles are matched by prefix; String.valueOf
    // turns a null title into "null" instead of failing.
    String title = Resource.getLabel(titleKey);
    new Thread(() -> {
      for (int i = 0; i < 200; i++, LockSupport.parkNanos(50_000_000))
        for (Window w : Window.getWindows())
          if (w instanceof Dialog && w.isShowing() && String.valueOf(((Dialog) w).getTitle()).startsWith(title)) {
            // The steps run on the Swing thread and the polling thread then ends, so each call
            // answers exactly one dialog; if none shows, the thread ends without doing anything.
            SwingUtilities.invokeLater(() -> {
              try {
                user.accept(((JDialog) w).getContentPane());
              } catch (Throwable e) {
                // On failure the dialog is disposed so the click blocked in press can return and
                // report the error.
                failure.set(e);
                w.dispose();
              }
            });
            return;
          }
    }).start();
  }

  /** Presses a button of the tab (opening its wizard), then checks how the wizard was answered. */
  private void press(Container tab, String key) throws Exception {
    // A button matches on its text or its tooltip. The click runs inside onEdt, so this call
    // returns only after the modal wizard closes.
    String text = Resource.getLabel(key);
    TestSupport.onEdt(() -> {
      for (AbstractButton b : all(tab, AbstractButton.class))
        if (text.equals(b.getText()) || text.equals(b.getToolTipText())) {
          b.doClick();
          return null;
        }
      throw new AssertionError(text);
    });
    if (failure.get() != null)
      throw new AssertionError(failure.get());
  }

  private static <T> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        found.addAll(all((Container) child, type));
    }
    return found;
  }

  /** Shows the wizard tab of a source module and chooses a result file (0 = variant 1). */
  private static Container choose(Container wizard, int tab, int file) {
    // The first tabbed pane of the wizard holds one tab per source module; the tab is selected,
    // then the file index is selected in that tab's first list. The tab is returned so the caller
    // can press its buttons.
    JTabbedPane modules = all(wizard, JTabbedPane.class).get(0);
    modules.setSelectedIndex(tab);
    all((Container) modules.getComponentAt(tab), JList.class).get(0).setSelectedIndex(file);
    return (Container) modules.getComponentAt(tab);
  }

  private static void click(Container c, String key) {
    for (AbstractButton b : all(c, AbstractButton.class))
      if (Resource.getLabel(key).equals(b.getText())) {
        b.doClick();
        return;
      }
    throw new AssertionError(key);
  }

  private static GroupieVariant selectPile(GroupieStiffnessDataPanel tab, int row) throws Exception {
    // The row selected in the stiffness table is the pile the wizard writes to, unless the
    // destination is changed.
    TestSupport.onEdt(() -> { all(tab, JTable.class).get(0).setRowSelectionInterval(row, row); return null; });
    return (GroupieVariant) MainFrame.getMainFrame().getInputPanel().getCurrentVariant();
  }

  @Test
  void taspieStiffnessSetsMuAndZeroTz0OnTheChosenPile() throws Exception {
    GroupieStiffnessDataPanel tab = openTab("Groupie exemple", true, GroupieStiffnessDataPanel.class);
    GroupieVariant variant = selectPile(tab, 1);
    // TZ0 is set to 7 so that the wizard's reset to 0 is visible, and pile 0's values are copied
    // to show it is left alone.
    variant.getPile(1).getValues()[Pile.TZ0] = 7;
    double[] other = variant.getPile(0).getValues().clone();
    answer("titre_assistant_groupie", w -> { choose(w, 0, 1); click(w, "ok_bouton"); });
    press(tab, "assistant_groupie");
    assertEquals(62000, variant.getPile(1).getMu());
    assertEquals(0, variant.getPile(1).getValues()[Pile.TZ0]);
    assertArrayEquals(other, variant.getPile(0).getValues());
  }

  @Test
  void piecoefStiffnessGoesToTheChosenAxisOfSeveralPiles() throws Exception {
    GroupieStiffnessDataPanel tab = openTab("Groupie exemple", true, GroupieStiffnessDataPanel.class);
    GroupieVariant variant = selectPile(tab, 0);
    double[] untouched = variant.getPile(1).getValues().clone();
    double rho1 = variant.getPile(2).getRho1();
    // This answer is registered first and waits for the destination dialog, while the second waits
    // for the wizard; each thread matches only its own title.
    answer("choisissez_destination", d -> { all(d, JList.class).get(0).setSelectedIndices(new int[] { 0, 2 }); click(d, "ok_bouton"); });
    answer("titre_assistant_groupie", w -> {
      click(choose(w, 1, 0), "importer_yz");
      // Changing the destination opens the dialog answered above, which picks piles 0 and 2 from
      // the list.
      click(w, "changer_destination");
      click(w, "ok_bouton");
    });
    press(tab, "assistant_groupie");
    for (int pile : new int[] { 0, 2 }) {
      double[] v = variant.getPile(pile).getValues();
      // On both chosen piles the import writes RHO1 + 3 to RHO1 + 5, TY0 and MX0, leaves RHO1 as
      // it was, and leaves the tab valid; pile 1, not chosen, keeps all its values.
      assertArrayEquals(new double[] { 52000, 78000, 234000, 12.5, -8.4 }, new double[] { v[Pile.RHO1 + 3], v[Pile.RHO1 + 4],
          v[Pile.RHO1 + 5], v[Pile.TY0], v[Pile.MX0] });
      assertEquals(rho1, v[Pile.RHO1]);
    }
    assertTrue(tab.isCorrectlyFilled());
    assertArrayEquals(untouched, variant.getPile(1).getValues());
  }

  @Test
  void cancelledStiffnessWizardChangesNoPile() throws Exception {
    GroupieStiffnessDataPanel tab = openTab("Groupie exemple", true, GroupieStiffnessDataPanel.class);
    GroupieVariant variant = selectPile(tab, 0);
    double[] before = variant.getPile(0).getValues().clone();
    answer("titre_assistant_groupie", w -> { choose(w, 0, 0); click(w, "annuler"); });
    press(tab, "assistant_groupie");
    assertArrayEquals(before, variant.getPile(0).getValues());
  }

  @Test
  void gzFromPiecoefReplacesThenAddsThenFromATasseldoPointOnY() throws Exception {
    GroupiePlusSoilDeformingDataPanel tab = openTab("Groupie exemple", true, GroupiePlusSoilDeformingDataPanel.class);
    // The test keeps this list reference and reads it after each import, so the assertions rely on
    // the wizard's results landing in this same list object.
    List<double[]> gz = ((GroupieVariant) MainFrame.getMainFrame().getInputPanel().getCurrentVariant()).getSoilDisplacements();
    answer("titre_assistant_gz_piecoef", w -> { choose(w, 0, 0); click(w, "ok_bouton"); });
    press(tab, "titre_assistant_gz_piecoef");
    // The first import replaces the example's rows: the table then shows 13.
    assertEquals(13, all(tab, JTable.class).get(0).getRowCount());
    assertArrayEquals(new double[] { 0, 0.02, 0 }, gz.get(0));
    // Importing with ajouter_deformee appends the second file's 13 points after the first 13, so
    // the first added point is at index 13.
    answer("titre_assistant_gz_piecoef", w -> { click(choose(w, 0, 1), "ajouter_deformee"); click(w, "ok_bouton"); });
    press(tab, "titre_assistant_gz_piecoef");
    assertEquals(26, gz.size());
    assertArrayEquals(new double[] { 0, 0.035, 0 }, gz.get(13));
    answer("titre_assistant_gz_piecoef", w -> {
      // From the other module tab, the second file, third combo entry and the y-axis import
      // replace the list with 6 points.
      Container tasseldo = choose(w, 1, 1);
      all(tasseldo, JComboBox.class).get(0).setSelectedIndex(2);
      click(tasseldo, "importer_axe_y");
      click(w, "ok_bouton");
    });
    press(tab, "titre_assistant_gz_piecoef");
    assertEquals(6, gz.size());
    assertArrayEquals(new double[] { -2, 0, 0.0072 }, gz.get(1));
  }

  @Test
  void settlementFromTaspieThenFromATasseldoPoint() throws Exception {
    GroupiePlusSoilDeformingDataPanel tab = openTab("Groupie exemple", true, GroupiePlusSoilDeformingDataPanel.class);
    List<double[]> settlements = ((GroupieVariant) MainFrame.getMainFrame().getInputPanel().getCurrentVariant()).getImposedSettlements();
    answer("titre_assistant_tassement_impose", w -> { choose(w, 0, 1); click(w, "ok_bouton"); });
    press(tab, "titre_assistant_tassement_impose");
    // An import from the first module tab leaves 11 settlements.
    assertEquals(11, settlements.size());
    assertArrayEquals(new double[] { 2, 0.03645, 118 }, settlements.get(1));
    // Importing from the second module tab, with the second combo entry, replaces them: the second
    // table shows 6 rows and the values are compared within 1e-9.
    answer("titre_assistant_tassement_impose", w -> { all(choose(w, 1, 0), JComboBox.class).get(0).setSelectedIndex(1); click(w, "ok_bouton"); });
    press(tab, "titre_assistant_tassement_impose");
    assertEquals(6, all(tab, JTable.class).get(1).getRowCount());
    assertArrayEquals(new double[] { -2, 0.0224, 96 }, settlements.get(1), 1e-9);
  }

  /** Fills the concentrated-load wizard: nx, ny and the force of each load. */
  private void loadGrid(int nx, double force) {
    // The fields are picked by position among the wizard's formatted fields: the third takes nx,
    // the fourth is fixed at 2, and the seventh takes the force. A grid therefore gives nx * 2
    // loads, 6 for nx = 3 and 4 for nx = 2.
    answer("assistant_charges_ponctuelles", w -> {
      List<JFormattedTextField> fields = all(w, JFormattedTextField.class);
      fields.get(2).setValue(nx);
      fields.get(3).setValue(2);
      fields.get(6).setValue(force);
      click(w, "ok");
    });
  }

  @Test
  void modifiedLoadGroupIsReplacedInPlaceAndDeletedWhole() throws Exception {
    TasplaqConcentratedLoadDataPanel tab = openTab("Tasplaq exemple", false, TasplaqConcentratedLoadDataPanel.class);
    Plate plate = ((TasplaqVariant) MainFrame.getMainFrame().getInputPanel().getCurrentVariant()).getPlate();
    // first counts the example's loads; the wizard's loads are appended after them.
    int first = plate.getNbChargesNoeuds();
    JTable table = all(tab, JTable.class).get(0);
    loadGrid(3, 50);
    press(tab, "tip_assistant_charges_ponctuelles");
    assertEquals(first + 6, laidOutRows(table));
    // A plain added row follows the group of six, giving first + 7 loads.
    press(tab, "ajouter");
    long serial = plate.getChargesNoeuds(first).getProducibleSetSerial();
    assertEquals(first + 7, plate.getNbChargesNoeuds());
    // Selecting any row of the group (here its second) and running the modify wizard replaces the
    // whole group: six loads become four, the plain row is kept, so first + 4 + 1 = first + 5.
    TestSupport.onEdt(() -> { table.setRowSelectionInterval(first + 1, first + 1); return null; });
    loadGrid(2, 80);
    press(tab, "tip_assistant_charges_ponctuelles_modifier");
    assertEquals(first + 5, plate.getNbChargesNoeuds());
    assertEquals(first + 5, laidOutRows(table));
    long newSerial = plate.getChargesNoeuds(first).getProducibleSetSerial();
    // The replaced group gets a new serial, shared by its four loads, each with the new force 80.
    assertNotEquals(serial, newSerial);
    for (int i = first; i < first + 4; i++) {
      assertEquals(newSerial, plate.getChargesNoeuds(i).getProducibleSetSerial());
      assertEquals(80, plate.getChargesNoeuds(i).get(ZoneValue.ValueType.EFFORT_NOEUD));
    }
    // The plain row, now at first + 4, has serial 0.
    assertEquals(0, plate.getChargesNoeuds(first + 4).getProducibleSetSerial());
    TestSupport.onEdt(() -> { table.setRowSelectionInterval(first, first); return null; });
    // Answering the deletion dialog with tout_le_groupe removes all four grouped loads, leaving
    // the example's loads and the plain row.
    answer("suppression", d -> click(d, "tout_le_groupe"));
    press(tab, "supprimer");
    assertEquals(first + 1, plate.getNbChargesNoeuds());
    assertEquals(first + 1, laidOutRows(table));
  }
}
