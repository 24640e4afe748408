package evrilio.foxta.business.foxtaobject;

/**
 * Shared coordinate systems.
 */
public interface CoordinateSystem {

    /** X to the right, Y upwards, bounds taken from the drawn objects */
    CoordinateSystemInfo DEFAULT_COORDINATE_SYSTEM_INFO = CoordinateSystemInfoBuilder.instance().build();
}
