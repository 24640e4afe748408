/*
 * Builds and owns the single main window, with the input panel on the left and, on the right, a
 * card layout that switches between the graphical panel and a result panel. The static
 * getMainFrame(Manager, File) creates it once on the Swing thread; other classes then reach its
 * panels through getMainFrame(). New, open and module items all end in loadModule, which sets the
 * project's current module, drops print shots and results, and refreshes the input panel, menus,
 * title and drawing in that order. A translucent glass pane with a priority shows waiting messages
 * and blocks the mouse.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.Project;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.ResultFileType;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.gui.print.PrintWizard;
import evrilio.foxta.gui.print.printshot.PrintShotManager;
import evrilio.foxta.gui.resultpanel.TasplaqSynthesisResultsPanel;
import evrilio.foxta.gui.resultpanel.TasplaqTableResultsPanel;

/**
 * La fenêtre principale : le panel d'entrées à gauche, le graphique (ou les
 * résultats) à droite, et les menus Fichier, Modules et Aide.
 */
public class MainFrame extends JFrame {

    /** Bordure des panneaux titrés. */
    public static final Border STANDARD_LINE_BORDER = BorderFactory.createLineBorder(Color.GRAY);

    /**
     * Card names of the right panel's CardLayout.
     */
    private static final String GRAPHICS_CARD = "graphics", RESULTS_CARD = "results";

    /**
     * The single instance, assigned at the start of the constructor so that getMainFrame() already
     * returns it while the panels are being built.
     */
    private static MainFrame mainFrame;

    private final Manager manager;
    private final InputPanel inputPanel;
    private final GraphicalPanel graphicalPanel;
    private final PrintShotManager printShotManager = new PrintShotManager();
    private final CardLayout rightLayout = new CardLayout();
    private final JPanel rightPanel = new JPanel(rightLayout);
    private final JPanel resultPanel = new JPanel(new BorderLayout());
    private final JLabel glassLabel = new JLabel("", SwingConstants.CENTER);
    /**
     * Priority of the message shown; the lowest int lets any first message through.
     */
    private int glassPriority = Integer.MIN_VALUE;
    private final JMenu recentMenu = new JMenu(Resource.getLabel("menu_projets_recents"));
    private final JMenuItem saveItem = menuItem("menu_enregistrer");
    private final JMenuItem saveAsItem = menuItem("menu_enregistrer_sous");
    private final JMenuItem printItem = menuItem("menu_imprimer");
    /**
     * Module items carry fixed names rather than translated labels; updateMainFrame disables the
     * one for the current module.
     */
    private final JMenuItem tasplaqItem = new JMenuItem("Tasplaq");
    private final JMenuItem groupieItem = new JMenuItem("Groupie");
    private Project project;

