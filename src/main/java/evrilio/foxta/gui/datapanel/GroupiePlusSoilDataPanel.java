package evrilio.foxta.gui.datapanel;

import java.util.List;

import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.Terrain.SoilLayer;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * Groupie+ tab "Soil": the soil layers of the terrain, from the top (thickness, Young modulus, Poisson ratio),
 * drawn in a front view. Valid with at least one layer, each valid ({@link #isLayerValid(SoilLayer)}).
 */
@SuppressWarnings("serial")
public class GroupiePlusSoilDataPanel extends GroupieTableDataPanel {
  public GroupiePlusSoilDataPanel(GroupieVariant variant) {
    super("panel_data_groupie_plus_sol", variant, layersModel(variant.getTerrain().getSoilLayers(), 0.3, "N°", "h (m)", "E (MPa)", "ν"));
  }

  /** @return the table of soil layers (also the Tasplaq one); a new layer is 1 m thick, E = 10 MPa */
  static GroupieTableModel<SoilLayer> layersModel(List<SoilLayer> layers, double poisson, String... names) {
    return new GroupieTableModel<>(layers, () -> new SoilLayer(1, 10, poisson), names,
        GroupieTableModel.column(SoilLayer::getThickness, SoilLayer::setThickness),
        GroupieTableModel.column(SoilLayer::getModulus, SoilLayer::setModulus), GroupieTableModel.column(SoilLayer::getPoisson, SoilLayer::setPoisson));
  }

  /** @return whether a layer has a positive thickness and modulus and a Poisson ratio in [0, 0.5[ */
  static boolean isLayerValid(SoilLayer layer) {
    return layer.getThickness() > 0 && layer.getModulus() > 0 && layer.getPoisson() >= 0 && layer.getPoisson() < 0.5;
  }

  @Override
  protected boolean isRowValid(int row) {
    return isLayerValid(variant.getTerrain().getSoilLayers().get(row));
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
