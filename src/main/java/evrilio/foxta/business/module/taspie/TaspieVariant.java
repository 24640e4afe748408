package evrilio.foxta.business.module.taspie;

import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.InputPanel;

/**
 * Une variante Taspie : seul son titre de calcul est lu dans ce fragment.
 */
public class TaspieVariant extends Variant<TaspieVariant> {

	private static final String TITRE_CALCUL = "titreCalcul";

	private String calculationTitle = "";

	TaspieVariant(Taspie module) {
		super(module);
	}

	@Override
	public String getCalculationTitle() {
		return calculationTitle;
	}

	@Override
	public ResultManager getResultManager() {
		return new TaspieResultManager(this);
	}

	/**
	 * Les onglets Taspie ne sont pas construits dans ce fragment (module non chargeable).
	 */
	@Override
	public InputPanel.VariantPanelPreparator getVariantPanelPreparator() {
		throw new UnsupportedOperationException(getEnclosingModule().getName());
	}

	@Override
	public TaspieVariant copy() {
		TaspieVariant copy = new TaspieVariant((Taspie) getEnclosingModule());
		copy.calculationTitle = calculationTitle;
		return copy;
	}

	@Override
	protected void saveData(SmartElement e) {
		e.setAttribute2(TITRE_CALCUL, calculationTitle);
	}

	@Override
	protected void loadData(SmartElement e) {
		calculationTitle = e.getAttributeValue2(TITRE_CALCUL, "");
	}
}
