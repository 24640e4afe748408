/*
 * Provides the data-entry panel for concentrated (nodal) loads of a plate variant: a table of
 * loads, buttons to add, delete, edit or clear rows, and a wizard that creates or rebuilds a group
 * of loads. Rows made by the wizard carry a nonzero producible-set serial tying them to a
 * ProducibleSet registered on the plate; deletion and the modify wizard use that serial to act on
 * the whole group. The plate mode chosen on the variant drives everything else: which load fields
 * are validated, which views and object visibilities are offered, how the drawing bounds are
 * computed and whether the wizard buttons are enabled. The last accepted wizard data bank is kept
 * in a static field, so it is shared by every instance of this panel.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.DefaultLocalTransformSpecification;
import evrilio.foxta.business.DefaultProducibleSet;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ProducibleSet;
import evrilio.foxta.business.SelectableContainer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.WizardDataBank.InvalidDataBankException;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;
import evrilio.foxta.business.foxtaobject.AbstractPaintZone;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo.CoordinateSystemType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo.HorizontalCoordinateSystemType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo.VerticalCoordinateSystemType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.foxtaobject.Plate.PlateMode;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.tasplaq.Automatic2DMesh;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqGraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.TasplaqConcentratedLoadTableModel;
import evrilio.foxta.gui.wizard.TasplaqConcentratedLoadWizard;
import evrilio.foxta.gui.wizard.TasplaqConcentratedLoadWizard.WizardResult;
import evrilio.foxta.gui.wizard.TasplaqConcentratedLoadWizard.WizardResult.ConcentratedLoadsImportType;

/**
 * class TasplaqConcentratedLoadDataPanel.
 */
public class TasplaqConcentratedLoadDataPanel extends AbstractDataPanel<TasplaqVariant> implements ActionListener {
    /**
     * Table bound to a TasplaqConcentratedLoadTableModel over the variant; its selection drives
     * the modify-wizard button, and actionPerformed later reaches its enclosing JScrollPane
     * through its parent chain.
     */
    private final DynamicXTable _tableAuxNoeuds;

    /**
     * Add/delete/modify/delete-all button strip; actionPerformed tells these buttons apart by
     * comparing the event source with its public button fields.
     */
    private final ARMIEButtonsPanel pnlAjoutSuppAuxNoeuds;

    /**
     * Opens the import wizard to create a new group of loads; only enabled when the plate mode is
     * usable in Tasplaq 3D.
     */
    private final JButton wizardButton;

    /**
     * Bouton vers l'assistant qui permet de modifier/supprimer une ligne.
     */
    private final JButton modifyWizardButton;

    /**
     * Le databank de l'assistant d'importation de charges ponctuelles.
     */
    private static WizardDataBank wizardDataBank;

