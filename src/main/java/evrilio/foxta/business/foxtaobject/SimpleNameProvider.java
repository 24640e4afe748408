package evrilio.foxta.business.foxtaobject;

import evrilio.common.model.LabelModel;

/**
 * A fixed legend text.
 */
public class SimpleNameProvider implements LabelModel {

    private final String label;

    /**
     * Empty text.
     */
    public SimpleNameProvider() {
        this("");
    }

    /**
     * @param label the text
     */
    public SimpleNameProvider(final String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
