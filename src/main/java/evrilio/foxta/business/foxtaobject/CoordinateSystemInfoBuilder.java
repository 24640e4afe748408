package evrilio.foxta.business.foxtaobject;

import evrilio.common.GraphicalBounds;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo.CoordinateSystemType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo.HorizontalCoordinateSystemType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo.VerticalCoordinateSystemType;

/**
 * Fluent builder of {@link CoordinateSystemInfo}; unset values keep their defaults (X right, Y up, ratio 1).
 */
public final class CoordinateSystemInfoBuilder {

    private final CoordinateSystemInfo info = new CoordinateSystemInfo();

    private CoordinateSystemInfoBuilder() {
    }

    /**
     * @return a new builder
     */
    public static CoordinateSystemInfoBuilder instance() {
        return new CoordinateSystemInfoBuilder();
    }

    /** Each of these two types has a single value: nothing to keep. */
    public CoordinateSystemInfoBuilder setCoordinateSystemType(final CoordinateSystemType type) {
        return this;
    }

    public CoordinateSystemInfoBuilder setHorizontalCoordinateSystemType(final HorizontalCoordinateSystemType type) {
        return this;
    }

    public CoordinateSystemInfoBuilder setVerticalCoordinateSystemType(final VerticalCoordinateSystemType type) {
        info.verticalType = type;
        return this;
    }

    public CoordinateSystemInfoBuilder setHorizontalLabel(final String label) {
        info.horizontalLabel = label;
        return this;
    }

    public CoordinateSystemInfoBuilder setVerticalLabel(final String label) {
        info.verticalLabel = label;
        return this;
    }

    public CoordinateSystemInfoBuilder setGraphicalBounds(final GraphicalBounds bounds) {
        info.bounds = bounds;
        return this;
    }

    public CoordinateSystemInfoBuilder setXYRatio(final double xyRatio) {
        info.xyRatio = xyRatio;
        return this;
    }

    /**
     * @return the built info (the builder must not be reused)
     */
    public CoordinateSystemInfo build() {
        return info;
    }
}
