package evrilio.foxta.gui.tablemodel;

import java.util.List;

import evrilio.common.Resource;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Table of plate zones (material zones, distributed loads, disabled zones, node zones): the extent, then one column
 * per value type. A new row covers the whole plate.
 */
public class TasplaqZoneTableModel extends GroupieTableModel<ZoneValue> {

    /**
     * @param rows the zones shown (live)
     * @param variant the variant, whose plate size new rows take
     * @param types the value columns, labelled "valeur_" + lower case name
     */
    public TasplaqZoneTableModel(final List<ZoneValue> rows, final TasplaqVariant variant, final ValueType... types) {
        super(rows, () -> new ZoneValue(0, 0, variant.generateAutomaticMesh().getTotalXLength(), variant
                .generateAutomaticMesh().getTotalYLength()), names(types), columns(types));
    }

    private static String[] names(final ValueType[] types) {
        final String[] names = new String[5 + types.length];
        names[0] = Resource.getLabel("colonne_numero");
        names[1] = Resource.getLabel("colonne_x_min");
        names[2] = Resource.getLabel("colonne_y_min");
        names[3] = Resource.getLabel("colonne_x_max");
        names[4] = Resource.getLabel("colonne_y_max");
        for (int i = 0; i < types.length; i++) {
            names[5 + i] = Resource.getLabel("valeur_" + types[i].name().toLowerCase());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private static Column<ZoneValue>[] columns(final ValueType[] types) {
        final Column<ZoneValue>[] c = new Column[4 + types.length];
        c[0] = column(ZoneValue::getMinX, ZoneValue::setMinX);
        c[1] = column(ZoneValue::getMinY, ZoneValue::setMinY);
        c[2] = column(ZoneValue::getMaxX, ZoneValue::setMaxX);
        c[3] = column(ZoneValue::getMaxY, ZoneValue::setMaxY);
        for (int i = 0; i < types.length; i++) {
            final ValueType type = types[i];
            c[4 + i] = column(z -> z.get(type), (z, v) -> z.set(type, v));
        }
        return c;
    }
}
