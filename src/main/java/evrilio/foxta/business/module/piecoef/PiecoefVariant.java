package evrilio.foxta.business.module.piecoef;

import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.TitledVariant;

/**
 * Variante Piecoef : seul son titre de calcul est tenu dans ce fragment.
 */
public class PiecoefVariant extends TitledVariant<PiecoefVariant> {

    PiecoefVariant(Piecoef module) {
        super(module);
    }

    @Override
    public ResultManager getResultManager() {
        return new PiecoefResultManager(this);
    }
}
