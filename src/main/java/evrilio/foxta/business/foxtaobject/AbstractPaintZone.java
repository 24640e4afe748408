package evrilio.foxta.business.foxtaobject;

import java.util.TreeSet;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.ZoneValue;

/**
 * Zone value helpers for the painting of plate zones.
 */
public abstract class AbstractPaintZone {

    private AbstractPaintZone() {
    }

    /**
     * In the 2D modes a zone is an X interval and a later zone hides the earlier ones where they overlap. The plate
     * is cut at every zone end; each piece takes the values of the last zone covering it, and neighbouring pieces
     * of the same zone are merged.
     * 
     * @param zoneValues zones in their order of definition
     * @return the visible pieces, by increasing X (copies)
     */
    public static ZoneValue[] getCompiledZoneValuesFor2D(final ZoneValue[] zoneValues) {
        final TreeSet<Double> cuts = new TreeSet<>();
        for (final ZoneValue z : zoneValues) {
            cuts.add(z.getMinX());
            cuts.add(z.getMaxX());
        }
        final List2<ZoneValue> pieces = new SmartList<>();
        ZoneValue last = null;
        final Double[] xs = cuts.toArray(new Double[cuts.size()]);
        for (int i = 0; i + 1 < xs.length; i++) {
            final double middle = (xs[i] + xs[i + 1]) / 2;
            ZoneValue top = null;
            for (final ZoneValue z : zoneValues) {
                if (Math.min(z.getMinX(), z.getMaxX()) <= middle && middle <= Math.max(z.getMinX(), z.getMaxX())) {
                    top = z;
                }
            }
            if (top == null) {
                last = null;
            } else if (last == top) {
                pieces.getLast().setMaxX(xs[i + 1]);
            } else {
                final ZoneValue piece = top.copy();
                piece.setMinX(xs[i]);
                piece.setMaxX(xs[i + 1]);
                pieces.add(piece);
                last = top;
            }
        }
        return pieces.toArray(new ZoneValue[pieces.size()]);
    }
}
