package evrilio.foxta.business.foxtaobject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.DefaultProducibleSet;
import evrilio.foxta.business.ProducibleSet;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * The Tasplaq plate: position, orientation, calculation mode and the zones laid on it (material zones, loads,
 * disabled zones, unstuck/plasticized node zones), all in plate coordinates. Its size is the one of the mesh.
 */
public class Plate extends AbstractFoxtaObject {

    /**
     * Calculation modes: a 3D rectangular plate (Tasplaq, with or without symmetry), a 2D axisymmetric disc
     * (Tasdisq) or a 2D plane strip (Tasplan).
     */
    public enum PlateMode {
        TASPLAQ_WITHOUT_SYMMETRY, TASPLAQ_WITH_SYMMETRY, TASDISQ, TASPLAN;

        /**
         * @return true for the two 3D modes
         */
        public boolean isUsableInTasplaq() {
            return this == TASPLAQ_WITHOUT_SYMMETRY || this == TASPLAQ_WITH_SYMMETRY;
        }

        public boolean isUsableInTasplaq3D() {
            return isUsableInTasplaq();
        }

        /**
         * @return true for the two 2D modes
         */
        public boolean isUsableInTasplaq2D() {
            return !isUsableInTasplaq();
        }

        public boolean isUsableInTasdisq() {
            return this == TASDISQ;
        }

        public boolean isUsableInTasplan() {
            return this == TASPLAN;
        }

        /**
         * @return whether plate coordinates are shifted by the plate x position in the global views
         */
        public boolean needXTranslation() {
            return this == TASPLAQ_WITHOUT_SYMMETRY || this == TASPLAN;
        }

        @Override
        public String toString() {
            return evrilio.common.Resource.getLabel("mode_plaque_" + name().toLowerCase());
        }
    }

    private Point3D coordinates = new Point3D(0, 0, 0);
    private double orientation;
    private PlateMode plateMode = PlateMode.TASPLAQ_WITHOUT_SYMMETRY;
    private boolean decollementPlastificationManuel;
    private final List2<ZoneValue> zonesMateriau = new SmartList<>();
    private final ObservableList<ZoneValue> chargesNoeuds = FXCollections.observableArrayList();
    private final List2<ZoneValue> chargesReparties = new SmartList<>();
    private final List2<ZoneValue> zonesDesactivees = new SmartList<>();
    private final List2<ZoneValue> zonesNoeuds = new SmartList<>();
    private final List2<ProducibleSet> producibleSets = new SmartList<>();

    public Plate() {
        super("Plaque");
    }

    public Point3D getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(final Point3D p) {
        coordinates = p;
    }

    /**
     * @return the orientation of the plate x axis (degrees, counterclockwise)
     */
    public double getOrientation() {
        return orientation;
    }

    public void setOrientation(final double v) {
        orientation = v;
    }

    public PlateMode getPlateMode() {
        return plateMode;
    }

    public void setPlateMode(final PlateMode mode) {
        plateMode = mode;
    }

    /**
     * @return whether the unstuck and plasticized nodes are given by hand (the node zones)
     */
    public boolean isDecollementPlastificationManuel() {
        return decollementPlastificationManuel;
    }

    public void setDecollementPlastificationManuel(final boolean b) {
        decollementPlastificationManuel = b;
    }

    /**
     * @return the material zones (thickness, modulus, Poisson ratio), live list
     */
    public List2<ZoneValue> getZonesMateriau() {
        return zonesMateriau;
    }

    /**
     * @return the distributed loads, live list
     */
    public List2<ZoneValue> getChargesReparties() {
        return chargesReparties;
    }

    public int getNbChargesReparties() {
        return chargesReparties.size();
    }

    public ZoneValue getChargementsRepartis(final int i) {
        return chargesReparties.get(i);
    }

    /**
     * @return the concentrated (nodal) loads, live list (observable: their table follows the loads a wizard writes)
     */
    public ObservableList<ZoneValue> getChargesNoeuds() {
        return chargesNoeuds;
    }

    public int getNbChargesNoeuds() {
        return chargesNoeuds.size();
    }

    public ZoneValue getChargesNoeuds(final int i) {
        return chargesNoeuds.get(i);
    }

    public void addChargeAuxNoeuds(final ZoneValue z) {
        chargesNoeuds.add(z);
    }

    public void addChargeAuxNoeudsAtIndex(final ZoneValue z, final int index) {
        chargesNoeuds.add(Math.max(0, Math.min(index, chargesNoeuds.size())), z);
    }

    public void removeChargeAuxNoeuds(final int i) {
        chargesNoeuds.remove(i);
    }

    /**
     * @return the disabled zones, live list
     */
    public List2<ZoneValue> getZonesDesactivees() {
        return zonesDesactivees;
    }

    /**
     * @return the node zones (flags DECOLLEMENT_NOEUD, PLASTIFICATION_NOEUD), live list
     */
    public List2<ZoneValue> getZonesNoeuds() {
        return zonesNoeuds;
    }

    public void addProducibleSet(final ProducibleSet set) {
        producibleSets.add(set);
    }

