package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;

/**
 * Onglet de données Chargement d'une variante Piecoef : déclaré seulement, le module n'étant pas chargeable dans ce fragment.
 */
@SuppressWarnings("serial")
public abstract class PiecoefLoadDataPanel extends AbstractDataPanel<PiecoefVariant> {

	protected PiecoefLoadDataPanel(PiecoefVariant variant) {
		super(Resource.getLabel("panel_data_piecoef_chargement"), variant);
	}
}
