package evrilio.foxta.business.module.groupie;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import evrilio.common.Resource;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.Family;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.foxtaobject.PilesGroup;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.datapanel.GroupieInitialStateDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePileDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePlusAdvancedFamilyDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePlusAdvancedPileDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePlusPileDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePlusSoilDataPanel;
import evrilio.foxta.gui.datapanel.GroupiePlusSoilDeformingDataPanel;
import evrilio.foxta.gui.datapanel.GroupieSockLoadDataPanel;
import evrilio.foxta.gui.datapanel.GroupieStiffnessDataPanel;

/**
 * A Groupie variant: the piles, the cap ("sock") load cases and the Groupie+ data (soil layers of the terrain,
 * lateral soil displacement profile g(z), imposed vertical settlement profile, per-family parameters).
 * The piles list is observable: every table showing piles follows it.
 */
public class GroupieVariant extends Variant<GroupieVariant> {
  /** Values of a cap load case (kN, kN.m). */
  public static final String[] LOAD_KEYS = { "fx", "fy", "fz", "mx", "my", "mz" };
  /** Values of a point of the lateral soil displacement profile: level (m), g along X and along Y (m). */
  public static final String[] GZ_KEYS = { "z", "gx", "gy" };
  /** Values of a point of the imposed settlement profile: level (m), settlement (m), vertical stress (kPa). */
  public static final String[] SETTLEMENT_KEYS = { "z", "tassement", "contrainte" };
  /** Per-family values: lateral and axial group reduction coefficients. */
  public static final String[] FAMILY_KEYS = { "coefLateral", "coefAxial" };

  private final ObservableList<Pile> piles = FXCollections.observableArrayList();
  private final List<double[]> loadCases = new ArrayList<>();
  private final List<double[]> soilDisplacements = new ArrayList<>();
  private final List<double[]> imposedSettlements = new ArrayList<>();
  private final List<double[]> familyValues = new ArrayList<>();
  private final Terrain terrain = new Terrain();
  private final PilesGroup pilesGroup = new PilesGroup(piles);
  private final GroupieResultManager resultManager = new GroupieResultManager(this);

  GroupieVariant(Module<GroupieVariant> module) {
    super(module);
    for (int f = 1; f < Family.values().length; f++)
      familyValues.add(new double[] { 1, 1 });
  }

  public int getPileCount() {
    return piles.size();
  }

  public Pile getPile(int index) {
    return piles.get(index);
  }

  /** @return the live (observable) list of piles */
  public ObservableList<Pile> getPiles() {
    return piles;
  }

  /** @return the cap load cases, rows of {@link #LOAD_KEYS} */
  public List<double[]> getLoadCases() {
    return loadCases;
  }

  /** @return the lateral soil displacement profile g(z), rows of {@link #GZ_KEYS} */
  public List<double[]> getSoilDisplacements() {
    return soilDisplacements;
  }

  /** @return the imposed settlement profile, rows of {@link #SETTLEMENT_KEYS} */
  public List<double[]> getImposedSettlements() {
    return imposedSettlements;
  }

  /** @return one row of {@link #FAMILY_KEYS} per family, in the order of {@link Family} (without WITHOUT_FAMILY) */
  public List<double[]> getFamilyValues() {
    return familyValues;
  }

  /** @return the terrain, whose soil layers are the Groupie+ soil */
  public Terrain getTerrain() {
    return terrain;
  }

  public PilesGroup getPilesGroup() {
    return pilesGroup;
  }

  @Override
  public ResultManager getResultManager() {
    return resultManager;
  }

  /** @return the variant identifier, the title of its calculation */
  @Override
  public String getCalculationTitle() {
    return getIdentifier();
  }

  /** Creates every data tab {@link InputPanel#getDataPanelClassesForVariant} lists for Groupie. */
  @Override
  public InputPanel.VariantPanelPreparator getVariantPanelPreparator() {
    return variantPanel -> {
      variantPanel.addDataPanel(new GroupiePileDataPanel(this), Resource.getLabel("panel_data_groupie_pieux"));
      variantPanel.addDataPanel(new GroupieStiffnessDataPanel(this), Resource.getLabel("panel_data_pieux_etendus"));
      variantPanel.addDataPanel(new GroupieInitialStateDataPanel(this), Resource.getLabel("panel_data_groupie_etat_initial"));
      variantPanel.addDataPanel(new GroupieSockLoadDataPanel(this), Resource.getLabel("panel_data_groupie_chargements"));
      variantPanel.addDataPanel(new GroupiePlusPileDataPanel(this), Resource.getLabel("panel_data_groupie_plus_pieux"));
      variantPanel.addDataPanel(new GroupiePlusSoilDataPanel(this), Resource.getLabel("panel_data_groupie_plus_sol"));
      variantPanel.addDataPanel(new GroupiePlusSoilDeformingDataPanel(this), Resource.getLabel("panel_data_groupie_plus_deplacement_sol"));
      variantPanel.addDataPanel(new GroupiePlusAdvancedPileDataPanel(this), Resource.getLabel("panel_data_groupie_plus_pieux_avances"));
      variantPanel.addDataPanel(new GroupiePlusAdvancedFamilyDataPanel(this), Resource.getLabel("panel_data_groupie_plus_familles"));
    };
  }

  @Override
  public GroupieVariant copy() {
    GroupieVariant copy = new GroupieVariant(getEnclosingModule());
    copy.fromXML(toXML());
    return copy;
  }

