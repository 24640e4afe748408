/*
 * Fixes the variant type of a print shot to TasplaqVariant and adds no behaviour;
 * GraphicsPrintShot does the rendering and builds the title.
 */
package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.datapanel.DataPanel;

/**
 * Print shot of a Tasplaq data tab.
 */
public class TasplaqGraphicsPrintShot extends GraphicsPrintShot<TasplaqVariant> {

    public TasplaqGraphicsPrintShot(final TasplaqVariant variant, final DataPanel<?> dataPanel,
            final VisibilityProvider visibilities, final ViewType viewType) {
        // A null view type is kept as is, and render then returns a plain white image.
        super(variant, dataPanel, visibilities, viewType);
    }
}
