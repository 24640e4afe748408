/*
 * Shows the per-pile stiffness data of a group variant in an editable table and lets a wizard fill
 * selected piles from decoded result files. Table edits and wizard results both end the same way:
 * the display is refreshed through updateAffichage, then notifyInputPanel is called. The wizard
 * button is enabled only while the table has rows and a selection, or after a mouse press lands on
 * a row. isCorrectlyFilled checks every pile's stiffness values. The graphics side offers a single
 * 3D view that shows the terrain and the pile group.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.file.PGRDecoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.GroupieGraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.GroupieStiffnessTableModel;
import evrilio.foxta.gui.wizard.GroupieWizard;
import evrilio.foxta.gui.wizard.WizardResult;

public class GroupieStiffnessDataPanel extends AbstractDataPanel<GroupieVariant> {
  private final XTable etendueTable;
  /**
   * mainPanel is registered as the central panel at the start of the constructor, and the
   * assembled content is added to it near the end.
   */
  private final JPanel mainPanel = new JPanel(new FlowLayout());

  private final JPanel tablePanel;
  private final JScrollPane etendueScrollPane;
  private final JButton ouvrirAssistantButton;
  private final ARMIEButtonsPanel tableButtonsPanel;

  public GroupieStiffnessDataPanel(GroupieVariant variant) {
    super(Resource.getLabel("panel_data_pieux_etendus"), variant);
    addCentralPanel(mainPanel);
    GroupieStiffnessTableModel tableModel = new GroupieStiffnessTableModel(this.variant);
    etendueTable = new XTable(tableModel);
    // Any model change, such as a cell edit, refreshes the button state and layout and then
    // notifies the input panel, so edits made in the table reach the rest of the dialog.
    etendueTable.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        updateAffichage();
        // update dialogue principal
        notifyInputPanel();
      }
    });

    etendueTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // The button is enabled only when the table has at least one row and the selection is not
        // empty, which is the same rule updateAffichage applies.
        ouvrirAssistantButton.setEnabled(etendueTable.getModel().getRowCount() > 0 && !etendueTable.getSelectionModel().isSelectionEmpty());
      }
    });

    etendueScrollPane = new JScrollPane(etendueTable);
    etendueScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    etendueScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    // Integer cells are centred, and Double cells are both rendered and edited by dedicated
    // classes; the Double renderer is given the model.
    etendueTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
    etendueTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tableModel));
    etendueTable.setDefaultEditor(Double.class, new SmartCellEditor());

    // *****************************************************panel etendues
    final JPanel etenduesPanel = new JPanel(new BorderLayout());
    final JPanel etenduesHelpPanel = new JPanel();
    // The listeners above already refer to this field, but they run only on later events, after
    // the constructor has assigned it.
    ouvrirAssistantButton = GUIFactory.createButton(null, Images.ASSISTANT_GROUPIE.getIcon(0.25F), "assistant_groupie", GUIConstants.DIM_30_30);
    ouvrirAssistantButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The wizard opens on the selected row, and its result carries the indices of the piles to
        // update as an int array.
        GroupieWizard wizard = new GroupieWizard(etendueTable.getSelectedRow());
        WizardResult wizardResult = wizard.getWizardResult();
        int[] pileIndices = wizardResult.get(int[].class);
        // A TaspieRes06Decoder result sets mu from getRaideursKp and resets tz0 to 0.0 on each
        // chosen pile. If the result holds neither decoder, no pile is changed, but the display is
        // still refreshed and notified below.
        if (wizardResult.contains(TaspieRes06Decoder.class)) {
          TaspieRes06Decoder decoder = wizardResult.get(TaspieRes06Decoder.class);
          for (int i = 0; i < pileIndices.length; i++) {
            Pile pile = GroupieStiffnessDataPanel.this.variant.getPile(pileIndices[i]);
            pile.setMu(decoder.getRaideursKp());
            pile.setTz0(0.0);
          }
        }
        else if (wizardResult.contains(PGRDecoder.class)) {
          PGRDecoder decoder = wizardResult.get(PGRDecoder.class);
          GroupieWizard.PiecoefAxisDestination destination = wizardResult.get(GroupieWizard.PiecoefAxisDestination.class);
          for (int i = 0; i < pileIndices.length; i++) {
            Pile pile = GroupieStiffnessDataPanel.this.variant.getPile(pileIndices[i]);
            // In TO_0XZ the decoded R1..R3 go to rho1..rho3, T0 to tx0 and M0 to my0. TO_0YZ uses
            // rho4..rho6, ty0 and mx0 instead. TO_BOTH writes both sets, so both planes get
            // identical values. Any other destination leaves the pile unchanged.
            if (destination == GroupieWizard.PiecoefAxisDestination.TO_0XZ) {
              pile.setRho1(decoder.getR1());
              pile.setRho2(decoder.getR2());
              pile.setRho3(decoder.getR3());
              pile.setTx0(decoder.getT0());
              pile.setMy0(decoder.getM0());
            }
            else if (destination == GroupieWizard.PiecoefAxisDestination.TO_0YZ) {
              pile.setRho4(decoder.getR1());
              pile.setRho5(decoder.getR2());
              pile.setRho6(decoder.getR3());
              pile.setTy0(decoder.getT0());
              pile.setMx0(decoder.getM0());
            }
            else if (destination == GroupieWizard.PiecoefAxisDestination.TO_BOTH) {
              pile.setRho1(decoder.getR1());
              pile.setRho2(decoder.getR2());
              pile.setRho3(decoder.getR3());
              pile.setRho4(decoder.getR1());
              pile.setRho5(decoder.getR2());
              pile.setRho6(decoder.getR3());
              pile.setTx0(decoder.getT0());
              pile.setMy0(decoder.getM0());
              pile.setTy0(decoder.getT0());
              pile.setMx0(decoder.getM0());
            }
          }
        }
        // The piles were changed through their setters rather than the table, so the refresh and
        // notification are run here explicitly, mirroring what the table model listener does for
        // edits.
        updateAffichage();
        // update dialogue principal
        notifyInputPanel();
      }
    });
    // The button starts disabled until a row is selected or pressed.
    ouvrirAssistantButton.setEnabled(false);
    etenduesHelpPanel.add(new JLabel(Resource.getLabel("assistant_groupie")));
    etenduesHelpPanel.add(ouvrirAssistantButton);

    // on insère un bouton d'aide supplémentaire
    final JButton aideButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4F), "tip_btn_aide_groupie_raideurs");
    aideButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The help image is the French one when the manager's language equals "FR", and the
        // English one otherwise.
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "titre_aide_groupie_raideurs", false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
            Images.AIDE_GROUPIE_RAIDEURS.getIcon(1.0F).getImage() :
            Images.AIDE_GROUPIE_RAIDEURS_EN.getIcon(1.0F).getImage());
      }
    });

    etenduesHelpPanel.add(Box.createHorizontalStrut(20));
    etenduesHelpPanel.add(aideButton);


    etenduesPanel.add(etenduesHelpPanel, BorderLayout.CENTER);

    tablePanel = new JPanel(new BorderLayout());
    tablePanel.add(etendueScrollPane, BorderLayout.CENTER);
    tableButtonsPanel = new ARMIEButtonsPanel(0, false, true, false, false);
    tableButtonsPanel.setTable(etendueTable, Resource.getLabel("table_etendue_pieux"));
    // The table-modify button opens an advanced editor on this table, with this panel passed as an
    // argument.
    tableButtonsPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.MODIFY_TABLE, new ActionListener() {
      // ajouter un écouteur pour l'éditeur avancé
      public void actionPerformed(ActionEvent evt) {
        new AdvancedTableEditor(MainFrame.getMainFrame(), etendueTable, GroupieStiffnessDataPanel.this);
      }
    });

    JPanel buttonsPanel = new JPanel(new BorderLayout());
    buttonsPanel.add(tableButtonsPanel, BorderLayout.EAST);
    // The help panel goes on the west and the table buttons on the east, and this row is placed
    // under the table at 179.
    buttonsPanel.add(etenduesHelpPanel, BorderLayout.WEST);

    tablePanel.add(buttonsPanel, BorderLayout.SOUTH);
    // The titled border wraps the table and its button row together.
    tablePanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("definition_pieux_etendue")));

    // /****************************************************etendues panel with
    // assistant icon
    JPanel genPanel = new JPanel(new BorderLayout());
    genPanel.add(tablePanel, BorderLayout.CENTER);

    // on compose l'ensemble
    JPanel principalPanel = new JPanel(new BorderLayout());
    principalPanel.add(genPanel, BorderLayout.CENTER);
    mainPanel.add(principalPanel);

    // on ajoute un écouteur de souris pour permettre l'ouverture de l'assistant
    etendueTable.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        Point p = evt.getPoint();
        int row = etendueTable.rowAtPoint(p);
        ouvrirAssistantButton.setEnabled(row > -1);
      }
    });
  }

  /**
   * Intentionally a no-op, as is updateDataPanel.
   */
  public void clearSelections() {
  }

  /**
   * Only the 3D view is offered, and it is also the default.
   */
  public Sequence<ViewType> getViewTypes() {
    return new SmartList<ViewType>().add2(ViewType._3D_VIEW);
  }

  public ViewType getDefaultViewType() {
    return ViewType._3D_VIEW;
  }

  /**
   * Both arguments are ignored, so every view gets the same system: X increasing to the right, Y
   * decreasing vertically, and fixed zero bounds.
   */
  public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider pgVisibilityProvider) {
    return CoordinateSystemInfoBuilder.instance()
      .setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL)
      .setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS)
      .setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.DECREASING_AXIS)
      .setHorizontalLabel("X")
      .setVerticalLabel("Y")
      .setGraphicalBounds(new DefaultGraphicalBounds(0.0, 0.0, 0.0, 0.0))
      .build();
  }

  public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
    return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
  }

  public void updateDataPanel() {
  }

  /**
   * The button rule is re-applied here because row count or selection may have changed;
   * revalidate, validate and repaint then lay out and redraw the scroll pane and panel.
   */
  private void updateAffichage() {
    ouvrirAssistantButton.setEnabled(etendueTable.getModel().getRowCount() > 0 && !etendueTable.getSelectionModel().isSelectionEmpty());
    etendueScrollPane.revalidate();
    validate();
    repaint();
  }

  /**
   * The loop stops at the first failing pile. A pile fails if mu is zero or negative, or if any of
   * rho1..rho6 or gamma is negative; zero is accepted for those. For example, mu = 0 fails, while
   * mu = 1 with rho3 = 0 passes. A variant with no piles returns true.
   */
  public boolean isCorrectlyFilled() {
    boolean ok = true;
    for (int i = 0; i < variant.getPileCount() && ok; i++)
      if ((variant.getPile(i).getMu() <= 0) || (variant.getPile(i).getRho1() < 0) || (variant.getPile(i).getRho2() < 0) || (variant.getPile(i).getRho3() < 0) || (variant.getPile(i).getRho4() < 0) ||
          (variant.getPile(i).getRho5() < 0) || (variant.getPile(i).getRho6() < 0) || (variant.getPile(i).getGamma() < 0))
        ok = false;
    return ok;
  }

  /**
   * The tooltip is a fixed label and does not name the pile that failed.
   */
  public String getErrorTooltip() {
    return Resource.getLabel("tip_groupie_onglet_pieux_etendus");
  }

  public GraphicsPrintShot<GroupieVariant> getGraphicsPrintShot() {
    // The print shot uses the visibilities and view type currently held by the main frame's
    // graphical panel, not the list built by getFoxtaObjectVisibilities.
    return new GroupieGraphicsPrintShot(variant, this, MainFrame.getMainFrame().getGraphicalPanel().getFoxtaObjectVisibilities(), MainFrame.getMainFrame().getGraphicalPanel().getViewType());
  }

  /**
   * The terrain and the pile group are always visible, whatever view type is passed.
   */
  public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
    return new SmartList<FoxtaObjectVisibility>()
      .add2(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true))
      .add2(new DefaultFoxtaObjectVisibility(variant.getPilesGroup(), true));
  }

  /**
   * No hover information is given for any point or view.
   */
  public MouseHoverInfo getMouseHoverInfo(Point screenPoint, Point2D logicalPoint, ViewType viewType) {
    return null;
  }

  /**
   * No configuration panel is offered for any view type.
   */
  public JPanel getConfigurationPanel(ViewType viewType) {
    return null;
  }

}
