package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.tasneg.TasnegVariant;

/**
 * Onglet de données Tasneg (déclaré seulement : le module n'est pas chargeable
 * dans ce fragment).
 */
public abstract class TasnegAdditionalConstraintDataPanel extends AbstractDataPanel<TasnegVariant> {

    protected TasnegAdditionalConstraintDataPanel(TasnegVariant variant) {
        super(Resource.getLabel("panel_data_tasneg_contrainte_additionnelle"), variant);
    }
}
