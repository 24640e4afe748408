package evrilio.foxta.business.module;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.business.VersionType;

/**
 * Un module de calcul : il contient une liste ordonnée de variantes, dont une
 * est la variante courante.
 *
 * @param <V> le type de variante du module
 */
public abstract class Module<V extends Variant<V>> {

    private final String name;
    private final String bigram;
    private final List2<V> variants = new SmartList<>();
    private int currentVariantIndex = -1;

    protected Module(String name, String bigram) {
        this.name = name;
        this.bigram = bigram;
    }

    public String getName() {
        return name;
    }

    /**
     * @return le bigramme du module (TQ, GR...), utilisé dans les fichiers
     */
    public String getModuleBigram() {
        return bigram;
    }

    /**
     * @return le nom de ce que le module décline (les variantes)
     */
    public String getVariantedThing() {
        return Resource.getLabel("variante");
    }

    public String getCurrentVariantedThing() {
        return getVariantedThing();
    }

    /**
     * @return une nouvelle variante, avec les valeurs par défaut
     */
    protected abstract V createVariant();

    public int getVariantCount() {
        return variants.size();
    }

    public V getVariantAt(int index) {
        return variants.get(index);
    }

    public V getCurrentVariant() {
        return currentVariantIndex < 0 ? null : variants.get(currentVariantIndex);
    }

    public int getCurrentVariantIndex() {
        return currentVariantIndex;
    }

    public void setCurrentVariant(int index) {
        currentVariantIndex = index;
    }

    /**
     * Ajoute une variante à la fin du module et la rend courante.
     *
     * @param variant la variante, ou null pour en créer une nouvelle
     * @return la variante ajoutée
     */
    public V addVariant(V variant) {
        if (variant == null) {
            variant = createVariant();
        }
        if (variant.getIdentifier() == null) {
            int n = variants.size() + 1;
            while (hasIdentifier(getVariantedThing() + " " + n)) {
                n++;
            }
            variant.setIdentifier(getVariantedThing() + " " + n);
        }
        variants.add(variant);
        currentVariantIndex = variants.size() - 1;
        return variant;
    }

    private boolean hasIdentifier(String identifier) {
        for (V v : variants) {
            if (identifier.equals(v.getIdentifier())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ajoute une copie de la variante courante (avec un nouvel identifiant).
     *
     * @return la copie
     */
    public V cloneCurrentVariant() {
        V copy = getCurrentVariant().copy();
        copy.setIdentifier(null);
        return addVariant(copy);
    }

    /**
     * Supprime la variante courante ; la suivante (ou la dernière) devient
     * courante.
     *
     * @return la variante supprimée
     */
    public V deleteCurrentVariant() {
        V deleted = variants.remove(currentVariantIndex);
        currentVariantIndex = Math.min(currentVariantIndex, variants.size() - 1);
        return deleted;
    }

    /**
     * @return la position de la variante dans le module, -1 si absente
     */
    public int getVariantIndex(Variant<?> variant) {
        return variants.indexOf(variant);
    }

    public void clearVariants() {
        variants.clear();
        currentVariantIndex = -1;
    }

    /**
     * @return vrai si une licence du type donné permet de calculer avec ce
     * module (LT : Tasplaq seul ; PILES : modules de pieux)
     */
    public boolean isLicenseValidFor(VersionType versionType) {
        switch (versionType) {
            case LT:
                return "TQ".equals(bigram);
            case PILES:
                return "FP TP PC GR TN".contains(bigram);
            default:
                return true;
        }
    }
}
