package evrilio.foxta.business.module;

import evrilio.common.xml.SmartElement;
import evrilio.foxta.gui.InputPanel;

/**
 * Variante d'un module non chargeable dans ce fragment : seul son titre de
 * calcul est tenu (lu par les assistants et l'impression).
 */
public abstract class TitledVariant<V extends TitledVariant<V>> extends Variant<V> {

    private static final String TITRE_CALCUL = "titreCalcul";

    private String calculationTitle = "";

    protected TitledVariant(Module<V> module) {
        super(module);
    }

    @Override
    public String getCalculationTitle() {
        return calculationTitle;
    }

    /** Le module n'est pas chargeable : pas d'onglets de données. */
    @Override
    public InputPanel.VariantPanelPreparator getVariantPanelPreparator() {
        throw new UnsupportedOperationException(getEnclosingModule().getName());
    }

    @Override
    public V copy() {
        V copy = getEnclosingModule().createVariant();
        ((TitledVariant<V>) copy).calculationTitle = calculationTitle;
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
