package evrilio.foxta.business;

import java.util.EnumMap;
import java.util.Map;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;

/**
 * A rectangular zone of a plate (in plate coordinates, metres) carrying typed values: a material zone, a distributed
 * or concentrated load (a point: min = max), a disabled zone or a node zone. A zone produced by a wizard carries the
 * serial of its {@link ProducibleSet} (0 otherwise).
 */
public class ZoneValue {

    /**
     * The kinds of values a zone carries.
     */
    public enum ValueType {
        /** Material zone: thickness (m), Young modulus (MPa), Poisson ratio. */
        EPAISSEUR_ZONE, MODULE_ZONE, POISSON_ZONE,
        /** Distributed load (kPa). */
        PRESSION_REPARTIE,
        /** 3D concentrated load: effort (kN), moments (kN.m), stiffness (kN/m), imposed settlement and rotations. */
        EFFORT_NOEUD, MX_NOEUD, MY_NOEUD, RAIDEUR_NOEUD, CX_NOEUD, CY_NOEUD,
        /** 2D concentrated load: effort, moment, stiffness, imposed displacement. */
        EFFORT_2D_NOEUD, M_2D_NOEUD, RAIDEUR_2D_NOEUD, C_2D_NOEUD,
        /** Node zone flags (1 = yes): unstuck nodes, plasticized nodes. */
        DECOLLEMENT_NOEUD, PLASTIFICATION_NOEUD
    }

    private double minX;
    private double minY;
    private double maxX;
    private double maxY;
    private long producibleSetSerial;
    private final Map<ValueType, Double> values = new EnumMap<>(ValueType.class);

    public ZoneValue(final double minX, final double minY, final double maxX, final double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /**
     * @return the value of this type (0 when not set)
     */
    public double get(final ValueType type) {
        final Double v = values.get(type);
        return v == null ? 0.0 : v;
    }

    /**
     * @param index the component index; a zone value stores a single component per type, returned for any index
     * @return the value of this type (0 when not set)
     */
    public double get(final ValueType type, final int index) {
        return get(type);
    }

    /**
     * Sets a value; chainable.
     */
    public ZoneValue set(final ValueType type, final double value) {
        values.put(type, value);
        return this;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMinX(final double v) {
        minX = v;
    }

    public void setMinY(final double v) {
        minY = v;
    }

    public void setMaxX(final double v) {
        maxX = v;
    }

    public void setMaxY(final double v) {
        maxY = v;
    }

    public long getProducibleSetSerial() {
        return producibleSetSerial;
    }

    public void setProducibleSetSerial(final long serial) {
        producibleSetSerial = serial;
    }

    public ZoneValue copy() {
        final ZoneValue z = new ZoneValue(minX, minY, maxX, maxY);
        z.values.putAll(values);
        z.producibleSetSerial = producibleSetSerial;
        return z;
    }

    /**
     * @return an element {@code name} with the extent as attributes xMin, yMin, xMax, yMax, the serial as "serie"
     *         (when not 0) and one attribute per set value, named after its {@link ValueType}
     */
    public SmartElement toXML(final String name) {
        final SmartElement e = new DefaultSmartElement(name);
        e.setAttribute2("xMin", minX);
        e.setAttribute2("yMin", minY);
        e.setAttribute2("xMax", maxX);
        e.setAttribute2("yMax", maxY);
        if (producibleSetSerial != 0) {
            e.setAttribute2("serie", producibleSetSerial);
        }
        for (final Map.Entry<ValueType, Double> v : values.entrySet()) {
            e.setAttribute2(v.getKey().name(), v.getValue());
        }
        return e;
    }

    /**
     * Reads an element written by {@link #toXML(String)}.
     */
    public static ZoneValue fromXML(final SmartElement e) {
        final ZoneValue z = new ZoneValue(num(e, "xMin"), num(e, "yMin"), num(e, "xMax"), num(e, "yMax"));
        z.producibleSetSerial = Long.parseLong(e.getAttributeValue2("serie", "0"));
        for (final ValueType type : ValueType.values()) {
            if (e.getAttributeValue2(type.name()) != null) {
                z.set(type, num(e, type.name()));
            }
        }
        return z;
    }

    /**
     * @return the attribute as a double, 0 when absent
     */
    public static double num(final SmartElement e, final String attribute) {
        return Double.parseDouble(e.getAttributeValue2(attribute, "0"));
    }
}
