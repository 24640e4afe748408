/*
 * Table tab editing the length, diameter and Young modulus on the variant's pile list, keeping a
 * row only when all three are positive.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * Groupie+ tab "Piles": length, diameter and Young modulus of each pile, all positive.
 */
@SuppressWarnings("serial")
public class GroupiePlusPileDataPanel extends GroupieTableDataPanel {
  public GroupiePlusPileDataPanel(GroupieVariant variant) {
    super("panel_data_groupie_plus_pieux", variant, new GroupieTableModel<Pile>(variant.getPiles(), Pile::new,
        new String[] { "N°", "L (m)", "D (m)", "E (MPa)" }, GroupieTableModel.pile(Pile.LENGTH), GroupieTableModel.pile(Pile.DIAMETER),
        GroupieTableModel.pile(Pile.MODULUS)));
  }

  @Override
  protected boolean isRowValid(int row) {
    // Columns 1 to 3 follow the header order L, D, E. A NaN fails the comparison, so it rejects
    // the row just as a zero or negative value does.
    return get(row, 1) > 0 && get(row, 2) > 0 && get(row, 3) > 0;
  }
}
