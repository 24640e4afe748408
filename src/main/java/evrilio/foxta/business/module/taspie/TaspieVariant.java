package evrilio.foxta.business.module.taspie;

import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.TitledVariant;

/**
 * Variante Taspie : seul son titre de calcul est tenu dans ce fragment.
 */
public class TaspieVariant extends TitledVariant<TaspieVariant> {

    TaspieVariant(Taspie module) {
        super(module);
    }

    @Override
    public ResultManager getResultManager() {
        return new TaspieResultManager(this);
    }
}
