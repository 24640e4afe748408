/*
 * Table tab over the plate's disabled zones, checking each row by the shared plate extent rule and
 * showing the error text shared by the zone tabs.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.tablemodel.TasplaqZoneTableModel;

/**
 * Onglet désactivation de Tasplaq : zones de la plaque dont les éléments sont désactivés.
 */
public class TasplaqDisablingDataPanel extends TasplaqTableDataPanel {

    public TasplaqDisablingDataPanel(final TasplaqVariant variant) {
        super("panel_data_desactivation", variant, new TasplaqZoneTableModel(variant.getPlate()
                .getZonesDesactivees(), variant),
                variant.getDisablingZone(), variant.getDisablingZone());
    }

    @Override
    protected boolean isRowValid(final int row) {
        // The row index is the model row, which the table model built over this same disabled zone
        // list.
        return TasplaqPlateDataPanel.isExtentValid(variant, variant.getPlate().getZonesDesactivees().get(row));
    }

    @Override
    public String getErrorTooltip() {
        return Resource.getLabel("tip_tasplaq_onglet_zones");
    }
}
