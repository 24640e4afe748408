/*
 * Opens a modal dialog where the whole table model is edited as tab-separated text, one text line
 * per row. The constructor renders the model with toText and shows it under a label of column
 * names. It then blocks in setVisible until the dialog is closed. apply parses every line first.
 * Then it matches the row count when the model allows it, writes the parsed values into editable
 * cells, and asks the data panel to reread the variant and refresh the input and graphical panels.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.MainFrame;

/**
 * Éditeur avancé d'une table : la table entière est éditée comme du texte
 * (une ligne par ligne, cellules séparées par des tabulations, comme un
 * copier-coller de tableur). "Appliquer" remplace les valeurs des cellules
 * éditables, ajoute ou retire des lignes si le modèle le permet, puis informe
 * l'onglet. La boîte est modale et s'ouvre dans le constructeur.
 */
public class AdvancedTableEditor extends JDialog {

    private final XTable table;
    private final AbstractDataPanel<?> dataPanel;
    private final JTextArea textArea = new JTextArea(20, 60);

    public AdvancedTableEditor(MainFrame owner, XTable table, AbstractDataPanel<?> dataPanel) {
        super(owner, Resource.getLabel("editeur_avance_table"), true);
        this.table = table;
        this.dataPanel = dataPanel;
        DirectTableModel model = table.getDirectTableModel();

        // The column names are joined with " | " only for the label; the editable text itself uses
        // tabs.
        StringBuilder header = new StringBuilder();
        for (int c = 0; c < model.getColumnCount(); c++) {
            header.append(c > 0 ? " | " : "").append(model.getColumnName(c));
        }
        textArea.setText(toText(model));
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));

        JButton applyButton = new JButton(Resource.getLabel("appliquer"));
        applyButton.addActionListener(e -> apply());
        JButton cancelButton = new JButton(Resource.getLabel("menu_annuler"));
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(applyButton);
        buttons.add(cancelButton);

        getContentPane().add(new JLabel(header.toString()), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
        // Because the dialog is modal, this call returns only after apply or cancel has disposed
        // it.
        setVisible(true);
    }

    /**
     * @return la table en texte : une ligne par ligne, tabulations entre les
     * cellules
     */
    static String toText(DirectTableModel model) {
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < model.getRowCount(); r++) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                Object value = model.getValueAt(r, c);
                // A null cell becomes empty text, and apply reads empty text as "leave unchanged",
                // so the null survives a round trip.
                text.append(c > 0 ? "\t" : "").append(value == null ? "" : value);
            }
            text.append('\n');
        }
        return text.toString();
    }

    private void apply() {
        DirectTableModel model = table.getDirectTableModel();
        String[] lines = textArea.getText().split("\n");
        int rowCount = lines.length;
        // Trailing blank lines are dropped so a final newline does not add a row: "1\t2\n\n  "
        // splits into three lines, and the last two are blank, so rowCount is 1.
        while (rowCount > 0 && lines[rowCount - 1].trim().isEmpty()) {
            rowCount--;
        }
        // Lecture complète avant toute modification :
        Object[][] values = new Object[rowCount][model.getColumnCount()];
        for (int r = 0; r < rowCount; r++) {
            // The -1 limit keeps trailing empty cells so cell indexes stay aligned with columns;
            // cells beyond the model's column count are ignored.
            String[] cells = lines[r].split("\t", -1);
            for (int c = 0; c < Math.min(cells.length, values[r].length); c++) {
                if (cells[c].trim().isEmpty()) {
                    continue; // cellule laissée telle quelle
                }
                try {
                    // Each cell is converted with its column class, and only NumberFormatException
                    // counts as invalid input here.
                    values[r][c] = SmartCellEditor.convert(cells[c], model.getColumnClass(c));
                } catch (NumberFormatException e) {
                    JOptionPane.showMessageDialog(this, Resource.getLabel("valeur_invalide") + " : " + (r + 1) + " / "
                            + model.getColumnName(c) + " : \"" + cells[c] + "\"", Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
                    // Returning before any row is added or any value is set leaves the model
                    // untouched and the dialog open for correction.
                    return;
                }
            }
        }
        // Rows are added or removed only at the end. A model with a fixed row count throws
        // UnsupportedOperationException and keeps its rows.
        try {
            while (model.getRowCount() < rowCount) {
                model.addDefaultRow();
            }
            while (model.getRowCount() > rowCount) {
                model.removeRow(model.getRowCount() - 1);
            }
        } catch (UnsupportedOperationException e) {
            // nombre de lignes fixé par la variante
        }
        // The min bounds the loop when the row count could not be changed, so surplus text lines
        // are dropped.
        for (int r = 0; r < Math.min(rowCount, model.getRowCount()); r++) {
            for (int c = 0; c < values[r].length; c++) {
                // Null means an empty or missing cell. Non-editable cells keep their value even
                // when the text for them changed.
                if (values[r][c] != null && model.isCellEditable(r, c)) {
                    model.setValueAt(values[r][c], r, c);
                }
            }
        }
        table.revalidate();
        // The tab rereads the variant before notifyInputPanel refreshes the other panels and the
        // graphics.
        dataPanel.updateDataPanel();
        dataPanel.notifyInputPanel();
        dispose();
    }
}
