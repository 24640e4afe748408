/*
 * Holds the whole input of one Tasplaq calculation: the title, the plate with its zones, the
 * layered soil, the automatic mesh, the lineic and external loads and two option flags. It carries
 * that input between three forms: the "tasplaq" XML element written by saveData and read by
 * loadData, the plain-text kernel input written by writeKernelInput, and the data panels added for
 * the input window. copy goes through the XML form, so a field left out of saveData is lost on
 * copy. loadData replaces the plate, terrain and mesh objects but clears and refills the three
 * load lists in place, so references to the lists stay valid while earlier references to the
 * plate, terrain or mesh go stale.
 */
package evrilio.foxta.business.module.tasplaq;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;
import evrilio.foxta.business.foxtaobject.ExternalLoadsGroup;
import evrilio.foxta.business.foxtaobject.LineicLoad;
import evrilio.foxta.business.foxtaobject.LineicLoadsGroup;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.foxtaobject.Point3D;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.foxtaobject.ZoneValuesZone;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.datapanel.TasplaqConcentratedLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqDisablingDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqDistributedLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqLineicLoadDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqMeshDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqParametersDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqPlateDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqSoilDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqUnstuckAndPlasticizedNodeDataPanel;

/**
 * A Tasplaq variant: a plate on a layered soil, its mesh, its loads and the calculation options.
 */
public class TasplaqVariant extends Variant<TasplaqVariant> {

    /**
     * Kept non-null: the setter maps null to an empty string, and loadData passes an empty default
     * when the attribute is absent.
     */
    private String calculationTitle = "";
    private Plate plate = new Plate();
    private Terrain terrain = new Terrain();
    private Automatic2DMesh mesh = new Automatic2DMesh();
    /**
     * externalLoadsEnabled only gates the EXTERIEURE records of the kernel input, because saveData
     * writes the external loads whatever its value.
     */
    private boolean externalLoadsEnabled;
    /**
     * Decides whether the node panel stays in the input window and, together with the plate's
     * manual mode, whether NOEUDS records are written.
     */
    private boolean avancesActive;
    /**
     * These lists are final: loadData clears and refills them instead of replacing them, so the
     * live lists returned by the getters keep reflecting the variant.
     */
    private final List2<SoilDistributedLoad> externalLoads = new SmartList<>();
    private final List2<LineicLoad> horizontalLineicLoads = new SmartList<>();
    private final List2<LineicLoad> verticalLineicLoads = new SmartList<>();

    /**
     * Display views over the plate's zone lists, each given a label, this variant, the Plate
     * accessor of its list and a color. They are built once and are not rebuilt when loadData
     * swaps in a new plate.
     */
    private final ZoneValuesZone plateZone = new ZoneValuesZone(Resource.getLabel("objet_zones_materiau"), this,
            Plate::getZonesMateriau, new Color(150, 150, 150), null);
    private final ZoneValuesZone distributedLoadZone = new ZoneValuesZone(Resource.getLabel("objet_charges_reparties"),
            this, Plate::getChargesReparties, new Color(0, 90, 200), null);
    private final ZoneValuesZone concentratedLoadZone = new ZoneValuesZone(Resource
            .getLabel("objet_charges_ponctuelles"), this, Plate::getChargesNoeuds, new Color(200, 0, 0), null);
    private final ZoneValuesZone disablingZone = new ZoneValuesZone(Resource.getLabel("objet_zones_desactivees"), this,
            Plate::getZonesDesactivees, Color.BLACK, null);
    /**
     * Unstuck and plasticized nodes share the plate's node zones and differ only by the value type
     * passed last, which the other four views leave null.
     */
    private final ZoneValuesZone unstuckNodeZone = new ZoneValuesZone(Resource.getLabel("objet_noeuds_decolles"), this,
            Plate::getZonesNoeuds, Color.ORANGE, ValueType.DECOLLEMENT_NOEUD);
    private final ZoneValuesZone plasticizedNodeZone = new ZoneValuesZone(Resource
            .getLabel("objet_noeuds_plastifies"), this, Plate::getZonesNoeuds, new Color(140, 0, 140),
            ValueType.PLASTIFICATION_NOEUD);
    /**
     * The boolean argument is true for the horizontal group and false for the vertical one.
     */
    private final LineicLoadsGroup horizontalLineicLoadsGroup = new LineicLoadsGroup(Resource
            .getLabel("objet_charges_lineiques_horizontales"), this, true);
    private final LineicLoadsGroup verticalLineicLoadsGroup = new LineicLoadsGroup(Resource
            .getLabel("objet_charges_lineiques_verticales"), this, false);
    private final ExternalLoadsGroup externalLoadsGroup = new ExternalLoadsGroup(Resource
            .getLabel("objet_chargements_exterieurs"), this);

