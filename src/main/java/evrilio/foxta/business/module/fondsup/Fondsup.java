package evrilio.foxta.business.module.fondsup;

import evrilio.foxta.business.module.Module;

/**
 * Le module Fondsup (non chargeable dans ce fragment : seules ses variantes sont
 * nommées par les assistants et l'impression).
 */
public final class Fondsup extends Module<FondsupVariant> {

    private static final Fondsup MODULE = new Fondsup();

    private Fondsup() {
        super("Fondsup", "FS");
    }

    public static Fondsup getModule() {
        return MODULE;
    }

    @Override
    protected FondsupVariant createVariant() {
        return new FondsupVariant(this);
    }
}
