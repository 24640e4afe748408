/*
 * Two profile tables edited directly on the variant's lists: the inherited model over the soil
 * displacements g(z), and a nested table at the bottom over the imposed settlements. Buttons at
 * the top run a wizard and pass its result to importGz or importSettlements. These turn the
 * decoded files into three-number rows, write them into the variant list and fire a data change so
 * the table redraws. Validity only asks that neighbouring rows of each profile differ in level.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes03Decoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;
import evrilio.foxta.gui.wizard.PiecoefGzWizard;
import evrilio.foxta.gui.wizard.SettlementImportWizard;
import evrilio.foxta.gui.wizard.WizardResult;

/**
 * Groupie+ tab "Soil displacements": the lateral soil displacement profile g(z) (level, gx, gy) and, below, the
 * imposed vertical settlement profile (level, settlement, stress). Each is filled by hand or by its wizard:
 * {@link PiecoefGzWizard} (Piecoef PDEF profile into gx, or Tasseldo displacements of a calculation point along
 * the chosen axis, replacing or added after the profile) and {@link SettlementImportWizard} (Taspie RES02/RES03
 * or Tasseldo settlements of a calculation point, replacing the profile). Valid when no two successive points of
 * a profile have the same level.
 */
@SuppressWarnings("serial")
public class GroupiePlusSoilDeformingDataPanel extends GroupieTableDataPanel {
  /**
   * Kept so that imports can refresh the settlement table and validity can scan it; the g(z) table
   * is the inherited model.
   */
  private final GroupieTableModel<double[]> settlementModel;

  public GroupiePlusSoilDeformingDataPanel(GroupieVariant variant) {
    // Each row is a double[3] whose slots 0, 1 and 2 are the z, gx and gy columns, and a new row
    // starts at zeros.
    super("panel_data_groupie_plus_deplacement_sol", variant, new GroupieTableModel<double[]>(variant.getSoilDisplacements(), () -> new double[3],
        new String[] { "N°", "z (m)", "gx (m)", "gy (m)" }, GroupieTableModel.index(0), GroupieTableModel.index(1), GroupieTableModel.index(2)));
    settlementModel = new GroupieTableModel<double[]>(variant.getImposedSettlements(), () -> new double[3],
        new String[] { "N°", "z (m)", "s (m)", "σ (kPa)" }, GroupieTableModel.index(0), GroupieTableModel.index(1), GroupieTableModel.index(2));
    SimpleTableDataPanel<GroupieVariant> settlementPanel = new SimpleTableDataPanel<GroupieVariant>("tassement_impose", variant, settlementModel);
    // In the south slot of a BorderLayout only the preferred height counts, so the width of 0 is
    // simply stretched.
    settlementPanel.setPreferredSize(new java.awt.Dimension(0, 260)); // leaves room to the g(z) table above
    add(settlementPanel, BorderLayout.SOUTH);

    JButton gzButton = GUIFactory.createButton("titre_assistant_gz_piecoef");
    // A new wizard is built on every click, and its result goes straight to the import.
    gzButton.addActionListener(e -> importGz(new PiecoefGzWizard().getWizardResult()));
    JButton settlementButton = GUIFactory.createButton("titre_assistant_tassement_impose");
    settlementButton.addActionListener(e -> importSettlements(new SettlementImportWizard().getWizardResult()));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttons.add(gzButton);
    buttons.add(settlementButton);
    add(buttons, BorderLayout.NORTH);
  }

  private void importGz(WizardResult result) {
    PiecoefGzWizard.PiecoefGzImportAction action = result.get(PiecoefGzWizard.PiecoefGzImportAction.class);
    // Without an import action in the result, nothing is touched.
    if (action == null)
      return;
    List<double[]> rows = new ArrayList<>();
    if (result.contains(PDEFDecoder.class)) {
      PDEFDecoder decoder = result.get(PDEFDecoder.class);
      // The loop runs over the W0 array, so the Z array must be at least as long; gy is left at 0.
      for (int i = 0; i < decoder.getW0s().length; i++)
        rows.add(new double[] { decoder.getZs()[i], decoder.getW0s()[i], 0 });
    }
    else {
      boolean x = result.get(PiecoefGzWizard.HorizontalDisplacementAxis.class) == PiecoefGzWizard.HorizontalDisplacementAxis.X;
      // The wizard counts points from 0 and the decoder from 1, so choosing point 0 keeps the
      // records with index 1.
      int point = result.get(Integer.class) + 1;
      // Displacements are divided by 1000 for the metre columns, so 12.5 gives 0.0125; the axis
      // not chosen gets 0.
      result.get(TasseldoTASSDecoder.class).getResultStream().filter(r -> r.getCalculationPointIndex() == point).forEach(r ->
          rows.add(new double[] { r.getCotation(), x ? r.getXLateralDisplacement() / 1000 : 0, x ? 0 : r.getYLateralDisplacement() / 1000 }));
    }
    // Replace empties the list first; otherwise the new rows are appended after the existing
    // profile.
    if (action == PiecoefGzWizard.PiecoefGzImportAction.REPLACE)
      variant.getSoilDisplacements().clear();
    variant.getSoilDisplacements().addAll(rows);
    model.fireTableDataChanged();
  }

  private void importSettlements(WizardResult result) {
    List<double[]> rows = new ArrayList<>();
    if (result.contains(TaspieRes02Decoder.class)) {
      TaspieRes02Decoder res02 = result.get(TaspieRes02Decoder.class);
      TaspieRes03Decoder res03 = result.get(TaspieRes03Decoder.class);
      // Row k pairs the RES02 level and settlement with the RES03 stress at the same index, or
      // with 0 when no RES03 decoder came back.
      for (int k = 0; k < res02.getResultCount(); k++)
        rows.add(new double[] { res02.getResult(k).getZn(), res02.getResult(k).getYs(), res03 == null ? 0 : res03.getResult(k).getSigmaS() });
    }
    else if (result.contains(TasseldoTASSDecoder.class)) {
      int point = result.get(Integer.class) + 1;
      // Same 0-to-1 point shift as for g(z); the settlement is divided by 1000, and the stress is
      // the effective stress plus the 1D increment.
      result.get(TasseldoTASSDecoder.class).getResultStream().filter(r -> r.getCalculationPointIndex() == point).forEach(r ->
          rows.add(new double[] { r.getCotation(), r.getVerticalSettlement() / 1000, r.getEffectiveConstraint() + r.getConstraintIncrement1D() }));
    }
    else
      return;
    // Unlike g(z), settlements are always replaced.
    variant.getImposedSettlements().clear();
    variant.getImposedSettlements().addAll(rows);
    settlementModel.fireTableDataChanged();
  }

  @Override
  public boolean isCorrectlyFilled() {
    return hasDistinctLevels(model) && hasDistinctLevels(settlementModel);
  }

  private static boolean hasDistinctLevels(GroupieTableModel<?> profile) {
    // Compares each level with the previous row by exact equality, so only neighbours count.
    // Levels 0, -2, -2 fail at row 2, while 0, -1, 0 pass, and an empty or one-row profile passes.
    for (int row = 1; row < profile.getRowCount(); row++)
      if (profile.get(row, 1) == profile.get(row - 1, 1))
        return false;
    return true;
  }
}
