/*
 * Draws the external soil loads of a Tasplaq variant and merges their bounds, but only while the
 * variant has external loads enabled. Each load paints itself, given a selection flag looked up by
 * its index, so the group acts as one selectable object whose items are the variant's loads in
 * list order.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Graphics2D;

import evrilio.common.GraphicalBounds;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * The external loads (on the soil) of a variant, drawn when enabled.
 */
public class ExternalLoadsGroup extends AbstractPlateZone {

    public ExternalLoadsGroup(final String name, final TasplaqVariant variant) {
        super(name, variant);
    }

    @Override
    public void paint(final Graphics2D g, final O3DReference ref, final PaintInfo info) {
        if (variant.isExternalLoadsEnabled()) {
            for (int i = 0; i < variant.getExternalLoadCount(); i++) {
                variant.getExternalLoad(i).paint(g, info, isSelected(i));
            }
        }
    }

    @Override
    public GraphicalBounds getBounds(final ViewType viewType) {
        // Starts at null, so disabled or absent loads give null bounds. The first load's bounds
        // become the accumulator and later loads are merged into it.
        GraphicalBounds bounds = null;
        if (variant.isExternalLoadsEnabled()) {
            for (int i = 0; i < variant.getExternalLoadCount(); i++) {
                final GraphicalBounds b = variant.getExternalLoad(i).getBounds(viewType);
                if (bounds == null) {
                    bounds = b;
                } else {
                    bounds.setAsUnionWith(b);
                }
            }
        }
        return bounds;
    }
}
