package evrilio.foxta.gui.datapanel;

import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.Terrain.SoilLayer;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * Groupie+ tab "Soil": the soil layers of the terrain, from the top (thickness, Young modulus, Poisson ratio),
 * drawn in a front view. Valid with at least one layer, each of positive thickness and modulus and a Poisson ratio
 * in [0, 0.5[.
 */
@SuppressWarnings("serial")
public class GroupiePlusSoilDataPanel extends GroupieTableDataPanel {
  public GroupiePlusSoilDataPanel(GroupieVariant variant) {
    super("panel_data_groupie_plus_sol", variant, new GroupieTableModel<SoilLayer>(variant.getTerrain().getSoilLayers(), () -> new SoilLayer(1, 10, 0.3),
        new String[] { "N°", "h (m)", "E (MPa)", "ν" }, GroupieTableModel.column(SoilLayer::getThickness, SoilLayer::setThickness),
        GroupieTableModel.column(SoilLayer::getModulus, SoilLayer::setModulus), GroupieTableModel.column(SoilLayer::getPoisson, SoilLayer::setPoisson)));
  }

  @Override
  protected boolean isRowValid(int row) {
    return get(row, 1) > 0 && get(row, 2) > 0 && get(row, 3) >= 0 && get(row, 3) < 0.5;
  }

  @Override
  public boolean isCorrectlyFilled() {
    return model.getRowCount() > 0 && super.isCorrectlyFilled();
  }

  @Override
  public ViewType getDefaultViewType() {
    return ViewType.GLOBAL_FRONT_REAL_VIEW;
  }
}
