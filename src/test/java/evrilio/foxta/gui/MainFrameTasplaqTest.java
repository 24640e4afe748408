/*
 * Exercises the main window the way a user would, on copies of example projects that TestSupport
 * opens. Most reads and edits run on the Swing event thread through onEdt, so the test thread only
 * sees settled component state. Helpers walk the component tree with all, then use the results to
 * find menu items, tabs, buttons and table cells, or to type into a cell editor. An action that
 * opens a modal dialog is posted with invokeLater and closed by polling in closeDialog, because
 * running it inside onEdt would block until the dialog closed. Each test asserts on what the tabs,
 * tooltips, title, tables and model show afterwards.
 */
package evrilio.foxta.gui;

import static evrilio.foxta.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;
import javax.swing.text.JTextComponent;

import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.TestSupport;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.ParameterBuilder;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.datapanel.TasplaqConcentratedLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqLineicLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqParametersDataPanel;
import evrilio.foxta.gui.resultpanel.TasplaqSynthesisResultsPanel;
import evrilio.foxta.gui.resultpanel.TasplaqTableResultsPanel;

/**
 * The main window with the Tasplaq example, driven as a user does: open, the tabs, the load tables and their marks,
 * the variants, save, the recent list, the About box, and the results of both examples.
 */
class MainFrameTasplaqTest {

    /**
     * Resource key suffixes of the data tabs in display order. The first test builds each title as
     * "onglet_" plus the entry, and index i of this array lines up with rows[i] there; "noeuds"
     * sits at index 7, the position the advanced-options test expects for the nodes tab.
     */
    private static final String[] TABS = {"parametres", "sol", "plaque", "desactivation", "charges_reparties",
            "charges_lineiques", "charges_ponctuelles", "noeuds", "maillage"};

