package evrilio.foxta.business.module.tasseldo;

import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.TitledVariant;
import javafx.beans.property.StringProperty;

/**
 * Une variante Tasseldo : seul son titre de calcul est lu dans ce fragment.
 */
public class TasseldoVariant extends TitledVariant<TasseldoVariant> {

	TasseldoVariant(Tasseldo module) {
		super(module);
	}

	public StringProperty calculationTitleProperty() {
		return calculationTitle;
	}

	@Override
	public ResultManager getResultManager() {
		return new TasseldoResultManager(this);
	}
}
