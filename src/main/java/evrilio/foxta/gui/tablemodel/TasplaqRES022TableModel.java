/*
 * Shows the node number, X, Y and decoder value 6 as pressure; with firstValueColumn 3, the
 * synthesis covers pressure alone.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.RES02Decoder;

/**
 * Soil pressure under the plate nodes (RES02).
 */
public class TasplaqRES022TableModel extends TasplaqResultTableModel {

	public TasplaqRES022TableModel(RES02Decoder decoder) {
		super(decoder, new String[] { "colonne_noeud", "colonne_x", "colonne_y", "colonne_pression" }, new int[] { 0, 1, 2, 6 }, 3);
	}
}
