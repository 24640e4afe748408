/*
 * Table tab with one fixed row per family, showing the family and its lateral and axial group
 * coefficients. Rows cannot be added or removed. A row is valid only when both coefficients lie in
 * ]0, 1].
 */
package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.Family;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * Groupie+ tab "Advanced families": the lateral and axial group reduction coefficients of each family (one fixed row
 * per family), in ]0, 1].
 */
@SuppressWarnings("serial")
public class GroupiePlusAdvancedFamilyDataPanel extends GroupieTableDataPanel {
  public GroupiePlusAdvancedFamilyDataPanel(GroupieVariant variant) {
    super("panel_data_groupie_plus_familles", variant, new GroupieTableModel<double[]>(variant.getFamilyValues(), null,
        new String[] { Resource.getLabel("famille"), Resource.getLabel("coef_groupe_lateral"), Resource.getLabel("coef_groupe_axial") },
        GroupieTableModel.index(0), GroupieTableModel.index(1)) {
      @Override
      public Class<?> getColumnClass(int column) {
        return column == 0 ? Family.class : super.getColumnClass(column);
      }

      @Override
      public Object getValueAt(int row, int column) {
        // Row r shows Family.values()[r + 1], so the first Family constant has no row.
        return column == 0 ? Family.values()[row + 1] : super.getValueAt(row, column);
      }
    });
    // The row buttons are hidden because the rows follow the families and their count is fixed.
    setRowButtonsVisible(false);
  }

  @Override
  protected boolean isRowValid(int row) {
    // Zero is rejected and one is accepted: 0.5 or 1 pass, while 0 or 1.2 fail.
    return get(row, 1) > 0 && get(row, 1) <= 1 && get(row, 2) > 0 && get(row, 2) <= 1;
  }
}
