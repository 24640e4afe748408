package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.RES07Decoder;

/**
 * Resultants of the lineic loads (RES07); the synthesis columns are H, V, M, N, H+V.
 */
public class TasplaqRES071TableModel extends TasplaqResultTableModel {

	public TasplaqRES071TableModel(RES07Decoder decoder) {
		super(decoder, new String[] { "colonne_charge", "colonne_h", "colonne_v", "colonne_m", "colonne_n", "colonne_hv" }, new int[] { 0, 5, 6, 7, 8, 9 }, 1);
	}
}
