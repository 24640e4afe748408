/*
 * Right-aligned cell renderer that formats Double values with the formatter the model gives for
 * the cell's column name; all other values pass through unchanged.
 */
package evrilio.foxta.gui.datapanel;

import java.text.ParseException;

import javax.swing.SwingConstants;

import evrilio.common.model.DirectTableModel;

/**
 * Rendu des nombres avec le format que le modèle donne pour leur colonne.
 */
public class ColumnedFormattedRenderer extends FoxtaRenderer {

    private final DirectTableModel model;

    public ColumnedFormattedRenderer(DirectTableModel model) {
        super(SwingConstants.RIGHT);
        this.model = model;
    }

    @Override
    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Object text = value;
        if (value instanceof Double) {
            try {
                // The view column is converted to a model index because columns can be moved in
                // the view, and the formatter is then looked up by that column's name.
                text = model.getFormatterFor(model.getColumnName(table.convertColumnIndexToModel(column))).valueToString(value);
            } catch (ParseException e) {
                // If the formatter rejects the value, the plain Double text is shown instead.
                text = value.toString();
            }
        }
        return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
    }
}