    /**
     * @return the set with this serial, or null
     */
    public ProducibleSet getProducibleSet(final long serial) {
        for (final ProducibleSet set : producibleSets) {
            if (set.getSerial() == serial) {
                return set;
            }
        }
        return null;
    }

    public int getIndexOfProducibleSet(final ProducibleSet set) {
        return producibleSets.indexOf(set);
    }

    public void replaceProducibleSetBy(final ProducibleSet oldSet, final ProducibleSet newSet) {
        final int i = producibleSets.indexOf(oldSet);
        if (i < 0) {
            producibleSets.add(newSet);
        } else {
            producibleSets.set(i, newSet);
        }
    }

    /**
     * @return the greatest material thickness (1 m when there is none)
     */
    public double getMaxThickness() {
        double e = 0.0;
        for (final ZoneValue z : zonesMateriau) {
            e = Math.max(e, z.get(ZoneValue.ValueType.EPAISSEUR_ZONE));
        }
        return e == 0.0 ? 1.0 : e;
    }

    /**
     * @return element "plaque" (x, y, z, orientation, mode, decollementManuel) with children "zoneMateriau",
     *         "chargeNoeud", "chargeRepartie", "zoneDesactivee", "zoneNoeuds" ({@link ZoneValue#toXML}) and
     *         "groupe" ({@link DefaultProducibleSet#toXML})
     */
    public SmartElement toXML() {
        final SmartElement e = new DefaultSmartElement("plaque");
        e.setAttribute2("x", coordinates.getX());
        e.setAttribute2("y", coordinates.getY());
        e.setAttribute2("z", coordinates.getZ());
        e.setAttribute2("orientation", orientation);
        e.setAttribute2("mode", plateMode.name());
        e.setAttribute2("decollementManuel", decollementPlastificationManuel);
        save(e, "zoneMateriau", zonesMateriau);
        save(e, "chargeNoeud", chargesNoeuds);
        save(e, "chargeRepartie", chargesReparties);
        save(e, "zoneDesactivee", zonesDesactivees);
        save(e, "zoneNoeuds", zonesNoeuds);
        for (final ProducibleSet set : producibleSets) {
            e.addContent2(new DefaultProducibleSet(set.getSerial(), set.getDataBank()).toXML("groupe"));
        }
        return e;
    }

    /**
     * Reads an element written by {@link #toXML()}.
     */
    public static Plate fromXML(final SmartElement e) {
        final Plate p = new Plate();
        p.coordinates = new Point3D(ZoneValue.num(e, "x"), ZoneValue.num(e, "y"), ZoneValue.num(e, "z"));
        p.orientation = ZoneValue.num(e, "orientation");
        p.plateMode = PlateMode.valueOf(e.getAttributeValue2("mode", PlateMode.TASPLAQ_WITHOUT_SYMMETRY.name()));
        p.decollementPlastificationManuel = Boolean.parseBoolean(e.getAttributeValue2("decollementManuel"));
        load(e, "zoneMateriau", p.zonesMateriau);
        load(e, "chargeNoeud", p.chargesNoeuds);
        load(e, "chargeRepartie", p.chargesReparties);
        load(e, "zoneDesactivee", p.zonesDesactivees);
        load(e, "zoneNoeuds", p.zonesNoeuds);
        for (final SmartElement g : e.getChildren2("groupe")) {
            p.producibleSets.add(DefaultProducibleSet.fromXML(g));
        }
        return p;
    }

    private static void save(final SmartElement e, final String name, final List<ZoneValue> list) {
        for (final ZoneValue z : list) {
            e.addContent2(z.toXML(name));
        }
    }

    private static void load(final SmartElement e, final String name, final List<ZoneValue> list) {
        for (final SmartElement c : e.getChildren2(name)) {
            list.add(ZoneValue.fromXML(c));
        }
    }

    /**
     * Converts plate coordinates to world coordinates of a top view: local views keep them; otherwise the plate is
     * rotated and moved (3D without symmetry) or moved along x (Tasplan).
     */
    public Point2D toWorld(final double lx, final double ly, final ViewType viewType) {
        if (viewType.isLocal()) {
            return new Point2D.Double(lx, ly);
        }
        if (plateMode == PlateMode.TASPLAQ_WITHOUT_SYMMETRY) {
            final double a = Math.toRadians(orientation);
            return new Point2D.Double(coordinates.getX() + lx * Math.cos(a) - ly * Math.sin(a),
                    coordinates.getY() + lx * Math.sin(a) + ly * Math.cos(a));
        }
        return new Point2D.Double(lx + (plateMode.needXTranslation() ? coordinates.getX() : 0), ly);
    }

    /**
     * Draws the plate outline (its material zones are drawn by the plate zone).
     */
    @Override
    public void paint(final Graphics2D g, final O3DReference ref, final PaintInfo info) {
        if (!(info.getCurrentVariant() instanceof TasplaqVariant)) {
            return;
        }
        final TasplaqVariant v = (TasplaqVariant) info.getCurrentVariant();
        g.setColor(Color.DARK_GRAY);
        g.setStroke(new BasicStroke(2f));
        g.draw(AbstractPlateZone.zoneShape(info, v, 0, 0, v.generateAutomaticMesh().getTotalXLength(),
                v.generateAutomaticMesh().getTotalYLength()));
    }
}
