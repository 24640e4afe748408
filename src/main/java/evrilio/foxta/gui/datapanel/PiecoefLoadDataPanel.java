package evrilio.foxta.gui.datapanel;

import evrilio.foxta.business.module.piecoef.PiecoefVariant;

/**
 * Onglet de données Chargement d'une variante Piecoef : déclaré seulement, le module n'étant pas chargeable dans ce fragment.
 */
@SuppressWarnings("serial")
public abstract class PiecoefLoadDataPanel extends AbstractDataPanel<PiecoefVariant> {
}
