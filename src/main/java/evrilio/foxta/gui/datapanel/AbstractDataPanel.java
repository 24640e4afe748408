package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.MainFrame;

/**
 * Base des onglets de données : un panneau titré (BorderLayout) dont le centre
 * est donné par {@link #addCentralPanel(JPanel)}.
 *
 * @param <V> le type de variante éditée
 */
public abstract class AbstractDataPanel<V extends Variant<V>> extends JPanel implements DataPanel<V> {

    /** La variante éditée. */
    protected V variant;

    protected AbstractDataPanel(String title, V variant) {
        super(new BorderLayout());
        this.variant = variant;
        setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, title));
    }

    /**
     * Place le contenu de l'onglet au centre.
     */
    protected void addCentralPanel(JPanel panel) {
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Informe le panel d'entrées et le graphique que la variante a changé.
     */
    protected void notifyInputPanel() {
        MainFrame mainFrame = MainFrame.getMainFrame();
        if (mainFrame == null) {
            return;
        }
        InputPanel inputPanel = mainFrame.getInputPanel();
        inputPanel.updateAllWithoutDataPanel(this);
        inputPanel.updateIconsAndTooltips();
        mainFrame.getGraphicalPanel().updateAll();
    }
}
