/*
 * Takes decoder values 0 to 3 as load number, X, Y and settlement W; firstValueColumn 3 puts W
 * alone in the synthesis.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.RES08Decoder;

/**
 * Settlements of the concentrated loads (RES08).
 */
public class TasplaqRES08TableModel extends TasplaqResultTableModel {

	public TasplaqRES08TableModel(RES08Decoder decoder) {
		super(decoder, new String[] { "colonne_charge", "colonne_x", "colonne_y", "colonne_w" }, new int[] { 0, 1, 2, 3 }, 3);
	}
}
