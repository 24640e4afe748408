package evrilio.foxta.business.module.piecoef;

import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.InputPanel;

/**
 * Une variante Piecoef : seul son titre de calcul est lu dans ce fragment.
 */
public class PiecoefVariant extends Variant<PiecoefVariant> {

	private static final String TITRE_CALCUL = "titreCalcul";

	private String calculationTitle = "";

	PiecoefVariant(Piecoef module) {
		super(module);
	}

	@Override
	public String getCalculationTitle() {
		return calculationTitle;
	}

	@Override
	public ResultManager getResultManager() {
		return new PiecoefResultManager(this);
	}

	/**
	 * Les onglets Piecoef ne sont pas construits dans ce fragment (module non chargeable).
	 */
	@Override
	public InputPanel.VariantPanelPreparator getVariantPanelPreparator() {
		throw new UnsupportedOperationException(getEnclosingModule().getName());
	}

	@Override
	public PiecoefVariant copy() {
		PiecoefVariant copy = new PiecoefVariant((Piecoef) getEnclosingModule());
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
