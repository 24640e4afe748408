package evrilio.foxta.business;

/**
 * Objet dont certains éléments peuvent être sélectionnés (depuis une table de
 * saisie) et mis en évidence dans le graphique.
 */
public interface SelectableContainer {

    /**
     * @param indices les indices des éléments sélectionnés
     */
    void setSelectedIndices(int[] indices);

    /**
     * @return les indices des éléments sélectionnés (jamais null)
     */
    int[] getSelectedIndices();
}
