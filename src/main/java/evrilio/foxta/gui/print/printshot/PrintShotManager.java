package evrilio.foxta.gui.print.printshot;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * The views kept for the report of the current variant.
 */
public class PrintShotManager {

    private final List2<GraphicsPrintShot<?>> printShots = new SmartList<>();

    public void clear() {
        printShots.clear();
    }

    public void add(final GraphicsPrintShot<?> printShot) {
        printShots.add(printShot);
    }

    /**
     * @return the kept views, in the order they were added (the list itself)
     */
    public List2<GraphicsPrintShot<?>> getPrintShots() {
        return printShots;
    }
}
