/*
 * Provides the data panel where a Tasplaq variant's horizontal and vertical lineic loads are
 * edited in two stacked tables, each with its own row of buttons for add, delete, modify and
 * delete all. Both table models are built on the variant the panel shares with its base class.
 * Every model change and every button action calls notifyInputPanel. A selection in one table
 * clears the other, and each table passes its selection to the matching lineic load group of the
 * variant. The other overrides derive the views, default view, local transform and object
 * visibilities from the plate mode and the variant flags, while isCorrectlyFilled checks every
 * load row.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.DefaultLocalTransformSpecification;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.SelectableContainer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystem;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqGraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.TasplaqHorizontalLineicLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqVerticalLineicLoadTableModel;

/**
 * Panel that holds both lineic load tables and is also the action listener for both button rows,
 * so actionPerformed has to tell the eight buttons apart by their source.
 */
public class TasplaqLineicLoadDataPanel
    extends AbstractDataPanel<TasplaqVariant>
    implements ActionListener
{
  /**
   * Table of horizontal lineic loads; its scroll pane is found again in actionPerformed through
   * getParent().getParent().
   */
  private final XTable _tableLineiquesHorizontales;
  /**
   * Buttons under the horizontal table; actionPerformed compares the event source with its
   * addButton, deleteButton, modifyButton and deleteAllButton fields.
   */
  private final ARMIEButtonsPanel pnlAjoutSuppLineiquesHorizontales;
  /**
   * Table of vertical lineic loads; the horizontal selection listener reads this field only when
   * an event arrives, not while the constructor runs.
   */
  private final XTable _tableLineiquesVerticales;
  /**
   * Buttons under the vertical table, matched by identity in actionPerformed in the same way as
   * the horizontal row.
   */
  private final ARMIEButtonsPanel pnlAjoutSuppLineiquesVerticales;

  // initialise la vue ainsi que les correspondances entre champs de saisie et
  // attributs
  public TasplaqLineicLoadDataPanel(TasplaqVariant refVariant) {
    // The label and the variant go to AbstractDataPanel; the inherited variant field is what both
    // table models and all the later overrides read.
    super(Resource.getLabel("panel_data_charges_lineiques"), refVariant);

    // The model is kept in a local as well as in the table because the Double renderer further
    // down is built on this same model instance.
    final TasplaqHorizontalLineicLoadTableModel tasplaqHorizontalLineicLoadTableModel = new TasplaqHorizontalLineicLoadTableModel(variant);
    _tableLineiquesHorizontales = new XTable(
        tasplaqHorizontalLineicLoadTableModel);
    // Bridges the table selection to a selectable container that is looked up again on each event,
    // so the variant's current horizontal group is always the one used.
    _tableLineiquesHorizontales.getSelectionModel().addListSelectionListener(
        new XTable.SelectableListenerBridge(_tableLineiquesHorizontales) {
          @Override
          public SelectableContainer getSelectableContainer() {
            return variant.getHorizontalLineicLoadsGroup();
          }

          @Override
          public void valueChanged(ListSelectionEvent e) {
            // Base handling runs first; only then is the other table cleared, which keeps at most
            // one of the two tables with selected rows.
            super.valueChanged(e);
            // The count check stops a loop: clearing the vertical table fires its listener with
            // zero selected rows, so it does not clear this table back.
            if (_tableLineiquesHorizontales.getSelectedRowCount() > 0) {
              _tableLineiquesVerticales.clearSelection();
            }
          }
        });
    // Any change to the horizontal model, including rows added or removed by the buttons, reaches
    // the input panel through notifyInputPanel.
    _tableLineiquesHorizontales.getDirectTableModel().addTableModelListener(
        new TableModelListener() {
          @Override
          public void tableChanged(TableModelEvent e) {
            notifyInputPanel();
          }
        });
    final JScrollPane tableScrollerLineiquesHorizontales = new JScrollPane(
        _tableLineiquesHorizontales);
    tableScrollerLineiquesHorizontales.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    tableScrollerLineiquesHorizontales.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // Each of the three column classes gets its own SmartCellEditor instance, so the String,
    // Double and Integer editors share no state.
    _tableLineiquesHorizontales.setDefaultEditor(String.class,
        new SmartCellEditor());
    _tableLineiquesHorizontales.setDefaultEditor(Double.class,
        new SmartCellEditor());
    _tableLineiquesHorizontales.setDefaultEditor(Integer.class,
        new SmartCellEditor());
    // Double cells are drawn by a renderer tied to this table's model; Integer cells are centred
    // by FoxtaRenderer.
    _tableLineiquesHorizontales.setDefaultRenderer(Double.class,
        new ColumnedFormattedRenderer(tasplaqHorizontalLineicLoadTableModel));
    _tableLineiquesHorizontales.setDefaultRenderer(Integer.class,
        new FoxtaRenderer(SwingConstants.CENTER));

    // The BorderLayout adds a one-pixel vertical gap, and the titled border labels the block as
    // horizontal lineic loads.
    final JPanel panelTableauLineiquesHorizontales = new JPanel(
        new BorderLayout(0, 1));
    panelTableauLineiquesHorizontales.add(tableScrollerLineiquesHorizontales,
        BorderLayout.CENTER);
    panelTableauLineiquesHorizontales.setBorder(BorderFactory.createTitledBorder(
        MainFrame.STANDARD_LINE_BORDER,
        Resource.getLabel("chargements_lineiques_horizontaux")));

    // The empty panel fills the west slot and the buttons take the east slot, so the button row
    // sits against the right edge under the table.
    final JPanel panelBtnsAjoutSupprLineiquesHorizontales = new JPanel(
        new BorderLayout());
    final JPanel emptyPanelLineiquesHorizontales = new JPanel();
    // setTable attaches the buttons to the horizontal table, with a label for it;
    // setActionListener then sends their clicks to actionPerformed below.
    pnlAjoutSuppLineiquesHorizontales = new ARMIEButtonsPanel(0);
    pnlAjoutSuppLineiquesHorizontales.setTable(
        _tableLineiquesHorizontales,
        Resource.getLabel("table_chargements_lineiques_horizontaux"));
    panelBtnsAjoutSupprLineiquesHorizontales.add(
        emptyPanelLineiquesHorizontales,
        BorderLayout.WEST);
    panelBtnsAjoutSupprLineiquesHorizontales.add(
        pnlAjoutSuppLineiquesHorizontales,
        BorderLayout.EAST);
    pnlAjoutSuppLineiquesHorizontales.setActionListener(this);

    // The table goes in the centre so it takes the spare height, and the button row goes south at
    // its preferred height.
    final JPanel panelHorizontal = new JPanel(new BorderLayout());
    panelHorizontal.add(panelTableauLineiquesHorizontales, BorderLayout.CENTER);
    panelHorizontal.add(
        panelBtnsAjoutSupprLineiquesHorizontales,
        BorderLayout.SOUTH);

    // A two-row GridLayout gives both blocks the same height: the horizontal loads on top and the
    // vertical loads below.
    final JPanel gridLineiquesHorizontaleEtVerticale = new JPanel(
        new GridLayout(2, 1));
    gridLineiquesHorizontaleEtVerticale.add(panelHorizontal);

    // The vertical table is built in the same steps as the horizontal one, with its selection tied
    // to the vertical lineic load group.
    final TasplaqVerticalLineicLoadTableModel tasplaqVerticalLineicLoadTableModel = new TasplaqVerticalLineicLoadTableModel(variant);
    _tableLineiquesVerticales = new XTable(tasplaqVerticalLineicLoadTableModel);
    _tableLineiquesVerticales.getSelectionModel().addListSelectionListener(
        new XTable.SelectableListenerBridge(_tableLineiquesVerticales) {
          @Override
          public SelectableContainer getSelectableContainer() {
            return variant.getVerticalLineicLoadsGroup();
          }

          @Override
          public void valueChanged(ListSelectionEvent e) {
            // Mirrors the horizontal listener: once this table has selected rows, any selection in
            // the horizontal table is cleared.
            super.valueChanged(e);
            if (_tableLineiquesVerticales.getSelectedRowCount() > 0) {
              _tableLineiquesHorizontales.clearSelection();
            }
          }
        });
    // Changes to the vertical model also reach the input panel, in the same way as for the
    // horizontal model.
    _tableLineiquesVerticales.getDirectTableModel().addTableModelListener(
        new TableModelListener() {
          @Override
          public void tableChanged(TableModelEvent e) {
            notifyInputPanel();
          }
        });
    final JScrollPane tableScrollerLineiquesVerticales = new JScrollPane(
        _tableLineiquesVerticales);
    tableScrollerLineiquesVerticales.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    tableScrollerLineiquesVerticales.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    _tableLineiquesVerticales.setDefaultEditor(String.class,
        new SmartCellEditor());
    _tableLineiquesVerticales.setDefaultEditor(Double.class,
        new SmartCellEditor());
    _tableLineiquesVerticales.setDefaultEditor(Integer.class,
        new SmartCellEditor());
    _tableLineiquesVerticales.setDefaultRenderer(Double.class,
        new ColumnedFormattedRenderer(tasplaqVerticalLineicLoadTableModel));
    _tableLineiquesVerticales.setDefaultRenderer(Integer.class,
        new FoxtaRenderer(SwingConstants.CENTER));

    final JPanel panelTableauLineiquesVerticales = new JPanel(new BorderLayout(
        0,
        1));
    panelTableauLineiquesVerticales.add(tableScrollerLineiquesVerticales,
        BorderLayout.CENTER);
    panelTableauLineiquesVerticales.setBorder(BorderFactory.createTitledBorder(
        MainFrame.STANDARD_LINE_BORDER,
        Resource.getLabel("chargements_lineiques_verticaux")));

    // Same right-aligned button row as for the horizontal table, this time bound to the vertical
    // table.
    final JPanel panelBtnsAjoutSupprLineiquesVerticales = new JPanel(
        new BorderLayout());
    final JPanel emptyPanelLineiquesVerticales = new JPanel();
    pnlAjoutSuppLineiquesVerticales = new ARMIEButtonsPanel(0);
    pnlAjoutSuppLineiquesVerticales.setTable(
        _tableLineiquesVerticales,
        Resource.getLabel("table_chargements_lineiques_verticaux"));
    panelBtnsAjoutSupprLineiquesVerticales.add(
        emptyPanelLineiquesVerticales,
        BorderLayout.WEST);
    panelBtnsAjoutSupprLineiquesVerticales.add(
        pnlAjoutSuppLineiquesVerticales,
        BorderLayout.EAST);
    pnlAjoutSuppLineiquesVerticales.setActionListener(this);

    final JPanel panelVertical = new JPanel(new BorderLayout());
    panelVertical.add(panelTableauLineiquesVerticales, BorderLayout.CENTER);
    panelVertical.add(
        panelBtnsAjoutSupprLineiquesVerticales,
        BorderLayout.SOUTH);
    gridLineiquesHorizontaleEtVerticale.add(panelVertical);

    // Only the two-row grid is handed to the base panel as its central content.
    addCentralPanel(gridLineiquesHorizontaleEtVerticale);
  }

  @Override
  public void clearSelections() {
    // Clears both tables; each clear fires its selection bridge, so the selection seen through the
    // load groups is emptied as well.
    _tableLineiquesHorizontales.clearSelection();
    _tableLineiquesVerticales.clearSelection();
  }

  @Override
  public Sequence<ViewType> getViewTypes() {
    // The checks run in order, so a plate mode usable in both Tasdisq and Tasplan takes the
    // Tasdisq branch and yields only the global top and global front views.
    final List2<ViewType> viewTypes = new SmartList<ViewType>();
    if (variant.getPlate().getPlateMode().isUsableInTasdisq()) {
      viewTypes.add(ViewType.GLOBAL_TOP_REAL_VIEW);
      viewTypes.add(ViewType.GLOBAL_FRONT_REAL_VIEW);
    } else if (variant.getPlate().getPlateMode().isUsableInTasplan()) {
      viewTypes.add(ViewType.GLOBAL_TOP_REAL_VIEW);
      viewTypes.add(ViewType.LOCAL_TOP_REAL_VIEW);
      viewTypes.add(ViewType.GLOBAL_FRONT_REAL_VIEW);
    } else {
      // Any other plate mode offers just the global top view.
      viewTypes.add(ViewType.GLOBAL_TOP_REAL_VIEW);
    }
    return viewTypes;
  }

  @Override
  public ViewType getDefaultViewType() {
    // Only the Tasplaq2D check is made: such a mode opens on the global front view, and every
    // other mode opens on the global top view.
    if (variant.getPlate().getPlateMode().isUsableInTasplaq2D()) {
      return ViewType.GLOBAL_FRONT_REAL_VIEW;
    }
    return ViewType.GLOBAL_TOP_REAL_VIEW;
  }

  @Override
  public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType,
      VisibilityProvider visibilityProvider) {
    // Returns the same default coordinate system for every view type, whatever the visibility
    // provider.
    return CoordinateSystem.DEFAULT_COORDINATE_SYSTEM_INFO;
  }

  @Override
  public LocalTransformSpecification getLocalTransformSpecification(
      ViewType viewType) {
    // The view type is not used, so the result depends only on the plate mode. The Tasplaq check
    // comes first and is followed by Tasdisq, then Tasplan.
    if (variant.getPlate().getPlateMode().isUsableInTasplaq()) {
      // Only TASPLAQ_WITHOUT_SYMMETRY builds a transform from the plate's orientation and X and Y
      // coordinates; the other Tasplaq modes fall back to the default.
      if (variant.getPlate().getPlateMode() == Plate.PlateMode.TASPLAQ_WITHOUT_SYMMETRY) {
        return new DefaultLocalTransformSpecification(
            variant.getPlate().getOrientation(),
            variant.getPlate().getCoordinates().getX(),
            variant.getPlate().getCoordinates().getY());
      }
      return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
    } else if (variant.getPlate().getPlateMode().isUsableInTasdisq()) {
      return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
    } else if (variant.getPlate().getPlateMode().isUsableInTasplan()) {
      // Tasplan uses a zero angle, the plate's X and a zero Y: a plate at (3.5, 2.0) gives (0.0,
      // 3.5, 0.0), so its Y coordinate is dropped.
      return new DefaultLocalTransformSpecification(
          0.0,
          variant.getPlate().getCoordinates().getX(),
          0.0);
    }
    return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
  }

  /*
   * Gestion des tooltips
   */
  @Override
  public boolean isCorrectlyFilled() {
    // Vertical rows are checked before horizontal ones, and the first bad row returns false. With
    // no rows at all, both loops are skipped and the result is true.
    for (int i = 0; i < variant.getVerticalLineicLoadsCount(); i++) {
      // Negative positions are rejected, but zero is accepted: a parallel position of 0.0 passes,
      // while -0.1 fails.
      if (variant.getVerticalLineicLoad(i).getPerpendicularBeginPosition() < 0.0) {
        return false;
      }
      if (variant.getVerticalLineicLoad(i).getParallelPosition() < 0.0) {
        return false;
      }
      final double effortsLineiques = variant.getVerticalLineicLoad(i).getLineicLoad();
      final double rigiditeLineique = variant.getVerticalLineicLoad(i).getLineicStiffness();
      // A row fails only when both values are exactly 0.0: a load of 0.0 with a stiffness of 5.0
      // passes, and a load of -2.0 with a stiffness of 0.0 passes too.
      if ((effortsLineiques == 0.0) && (rigiditeLineique == 0.0)) {
        return false;
      }
    }
    // Horizontal rows go through the same three checks as vertical rows.
    for (int i = 0; i < variant.getHorizontalLineicLoadsCount(); i++) {
      if (variant.getHorizontalLineicLoad(i).getPerpendicularBeginPosition() < 0.0) {
        return false;
      }
      if (variant.getHorizontalLineicLoad(i).getParallelPosition() < 0.0) {
        return false;
      }
      final double effortsLineiques = variant.getHorizontalLineicLoad(i).getLineicLoad();
      final double rigiditeLineique = variant.getHorizontalLineicLoad(i).getLineicStiffness();
      if ((effortsLineiques == 0.0) && (rigiditeLineique == 0.0)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public String getErrorTooltip() {
    // Label used as the tooltip when isCorrectlyFilled returns false.
    return Resource.getLabel("tip_tasplaq_onglet_charges_lineiques");
  }

  @Override
  public void updateDataPanel() {
  }

  ///////////////////////////////////////////////////////////////////////
  // ActionListener Implementation
  ///////////////////////////////////////////////////////////////////////
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    // Buttons are matched by object identity against the fields of both button panels, and at most
    // one branch runs for a given event.
    final Object sender = actionEvent.getSource();
    if (sender == pnlAjoutSuppLineiquesHorizontales.addButton) {
      _tableLineiquesHorizontales.getDirectTableModel().addDefaultRow();
    } else if (sender == pnlAjoutSuppLineiquesHorizontales.deleteButton) {
      // getSelectedRow gives the first selected row, so with several rows selected only that one
      // is removed. With no selection it returns -1 and nothing happens.
      if (_tableLineiquesHorizontales.getSelectedRow() > -1) {
        _tableLineiquesHorizontales.getDirectTableModel().removeRow(
            _tableLineiquesHorizontales.getSelectedRow());
      }
    } else if (sender == pnlAjoutSuppLineiquesHorizontales.modifyButton) {
      // The editor is opened on the main frame for the horizontal table with this panel passed in;
      // the new object is not kept here.
      new AdvancedTableEditor(
          MainFrame.getMainFrame(),
          _tableLineiquesHorizontales,
          this);
    } else if (sender == pnlAjoutSuppLineiquesHorizontales.deleteAllButton) {
      // Removes every row of the horizontal model, selected or not.
      _tableLineiquesHorizontales.getDirectTableModel().removeAllRows();
    } else if (sender == pnlAjoutSuppLineiquesVerticales.addButton) {
      _tableLineiquesVerticales.getDirectTableModel().addDefaultRow();
    } else if (sender == pnlAjoutSuppLineiquesVerticales.deleteButton) {
      // Same single-row removal for the vertical table, skipped when nothing is selected.
      if (_tableLineiquesVerticales.getSelectedRow() > -1) {
        _tableLineiquesVerticales.getDirectTableModel().removeRow(
            _tableLineiquesVerticales.getSelectedRow());
      }
    } else if (sender == pnlAjoutSuppLineiquesVerticales.modifyButton) {
      new AdvancedTableEditor(
          MainFrame.getMainFrame(),
          _tableLineiquesVerticales,
          this);
    } else if (sender == pnlAjoutSuppLineiquesVerticales.deleteAllButton) {
      _tableLineiquesVerticales.getDirectTableModel().removeAllRows();
    }
    ((JScrollPane)_tableLineiquesHorizontales.getParent().getParent()).revalidate();
    ((JScrollPane)_tableLineiquesVerticales.getParent().getParent()).revalidate();
    // Runs after every event, even one whose source matched no button. The model listeners have
    // usually notified the input panel already when rows changed.
    notifyInputPanel();
    // The two revalidate calls just above assume each table still sits in the viewport of the
    // scroll pane built in the constructor; otherwise the casts fail. After them the panel
    // repaints.
    repaint();
  }

  @Override
  public GraphicsPrintShot<TasplaqVariant> getGraphicsPrintShot() {
    // The view type and visibilities are read from the main frame's graphical panel at call time,
    // not from this panel's getFoxtaObjectVisibilities.
    return new TasplaqGraphicsPrintShot(
        variant,
        this,
        MainFrame.getMainFrame().getGraphicalPanel().getFoxtaObjectVisibilities(),
        MainFrame.getMainFrame().getGraphicalPanel().getViewType());
  }

  @Override
  public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(
      ViewType viewType) {
    // Builds the list from three conditions, with the view type unused: external loads enabled,
    // Avances active together with manual plate decollement plastification, and a plate mode
    // usable in Tasplaq3D.
    final List2<FoxtaObjectVisibility> foxtas = new SmartList<FoxtaObjectVisibility>();
    // All eight branches hold the plate zone (true), distributed load zone (true), concentrated
    // load zone (false), disabling zone (true) and plate (false). The horizontal and vertical
    // lineic groups are added only in 3D, the plasticized and unstuck node zones only with Avances
    // plus manual plastification, and the external loads group only when external loads are
    // enabled.
    if (variant.isExternalLoadsEnabled()) {
      if (variant.isAvancesActive()
          && variant.getPlate().isDecollementPlastificationManuel()) {
        // With all three conditions true the list reaches its maximum of ten entries.
        if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
          // chargements externes + avances + plastification
          // manuelle + 3D
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlateZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDistributedLoadZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getConcentratedLoadZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getHorizontalLineicLoadsGroup(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getVerticalLineicLoadsGroup(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlasticizedNodeZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getUnstuckNodeZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDisablingZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getExternalLoadsGroup(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlate(),
              false));
        } else {
          // chargements externes + avances + plastification
          // manuelle
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlateZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDistributedLoadZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getConcentratedLoadZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlasticizedNodeZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getUnstuckNodeZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDisablingZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getExternalLoadsGroup(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlate(),
              false));
        }
      } else {
        // External loads without Avances give eight entries in 3D, the lineic groups included, and
        // six entries otherwise.
        if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
          // chargements externes + 3D
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlateZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDistributedLoadZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getConcentratedLoadZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getHorizontalLineicLoadsGroup(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getVerticalLineicLoadsGroup(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDisablingZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getExternalLoadsGroup(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlate(),
              false));
        } else {
          // chargements externes
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlateZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDistributedLoadZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getConcentratedLoadZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDisablingZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getExternalLoadsGroup(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlate(),
              false));
        }
      }
    } else {
      // With external loads disabled, the external loads group is never added.
      if (variant.isAvancesActive()
          && variant.getPlate().isDecollementPlastificationManuel()) {
        if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
          // avances + plastification manuelle + 3D
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlateZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDistributedLoadZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getConcentratedLoadZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getHorizontalLineicLoadsGroup(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getVerticalLineicLoadsGroup(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlasticizedNodeZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getUnstuckNodeZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDisablingZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlate(),
              false));
        } else {
          // avances + plastification manuelle
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlateZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDistributedLoadZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getConcentratedLoadZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlasticizedNodeZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getUnstuckNodeZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDisablingZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlate(),
              false));
        }
      } else {
        // Without Avances, 3D gives seven entries; the 2D default branch gives the minimum of five
        // entries.
        if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
          // 3D
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlateZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDistributedLoadZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getConcentratedLoadZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getHorizontalLineicLoadsGroup(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getVerticalLineicLoadsGroup(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDisablingZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlate(),
              false));
        } else {
          // tout par défaut
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlateZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDistributedLoadZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getConcentratedLoadZone(),
              false));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getDisablingZone(),
              true));
          foxtas.add(new DefaultFoxtaObjectVisibility(
              variant.getPlate(),
              false));
        }
      }
    }
    // Entries keep a fixed order: the zones, then the lineic groups, then the node zones, then the
    // disabling zone, then the external loads group, and the plate last.
    return foxtas;
  }

  @Override
  public MouseHoverInfo getMouseHoverInfo(Point point, Point2D localCoordinates, ViewType viewType) {
    // This panel gives no hover information for any point or view, always returning null.
    return null;
  }

  @Override
  public JPanel getConfigurationPanel(ViewType viewType) {
    // No configuration panel is offered for any view type; the method always returns null.
    return null;
  }

}
