package evrilio.foxta.gui;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Constantes graphiques partagées.
 */
public final class GUIConstants {

    /** Taille des petits boutons à icône. */
    public static final Dimension DIM_30_30 = new Dimension(30, 30);

    /** Le vert de FoXta. */
    public static final Color VERT_FOXTA = new Color(0, 150, 70);

    private GUIConstants() {
    }
}
