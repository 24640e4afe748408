package evrilio.foxta.business.module.fondprof;

import evrilio.foxta.business.module.TitledVariant;

/**
 * Variante Fondprof : seul son titre de calcul est tenu dans ce fragment.
 */
public class FondprofVariant extends TitledVariant<FondprofVariant> {

    FondprofVariant(Fondprof module) {
        super(module);
    }
}
