package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Table of the vertical lineic loads (lines along Y): X position, Y where the line begins, load, stiffness.
 */
public class TasplaqVerticalLineicLoadTableModel extends TasplaqHorizontalLineicLoadTableModel {

    public TasplaqVerticalLineicLoadTableModel(final TasplaqVariant variant) {
        super(variant.getVerticalLineicLoads(), "colonne_x", "colonne_y_debut");
    }
}
