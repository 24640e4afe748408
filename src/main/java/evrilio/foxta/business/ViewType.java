package evrilio.foxta.business;

import evrilio.common.Resource;

/**
 * The views the graphical panel can show.
 */
public enum ViewType {
    /** 3D view (the 3D engine is not part of this program: drawn as the global top view) */
    _3D_VIEW("vue_3d"),
    /** top view, global coordinates */
    GLOBAL_TOP_REAL_VIEW("vue_dessus_globale"),
    /** front view along the X axis (x horizontal, level upwards) */
    GLOBAL_FRONT_REAL_VIEW("vue_face_globale"),
    /** top view, coordinates local to the plate */
    LOCAL_TOP_REAL_VIEW("vue_dessus_locale"),
    /** front view along the Y axis */
    GLOBAL_Y_FRONT_REAL_VIEW("vue_face_y_globale");

    private final String key;

    ViewType(final String key) {
        this.key = key;
    }

    /**
     * @return true for the front views (the vertical axis is the level)
     */
    public boolean isFrontView() {
        return this == GLOBAL_FRONT_REAL_VIEW || this == GLOBAL_Y_FRONT_REAL_VIEW;
    }

    /**
     * @return true when the view is drawn in the local coordinates of the plate
     */
    public boolean isLocal() {
        return this == LOCAL_TOP_REAL_VIEW;
    }

    @Override
    public String toString() {
        return Resource.getLabel(key);
    }
}
