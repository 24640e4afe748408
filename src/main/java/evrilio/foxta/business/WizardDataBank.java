package evrilio.foxta.business;

import java.util.LinkedHashMap;
import java.util.Map;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;

/**
 * The entries of a wizard (named numbers), kept to reopen the wizard with them.
 */
public class WizardDataBank {

    /**
     * Thrown when a data bank lacks an entry the wizard needs.
     */
    public static class InvalidDataBankException extends Exception {
        private static final long serialVersionUID = 1L;

        public InvalidDataBankException(final String message) {
            super(message);
        }
    }

    private final Map<String, Double> entries = new LinkedHashMap<>();

    /**
     * Stores an entry; chainable.
     */
    public WizardDataBank put(final String key, final double value) {
        entries.put(key, value);
        return this;
    }

    /**
     * @throws InvalidDataBankException if the entry is missing
     */
    public double get(final String key) throws InvalidDataBankException {
        final Double v = entries.get(key);
        if (v == null) {
            throw new InvalidDataBankException(key);
        }
        return v;
    }

    /**
     * @return an element {@code name} with one attribute per entry
     */
    public SmartElement toXML(final String name) {
        final SmartElement e = new DefaultSmartElement(name);
        for (final Map.Entry<String, Double> entry : entries.entrySet()) {
            e.setAttribute2(entry.getKey(), entry.getValue());
        }
        return e;
    }

    /**
     * Reads every numeric attribute of an element.
     */
    public static WizardDataBank fromXML(final SmartElement e) {
        final WizardDataBank bank = new WizardDataBank();
        for (final Object a : e.getElement().getAttributes()) {
            final org.jdom.Attribute attribute = (org.jdom.Attribute) a;
            try {
                bank.put(attribute.getName(), Double.parseDouble(attribute.getValue()));
            } catch (final NumberFormatException ex) {
                // attribut non numerique (serie...) : ignore
            }
        }
        return bank;
    }
}
