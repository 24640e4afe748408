/*
 * Builds the application's input panel for one loaded module: a tabbed pane with one tab per
 * variant, then a trailing "+" tab, above a row of buttons for interaction diagram configuration,
 * calculation, two batch runs and showing results. loadModule fills the tabs and only then
 * attaches the selection listener, and unloadModule detaches it before removing tabs, so
 * rebuilding tabs never runs the selection handling. Each variant tab holds a VariantPanel, whose
 * own tabbed pane of data panels is filled by the variant's preparator. Its tab header is a
 * CloseTabPanel with the title, a close zone and a popup menu. Adding, duplicating and deleting
 * variants run later on the event queue behind a glass message, then refresh the print shot
 * manager, result panel, main frame, title and graphics. Tab icons and button states come from
 * whether each data panel is correctly filled and whether the variant's result files exist.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.LicenseException;
import evrilio.common.ProgressMonitor;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.business.SynchronizableTerrainable;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.tasneg.TasnegVariant;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.datapanel.FondprofCriteriaDataPanel;
import evrilio.foxta.gui.datapanel.FondprofParametersDataPanel;
import evrilio.foxta.gui.datapanel.FondprofSoilDataPanel;
import evrilio.foxta.gui.datapanel.FondsupLoadDataPanel;
import evrilio.foxta.gui.datapanel.FondsupParametersDataPanel;
import evrilio.foxta.gui.datapanel.FondsupSoilDataPanel;
import evrilio.foxta.gui.datapanel.GroupieInitialStateDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePileDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePlusAdvancedFamilyDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePlusAdvancedPileDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePlusPileDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePlusSoilDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePlusSoilDeformingDataPanel;
import evrilio.foxta.gui.datapanel.GroupieSockLoadDataPanel;
import evrilio.foxta.gui.datapanel.GroupieStiffnessDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefLoadDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefParametersDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefSoilAndPileDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;
import evrilio.foxta.gui.datapanel.TasnegAdditionalConstraintDataPanel;
import evrilio.foxta.gui.datapanel.TasnegHcDeterminationDataPanel;
import evrilio.foxta.gui.datapanel.TasnegParametersDataPanel;
import evrilio.foxta.gui.datapanel.TasnegSoilDataPanel;
import evrilio.foxta.gui.datapanel.TaspieCalculationParametersDataPanel;
import evrilio.foxta.gui.datapanel.TaspieParametersDataPanel;
import evrilio.foxta.gui.datapanel.TaspiePileDataPanel;
import evrilio.foxta.gui.datapanel.TaspieSettlementDataPanel;
import evrilio.foxta.gui.datapanel.TaspieSoilAndPileDataPanel;
import evrilio.foxta.gui.datapanel.TaspieSoilDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqConcentratedLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqDisablingDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqDistributedLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqLineicLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqMeshDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqParametersDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqPlateDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqSoilDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqUnstuckAndPlasticizedNodeDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoCalculationPointDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoConsolidationDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoParametersDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoSoilBehaviorDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoSoilDataPanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.Level2CalculationTaskGroup;
import evrilio.foxta.gui.task.TaskDialog;

/**
 * Le "panel d'entrées" de l'application. Il est composé d'un onglet par
 * variante, et de plusieurs boutons. Chaque onglet-variante contient
 * lui-même un nombre variable d'onglets, selon le module à l'origine de la
 * variante.
 */
public class InputPanel extends JPanel {

    /**
     * Tabs 0 to count-2 hold the variants in module order, and the last tab is the "+" placeholder
     * with an empty JPanel; loops below stop at getTabCount() - 1 to skip it.
     */
    private final GUIFactory.PJTabbedPane variantPanelTabbedPane = new GUIFactory.PJTabbedPane();

    /**
     * Kept in a field so that unloadModule can remove the same instance that loadModule adds.
     */
    private final ChangeListener variantPanelTabbedPaneChangeListener;

    /**
     * Null until loadModule and again after unloadModule; the update methods return early or
     * disable buttons while it is null.
     */
    private Module currentModule;

    /**
     * Enabled only when a variant is shown, it is not a PiecoefVariant, and its interaction
     * diagram manager offers at least one parameter builder.
     */
    private final JButton interactionDiagramConfigurationButton;

    /**
     * Its enabled state and its icon and tooltip are set separately in updateCalculateButton: the
     * icon shows readiness, while enabling depends on the project and module.
     */
    private final JButton calculateButton;

    /**
     * Shown only for the batch mode; see BATCH_ENABLED.
     */
    private final JButton batchButton;

    private final JButton batch2Button;

    /**
     * Enabled by updateGoToResultsButton when result files exist or the project is an example
     * file.
     */
    private final JButton goToResultsButton;

    public static final String TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE = Resource.getLabel("terrain_synchronise_base_donnees");

    /**
     * Besides being shown, these tooltip strings act as state markers: updateCalculateButton
     * compares the current tooltip with them so that the icon and tooltip are only reset when
     * readiness actually changes.
     */
    private static final String TIP_READY_FOR_CALCULATION = Resource.getLabel("tip_lancer_calcul");
    private static final String TIP_NOT_READY_FOR_CALCULATION = Resource.getLabel("pas_pret_pour_calcul");

    /**
     * Used the same way by updateGoToResultsButton to detect a change of result availability.
     */
    private static final String TIP_RESULTS_OK = Resource.getLabel("afficher_resultats");
    private static final String TIP_RESULTS_NOK = Resource.getLabel("resultats_inaccessibles");

    /**
     * Both borders are one-pixel line borders, so swapping them when the mouse enters or leaves
     * the close zone does not change the label's size.
     */
    private static final Border TRANSPARENT_BORDER = BorderFactory.createLineBorder(Tools.getAlphaizedColor(Color.WHITE));
    private static final Border MOUSE_HOVER_BORDER = BorderFactory.createLineBorder(Color.GRAY);

    /**
     * Evaluated once when the class is initialised; the relative path is resolved against the
     * working directory of the JVM, so creating or deleting the file later does not change the
     * button's visibility.
     */
    private static final boolean BATCH_ENABLED = new File("batch").exists();

    private static final boolean BATCH2_ENABLED = new File("batch2").exists();

