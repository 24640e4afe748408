package evrilio.foxta.business.module.fondprof;

import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.InputPanel;

/**
 * Variante Fondprof : seul son titre de calcul est tenu dans ce fragment.
 */
public class FondprofVariant extends Variant<FondprofVariant> {

    private static final String TITRE_CALCUL = "titreCalcul";

    private String calculationTitle = "";

    FondprofVariant(Fondprof module) {
        super(module);
    }

    @Override
    public String getCalculationTitle() {
        return calculationTitle;
    }

    /** Le module n'est pas chargeable : pas d'onglets de données. */
    @Override
    public InputPanel.VariantPanelPreparator getVariantPanelPreparator() {
        throw new UnsupportedOperationException("Fondprof");
    }

    @Override
    public FondprofVariant copy() {
        FondprofVariant copy = new FondprofVariant((Fondprof) getEnclosingModule());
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
