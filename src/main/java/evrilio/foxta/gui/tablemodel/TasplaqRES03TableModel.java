/*
 * Maps decoder values 0 to 5 onto node, X, Y and the moments Mx, My and Mxy, which alone enter the
 * synthesis.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.RES03Decoder;

/**
 * Bending moments of the plate nodes (RES03).
 */
public class TasplaqRES03TableModel extends TasplaqResultTableModel {

	public TasplaqRES03TableModel(RES03Decoder decoder) {
		super(decoder, new String[] { "colonne_noeud", "colonne_x", "colonne_y", "colonne_mx", "colonne_my", "colonne_mxy" }, new int[] { 0, 1, 2, 3, 4, 5 }, 3);
	}
}
