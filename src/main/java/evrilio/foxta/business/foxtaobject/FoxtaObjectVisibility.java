package evrilio.foxta.business.foxtaobject;

/**
 * An object of a view and whether it is shown.
 */
public interface FoxtaObjectVisibility {

    /**
     * @return the object
     */
    AbstractFoxtaObject getFoxtaObject();

    /**
     * @return true if it is drawn
     */
    boolean isVisible();
}
