package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.RES05Decoder;

/**
 * Unstuck nodes (RES05); the synthesis column 1 is Hcte.
 */
public class TasplaqRES05TableModel extends TasplaqResultTableModel {

	public TasplaqRES05TableModel(RES05Decoder decoder) {
		super(decoder, new String[] { "colonne_noeud", "colonne_x", "colonne_y", "colonne_hcte" }, new int[] { 0, 1, 2, 3 }, 3);
	}
}
