package evrilio.foxta.business.foxtaobject;

/**
 * Tells which objects are drawn.
 */
public interface VisibilityProvider {

    /**
     * @param foxtaObject an object
     * @return true if it is drawn
     */
    boolean isFoxtaObjectVisible(AbstractFoxtaObject foxtaObject);
}
