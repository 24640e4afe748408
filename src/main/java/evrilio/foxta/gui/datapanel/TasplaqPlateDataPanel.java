package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.foxtaobject.Point3D;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.tablemodel.TasplaqZoneTableModel;

/**
 * Onglet plaque de Tasplaq : position et orientation de la plaque, zones de matériau (épaisseur, module, Poisson).
 */
public class TasplaqPlateDataPanel extends TasplaqTableDataPanel {

    public TasplaqPlateDataPanel(final TasplaqVariant variant) {
        super("panel_data_plaque", variant, new TasplaqZoneTableModel(variant.getPlate().getZonesMateriau(), variant,
                ValueType.EPAISSEUR_ZONE, ValueType.MODULE_ZONE, ValueType.POISSON_ZONE), variant.getPlateZone());
        final Plate p = variant.getPlate();
        addField("colonne_x", () -> p.getCoordinates().getX(), v -> p.setCoordinates(new Point3D(v, p
                .getCoordinates().getY(), p.getCoordinates().getZ())));
        addField("colonne_y", () -> p.getCoordinates().getY(), v -> p.setCoordinates(new Point3D(p.getCoordinates()
                .getX(), v, p.getCoordinates().getZ())));
        addField("colonne_z", () -> p.getCoordinates().getZ(), v -> p.setCoordinates(new Point3D(p.getCoordinates()
                .getX(), p.getCoordinates().getY(), v)));
        addField("orientation", p::getOrientation, p::setOrientation);
    }

    /**
     * Une zone : étendue positive et non vide (suivant Y en 3D seulement), épaisseur et module strictement positifs,
     * coefficient de Poisson dans [0 ; 0,5[.
     */
    @Override
    protected boolean isRowValid(final int row) {
        final ZoneValue z = variant.getPlate().getZonesMateriau().get(row);
        return isExtentValid(variant, z) && z.get(ValueType.EPAISSEUR_ZONE) > 0 && z.get(ValueType.MODULE_ZONE) > 0
                && z.get(ValueType.POISSON_ZONE) >= 0 && z.get(ValueType.POISSON_ZONE) < 0.5;
    }

    /**
     * @return whether a zone starts at positive coordinates and is not empty (along Y in 3D only)
     */
    static boolean isExtentValid(final TasplaqVariant variant, final ZoneValue z) {
        return z.getMinX() >= 0 && z.getMaxX() > z.getMinX() && (!variant.getPlate().getPlateMode()
                .isUsableInTasplaq3D() || z.getMinY() >= 0 && z.getMaxY() > z.getMinY());
    }

    @Override
    public boolean isCorrectlyFilled() {
        return !variant.getPlate().getZonesMateriau().isEmpty() && super.isCorrectlyFilled();
    }

    @Override
    public String getErrorTooltip() {
        return Resource.getLabel("tip_tasplaq_onglet_plaque");
    }
}
