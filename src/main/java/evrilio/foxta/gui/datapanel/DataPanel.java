package evrilio.foxta.gui.datapanel;

import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

import evrilio.common.Sequence;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;

/**
 * Un onglet de données d'une variante : il édite une partie de la variante et
 * dit au graphique ce qu'il faut dessiner.
 *
 * @param <V> le type de variante
 */
public interface DataPanel<V> {

    /** Relit la variante (modifiée ailleurs). */
    void updateDataPanel();

    /** @return vrai si les données de l'onglet permettent le calcul */
    boolean isCorrectlyFilled();

    /** @return l'explication affichée quand l'onglet est mal rempli */
    String getErrorTooltip();

    /** Vide les sélections (l'onglet est quitté). */
    void clearSelections();

    /** @return les vues proposées dans le graphique */
    Sequence<ViewType> getViewTypes();

    ViewType getDefaultViewType();

    CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider);

    LocalTransformSpecification getLocalTransformSpecification(ViewType viewType);

    /** @return l'image du graphique à ajouter au rapport, ou null */
    GraphicsPrintShot<V> getGraphicsPrintShot();

    /** @return les objets dessinés dans la vue et leur visibilité initiale */
    Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType);

    /** @return l'info-bulle du graphique au point donné, ou null */
    MouseHoverInfo getMouseHoverInfo(Point point, Point2D localCoordinates, ViewType viewType);

    /** @return le panneau de configuration affiché à côté du graphique, ou null */
    JPanel getConfigurationPanel(ViewType viewType);
}
