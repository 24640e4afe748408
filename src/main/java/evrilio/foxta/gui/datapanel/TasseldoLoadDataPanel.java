package evrilio.foxta.gui.datapanel;

import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Onglet de données Chargement d'une variante Tasseldo : déclaré seulement, le module n'étant pas chargeable dans ce fragment.
 */
@SuppressWarnings("serial")
public abstract class TasseldoLoadDataPanel extends AbstractDataPanel<TasseldoVariant> {
}
