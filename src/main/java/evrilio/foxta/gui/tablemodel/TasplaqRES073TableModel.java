/*
 * Takes decoder values 0 to 4 and 10 as load number, X1, Y1, X2, Y2 and W; firstValueColumn 5
 * limits the synthesis to W.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.RES07Decoder;

/**
 * Mean settlement under the lineic loads (RES07).
 */
public class TasplaqRES073TableModel extends TasplaqResultTableModel {

	public TasplaqRES073TableModel(RES07Decoder decoder) {
		super(decoder, new String[] { "colonne_charge", "colonne_x1", "colonne_y1", "colonne_x2", "colonne_y2", "colonne_w" }, new int[] { 0, 1, 2, 3, 4, 10 }, 5);
	}
}