    /**
     * Depth-first search that returns every descendant of the given type in component order, so
     * callers can pick one with get(0) or get(1). A JMenu keeps its items in its popup menu rather
     * than among its own components, so getMenuComponents is used there; without that switch,
     * items inside submenus such as the recent projects list could not be reached.
     */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            // The search recurses even into a child that matched, so a match nested inside another
            // match is also listed, after its parent.
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Prefix match on the item text, first in tree order; fails with the searched text when no
     * item starts with it.
     */
    private static JMenuItem menuItem(MainFrame f, String text) {
        for (JMenuItem item : all(f.getJMenuBar(), JMenuItem.class)) {
            if (item.getText().startsWith(text)) {
                return item;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * The first tabbed pane under the input panel holds the variants; the tests expect it to have
     * one tab more than the module has variants.
     */
    private static JTabbedPane variantTabs(MainFrame f) {
        return all(f.getInputPanel(), JTabbedPane.class).get(0);
    }

    private static JTabbedPane dataTabs(MainFrame f) {
        // The data tabs are the first tabbed pane inside the current variant panel, so this
        // follows the variant selection.
        return all(f.getInputPanel().getCurrentVariantPanel(), JTabbedPane.class).get(0);
    }

    /**
     * Selects the tab whose component has the given type (the last one if several match) and
     * returns the selected component; when none matches the selection is left unchanged, so the
     * caller's cast to the wanted panel fails. Callers run it inside onEdt.
     */
    private static Component select(MainFrame f, Class<?> type) {
        JTabbedPane tabs = dataTabs(f);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (type.isInstance(tabs.getComponentAt(i))) {
                tabs.setSelectedIndex(i);
            }
        }
        return tabs.getSelectedComponent();
    }

    /** Tooltips of the current data tab and of the calculation button: what the tick / red cross marks say. */
    private static String marks(MainFrame f) throws Exception {
        // Joins the selected data tab's tooltip and the calculation button's tooltip with " | ",
        // so one assertEquals against ok() or wrong() checks both marks at once; get() throws when
        // no button carries the calculation label.
        return onEdt(() -> dataTabs(f).getToolTipTextAt(dataTabs(f).getSelectedIndex()) + " | " + all(
                f.getInputPanel(), JButton.class).stream().filter(b -> b.getText().equals(Resource.getLabel(
                "lancer_calcul"))).findFirst().get().getToolTipText());
    }

    private static String ok() {
        // Expected marks when the tab is valid and the variant can be calculated.
        return Resource.getLabel("onglet_valide") + " | " + Resource.getLabel("tip_lancer_calcul");
    }

    private static String wrong(DataPanel<?> p) {
        // Expected marks when the panel shows its own error tooltip and the variant cannot be
        // calculated.
        return p.getErrorTooltip() + " | " + Resource.getLabel("pas_pret_pour_calcul");
    }

    /**
     * Edits through the table's cell editor, as typing would, rather than through setValueAt, so
     * the editing path and whatever listens to it run. The editor component is assumed to be a
     * text component; stopCellEditing's result is what onEdt returns.
     */
    private static void type(JTable table, int row, int column, String text) throws Exception {
        onEdt(() -> {
            table.editCellAt(row, column);
            ((JTextComponent) table.getEditorComponent()).setText(text);
            return table.getCellEditor().stopCellEditing();
        });
    }

    /**
     * Concatenates the XML of the "tasplaq" element of variants from (inclusive) to to
     * (exclusive); data(m, 0, 2), for instance, covers the first two variants. Comparing these
     * strings compares variant contents as text.
     */
    private static String data(Module<?> m, int from, int to) {
        StringBuilder all = new StringBuilder();
        for (int v = from; v < to; v++) {
            all.append(new XMLOutputter().outputString(m.getVariantAt(v).toXML().getChild2("tasplaq").getElement()));
        }
        return all.toString();
    }

    /** The button of that label that shows in the window. */
    private static JButton button(MainFrame f, String key) {
        // isShowing skips buttons that carry the same label but sit in hidden cards or tabs, so
        // the one the user can click is pressed.
        return all(f, JButton.class).stream().filter(b -> b.isShowing() && Resource.getLabel(key).equals(b.getText()))
                .findFirst().get();
    }

    private static void click(AbstractButton button) throws Exception {
        onEdt(() -> { button.doClick(); return null; });
    }

    /** Runs an action that opens a modal dialog, waits for it and closes it (answer); returns its title. */
    private static String closeDialog(Runnable action, Object answer) throws Exception {
        // Posted rather than run through onEdt because showing a modal dialog does not return
        // until the dialog closes, which would block the test thread.
        SwingUtilities.invokeLater(action);
        // Polls up to 100 times, 100 ms apart, about ten seconds in all, before failing with "no
        // dialog".
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            String title = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        List<JOptionPane> panes = all(w, JOptionPane.class);
                        // A dialog without an option pane, such as the About box, is disposed; for
                        // an option pane, setting its value closes the dialog and hands the action
                        // that answer.
                        if (panes.isEmpty()) {
                            w.dispose();
                        } else {
                            panes.get(0).setValue(answer);
                        }
                        // The result is the dialog title, followed by ": " and the option pane's
                        // message when there is one; this is the format the variant tests build
                        // into their expected confirmation.
                        return ((JDialog) w).getTitle() + (panes.isEmpty() ? "" : ": " + panes.get(0).getMessage());
                    }
                }
                return null;
            });
            if (title != null) {
                // Each empty round trip waits for the events queued so far, so work posted by the
                // action once the dialog returns is done before the caller asserts.
                onEdt(() -> null); // then the action goes on and posts its work
                onEdt(() -> null);
                return title;
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    void openingTheExampleShowsEveryTabWithItsDataAndListsItInRecents() throws Exception {
        File file = TestSupport.copyExample("Tasplaq exemple", false);
        MainFrame f = TestSupport.openMainFrame(file);
        // The second variant is selected because the title, tab rows and text field checked below
        // are those of that variant.
        onEdt(() -> { variantTabs(f).setSelectedIndex(1); return null; });
        assertEquals("FoXta v4 - Tasplaq exemple - Tasplaq - Radier 0,60 m et remblai voisin", f.getTitle());
        // Three tabs for the two variants of the example (one tab more than variants).
        assertEquals(3, variantTabs(f).getTabCount());
        // rows shown in each tab of the second variant (the parameters tab shows the calculation title)
        int[] rows = {0, 3, 1, 1, 2, 2, 5, 1, 2};
        onEdt(() -> {
            JTabbedPane tabs = dataTabs(f);
            assertEquals(TABS.length, tabs.getTabCount());
            for (int i = 0; i < TABS.length; i++) {
                assertEquals(Resource.getLabel("onglet_" + TABS[i]), tabs.getTitleAt(i));
                // Every tab of the example starts with the valid mark; the message names the tab
                // that fails.
                assertEquals(Resource.getLabel("onglet_valide"), tabs.getToolTipTextAt(i), TABS[i]);
                int shown = 0;
                // Rows are summed over all tables of a tab, since a tab such as the lineic loads
                // one holds more than one table.
                for (JTable t : all((Container) tabs.getComponentAt(i), JTable.class)) {
                    shown += t.getRowCount();
                }
                assertEquals(rows[i], shown, TABS[i]);
            }
            assertEquals("Radier 12 x 8 m - épaisseur 0,60 m - remblai voisin",
                    all((Container) tabs.getComponentAt(0), JTextField.class).get(0).getText());
            // Opening the file put its absolute path first in the recent projects submenu.
            JMenu recents = (JMenu) menuItem(f, Resource.getLabel("menu_projets_recents"));
            assertEquals(file.getAbsolutePath(), recents.getItem(0).getText());
            return null;
        });
    }

    @Test
    void addingEditingAndDeletingLoadRowsSwitchesTheTabAndVariantMarks() throws Exception {
        MainFrame f = TestSupport.openMainFrame(TestSupport.copyExample("Tasplaq exemple", false));
        DataPanel<?> lineic = (DataPanel<?>) onEdt(() -> select(f, TasplaqLineicLoadDataPanel.class));
        // Index 1 is the second button panel and table of the lineic tab in tree order, the ones
        // used here as the vertical loads.
        ARMIEButtonsPanel vertical = all((Container) lineic, ARMIEButtonsPanel.class).get(1);
        JTable verticalTable = all((Container) lineic, JTable.class).get(1);
        assertEquals(ok(), marks(f));
        click(vertical.addButton); // load 0, stiffness 0
        // The new row makes both the tab and the calculation button show the error.
        assertEquals(wrong(lineic), marks(f));
        // The two example rows occupy indices 0 and 1, so the added row is row 2; 1000 in its
        // column 4 makes it valid, and 0 makes it wrong again.
        type(verticalTable, 2, 4, "1000");
        assertEquals(ok(), marks(f));
        type(verticalTable, 2, 4, "0");
        assertEquals(wrong(lineic), marks(f));
        // Deleting acts on the selected row, so row 2 is selected first; the table is back to its
        // two example rows.
        onEdt(() -> { verticalTable.setRowSelectionInterval(2, 2); return null; });
        click(vertical.deleteButton);
        assertEquals(ok(), marks(f));
        assertEquals(2, verticalTable.getRowCount());

        DataPanel<?> concentrated = (DataPanel<?>) onEdt(() -> select(f, TasplaqConcentratedLoadDataPanel.class));
        ARMIEButtonsPanel buttons = all((Container) concentrated, ARMIEButtonsPanel.class).get(0);
        JTable table = all((Container) concentrated, JTable.class).get(0);
        // The example has seven concentrated loads, so the added row is row 7.
        click(buttons.addButton);
        assertEquals(wrong(concentrated), marks(f));
        type(table, 7, 8, "0.01"); // an imposed displacement alone is a load
        assertEquals(ok(), marks(f));
        // A value of -1 in column 2 of the same row makes the tab wrong even with the displacement
        // set.
        type(table, 7, 2, "-1");
        assertEquals(wrong(concentrated), marks(f));
        onEdt(() -> { table.setRowSelectionInterval(7, 7); return null; });
        click(buttons.deleteButton);
        assertEquals(ok(), marks(f));
        assertEquals(7, table.getRowCount());
    }

    @Test
    void variantsAreAddedDuplicatedAndDeletedButNeverTheLastOne() throws Exception {
        MainFrame f = TestSupport.openMainFrame(TestSupport.copyExample("Tasplaq exemple", false));
        Module<?> module = f.getCurrentModule();
        InputPanel input = f.getInputPanel();
        // The empty onEdt that follows lets the work posted by the action finish before counting.
        onEdt(() -> { input.addNewVariantAction(); return null; });
        onEdt(() -> null);
        // The example's two variants become three; the new one is selected at tab index 2 and the
        // window title ends with its name.
        assertEquals(3, module.getVariantCount());
        assertEquals(4, variantTabs(f).getTabCount());
        assertEquals(2, variantTabs(f).getSelectedIndex());
        assertTrue(f.getTitle().endsWith(Resource.getLabel("variante") + " 3"), f.getTitle());

        // The chosen builders are set on the first variant before duplicating, to show that the
        // duplicate carries them.
        module.getVariantAt(0).getInteractionDiagramManager().setChosenParameterBuilders(List.of(ParameterBuilder.PLATE_THICKNESS));
        // Selecting the first variant and duplicating it in one event-thread task makes it the
        // current variant being copied.
        onEdt(() -> { variantTabs(f).setSelectedIndex(0); input.duplicateCurrentVariantAction(); return null; });
        onEdt(() -> null);
        assertEquals(4, module.getVariantCount());
        // The duplicate is appended at index 3 and named as the fourth variant.
        assertEquals(3, module.getCurrentVariantIndex());
        assertEquals(Resource.getLabel("variante") + " 4", input.getCurrentVariant().getIdentifier());
        // Its tasplaq data matches the source variant's, element for element.
        assertEquals(data(module, 0, 1), data(module, 3, 4));
        assertEquals(List.of(ParameterBuilder.PLATE_THICKNESS),
                module.getVariantAt(3).getInteractionDiagramManager().getChosenParameterBuilders());

        // Built in closeDialog's "title: message" format.
        String confirm = Resource.getLabel("confirmation") + ": " + Resource.getLabel("voulez_vous_supprimer_variante");
        // Answering NO, or closing the dialog, deletes nothing.
        assertEquals(confirm, closeDialog(input::deleteCurrentVariantAction, JOptionPane.NO_OPTION));
        assertEquals(4, module.getVariantCount());
        assertEquals(confirm, closeDialog(input::deleteCurrentVariantAction, JOptionPane.CLOSED_OPTION));
        assertEquals(4, module.getVariantCount());
        // Three YES answers take four variants down to one, one at a time, the variant tabs always
        // one more than the variants.
        for (int left = 3; left >= 1; left--) {
            assertEquals(confirm, closeDialog(input::deleteCurrentVariantAction, JOptionPane.YES_OPTION));
            assertEquals(left, module.getVariantCount());
            assertEquals(left + 1, variantTabs(f).getTabCount());
        }
        // With a single variant left, deletion is refused with a message instead of the
        // confirmation, and that variant is kept.
        assertTrue(closeDialog(input::deleteCurrentVariantAction, JOptionPane.OK_OPTION)
                .endsWith(Resource.getLabel("peut_pas_supprimer_une_seule_variante")));
        assertEquals(1, module.getVariantCount());
        assertEquals("Radier 0,50 m", input.getCurrentVariant().getIdentifier());
    }

    @Test
    void theNodesTabFollowsTheAdvancedOptionsAndCountsOnlyWithThem() throws Exception {
        MainFrame f = TestSupport.openMainFrame(TestSupport.copyExample("Tasplaq exemple", false));
        // the first variant, without advanced options, given manual nodes and a zone flagged 0 / 0 (wrong when used)
        TasplaqVariant variant = (TasplaqVariant) f.getCurrentModule().getCurrentVariant();
        variant.getPlate().setDecollementPlastificationManuel(true);
        variant.getPlate().getZonesNoeuds().add(new ZoneValue(0, 0, 1, 1));
        InputPanel.VariantPanel panel = f.getInputPanel().getCurrentVariantPanel();
        String nodes = Resource.getLabel("onglet_noeuds");
        // The advanced options box is found by its label inside the parameters tab, which select
        // also shows.
        JCheckBox avances = onEdt(() -> all((Container) select(f, TasplaqParametersDataPanel.class), JCheckBox.class))
                .stream().filter(b -> b.getText().equals(Resource.getLabel("options_avancees"))).findFirst().get();
        // Without advanced options the nodes tab is absent and the added zone does not stop the
        // calculation.
        assertEquals(-1, dataTabs(f).indexOfTab(nodes));
        assertTrue(panel.isReadyForCalculation());
        click(avances);
        // Ticking the box inserts the nodes tab at index 7, and its zone then makes the variant
        // not ready; unticking removes the tab and restores readiness.
        assertEquals(7, dataTabs(f).indexOfTab(nodes));
        assertFalse(panel.isReadyForCalculation());
        click(avances);
        assertEquals(-1, dataTabs(f).indexOfTab(nodes));
        assertTrue(panel.isReadyForCalculation());
    }

    @Test
    void saveThenOpenGivesBackTheEditedData() throws Exception {
        File file = TestSupport.copyExample("Tasplaq exemple", false);
        MainFrame f = TestSupport.openMainFrame(file);
        DataPanel<?> concentrated = (DataPanel<?>) onEdt(() -> select(f, TasplaqConcentratedLoadDataPanel.class));
        // Types 950 into row 0, column 3 of the concentrated loads through the cell editor.
        type(all((Container) concentrated, JTable.class).get(0), 0, 3, "950");
        String before = data(f.getCurrentModule(), 0, 2);
        // Saves through the menu onto the same file, then reopens it so the module is rebuilt from
        // the file.
        onEdt(() -> { menuItem(f, Resource.getLabel("menu_enregistrer")).doClick(); return null; });
        onEdt(() -> { f.openProject(file); return null; });
        String after = data(f.getCurrentModule(), 0, 2);
        // The edited value reaches the file as an attribute, and both variants read back as they
        // were before saving.
        assertTrue(after.contains("EFFORT_NOEUD=\"950.0\""), after);
        assertEquals(before, after);
    }

    @Test
    void helpAboutOpensTheAboutBox() throws Exception {
        // Null opens the window with no project.
        MainFrame f = TestSupport.openMainFrame(null);
        JMenuItem about = onEdt(() -> menuItem(f, Resource.getLabel("a_propos_de")));
        // The About box has no option pane, so closeDialog disposes it; its title starts with the
        // About label followed by " FoXta".
        assertTrue(closeDialog(about::doClick, null).startsWith(Resource.getLabel("a_propos_de") + " FoXta"));
    }

    @Test
    void eachExampleShowsItsResultsAndClosingThemGivesTheGraphicsBack() throws Exception {
        // This copy is made with the second argument true, and the results button is then pressed
        // on the second variant.
        MainFrame f = TestSupport.openMainFrame(TestSupport.copyExample("Tasplaq exemple", true));
        onEdt(() -> { variantTabs(f).setSelectedIndex(1); return null; });
        click(button(f, "afficher_resultats"));
        onEdt(() -> {
            // TQ.2.RES02: the settlement of node 1 in the table, the largest one in the synthesis
            TasplaqTableResultsPanel table = all(f, TasplaqTableResultsPanel.class).get(0);
            assertEquals(20.7813, all(table, JTable.class).get(0).getValueAt(0, 3));
            TasplaqSynthesisResultsPanel synthesis = all(f, TasplaqSynthesisResultsPanel.class).get(0);
            assertEquals(45.1848, all(synthesis, JTable.class).get(0).getValueAt(1, 1));
            return null;
        });
        // Closing the results brings the graphical panel back into view.
        click(button(f, "btn_fermer"));
        assertTrue(f.getGraphicalPanel().isShowing());

        // The Groupie example is opened next and the test keeps working with f.
        TestSupport.openMainFrame(TestSupport.copyExample("Groupie exemple", true));
        click(button(f, "afficher_resultats"));
        // The first showing text area holds the Groupie results as text: a header line, then one
        // line per row.
        String text = onEdt(() -> all(f, JTextArea.class).stream().filter(Component::isShowing).findFirst().get().getText());
        assertTrue(text.startsWith("# case pile x y") && text.contains("\n2 6 4.8 2.4 48.1061 28.7879 1024.31 "), text);
        click(button(f, "btn_fermer"));
        assertTrue(f.getGraphicalPanel().isShowing());
    }
}
