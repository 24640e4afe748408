package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.WizardDataBank.InvalidDataBankException;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;

/**
 * Assistant de chargements ponctuels (modes 3D) : une grille de nx x ny charges de même effort, la première en
 * (x0, y0), espacées de dx et dy. Les saisies sont gardées dans un {@link WizardDataBank} (clés x0, y0, nx, ny, dx,
 * dy, effort) pour rouvrir l'assistant sur le groupe produit.
 */
@SuppressWarnings("serial")
public class TasplaqConcentratedLoadWizard extends Wizard {

    /**
     * Ce que l'assistant a produit.
     */
    public static class WizardResult {

        /**
         * Que faire des charges produites.
         */
        public enum ConcentratedLoadsImportType {
            DO_NOTHING, ADD
        }

        private final ConcentratedLoadsImportType importType;
        private final WizardDataBank dataBank;
        private final ZoneValue[] concentratedLoads;

        public WizardResult(final ConcentratedLoadsImportType importType, final WizardDataBank dataBank,
                final ZoneValue[] concentratedLoads) {
            this.importType = importType;
            this.dataBank = dataBank;
            this.concentratedLoads = concentratedLoads;
        }

        public ConcentratedLoadsImportType getConcentratedLoadsImportType() {
            return importType;
        }

        public WizardDataBank getDataBank() {
            return dataBank;
        }

        public ZoneValue[] getConcentratedLoads() {
            return concentratedLoads;
        }
    }

    private static final String[] KEYS = {"x0", "y0", "nx", "ny", "dx", "dy", "effort"};

    private static final double[] DEFAULTS = {0, 0, 2, 2, 1, 1, 100};

    private final Map<String, JFormattedTextField> fields = new LinkedHashMap<>();

    private WizardResult wizardResult = new WizardResult(WizardResult.ConcentratedLoadsImportType.DO_NOTHING, null,
            new ZoneValue[0]);

    /**
     * Ouvre l'assistant pour un nouveau groupe.
     */
    public TasplaqConcentratedLoadWizard() {
        this(-1);
    }

    /**
     * @param producibleSetIndex index du groupe modifié, -1 pour un nouveau groupe
     */
    public TasplaqConcentratedLoadWizard(final int producibleSetIndex) {
        super(Resource.getLabel("assistant_charges_ponctuelles")
                + (producibleSetIndex < 0 ? "" : " - " + Resource.getLabel("groupe") + " " + (producibleSetIndex + 1)));
        final JPanel form = new JPanel(new GridLayout(KEYS.length, 2, 6, 4));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        for (int i = 0; i < KEYS.length; i++) {
            final JFormattedTextField field = new JFormattedTextField(new DecimalFormat("0.###", DecimalFormatSymbols
                    .getInstance(Locale.ROOT)));
            field.setValue(DEFAULTS[i]);
            fields.put(KEYS[i], field);
            form.add(new JLabel(Resource.getLabel("assistant_" + KEYS[i])));
            form.add(field);
        }
        final JButton okButton = GUIFactory.createButton("ok");
        okButton.addActionListener(e -> validateAndClose());
        final JButton cancelButton = GUIFactory.createButton("menu_annuler");
        cancelButton.addActionListener(e -> dispose());
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Remplit l'assistant avec les saisies d'un groupe.
     * 
     * @throws InvalidDataBankException s'il manque une saisie
     */
    public void restoreFromDataBank(final WizardDataBank dataBank) throws InvalidDataBankException {
        final double[] values = new double[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            values[i] = dataBank.get(KEYS[i]);
        }
        for (int i = 0; i < KEYS.length; i++) {
            fields.get(KEYS[i]).setValue(values[i]);
        }
    }

    /**
     * @return le résultat (DO_NOTHING si l'assistant a été annulé)
     */
    public WizardResult getWizardResult() {
        return wizardResult;
    }

    private double value(final String key) {
        return ((Number) fields.get(key).getValue()).doubleValue();
    }

    /**
     * Produit la grille si les saisies sont correctes (positions et espacements positifs, au moins une charge par
     * direction, effort non nul), sinon l'explique.
     */
    private void validateAndClose() {
        final WizardDataBank bank = new WizardDataBank();
        for (final String key : KEYS) {
            bank.put(key, value(key));
        }
        final int nx = (int) Math.round(value("nx"));
        final int ny = (int) Math.round(value("ny"));
        if (value("x0") < 0 || value("y0") < 0 || value("dx") < 0 || value("dy") < 0 || nx < 1 || ny < 1
                || value("effort") == 0) {
            JOptionPane.showMessageDialog(this, Resource.getLabel("assistant_charges_ponctuelles_invalide"), getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        final ZoneValue[] loads = new ZoneValue[nx * ny];
        for (int j = 0; j < ny; j++) {
            for (int i = 0; i < nx; i++) {
                final double x = value("x0") + i * value("dx");
                final double y = value("y0") + j * value("dy");
                loads[j * nx + i] = new ZoneValue(x, y, x, y).set(ValueType.EFFORT_NOEUD, value("effort"));
            }
        }
        wizardResult = new WizardResult(WizardResult.ConcentratedLoadsImportType.ADD, bank, loads);
        dispose();
    }
}
