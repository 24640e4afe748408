package evrilio.foxta.business.entity.geometry;

/**
 * The shape of an entity; {@code toString()} describes it.
 */
public interface Geometry {
}
