package evrilio.foxta.business;

/**
 * A group of data produced by a wizard: it keeps the wizard's entries so that the group can be edited again.
 */
public interface ProducibleSet {

    /**
     * @return the serial that the produced items carry (never 0)
     */
    long getSerial();

    /**
     * @return the wizard entries that produced the group
     */
    WizardDataBank getDataBank();
}
