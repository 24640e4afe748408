package evrilio.foxta.gui.datapanel;

import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * Groupie tab "Initial state": head forces and moments of each pile before loading (Tx0, Ty0, Tz0, Mx0, My0).
 */
@SuppressWarnings("serial")
public class GroupieInitialStateDataPanel extends GroupieTableDataPanel {
  public GroupieInitialStateDataPanel(GroupieVariant variant) {
    super("panel_data_groupie_etat_initial", variant, new GroupieTableModel<Pile>(variant.getPiles(), Pile::new,
        new String[] { "N°", "Tx0 (kN)", "Ty0 (kN)", "Tz0 (kN)", "Mx0 (kN.m)", "My0 (kN.m)" }, GroupieTableModel.pile(Pile.TX0),
        GroupieTableModel.pile(Pile.TY0), GroupieTableModel.pile(Pile.TZ0), GroupieTableModel.pile(Pile.MX0), GroupieTableModel.pile(Pile.MY0)));
  }
}
