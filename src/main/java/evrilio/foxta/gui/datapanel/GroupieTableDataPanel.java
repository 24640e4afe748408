/*
 * Base for the Groupie table tabs. It keeps the table model in its typed form so subclasses read
 * cells through get, and it rejects rows holding non-finite numbers. It also describes the drawing
 * beside the table: top, X front and Y front views, framed by the pile group and, in front views,
 * the soil column, showing the terrain and the piles.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.GroupieGraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * A Groupie data tab made of one {@link GroupieTableModel} table. It draws the terrain and the piles in a top view
 * and the two front views. A row is valid when its numbers are finite (subclasses add their rule).
 */
@SuppressWarnings("serial")
public class GroupieTableDataPanel extends SimpleTableDataPanel<GroupieVariant> {
  /**
   * Same model object as the one handed to the superclass, kept typed for numeric reads and change
   * events.
   */
  protected final GroupieTableModel<?> model;

  public GroupieTableDataPanel(String titleKey, GroupieVariant variant, GroupieTableModel<?> model) {
    super(titleKey, variant, model);
    this.model = model;
  }

  /** @return the number in column 1.. of a row */
  protected double get(int row, int column) {
    return model.get(row, column);
  }

  @Override
  protected boolean isRowValid(int row) {
    // Starts at column 1 to skip the number column and tests only Double columns; NaN and both
    // infinities fail.
    for (int c = 1; c < model.getColumnCount(); c++)
      if (model.getColumnClass(c) == Double.class && !Double.isFinite(get(row, c)))
        return false;
    return true;
  }

  @Override
  public Sequence<ViewType> getViewTypes() {
    return new SmartList<ViewType>().add2(ViewType.GLOBAL_TOP_REAL_VIEW).add2(ViewType.GLOBAL_FRONT_REAL_VIEW).add2(ViewType.GLOBAL_Y_FRONT_REAL_VIEW);
  }

  /** Bounds: the piles (and in a front view the soil layers), with a 1 m margin. */
  @Override
  public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
    // Without pile bounds, the frame falls back to an 8 by 8 box centred on the origin.
    GraphicalBounds piles = variant.getPilesGroup().getBounds(viewType);
    // Otherwise 1 m is added on every side, so piles from x 0 to 3 give -1 to 4.
    DefaultGraphicalBounds b = piles == null ? new DefaultGraphicalBounds(-4, 4, -4, 4) :
        new DefaultGraphicalBounds(piles.getMinX() - 1, piles.getMaxX() + 1, piles.getMinY() - 1, piles.getMaxY() + 1);
    if (viewType.isFrontView()) {
      Terrain terrain = variant.getTerrain();
      // Soil depth is the sum of the layer thicknesses, hung below the reference level. A
      // reference of 0 with layers 2 and 3 adds z from -5 to 0, and with no layers the added box
      // has zero height.
      double depth = 0;
      for (Terrain.SoilLayer layer : terrain.getSoilLayers())
        depth += layer.getThickness();
      b.setAsUnionWith(new DefaultGraphicalBounds(b.getMinX(), b.getMaxX(), terrain.getReferenceCotation() - depth, terrain.getReferenceCotation()));
    }
    // Front views put Z upward and the top view puts Y downward; the horizontal label is Y only in
    // the Y front view.
    return CoordinateSystemInfoBuilder.instance()
      .setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL)
      .setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS)
      .setVerticalCoordinateSystemType(viewType.isFrontView() ? CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS
          : CoordinateSystemInfo.VerticalCoordinateSystemType.DECREASING_AXIS)
      .setHorizontalLabel(viewType == ViewType.GLOBAL_Y_FRONT_REAL_VIEW ? "Y" : "X")
      .setVerticalLabel(viewType.isFrontView() ? "Z" : "Y")
      .setGraphicalBounds(b)
      .build();
  }

  @Override
  public GraphicsPrintShot<GroupieVariant> getGraphicsPrintShot() {
    // Visibilities and view type come from the main frame's graphical panel, so the print follows
    // what is currently displayed.
    return new GroupieGraphicsPrintShot(variant, this, MainFrame.getMainFrame().getGraphicalPanel().getFoxtaObjectVisibilities(), MainFrame.getMainFrame().getGraphicalPanel().getViewType());
  }

  @Override
  public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
    // Terrain and pile group, both visible, whatever the view.
    return new SmartList<FoxtaObjectVisibility>()
      .add2(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true))
      .add2(new DefaultFoxtaObjectVisibility(variant.getPilesGroup(), true));
  }
}
