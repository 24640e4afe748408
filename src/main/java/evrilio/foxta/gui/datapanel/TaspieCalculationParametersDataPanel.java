package evrilio.foxta.gui.datapanel;

import evrilio.foxta.business.module.taspie.TaspieVariant;

/**
 * Onglet de données Paramètres de calcul d'une variante Taspie : déclaré seulement, le module n'étant pas chargeable dans ce fragment.
 */
@SuppressWarnings("serial")
public abstract class TaspieCalculationParametersDataPanel extends AbstractDataPanel<TaspieVariant> {
}