    /**
     * A new variant: a 10 m x 10 m plate, 0.5 m thick, on a 10 m soil layer, without loads.
     */
    TasplaqVariant(final Tasplaq module) {
        super(module);
        // The X and Y segments each cover 10 m in 10 elements, so getXLengths and getYLengths each
        // give ten 1.0 m elements and both totals are 10 m, matching the 0 to 10 bounds of the
        // single material zone.
        mesh.getSegments().add(new Automatic2DMesh.Segment(false, 10.0, 10));
        mesh.getSegments().add(new Automatic2DMesh.Segment(true, 10.0, 10));
        // Thickness 0.5, modulus 30000 and Poisson ratio 0.2 are written in that order on the ZONE
        // record of the kernel input.
        plate.getZonesMateriau().add(new ZoneValue(0, 0, 10, 10).set(ValueType.EPAISSEUR_ZONE, 0.5).set(
                ValueType.MODULE_ZONE, 30000).set(ValueType.POISSON_ZONE, 0.2));
        terrain.getSoilLayers().add(new Terrain.SoilLayer(10.0, 20.0, 0.33));
    }

    @Override
    public InputPanel.VariantPanelPreparator getVariantPanelPreparator() {
        // The panels are built when the returned preparator runs, so they see avancesActive at
        // that moment, not when getVariantPanelPreparator was called.
        return variantPanel -> {
            variantPanel.addDataPanel(new TasplaqParametersDataPanel(this), Resource.getLabel("onglet_parametres"));
            variantPanel.addDataPanel(new TasplaqSoilDataPanel(this), Resource.getLabel("onglet_sol"));
            variantPanel.addDataPanel(new TasplaqPlateDataPanel(this), Resource.getLabel("onglet_plaque"));
            variantPanel.addDataPanel(new TasplaqDisablingDataPanel(this), Resource.getLabel("onglet_desactivation"));
            variantPanel.addDataPanel(new TasplaqDistributedLoadDataPanel(this), Resource
                    .getLabel("onglet_charges_reparties"));
            variantPanel.addDataPanel(new TasplaqLineicLoadDataPanel(this), Resource
                    .getLabel("onglet_charges_lineiques"));
            variantPanel.addDataPanel(new TasplaqConcentratedLoadDataPanel(this), Resource
                    .getLabel("onglet_charges_ponctuelles"));
            variantPanel.addDataPanel(new TasplaqUnstuckAndPlasticizedNodeDataPanel(this), Resource
                    .getLabel("onglet_noeuds"));
            variantPanel.addDataPanel(new TasplaqMeshDataPanel(this), Resource.getLabel("onglet_maillage"));
            // The node panel is always added and then removed by its INDEX and ID when the
            // advanced options are off, so the order of the additions above must stay in step with
            // that INDEX constant.
            if (!avancesActive) {
                variantPanel.deleteDataPanelAt(TasplaqUnstuckAndPlasticizedNodeDataPanel.INDEX,
                        TasplaqUnstuckAndPlasticizedNodeDataPanel.ID);
            }
        };
    }

    @Override
    public ResultManager getResultManager() {
        // A new manager is created on every call, listing the six RES files of
        // TasplaqResultManager.
        return new TasplaqResultManager(this);
    }

