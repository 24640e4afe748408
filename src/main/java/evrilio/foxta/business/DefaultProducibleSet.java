package evrilio.foxta.business;

import evrilio.common.xml.SmartElement;

/**
 * Default {@link ProducibleSet}: a unique serial and a data bank.
 */
public class DefaultProducibleSet implements ProducibleSet {

    private static long lastSerial;

    private final long serial;

    private final WizardDataBank dataBank;

    /**
     * Creates a set with a new serial.
     */
    public DefaultProducibleSet(final WizardDataBank dataBank) {
        this(nextSerial(), dataBank);
    }

    public DefaultProducibleSet(final long serial, final WizardDataBank dataBank) {
        this.serial = serial;
        this.dataBank = dataBank;
    }

    private static synchronized long nextSerial() {
        lastSerial = Math.max(lastSerial + 1, System.currentTimeMillis());
        return lastSerial;
    }

    @Override
    public long getSerial() {
        return serial;
    }

    @Override
    public WizardDataBank getDataBank() {
        return dataBank;
    }

    /**
     * @return the data bank element with the serial as attribute "serie"
     */
    public SmartElement toXML(final String name) {
        final SmartElement e = dataBank.toXML(name);
        e.setAttribute2("serie", serial);
        return e;
    }

    /**
     * Reads an element written by {@link #toXML(String)}.
     */
    public static DefaultProducibleSet fromXML(final SmartElement e) {
        return new DefaultProducibleSet(Long.parseLong(e.getAttributeValue2("serie", "0")), WizardDataBank.fromXML(e));
    }
}
