package evrilio.foxta.business.module.tasneg;

import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.InputPanel;

/**
 * Variante Tasneg : seul son titre de calcul est tenu dans ce fragment.
 */
public class TasnegVariant extends Variant<TasnegVariant> {

    private static final String TITRE_CALCUL = "titreCalcul";

    private String calculationTitle = "";

    TasnegVariant(Tasneg module) {
        super(module);
    }

    @Override
    public String getCalculationTitle() {
        return calculationTitle;
    }

    /** Le module n'est pas chargeable : pas d'onglets de données. */
    @Override
    public InputPanel.VariantPanelPreparator getVariantPanelPreparator() {
        throw new UnsupportedOperationException("Tasneg");
    }

    @Override
    public TasnegVariant copy() {
        TasnegVariant copy = new TasnegVariant((Tasneg) getEnclosingModule());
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