    @Override
    public TasplaqVariant copy() {
        // The copy starts from the constructor defaults and is then filled from this variant's XML
        // form, so only what survives the XML round trip reaches it.
        final TasplaqVariant v = new TasplaqVariant((Tasplaq) getEnclosingModule());
        v.fromXML(toXML());
        return v;
    }

    /**
     * Writes element "tasplaq" (titre, chargementsExterieurs, avances) holding {@link Plate#toXML()},
     * {@link Terrain#toXML()}, {@link Automatic2DMesh#toXML()} and the children "chargeLineiqueH", "chargeLineiqueV"
     * (debut, position, charge, raideur) and "chargementExterieur" (x, y, z, longueurX, longueurY, pression).
     */
    @Override
    protected void saveData(final SmartElement e) {
        // All state sits under one "tasplaq" child of the given element, which is the child that
        // loadData looks up.
        final SmartElement t = new DefaultSmartElement("tasplaq");
        t.setAttribute2("titre", calculationTitle);
        // Both flags are written as booleans and read back with Boolean.parseBoolean, which yields
        // false for a missing attribute or for anything but "true" (case ignored).
        t.setAttribute2("chargementsExterieurs", externalLoadsEnabled);
        t.setAttribute2("avances", avancesActive);
        t.addContent2(plate.toXML());
        t.addContent2(terrain.toXML());
        t.addContent2(mesh.toXML());
        // Horizontal and vertical lineic loads share one record layout and are told apart only by
        // the element name.
        saveLineic(t, "chargeLineiqueH", horizontalLineicLoads);
        saveLineic(t, "chargeLineiqueV", verticalLineicLoads);
        // Every external load is saved even when externalLoadsEnabled is false, so switching the
        // option back on restores them.
        for (final SoilDistributedLoad l : externalLoads) {
            final SmartElement c = new DefaultSmartElement("chargementExterieur");
            c.setAttribute2("x", l.getCoordinates().getX());
            c.setAttribute2("y", l.getCoordinates().getY());
            c.setAttribute2("z", l.getCoordinates().getZ());
            c.setAttribute2("longueurX", l.getXLength());
            c.setAttribute2("longueurY", l.getYLength());
            c.setAttribute2("pression", l.getPressure());
            t.addContent2(c);
        }
        e.addContent2(t);
    }

    /**
     * Writes one child per load, in list order, with the attribute names that loadLineic reads
     * back.
     */
    private static void saveLineic(final SmartElement t, final String name, final List2<LineicLoad> loads) {
        for (final LineicLoad l : loads) {
            final SmartElement c = new DefaultSmartElement(name);
            c.setAttribute2("debut", l.getPerpendicularBeginPosition());
            c.setAttribute2("position", l.getParallelPosition());
            c.setAttribute2("charge", l.getLineicLoad());
            c.setAttribute2("raideur", l.getLineicStiffness());
            t.addContent2(c);
        }
    }

    @Override
    protected void loadData(final SmartElement e) {
        final SmartElement t = e.getChild2("tasplaq");
        calculationTitle = t.getAttributeValue2("titre", "");
        externalLoadsEnabled = Boolean.parseBoolean(t.getAttributeValue2("chargementsExterieurs"));
        avancesActive = Boolean.parseBoolean(t.getAttributeValue2("avances"));
        // New plate, terrain and mesh objects replace the current ones, so callers still holding
        // objects from getPlate, getTerrain or generateAutomaticMesh keep the former ones.
        plate = Plate.fromXML(t.getChild2("plaque"));
        terrain = Terrain.fromXML(t.getChild2("terrain"));
        mesh = Automatic2DMesh.fromXML(t.getChild2("maillage"));
        // Each load list is cleared first, so loading twice does not duplicate loads, and an
        // element with no matching children leaves the list empty.
        loadLineic(t, "chargeLineiqueH", horizontalLineicLoads);
        loadLineic(t, "chargeLineiqueV", verticalLineicLoads);
        // The external loads are cleared for the same reason before the saved records are added
        // back in document order.
        externalLoads.clear();
        for (final SmartElement c : t.getChildren2("chargementExterieur")) {
            externalLoads.add(new SoilDistributedLoad(new Point3D(ZoneValue.num(c, "x"), ZoneValue.num(c, "y"),
                    ZoneValue.num(c, "z")), ZoneValue.num(c, "longueurX"), ZoneValue.num(c, "longueurY"), ZoneValue
                    .num(c, "pression")));
        }
    }

