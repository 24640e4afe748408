/*
 * Form of calculation settings whose widgets write straight into the variant and then notify the
 * input panel, while updateDataPanel copies the variant back into the widgets. The advanced
 * options box also adds or removes the tab for unstuck and plasticized nodes in the enclosing
 * variant tabs. Views, local transform, print shot and visibilities reuse the static helpers of
 * the Tasplaq table tabs, so this tab draws like them.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartConstraints;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.Plate.PlateMode;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;

/**
 * Onglet paramètres de Tasplaq : titre du calcul, mode de calcul de la plaque, chargements extérieurs et options
 * avancées (qui retirent ou remettent l'onglet des nœuds décollés et plastifiés).
 */
public class TasplaqParametersDataPanel extends AbstractDataPanel<TasplaqVariant> {

    private final JTextField titleField = new JTextField(30);

    private final JComboBox<PlateMode> modeCombo = GUIFactory.createComboBox(PlateMode.values());

    private final JCheckBox externalLoadsBox = new JCheckBox(Resource.getLabel("chargements_exterieurs"));

    private final JCheckBox avancesBox = new JCheckBox(Resource.getLabel("options_avancees"));

    public TasplaqParametersDataPanel(final TasplaqVariant variant) {
        super(Resource.getLabel("panel_data_parametres"), variant);
        // Filled before any listener is attached, so the initial values write nothing back and
        // send no notification.
        updateDataPanel();
        // All three document events rewrite the whole title, so every keystroke or deletion
        // updates the variant and notifies.
        titleField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(final DocumentEvent e) {
                changed();
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                changed();
            }

            @Override
            public void changedUpdate(final DocumentEvent e) {
                changed();
            }

            private void changed() {
                variant.setCalculationTitle(titleField.getText());
                notifyInputPanel();
            }
        });
        modeCombo.addActionListener(e -> {
            // setSelectedItem in updateDataPanel also fires this listener; the comparison skips
            // rewriting the same mode and sending a redundant notification.
            if (modeCombo.getSelectedItem() != variant.getPlate().getPlateMode()) {
                variant.getPlate().setPlateMode((PlateMode) modeCombo.getSelectedItem());
                notifyInputPanel();
            }
        });
        externalLoadsBox.addActionListener(e -> {
            // Only the flag changes here; the distributed load tab shows or hides its external
            // loads table on its next update.
            variant.setExternalLoadsEnabled(externalLoadsBox.isSelected());
            notifyInputPanel();
        });
        avancesBox.addActionListener(e -> {
            variant.setAvancesActive(avancesBox.isSelected());
            // Looked up at click time, so the panel must sit inside a VariantPanel then, or the
            // lookup gives null.
            final InputPanel.VariantPanel tabs = (InputPanel.VariantPanel) SwingUtilities.getAncestorOfClass(
                    InputPanel.VariantPanel.class, this);
            // Checking restores the node tab at its fixed index and unchecking removes it, with
            // the flag already stored.
            if (avancesBox.isSelected()) {
                tabs.restoreDataPanelAt(TasplaqUnstuckAndPlasticizedNodeDataPanel.ID,
                        TasplaqUnstuckAndPlasticizedNodeDataPanel.INDEX);
            } else {
                tabs.deleteDataPanelAt(TasplaqUnstuckAndPlasticizedNodeDataPanel.INDEX,
                        TasplaqUnstuckAndPlasticizedNodeDataPanel.ID);
            }
            notifyInputPanel();
        });
        final JPanel form = new JPanel(new GridBagLayout());
        form.add(new JLabel(Resource.getLabel("titre_calcul")), new SmartConstraints(0, 0).setInsets(4).setAnchor(
                GridBagConstraints.WEST));
        form.add(titleField, new SmartConstraints(1, 0).setInsets(4).setAnchor(GridBagConstraints.WEST));
        form.add(new JLabel(Resource.getLabel("mode_plaque")), new SmartConstraints(0, 1).setInsets(4).setAnchor(
                GridBagConstraints.WEST));
        form.add(modeCombo, new SmartConstraints(1, 1).setInsets(4).setAnchor(GridBagConstraints.WEST));
        // Both check boxes span the two columns of label and field.
        form.add(externalLoadsBox, new SmartConstraints(0, 2, 2, 1).setInsets(4).setAnchor(GridBagConstraints.WEST));
        form.add(avancesBox, new SmartConstraints(0, 3, 2, 1).setInsets(4).setAnchor(GridBagConstraints.WEST));
        // An empty filler with weight 1 in both directions takes the spare space, keeping the form
        // in the top-left corner.
        form.add(new JPanel(), new SmartConstraints(2, 4).setWeight(1, 1));
        addCentralPanel(form);
    }

    @Override
    public void updateDataPanel() {
        // setText fires document events that write the title back, so it is called only when the
        // text differs, avoiding that round trip.
        if (!titleField.getText().equals(variant.getCalculationTitle())) {
            titleField.setText(variant.getCalculationTitle());
        }
        modeCombo.setSelectedItem(variant.getPlate().getPlateMode());
        // setSelected on a check box fires no action event, so refreshing never re-adds or removes
        // the node tab.
        externalLoadsBox.setSelected(variant.isExternalLoadsEnabled());
        avancesBox.setSelected(variant.isAvancesActive());
    }

    /**
     * Le titre du calcul est obligatoire.
     */
    @Override
    public boolean isCorrectlyFilled() {
        // Trimmed first, so a title made only of spaces counts as missing.
        return !variant.getCalculationTitle().trim().isEmpty();
    }

    @Override
    public String getErrorTooltip() {
        return Resource.getLabel("tip_tasplaq_onglet_parametres");
    }

    @Override
    public Sequence<ViewType> getViewTypes() {
        return TasplaqTableDataPanel.viewTypes(variant);
    }

    @Override
    public LocalTransformSpecification getLocalTransformSpecification(final ViewType viewType) {
        return TasplaqTableDataPanel.localTransform(variant);
    }

    @Override
    public GraphicsPrintShot<TasplaqVariant> getGraphicsPrintShot() {
        return TasplaqTableDataPanel.printShot(variant, this);
    }

    @Override
    public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(final ViewType viewType) {
        return TasplaqTableDataPanel.visibilities(variant, variant.getExternalLoadsGroup());
    }
}
