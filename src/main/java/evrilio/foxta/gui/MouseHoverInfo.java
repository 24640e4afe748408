package evrilio.foxta.gui;

/**
 * What the graphical panel shows as tooltip when the mouse is over a point of the view.
 */
public class MouseHoverInfo {

    private final String text;

    /**
     * @param text tooltip text
     */
    public MouseHoverInfo(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
