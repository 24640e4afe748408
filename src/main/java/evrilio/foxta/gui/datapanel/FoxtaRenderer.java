package evrilio.foxta.gui.datapanel;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Rendu des cellules, avec l'alignement horizontal donné.
 */
public class FoxtaRenderer extends DefaultTableCellRenderer {

    /**
     * @param alignment alignement Swing (SwingConstants.CENTER...)
     */
    public FoxtaRenderer(int alignment) {
        setHorizontalAlignment(alignment);
    }
}
