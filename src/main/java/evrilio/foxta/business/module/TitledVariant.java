package evrilio.foxta.business.module;

import evrilio.common.xml.SmartElement;
import evrilio.foxta.gui.InputPanel;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Variante d'un module non chargeable dans ce fragment : seul son titre de
 * calcul est tenu (lu par les assistants et l'impression).
 */
public abstract class TitledVariant<V extends TitledVariant<V>> extends Variant<V> {

    private static final String TITRE_CALCUL = "titreCalcul";

    /** Le titre du calcul. */
    protected final StringProperty calculationTitle = new SimpleStringProperty("");

    protected TitledVariant(Module<V> module) {
        super(module);
    }

    @Override
    public String getCalculationTitle() {
        return calculationTitle.get();
    }

    /** Le module n'est pas chargeable : pas d'onglets de données. */
    @Override
    public InputPanel.VariantPanelPreparator getVariantPanelPreparator() {
        throw new UnsupportedOperationException(getEnclosingModule().getName());
    }

    @Override
    public V copy() {
        V copy = getEnclosingModule().createVariant();
        ((TitledVariant<V>) copy).calculationTitle.set(calculationTitle.get());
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
