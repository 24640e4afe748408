package evrilio.foxta.gui.datapanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Éditeur de cellule : le texte saisi est converti dans la classe de la
 * colonne (Double, Integer, énumération ou String) ; une saisie invalide est
 * refusée (bordure rouge) et l'édition continue. La virgule décimale est acceptée.
 */
public class SmartCellEditor extends DefaultCellEditor {

    private Class<?> columnClass = String.class;
    private Object value;

    public SmartCellEditor() {
        super(new JTextField());
        ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        columnClass = table.getColumnClass(column);
        JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        field.selectAll();
        return field;
    }

    @Override
    public boolean stopCellEditing() {
        try {
            value = convert((String) super.getCellEditorValue(), columnClass);
        } catch (NumberFormatException e) {
            ((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }

    /**
     * Convertit un texte saisi dans la classe d'une colonne.
     *
     * @throws NumberFormatException si le texte n'est pas un nombre attendu
     */
    static Object convert(String text, Class<?> columnClass) {
        String t = text.trim();
        if (columnClass == Double.class) {
            return Double.valueOf(t.replace(',', '.'));
        }
        if (columnClass == Integer.class) {
            return Integer.valueOf(t);
        }
        if (columnClass.isEnum()) {
            for (Object constant : columnClass.getEnumConstants()) {
                if (constant.toString().equals(t) || ((Enum<?>) constant).name().equals(t)) {
                    return constant;
                }
            }
            throw new NumberFormatException(t);
        }
        return text;
    }
}