    /**
     * Builds the layout and buttons; the tab change listener is created here but only attached by
     * loadModule, while the mouse listener is attached at once.
     */
    public InputPanel() {
        super(new BorderLayout());

        // Tabulations des variantes :
        variantPanelTabbedPane.putClientProperty("lafwidgets.tabbedpanePreviewPainter", new NullTabPreviewPainter());
        // The variant tabs fill the centre; the button row goes to the south.
        add(variantPanelTabbedPane, BorderLayout.CENTER);

        // Ecouteur sur la tabulation-variantes :
        variantPanelTabbedPaneChangeListener = new ChangeListener() {
            // Runs on every selection change of the variant tabs once a module is loaded.
            @Override
            public void stateChanged(ChangeEvent e) {

                // On reccupère l'onglet actuellement sélectionné
                int selectedIndex = variantPanelTabbedPane.getSelectedIndex();

                // On met à jour les titres des onglet-variante :
                for (int i = 0; i < variantPanelTabbedPane.getTabCount() - 1; i++) {
                    // Headers are checked before the cast, so a tab without a CloseTabPanel header
                    // is simply skipped.
                    if (variantPanelTabbedPane.getTabComponentAt(i) instanceof CloseTabPanel) {
                        ((CloseTabPanel) variantPanelTabbedPane.getTabComponentAt(i)).setFocussed(i == selectedIndex);
                    }
                }

                // On met à jour la variante courante
                if (currentModule != null && selectedIndex > -1) {
                    // The selected index can equal the variant count when the "+" tab is chosen;
                    // with 3 variants the tabs are 0, 1, 2 and "+" at 3, so selecting 3 leaves the
                    // module's current variant unchanged.
                    if (selectedIndex < currentModule.getVariantCount()) {
                        currentModule.setCurrentVariant(selectedIndex);
                    }
                    // Refreshes the header ticks, data panel icons and both buttons for the newly
                    // selected variant.
                    updateIconsAndTooltips();
                }

                // On vide le PrintShotManager (pour les manips de copie d'une image du graphique dans le rapport/la fiche/le fichier)
                MainFrame.getMainFrame().getPrintShotManager().clear();

                // On vide le graphique
                MainFrame.getMainFrame().getGraphicalPanel().clearTemporaryObjects();

                // On met à jour le MainFrame
                MainFrame.getMainFrame().updateMainFrame();

                // On met à jour le titre de la fenêtre
                MainFrame.getMainFrame().updateTitle();

                // On met à jour le graphique
                MainFrame.getMainFrame().getGraphicalPanel().updateAll();

                // On met à jour le panel d'entrées
                if (getCurrentVariant() != null) {
                    // updateAll reads getCurrentVariant() to set the interaction diagram button,
                    // which would fail on the "+" tab, where getCurrentVariant() returns null; the
                    // check avoids that.
                    MainFrame.getMainFrame().getInputPanel().updateAll();
                }
            }
        };

        // Ecouteur sur la tabulation-variantes :
        variantPanelTabbedPane.addMouseListener(new MouseAdapter() {
            // indexAtLocation gives -1 when the press is not on a tab.
            @Override
            public void mousePressed(MouseEvent e) {

                // On reccupère l'index de la tabulation cliquée :
                int tabIndex = variantPanelTabbedPane.indexAtLocation(e.getX(), e.getY());

                // Clic droit :
                if (SwingUtilities.isRightMouseButton(e) && tabIndex > -1 && tabIndex < variantPanelTabbedPane.getTabCount() - 1) {
                    ((CloseTabPanel) variantPanelTabbedPane.getTabComponentAt(tabIndex)).showPopupMenu(e.getX(), e.getY());
                }

                // Clic sur '+' :
                if (tabIndex == variantPanelTabbedPane.getTabCount() - 1) {
                    // Any mouse button pressed on the last tab adds a variant. With no tabs at all
                    // both sides are -1, and addNewVariantAction then exits inside its queued task
                    // because no module is loaded.
                    InputPanel.this.addNewVariantAction();

                }
                // Runs after every press, whether or not a tab was hit.
                updateIconsAndTooltips();
            }
        });

        // No module is loaded until loadModule is called.
        currentModule = null;

        // Panel de boutons :
        JPanel buttonPanel = new JPanel();
        // The button row sits under the variant tabs.
        add(buttonPanel, BorderLayout.SOUTH);

        // Bouton de configuration de DI :
        interactionDiagramConfigurationButton = new JButton(Resource.getLabel("configurer_di"));
        // At construction nothing is selected, so getCurrentVariant() returns null and the ternary
        // keeps the button disabled without touching a null variant.
        interactionDiagramConfigurationButton.setEnabled(getCurrentVariant() == null ? false :
                !(getCurrentVariant() instanceof PiecoefVariant) && !getCurrentVariant().getInteractionDiagramManager().getAvailableParameterBuilders().isEmpty());
        // Builds the dialog controller through ControllerUtils from the
        // InteractionDiagramDialog.fxml description and hands it the variant shown at click time.
        interactionDiagramConfigurationButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                InteractionDiagramDialogController controller = (InteractionDiagramDialogController) ControllerUtils.buildController(ControllerInfoBuilder.builder(InteractionDiagramDialogController.class)
                                                            .setFXMLPath("InteractionDiagramDialog.fxml")
                                                            .setTitle(Resource.getLabel("configuration_di"))
                                                            .build());
                // The variant is read when the button is clicked, not when the listener was
                // created.
                controller.initialize(InputPanel.this.getCurrentVariant());
            }
        });

        // Bouton de lancement du calcul :
        calculateButton = new JButton(Resource.getLabel("lancer_calcul"));
        // Only LicenseException is caught here, and it is shown as a warning dialog; other
        // exceptions pass through.
        calculateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    calculateAction();
                } catch (LicenseException exception) {
                    JOptionPane.showMessageDialog(MainFrame.getMainFrame(), exception.getMessage(), Resource.getLabel("avertissement"), JOptionPane.WARNING_MESSAGE);
                }
            }
        });
        // Stays disabled until updateCalculateButton runs with a loaded module and project.
        calculateButton.setEnabled(false);

        // Bouton de lancement pour exécuter le batch :
        batchButton = new JButton("Batch");
        // Same license handling as the calculation button.
        batchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    batchAction();
                } catch (LicenseException exception) {
                    JOptionPane.showMessageDialog(MainFrame.getMainFrame(), exception.getMessage(), Resource.getLabel("avertissement"), JOptionPane.WARNING_MESSAGE);
                }
            }
        });
        // Visibility is fixed from BATCH_ENABLED; see also batchAction, which only acts on Groupie
        // modules.
        batchButton.setVisible(BATCH_ENABLED);

        // Bouton de lancement pour exécuter le batch2 :
        batch2Button = new JButton("Batch2");
        // Same license handling as the calculation button.
        batch2Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    batch2Action();
                } catch (LicenseException exception) {
                    JOptionPane.showMessageDialog(MainFrame.getMainFrame(), exception.getMessage(), Resource.getLabel("avertissement"), JOptionPane.WARNING_MESSAGE);
                }
            }
        });
        // Visibility is fixed from BATCH2_ENABLED; batch2Action only acts on Tasplaq modules.
        batch2Button.setVisible(BATCH2_ENABLED);

        // Bouton permettant de "décoder les résultats"
        goToResultsButton = new JButton(Resource.getLabel("afficher_resultats"));
        // Decoding needs no license check.
        goToResultsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                goToResultsAction();
            }
        });
        // Stays disabled until updateGoToResultsButton enables it.
        goToResultsButton.setEnabled(false);

        // On ajoute les boutons au panel :
        buttonPanel.add(interactionDiagramConfigurationButton);
        // A JPanel's default FlowLayout places the buttons in this order, and hidden batch buttons
        // take no space.
        buttonPanel.add(calculateButton);
        buttonPanel.add(batchButton);
        buttonPanel.add(batch2Button);
        buttonPanel.add(goToResultsButton);

        // la bordure du panel :
        setBorder(BorderFactory.createEtchedBorder());
    }

    /**
     * Allowed in two cases: a last good version type is known and the module's license is valid
     * for it, or no version type is known but the project is an example file. Example: type null
     * and example file passes both tests; a known type with an invalid license throws from the
     * inner test; type null and no example file throws from the outer test. The calculation itself
     * is a Level2CalculationTaskGroup for the current variant run through a TaskDialog, with the
     * variant's blocked mode passed on.
     */
    public void calculateAction() throws LicenseException {
        if (Launcher.getLastGoodVersionType() != null || MainFrame.getMainFrame().getProject().isExampleFile()) {
            if (Launcher.getLastGoodVersionType() == null || currentModule.isLicenseValidFor(Launcher.getLastGoodVersionType())) {
                TaskDialog taskDialog = new TaskDialog(true, getCurrentVariant().isCalculationBlockedMode(), new Level2CalculationTaskGroup(getCurrentVariant()));
                repaint();
            } else {
                throw new LicenseException(Resource.getLabel("demo_calcul_interdit"));
            }
        } else {
            throw new LicenseException(Resource.getLabel("demo_calcul_interdit"));
        }
    }

    /**
     * Same license gate as calculateAction; after it, only a Groupie module runs the batch, and
     * any other module just gets a repaint.
     */
    public void batchAction() throws LicenseException {
        if (Launcher.getLastGoodVersionType() != null || MainFrame.getMainFrame().getProject().isExampleFile()) {
            if (Launcher.getLastGoodVersionType() == null || currentModule.isLicenseValidFor(Launcher.getLastGoodVersionType())) {
                if (getCurrentModule() instanceof Groupie) {
                    try {
                        Batch batch = new Batch((Groupie) getCurrentModule());
                        batch.execute();
                    } catch (Exception e) {
                        // Batch failures are logged with the main frame and not rethrown, so the
                        // caller never sees them as a LicenseException.
                        Common.getLogger().error(e, MainFrame.getMainFrame());
                    }
                }
                repaint();
            } else {
                throw new LicenseException(Resource.getLabel("demo_calcul_interdit"));
            }
        } else {
            throw new LicenseException(Resource.getLabel("demo_calcul_interdit"));
        }
    }

    /**
     * Same license gate as calculateAction; only a Tasplaq module runs Batch2, and its failures
     * are logged, not rethrown.
     */
    public void batch2Action() throws LicenseException {
        if (Launcher.getLastGoodVersionType() != null || MainFrame.getMainFrame().getProject().isExampleFile()) {
            if (Launcher.getLastGoodVersionType() == null || currentModule.isLicenseValidFor(Launcher.getLastGoodVersionType())) {
                if (getCurrentModule() instanceof Tasplaq) {
                    try {
                        Batch2 batch2 = new Batch2((Tasplaq) getCurrentModule());
                        batch2.execute();
                    } catch (Exception e) {
                        Common.getLogger().error(e, MainFrame.getMainFrame());
                    }
                }
                repaint();
            } else {
                throw new LicenseException(Resource.getLabel("demo_calcul_interdit"));
            }
        } else {
            throw new LicenseException(Resource.getLabel("demo_calcul_interdit"));
        }
    }

    /**
     * Decodes the current variant's results through a DecodeResultTask in a TaskDialog; unlike
     * calculation, no license is checked.
     */
    public void goToResultsAction() {
        TaskDialog taskDialog = new TaskDialog(false, false, new DecodeResultTask(getCurrentVariant()));
        repaint();
    }

    /**
     * The glass message is set at once, and the work is queued with invokeLater so that the
     * current event finishes first. The Thread object is used only as a Runnable: its run method
     * executes on the event dispatch thread, and no new thread is started.
     */
    public void addNewVariantAction() {
        MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("chargement_de_la_variante") + "...", Integer.MIN_VALUE);
        SwingUtilities.invokeLater(new Thread() {
            @Override
            public void run() {
                // A null module makes the task return before anything else. The new tab is
                // inserted just before "+", so after insertion it sits at getTabCount() - 2; with
                // 2 variants there are 3 tabs, the insert goes at 2, and 4 - 2 = 2 is the new tab.
                // Selecting it fires the change listener, which makes it the module's current
                // variant because addVariant already raised the variant count.
                try {
                    // On sort si le module courant est inexistant (normalement, ça ne peut pas arriver)
                    if (currentModule == null) return;
                    // On crée la nouvelle variante :
                    Variant newVariant = currentModule.addVariant(null);
                    // On ajoute la tabulation correspondante :
                    variantPanelTabbedPane.insertTab(newVariant.getIdentifier(), null, new VariantPanel(newVariant), null,
                            variantPanelTabbedPane.getTabCount() - 1);
                    // On ajoute la décoration particulière correspondante au projet :
                    variantPanelTabbedPane.setTabComponentAt(variantPanelTabbedPane.getTabCount() - 2, new CloseTabPanel(newVariant));
                    // On sélectionne la nouvelle variante :
                    variantPanelTabbedPane.setSelectedIndex(variantPanelTabbedPane.getTabCount() - 2);
                    // On met à jour les icones, etc.. :
                    updateIconsAndTooltips();
                    // On vide le PrintShotManager (pour les manips de copie d'une image du graphique dans le rapport/la fiche/le fichier)
                    MainFrame.getMainFrame().getPrintShotManager().clear();
                    // On vide le panel de résultats :
                    MainFrame.getMainFrame().setEmptyResultPanel();
                    // On met à jour le panel d'entrées :
                    InputPanel.this.updateAll();
                    // On met à jour le MainFrame :
                    MainFrame.getMainFrame().updateMainFrame();
                    // On met à jour le titre de la fenêtre :
                    MainFrame.getMainFrame().updateTitle();
                    // On met à jour le graphique :
                    MainFrame.getMainFrame().getGraphicalPanel().updateAll();
                    // Logged only when every step above succeeded.
                    Common.getLogger().debug("La variante " + newVariant.getIdentifier() + " vient d'être activée");
                    // On supprime l'info popup :
                    MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);
                } catch (Throwable t) {
                    // Throwable is caught so that nothing escapes the queued task; the error is
                    // reported through the logger with the main frame.
                    Common.getLogger().error(t, MainFrame.getMainFrame());
                }
            }
        });
    }

    /**
     * Runs on the event queue like addNewVariantAction. The clone's tab is placed at the module's
     * index for the new variant rather than before "+", which keeps tab indexes equal to variant
     * indexes wherever the module puts the clone.
     */
    public void duplicateCurrentVariantAction() {
        MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("chargement_de_la_variante") + "...", Integer.MIN_VALUE);
        SwingUtilities.invokeLater(new Thread() {
            @Override
            public void run() {
                // Errors from any step are caught below and logged.
                try {
                    // On clone la variante courante :
                    boolean terrainSynchronized = false;
                    // The database link is read from the original before cloning, so the clone can
                    // be given the same state.
                    if (currentModule.getCurrentVariant() instanceof SynchronizableTerrainable && ((SynchronizableTerrainable) currentModule.getCurrentVariant()).isDatabaseSynchronized()) {
                        terrainSynchronized = true;
                    }
                    // The module decides where the clone goes; its index is read back below for
                    // the tab.
                    Variant newVariant = currentModule.cloneCurrentVariant();
                    // Only a clone of a synchronised variant is linked in the project database and
                    // marked synchronised; otherwise it stays unlinked.
                    if (terrainSynchronized) {
                        // Safe to cast: the flag can only be true when the current variant is a
                        // SynchronizableTerrainable, and the clone is assumed to be of the same
                        // kind.
                        MainFrame.getMainFrame().getProject().getDatabase().setTerrainableLinked((SynchronizableTerrainable) newVariant, true);
                        ((SynchronizableTerrainable) newVariant).setDatabaseSynchronized(true);
                    }
                    // On ajoute la tabulation correspondante :
                    variantPanelTabbedPane.insertTab(newVariant.getIdentifier(), null, new VariantPanel(newVariant), null,
                            currentModule.getVariantIndex(newVariant));
                    // On ajoute la décoration particulière correspondante au projet :
                    variantPanelTabbedPane.setTabComponentAt(currentModule.getVariantIndex(newVariant), new CloseTabPanel(newVariant));
                    // On sélectionne la nouvelle variante :
                    variantPanelTabbedPane.setSelectedIndex(currentModule.getVariantIndex(newVariant));
                    // On met à jour les icones, etc.. :
                    updateIconsAndTooltips();
                    // On vide le PrintShotManager (pour les manips de copie d'une image du graphique dans le rapport/la fiche/le fichier)
                    MainFrame.getMainFrame().getPrintShotManager().clear();
                    // On vide le panel de résultats :
                    MainFrame.getMainFrame().setEmptyResultPanel();
                    // On met à jour les icones, etc.. :
                    InputPanel.this.updateIconsAndTooltips();
                    // On met à jour le panel d'entrées :
                    InputPanel.this.updateAll();
                    // On met à jour le MainFrame :
                    MainFrame.getMainFrame().updateMainFrame();
                    // On met à jour le titre de la fenêtre :
                    MainFrame.getMainFrame().updateTitle();
                    // On met à jour le graphique :
                    MainFrame.getMainFrame().getGraphicalPanel().updateAll();
                    // Logged only when every step above succeeded.
                    Common.getLogger().debug("La variante " + newVariant.getIdentifier() + " vient d'être activée");
                    // On supprime l'info popup :
                    MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);
                } catch (Throwable t) {
                    // Errors are logged rather than rethrown from the queued task.
                    Common.getLogger().error(t, MainFrame.getMainFrame());
                }
            }
        });
    }

    /**
     * Removes the module's current variant, which is not necessarily the tab whose popup or close
     * zone was used.
     */
    public void deleteCurrentVariantAction() {

        // On vérifie qu'il n'y a pas qu'une seule variante :
        if (currentModule.getVariantCount() == 1) {
            // At least one variant must remain, so the last one can never be deleted.
            JOptionPane.showMessageDialog(MainFrame.getMainFrame(), Resource.getLabel("peut_pas_supprimer_une_seule_variante"));
            // Nothing is queued and no glass message is shown in this case.
            return;
        }

        // On informe l'utilisateur qu'il est sur le point de supprimer sa variante courante :
        int answer = JOptionPane.showConfirmDialog(MainFrame.getMainFrame(), Resource.getLabel("voulez_vous_supprimer_variante"),
                Resource.getLabel("confirmation"), JOptionPane.YES_NO_OPTION);
        // Closing the dialog or answering no both cancel.
        if (answer != JOptionPane.YES_OPTION) {
            // The variant and its tab are left untouched.
            return;
        }
        // On affiche l'info popup
        MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("chargement_de_la_variante") + "...", Integer.MIN_VALUE);
        // The tab is removed using the module's current index before the variant is deleted, so
        // both still refer to the same variant; after deleteCurrentVariant the module's new
        // current index is used to reselect a tab. A synchronised variant is unlinked from the
        // project database before it leaves the module.
        SwingUtilities.invokeLater(new Thread() {
            @Override
            public void run() {
                // Errors from any step are caught below and logged.
                try {
                    // On enlève la tabulation :
                    variantPanelTabbedPane.removeTabAt(currentModule.getCurrentVariantIndex());
                    // On supprime la variante de la base de données associée si nécessaire :
                    Variant currentVariant = currentModule.getCurrentVariant();
                    if (currentVariant instanceof SynchronizableTerrainable && ((SynchronizableTerrainable) currentVariant).isDatabaseSynchronized()) {
                        MainFrame.getMainFrame().getProject().getDatabase().setTerrainableLinked((SynchronizableTerrainable) currentVariant, false);
                        ((SynchronizableTerrainable) currentVariant).setDatabaseSynchronized(false);
                    }
                    // On supprime la variante :
                    Variant deletedVariant = currentModule.deleteCurrentVariant();
                    // On sélectionne la nouvelle tabulation courante :
                    variantPanelTabbedPane.setSelectedIndex(currentModule.getCurrentVariantIndex());
                    // On vide le PrintShotManager (pour les manips de copie d'une image du graphique dans le rapport/la fiche/le fichier)
                    MainFrame.getMainFrame().getPrintShotManager().clear();
                    // On vide le panel de résultats :
                    MainFrame.getMainFrame().setEmptyResultPanel();
                    // On met à jour le panel d'entrées :
                    InputPanel.this.updateAll();
                    // On met à jour le MainFrame :
                    MainFrame.getMainFrame().updateMainFrame();
                    // On met à jour le titre de la fenêtre :
                    MainFrame.getMainFrame().updateTitle();
                    // On met à jour le graphique :
                    MainFrame.getMainFrame().getGraphicalPanel().updateAll();
                    // Uses the variant returned by deleteCurrentVariant, so the identifier logged
                    // is the removed one.
                    Common.getLogger().debug("La variante " + deletedVariant.getIdentifier() + " vient d'être activée");
                    // On supprime l'info popup :
                    MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);
                } catch (Throwable t) {
                    // Errors are logged rather than rethrown from the queued task.
                    Common.getLogger().error(t, MainFrame.getMainFrame());
                }
            }
        });
    }

    /**
     * @return le module utilisé dans l'onglet courant
     */
    public Module<?> getCurrentModule() {
        // Null when no module is loaded.
        return currentModule;
    }

    /**
     * Décharge le module utilisé dans le panel d'entrées.
     */
    public void unloadModule() {
        // Detached first so that removing tabs, which changes the selection, does not run the
        // handler that updates the module and the main frame.
        variantPanelTabbedPane.removeChangeListener(variantPanelTabbedPaneChangeListener);
        // Cleared before the tabs go, so the button updates below see no module and disable both
        // buttons.
        currentModule = null;
        // Removes every tab, including the "+" tab.
        while (variantPanelTabbedPane.getTabCount() > 0) {
            variantPanelTabbedPane.removeTabAt(0);
        }
        // With the module null, this disables the calculation button.
        updateCalculateButton();
        // Queues a task that disables the results button because no module is loaded.
        updateGoToResultsButton();
        revalidate();
    }

    /**
     * Charge un module dans le panel d'entrées : un onglet par variante du
     * module, suivi de l'onglet "+".
     *
     * @param module le module à charger
     */
    public void loadModule(Module<?> module) {

        // Any previous module is unloaded first, which also detaches the change listener.
        if (variantPanelTabbedPane.getTabCount() > 0) {
            unloadModule();
        }

        // On enregistre le nouveau module :
        currentModule = module;

        // On crée les tabulations-variantes :
        for (int v = 0; v < module.getVariantCount(); v++) {
            // One tab per variant in module order, so tab index t matches variant index t.
            variantPanelTabbedPane.addTab(module.getVariantAt(v).getIdentifier(), new VariantPanel(module.getVariantAt(v)));
            // The default tab header is replaced by a CloseTabPanel for the same variant.
            variantPanelTabbedPane.setTabComponentAt(variantPanelTabbedPane.getTabCount() - 1, new CloseTabPanel(module.getVariantAt(v)));
        }

        /**** On ajoute la tabuluation représentant le bouton "+" ****/
        variantPanelTabbedPane.addTab(null, Images.PLUS_SIMPLE.getIcon(0.055f), new JPanel());

        // On définit l'onglet-variante sélectionné :
        variantPanelTabbedPane.setSelectedIndex(module.getCurrentVariantIndex());
        // The change listener is not attached yet, so the focus of each header is set here by
        // hand, as stateChanged would, using the module's current variant index.
        for (int t = 0; t < variantPanelTabbedPane.getTabCount() - 1; t++) {
            ((CloseTabPanel) variantPanelTabbedPane.getTabComponentAt(t)).setFocussed(t == module.getCurrentVariantIndex());
        }
        // Sets the data panel icons and buttons for the selected variant.
        InputPanel.this.updateIconsAndTooltips();

        // Layout must be redone after the tabs were added.
        this.revalidate();

        // Attached last, so the tab building and selection above never trigger it; only later
        // selection changes do.
        variantPanelTabbedPane.addChangeListener(variantPanelTabbedPaneChangeListener);
    }

    /**
     * Returns null when nothing is selected (the cast value is null) or when the "+" tab's plain
     * JPanel is selected (the cast fails).
     */
    public DataPanel<?> getCurrentDataPanel() {
        try {
            return ((VariantPanel) variantPanelTabbedPane.getSelectedComponent()).getCurrentDataPanel();
        } catch (NullPointerException | ClassCastException e) {
            return null;
        }
    }

    /**
     * @return la variante actuellement affichée, ou bien <CODE>null</CODE> si
     * l'affichage ne correspond à rien.
     */
    public Variant<?> getCurrentVariant() {
        // Null covers both the absence of a selection and the "+" tab.
        try {
            return ((VariantPanel) variantPanelTabbedPane.getSelectedComponent()).getVariant();
        } catch (NullPointerException | ClassCastException e) {
            return null;
        }
    }

    public VariantPanel getCurrentVariantPanel() {
        // A null selection casts to null without error, so only the "+" tab needs the catch.
        try {
            return (VariantPanel) variantPanelTabbedPane.getSelectedComponent();
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Met à jour l'ensemble de la fenêtre. Cette méthode est à appeler lorsque
     * le module a été modifié !
     */
    public void updateAll() {
        // Refreshes every data panel of the selected variant, none excluded.
        updateAllWithoutDataPanel(null);
    }

    /**
     * The excluded panel is compared by reference, so only that exact instance skips
     * updateDataPanel. The interaction diagram button line further down reads getCurrentVariant()
     * without a null check, so a variant tab must be selected when a module is loaded.
     */
    public void updateAllWithoutDataPanel(DataPanel<?> dataPanelToExclude) {
        // Nothing is updated, not even the buttons, while no module is loaded.
        if (currentModule == null) return;

        // Mise à jour de tous les DataPanels :
        for (int t = 0; t < variantPanelTabbedPane.getTabCount() - 1; t++) {
            ((CloseTabPanel) variantPanelTabbedPane.getTabComponentAt(t)).update(((VariantPanel) variantPanelTabbedPane.getComponentAt(t)).isReadyForCalculation());
        }
        // The "+" tab holds a plain JPanel, so data panels are refreshed only when a VariantPanel
        // is selected.
        if (variantPanelTabbedPane.getSelectedIndex() > -1 && variantPanelTabbedPane.getSelectedComponent() instanceof VariantPanel) {
            VariantPanel selectedVariantPanel = (VariantPanel) variantPanelTabbedPane.getSelectedComponent();
            // Pour toutes les tabulations de données :
            for (int t = 0; t < selectedVariantPanel.getDataPanelCount(); t++) {
                // A null exclusion means every data panel is refreshed.
                if (dataPanelToExclude == null || selectedVariantPanel.getDataPanelAt(t) != dataPanelToExclude) {
                    selectedVariantPanel.getDataPanelAt(t).updateDataPanel();
                }
            }
        }
        // Layout is redone once, after all data panels have updated.
        revalidate();

        //***** boutons *****//

        // Bouton de configuration des DI :
        interactionDiagramConfigurationButton.setEnabled(!(getCurrentVariant() instanceof PiecoefVariant) &&
                !getCurrentVariant().getInteractionDiagramManager().getAvailableParameterBuilders().isEmpty());

        // Bouton de lancement de calcul :
        updateCalculateButton();

        // Bouton pour "décoder les résultats" :
        updateGoToResultsButton();

        // Repaints after the button states have been set.
        repaint();
    }

    /**
     * Does nothing unless results are available, as shown by the results button being enabled.
     */
    public void programmaticallyShowResults() {
        if (goToResultsButton.isEnabled()) {
            // On sélectionne le premier onglet de données avant d'afficher les résultats :
            getCurrentVariantPanel().showDataPanelAt(0);
            // Reads the current variant's decoders with a fresh ProgressMonitor and shows them in
            // the result panel.
            try {
                MainFrame.getMainFrame().setResultPanelFor(getCurrentVariant(), getCurrentVariant().getResultManager().getDecoders(null, new ProgressMonitor()), true);
            } catch (Throwable t) {
                // Any failure is logged as a warning and printed, not rethrown.
                Common.getLogger().warn(t.toString());
                t.printStackTrace();
            }
        }
    }

    /**
     * Mise à jour de tous les boutons/menus et autres contrôles de la fenêtre.
     */
    public void updateIconsAndTooltips() {

        // Stops on the "+" tab or with no selection, leaving headers and buttons as they were.
        VariantPanel variantPanel = getCurrentVariantPanel();
        if (variantPanel == null) return;

        // Header ticks reflect isReadyForCalculation of each variant panel, skipping the "+" tab.
        for (int t = 0; t < variantPanelTabbedPane.getTabCount() - 1; t++) {
            ((CloseTabPanel) variantPanelTabbedPane.getTabComponentAt(t)).update(((VariantPanel) variantPanelTabbedPane.getComponentAt(t)).isReadyForCalculation());
        }

        // Each data panel tab of the selected variant gets a green tick and the "valid" tooltip
        // when correctly filled, otherwise a red cross and the panel's own error tooltip.
        for (int t = 0; t < variantPanel.getDataPanelCount(); t++) {
            boolean correctlyFilled = variantPanel.getDataPanelAt(t).isCorrectlyFilled();
            variantPanel.dataPanelTabbedPane.setIconAt(t, correctlyFilled ? (Images.TICK_VERT.getIcon(0.2f)) : Images.CROIX_ROUGE.getIcon(0.2f));
            variantPanel.dataPanelTabbedPane.setToolTipTextAt(t, correctlyFilled ? Resource.getLabel("onglet_valide") : variantPanel.getDataPanelAt(t).getErrorTooltip());
        }

        // Les boutons/menus :
        updateCalculateButton();
        // The results button update is queued, not run at once.
        updateGoToResultsButton();
    }

    /**
     * Without a project or module the button is simply disabled. Otherwise it is enabled unless
     * the project is an example file, and readiness of the selected variant panel only switches
     * the icon and tooltip.
     */
    private void updateCalculateButton() {
        if (MainFrame.getMainFrame().getProject() == null || currentModule == null) {
            calculateButton.setEnabled(false);
        } else {
            calculateButton.setEnabled(!MainFrame.getMainFrame().getProject().isExampleFile());
            if (getCurrentVariantPanel().isReadyForCalculation()) {
                // The tooltip is checked first so that an unchanged state does not reset the icon
                // and tooltip; a null tooltip counts as a change.
                if (calculateButton.getToolTipText() == null || !calculateButton.getToolTipText().equals(TIP_READY_FOR_CALCULATION)) {
                    calculateButton.setIcon(Images.TICK_VERT.getIcon(0.2f));
                    calculateButton.setToolTipText(TIP_READY_FOR_CALCULATION);
                }
            } else {
                // Same check for the not-ready state.
                if (calculateButton.getToolTipText() == null || !calculateButton.getToolTipText().equals(TIP_NOT_READY_FOR_CALCULATION)) {
                    calculateButton.setIcon(Images.CROIX_ROUGE.getIcon(0.2f));
                    calculateButton.setToolTipText(TIP_NOT_READY_FOR_CALCULATION);
                }
            }
        }
    }

    /**
     * The button update runs later through invokeLater, after the current event; the main frame
     * repaint is requested right away, not after that update.
     */
    public void updateGoToResultsButton() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Without a project or module the button is disabled at the end of this method.
                if (MainFrame.getMainFrame().getProject() != null && currentModule != null) {
                    // Results count as missing only when the variant has no result files and the
                    // project is not an example file, so an example project always enables the
                    // button.
                    if (!getCurrentVariant().getResultManager().resultFilesExist() && (MainFrame.getMainFrame().getProject() == null || !MainFrame.getMainFrame().getProject().isExampleFile())) {
                        // The isEnabled test means a button whose tooltip already matches but that
                        // is still enabled gets disabled too.
                        if (goToResultsButton.getToolTipText() == null || !goToResultsButton.getToolTipText().equals(TIP_RESULTS_NOK) || goToResultsButton.isEnabled()) {
                            goToResultsButton.setEnabled(false);
                            goToResultsButton.setIcon(Images.CROIX_ROUGE.getIcon(0.2f));
                            goToResultsButton.setToolTipText(TIP_RESULTS_NOK);
                        }
                    } else {
                        // Mirror of the case above: a disabled button with the right tooltip is
                        // still enabled again.
                        if (goToResultsButton.getToolTipText() == null || !goToResultsButton.getToolTipText().equals(TIP_RESULTS_OK) || !goToResultsButton.isEnabled()) {
                            goToResultsButton.setEnabled(true);
                            goToResultsButton.setIcon(Images.TICK_VERT.getIcon(0.2f));
                            goToResultsButton.setToolTipText(TIP_RESULTS_OK);
                        }
                    }
                } else {
                    // The icon and tooltip keep their last values here; only the enabled state
                    // changes.
                    goToResultsButton.setEnabled(false);
                }

                // The headers are refreshed again here because this runs later than the caller.
                if (currentModule != null) {
                    // The bound is the smaller of the variant count and the tab count, so indexes
                    // stay valid in both even if tabs or variants changed before this task ran;
                    // with 3 variants and 4 tabs, t runs over 0 to 2 and skips "+".
                    for (int t = 0; t < Math.min(currentModule.getVariantCount(), variantPanelTabbedPane.getTabCount()); t++) {
                        ((CloseTabPanel) variantPanelTabbedPane.getTabComponentAt(t)).update(((VariantPanel) variantPanelTabbedPane.getComponentAt(t)).isReadyForCalculation());
                    }
                }
            }
        });
        MainFrame.getMainFrame().repaint();
    }

    /**
     * Gives the data panel classes for a variant, in their tab order; raw Class arrays are
     * returned, so the generic type is not checked. A variant type not listed gets an empty array.
     */
    public static <V extends Variant<V>> Class<DataPanel<V>>[] getDataPanelClassesForVariant(V variant) {
        // si on est sur un type de variante contenu dans ce module :
        if (variant instanceof TasseldoVariant) {
            return new Class[]{
                    TasseldoParametersDataPanel.class,
                    TasseldoSoilDataPanel.class,
                    TasseldoSoilBehaviorDataPanel.class,
                    TasseldoLoadDataPanel.class,
                    TasseldoConsolidationDataPanel.class,
                    TasseldoCalculationPointDataPanel.class
            };
        }
        // Six panels, from parameters to calculation parameters.
        if (variant instanceof TaspieVariant) {
            return new Class[]{
                    TaspieParametersDataPanel.class,
                    TaspieSoilDataPanel.class,
                    TaspiePileDataPanel.class,
                    TaspieSoilAndPileDataPanel.class,
                    TaspieSettlementDataPanel.class,
                    TaspieCalculationParametersDataPanel.class
            };
        }
        // Nine panels, from parameters to the mesh.
        if (variant instanceof TasplaqVariant) {
            return new Class[]{
                    TasplaqParametersDataPanel.class,
                    TasplaqSoilDataPanel.class,
                    TasplaqPlateDataPanel.class,
                    TasplaqDisablingDataPanel.class,
                    TasplaqDistributedLoadDataPanel.class,
                    TasplaqLineicLoadDataPanel.class,
                    TasplaqConcentratedLoadDataPanel.class,
                    TasplaqUnstuckAndPlasticizedNodeDataPanel.class,
                    TasplaqMeshDataPanel.class
            };
        }
        // Three panels: parameters, soil and criteria.
        if (variant instanceof FondprofVariant) {
            return new Class[]{
                    FondprofParametersDataPanel.class,
                    FondprofSoilDataPanel.class,
                    FondprofCriteriaDataPanel.class
            };
        }
        // Three panels: parameters, soil and load.
        if (variant instanceof FondsupVariant) {
            return new Class[]{
                    FondsupParametersDataPanel.class,
                    FondsupSoilDataPanel.class,
                    FondsupLoadDataPanel.class
            };
        }
        // Nine panels: four base ones followed by five "Plus" ones.
        if (variant instanceof GroupieVariant) {
            return new Class[]{
                    GroupiePileDataPanel.class,
                    GroupieStiffnessDataPanel.class,
                    GroupieInitialStateDataPanel.class,
                    GroupieSockLoadDataPanel.class,
                    GroupiePlusPileDataPanel.class,
                    GroupiePlusSoilDataPanel.class,
                    GroupiePlusSoilDeformingDataPanel.class,
                    GroupiePlusAdvancedPileDataPanel.class,
                    GroupiePlusAdvancedFamilyDataPanel.class
            };
        }
        // Four panels, ending with the deforming soil panel.
        if (variant instanceof PiecoefVariant) {
            return new Class[]{
                    PiecoefParametersDataPanel.class,
                    PiecoefSoilAndPileDataPanel.class,
                    PiecoefLoadDataPanel.class,
                    PiecoefSoilDeformingDataPanel.class
            };
        }
        // Four panels: parameters, soil, additional constraint and Hc determination.
        if (variant instanceof TasnegVariant) {
            return new Class[]{
                    TasnegParametersDataPanel.class,
                    TasnegSoilDataPanel.class,
                    TasnegAdditionalConstraintDataPanel.class,
                    TasnegHcDeterminationDataPanel.class
            };
        }
        // Returned when none of the types above match.
        return new Class[0];
    }

    // Cette classe est une tabulation .
    // C'est celle qui représente une variante particulière
    private class CloseTabPanel extends JPanel {
        /**
         * Shows the identifier in bold, underlined when result files exist, with an icon for
         * readiness.
         */
        private final JLabel titleLabel;
        /**
         * The "X" that deletes the current variant; it reacts only while this tab is focussed.
         */
        private final JLabel closeZone;
        /**
         * Kept in a field so that setFocussed can add and remove the same listener.
         */
        private final MouseListener closeZoneMouseListener;
        /**
         * Popup shown on right click; both items act on the module's current variant.
         */
        private final JPopupMenu popupMenu;
        private final Variant<?> variant;
        /**
         * True only for the header of the selected tab, as set by setFocussed.
         */
        private boolean focussed;

        /**
         * Starts unfocussed with a green tick; the tick and title are corrected by the next update
         * call.
         */
        private CloseTabPanel(Variant<?> variant) {

            this.variant = variant;

            // On ajoute le titre :
            if (variant.getResultManager().resultFilesExist()) {
                // The identifier is underlined when the variant already has result files.
                titleLabel = new JLabel("<html><b><u>" + variant.getIdentifier() + "</u></b></html>");
            } else {
                titleLabel = new JLabel("<html><b>" + variant.getIdentifier() + "</b></html>");
            }
            // The HTML bold tag and the derived bold font both make the title bold.
            titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
            // Shown until update sets the icon from the variant's readiness.
            titleLabel.setIcon(Images.TICK_VERT.getIcon(.2f));
            add(titleLabel);

            // On ajoute la zone de fermeture 'X' :
            closeZone = new JLabel(Images.CROIX_SIMPLE_TRANSPARENTE.getIcon(.04f));
            // Not attached here; setFocussed attaches it when this tab becomes the selected one.
            closeZoneMouseListener = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent m) {
                    // Only a left click on a focussed tab deletes; the deletion itself asks for
                    // confirmation.
                    if (focussed && SwingUtilities.isLeftMouseButton(m)) {
                        // Acts on the module's current variant, which is the one of the focussed
                        // tab.
                        deleteCurrentVariantAction();
                    }
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    // Leaving the zone always returns to the border that does not show.
                    closeZone.setBorder(TRANSPARENT_BORDER);
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    // The hover outline appears only on the focussed tab.
                    closeZone.setBorder(focussed ? MOUSE_HOVER_BORDER : TRANSPARENT_BORDER);
                }
            };
            // Starts with the border that does not show, so the zone keeps the size it has when
            // hovered.
            closeZone.setBorder(TRANSPARENT_BORDER);
            closeZone.setToolTipText(Resource.getLabel("supprimer_variante"));
            // Not opaque, so the tab's own background shows behind the header.
            setOpaque(false);
            add(closeZone);

            // On ajoute les actions :
            popupMenu = new JPopupMenu();
            // Duplicates the module's current variant, not necessarily this tab's variant.
            JMenuItem duplicateVariantItem = new JMenuItem(Resource.getLabel("dupliquer_variante"));
            duplicateVariantItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    duplicateCurrentVariantAction();
                }
            });
            popupMenu.add(duplicateVariantItem);
            // Deletes the module's current variant, with the same checks and confirmation as the
            // close zone.
            JMenuItem deleteCurrentVariantItem = new JMenuItem(Resource.getLabel("supprimer_variante"));
            deleteCurrentVariantItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteCurrentVariantAction();
                }
            });
            popupMenu.add(deleteCurrentVariantItem);

            // The selection listener or loadModule sets the real focus.
            focussed = false;
        }

        /**
         * Rebuilds the title from the variant's result files and sets the icon from the readiness
         * passed in.
         */
        private void update(boolean readyForCalculation) {
            if (variant.getResultManager().resultFilesExist()) {
                titleLabel.setText("<html><b><u>" + variant.getIdentifier() + "</u></b></html>");
            } else {
                titleLabel.setText("<html><b>" + variant.getIdentifier() + "</b></html>");
            }
            // The readiness flag comes from the caller, usually
            // VariantPanel.isReadyForCalculation.
            titleLabel.setIcon(readyForCalculation ? (Images.TICK_VERT.getIcon(.2f)) : Images.CROIX_ROUGE.getIcon(.2f));
            // The title text may change width, so the header layout is redone.
            revalidate();
        }

        /**
         * x and y are in the variant tabbed pane's coordinates; subtracting this header's position
         * and the label's position inside it gives coordinates relative to the label. Example: a
         * press at x = 120, with the header at x = 100 and the label at x = 5, shows the menu at x
         * = 15.
         */
        private void showPopupMenu(int x, int y) {
            popupMenu.show(titleLabel, x - titleLabel.getX() - getX(), y - titleLabel.getY() - getY());
        }

        /**
         * Switches the "X" between its visible and transparent icons and attaches the click
         * listener only while focussed, so clicks on the "X" of other tabs do nothing.
         */
        private void setFocussed(boolean focussed) {
            closeZone.setIcon(focussed ? Images.CROIX_SIMPLE.getIcon(.04f) : Images.CROIX_SIMPLE_TRANSPARENTE.getIcon(.04f));
            closeZone.setToolTipText(focussed ? Resource.getLabel("supprimer_variante") : null);
            if (focussed) {
                closeZone.addMouseListener(closeZoneMouseListener);
            } else {
                closeZone.removeMouseListener(closeZoneMouseListener);
            }
            this.focussed = focussed;
        }

    }

    //******************************************************************************************************************

    // La classe VariantPanel contient toutes les tabulations d'une variante particulière.
    public class VariantPanel extends JPanel {

        /**
         * The variant whose data panels this panel shows; fixed for the panel's life.
         */
        private final Variant<?> variant;

        /**
         * One tab per data panel, added by the variant's preparator through addDataPanel.
         */
        private final GUIFactory.PJTabbedPane dataPanelTabbedPane;

        /**
         * Tabs removed by deleteDataPanelAt, kept by id with their title, tooltip and icon so that
         * restoreDataPanelAt can put them back.
         */
        private final Map<String, DeletedDataPanel> deletedDataPanels;

        /**
         * The variant's preparator fills the data panel tabs before the change listener is added,
         * so adding panels during preparation never clears selections or redraws the graphics.
         */
        protected VariantPanel(Variant<?> variant) {
            super(new BorderLayout());

            this.variant = variant;

            // On crée la tabulation destinée à accueillir les tabulations de données :
            dataPanelTabbedPane = new GUIFactory.PJTabbedPane();
            add(dataPanelTabbedPane, BorderLayout.CENTER);
            // Same preview painter setting as the variant tabs.
            dataPanelTabbedPane.putClientProperty("lafwidgets.tabbedpanePreviewPainter", new NullTabPreviewPainter());

            // On crée la zone où seront stockés les DataPanels momentanément supprimés :
            deletedDataPanels = new HashMap<String, DeletedDataPanel>();

            // On prépare le VariantPanel :
            variant.getVariantPanelPreparator().prepare(this);

            // On définit l'écouteur permettant de nettoyer les anciens DataPanels :
            dataPanelTabbedPane.addChangeListener(new ChangeListener() {
                // Remembers the panel shown before the current change, across events.
                private DataPanel<?> oldDataPanel = null;

                @Override
                public void stateChanged(ChangeEvent e) {
                    // The instanceof check also covers the null left after a selection of no
                    // DataPanel.
                    if (oldDataPanel instanceof DataPanel) {
                        // Selections made in the panel being left are cleared before the graphics
                        // are redrawn.
                        oldDataPanel.clearSelections();
                    }
                    MainFrame.getMainFrame().getGraphicalPanel().updateAll();
                    // Only DataPanel tabs are remembered; anything else resets the memory to null.
                    if (dataPanelTabbedPane.getSelectedComponent() instanceof DataPanel) {
                        oldDataPanel = (DataPanel) dataPanelTabbedPane.getSelectedComponent();
                    } else {
                        oldDataPanel = null;
                    }
                }
            });
        }

        public Variant<?> getVariant() {
            return variant;
        }

        public DataPanel<?> getCurrentDataPanel() {
            // The cast assumes every tab holds a DataPanel, as addDataPanel and restoreDataPanelAt
            // ensure.
            return (DataPanel) dataPanelTabbedPane.getSelectedComponent();
        }

        public DataPanel<?> getDataPanelAt(int index) {
            return (DataPanel) dataPanelTabbedPane.getComponentAt(index);
        }

        public int getDataPanelCount() {
            // Counts every data panel tab, disabled ones included, but not those held as deleted.
            return dataPanelTabbedPane.getTabCount();
        }

        /**
         * The icon and tooltip are computed once here from isCorrectlyFilled; later changes are
         * applied by updateIconsAndTooltips. A DataPanel that is not a Component is not added.
         */
        public void addDataPanel(DataPanel<?> dataPanel, String name) {
            boolean correctlyFilled = dataPanel.isCorrectlyFilled();
            if (dataPanel instanceof Component) dataPanelTabbedPane.addTab(name, correctlyFilled ? (Images.TICK_VERT.getIcon(0.2f)) : Images.CROIX_ROUGE.getIcon(0.2f), (Component) dataPanel, correctlyFilled ? (Resource.getLabel("onglet_valide")) : dataPanel.getErrorTooltip());
        }

        /**
         * Same effect as setEnabledAt, with the arguments in the opposite order.
         */
        public void setDataPanelEnabledAt(boolean enabled, int index) {
            dataPanelTabbedPane.setEnabledAt(index, enabled);
        }

        /**
         * The removed tab's component, title, tooltip and icon are stored under id; storing a
         * second tab under the same id replaces the first. Both the map and the tab removal run
         * while holding the map's lock.
         */
        public void deleteDataPanelAt(int index, String id) {
            synchronized (deletedDataPanels) {
                deletedDataPanels.put(id, new DeletedDataPanel(dataPanelTabbedPane.getComponentAt(index), dataPanelTabbedPane.getTitleAt(index), dataPanelTabbedPane.getToolTipTextAt(index), dataPanelTabbedPane.getIconAt(index), id));
                dataPanelTabbedPane.removeTabAt(index);
            }
        }

        /**
         * Takes the stored tab out of the map and inserts it at index. insertTab throws
         * IndexOutOfBoundsException for an index past the end, so such an index appends instead;
         * with 3 tabs, a restore at 5 lands at 3.
         */
        public void restoreDataPanelAt(String id, int index) {
            synchronized (deletedDataPanels) {
                DeletedDataPanel deletedDataPanel = deletedDataPanels.remove(id);
                try {
                    dataPanelTabbedPane.insertTab(deletedDataPanel.getTitle(), deletedDataPanel.getIcon(), deletedDataPanel.getComponent(), deletedDataPanel.getTooltip(), index);
                } catch (IndexOutOfBoundsException e) {
                    dataPanelTabbedPane.insertTab(deletedDataPanel.getTitle(), deletedDataPanel.getIcon(), deletedDataPanel.getComponent(), deletedDataPanel.getTooltip(), dataPanelTabbedPane.getTabCount());
                }
            }
        }

        /**
         * Selecting a tab fires the data panel change listener, which clears the old panel's
         * selections.
         */
        public void showDataPanelAt(int index) {
            dataPanelTabbedPane.setSelectedIndex(index);
        }

        public void setTitleAt(int index, String title) {
            dataPanelTabbedPane.setTitleAt(index, title);
        }

        public boolean isEnabledAt(int index) {
            return dataPanelTabbedPane.isEnabledAt(index);
        }

        public void setEnabledAt(int index, boolean enabled) {
            dataPanelTabbedPane.setEnabledAt(index, enabled);
        }

        /**
         * -1 when no data panel tab is selected.
         */
        public int getSelectedDataPanelIndex() {
            return dataPanelTabbedPane.getSelectedIndex();
        }

        public void setSelectedDataPanelIndex(int index) {
            dataPanelTabbedPane.setSelectedIndex(index);
        }

        /**
         * True for a panel with no data panels; otherwise stops at the first panel that is not
         * correctly filled, disabled tabs included.
         */
        public boolean isReadyForCalculation() {
            for (int t = 0; t < getDataPanelCount(); t++) {
                if (!getDataPanelAt(t).isCorrectlyFilled()) return false;
            }
            return true;
        }
    }

    //******************************************************************************************************************

    public interface VariantPanelPreparator {
        /**
         * Called once from the VariantPanel constructor; it is expected to add the variant's data
         * panels and may set their titles and enabled states.
         */
        public void prepare(VariantPanel variantPanel);
    }

    /**
     * Holds the parts of a removed data panel tab until restoreDataPanelAt inserts it again.
     */
    private static class DeletedDataPanel {
        private final Component component;
        private final String title;
        private final String tooltip;
        private final Icon icon;
        private final String id;

        private DeletedDataPanel(Component dataPanel, String title, String tooltip, Icon icon, String id) {
            this.component = dataPanel;
            this.title = title;
            this.tooltip = tooltip;
            this.icon = icon;
            this.id = id;
        }

        private Icon getIcon() {
            return icon;
        }

        private String getId() {
            return id;
        }

        private Component getComponent() {
            return component;
        }

        private String getTitle() {
            return title;
        }

        private String getTooltip() {
            return tooltip;
        }
    }
}
