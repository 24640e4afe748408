package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;

import evrilio.common.Resource;
import evrilio.foxta.business.SelectableContainer;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.tablemodel.TasplaqZoneTableModel;

/**
 * Onglet nœuds décollés et plastifiés de Tasplaq (options avancées) : choix manuel, et zones de nœuds imposés
 * décollés (1/0) et/ou plastifiés (1/0). Sans options avancées, la variante n'a pas cet onglet.
 */
public class TasplaqUnstuckAndPlasticizedNodeDataPanel extends TasplaqTableDataPanel {

    /** Place de l'onglet parmi ceux de la variante, et son identifiant quand il en est retiré (options avancées). */
    public static final int INDEX = 7;
    public static final String ID = "noeuds";

    private final JCheckBox manualBox = new JCheckBox(Resource.getLabel("decollement_plastification_manuels"));

    public TasplaqUnstuckAndPlasticizedNodeDataPanel(final TasplaqVariant variant) {
        super("panel_data_noeuds", variant, new TasplaqZoneTableModel(variant.getPlate().getZonesNoeuds(), variant,
                ValueType.DECOLLEMENT_NOEUD, ValueType.PLASTIFICATION_NOEUD), new SelectableContainer() {
                    @Override
                    public void setSelectedIndices(final int[] indices) {
                        variant.getUnstuckNodeZone().setSelectedIndices(indices);
                        variant.getPlasticizedNodeZone().setSelectedIndices(indices);
                    }

                    @Override
                    public int[] getSelectedIndices() {
                        return variant.getUnstuckNodeZone().getSelectedIndices();
                    }
                }, variant.getUnstuckNodeZone(), variant.getPlasticizedNodeZone());
        manualBox.setSelected(variant.getPlate().isDecollementPlastificationManuel());
        manualBox.addActionListener(e -> {
            variant.getPlate().setDecollementPlastificationManuel(manualBox.isSelected());
            notifyInputPanel();
        });
        add(manualBox, BorderLayout.NORTH);
    }

    /**
     * En mode manuel, une zone est valide, ses indicateurs valent 0 ou 1 et l'un au moins vaut 1.
     */
    @Override
    protected boolean isRowValid(final int row) {
        if (!variant.getPlate().isDecollementPlastificationManuel()) {
            return true;
        }
        final ZoneValue z = variant.getPlate().getZonesNoeuds().get(row);
        final double unstuck = z.get(ValueType.DECOLLEMENT_NOEUD);
        final double plasticized = z.get(ValueType.PLASTIFICATION_NOEUD);
        return TasplaqPlateDataPanel.isExtentValid(variant, z) && (unstuck == 0 || unstuck == 1)
                && (plasticized == 0 || plasticized == 1) && unstuck + plasticized > 0;
    }

    @Override
    public String getErrorTooltip() {
        return Resource.getLabel("tip_tasplaq_onglet_noeuds");
    }

    @Override
    public void updateDataPanel() {
        super.updateDataPanel();
        manualBox.setSelected(variant.getPlate().isDecollementPlastificationManuel());
    }
}
