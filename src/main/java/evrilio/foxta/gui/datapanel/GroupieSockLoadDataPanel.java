package evrilio.foxta.gui.datapanel;

import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * Groupie tab "Cap loads": the load cases applied to the cap (Fx Fy Fz Mx My Mz). Valid with at least one load case,
 * none of them null.
 */
@SuppressWarnings("serial")
public class GroupieSockLoadDataPanel extends GroupieTableDataPanel {
  public GroupieSockLoadDataPanel(GroupieVariant variant) {
    super("panel_data_groupie_chargements", variant, new GroupieTableModel<double[]>(variant.getLoadCases(), () -> new double[6],
        new String[] { "N°", "Fx (kN)", "Fy (kN)", "Fz (kN)", "Mx (kN.m)", "My (kN.m)", "Mz (kN.m)" }, GroupieTableModel.index(0),
        GroupieTableModel.index(1), GroupieTableModel.index(2), GroupieTableModel.index(3), GroupieTableModel.index(4), GroupieTableModel.index(5)));
  }

  @Override
  protected boolean isRowValid(int row) {
    for (double v : variant.getLoadCases().get(row))
      if (v != 0)
        return super.isRowValid(row);
    return false;
  }

  @Override
  public boolean isCorrectlyFilled() {
    return !variant.getLoadCases().isEmpty() && super.isCorrectlyFilled();
  }
}
