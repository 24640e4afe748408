package evrilio.foxta.gui.datapanel;

import evrilio.foxta.business.module.fondprof.FondprofVariant;

/**
 * Onglet de données Fondprof (déclaré seulement : le module n'est pas chargeable
 * dans ce fragment).
 */
public abstract class FondprofCriteriaDataPanel extends AbstractDataPanel<FondprofVariant> {
}
