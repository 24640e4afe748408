package evrilio.foxta.business;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base de données d'un projet : l'ensemble des variantes dont le terrain est
 * lié au projet.
 */
public class Database {

    private final Set<SynchronizableTerrainable> linkedTerrainables = new LinkedHashSet<>();

    /**
     * Lie (ou délie) le terrain d'une variante à la base de données.
     */
    public void setTerrainableLinked(SynchronizableTerrainable terrainable, boolean linked) {
        if (linked) {
            linkedTerrainables.add(terrainable);
        } else {
            linkedTerrainables.remove(terrainable);
        }
    }
}
