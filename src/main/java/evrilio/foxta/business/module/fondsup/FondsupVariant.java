package evrilio.foxta.business.module.fondsup;

import evrilio.foxta.business.module.TitledVariant;

/**
 * Variante Fondsup : seul son titre de calcul est tenu dans ce fragment.
 */
public class FondsupVariant extends TitledVariant<FondsupVariant> {

    FondsupVariant(Fondsup module) {
        super(module);
    }
}
