package evrilio.foxta.business;

/**
 * Variante dont le terrain peut être lié à la base de données du projet.
 */
public interface SynchronizableTerrainable {

    boolean isDatabaseSynchronized();

    void setDatabaseSynchronized(boolean synchronized_);
}
