package evrilio.foxta.business.foxtaobject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.function.Function;

import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * One list of zone values of the plate (material zones, distributed or concentrated loads, disabled zones, node
 * zones), drawn as zones; concentrated loads (points) get an arrow in a front view. The selection indices are the
 * indices in the list.
 */
public class ZoneValuesZone extends AbstractPlateZone {

    private final Function<Plate, List<ZoneValue>> zones;

    private final Color color;

    private final ValueType flag;

    /**
     * @param zones the list of the plate drawn
     * @param flag when not null, only the zone values where this value is not 0 are drawn
     */
    public ZoneValuesZone(final String name, final TasplaqVariant variant, final Function<Plate, List<ZoneValue>> zones,
            final Color color, final ValueType flag) {
        super(name, variant);
        this.zones = zones;
        this.color = color;
        this.flag = flag;
    }

    @Override
    public void paint(final Graphics2D g, final O3DReference ref, final PaintInfo info) {
        final List<ZoneValue> list = zones.apply(variant.getPlate());
        for (int i = 0; i < list.size(); i++) {
            final ZoneValue z = list.get(i);
            if (flag != null && z.get(flag) == 0.0) {
                continue;
            }
            final Shape s = zoneShape(info, variant, z.getMinX(), z.getMinY(), z.getMaxX(), z.getMaxY());
            if (info.getViewType().isFrontView() && z.getMinX() == z.getMaxX()) {
                final Rectangle2D r = s.getBounds2D();
                g.setColor(isSelected(i) ? Color.RED : color);
                g.setStroke(new BasicStroke(isSelected(i) ? 3f : 1f));
                arrow(g, new Point2D.Double(r.getCenterX(), r.getMinY() - 40), new Point2D.Double(r.getCenterX(),
                        r.getMinY()));
            } else {
                draw(g, s, color, isSelected(i));
            }
        }
    }
}
