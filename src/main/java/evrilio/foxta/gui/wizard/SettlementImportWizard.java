/*
 * A Swing wizard for importing settlement values computed by the Taspie or Tasseldo module, read
 * from result files in the current ResultContainer. Each tab holds a ModulePanel that decodes the
 * selected result file, shows a read-only preview list and turns the OK button on or off.
 * getWizardResult reads only the panel in the selected tab and fills a WizardResult with its
 * decoders, plus a calculation point index for Tasseldo. Both panels must exist before
 * updateWizardFromCurrentResultContainer runs, because that method uses both of them.
 */
package evrilio.foxta.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartConstraints;
import evrilio.common.SmartList;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.taspie.TaspieResultManager;
import evrilio.foxta.business.module.tasseldo.Tasseldo;
import evrilio.foxta.business.module.tasseldo.TasseldoResultManager;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes03Decoder;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.gui.NullTabPreviewPainter;

public class SettlementImportWizard
    extends
    ImportFromFileWizard
{

    /** panelle d'importation des valeurs calculées de la module Taspie */
    private final TaspiePanel taspiePanel;

    /** panelle d'importation des valeurs calculées de la module Tasseldo */
    private final TasseldoPanel tasseldoPanel;

    /**
     * le tabbedPane qui va contenir les componsants des modules à partir
     * desquels
     * l'importation va etre faites (taspie, tasseldo)
     */
    private final JTabbedPane moduleTabbedPane = new JTabbedPane();

    /**
     * Order matters here: the tabbed pane is added to the wizard, then both panels are built and
     * added as tabs 0 and 1, which getWizardResult relies on. Only then are they filled from the
     * container, and the dialog is shown last.
     */
    public SettlementImportWizard()
    {
        super(Resource.getLabel("titre_assistant_tassement_impose"));

        moduleTabbedPane.putClientProperty(
                                           "lafwidgets.tabbedpanePreviewPainter",
                                           new NullTabPreviewPainter());
        moduleTabbedPane
            .addChangeListener(new TabbedPaneChangeListener(
                                                            SettlementImportWizard.this));
        addWizardContent(moduleTabbedPane);
        taspiePanel = new TaspiePanel();
        moduleTabbedPane.addTab(
                                Resource.getLabel("importer_depuis_taspie"),
                                taspiePanel);
        tasseldoPanel = new TasseldoPanel();
        moduleTabbedPane.addTab(
                                Resource.getLabel("importer_depuis_tasseldo"),
                                tasseldoPanel);
        // This must come after both panel fields are assigned, since the override calls updateList
        // on each of them; calling it any earlier would dereference a null field.
        updateWizardFromCurrentResultContainer(getCurrentResultContainer());

        setVisible(true);
    }

    /**
     * Refreshes both panels from the given container, not just the visible one, so that switching
     * tabs shows current data without another reload.
     */
    @Override
    protected void updateWizardFromCurrentResultContainer(
                                                          final ResultContainer resultContainer )
    {
        taspiePanel.updateList(resultContainer);
        tasseldoPanel.updateList(resultContainer);
        repaint();
    }

    /**
     * Tab index 0 maps to the Taspie panel and index 1 to the Tasseldo panel. If the selected
     * panel is not valid, for example Tasseldo with the blank calculation point still selected,
     * the result is returned empty rather than null.
     */
    @Override
    public WizardResult getWizardResult()
    {
        final WizardResult result = new WizardResult();
        if( moduleTabbedPane.getSelectedIndex() == 0
            && taspiePanel.isValidForImport() ) taspiePanel.fillWizardResult(result);
        if( moduleTabbedPane.getSelectedIndex() == 1
            && tasseldoPanel.isValidForImport() ) tasseldoPanel.fillWizardResult(result);
        return result;
    }

    /**
     * Taspie import tab. The selected file is a RES02 file, and its RES03 sibling, found by
     * swapping the extension, supplies the sigmaS column; row k of each file is paired in both the
     * preview and the result.
     */
    protected class TaspiePanel
        extends
            ModulePanel<Taspie, TaspieRes02Decoder>
    {

        private final JScrollPane settlementListScrollPane;

        private final JList settlementList;

        protected TaspiePanel()
        {
            // The analyzer is built from the module bigram and the RES02 extension, so the file
            // choices offered by ModulePanel are keyed on RES02 files, not RES03 files.
            super(
                    SettlementImportWizard.this, Taspie.getModule(),
                    new StandardFileAnalyzer(
                                            Taspie.getModule().getModuleBigram(),
                                            TaspieResultManager.RES02.getExtension()));

            // Grid layout: the label spans three columns on row 0, and the list spans three
            // columns on row 1 with a vertical weight of 12 so that it takes the spare height.
            final JLabel valuesLabel = new JLabel(Resource.getLabel("valeurs_x_ys"));
            getDataPanel().add(valuesLabel,
                               new SmartConstraints(0, 0, 3, 1).setInsets(5)
                                   .setFill(GridBagConstraints.BOTH));
            settlementList = new JList();
            // The list is disabled because it only previews the decoded values; selecting rows in
            // it has no effect on the import.
            settlementList.setEnabled(false);
            settlementListScrollPane = new JScrollPane(settlementList);
            getDataPanel().add(settlementListScrollPane,
                               new SmartConstraints(0, 1, 3, 1).setWeight(1,
                                                                          12).setInsets(5)
                                   .setFill(GridBagConstraints.BOTH));
            // Two invisible struts on row 4, 90 and 210 pixels wide, keep a minimum width for the
            // columns under the list even when it is empty.
            getDataPanel().add(Box.createHorizontalStrut(90),
                               new SmartConstraints(0, 4).setInsets(5)
                                   .setFill(GridBagConstraints.BOTH));
            getDataPanel().add(Box.createHorizontalStrut(210),
                               new SmartConstraints(1, 4, 2, 1)
                                   .setInsets(5)
                                   .setFill(GridBagConstraints.BOTH));
        }

        @Override
        protected boolean isValidForImport()
        {
            return !isSelectionEmpty() && !SettlementImportWizard.this.isCancelled();
        }

        /**
         * Puts the RES02 decoder first and the RES03 decoder second. Each file is decoded again
         * from the container here, so a file missing at this point yields a null entry.
         */
        @Override
        protected void fillWizardResult(WizardResult result)
        {
            result.put(getDecoderFromFileName(
                                              getSelectedResultFile()
                                                  .getFileName(),
                                              true));
            result.put(getRes03DecoderFromFileName(
                                                   getSelectedResultFile()
                                                       .getFileName(),
                                                   true));
        }

        /**
         * A null decoder means the selected file could not be opened, so the list is cleared and
         * OK is disabled. Otherwise one row is built per RES02 result. OK is then enabled
         * directly, without calling isValidForImport.
         */
        @Override
        protected void updateComponents(TaspieRes02Decoder decoder)
        {
            if( decoder == null )
            {
                settlementList.setListData(new Object[0]);
                settlementListScrollPane.revalidate();
                SettlementImportWizard.this.setOkButtonEnabled(false);
            }
            else
            {
                // The RES03 file name is derived from the same selected RES02 file name and is
                // read with the same index k as the RES02 results in the loop below.
                TaspieRes03Decoder res03Decoder = getRes03DecoderFromFileName(
                                                                              getSelectedResultFile()
                                                                                  .getFileName(),
                                                                              true);
                final List2<Double> zValues = new SmartList<Double>();
                final List2<Double> ysValues = new SmartList<Double>();
                final List2<Double> SigmaSValues = new SmartList<Double>();

                // The row count comes only from the RES02 decoder, and the RES03 decoder is
                // indexed with that same k.
                for( int k = 0; k < decoder.getResultCount(); k++ )
                {
                    zValues.add(decoder.getResult(k).getZn());
                    ysValues.add(decoder.getResult(k).getYs());
                    SigmaSValues.add(res03Decoder.getResult(k)
                        .getSigmaS());
                }

                // Each row reads "zn / ys / sigmaS" using Double's default text form; for example,
                // zn 2.5, ys 0.013 and sigmaS 45.0 give "2.5 / 0.013 / 45.0".
                final String[] settlementValues = new String[zValues.size()];
                for( int k = 0; k < settlementValues.length; k++ )
                {
                    settlementValues[k] = zValues.get(k) + " / "
                                          + ysValues.get(k) + " / "
                                          + SigmaSValues.get(k);
                }

                settlementList.setListData(settlementValues);
                settlementListScrollPane.revalidate();
                SettlementImportWizard.this.setOkButtonEnabled(true);
            }
        }

        /**
         * Opens the RES03 file that matches a RES02 name; an IOException, such as a missing file,
         * returns null instead of propagating.
         */
        private TaspieRes03Decoder getRes03DecoderFromFileName( final String res02FileName,
                                                                final boolean displayAlert )
        {
            TaspieRes03Decoder res03Decoder = null;
            try
            {
                // String.replace swaps every literal occurrence of the RES02 extension text in the
                // name, not only a trailing one.
                final String res03FileName = res02FileName.replace(TaspieResultManager.RES02.getExtension(),
                                                                   TaspieResultManager.RES03.getExtension());
                res03Decoder = new TaspieRes03Decoder(
                                                      SettlementImportWizard.this.getCurrentResultContainer()
                                                          .getFileInputStream(res03FileName));
            }
            catch( final IOException ioe )
            {
                // le fichier est absent : aucun décodeur
            }

            return res03Decoder;
        }

        /**
         * Opens and decodes the named file from the current container. Any IOException gives null,
         * which updateComponents treats as having no usable file.
         */
        @Override
        protected TaspieRes02Decoder getDecoderFromFileName( final String decoderFileName,
                                                             final boolean displayAlert )
        {
            TaspieRes02Decoder taspieDecoder = null;
            try
            {
                taspieDecoder = new TaspieRes02Decoder(
                                                       SettlementImportWizard.this.getCurrentResultContainer()
                                                           .getFileInputStream(decoderFileName));
            }
            catch( final IOException ioe )
            {
                // le fichier est absent : aucun décodeur
            }

            return taspieDecoder;
        }
    }

    /**
     * Tasseldo import tab. The selected TASS file lists results tagged with a calculation point
     * index. The combo box picks one point, its results fill the preview, and the index is passed
     * on in the wizard result.
     */
    protected class TasseldoPanel
        extends
            ModulePanel<Tasseldo, TasseldoTASSDecoder>
    {

        private final JTextField tasseldoCalculationDateTextField;

        /**
         * Item 0 is always a blank entry, and item i stands for calculation point i, so the
         * selected index is used directly as the point index when filtering.
         */
        private final GUIFactory.PJComboBox<String> calculationPointComboBox;

        private final JScrollPane settlementListScrollPane;

        private final JList settlementList;

        /**
         * Rows 0 and 1 hold the date and the point choice, the list label and list sit on rows 3
         * and 4, and struts of 70 and 230 pixels on row 7 set the minimum column widths.
         */
        protected TasseldoPanel()
        {
            super(
                    SettlementImportWizard.this, Tasseldo.getModule(),
                    new StandardFileAnalyzer(
                                            Tasseldo.getModule().getModuleBigram(),
                                            TasseldoResultManager.TASS.getExtension()));

            final JLabel dateLabel = new JLabel(Resource.getLabel("date_calcul"));
            getDataPanel().add(dateLabel,
                               ImportFromFileWizard.createPanelConstraints(true, 0));
            tasseldoCalculationDateTextField = new JTextField("", 40);
            tasseldoCalculationDateTextField.setHorizontalAlignment(JTextField.LEFT);
            tasseldoCalculationDateTextField.setEnabled(false);
            getDataPanel().add(tasseldoCalculationDateTextField,
                               ImportFromFileWizard.createPanelConstraints(false, 0));
            final JLabel calculationPointLabel = new JLabel(Resource.getLabel("choix_point_calcul"));
            getDataPanel().add(calculationPointLabel,
                               ImportFromFileWizard.createPanelConstraints(true, 1));
            // Starts with only the blank item and stays disabled until updateComponents loads a
            // decoder.
            calculationPointComboBox = GUIFactory.createComboBox(new String[] {""});
            calculationPointComboBox.setEnabled(false);
            // Rebuilds the preview when a point is chosen. A selection change fires a DESELECTED
            // event before the SELECTED one, so the DESELECTED event is ignored to avoid doing the
            // work twice. The blank item clears the list.
            final ItemListener calculationPointListener = new ItemListener()
            {
                @Override
                public void itemStateChanged( ItemEvent e )
                {
                    if( e.getStateChange() == ItemEvent.DESELECTED ) return;
                    else if( calculationPointComboBox.getSelectedIndex() == 0 ) settlementList.setListData(new Object[0]);
                    else
                    {
                        // The TASS file is decoded again from the container on every selection
                        // rather than kept from updateComponents.
                        final TasseldoTASSDecoder decoder = getDecoderFromFileName(getSelectedResultFile()
                                                                                       .getFileName(),
                                                                                   true);
                        // The three arrays below use the same filter over the same result stream,
                        // so they have equal length and the same order, and can be read together
                        // by index k.
                        final double[] cotations = decoder.getResultStream()
                            .filter(result -> result.getCalculationPointIndex() == calculationPointComboBox.getSelectedIndex())
                            .mapToDouble(TasseldoTASSDecoder.Result::getCotation)
                            .toArray();
                        // Each vertical settlement is divided by 1000 before display; for example,
                        // 25.0 becomes 0.025.
                        final double[] verticalSettlements = decoder.getResultStream()
                            .filter(result -> result.getCalculationPointIndex() == calculationPointComboBox.getSelectedIndex())
                            .mapToDouble(result -> result.getVerticalSettlement() / 1000.0)
                            .toArray();
                        // The displayed constraint is the effective constraint plus the 1D
                        // increment; for example, 100.0 and 20.0 give 120.0.
                        final double[] constraints = decoder.getResultStream()
                            .filter(result -> result.getCalculationPointIndex() == calculationPointComboBox.getSelectedIndex())
                            .mapToDouble(result -> result.getEffectiveConstraint() + result.getConstraintIncrement1D())
                            .toArray();
                        final String[] settlementValues = new String[cotations.length];
                        for( int k = 0; k < settlementValues.length; k++ )
                        {
                            // Row format is "cotation => settlement / constraint", for example
                            // "-3.0 => 0.025 / 120.0".
                            settlementValues[k] = cotations[k] + " => "
                                                  + verticalSettlements[k] + " / " + constraints[k];
                        }
                        settlementList.setListData(settlementValues);
                    }
                    settlementListScrollPane.revalidate();
                    // OK follows isValidForImport, so it goes off again when the blank item is
                    // chosen.
                    SettlementImportWizard.this.setOkButtonEnabled(isValidForImport());
                }
            };

            calculationPointComboBox.addItemListener(calculationPointListener);
            getDataPanel().add(calculationPointComboBox,
                               ImportFromFileWizard.createPanelConstraints(false, 1));
            final JLabel settlementsLabel = new JLabel(Resource.getLabel("valeurs_tassement"));
            getDataPanel().add(settlementsLabel,
                               new SmartConstraints(0, 3, 3, 1).setInsets(5)
                                   .setFill(GridBagConstraints.BOTH));
            settlementList = new JList();
            settlementList.setEnabled(false);
            settlementListScrollPane = new JScrollPane(settlementList);
            getDataPanel().add(settlementListScrollPane,
                               new SmartConstraints(0, 4, 3, 1).setWeight(1,
                                                                          12).setInsets(5)
                                   .setFill(GridBagConstraints.BOTH));
            getDataPanel().add(Box.createHorizontalStrut(70),
                               new SmartConstraints(0, 7).setInsets(5)
                                   .setFill(GridBagConstraints.BOTH));
            getDataPanel().add(Box.createHorizontalStrut(230),
                               new SmartConstraints(1, 7, 2, 1)
                                   .setInsets(5)
                                   .setFill(GridBagConstraints.BOTH));
        }

        /**
         * Besides a selected file and a wizard that is not cancelled, a real calculation point
         * must be chosen, since index 0 is the blank entry.
         */
        @Override
        protected boolean isValidForImport()
        {
            return !isSelectionEmpty() && !SettlementImportWizard.this.isCancelled()
                   && calculationPointComboBox.getSelectedIndex() > 0;
        }

        @Override
        protected void fillWizardResult(WizardResult result)
        {
            // Puts the TASS decoder, which is decoded again from the selected file, followed by
            // the point index.
            result.put(getDecoderFromFileName(
                                              getSelectedResultFile()
                                                  .getFileName(),
                                              true));
            // The combo index is shifted down by one to drop the blank entry; for example, item 3,
            // which is point 3, is stored as 2.
            result.put(new Integer(calculationPointComboBox.getSelectedIndex() - 1));
        }

        /**
         * A null decoder resets every control to its empty, disabled state. Otherwise the combo
         * box is rebuilt from the distinct calculation point indices in the TASS results, labelled
         * with coordinates from the RESUPOINT sibling file, and the file date is shown.
         */
        @Override
        protected void updateComponents(final TasseldoTASSDecoder decoder)
        {
            if( decoder == null )
            {
                calculationPointComboBox.setNewValues(new String[] {""});
                calculationPointComboBox.setEnabled(false);
                settlementList.setListData(new Object[0]);
                settlementListScrollPane.revalidate();
                tasseldoCalculationDateTextField.setText("");
                SettlementImportWizard.this.setOkButtonEnabled(false);
            }
            else
            {

                // The RESUPOINT decoder is null when its file cannot be opened. The catch below
                // then turns each coordinate into "-".
                final TasseldoRESUPOINTDecoder resupointDecoder = getResupointDecoderFromFileName(getSelectedResultFile()
                                                                                                      .getFileName(),
                                                                                                  true);

                // The array is sized to the number of distinct point indices plus one for the
                // blank entry, and each point i is written to slot i. The indices must therefore
                // run from 1 to n; for example, indices 1, 2 and 3 give size 4 with slots 1 to 3
                // filled.
                String[] calculationPoints = new String[(int)decoder.getResultStream()
                    .mapToInt(TasseldoTASSDecoder.Result::getCalculationPointIndex)
                    .distinct().count() + 1];

                calculationPoints[0] = "";
                decoder.getResultStream()
                    .mapToInt(TasseldoTASSDecoder.Result::getCalculationPointIndex)
                    .distinct()
                    .forEach(i -> {
                        String xAsString, yAsString;
                        try
                        {
                            // RESUPOINT results are zero-based, so point i reads entry i - 1.
                            xAsString = GUIFactory.DECIMAL_FORMATTER_00.valueToString(resupointDecoder.getResult(i - 1)
                                .getX());
                            yAsString = GUIFactory.DECIMAL_FORMATTER_00.valueToString(resupointDecoder.getResult(i - 1)
                                .getY());
                        }
                        catch( final Exception e )
                        {
                            xAsString = "-";
                            yAsString = "-";
                        }
                        // Label example: point 2 at X 1.5, Y 3 reads as the localized prefix
                        // followed by "2 (X=<x>;Y=<y>)", with both values formatted by
                        // DECIMAL_FORMATTER_00.
                        calculationPoints[i] = Resource.getLabel("point_calcul_numero") + i + " (X=" + xAsString + ";Y="
                                               + yAsString + ")";
                    });
                calculationPointComboBox.setNewValues(calculationPoints);
                calculationPointComboBox.setEnabled(true);
                // The displayed date is the modification date of the selected TASS file in the
                // container, formatted by Decoder.getPrettyDateFormat, not a date read from the
                // file's content.
                tasseldoCalculationDateTextField.setText(Decoder.getPrettyDateFormat (SettlementImportWizard.this.getCurrentResultContainer()
                    .getFileModificationDate(getSelectedResultFile()
                        .getFileName())));

                // Uses isValidForImport rather than true, because a file alone is not enough: a
                // non-blank point must also be selected.
                SettlementImportWizard.this.setOkButtonEnabled(isValidForImport());
            }
        }

        /**
         * Opens the RESUPOINT file that matches a TASS name by replacing every occurrence of the
         * TASS extension text. An IOException returns null.
         */
        private TasseldoRESUPOINTDecoder getResupointDecoderFromFileName( final String tassFileName,
                                                                          final boolean displayAlert )
        {
            TasseldoRESUPOINTDecoder resupointDecoder = null;
            try
            {
                final String resupointFileName = tassFileName.replace(TasseldoResultManager.TASS.getExtension(),
                                                                      TasseldoResultManager.RESUPOINT.getExtension());
                resupointDecoder = new TasseldoRESUPOINTDecoder(
                                                                SettlementImportWizard.this.getCurrentResultContainer()
                                                                    .getFileInputStream(resupointFileName));
            }
            catch( final IOException ioe )
            {
                // le fichier est absent : aucun décodeur
            }

            return resupointDecoder;
        }

        /**
         * Opens and decodes the named TASS file from the current container. An IOException gives
         * null, which updateComponents handles by resetting the tab.
         */
        @Override
        protected TasseldoTASSDecoder getDecoderFromFileName( final String decoderFileName,
                                                              final boolean displayAlert )
        {
            TasseldoTASSDecoder tasseldoDecoder = null;
            try
            {
                tasseldoDecoder = new TasseldoTASSDecoder(
                                                          SettlementImportWizard.this.getCurrentResultContainer()
                                                              .getFileInputStream(decoderFileName));
            }
            catch( final IOException ioe )
            {
                // le fichier est absent : aucun décodeur
            }

            return tasseldoDecoder;
        }
    }

}
