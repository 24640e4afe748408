package evrilio.foxta.business.module.tasplaq;

import evrilio.foxta.business.module.Module;

/**
 * Le module Tasplaq (bigramme TQ) : calcul d'une plaque sur sol élastique multicouche.
 */
public class Tasplaq extends Module<TasplaqVariant> {

    private static final Tasplaq MODULE = new Tasplaq();

    public static Tasplaq getModule() {
        return MODULE;
    }

    private Tasplaq() {
        super("Tasplaq", "TQ");
    }

    @Override
    protected TasplaqVariant createVariant() {
        return new TasplaqVariant(this);
    }
}
