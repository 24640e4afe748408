/*
 * Models an external soil load as a rectangle starting at corner (x, y) and spanning xLength by
 * yLength, with a level z and a pressure. Top views draw the rectangle and report it as bounds.
 * Front views draw five downward arrows ending at the level and report no bounds, leaving the
 * framing to other objects. The package-level paint taking a selection flag is the one the
 * external loads group calls.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * An external load applied on the soil beside the plate: a rectangle (global coordinates, m; z its level) loaded by
 * a pressure (kPa).
 */
public class SoilDistributedLoad extends AbstractFoxtaObject {

    private Point3D coordinates;
    private double xLength;
    private double yLength;
    private double pressure;

    public SoilDistributedLoad(final Point3D coordinates, final double xLength, final double yLength,
            final double pressure) {
        super("Chargement extérieur");
        this.coordinates = coordinates;
        this.xLength = xLength;
        this.yLength = yLength;
        this.pressure = pressure;
    }

    public Point3D getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(final Point3D p) {
        coordinates = p;
    }

    public double getXLength() {
        return xLength;
    }

    public void setXLength(final double v) {
        xLength = v;
    }

    public double getYLength() {
        return yLength;
    }

    public void setYLength(final double v) {
        yLength = v;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(final double v) {
        pressure = v;
    }

    /**
     * Draws the loaded rectangle (top view) or a row of arrows down to its level (front view).
     */
    @Override
    public void paint(final Graphics2D g, final O3DReference ref, final PaintInfo info) {
        paint(g, info, false);
    }

    void paint(final Graphics2D g, final PaintInfo info, final boolean selected) {
        final double x = coordinates.getX();
        if (info.getViewType().isFrontView()) {
            g.setColor(selected ? Color.RED : Color.MAGENTA);
            // The raw z goes through the shared zone helper before projection, so the arrows end
            // where the plate zones place that level.
            final double z = AbstractPlateZone.level(info, coordinates.getZ());
            // Five arrows at quarter steps: with x 2 and xLength 8 they stand at x 2, 4, 6, 8 and
            // 10. Each starts 25 screen pixels above its level point.
            for (int i = 0; i <= 4; i++) {
                final Point2D p = info.toScreen(x + i * xLength / 4, z);
                AbstractPlateZone.arrow(g, new Point2D.Double(p.getX(), p.getY() - 25), p);
            }
            return;
        }
        final Point2D a = info.toScreen(x, coordinates.getY());
        final Point2D b = info.toScreen(x + xLength, coordinates.getY() + yLength);
        // Orders the two projected corners into a rectangle of positive size, because the flipped
        // screen y axis or a negative length can put b above or left of a.
        AbstractPlateZone.draw(g, new Rectangle2D.Double(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
                Math.abs(b.getX() - a.getX()), Math.abs(b.getY() - a.getY())), Color.MAGENTA, selected);
    }

    @Override
    public GraphicalBounds getBounds(final ViewType viewType) {
        return viewType.isFrontView() ? null : new DefaultGraphicalBounds(coordinates.getX(), coordinates.getX()
                + xLength, coordinates.getY(), coordinates.getY() + yLength);
    }
}
