package evrilio.foxta.business.module.tasseldo;

import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.InputPanel;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Une variante Tasseldo : seul son titre de calcul est lu dans ce fragment.
 */
public class TasseldoVariant extends Variant<TasseldoVariant> {

	private static final String TITRE_CALCUL = "titreCalcul";

	private final StringProperty calculationTitle = new SimpleStringProperty("");

	TasseldoVariant(Tasseldo module) {
		super(module);
	}

	public StringProperty calculationTitleProperty() {
		return calculationTitle;
	}

	@Override
	public String getCalculationTitle() {
		return calculationTitle.get();
	}

	@Override
	public ResultManager getResultManager() {
		return new TasseldoResultManager(this);
	}

	/**
	 * Les onglets Tasseldo ne sont pas construits dans ce fragment (module non chargeable).
	 */
	@Override
	public InputPanel.VariantPanelPreparator getVariantPanelPreparator() {
		throw new UnsupportedOperationException(getEnclosingModule().getName());
	}

	@Override
	public TasseldoVariant copy() {
		TasseldoVariant copy = new TasseldoVariant((Tasseldo) getEnclosingModule());
		copy.calculationTitle.set(calculationTitle.get());
		return copy;
	}

	@Override
	protected void saveData(SmartElement e) {
		e.setAttribute2(TITRE_CALCUL, calculationTitle.get());
	}

	@Override
	protected void loadData(SmartElement e) {
		calculationTitle.set(e.getAttributeValue2(TITRE_CALCUL, ""));
	}
}
