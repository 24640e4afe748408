package evrilio.foxta.gui.datapanel;

import java.awt.geom.Rectangle2D;

import evrilio.common.GraphicalBounds;

/**
 * The rectangle of some bounds, as a {@link java.awt.Shape} (to be transformed).
 */
public class BoundsShapeBridge extends Rectangle2D.Double {

    public BoundsShapeBridge(final GraphicalBounds bounds) {
        super(bounds.getMinX(), bounds.getMinY(), bounds.getMaxX() - bounds.getMinX(),
                bounds.getMaxY() - bounds.getMinY());
    }
}
