package evrilio.foxta.business.foxtaobject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.Tools;
import evrilio.foxta.business.SelectableContainer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * Base of the drawable groups of a Tasplaq variant (plate zones, loads): keeps the variant and the selected items,
 * and converts plate coordinates to screen shapes.
 */
public abstract class AbstractPlateZone extends AbstractFoxtaObject implements SelectableContainer {

    /** Width (m) of the strip drawn for a 2D plane (Tasplan) plate in a top view. */
    public static final double STRIP_WIDTH = 6.67;

    protected final TasplaqVariant variant;

    private int[] selectedIndices = new int[0];

    protected AbstractPlateZone(final String name, final TasplaqVariant variant) {
        super(name);
        this.variant = variant;
    }

    @Override
    public void setSelectedIndices(final int[] indices) {
        selectedIndices = indices == null ? new int[0] : indices;
    }

    @Override
    public int[] getSelectedIndices() {
        return selectedIndices;
    }

    protected boolean isSelected(final int i) {
        return Tools.contains(selectedIndices, i);
    }

    /**
     * Fills (lightly, or strongly when selected) and outlines a shape, thicker and red when selected.
     */
    protected static void draw(final Graphics2D g, final Shape s, final Color color, final boolean selected) {
        g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), selected ? 160 : 40));
        g.fill(s);
        g.setColor(selected ? Color.RED : color.darker());
        g.setStroke(new BasicStroke(selected ? 3f : 1f));
        g.draw(s);
    }

    /**
     * Draws an arrow from a screen point to another.
     */
    protected static void arrow(final Graphics2D g, final Point2D from, final Point2D to) {
        g.draw(new Line2D.Double(from, to));
        final double a = Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
        for (final double side : new double[] {-0.4, 0.4}) {
            g.draw(new Line2D.Double(to, new Point2D.Double(to.getX() - 8 * Math.cos(a + side),
                    to.getY() - 8 * Math.sin(a + side))));
        }
    }

    /**
     * @return the y of a level (m) in a front view
     */
    protected static double level(final PaintInfo info, final double z) {
        return z / (info.getXYRatio() > 0 ? info.getXYRatio() : 1.0);
    }

    /**
     * @return the screen shape of a plate rectangle: in a front view a band as thick as the plate; in a top view a
     *         ring (Tasdisq), a strip (Tasplan) or the moved rectangle (3D). A point gives a small circle.
     */
    public static Shape zoneShape(final PaintInfo info, final TasplaqVariant v, final double minX,
            final double minY, final double maxX, final double maxY) {
        final Plate plate = v.getPlate();
        final ViewType vt = info.getViewType();
        if (vt.isFrontView()) {
            final double z = plate.getCoordinates().getZ();
            final Point2D a = info.toScreen(plate.toWorld(minX, 0, vt).getX(), level(info, z));
            final Point2D b = info.toScreen(plate.toWorld(maxX, 0, vt).getX(),
                    level(info, z + plate.getMaxThickness()));
            return rectangle(a, b);
        }
        if (plate.getPlateMode().isUsableInTasdisq()) {
            final Point2D c = info.toScreen(0, 0);
            final double outer = Math.abs(info.toScreen(maxX, 0).getX() - c.getX());
            final double inner = Math.abs(info.toScreen(minX, 0).getX() - c.getX());
            if (inner == outer) {
                // une charge ponctuelle est une charge annulaire : un cercle
                final double r = Math.max(outer, 4);
                return new BasicStroke(3f).createStrokedShape(new Ellipse2D.Double(c.getX() - r, c.getY() - r, 2 * r,
                        2 * r));
            }
            final Area ring = new Area(new Ellipse2D.Double(c.getX() - outer, c.getY() - outer, 2 * outer, 2 * outer));
            if (inner > 0 && inner < outer) {
                ring.subtract(new Area(new Ellipse2D.Double(c.getX() - inner, c.getY() - inner, 2 * inner, 2 * inner)));
            }
            return ring;
        }
        if (plate.getPlateMode().isUsableInTasplan()) {
            return rectangle(info.toScreen(plate.toWorld(minX, 0, vt).getX(), 0),
                    info.toScreen(plate.toWorld(maxX, 0, vt).getX(), STRIP_WIDTH));
        }
        if (minX == maxX && minY == maxY) {
            final Point2D p = info.toScreen(plate.toWorld(minX, minY, vt).getX(), plate.toWorld(minX, minY, vt).getY());
            return new Ellipse2D.Double(p.getX() - 4, p.getY() - 4, 8, 8);
        }
        final Path2D path = new Path2D.Double();
        final double[][] corners = {{minX, minY}, {maxX, minY}, {maxX, maxY}, {minX, maxY}};
        for (int i = 0; i < corners.length; i++) {
            final Point2D w = plate.toWorld(corners[i][0], corners[i][1], vt);
            final Point2D s = info.toScreen(w.getX(), w.getY());
            if (i == 0) {
                path.moveTo(s.getX(), s.getY());
            } else {
                path.lineTo(s.getX(), s.getY());
            }
        }
        path.closePath();
        return path;
    }

    private static Shape rectangle(final Point2D a, final Point2D b) {
        return new java.awt.geom.Rectangle2D.Double(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
                Math.max(1, Math.abs(b.getX() - a.getX())), Math.max(1, Math.abs(b.getY() - a.getY())));
    }

    /**
     * @return the world bounds of the whole plate in a top view (null in a front view)
     */
    @Override
    public GraphicalBounds getBounds(final ViewType viewType) {
        if (viewType.isFrontView()) {
            return null;
        }
        final Plate plate = variant.getPlate();
        final double lx = variant.generateAutomaticMesh().getTotalXLength();
        final double ly = variant.generateAutomaticMesh().getTotalYLength();
        if (plate.getPlateMode().isUsableInTasdisq()) {
            return new DefaultGraphicalBounds(-lx, lx, -lx, lx);
        }
        final double w = plate.getPlateMode().isUsableInTasplan() ? STRIP_WIDTH : ly;
        final Point2D o = plate.toWorld(0, 0, viewType);
        final DefaultGraphicalBounds b = new DefaultGraphicalBounds(o.getX(), o.getX(), o.getY(), o.getY());
        for (final double[] c : new double[][] {{lx, 0}, {lx, w}, {0, w}}) {
            final Point2D p = plate.toWorld(c[0], c[1], viewType);
            b.setAsUnionWith(new DefaultGraphicalBounds(p.getX(), p.getX(), p.getY(), p.getY()));
        }
        return b;
    }
}
