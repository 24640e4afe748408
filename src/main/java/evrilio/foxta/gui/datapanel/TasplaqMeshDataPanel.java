package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.tasplaq.Automatic2DMesh;
import evrilio.foxta.business.module.tasplaq.Automatic2DMesh.Segment;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;

/**
 * Onglet maillage de Tasplaq : segments du maillage automatique (axe 0 = X, 1 = Y ; longueur ; nombre d'éléments).
 */
public class TasplaqMeshDataPanel extends TasplaqTableDataPanel {

    public TasplaqMeshDataPanel(final TasplaqVariant variant) {
        super("panel_data_maillage", variant, new GroupieTableModel<>(variant.generateAutomaticMesh().getSegments(),
                () -> new Segment(false, 1.0, 1), new String[] {Resource.getLabel("colonne_numero"),
                        Resource.getLabel("colonne_axe"), Resource.getLabel("colonne_longueur"),
                        Resource.getLabel("colonne_nombre_elements")}, GroupieTableModel.column(s -> s.isAlongY() ? 1
                        : 0, (s, v) -> s.setAlongY(v != 0)), GroupieTableModel.column(Segment::getLength,
                        Segment::setLength), GroupieTableModel.column(Segment::getCount, (s, v) -> s.setCount(
                        (int) Math.round(v)))), null);
    }

    /**
     * Un segment : axe 0 ou 1, longueur strictement positive, au moins un élément.
     */
    @Override
    protected boolean isRowValid(final int row) {
        final Segment s = variant.generateAutomaticMesh().getSegments().get(row);
        return s.getLength() > 0 && s.getCount() >= 1;
    }

    /**
     * Il faut au moins un segment suivant X, et suivant Y dans les modes 3D.
     */
    @Override
    public boolean isCorrectlyFilled() {
        final Automatic2DMesh mesh = variant.generateAutomaticMesh();
        return super.isCorrectlyFilled() && mesh.getTotalXLength() > 0
                && (mesh.getTotalYLength() > 0 || !variant.getPlate().getPlateMode().isUsableInTasplaq3D());
    }

    @Override
    public String getErrorTooltip() {
        return Resource.getLabel("tip_tasplaq_onglet_maillage");
    }
}
