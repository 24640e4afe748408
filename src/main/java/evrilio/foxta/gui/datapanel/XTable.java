/*
 * Table over a DirectTableModel whose header tooltips come from the model's tooltip array, with
 * column reordering disabled and edits committed when focus leaves. The nested bridge turns the
 * view selection into model row indexes, hands them to a SelectableContainer, then redraws the
 * main frame's graphics.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SelectableContainer;
import evrilio.foxta.gui.MainFrame;

/**
 * Table sur un {@link DirectTableModel} : les en-têtes portent les infobulles
 * du modèle et l'édition se termine quand la table perd le focus.
 */
public class XTable extends JTable {

    public XTable(DirectTableModel model) {
        super(model);
        // Commits a pending cell edit when focus leaves the table, so a typed value is not dropped
        // when the user clicks elsewhere.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        getTableHeader().setReorderingAllowed(false);
    }

    public DirectTableModel getDirectTableModel() {
        return (DirectTableModel) getModel();
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {
            @Override
            public String getToolTipText(MouseEvent e) {
                // A point over no column gives -1, which shows no tooltip.
                int column = columnAtPoint(e.getPoint());
                String[] tooltips = getDirectTableModel().getTooltips();
                if (column < 0 || tooltips == null) {
                    return null;
                }
                int modelColumn = convertColumnIndexToModel(column);
                // A model with fewer tooltips than columns shows none for the extra ones; with two
                // tooltips, model column 2 gives null.
                return modelColumn < tooltips.length ? tooltips[modelColumn] : null;
            }
        };
    }

    /**
     * Reporte la sélection de la table sur un {@link SelectableContainer} et
     * redessine le graphique.
     */
    public static abstract class SelectableListenerBridge implements ListSelectionListener {

        private final XTable table;

        public SelectableListenerBridge(XTable table) {
            this.table = table;
        }

        /** @return l'objet dont les éléments correspondent aux lignes */
        public abstract SelectableContainer getSelectableContainer();

        @Override
        public void valueChanged(ListSelectionEvent e) {
            int[] rows = table.getSelectedRows();
            // Sorting or filtering can reorder view rows, so each selected row is mapped to its
            // model index before being passed on.
            for (int i = 0; i < rows.length; i++) {
                rows[i] = table.convertRowIndexToModel(rows[i]);
            }
            getSelectableContainer().setSelectedIndices(rows);
            // The redraw is skipped when no main frame is set.
            if (MainFrame.getMainFrame() != null) {
                MainFrame.getMainFrame().getGraphicalPanel().updateAll();
            }
        }
    }
}
