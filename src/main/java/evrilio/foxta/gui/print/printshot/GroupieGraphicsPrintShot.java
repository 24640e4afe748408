/*
 * Fixes the variant type of a print shot to GroupieVariant and adds no behaviour;
 * GraphicsPrintShot does the rendering and builds the title.
 */
package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.datapanel.DataPanel;

/**
 * Print shot of a Groupie data tab.
 */
public class GroupieGraphicsPrintShot extends GraphicsPrintShot<GroupieVariant> {

    public GroupieGraphicsPrintShot(final GroupieVariant variant, final DataPanel<?> dataPanel,
            final VisibilityProvider visibilities, final ViewType viewType) {
        // A null view type is kept as is, and render then returns a plain white image.
        super(variant, dataPanel, visibilities, viewType);
    }
}
