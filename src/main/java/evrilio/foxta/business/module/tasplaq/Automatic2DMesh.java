package evrilio.foxta.business.module.tasplaq;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.ZoneValue;

/**
 * The automatic mesh of a Tasplaq plate: the plate is cut, along X and along Y, into segments, each one split into
 * equal elements. The plate size is the total length of the segments of each axis.
 */
public class Automatic2DMesh {

    /**
     * A segment of the mesh: its axis, its length (m) and its element count.
     */
    public static class Segment {
        private boolean alongY;
        private double length;
        private int count;

        public Segment(final boolean alongY, final double length, final int count) {
            this.alongY = alongY;
            this.length = length;
            this.count = count;
        }

        public boolean isAlongY() {
            return alongY;
        }

        public void setAlongY(final boolean b) {
            alongY = b;
        }

        public double getLength() {
            return length;
        }

        public void setLength(final double v) {
            length = v;
        }

        public int getCount() {
            return count;
        }

        public void setCount(final int n) {
            count = n;
        }
    }

    private final List2<Segment> segments = new SmartList<>();

    /**
     * @return the segments (live list)
     */
    public List2<Segment> getSegments() {
        return segments;
    }

    /**
     * @return the element lengths along X (m), in order
     */
    public double[] getXLengths() {
        return lengths(false);
    }

    /**
     * @return the element lengths along Y (m), in order
     */
    public double[] getYLengths() {
        return lengths(true);
    }

    private double[] lengths(final boolean alongY) {
        final List2<Double> list = new SmartList<>();
        for (final Segment s : segments) {
            if (s.alongY == alongY && s.count > 0) {
                for (int i = 0; i < s.count; i++) {
                    list.add(s.length / s.count);
                }
            }
        }
        final double[] r = new double[list.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = list.get(i);
        }
        return r;
    }

    public double getTotalXLength() {
        return total(false);
    }

    public double getTotalYLength() {
        return total(true);
    }

    private double total(final boolean alongY) {
        double t = 0.0;
        for (final Segment s : segments) {
            if (s.alongY == alongY) {
                t += s.length;
            }
        }
        return t;
    }

    /**
     * @return element "maillage" with one child "segment" (axe X/Y, longueur, nombre) per segment
     */
    public SmartElement toXML() {
        final SmartElement e = new DefaultSmartElement("maillage");
        for (final Segment s : segments) {
            final SmartElement c = new DefaultSmartElement("segment");
            c.setAttribute2("axe", s.alongY ? "Y" : "X");
            c.setAttribute2("longueur", s.length);
            c.setAttribute2("nombre", s.count);
            e.addContent2(c);
        }
        return e;
    }

    /**
     * Reads an element written by {@link #toXML()}.
     */
    public static Automatic2DMesh fromXML(final SmartElement e) {
        final Automatic2DMesh m = new Automatic2DMesh();
        for (final SmartElement c : e.getChildren2("segment")) {
            m.segments.add(new Segment("Y".equals(c.getAttributeValue2("axe")), ZoneValue.num(c, "longueur"),
                    (int) ZoneValue.num(c, "nombre")));
        }
        return m;
    }
}
