/*
 * Holds three coordinates fixed at construction, so a position change means handing a new instance
 * to the owner's setCoordinates.
 */
package evrilio.foxta.business.foxtaobject;

/**
 * An immutable point (m).
 */
public class Point3D {
    private final double x;
    private final double y;
    private final double z;

    public Point3D(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
