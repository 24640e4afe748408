/*
 * Maps decoder values 0 to 4 onto node, X, Y, Tx and Ty; firstValueColumn 3 leaves only the two
 * shear columns in the synthesis.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.RES04Decoder;

/**
 * Shear forces of the plate nodes (RES04).
 */
public class TasplaqRES04TableModel extends TasplaqResultTableModel {

	public TasplaqRES04TableModel(RES04Decoder decoder) {
		super(decoder, new String[] { "colonne_noeud", "colonne_x", "colonne_y", "colonne_tx", "colonne_ty" }, new int[] { 0, 1, 2, 3, 4 }, 3);
	}
}
