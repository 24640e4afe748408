/*
 * Two tables over the variant: the inherited one edits pressure zones of the plate, and a nested
 * one in the south slot edits external loads on the soil. The nested table shows only while the
 * variant's external loads flag is set, and updateDataPanel reads that flag again at each refresh.
 * Its loads are also checked only while the flag is set, before the zone rows.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import evrilio.common.Resource;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;
import evrilio.foxta.business.foxtaobject.Point3D;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.tablemodel.GroupieTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqZoneTableModel;

/**
 * Onglet chargements répartis de Tasplaq : pressions sur des zones de la plaque et, quand ils sont activés, les
 * chargements extérieurs appliqués sur le sol.
 */
public class TasplaqDistributedLoadDataPanel extends TasplaqTableDataPanel {

    private final SimpleTableDataPanel<TasplaqVariant> externalPanel;

    public TasplaqDistributedLoadDataPanel(final TasplaqVariant variant) {
        super("panel_data_charges_reparties", variant, new TasplaqZoneTableModel(variant.getPlate()
                .getChargesReparties(), variant, ValueType.PRESSION_REPARTIE), variant
                .getDistributedLoadZone(), variant.getDistributedLoadZone(), variant.getExternalLoadsGroup());
        // New loads start at the origin, 1 by 1, with pressure 10. Each coordinate setter builds a
        // fresh Point3D that changes one component and keeps the other two.
        final GroupieTableModel<SoilDistributedLoad> model = new GroupieTableModel<>(variant.getExternalLoads(),
                () -> new SoilDistributedLoad(new Point3D(0, 0, 0), 1.0, 1.0, 10.0), new String[] {
                        Resource.getLabel("colonne_numero"), Resource.getLabel("colonne_x"),
                        Resource.getLabel("colonne_y"), Resource.getLabel("colonne_z"),
                        Resource.getLabel("colonne_longueur_x"), Resource.getLabel("colonne_longueur_y"),
                        Resource.getLabel("valeur_pression_repartie")}, GroupieTableModel.column(l -> l
                        .getCoordinates().getX(), (l, v) -> l.setCoordinates(new Point3D(v, l.getCoordinates().getY(),
                        l.getCoordinates().getZ()))), GroupieTableModel.column(l -> l.getCoordinates().getY(), (l,
                        v) -> l.setCoordinates(new Point3D(l.getCoordinates().getX(), v, l.getCoordinates().getZ()))),
                GroupieTableModel.column(l -> l.getCoordinates().getZ(), (l, v) -> l.setCoordinates(new Point3D(l
                        .getCoordinates().getX(), l.getCoordinates().getY(), v))), GroupieTableModel.column(
                        SoilDistributedLoad::getXLength, SoilDistributedLoad::setXLength), GroupieTableModel.column(
                        SoilDistributedLoad::getYLength, SoilDistributedLoad::setYLength), GroupieTableModel.column(
                        SoilDistributedLoad::getPressure, SoilDistributedLoad::setPressure));
        externalPanel = new SimpleTableDataPanel<>("chargements_exterieurs", variant, model);
        // Selecting a row in the nested table is reported to the external loads group.
        externalPanel.highlight(variant.getExternalLoadsGroup());
        externalPanel.setPreferredSize(new Dimension(300, 180));
        externalPanel.setVisible(variant.isExternalLoadsEnabled());
        add(externalPanel, BorderLayout.SOUTH);
    }

    /**
     * Une charge répartie : zone valide et pression non nulle.
     */
    @Override
    protected boolean isRowValid(final int row) {
        // A zone needs a valid extent and a non-zero pressure, so a negative pressure is accepted.
        final ZoneValue z = variant.getPlate().getChargesReparties().get(row);
        return TasplaqPlateDataPanel.isExtentValid(variant, z) && z.get(ValueType.PRESSION_REPARTIE) != 0;
    }

    /**
     * Les chargements extérieurs (s'ils sont activés) ont des longueurs strictement positives et une pression non
     * nulle.
     */
    @Override
    public boolean isCorrectlyFilled() {
        // Disabled loads stay in the list but are ignored. An enabled load with an x length of 0
        // or a pressure of 0 fails the tab.
        if (variant.isExternalLoadsEnabled()) {
            for (final SoilDistributedLoad l : variant.getExternalLoads()) {
                if (l.getXLength() <= 0 || l.getYLength() <= 0 || l.getPressure() == 0) {
                    return false;
                }
            }
        }
        return super.isCorrectlyFilled();
    }

    @Override
    public String getErrorTooltip() {
        return Resource.getLabel("tip_tasplaq_onglet_charges_reparties");
    }

    @Override
    public void clearSelections() {
        super.clearSelections();
        // The nested table keeps its own selection, so it is cleared separately.
        externalPanel.clearSelections();
    }

    @Override
    public void updateDataPanel() {
        super.updateDataPanel();
        // Visibility is read again, so toggling the flag in the parameters tab shows or hides the
        // nested table.
        externalPanel.setVisible(variant.isExternalLoadsEnabled());
        externalPanel.updateDataPanel();
    }
}