    /**
     * @return la fenêtre principale, null si elle n'est pas encore créée
     */
    public static MainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Crée et montre la fenêtre principale (sur le fil Swing), puis ouvre le
     * projet donné, ou un nouveau projet Tasplaq.
     *
     * @param file le projet à ouvrir, ou null
     */
    public static MainFrame getMainFrame(Manager manager, File file) {
        // Called off the Swing thread, the method runs itself again on that thread and waits. A
        // failure there is logged, and whatever instance exists, possibly null, is returned.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(() -> getMainFrame(manager, file));
            } catch (Exception e) {
                Common.getLogger().error(e);
            }
            return mainFrame;
        }
        // Later calls return the existing window and ignore their manager and file.
        if (mainFrame == null) {
            mainFrame = new MainFrame(manager);
            mainFrame.setVisible(true);
            if (file != null) {
                mainFrame.openProject(file);
            } else {
                mainFrame.newProject(Tasplaq.getModule());
            }
        }
        return mainFrame;
    }

    private MainFrame(Manager manager) {
        super("FoXta");
        this.manager = manager;
        mainFrame = this;
        inputPanel = new InputPanel();
        graphicalPanel = new GraphicalPanel();
        rightPanel.add(graphicalPanel, GRAPHICS_CARD);
        rightPanel.add(resultPanel, RESULTS_CARD);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, inputPanel, rightPanel);
        splitPane.setResizeWeight(0.5);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(600);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        // Message d'attente, qui bloque la souris :
        JPanel glassPane = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(new Color(255, 255, 255, 120));
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        // Not opaque, so what lies beneath is still painted and the veil only lightens it.
        glassPane.setOpaque(false);
        glassPane.addMouseListener(new MouseAdapter() {
        });
        glassLabel.setFont(glassLabel.getFont().deriveFont(Font.BOLD, 18f));
        glassPane.add(glassLabel, BorderLayout.CENTER);
        setGlassPane(glassPane);

        setJMenuBar(createMenuBar());
        // Recents and menu states are set once the menu bar exists; updateMainFrame copes with
        // having no project yet.
        updateRecents();
        updateMainFrame();

        // Closing the window goes through Common.exit instead of a default close operation.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Common.exit(0);
            }
        });
        setSize(new Dimension(1280, 800));
        setLocationRelativeTo(null);
    }

    private static JMenuItem menuItem(String key) {
        return new JMenuItem(Resource.getLabel(key));
    }

    private JMenuBar createMenuBar() {
        JMenu fileMenu = new JMenu(Resource.getLabel("menu_fichier"));
        JMenuItem newTasplaqItem = menuItem("menu_nouveau_tasplaq");
        newTasplaqItem.addActionListener(e -> newProject(Tasplaq.getModule()));
        JMenuItem newGroupieItem = menuItem("menu_nouveau_groupie");
        newGroupieItem.addActionListener(e -> newProject(Groupie.getModule()));
        JMenuItem openItem = menuItem("menu_ouvrir");
        openItem.addActionListener(e -> openAction());
        saveItem.addActionListener(e -> saveAction(false));
        saveAsItem.addActionListener(e -> saveAction(true));
        printItem.addActionListener(e -> new PrintWizard(this).setVisible(true));
        JMenuItem quitItem = menuItem("menu_quitter");
        quitItem.addActionListener(e -> Common.exit(0));
        fileMenu.add(newTasplaqItem);
        fileMenu.add(newGroupieItem);
        fileMenu.add(openItem);
        fileMenu.add(saveItem);
        fileMenu.add(saveAsItem);
        fileMenu.addSeparator();
        fileMenu.add(printItem);
        fileMenu.addSeparator();
        fileMenu.add(recentMenu);
        fileMenu.addSeparator();
        fileMenu.add(quitItem);

        JMenu modulesMenu = new JMenu(Resource.getLabel("menu_modules"));
        tasplaqItem.addActionListener(e -> loadModule(Tasplaq.getModule()));
        groupieItem.addActionListener(e -> loadModule(Groupie.getModule()));
        modulesMenu.add(tasplaqItem);
        modulesMenu.add(groupieItem);

        JMenu helpMenu = new JMenu(Resource.getLabel("menu_aide"));
        JMenuItem aboutItem = new JMenuItem(Resource.getLabel("a_propos_de") + " FoXta");
        aboutItem.addActionListener(e -> new AboutDialog(this));
        helpMenu.add(aboutItem);

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(modulesMenu);
        menuBar.add(helpMenu);
        return menuBar;
    }

    /** Recrée le menu des projets récents depuis le Manager. */
    private void updateRecents() {
        // The menu is rebuilt from scratch each time and is disabled when the manager lists no
        // recent path.
        recentMenu.removeAll();
        for (String path : manager.getRecentsTab()) {
            JMenuItem item = new JMenuItem(path);
            item.addActionListener(e -> openProject(new File(path)));
            recentMenu.add(item);
        }
        recentMenu.setEnabled(recentMenu.getItemCount() > 0);
    }

    /**
     * Nouveau projet, avec une variante par défaut du module donné.
     */
    private void newProject(Module<?> module) {
        // Both modules forget their variants first, so nothing from the previous project carries
        // over.
        Tasplaq.getModule().clearVariants();
        Groupie.getModule().clearVariants();
        project = new Project();
        loadModule(module);
    }

    private void openAction() {
        File file = new FileChooser(this, Resource.getLabel("menu_ouvrir"), FileChooser.FileChooserType.OPEN_DIALOG,
                getStartDirectory(), new FoxtaFileFilter[]{FoxtaFileFilter.PROJECT_FILTER}, FoxtaFileFilter.PROJECT_FILTER)
                .getSelectedFile();
        if (file != null) {
            openProject(file);
        }
    }

    private File getStartDirectory() {
        return manager.getRepertoireOuverture() == null ? null : new File(manager.getRepertoireOuverture());
    }

    /**
     * Ouvre un projet : les variantes des modules sont relues du fichier, et
     * son module courant est chargé.
     */
    public void openProject(File file) {
        try {
            Project opened = Project.load(file);
            // The project field is replaced only after Project.load returns; a failure is logged
            // against this window.
            project = opened;
            manager.addRecent(file.getAbsolutePath());
            updateRecents();
            Module<?> module = opened.getCurrentModule();
            // A file without a current module opens Groupie only when Tasplaq has no variant and
            // Groupie has some; otherwise it opens Tasplaq.
            if (module == null) {
                module = Tasplaq.getModule().getVariantCount() == 0 && Groupie.getModule().getVariantCount() > 0
                        ? Groupie.getModule() : Tasplaq.getModule();
            }
            loadModule(module);
            Common.getLogger().info("Projet ouvert : " + file);
        } catch (Exception e) {
            Common.getLogger().error(e, this);
        }
    }

    /**
     * Enregistre le projet ; "sous" (ou projet sans fichier, ou exemple)
     * demande le fichier. Les résultats suivent le projet dans son nouveau
     * fichier.
     */
    private void saveAction(boolean as) {
        File file = project.getFile();
        // The chooser opens for Save As, for a project never saved and for an example, so an
        // example file is never written over in place.
        if (as || file == null || project.isExampleFile()) {
            // The chooser starts in the opening directory unless the project already has its own
            // file, which is then preselected.
            file = new FileChooser(this, Resource.getLabel("menu_enregistrer_sous"), FileChooser.FileChooserType.SAVE_DIALOG,
                    file == null || project.isExampleFile() ? getStartDirectory() : file,
                    new FoxtaFileFilter[]{FoxtaFileFilter.PROJECT_FILTER}, FoxtaFileFilter.PROJECT_FILTER).getSelectedFile();
            // Cancelling the chooser, or declining to overwrite an existing file, ends the save
            // with nothing written.
            if (file == null || file.exists() && JOptionPane.showConfirmDialog(this, Resource.getLabel("fichier_existe_deja_voulez_vous_ecraser"),
                    Resource.getLabel("menu_enregistrer_sous"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
        }
        try {
            // The result container is read before and after saving because saving under another
            // name gives the project a new one. The old result file is copied onto the new one
            // when it exists and is a different file.
            ResultContainer oldResults = project.getResultContainer();
            project.save(file);
            ResultContainer newResults = project.getResultContainer();
            if (oldResults != null && oldResults.getFile().exists() && !oldResults.getFile().equals(newResults.getFile())) {
                Files.copy(oldResults.getFile().toPath(), newResults.getFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            manager.addRecent(file.getAbsolutePath());
            updateRecents();
            // The input panel and the window are refreshed because the project's name and file may
            // have changed.
            inputPanel.updateAll();
            updateMainFrame();
        } catch (IOException e) {
            Common.getLogger().error(e, this);
        }
    }

    /**
     * Charge un module dans le panel d'entrées (une variante par défaut est
     * créée s'il n'en a aucune) ; il devient le module courant du projet.
     */
    public void loadModule(Module<?> module) {
        // A module with no variant gets a default one (null argument), so the input panel has a
        // variant to show.
        if (module.getVariantCount() == 0) {
            module.addVariant(null);
        }
        project.setCurrentModule(module);
        // Print shots and shown results belong to the previous module, so they are dropped before
        // the new one loads.
        printShotManager.clear();
        setEmptyResultPanel();
        // The input panel is loaded first, because updateMainFrame and graphicalPanel.updateAll
        // both read the current module or tab from it.
        inputPanel.loadModule(module);
        inputPanel.updateAll();
        updateMainFrame();
        graphicalPanel.updateAll();
    }

    public Manager getManager() {
        return manager;
    }

    /** @return le projet ouvert, ou null */
    public Project getProject() {
        return project;
    }

    public Module<?> getCurrentModule() {
        return inputPanel.getCurrentModule();
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    public GraphicalPanel getGraphicalPanel() {
        return graphicalPanel;
    }

    public PrintShotManager getPrintShotManager() {
        return printShotManager;
    }

    /**
     * Met à jour les menus et le titre selon le projet et le module.
     */
    public void updateMainFrame() {
        // Saving needs a project and printing also needs a current module; each module item is
        // disabled while its module is current.
        saveItem.setEnabled(project != null);
        saveAsItem.setEnabled(project != null);
        printItem.setEnabled(project != null && getCurrentModule() != null);
        tasplaqItem.setEnabled(project != null && getCurrentModule() != Tasplaq.getModule());
        groupieItem.setEnabled(project != null && getCurrentModule() != Groupie.getModule());
        updateTitle();
    }

    /**
     * Titre : FoXta - projet - module - variante.
     */
    public void updateTitle() {
        StringBuilder title = new StringBuilder("FoXta v4");
        // Each part is appended only when present, so with no project or module the title is just
        // the fixed prefix.
        if (project != null) {
            title.append(" - ").append(project.getName());
        }
        Module<?> module = getCurrentModule();
        if (module != null) {
            title.append(" - ").append(module.getName());
            if (module.getCurrentVariant() != null) {
                title.append(" - ").append(module.getCurrentVariant().getIdentifier());
            }
        }
        setTitle(title.toString());
    }

    /**
     * Affiche (ou cache, si le texte est null) un message devant la fenêtre,
     * qui bloque alors la souris. Un message n'en remplace un autre que si sa
     * priorité est au moins égale.
     */
    public void setGlassInfo(String text, int priority) {
        // While a message shows, a call with a lower priority is ignored, including one that would
        // hide it; once hidden, any priority is accepted. E.g. with priority 5 showing, a call
        // with 3 does nothing, while 5 or more replaces it.
        if (getGlassPane().isVisible() && priority < glassPriority) {
            return;
        }
        // The priority is stored even when hiding, but it only matters while the pane is visible.
        glassPriority = priority;
        glassLabel.setText(text);
        getGlassPane().setVisible(text != null);
        getGlassPane().repaint();
    }

    /**
     * Remet le graphique à la place des résultats.
     */
    public void setEmptyResultPanel() {
        // The old result components are removed and the graphics card comes back.
        resultPanel.removeAll();
        rightLayout.show(rightPanel, GRAPHICS_CARD);
        rightPanel.revalidate();
        rightPanel.repaint();
    }

    /**
     * Affiche les résultats d'une variante à la place du graphique : pour
     * Tasplaq, les tableaux détaillés et la synthèse ; pour les autres
     * modules, le texte brut des fichiers de résultats.
     *
     * @param showSynthesis pour Tasplaq, ouvre l'onglet de synthèse
     */
    public void setResultPanelFor(Variant<?> variant, DecoderSet decoders, boolean showSynthesis) {
        // A new tab pane on each call replaces whatever results were shown before.
        JTabbedPane tabs = new GUIFactory.PJTabbedPane();
        resultPanel.removeAll();
        resultPanel.add(tabs, BorderLayout.CENTER);
        // Each Tasplaq panel gets its own close button, since a Swing component can have only one
        // parent.
        if (variant instanceof TasplaqVariant) {
            tabs.addTab(Resource.getLabel("resultats_detailles"), new TasplaqTableResultsPanel(createCloseButton(), decoders));
            tabs.addTab(Resource.getLabel("synthese_resultats"), new TasplaqSynthesisResultsPanel(createCloseButton(), decoders));
            tabs.setSelectedIndex(showSynthesis ? 1 : 0);
        } else {
            ResultManager resultManager = variant.getResultManager();
            ResultContainer container = resultManager.getResultContainer();
            for (ResultFileType type : resultManager.getResultFileTypes()) {
                String name = resultManager.getResultFileName(type);
                // Only result files present in the container get a tab; with no container the tab
                // pane stays empty and only the close button shows.
                if (container != null && container.contains(name)) {
                    JTextArea text = new JTextArea(readText(container, name));
                    text.setEditable(false);
                    text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
                    tabs.addTab(name, new JScrollPane(text));
                }
            }
            // Other modules share one close button at the bottom of the result panel.
            JPanel buttons = new JPanel();
            buttons.add(createCloseButton());
            resultPanel.add(buttons, BorderLayout.SOUTH);
        }
        rightLayout.show(rightPanel, RESULTS_CARD);
        rightPanel.revalidate();
        rightPanel.repaint();
    }

    private static String readText(ResultContainer container, String name) {
        // The file is read whole as UTF-8, and try-with-resources closes the stream.
        try (InputStream in = container.getFileInputStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Common.getLogger().warn(e.toString());
            // On failure the error text is logged as a warning and shown in the tab in place of
            // the content.
            return e.toString();
        }
    }

    private JButton createCloseButton() {
        JButton button = new JButton(Resource.getLabel("btn_fermer"));
        // Closing the results brings the drawing back.
        button.addActionListener(e -> setEmptyResultPanel());
        return button;
    }
}
