package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Onglet de données Sol d'une variante Tasseldo : déclaré seulement, le module n'étant pas chargeable dans ce fragment.
 */
@SuppressWarnings("serial")
public abstract class TasseldoSoilDataPanel extends AbstractDataPanel<TasseldoVariant> {

	protected TasseldoSoilDataPanel(TasseldoVariant variant) {
		super(Resource.getLabel("panel_data_tasseldo_sol"), variant);
	}
}
