package evrilio.foxta.business.foxtaobject;

import evrilio.common.GraphicalBounds;

/**
 * How a view is framed: axes, their direction and labels, world bounds and the vertical exaggeration. Built
 * by {@link CoordinateSystemInfoBuilder}.
 */
public class CoordinateSystemInfo {

    /** Axes drawn. */
    public enum CoordinateSystemType {
        /** a horizontal and a vertical axis */
        HORIZONTAL_AND_VERTICAL
    }

    /** Direction of the horizontal axis. */
    public enum HorizontalCoordinateSystemType {
        /** values grow to the right */
        INCREASING_AXIS
    }

    /** Direction of the vertical axis. */
    public enum VerticalCoordinateSystemType {
        /** values grow upwards */
        INCREASING_AXIS,
        /** values grow downwards */
        DECREASING_AXIS
    }

    VerticalCoordinateSystemType verticalType = VerticalCoordinateSystemType.INCREASING_AXIS;

    String horizontalLabel = "X";

    String verticalLabel = "Y";

    GraphicalBounds bounds;

    double xyRatio = 1.0;

    CoordinateSystemInfo() {
    }

    public VerticalCoordinateSystemType getVerticalCoordinateSystemType() {
        return verticalType;
    }

    public String getHorizontalLabel() {
        return horizontalLabel;
    }

    public String getVerticalLabel() {
        return verticalLabel;
    }

    /**
     * @return the world bounds (in a front view, levels divided by the xy ratio), or null: the drawn objects
     *         decide
     */
    public GraphicalBounds getGraphicalBounds() {
        return bounds;
    }

    /**
     * @return the vertical exaggeration: a level z has the world y z / ratio (the axis shows z)
     */
    public double getXYRatio() {
        return xyRatio;
    }
}
