package evrilio.foxta.business.module.fondprof;

import evrilio.foxta.business.module.Module;

/**
 * Le module Fondprof (non chargeable dans ce fragment : seules ses variantes sont
 * nommées par les assistants et l'impression).
 */
public final class Fondprof extends Module<FondprofVariant> {

    private static final Fondprof MODULE = new Fondprof();

    private Fondprof() {
        super("Fondprof", "FP");
    }

    public static Fondprof getModule() {
        return MODULE;
    }

    @Override
    protected FondprofVariant createVariant() {
        return new FondprofVariant(this);
    }
}
