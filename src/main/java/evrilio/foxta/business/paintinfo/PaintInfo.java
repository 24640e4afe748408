package evrilio.foxta.business.paintinfo;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.module.Variant;

/**
 * What an object needs to draw itself in a view. World coordinates are those of the view: global in the
 * global views, local to the plate when {@link ViewType#isLocal()}; in a front view x is the horizontal axis
 * and y the level (upwards = larger) divided by {@link #getXYRatio()}. The same scale applies to x and y.
 */
public class PaintInfo {

    private final Variant<?> currentVariant;

    private final ViewType viewType;

    private final double xyRatio;

    private final AffineTransform worldToScreen;

    /**
     * @param currentVariant variant drawn
     * @param viewType view drawn
     * @param xyRatio vertical exaggeration divisor of the levels
     * @param worldToScreen world to screen (pixels) transform, same scale on both axes
     */
    public PaintInfo(final Variant<?> currentVariant, final ViewType viewType, final double xyRatio,
            final AffineTransform worldToScreen) {
        this.currentVariant = currentVariant;
        this.viewType = viewType;
        this.xyRatio = xyRatio;
        this.worldToScreen = worldToScreen;
    }

    public Variant<?> getCurrentVariant() {
        return currentVariant;
    }

    public ViewType getViewType() {
        return viewType;
    }

    /**
     * @return the vertical exaggeration divisor of the view (1 when none): a level z has the world y z / ratio
     */
    public double getXYRatio() {
        return xyRatio;
    }

    /**
     * @return a copy of the world to screen transform
     */
    public AffineTransform getWorldToScreen() {
        return new AffineTransform(worldToScreen);
    }

    /**
     * @return the screen point (pixels) of a world point
     */
    public Point2D toScreen(final double x, final double y) {
        return worldToScreen.transform(new Point2D.Double(x, y), null);
    }
}