    private static void loadLineic(final SmartElement t, final String name, final List2<LineicLoad> loads) {
        loads.clear();
        for (final SmartElement c : t.getChildren2(name)) {
            loads.add(new LineicLoad(ZoneValue.num(c, "debut"), ZoneValue.num(c, "position"), ZoneValue.num(c,
                    "charge"), ZoneValue.num(c, "raideur")));
        }
    }

    /**
     * Writes the input file of the Tasplaq kernel: plain text, one record per line, a keyword then values separated
     * by spaces (numbers with a dot as decimal separator), lengths in m, forces in kN, pressures in kPa, moduli in MPa:
     * <pre>
     * TASPLAQ 1
     * TITRE &lt;title, rest of the line&gt;
     * MODE TASPLAQ_WITHOUT_SYMMETRY | TASPLAQ_WITH_SYMMETRY | TASDISQ | TASPLAN
     * PLAQUE x y z orientation(degrees)
     * MAILLAGE_X n l1 ... ln        element lengths along X
     * MAILLAGE_Y n l1 ... ln        element lengths along Y (n = 0 in 2D modes)
     * SOL referenceLevel nbLayers
     * COUCHE thickness modulus poisson                  one per soil layer, top to bottom
     * ZONE xMin yMin xMax yMax thickness modulus poisson one per material zone
     * REPARTIE xMin yMin xMax yMax pressure             one per distributed load
     * PONCTUELLE x y effort mx my stiffness cx cy       one per concentrated load (3D values, or in 2D modes
     *                                                   x 0 effort m 0 stiffness c 0)
     * LINEIQUE_H begin position load stiffness          one per horizontal lineic load (3D modes)
     * LINEIQUE_V begin position load stiffness          one per vertical lineic load (3D modes)
     * DESACTIVEE xMin yMin xMax yMax                    one per disabled zone
     * NOEUDS xMin yMin xMax yMax unstuck(0/1) plasticized(0/1)  one per node zone (manual mode with "avances" only)
     * EXTERIEURE x y z xLength yLength pressure         one per external load (when enabled)
     * FIN
     * </pre>
     */
    @Override
    public void writeKernelInput(final File f) throws IOException {
        // The file is created or truncated and written in UTF-8; closing the writer at the end of
        // the try block flushes the records.
        try (PrintWriter w = new PrintWriter(f, StandardCharsets.UTF_8)) {
            w.println("TASPLAQ 1");
            // The title is written verbatim after the keyword, so an empty title gives the line
            // "TITRE " with a trailing space.
            w.println("TITRE " + calculationTitle);
            // The mode is written as its enum constant name.
            w.println("MODE " + plate.getPlateMode().name());
            w.println(line("PLAQUE", plate.getCoordinates().getX(), plate.getCoordinates().getY(), plate
                    .getCoordinates().getZ(), plate.getOrientation()));
            // is3D decides, for the rest of the file, the Y mesh, the form of each PONCTUELLE
            // record and whether lineic loads are written at all.
            final boolean is3D = plate.getPlateMode().isUsableInTasplaq3D();
            // With the default mesh this prints "MAILLAGE_X 10" followed by ten values of "1.0".
            w.println(lengths("MAILLAGE_X", mesh.getXLengths()));
            // In 2D modes the empty array makes the record "MAILLAGE_Y 0" with no lengths.
            w.println(lengths("MAILLAGE_Y", is3D ? mesh.getYLengths() : new double[0]));
            // The layer count goes through the double varargs of line, so one layer is printed as
            // "1.0", unlike the integer counts of the MAILLAGE records.
            w.println(line("SOL", terrain.getReferenceCotation(), terrain.getSoilLayers().size()));
            for (final Terrain.SoilLayer l : terrain.getSoilLayers()) {
                w.println(line("COUCHE", l.getThickness(), l.getModulus(), l.getPoisson()));
            }
            // One ZONE per material zone in list order: bounds, then thickness, modulus and
            // Poisson ratio.
            for (final ZoneValue z : plate.getZonesMateriau()) {
                w.println(line("ZONE", z.getMinX(), z.getMinY(), z.getMaxX(), z.getMaxY(), z
                        .get(ValueType.EPAISSEUR_ZONE), z.get(ValueType.MODULE_ZONE), z.get(ValueType.POISSON_ZONE)));
            }
            for (final ZoneValue z : plate.getChargesReparties()) {
                w.println(line("REPARTIE", z.getMinX(), z.getMinY(), z.getMaxX(), z.getMaxY(), z
                        .get(ValueType.PRESSION_REPARTIE)));
            }
            // A concentrated load is placed at the minimum corner of its zone; in 2D modes the 2D
            // value types fill the effort, moment, stiffness and c slots, while y, the second
            // moment and cy are written as 0.
            for (final ZoneValue z : plate.getChargesNoeuds()) {
                w.println(is3D ? line("PONCTUELLE", z.getMinX(), z.getMinY(), z.get(ValueType.EFFORT_NOEUD), z
                        .get(ValueType.MX_NOEUD), z.get(ValueType.MY_NOEUD), z.get(ValueType.RAIDEUR_NOEUD), z
                        .get(ValueType.CX_NOEUD), z.get(ValueType.CY_NOEUD)) : line("PONCTUELLE", z.getMinX(), 0, z
                        .get(ValueType.EFFORT_2D_NOEUD), z.get(ValueType.M_2D_NOEUD), 0, z
                        .get(ValueType.RAIDEUR_2D_NOEUD), z.get(ValueType.C_2D_NOEUD), 0));
            }
            // Lineic loads are left out of the input in 2D modes, though they stay in the variant
            // and in its XML.
            if (is3D) {
                writeLineic(w, "LINEIQUE_H", horizontalLineicLoads);
                writeLineic(w, "LINEIQUE_V", verticalLineicLoads);
            }
            for (final ZoneValue z : plate.getZonesDesactivees()) {
                w.println(line("DESACTIVEE", z.getMinX(), z.getMinY(), z.getMaxX(), z.getMaxY()));
            }
            // Node zones are written only when the advanced options are on and the plate is in
            // manual unsticking and plasticization mode; otherwise the kernel gets no NOEUDS
            // records.
            if (avancesActive && plate.isDecollementPlastificationManuel()) {
                for (final ZoneValue z : plate.getZonesNoeuds()) {
                    w.println(line("NOEUDS", z.getMinX(), z.getMinY(), z.getMaxX(), z.getMaxY(), z
                            .get(ValueType.DECOLLEMENT_NOEUD), z.get(ValueType.PLASTIFICATION_NOEUD)));
                }
            }
            if (externalLoadsEnabled) {
                for (final SoilDistributedLoad l : externalLoads) {
                    w.println(line("EXTERIEURE", l.getCoordinates().getX(), l.getCoordinates().getY(), l
                            .getCoordinates().getZ(), l.getXLength(), l.getYLength(), l.getPressure()));
                }
            }
            // FIN ends the record list after all optional records.
            w.println("FIN");
        }
    }

