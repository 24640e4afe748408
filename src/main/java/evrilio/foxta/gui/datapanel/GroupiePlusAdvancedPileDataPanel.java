/*
 * Table tab for two numbers per pile, the discretization step and the tip stiffness. It edits the
 * variant's pile list in place and accepts a row only by the sign of each value and by finiteness.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * Groupie+ tab "Advanced piles": discretization step (positive) and tip stiffness (not negative) of each pile.
 */
@SuppressWarnings("serial")
public class GroupiePlusAdvancedPileDataPanel extends GroupieTableDataPanel {
  public GroupiePlusAdvancedPileDataPanel(GroupieVariant variant) {
    super("panel_data_groupie_plus_pieux_avances", variant, new GroupieTableModel<Pile>(variant.getPiles(), Pile::new,
        new String[] { "N°", Resource.getLabel("pas_discretisation"), Resource.getLabel("raideur_pointe") }, GroupieTableModel.pile(Pile.STEP),
        GroupieTableModel.pile(Pile.TIP_STIFFNESS)));
  }

  @Override
  protected boolean isRowValid(int row) {
    // The step must be above 0 and the stiffness at least 0, and super then rejects infinities.
    // For example, step 0.5 with stiffness 0 passes, while stiffness Infinity fails.
    return get(row, 1) > 0 && get(row, 2) >= 0 && super.isRowValid(row);
  }
}
