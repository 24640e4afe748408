package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystem;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;

/**
 * Base des onglets de données : un panneau titré (BorderLayout) dont le centre
 * est donné par {@link #addCentralPanel(JPanel)}. Par défaut, rien à
 * désélectionner et le graphique est une vue de dessus sans objet.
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

    /** Pour les onglets seulement déclarés dans ce fragment. */
    protected AbstractDataPanel() {
        this(null, null);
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

    @Override
    public void clearSelections() {
    }

    @Override
    public Sequence<ViewType> getViewTypes() {
        return new SmartList<ViewType>().add2(ViewType.GLOBAL_TOP_REAL_VIEW);
    }

    @Override
    public ViewType getDefaultViewType() {
        return ViewType.GLOBAL_TOP_REAL_VIEW;
    }

    @Override
    public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
        return CoordinateSystem.DEFAULT_COORDINATE_SYSTEM_INFO;
    }

    @Override
    public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
        return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
    }

    @Override
    public GraphicsPrintShot<V> getGraphicsPrintShot() {
        return null;
    }

    @Override
    public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
        return new SmartList<>();
    }

    @Override
    public MouseHoverInfo getMouseHoverInfo(Point point, Point2D localCoordinates, ViewType viewType) {
        return null;
    }

    @Override
    public JPanel getConfigurationPanel(ViewType viewType) {
        return null;
    }
}