    private static void writeLineic(final PrintWriter w, final String keyword, final List2<LineicLoad> loads) {
        for (final LineicLoad l : loads) {
            w.println(line(keyword, l.getPerpendicularBeginPosition(), l.getParallelPosition(), l.getLineicLoad(), l
                    .getLineicStiffness()));
        }
    }

    /**
     * Each value is appended through StringBuilder.append(double), which uses Double.toString. The
     * decimal separator is therefore a dot whatever the locale, whole numbers keep ".0" (30000
     * gives "30000.0"), and magnitudes from 10^7 up or below 10^-3 use exponent form such as
     * "1.0E7".
     */
    private static String line(final String keyword, final double... values) {
        final StringBuilder b = new StringBuilder(keyword);
        for (final double v : values) {
            b.append(' ').append(v);
        }
        return b.toString();
    }

    /**
     * Puts the element count as an integer before the values; for example, lengths 2.0, 3.0 and
     * 5.0 give "MAILLAGE_X 3 2.0 3.0 5.0".
     */
    private static String lengths(final String keyword, final double[] values) {
        return line(keyword + " " + values.length, values);
    }

    @Override
    public String getCalculationTitle() {
        return calculationTitle;
    }

    public void setCalculationTitle(final String title) {
        // Null becomes an empty string, so neither saveData nor the TITRE line ever receives null.
        calculationTitle = title == null ? "" : title;
    }