  @Override
  protected void saveData(SmartElement e) {
    for (Pile pile : piles) {
      SmartElement p = new DefaultSmartElement("pieu");
      p.setAttribute2("famille", pile.getFamily().name());
      for (int i = 0; i < Pile.KEYS.length; i++)
        p.setAttribute2(Pile.KEYS[i], pile.getValues()[i]);
      e.addContent2(p);
    }
    saveRows(e, "chargement", LOAD_KEYS, loadCases);
    saveRows(e, "deplacementSol", GZ_KEYS, soilDisplacements);
    saveRows(e, "tassementImpose", SETTLEMENT_KEYS, imposedSettlements);
    saveRows(e, "famille", FAMILY_KEYS, familyValues);
    e.addContent2(terrain.toXML());
  }

  private static void saveRows(SmartElement e, String name, String[] keys, List<double[]> rows) {
    for (double[] row : rows) {
      SmartElement r = new DefaultSmartElement(name);
      for (int i = 0; i < keys.length; i++)
        r.setAttribute2(keys[i], row[i]);
      e.addContent2(r);
    }
  }

  /**
   * Reads what {@link #saveData} writes: children "pieu" (famille and the {@link Pile#KEYS}), "chargement",
   * "deplacementSol", "tassementImpose", "famille" (one per family, in order) and "terrain". A missing value is 0.
   */
  @Override
  protected void loadData(SmartElement e) {
    List<Pile> loaded = new ArrayList<>();
    for (SmartElement p : e.getChildren2("pieu")) {
      Pile pile = new Pile();
      pile.setFamily(Family.valueOf(p.getAttributeValue2("famille", Family.WITHOUT_FAMILY.name())));
      for (int i = 0; i < Pile.KEYS.length; i++)
        pile.getValues()[i] = ZoneValue.num(p, Pile.KEYS[i]);
      loaded.add(pile);
    }
    piles.setAll(loaded);
    loadRows(e, "chargement", LOAD_KEYS, loadCases);
    loadRows(e, "deplacementSol", GZ_KEYS, soilDisplacements);
    loadRows(e, "tassementImpose", SETTLEMENT_KEYS, imposedSettlements);
    List<double[]> families = new ArrayList<>();
    loadRows(e, "famille", FAMILY_KEYS, families);
    for (int f = 0; f < families.size() && f < familyValues.size(); f++)
      familyValues.set(f, families.get(f));
    Terrain t = Terrain.fromXML(e.getChild2("terrain"));
    terrain.setReferenceCotation(t.getReferenceCotation());
    terrain.getSoilLayers().clear();
    terrain.getSoilLayers().addAll(t.getSoilLayers());
  }

  private static void loadRows(SmartElement e, String name, String[] keys, List<double[]> rows) {
    rows.clear();
    for (SmartElement r : e.getChildren2(name)) {
      double[] row = new double[keys.length];
      for (int i = 0; i < keys.length; i++)
        row[i] = ZoneValue.num(r, keys[i]);
      rows.add(row);
    }
  }

  /**
   * Writes the input of the Groupie kernel: a UTF-8 text file, one record per line, values separated by one space,
   * numbers written by {@link Double#toString(double)}:
   * <pre>
   * GROUPIE
   * TITRE &lt;calculation title&gt;
   * PIEUX &lt;n&gt;            then n lines: &lt;family ordinal (0 = none)&gt; x y mu rho1..rho6 gamma tx0 ty0 tz0 mx0 my0
   *                                  length diameter modulus step tipStiffness   (the {@link Pile#KEYS} order)
   * CHARGEMENTS &lt;n&gt;      then n lines: Fx Fy Fz Mx My Mz
   * COUCHES &lt;n&gt;          then n lines: thickness modulus poisson   (terrain layers, from the top)
   * DEPLACEMENTS &lt;n&gt;     then n lines: z gx gy
   * TASSEMENTS &lt;n&gt;       then n lines: z settlement stress
   * FAMILLES &lt;n&gt;         then n lines: lateralCoefficient axialCoefficient   (families A, B...)
   * FIN
   * </pre>
   */
  @Override
  public void writeKernelInput(File f) throws IOException {
    try (PrintWriter w = new PrintWriter(f, StandardCharsets.UTF_8)) {
      w.println("GROUPIE");
      w.println("TITRE " + getCalculationTitle());
      w.println("PIEUX " + piles.size());
      for (Pile pile : piles)
        w.println(pile.getFamily().ordinal() + " " + join(pile.getValues()));
      writeRows(w, "CHARGEMENTS", loadCases);
      List<double[]> layers = new ArrayList<>();
      for (Terrain.SoilLayer l : terrain.getSoilLayers())
        layers.add(new double[] { l.getThickness(), l.getModulus(), l.getPoisson() });
      writeRows(w, "COUCHES", layers);
      writeRows(w, "DEPLACEMENTS", soilDisplacements);
      writeRows(w, "TASSEMENTS", imposedSettlements);
      writeRows(w, "FAMILLES", familyValues);
      w.println("FIN");
    }
  }

  private static void writeRows(PrintWriter w, String name, List<double[]> rows) {
    w.println(name + " " + rows.size());
    for (double[] row : rows)
      w.println(join(row));
  }

  private static String join(double[] values) {
    StringBuilder s = new StringBuilder();
    for (double v : values)
      s.append(s.length() == 0 ? "" : " ").append(v);
    return s.toString();
  }
}
