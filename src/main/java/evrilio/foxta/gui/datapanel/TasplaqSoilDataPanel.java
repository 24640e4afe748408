/*
 * Tasplaq soil tab: a reference level field above a table of soil layers, built with the same
 * helpers as the GroupiePlus soil tab. A row is valid when that tab's layer check accepts the
 * layer. The tab counts as filled only when at least one layer exists and the base checks pass.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Onglet sol de Tasplaq : cote de référence du terrain et couches de sol (épaisseur, module, coefficient de Poisson).
 */
public class TasplaqSoilDataPanel extends TasplaqTableDataPanel {

    public TasplaqSoilDataPanel(final TasplaqVariant variant) {
        // No highlighting group is passed, so selecting rows highlights nothing; the terrain is
        // drawn besides the plate and its zones.
        super("panel_data_sol", variant, GroupiePlusSoilDataPanel.layersModel(variant.getTerrain().getSoilLayers(),
                0.33, Resource.getLabel("colonne_numero"), Resource.getLabel("colonne_epaisseur"), Resource
                        .getLabel("colonne_module"), Resource.getLabel("colonne_poisson")), null, variant.getTerrain());
        addField("cote_reference", variant.getTerrain()::getReferenceCotation,
                variant.getTerrain()::setReferenceCotation);
    }

    @Override
    protected boolean isRowValid(final int row) {
        return GroupiePlusSoilDataPanel.isLayerValid(variant.getTerrain().getSoilLayers().get(row));
    }

    @Override
    public boolean isCorrectlyFilled() {
        // An empty layer list fails here, whatever the base check returns.
        return !variant.getTerrain().getSoilLayers().isEmpty() && super.isCorrectlyFilled();
    }

    @Override
    public String getErrorTooltip() {
        return Resource.getLabel("tip_tasplaq_onglet_sol");
    }
}
