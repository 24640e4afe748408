package evrilio.foxta.gui.datapanel;

import evrilio.foxta.business.module.tasneg.TasnegVariant;

/**
 * Onglet de données Tasneg (déclaré seulement : le module n'est pas chargeable
 * dans ce fragment).
 */
public abstract class TasnegSoilDataPanel extends AbstractDataPanel<TasnegVariant> {
}
