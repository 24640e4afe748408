package evrilio.foxta.business;

/**
 * Position of the local frame (of the plate) in the global frame: a rotation then a translation.
 */
public interface LocalTransformSpecification {

    /** no rotation, no translation */
    LocalTransformSpecification DEFAULT_LOCAL_TRANSFORM_SPECIFICATION = new DefaultLocalTransformSpecification(0, 0, 0);

    /**
     * @return the angle of the local X axis from the global X axis, in degrees (counter-clockwise)
     */
    double getOrientation();

    /**
     * @return the global X of the local origin
     */
    double getX();

    /**
     * @return the global Y of the local origin
     */
    double getY();
}
