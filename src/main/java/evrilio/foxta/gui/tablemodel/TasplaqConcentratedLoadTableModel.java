/*
 * Edits the concentrated loads of a Tasplaq plate, each one a ZoneValue reduced to a point.
 * Columns 1 and 2 write both the minimum and the maximum of X or Y. Columns 3 to 8 map to a value
 * type that is chosen from the plate mode on every read and write, so a mode change takes effect
 * without rebuilding the model.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Table of the concentrated loads of a plate: position, effort, moments, stiffness and imposed displacements. In the
 * 2D modes the 2D values are edited (effort, moment, stiffness, displacement) and the Y columns are locked.
 */
public class TasplaqConcentratedLoadTableModel extends GroupieTableModel<ZoneValue> {

    private static final ValueType[] TYPES_3D = {ValueType.EFFORT_NOEUD, ValueType.MX_NOEUD, ValueType.MY_NOEUD,
            ValueType.RAIDEUR_NOEUD, ValueType.CX_NOEUD, ValueType.CY_NOEUD};

    /**
     * The null entries are the moment Y and displacement Y columns, which have no 2D value: they
     * read as 0 and ignore writes.
     */
    private static final ValueType[] TYPES_2D = {ValueType.EFFORT_2D_NOEUD, ValueType.M_2D_NOEUD, null,
            ValueType.RAIDEUR_2D_NOEUD, ValueType.C_2D_NOEUD, null};

    private final TasplaqVariant variant;

    public TasplaqConcentratedLoadTableModel(final TasplaqVariant variant) {
        super(variant.getPlate().getChargesNoeuds(), () -> new ZoneValue(0, 0, 0, 0), new String[] {
                Resource.getLabel("colonne_numero"), Resource.getLabel("colonne_x"), Resource.getLabel("colonne_y"),
                Resource.getLabel("colonne_effort"), Resource.getLabel("colonne_moment_x"),
                Resource.getLabel("colonne_moment_y"), Resource.getLabel("colonne_raideur"),
                Resource.getLabel("colonne_cx"), Resource.getLabel("colonne_cy")}, columns(variant));
        this.variant = variant;
    }

    @SuppressWarnings("unchecked")
    private static Column<ZoneValue>[] columns(final TasplaqVariant variant) {
        final Column<ZoneValue>[] c = new Column[2 + TYPES_3D.length];
        // Setting the minimum and maximum together keeps the zone a single point at the given X.
        c[0] = column(ZoneValue::getMinX, (z, v) -> {
            z.setMinX(v);
            z.setMaxX(v);
        });
        c[1] = column(ZoneValue::getMinY, (z, v) -> {
            z.setMinY(v);
            z.setMaxY(v);
        });
        for (int i = 0; i < TYPES_3D.length; i++) {
            final int k = i;
            c[2 + i] = column(z -> type(variant, k) == null ? 0.0 : z.get(type(variant, k)), (z, v) -> {
                if (type(variant, k) != null) {
                    z.set(type(variant, k), v);
                }
            });
        }
        return c;
    }

    private static ValueType type(final TasplaqVariant variant, final int k) {
        return variant.getPlate().getPlateMode().isUsableInTasplaq3D() ? TYPES_3D[k] : TYPES_2D[k];
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
            return column > 0;
        }
        // In 2D, column 1 (X) stays editable but column 2 (Y) does not. For the value columns,
        // table column c maps to TYPES_2D[c - 3]: column 5 (moment Y) gives index 2, which is
        // null, so that column is locked.
        return column == 1 || column >= 3 && TYPES_2D[column - 3] != null;
    }
}
