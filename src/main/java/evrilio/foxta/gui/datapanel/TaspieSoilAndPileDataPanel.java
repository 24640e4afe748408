package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.taspie.TaspieVariant;

/**
 * Onglet de données Sol et pieu d'une variante Taspie : déclaré seulement, le module n'étant pas chargeable dans ce fragment.
 */
@SuppressWarnings("serial")
public abstract class TaspieSoilAndPileDataPanel extends AbstractDataPanel<TaspieVariant> {

	protected TaspieSoilAndPileDataPanel(TaspieVariant variant) {
		super(Resource.getLabel("panel_data_taspie_sol_pieu"), variant);
	}
}
