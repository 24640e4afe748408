package evrilio.foxta.business.module.tasneg;

import evrilio.foxta.business.module.Module;

/**
 * Le module Tasneg (non chargeable dans ce fragment : seules ses variantes sont
 * nommées par les assistants et l'impression).
 */
public final class Tasneg extends Module<TasnegVariant> {

    private static final Tasneg MODULE = new Tasneg();

    private Tasneg() {
        super("Tasneg", "TN");
    }

    public static Tasneg getModule() {
        return MODULE;
    }

    @Override
    protected TasnegVariant createVariant() {
        return new TasnegVariant(this);
    }
}