    /**
     * Ce constructeur a la responsabilité d'effectuer la construction des éléments graphiques qui composent ce panel.
     * 
     * @param theVariant La variante.
     */
    public TasplaqConcentratedLoadDataPanel(final TasplaqVariant theVariant) {
        // Later steps read the inherited variant field rather than the theVariant parameter.
        super(Resource.getLabel("panel_data_charges_ponctuelles"), theVariant);

        final TasplaqConcentratedLoadTableModel model = new TasplaqConcentratedLoadTableModel(variant);
        _tableAuxNoeuds = new DynamicXTable(model);
        // Keeps the modify-wizard button in step with the selection: it is enabled only in Tasplaq
        // 3D mode, with a row selected, and when that row has a nonzero producible-set serial,
        // which this class assigns to rows added through a wizard. Any exception, for example a
        // selected index that no longer matches a load on the plate, simply disables the button.
        _tableAuxNoeuds.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent e) {
                try {
                    modifyWizardButton
                            .setEnabled(variant.getPlate().getPlateMode().isUsableInTasplaq3D()
                                    && _tableAuxNoeuds.getSelectedRow() > -1
                                    && variant.getPlate().getChargesNoeuds(_tableAuxNoeuds.getSelectedRow())
                                            .getProducibleSetSerial() != 0);
                } catch (final Exception xe) {
                    modifyWizardButton.setEnabled(false);
                }
            };
        });

        // Second selection listener that forwards the table selection to the variant's
        // concentrated-load zone, so the selectable container stays in sync with the highlighted
        // rows.
        _tableAuxNoeuds.getSelectionModel().addListSelectionListener(
                new XTable.SelectableListenerBridge(_tableAuxNoeuds) {
                    @Override
                    public SelectableContainer getSelectableContainer() {
                        return variant.getConcentratedLoadZone();
                    }
                });
        // Model changes such as added, removed or edited rows can change the serial under the
        // selected row, so the same enablement check runs here, and then the input panel is told
        // the data changed.
        _tableAuxNoeuds.getDirectTableModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(final TableModelEvent e) {
                try {
                    modifyWizardButton
                            .setEnabled(variant.getPlate().getPlateMode().isUsableInTasplaq3D()
                                    && _tableAuxNoeuds.getSelectedRow() > -1
                                    && variant.getPlate().getChargesNoeuds(_tableAuxNoeuds.getSelectedRow())
                                            .getProducibleSetSerial() != 0);
                } catch (final Exception xe) {
                    modifyWizardButton.setEnabled(false);
                }
                notifyInputPanel();
            }
        });


        final JScrollPane pane = new JScrollPane(_tableAuxNoeuds);
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // editeurs des cellules
        _tableAuxNoeuds.setDefaultEditor(String.class, new SmartCellEditor());
        // Double and Integer cells use the same editor type as String cells, with a separate
        // instance for each class.
        _tableAuxNoeuds.setDefaultEditor(Double.class, new SmartCellEditor());
        _tableAuxNoeuds.setDefaultEditor(Integer.class, new SmartCellEditor());
        // renderers des cellules
        _tableAuxNoeuds.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
        _tableAuxNoeuds.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
        _tableAuxNoeuds.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.CENTER));

        final JPanel scrollPanel = new JPanel(new BorderLayout());
        scrollPanel.add(pane, BorderLayout.CENTER);
        scrollPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource
                .getLabel("chargements_aux_noeuds")));

        final JPanel southPanel = new JPanel(new BorderLayout());

        final JPanel westPanel = new JPanel();
        // Button strip is wired to the table here, and to this panel as action listener below; the
        // same listener also serves both wizard buttons.
        pnlAjoutSuppAuxNoeuds = new ARMIEButtonsPanel(0);
        pnlAjoutSuppAuxNoeuds.setTable(_tableAuxNoeuds, Resource.getLabel("table_chargements_noeuds"));

        southPanel.add(westPanel, BorderLayout.WEST);
        southPanel.add(pnlAjoutSuppAuxNoeuds, BorderLayout.EAST);

        // Routes every button in the strip to actionPerformed, which dispatches on the event
        // source.
        pnlAjoutSuppAuxNoeuds.setActionListener(this);

        wizardButton = GUIFactory.createButton(null,
                Images.ASSISTANT_CHARGES_PONCTUELLES.getIcon(0.25F),
                "tip_assistant_charges_ponctuelles", GUIConstants.DIM_30_30);
        wizardButton.addActionListener(this);
        // Initial state only; updateDataPanel recomputes it when the plate mode changes.
        wizardButton.setEnabled(variant.getPlate().getPlateMode().isUsableInTasplaq3D());
        modifyWizardButton = GUIFactory.createButton(null,
                Images.ASSISTANT_CHARGES_PONCTUELLES_MODIFIER.getIcon(0.25F),
                "tip_assistant_charges_ponctuelles_modifier", GUIConstants.DIM_30_30);
        modifyWizardButton.addActionListener(this);
        // Starts disabled because no row is selected yet; the listeners above enable it.
        modifyWizardButton.setEnabled(false);
        final JPanel wizardButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        wizardButtonsPanel.add(wizardButton);
        wizardButtonsPanel.add(modifyWizardButton);
        westPanel.add(wizardButtonsPanel);
        final JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(scrollPanel, BorderLayout.CENTER);
        centerPanel.add(southPanel, BorderLayout.SOUTH);
        // A one-cell GridLayout makes the center panel fill all the space given to the central
        // panel.
        final JPanel gridPanel = new JPanel(new GridLayout(1, 1));
        gridPanel.add(centerPanel);
        addCentralPanel(gridPanel);

    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#clearSelections()
     */
    @Override
    public void clearSelections() {
        // Clearing the selection sets the selected row to -1, so the selection listeners disable
        // the modify-wizard button.
        _tableAuxNoeuds.clearSelection();
    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#isCorrectlyFilled()
     */
    @Override
    public boolean isCorrectlyFilled() {
        // differencier mode 3d et 2d
        if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
            // Tasplaq 3D branch: each load must have non-negative X and Y and at least one nonzero
            // value among force, both moments, stiffness and both displacements. The loop returns
            // false at the first failing row; with no loads the method returns true.
            for (int i = 0; i < variant.getPlate().getNbChargesNoeuds(); i++) {
                if (variant.getPlate().getChargesNoeuds(i).getMinX() < 0.0) {
                    return false;
                }
                if (variant.getPlate().getChargesNoeuds(i).getMinY() < 0.0) {
                    return false;
                }
                // Only the six 3D value types are checked here; the 2D types are read in the other
                // branch.
                final double valeurChargeNoeuds = variant.getPlate().getChargesNoeuds(i).get(
                        ValueType.EFFORT_NOEUD);
                final double valeurMoment1Noeud = variant.getPlate().getChargesNoeuds(i).get(ValueType.MX_NOEUD);
                final double valeurMoment2Noeud = variant.getPlate().getChargesNoeuds(i).get(ValueType.MY_NOEUD);
                final double valeurRaideurNoeud = variant.getPlate().getChargesNoeuds(i)
                        .get(ValueType.RAIDEUR_NOEUD);
                final double valeurDeplacementHorizontalNoeud = variant.getPlate().getChargesNoeuds(i).get(
                        ValueType.CX_NOEUD);
                final double valeurDeplacementVerticalNoeud = variant.getPlate().getChargesNoeuds(i).get(
                        ValueType.CY_NOEUD);

                // A row with all six values at zero (for example a default row just added) makes
                // the panel incorrectly filled.
                if (valeurChargeNoeuds == 0.0 && valeurMoment1Noeud == 0.0
                        && valeurMoment2Noeud == 0.0 && valeurRaideurNoeud == 0.0
                        && valeurDeplacementHorizontalNoeud == 0
                        && valeurDeplacementVerticalNoeud == 0) {
                    return false;
                }
            }
        } else {
            // 2D modes only check X, since loads are placed along one axis, and the four 2D value
            // types (force, moment, stiffness, displacement).
            for (int i = 0; i < variant.getPlate().getNbChargesNoeuds(); i++) {
                if (variant.getPlate().getChargesNoeuds(i).getMinX() < 0.0) {
                    return false;
                }

                final double valeurChargeNoeuds = variant.getPlate().getChargesNoeuds(i).get(
                        ValueType.EFFORT_2D_NOEUD);
                final double valeurMomentNoeud = variant.getPlate().getChargesNoeuds(i).get(ValueType.M_2D_NOEUD);
                final double valeurRaideurNoeud = variant.getPlate().getChargesNoeuds(i)
                        .get(ValueType.RAIDEUR_2D_NOEUD);
                final double valeurDeplacementNoeud = variant.getPlate().getChargesNoeuds(i)
                        .get(ValueType.C_2D_NOEUD);

                // Example: a row at X = 2.0 with force 0, moment 0, stiffness 0 and displacement 0
                // fails; any one nonzero value lets it pass.
                if (valeurChargeNoeuds == 0.0 && valeurMomentNoeud == 0.0 && valeurRaideurNoeud == 0.0
                        && valeurDeplacementNoeud == 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#getErrorTooltip()
     */
    @Override
    public String getErrorTooltip() {
        // Checked in order: Tasplaq modes get the 3D message, then Tasdisq, and any other mode
        // falls back to the Tasplan 2D message.
        if (variant.getPlate().getPlateMode().isUsableInTasplaq()) {
            return Resource.getLabel("tip_tasplaq_onglet_charges_ponctuelles_3d");
        }
        if (variant.getPlate().getPlateMode().isUsableInTasdisq()) {
            return Resource.getLabel("tip_tasplaq_onglet_charges_ponctuelles_2d_tasdisq");
        }
        return Resource.getLabel("tip_tasplaq_onglet_charges_ponctuelles_2d_tasplan");
    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#getViewTypes()
     */
    @Override
    public Sequence<ViewType> getViewTypes() {
        // Tasdisq offers a global top and a global front view; Tasplan adds a local top view
        // between them; every other mode offers only the global top view.
        final List2<ViewType> retour = new SmartList<>();
        if (variant.getPlate().getPlateMode().isUsableInTasdisq()) {
            retour.add(ViewType.GLOBAL_TOP_REAL_VIEW);
            retour.add(ViewType.GLOBAL_FRONT_REAL_VIEW);
        } else if (variant.getPlate().getPlateMode().isUsableInTasplan()) {
            retour.add(ViewType.GLOBAL_TOP_REAL_VIEW);
            retour.add(ViewType.LOCAL_TOP_REAL_VIEW);
            retour.add(ViewType.GLOBAL_FRONT_REAL_VIEW);
        } else {
            retour.add(ViewType.GLOBAL_TOP_REAL_VIEW);
        }
        return retour;
    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#getDefaultViewType()
     */
    @Override
    public ViewType getDefaultViewType() {
        // Tasplaq 2D opens on the front view; all other modes open on the top view.
        if (variant.getPlate().getPlateMode().isUsableInTasplaq2D()) {
            return ViewType.GLOBAL_FRONT_REAL_VIEW;
        }
        return ViewType.GLOBAL_TOP_REAL_VIEW;
    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#getCoordinateSystemInfo(evrilio.foxta.business.ViewType,
     *      evrilio.foxta.business.foxtaobject.VisibilityProvider)
     */
    @Override
    public CoordinateSystemInfo getCoordinateSystemInfo(final ViewType theViewType,
            final VisibilityProvider theVisibilityProvider) {
        // Front view: X runs horizontally and Z vertically, with vertical values divided by
        // xyRatio so thin plates are stretched to a visible height.
        if (theViewType.isFrontView()) {
            // TODO : IL FAUT REFUSER LA DESSIN SI LES DONNEES NE SONT PAS A 0
            double totalXLength = variant.generateAutomaticMesh().getTotalXLength();
            // An empty mesh yields zero length; the fixed fallback keeps the bounds non-empty and
            // avoids a division by zero when xyRatio is computed.
            if (totalXLength == 0.0) {
                totalXLength = 13.33;
            }
            // en 2D, on prend l'epaisseur maximale des zones de materiau
            double currentEpaisseur = 0.0;
            final double xyRatio;
            // Keeps the largest thickness over the material zones compiled for 2D, reading
            // EPAISSEUR_ZONE with index 1.
            for (final ZoneValue zoneValue : AbstractPaintZone.getCompiledZoneValuesFor2D(variant.getPlate()
                    .getZonesMateriau().toArray(new ZoneValue[variant.getPlate().getZonesMateriau().size()]))) {
                if (zoneValue.get(ValueType.EPAISSEUR_ZONE, 1) > currentEpaisseur) {
                    currentEpaisseur = zoneValue.get(ValueType.EPAISSEUR_ZONE, 1);
                }
            }
            // Falls back to 1 so xyRatio is never zero; otherwise the divisions by xyRatio below
            // would give infinite bounds.
            if (currentEpaisseur == 0.0) {
                currentEpaisseur = 1;
            }
            // Example: thickness 0.5 and length 20 give xyRatio = 10 * 0.5 / 20 = 0.25; a
            // reference level of 2 then maps to 2 / 0.25 = 8 and the top of the plate to 2.5 /
            // 0.25 = 10.
            xyRatio = 10 * currentEpaisseur / totalXLength;
            GraphicalBounds bounds;
            // Tasdisq starts the horizontal span at 0; other modes start at the plate's X
            // coordinate and extend by the mesh length.
            if (variant.getPlate().getPlateMode().isUsableInTasdisq()) {
                bounds = new DefaultGraphicalBounds(0, totalXLength, variant.getTerrain()
                        .getReferenceCotation()
                        / xyRatio, (variant.getTerrain().getReferenceCotation() + currentEpaisseur)
                                / xyRatio);
            } else {
                bounds = new DefaultGraphicalBounds(variant.getPlate().getCoordinates().getX(),
                        variant.getPlate().getCoordinates().getX() + totalXLength, variant.getTerrain()
                                .getReferenceCotation()
                                / xyRatio, (variant.getTerrain().getReferenceCotation() + currentEpaisseur)
                                / xyRatio);
            }
            // Visible external loads enlarge the bounds: each covers X to X plus its length
            // horizontally, and vertically from its scaled Z up to 3.33 above that.
            if (variant.isExternalLoadsEnabled()
                    && theVisibilityProvider.isFoxtaObjectVisible(variant.getExternalLoadsGroup())) {
                for (int i = 0; i < variant.getExternalLoadCount(); i++) {
                    final SoilDistributedLoad externalLoad = variant.getExternalLoad(i);

                    bounds.setAsUnionWith(new DefaultGraphicalBounds(externalLoad.getCoordinates().getX(),
                            externalLoad.getCoordinates().getX() + externalLoad.getXLength(), externalLoad
                                    .getCoordinates().getZ()
                                    / xyRatio, externalLoad.getCoordinates().getZ() / xyRatio + 3.33D));
                }
            }

            // Each visible concentrated load adds a zero-width span at its X (shifted by the plate
            // X when the mode needs X translation). Vertically it reaches from the scaled plate Z
            // minus 3.33 * length / 5 to the scaled plate top plus the same margin; for length 20
            // that margin is 13.32.
            if (theVisibilityProvider.isFoxtaObjectVisible(variant.getConcentratedLoadZone())) {
                for (int i = 0; i < variant.getPlate().getNbChargesNoeuds(); i++) {
                    final ZoneValue zoneValue = variant.getPlate().getChargesNoeuds(i);
                    try {
                        bounds.setAsUnionWith(new DefaultGraphicalBounds(zoneValue.getMinX()
                                + (variant.getPlate().getPlateMode().needXTranslation() ? variant.getPlate()
                                        .getCoordinates().getX() : 0), zoneValue.getMinX()
                                + (variant.getPlate().getPlateMode().needXTranslation() ? variant.getPlate()
                                        .getCoordinates().getX() : 0), variant.getPlate().getCoordinates()
                                .getZ()
                                / xyRatio - 3.33D * totalXLength / 5.0D, (variant.getPlate()
                                .getCoordinates().getZ() + currentEpaisseur)
                                / xyRatio + 3.33D * totalXLength / 5.0D));
                    } catch (final IndexOutOfBoundsException e) {
                        // index invalide, on ignore
                    }
                }
            }

            // Distributed loads use the same vertical band as concentrated loads, but span
            // horizontally from their min X to their max X, with the same optional shift by the
            // plate X.
            if (theVisibilityProvider.isFoxtaObjectVisible(variant.getDistributedLoadZone())) {
                for (int i = 0; i < variant.getPlate().getNbChargesReparties(); i++) {
                    final ZoneValue zoneValue = variant.getPlate().getChargementsRepartis(i);
                    try {
                        bounds.setAsUnionWith(new DefaultGraphicalBounds(zoneValue.getMinX()
                                + (variant.getPlate().getPlateMode().needXTranslation() ? variant.getPlate()
                                        .getCoordinates().getX() : 0), zoneValue.getMaxX()
                                + (variant.getPlate().getPlateMode().needXTranslation() ? variant.getPlate()
                                        .getCoordinates().getX() : 0), variant.getPlate().getCoordinates()
                                .getZ()
                                / xyRatio - 3.33D * totalXLength / 5.0D, (variant.getPlate()
                                .getCoordinates().getZ() + currentEpaisseur)
                                / xyRatio + 3.33D * totalXLength / 5.0D));
                    } catch (final IndexOutOfBoundsException e) {
                        // index invalide, on ignore
                    }
                }
            }

            // The front-view result is the only one that carries xyRatio, so the drawing can undo
            // the vertical scaling.
            return CoordinateSystemInfoBuilder.instance().setCoordinateSystemType(
                    CoordinateSystemType.HORIZONTAL_AND_VERTICAL).setHorizontalCoordinateSystemType(
                    HorizontalCoordinateSystemType.INCREASING_AXIS).setVerticalCoordinateSystemType(
                    VerticalCoordinateSystemType.INCREASING_AXIS).setHorizontalLabel("X").setVerticalLabel("Z")
                    .setGraphicalBounds(bounds).setXYRatio(xyRatio).build();
        }
        // Top view: a fresh mesh is generated only to get the total plate length along X.
        final Automatic2DMesh mesh = variant.generateAutomaticMesh();
        final Plate plaque = variant.getPlate();
        final double longPlaque = mesh.getTotalXLength();

        // maillage nul : on prend une valeur arbitraire
        final double longPlaqueAffichage = (longPlaque == 0.0 ? 13.33D : longPlaque);
        GraphicalBounds bounds;
        // Tasdisq draws a square centered on the origin with half-side equal to the display
        // length; other modes span the plate horizontally, from its X over the display length,
        // with a fixed vertical range of -13.33 to 20.
        if (plaque.getPlateMode().isUsableInTasdisq()) {
            bounds = new DefaultGraphicalBounds(-longPlaqueAffichage, longPlaqueAffichage,
                    -longPlaqueAffichage, longPlaqueAffichage);
        } else {
            bounds = new DefaultGraphicalBounds(plaque.getCoordinates().getX(), plaque.getCoordinates()
                    .getX()
                    + longPlaqueAffichage, -13.33D, 20D);
        }

        if (variant.isExternalLoadsEnabled()
                && theVisibilityProvider.isFoxtaObjectVisible(variant.getExternalLoadsGroup())) {
            for (int i = 0; i < variant.getExternalLoadCount(); i++) {
                final SoilDistributedLoad externalLoad = variant.getExternalLoad(i);

                // In Tasdisq the square is widened symmetrically; example: a load at X = 3 with
                // length 2 adds the square from -5 to 5 on both axes.
                if (plaque.getPlateMode().isUsableInTasdisq()) {
                    bounds.setAsUnionWith(new DefaultGraphicalBounds(-externalLoad.getCoordinates().getX()
                            - externalLoad.getXLength(),
                            externalLoad.getCoordinates().getX() + externalLoad.getXLength(), -externalLoad
                                    .getCoordinates().getX()
                                    - externalLoad.getXLength(), externalLoad.getCoordinates().getX()
                                    + externalLoad.getXLength()));
                } else {
                    bounds.setAsUnionWith(new DefaultGraphicalBounds(externalLoad.getCoordinates().getX(),
                            externalLoad.getCoordinates().getX() + externalLoad.getXLength(), -13.33D, 20D));
                }
            }
        }
        // transformation locale
        if (theViewType.isLocal()) {
            // Local views shift everything left by the plate X; example: bounds from 4 to 24 with
            // plate X = 4 become 0 to 20. The bounds are wrapped as a Shape so AffineTransform can
            // move them, then rebuilt from the transformed shape's bounding box.
            final AffineTransform t = AffineTransform.getTranslateInstance(-plaque.getCoordinates().getX(),
                    0.0);
            final BoundsShapeBridge originalBounds = new BoundsShapeBridge(bounds);
            final Shape transformedShape = t.createTransformedShape(originalBounds);
            bounds = new DefaultGraphicalBounds(transformedShape.getBounds2D());
        }
        // Top views label the vertical axis Y and set no xyRatio.
        return CoordinateSystemInfoBuilder.instance().setCoordinateSystemType(CoordinateSystemType.HORIZONTAL_AND_VERTICAL)
                .setHorizontalCoordinateSystemType(HorizontalCoordinateSystemType.INCREASING_AXIS)
                .setVerticalCoordinateSystemType(VerticalCoordinateSystemType.INCREASING_AXIS)
                .setHorizontalLabel("X").setVerticalLabel("Y").setGraphicalBounds(bounds).build();
    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#getLocalTransformSpecification(evrilio.foxta.business.ViewType)
     */
    @Override
    public LocalTransformSpecification getLocalTransformSpecification(final ViewType theViewType) {
        // Only Tasplaq without symmetry uses a full local frame: the plate orientation as rotation
        // and the plate X and Y as origin. Other Tasplaq modes and Tasdisq use the default
        // specification.
        if (variant.getPlate().getPlateMode().isUsableInTasplaq()) {
            if (variant.getPlate().getPlateMode() == PlateMode.TASPLAQ_WITHOUT_SYMMETRY) {
                return new DefaultLocalTransformSpecification(variant.getPlate().getOrientation(), variant
                        .getPlate().getCoordinates().getX(), variant.getPlate().getCoordinates().getY());
            }
            return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
        } else if (variant.getPlate().getPlateMode().isUsableInTasdisq()) {
            return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
        } else if (variant.getPlate().getPlateMode().isUsableInTasplan()) {
            // Tasplan shifts only along X by the plate X, without rotation, matching the
            // translation applied for local views above.
            return new DefaultLocalTransformSpecification(0.0D, variant.getPlate().getCoordinates().getX(),
                    0.0D);
        }
        return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#updateDataPanel()
     */
    @Override
    public void updateDataPanel() {
        // Recomputes both wizard buttons, since the plate mode or the selected row's serial may
        // have changed since the last update.
        wizardButton.setEnabled(variant.getPlate().getPlateMode().isUsableInTasplaq3D());
        modifyWizardButton
                .setEnabled(variant.getPlate().getPlateMode().isUsableInTasplaq3D()
                        && _tableAuxNoeuds.getSelectedRow() > -1
                        && variant.getPlate().getChargesNoeuds(_tableAuxNoeuds.getSelectedRow())
                                .getProducibleSetSerial() != 0);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        // Each button handled below falls through to the common refresh at the end, except the
        // early return in the modify-wizard branch.
        final Object source = event.getSource();

        if (source == pnlAjoutSuppAuxNoeuds.addButton) {
            // New rows come from the table model's default row.
            _tableAuxNoeuds.getDirectTableModel().addDefaultRow();

        } else if (source == pnlAjoutSuppAuxNoeuds.deleteButton) {
            // Delete does nothing without a selected row.
            if (_tableAuxNoeuds.getSelectedRow() > -1) {
                final int result;
                // A grouped row asks whether to delete the whole group or just this row. The
                // dialog returns the index of the chosen option (0 = whole group = YES_OPTION, 1 =
                // this row only = NO_OPTION, 2 = cancel), or CLOSED_OPTION when the dialog is
                // closed, in which case nothing is deleted.
                if (variant.getPlate().getChargesNoeuds(_tableAuxNoeuds.getSelectedRow())
                        .getProducibleSetSerial() != 0) {
                    final String[] options = new String[3];
                    options[0] = Resource.getLabel("tout_le_groupe");
                    options[1] = Resource.getLabel("juste_le_selectionne");
                    options[2] = Resource.getLabel("menu_annuler");
                    result = JOptionPane.showOptionDialog(MainFrame.getMainFrame(), Resource
                            .getLabel("suppression_question"), Resource.getLabel("suppression"),
                            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
                            options[0]);
                } else {
                    // An ungrouped row takes the single-row path without asking.
                    result = JOptionPane.NO_OPTION;
                }
                if (result == JOptionPane.NO_OPTION) {
                    _tableAuxNoeuds.getDirectTableModel().removeRow(_tableAuxNoeuds.getSelectedRow());
                } else if (result == JOptionPane.YES_OPTION) {
                    // The serial is read once, before any removal can shift which load sits at the
                    // selected index.
                    final long producibleSetSerial = variant.getPlate()
                            .getChargesNoeuds(_tableAuxNoeuds.getSelectedRow()).getProducibleSetSerial();
                    // Iterates backwards so removing a row does not shift the indices still to be
                    // visited; every load with the same serial is removed, whether or not it is
                    // selected.
                    for (int i = variant.getPlate().getNbChargesNoeuds() - 1; i >= 0; i--) {
                        if (variant.getPlate().getChargesNoeuds(i).getProducibleSetSerial() == producibleSetSerial) {
                            variant.getPlate().removeChargeAuxNoeuds(i);
                        }
                    }
                }
            }

        } else if (source == pnlAjoutSuppAuxNoeuds.modifyButton) {
            // Opens the advanced table editor on this table, with this panel passed as the third
            // argument.
            new AdvancedTableEditor(MainFrame.getMainFrame(), _tableAuxNoeuds, this);

        } else if (source == pnlAjoutSuppAuxNoeuds.deleteAllButton) {
            _tableAuxNoeuds.getDirectTableModel().removeAllRows();

        } else if (source == wizardButton) {
            final TasplaqConcentratedLoadWizard wizard = new TasplaqConcentratedLoadWizard();
            // Seeds the new wizard with the last accepted data bank, so it starts from the
            // previous inputs; if that bank cannot be restored, the wizard keeps whatever state it
            // was constructed with.
            if (wizardDataBank != null) {
                try {
                    wizard.restoreFromDataBank(wizardDataBank);
                } catch (final InvalidDataBankException e) {
                    // le dataBank est foire, on le laisse avec les valeurs par defaut
                }
            }
            // The result is read as soon as setVisible returns.
            wizard.setVisible(true);
            final WizardResult wizardResult = wizard.getWizardResult();

            // DO_NOTHING leaves the plate and the stored data bank unchanged.
            if (wizardResult.getConcentratedLoadsImportType() != ConcentratedLoadsImportType.DO_NOTHING) {
                // The accepted data bank is both stored for the next wizard run and wrapped into a
                // new ProducibleSet registered on the plate. Each generated load is tagged with
                // that set's serial before being appended, which is what later lets delete and
                // modify find the whole group.
                wizardDataBank = wizardResult.getDataBank();
                final ProducibleSet producibleSet = new DefaultProducibleSet(wizardDataBank);
                variant.getPlate().addProducibleSet(producibleSet);
                final ZoneValue[] zoneValues = wizardResult.getConcentratedLoads();
                for (int i = 0; i < zoneValues.length; i++) {
                    zoneValues[i].setProducibleSetSerial(producibleSet.getSerial());
                    variant.getPlate().addChargeAuxNoeuds(zoneValues[i]);
                }
            }
        } else if (source == modifyWizardButton) {
            // Rechecks the enablement conditions because the button may still be enabled while the
            // selection no longer points at a grouped load; in that case it disables itself and
            // returns, skipping the common refresh below.
            final int selectedRow = _tableAuxNoeuds.getSelectedRow();
            if (selectedRow < 0 || selectedRow >= variant.getPlate().getNbChargesNoeuds()
                    || variant.getPlate().getChargesNoeuds(selectedRow).getProducibleSetSerial() == 0) {

                modifyWizardButton.setEnabled(false);
                repaint();

                return;
            }

            // The group is found by the serial stored on the selected load.
            final ProducibleSet producibleSet = variant.getPlate().getProducibleSet(
                    variant.getPlate().getChargesNoeuds(selectedRow).getProducibleSetSerial());

            WizardResult wizardResult;
            try {
                // on recupere l'index du selectedProducibleSet en le cherchant dans la liste 
                final int index = variant.getPlate().getIndexOfProducibleSet(producibleSet);
                final TasplaqConcentratedLoadWizard wizard = new TasplaqConcentratedLoadWizard(index);
                wizard.restoreFromDataBank(producibleSet.getDataBank());
                wizard.setVisible(true);
                wizardResult = wizard.getWizardResult();
            } catch (final InvalidDataBankException e) {
                // If the stored data bank cannot be restored, a fresh wizard is opened for the
                // same index without restoring, so the group can still be rebuilt.
                final int index = variant.getPlate().getIndexOfProducibleSet(producibleSet);
                final TasplaqConcentratedLoadWizard wizard = new TasplaqConcentratedLoadWizard(index);
                wizard.setVisible(true);
                wizardResult = wizard.getWizardResult();
            }

            if (wizardResult.getConcentratedLoadsImportType() != ConcentratedLoadsImportType.DO_NOTHING) {
                // The modify path also overwrites the shared data bank, so the next new-group
                // wizard starts from these values.
                wizardDataBank = wizardResult.getDataBank();
                final ProducibleSet newProducibleSet = new DefaultProducibleSet(wizardDataBank);
                // Example: with loads 0 to 5 where loads 2, 3 and 4 carry the group's serial,
                // insertIndex becomes 2, loads 4, 3 and 2 are removed in that order, and the new
                // loads are inserted at 2, 3, 4 and so on, keeping the group where it was in the
                // table.
                int insertIndex = -1;
                final List2<Integer> indexToRemoveList = new SmartList<Integer>();
                for (int i = 0; i < variant.getPlate().getNbChargesNoeuds(); i++) {
                    final ZoneValue currentValue = variant.getPlate().getChargesNoeuds(i);
                    if (currentValue.getProducibleSetSerial() == producibleSet.getSerial()) {
                        // On récupère l'index de la première ligne appartenant au producibleSet,
                        // pour insérer les nouvelles charges ponctuelles après
                        if (insertIndex == -1) {
                            insertIndex = i;
                        }
                        // Each matching load has its serial reset to 0 and its index recorded,
                        // before any removal takes place.
                        currentValue.setProducibleSetSerial(0);
                        indexToRemoveList.add(new Integer(i));
                    }
                }
                // On supprime toutes les valeurs portant le serial du producibleSet qui a été
                // ouvert par l'assistant : de la fin vers le début pour pas se tirer dans les pattes avec les index.
                for (int i = indexToRemoveList.size() - 1; i >= 0; i--) {
                    variant.getPlate().removeChargeAuxNoeuds(indexToRemoveList.get(i));
                }

                // The old set is replaced by the new one on the plate; its position is not passed
                // as an argument.
                variant.getPlate().replaceProducibleSetBy(producibleSet, newProducibleSet);

                final ZoneValue[] zoneValues = wizardResult.getConcentratedLoads();
                for (int i = 0; i < zoneValues.length; i++) {
                    zoneValues[i].setProducibleSetSerial(newProducibleSet.getSerial());
                    // insertIndex is incremented after each insertion so the new loads keep the
                    // order returned by the wizard.
                    variant.getPlate().addChargeAuxNoeudsAtIndex(zoneValues[i], insertIndex++);
                }
            }
        }

        // Common refresh after any button: re-evaluates the modify-wizard button the same way as
        // the listeners, disabling it on any exception.
        try {
            modifyWizardButton
                    .setEnabled(variant.getPlate().getPlateMode().isUsableInTasplaq3D()
                            && _tableAuxNoeuds.getSelectedRow() > -1
                            && variant.getPlate().getChargesNoeuds(_tableAuxNoeuds.getSelectedRow())
                                    .getProducibleSetSerial() != 0);
        } catch (final Exception xe) {
            modifyWizardButton.setEnabled(false);
        }
        // The table sits in the JViewport of the JScrollPane built in the constructor, so the
        // grandparent is that scroll pane; revalidating it updates the scroll bars after the row
        // count changes.
        final JScrollPane scrollPane = (JScrollPane) (_tableAuxNoeuds.getParent().getParent());
        scrollPane.revalidate();
        // Tells the input panel the data changed and repaints, so views and validation reflect the
        // new rows.
        notifyInputPanel();
        repaint();

    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#getGraphicsPrintShot()
     */
    @Override
    public GraphicsPrintShot<TasplaqVariant> getGraphicsPrintShot() {
        // Prints with the main frame's current visibilities and view type, not values held by this
        // panel.
        return new TasplaqGraphicsPrintShot(variant, this, MainFrame.getMainFrame()
                .getGraphicalPanel().getFoxtaObjectVisibilities(), MainFrame.getMainFrame()
                .getGraphicalPanel().getViewType());
    }

    @Override
    public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(final ViewType theViewType) {
        // The view type is not used. Every branch shows the plate zone, the distributed-load zone,
        // the concentrated-load zone and the disabling zone, and adds the plate itself as hidden.
        // External loads, when enabled, add a hidden external-loads group. Active advanced options
        // with manual unsticking/plasticization add hidden plasticized and unstuck node zones, and
        // Tasplaq 3D adds visible horizontal and vertical lineic-load groups.
        final List2<FoxtaObjectVisibility> retour = new SmartList<>();
        if (variant.isExternalLoadsEnabled()) {
            if (variant.isAvancesActive() && variant.getPlate().isDecollementPlastificationManuel()) {
                // visibilite en fonction du mode 3D ou 2D
                if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getHorizontalLineicLoadsGroup(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getVerticalLineicLoadsGroup(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlasticizedNodeZone(), false));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getUnstuckNodeZone(), false));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), true));

                    // TOCHECK averifier que c'est correct
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getExternalLoadsGroup(), false));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));

                } else {
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlasticizedNodeZone(), false));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getUnstuckNodeZone(), false));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getExternalLoadsGroup(), false));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
                }
            } else if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
                retour.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getHorizontalLineicLoadsGroup(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getVerticalLineicLoadsGroup(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), true));
                // TOCHECK averifier que c'est correct
                retour.add(new DefaultFoxtaObjectVisibility(variant.getExternalLoadsGroup(), false));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
            } else {
                retour.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), true));
                // TOCHECK averifier que c'est correct
                retour.add(new DefaultFoxtaObjectVisibility(variant.getExternalLoadsGroup(), false));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
            }
        } else {
            // Same matrix as the branch above, minus the hidden external-loads group entry, since
            // external loads are disabled here.
            if (variant.isAvancesActive() && variant.getPlate().isDecollementPlastificationManuel()) {
                // visibilite en fonction du mode 3D ou 2D
                if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getHorizontalLineicLoadsGroup(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getVerticalLineicLoadsGroup(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlasticizedNodeZone(), false));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getUnstuckNodeZone(), false));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
                } else {
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlasticizedNodeZone(), false));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getUnstuckNodeZone(), false));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), true));
                    retour.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
                }
            } else if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
                retour.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getHorizontalLineicLoadsGroup(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getVerticalLineicLoadsGroup(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
            } else {
                retour.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), true));
                retour.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
            }
        }
        return retour;
    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#getMouseHoverInfo(java.awt.Point, java.awt.geom.Point2D,
     *      evrilio.foxta.business.ViewType)
     */
    @Override
    public MouseHoverInfo getMouseHoverInfo(final Point screenPoint, final Point2D imagePoint,
            final ViewType viewType) {
        // pas de hover
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see evrilio.foxta.gui.datapanel.AbstractDataPanel#getConfigurationPanel(evrilio.foxta.business.ViewType)
     */
    @Override
    public JPanel getConfigurationPanel(final ViewType theViewType) {
        // pas de config
        return null;
    }

}
