package evrilio.foxta.business;

/**
 * Plain {@link LocalTransformSpecification}.
 */
public class DefaultLocalTransformSpecification implements LocalTransformSpecification {

    private final double orientation;

    private final double x;

    private final double y;

    /**
     * @param orientation angle in degrees
     * @param x global X of the local origin
     * @param y global Y of the local origin
     */
    public DefaultLocalTransformSpecification(final double orientation, final double x, final double y) {
        this.orientation = orientation;
        this.x = x;
        this.y = y;
    }

    @Override
    public double getOrientation() {
        return orientation;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }
}
