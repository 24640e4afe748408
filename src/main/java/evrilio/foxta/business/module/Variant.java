package evrilio.foxta.business.module;

import java.io.File;
import java.io.IOException;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.gui.InputPanel;

/**
 * Une variante d'un module : un jeu de données de calcul complet.
 *
 * @param <V> le type concret de la variante
 */
public abstract class Variant<V extends Variant<V>> {

    private static final String VARIANTE = "variante", IDENTIFIANT = "identifiant";

    private final Module<V> module;
    private final InteractionDiagramManager interactionDiagramManager;
    private final ResultManager resultManager;
    private String identifier;

    protected Variant(Module<V> module) {
        this.module = module;
        interactionDiagramManager = new InteractionDiagramManager(this);
        resultManager = new ResultManager(this);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Module<V> getEnclosingModule() {
        return module;
    }

    /**
     * @return la position de la variante dans son module, à partir de 1
     */
    public int getVariantNumber() {
        return module.getVariantIndex(this) + 1;
    }

    /**
     * @return ce qui crée les onglets de données de la variante
     */
    public abstract InputPanel.VariantPanelPreparator getVariantPanelPreparator();

    public InteractionDiagramManager getInteractionDiagramManager() {
        return interactionDiagramManager;
    }

    public ResultManager getResultManager() {
        return resultManager;
    }

    /**
     * @return vrai si le calcul de la variante ne peut pas être interrompu
     */
    public boolean isCalculationBlockedMode() {
        return false;
    }

    /**
     * @return une copie indépendante de la variante
     */
    public abstract V copy();

    /**
     * @return l'élément XML "variante" décrivant la variante
     */
    public SmartElement toXML() {
        SmartElement e = new DefaultSmartElement(VARIANTE);
        e.setAttribute2(IDENTIFIANT, identifier);
        interactionDiagramManager.save(e);
        saveData(e);
        return e;
    }

    /**
     * Relit la variante depuis un élément écrit par {@link #toXML()}.
     */
    public void fromXML(SmartElement e) {
        identifier = e.getAttributeValue2(IDENTIFIANT);
        interactionDiagramManager.load(e);
        loadData(e);
    }

    /** Écrit les données propres au module dans l'élément de la variante. */
    protected abstract void saveData(SmartElement e);

    /** Relit les données propres au module depuis l'élément de la variante. */
    protected abstract void loadData(SmartElement e);

    /**
     * @return le titre du calcul ("" si le module n'en a pas)
     */
    public String getCalculationTitle() {
        return "";
    }

    /**
     * Écrit le fichier d'entrée du noyau de calcul.
     */
    public void writeKernelInput(File f) throws IOException {
        throw new UnsupportedOperationException(module.getName());
    }
}
