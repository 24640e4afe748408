package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.foxtaobject.Terrain.SoilLayer;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * Onglet sol de Tasplaq : cote de référence du terrain et couches de sol (épaisseur, module, coefficient de Poisson).
 */
public class TasplaqSoilDataPanel extends TasplaqTableDataPanel {

    @SuppressWarnings("unchecked")
    public TasplaqSoilDataPanel(final TasplaqVariant variant) {
        super("panel_data_sol", variant, new GroupieTableModel<>(variant.getTerrain().getSoilLayers(),
                () -> new SoilLayer(1.0, 10.0, 0.33), new String[] {Resource.getLabel("colonne_numero"),
                        Resource.getLabel("colonne_epaisseur"), Resource.getLabel("colonne_module"),
                        Resource.getLabel("colonne_poisson")}, GroupieTableModel.column(SoilLayer::getThickness,
                        SoilLayer::setThickness), GroupieTableModel.column(SoilLayer::getModulus,
                        SoilLayer::setModulus), GroupieTableModel.column(SoilLayer::getPoisson,
                        SoilLayer::setPoisson)), null, variant.getTerrain());
        addField("cote_reference", variant.getTerrain()::getReferenceCotation,
                variant.getTerrain()::setReferenceCotation);
    }

    /**
     * Une couche : épaisseur et module strictement positifs, coefficient de Poisson dans [0 ; 0,5[.
     */
    @Override
    protected boolean isRowValid(final int row) {
        final SoilLayer layer = variant.getTerrain().getSoilLayers().get(row);
        return layer.getThickness() > 0 && layer.getModulus() > 0 && layer.getPoisson() >= 0
                && layer.getPoisson() < 0.5;
    }

    @Override
    public boolean isCorrectlyFilled() {
        return !variant.getTerrain().getSoilLayers().isEmpty() && super.isCorrectlyFilled();
    }

    @Override
    public String getErrorTooltip() {
        return Resource.getLabel("tip_tasplaq_onglet_sol");
    }
}
