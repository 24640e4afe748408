package evrilio.foxta.business.foxtaobject;

/**
 * Plain {@link FoxtaObjectVisibility}.
 */
public class DefaultFoxtaObjectVisibility implements FoxtaObjectVisibility {

    private final AbstractFoxtaObject foxtaObject;

    private final boolean visible;

    /**
     * @param foxtaObject the object
     * @param visible true if it is drawn
     */
    public DefaultFoxtaObjectVisibility(final AbstractFoxtaObject foxtaObject, final boolean visible) {
        this.foxtaObject = foxtaObject;
        this.visible = visible;
    }

    @Override
    public AbstractFoxtaObject getFoxtaObject() {
        return foxtaObject;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }
}
