/*
 * Maps decoder values 0 to 5, in order, onto node, X, Y, W and the two rotations; the synthesis
 * covers the last three, from column 3.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.RES02Decoder;

/**
 * Displacements of the plate nodes (RES02).
 */
public class TasplaqRES02TableModel extends TasplaqResultTableModel {

	public TasplaqRES02TableModel(RES02Decoder decoder) {
		super(decoder, new String[] { "colonne_noeud", "colonne_x", "colonne_y", "colonne_w", "colonne_rotation_x", "colonne_rotation_y" }, new int[] { 0, 1, 2, 3, 4, 5 }, 3);
	}
}
