package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.fondprof.FondprofVariant;

/**
 * Onglet de données Fondprof (déclaré seulement : le module n'est pas chargeable
 * dans ce fragment).
 */
public abstract class FondprofParametersDataPanel extends AbstractDataPanel<FondprofVariant> {

    protected FondprofParametersDataPanel(FondprofVariant variant) {
        super(Resource.getLabel("panel_data_fondprof_parametres"), variant);
    }
}
