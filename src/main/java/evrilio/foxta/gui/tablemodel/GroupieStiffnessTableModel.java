/*
 * Lists the piles of a Groupie variant with one number column per head stiffness value. These
 * columns read and write each pile's values array at Pile.MU, at six consecutive indices from
 * Pile.RHO1, then at Pile.GAMMA.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * The head stiffnesses of the piles: mu, rho1..rho6, gamma.
 */
public class GroupieStiffnessTableModel extends GroupieTableModel<Pile> {
  public GroupieStiffnessTableModel(GroupieVariant variant) {
    super(variant.getPiles(), Pile::new, new String[] { "N°", "μ", "ρ1", "ρ2", "ρ3", "ρ4", "ρ5", "ρ6", "γ" }, pile(Pile.MU),
        pile(Pile.RHO1), pile(Pile.RHO1 + 1), pile(Pile.RHO1 + 2), pile(Pile.RHO1 + 3), pile(Pile.RHO1 + 4), pile(Pile.RHO1 + 5),
        pile(Pile.GAMMA));
  }
}
