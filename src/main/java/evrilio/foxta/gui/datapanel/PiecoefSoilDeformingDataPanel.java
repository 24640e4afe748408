package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;

/**
 * Onglet de données Déformée du sol d'une variante Piecoef : déclaré seulement, le module n'étant pas chargeable dans ce fragment.
 */
@SuppressWarnings("serial")
public abstract class PiecoefSoilDeformingDataPanel extends AbstractDataPanel<PiecoefVariant> {

	protected PiecoefSoilDeformingDataPanel(PiecoefVariant variant) {
		super(Resource.getLabel("panel_data_piecoef_deformee_sol"), variant);
	}
}
