package evrilio.foxta.gui.tablemodel;

import java.util.List;

import evrilio.common.Resource;
import evrilio.foxta.business.foxtaobject.LineicLoad;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Table of the horizontal lineic loads (lines along X): Y position, X where the line begins, load, stiffness.
 */
public class TasplaqHorizontalLineicLoadTableModel extends GroupieTableModel<LineicLoad> {

    public TasplaqHorizontalLineicLoadTableModel(final TasplaqVariant variant) {
        this(variant.getHorizontalLineicLoads(), "colonne_y", "colonne_x_debut");
    }

    /**
     * @param positionKey label of the position across the line
     * @param beginKey label of the position where the line begins
     */
    protected TasplaqHorizontalLineicLoadTableModel(final List<LineicLoad> loads, final String positionKey,
            final String beginKey) {
        super(loads, () -> new LineicLoad(0, 0, 0, 0), new String[] {Resource.getLabel("colonne_numero"),
                Resource.getLabel(positionKey), Resource.getLabel(beginKey),
                Resource.getLabel("colonne_charge_lineique"),
                Resource.getLabel("colonne_raideur_lineique")}, column(LineicLoad::getParallelPosition,
                LineicLoad::setParallelPosition), column(LineicLoad::getPerpendicularBeginPosition,
                LineicLoad::setPerpendicularBeginPosition), column(LineicLoad::getLineicLoad,
                LineicLoad::setLineicLoad), column(LineicLoad::getLineicStiffness, LineicLoad::setLineicStiffness));
    }
}