    public Plate getPlate() {
        return plate;
    }

    public Terrain getTerrain() {
        return terrain;
    }

    /**
     * @return the automatic mesh (its settings are edited in place)
     */
    public Automatic2DMesh generateAutomaticMesh() {
        // Nothing is generated here: the stored mesh is returned to be edited in place, and
        // loadData replaces it with a new object.
        return mesh;
    }

    public boolean isExternalLoadsEnabled() {
        return externalLoadsEnabled;
    }

    public void setExternalLoadsEnabled(final boolean b) {
        externalLoadsEnabled = b;
    }

    /**
     * @return whether the advanced options (unstuck and plasticized nodes) are active
     */
    public boolean isAvancesActive() {
        return avancesActive;
    }

    public void setAvancesActive(final boolean b) {
        avancesActive = b;
    }

    /**
     * @return the external loads (live list)
     */
    public List2<SoilDistributedLoad> getExternalLoads() {
        return externalLoads;
    }

    /**
     * The counts and indexed getters read the same lists that the live-list getters return.
     */
    public int getExternalLoadCount() {
        return externalLoads.size();
    }

    public SoilDistributedLoad getExternalLoad(final int i) {
        return externalLoads.get(i);
    }

    /**
     * @return the horizontal lineic loads (live list)
     */
    public List2<LineicLoad> getHorizontalLineicLoads() {
        return horizontalLineicLoads;
    }

    public int getHorizontalLineicLoadsCount() {
        return horizontalLineicLoads.size();
    }

    public LineicLoad getHorizontalLineicLoad(final int i) {
        return horizontalLineicLoads.get(i);
    }

    /**
     * @return the vertical lineic loads (live list)
     */
    public List2<LineicLoad> getVerticalLineicLoads() {
        return verticalLineicLoads;
    }

    public int getVerticalLineicLoadsCount() {
        return verticalLineicLoads.size();
    }

    public LineicLoad getVerticalLineicLoad(final int i) {
        return verticalLineicLoads.get(i);
    }

    public ZoneValuesZone getPlateZone() {
        return plateZone;
    }

    public ZoneValuesZone getDistributedLoadZone() {
        return distributedLoadZone;
    }

    public ZoneValuesZone getConcentratedLoadZone() {
        return concentratedLoadZone;
    }

    public ZoneValuesZone getDisablingZone() {
        return disablingZone;
    }

    public ZoneValuesZone getUnstuckNodeZone() {
        return unstuckNodeZone;
    }

    public ZoneValuesZone getPlasticizedNodeZone() {
        return plasticizedNodeZone;
    }

    public LineicLoadsGroup getHorizontalLineicLoadsGroup() {
        return horizontalLineicLoadsGroup;
    }

    public LineicLoadsGroup getVerticalLineicLoadsGroup() {
        return verticalLineicLoadsGroup;
    }

    public ExternalLoadsGroup getExternalLoadsGroup() {
        return externalLoadsGroup;
    }
}
