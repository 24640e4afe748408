package evrilio.foxta.business.module.tasneg;

import evrilio.foxta.business.module.TitledVariant;

/**
 * Variante Tasneg : seul son titre de calcul est tenu dans ce fragment.
 */
public class TasnegVariant extends TitledVariant<TasnegVariant> {

    TasnegVariant(Tasneg module) {
        super(module);
    }
}
