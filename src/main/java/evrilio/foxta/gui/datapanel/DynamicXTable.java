package evrilio.foxta.gui.datapanel;

import java.awt.event.HierarchyEvent;

import evrilio.common.model.DirectTableModel;

/**
 * Table dont les colonnes dépendent de la variante (par exemple du mode de la
 * plaque) : elles sont reconstruites depuis le modèle quand la table
 * réapparaît et que le modèle a changé de colonnes.
 */
public class DynamicXTable extends XTable {

    public DynamicXTable(DirectTableModel model) {
        super(model);
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing() && !columnsMatchModel()) {
                createDefaultColumnsFromModel();
            }
        });
    }

    private boolean columnsMatchModel() {
        if (getColumnModel().getColumnCount() != getModel().getColumnCount()) {
            return false;
        }
        for (int c = 0; c < getModel().getColumnCount(); c++) {
            if (!getModel().getColumnName(c).equals(getColumnModel().getColumn(c).getHeaderValue())) {
                return false;
            }
        }
        return true;
    }
}
