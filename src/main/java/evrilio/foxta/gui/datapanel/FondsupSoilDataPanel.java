package evrilio.foxta.gui.datapanel;

import evrilio.foxta.business.module.fondsup.FondsupVariant;

/**
 * Onglet de données Fondsup (déclaré seulement : le module n'est pas chargeable
 * dans ce fragment).
 */
public abstract class FondsupSoilDataPanel extends AbstractDataPanel<FondsupVariant> {
}
