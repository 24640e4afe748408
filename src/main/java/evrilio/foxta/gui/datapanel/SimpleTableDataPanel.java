package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SelectableContainer;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;

/**
 * Onglet de données fait d'une seule table (avec ses boutons ajouter /
 * modifier / supprimer / tout supprimer). Les lignes sont valides par défaut
 * ({@link #isRowValid(int)}) ; l'explication d'erreur est le libellé
 * "tip_" + clé du titre. Les sous-classes peuvent placer d'autres champs au
 * nord.
 *
 * @param <V> le type de variante
 */
public class SimpleTableDataPanel<V extends Variant<V>> extends AbstractDataPanel<V> {

    private final String titleKey;
    private final XTable table;
    private final ARMIEButtonsPanel buttonsPanel;

    /**
     * @param titleKey clé du libellé du titre (aussi le nom de la table)
     */
    public SimpleTableDataPanel(String titleKey, V variant, DirectTableModel model) {
        super(Resource.getLabel(titleKey), variant);
        this.titleKey = titleKey;
        table = new XTable(model);
        table.setDefaultEditor(Double.class, new SmartCellEditor());
        table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
        table.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
        model.addTableModelListener(e -> notifyInputPanel());

        buttonsPanel = new ARMIEButtonsPanel(FlowLayout.RIGHT);
        buttonsPanel.setTable(table, Resource.getLabel(titleKey));
        buttonsPanel.setActionListener(this::buttonAction);

        JPanel center = new JPanel(new BorderLayout());
        center.add(new JScrollPane(table), BorderLayout.CENTER);
        center.add(buttonsPanel, BorderLayout.SOUTH);
        addCentralPanel(center);
    }

    private void buttonAction(ActionEvent e) {
        DirectTableModel model = table.getDirectTableModel();
        if (e.getSource() == buttonsPanel.addButton) {
            model.addDefaultRow();
        } else if (e.getSource() == buttonsPanel.deleteButton) {
            if (table.getSelectedRow() > -1) {
                model.removeRow(table.convertRowIndexToModel(table.getSelectedRow()));
            }
        } else if (e.getSource() == buttonsPanel.modifyButton) {
            new AdvancedTableEditor(MainFrame.getMainFrame(), table, this);
        } else if (e.getSource() == buttonsPanel.deleteAllButton) {
            model.removeAllRows();
        }
        table.revalidate();
        repaint();
    }

    /**
     * Montre ou cache les boutons ajouter / supprimer / tout supprimer (à
     * cacher quand le nombre de lignes est fixé par la variante).
     */
    protected void setRowButtonsVisible(boolean visible) {
        buttonsPanel.addButton.setVisible(visible);
        buttonsPanel.deleteButton.setVisible(visible);
        buttonsPanel.deleteAllButton.setVisible(visible);
    }

    /**
     * La sélection de la table est reportée sur {@code selectable}.
     */
    protected void highlight(SelectableContainer selectable) {
        table.getSelectionModel().addListSelectionListener(new XTable.SelectableListenerBridge(table) {
            @Override
            public SelectableContainer getSelectableContainer() {
                return selectable;
            }
        });
    }

    public XTable getXTable() {
        return table;
    }

    /**
     * @return vrai si la ligne (du modèle) est correctement remplie
     */
    protected boolean isRowValid(int row) {
        return true;
    }

    @Override
    public boolean isCorrectlyFilled() {
        for (int row = 0; row < table.getDirectTableModel().getRowCount(); row++) {
            if (!isRowValid(row)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getErrorTooltip() {
        return Resource.getLabel("tip_" + titleKey);
    }

    @Override
    public void clearSelections() {
        table.clearSelection();
    }

    @Override
    public void updateDataPanel() {
        table.revalidate();
        table.repaint();
    }
}
