/*
 * Draws one direction of a variant's lineic loads as lines on the plate, in 3D top views only.
 * Each load runs at its cross position from its begin position to the far edge of the automatic
 * mesh. The plate turns plate coordinates into world coordinates, then the paint info turns them
 * into screen points.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;

import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * The horizontal or vertical lineic loads of a variant, drawn as lines on the plate (3D top views only).
 */
public class LineicLoadsGroup extends AbstractPlateZone {

    /**
     * Chooses both the list and the axis: true reads the horizontal loads along plate x, false the
     * vertical loads along plate y.
     */
    private final boolean horizontal;

    public LineicLoadsGroup(final String name, final TasplaqVariant variant, final boolean horizontal) {
        super(name, variant);
        this.horizontal = horizontal;
    }

    @Override
    public void paint(final Graphics2D g, final O3DReference ref, final PaintInfo info) {
        // Front views and the 2D modes (Tasdisq, Tasplan) draw nothing.
        if (info.getViewType().isFrontView() || !variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
            return;
        }
        final List<LineicLoad> loads = horizontal ? variant.getHorizontalLineicLoads() : variant
                .getVerticalLineicLoads();
        final double end = horizontal ? variant.generateAutomaticMesh().getTotalXLength() : variant
                .generateAutomaticMesh().getTotalYLength();
        for (int i = 0; i < loads.size(); i++) {
            final LineicLoad l = loads.get(i);
            final double a = l.getPerpendicularBeginPosition();
            final double p = l.getParallelPosition();
            // A vertical load swaps the pair: begin 2 and cross position 5 give the plate point
            // (5, 2), not (2, 5).
            final Point2D from = horizontal ? variant.getPlate().toWorld(a, p, info.getViewType()) : variant.getPlate()
                    .toWorld(p, a, info.getViewType());
            final Point2D to = horizontal ? variant.getPlate().toWorld(end, p, info.getViewType()) : variant.getPlate()
                    .toWorld(p, end, info.getViewType());
            g.setColor(isSelected(i) ? Color.RED : new Color(0, 120, 0));
            g.setStroke(new BasicStroke(isSelected(i) ? 4f : 2f));
            g.draw(new Line2D.Double(info.toScreen(from.getX(), from.getY()), info.toScreen(to.getX(), to.getY())));
        }
    }
}
