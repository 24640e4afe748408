/*
 * Builds a two-tab import wizard where the user picks a result file from the current result
 * container and imports either Piecoef soil deformation values or Tasseldo lateral displacements.
 * Each tab is a ModulePanel subclass that decodes the selected file, fills a read-only preview
 * list and date field, and enables the OK button when its own import conditions hold. When the
 * container changes, updateWizardFromCurrentResultContainer refreshes the file lists of both
 * panels. When the wizard completes, getWizardResult asks only the panel of the selected tab to
 * put its decoder and options into a WizardResult.
 */
package evrilio.foxta.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import evrilio.common.GUIFactory;
import evrilio.common.ListenableButtonGroup;
import evrilio.common.Resource;
import evrilio.common.SmartConstraints;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.module.piecoef.Piecoef;
import evrilio.foxta.business.module.piecoef.PiecoefResultManager;
import evrilio.foxta.business.module.tasseldo.Tasseldo;
import evrilio.foxta.business.module.tasseldo.TasseldoResultManager;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.INFDecoder;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.gui.NullTabPreviewPainter;

@SuppressWarnings("serial")
public class PiecoefGzWizard extends ImportFromFileWizard {
	
	/**
	 * Whether imported values replace the existing deformation or are added to it; each panel
	 * derives it from its replace/add radio pair, with replace selected by default.
	 */
	public enum PiecoefGzImportAction {
		REPLACE,ADD;
	}
	/**
	 * Axis whose lateral displacement the Tasseldo panel previews and imports; only that panel
	 * puts it into the wizard result.
	 */
	public enum HorizontalDisplacementAxis {
		X,Y;
	}
	
	//Composants divers
	private final JTabbedPane moduleTabbedPane = new JTabbedPane();
	private final PiecoefGzPanel piecoefGzPanel;
	
	private final TasseldoPanel tasseldoPanel;
	
	
	/**
	 * Tabs are added in a fixed order, Piecoef at index 0 and Tasseldo at index 1, and
	 * getWizardResult relies on it. Both panels must exist before the first
	 * updateWizardFromCurrentResultContainer call, since that call updates each of them. The
	 * wizard is made visible at the end of construction, so building it also displays it.
	 */
	public PiecoefGzWizard() {
		super(Resource.getLabel("titre_assistant_gz_piecoef"));

		// Configuration du JTabbedPane.
		moduleTabbedPane.putClientProperty("lafwidgets.tabbedpanePreviewPainter", new NullTabPreviewPainter());
		moduleTabbedPane.addChangeListener(new TabbedPaneChangeListener(this));
		addWizardContent(moduleTabbedPane);

		// Création des deux panels, pour Piecoef et Tasseldo.
		piecoefGzPanel = new PiecoefGzPanel();
		moduleTabbedPane.addTab(Resource.getLabel("importer_depuis_piecoef"), piecoefGzPanel);
		tasseldoPanel = new TasseldoPanel();
		moduleTabbedPane.addTab(Resource.getLabel("importer_depuis_tasseldo"), tasseldoPanel);

		// Ne pas oublier la première récupération du nouveau ResultContainer.
		updateWizardFromCurrentResultContainer(getCurrentResultContainer());

		setVisible(true);
	}
	
	/**
	 * Constructeur de l'objet résultat de l'assistant.
	 */
	@Override
	public WizardResult getWizardResult() {
		WizardResult result = new WizardResult();
		// Only the panel of the visible tab contributes. If that panel is not valid for import (no
		// file selected, wizard cancelled, or for Tasseldo no calculation point), the result is
		// returned empty.
		if ((moduleTabbedPane.getSelectedIndex() == 0) && (piecoefGzPanel.isValidForImport())) {
			piecoefGzPanel.fillWizardResult(result);
		}
		if ((moduleTabbedPane.getSelectedIndex() == 1) && (tasseldoPanel.isValidForImport())) {
			tasseldoPanel.fillWizardResult(result);
		}
		return result;
	}

	@Override
	protected void updateWizardFromCurrentResultContainer(ResultContainer rc) {
		// Both panels are refreshed whichever tab is showing, so a later tab switch finds an
		// up-to-date list.
		piecoefGzPanel.updateList(rc);
		tasseldoPanel.updateList(rc);
		repaint();
	}
	
	/*
	 * The Piecoef classes
	 */
	
	/**
	 * Assemblage de deux décodeurs : le fichier PDEF et le fichier INF
	 * de même nom.
	 */
	public class PDEFINFDecoder extends Decoder implements ComboDecoder<PDEFDecoder, INFDecoder> {

		private final PDEFDecoder decodeurPDEF;
		private final INFDecoder decodeurINF;

		/**
		 * Opens the PDEF file and its companion INF file from the current result container. The
		 * INF name is the PDEF name with as many characters as the PDEF extension cut from its end
		 * and the INF extension appended, so "name" plus the PDEF extension becomes "name" plus
		 * the INF extension. An IOException from either file propagates to the caller.
		 */
		public PDEFINFDecoder(String pdefFileName, boolean showWarningDialog)  throws IOException {
			decodeurPDEF = new PDEFDecoder(PiecoefGzWizard.this.getCurrentResultContainer().getFileInputStream(pdefFileName));
			decodeurINF = new INFDecoder(PiecoefGzWizard.this.getCurrentResultContainer().getFileInputStream(pdefFileName.substring(0,
					pdefFileName.length()
					- PiecoefResultManager.PDEF.getExtension().length())
					+ PiecoefResultManager.INF.getExtension()));
		}

		@Override
		public PDEFDecoder getPrimaryDecoder() {
			return decodeurPDEF;
		}

		@Override
		public INFDecoder getSecondaryDecoder() {
			return decodeurINF;
		}
	}

	/**
	 * Piecoef tab: shows the INF calculation date and one "z => w0" line per calculation point of
	 * the PDEF file, and offers the replace/add choice.
	 */
	protected class PiecoefGzPanel extends ModulePanel<Piecoef,PDEFINFDecoder> {

		private final JTextField piecoefCalculationDateTextField;
		private final JScrollPane piecoefGzListScrollPane;
		private final JList piecoefGzList;
		private final JRadioButton replaceRadioButton;
		private final JRadioButton addRadioButton;
		
		protected PiecoefGzPanel(){
			// Files are listed through a StandardFileAnalyzer built from the module bigram and the
			// PDEF extension; the data panel is laid out as a three-column grid using rows 0 to 5.
			super(PiecoefGzWizard.this, Piecoef.getModule(), new StandardFileAnalyzer(Piecoef.getModule().getModuleBigram(),PiecoefResultManager.PDEF.getExtension()));

			// Composants
			JLabel label = new JLabel(Resource.getLabel("date_calcul"));
			getDataPanel().add(label, createPanelConstraints(true, 0));
			piecoefCalculationDateTextField = new JTextField("", 40);
			piecoefCalculationDateTextField.setHorizontalAlignment(SwingConstants.LEFT);
			piecoefCalculationDateTextField.setEnabled(false);
			getDataPanel().add(piecoefCalculationDateTextField, createPanelConstraints(false, 0));
			// Liste des valeurs de déformées
			label = new JLabel(Resource.getLabel("valeurs_deformee_sol"));
			// The label, list and radio buttons each span all three grid columns; the list gets a
			// vertical weight of 12, so it absorbs most of the extra height.
			getDataPanel().add(label, new SmartConstraints(0, 1, 3, 1).setInsets(5).setFill(GridBagConstraints.BOTH));
			piecoefGzList = new JList();
			piecoefGzList.setEnabled(false);
			piecoefGzListScrollPane = new JScrollPane(piecoefGzList);
			getDataPanel().add(piecoefGzListScrollPane, new SmartConstraints(0, 2, 3, 1).setWeight(1, 12).setInsets(5)
					.setFill(GridBagConstraints.BOTH));
			// Action de réinitialisation / d'ajout
			replaceRadioButton = new JRadioButton(Resource.getLabel("remplacer_deformee"));
			getDataPanel().add(replaceRadioButton, new SmartConstraints(0, 3, 3, 1).setInsets(5).setFill(
					GridBagConstraints.BOTH));
			addRadioButton = new JRadioButton(Resource.getLabel("ajouter_deformee"));
			getDataPanel().add(addRadioButton, new SmartConstraints(0, 4, 3, 1).setInsets(5).setFill(GridBagConstraints.BOTH));

			// On crée deux colonnes vides.
			getDataPanel().add(Box.createHorizontalStrut(90), new SmartConstraints(0, 5).setInsets(5).setFill(GridBagConstraints.BOTH));
			getDataPanel().add(Box.createHorizontalStrut(210), new SmartConstraints(1, 5, 2, 1).setInsets(5).setFill(GridBagConstraints.BOTH));

			// Construction du ButtonGroup.
			ListenableButtonGroup bg = new ListenableButtonGroup();
			bg.add(replaceRadioButton);
			bg.add(addRadioButton);
			// Replace is the initial choice, so getGzImportAction yields REPLACE unless the user
			// picks add.
			replaceRadioButton.setSelected(true);
		}

		@Override
		protected boolean isValidForImport() {
			// No further choice is needed on this tab: any selected file allows import while the
			// wizard is not cancelled.
			return !isSelectionEmpty() && !PiecoefGzWizard.this.isCancelled();
		}

		@Override
		protected void fillWizardResult(WizardResult result) {
			// The file is decoded again here rather than reused from the preview; only the PDEF
			// decoder goes into the result, since the INF decoder served only for the displayed
			// date.
			result.put(getDecoderFromFileName(getSelectedResultFile().getFileName(), true).getPrimaryDecoder());
			result.put(getGzImportAction());
		}

		@Override
		protected void updateComponents(PDEFINFDecoder decoderFromFileName) {
			// A null decoder (no readable file) clears the preview and the date and disables OK.
			if (decoderFromFileName == null) {
				piecoefGzList.setListData(new Object[0]);
				piecoefGzListScrollPane.revalidate();
				piecoefCalculationDateTextField.setText("");
				PiecoefGzWizard.this.setOkButtonEnabled(false);
			} else {
				double[] zs = decoderFromFileName.getPrimaryDecoder().getZs();
				double[] w0s = decoderFromFileName.getPrimaryDecoder().getW0s();
				// Pairs the two arrays by index, with the size taken from w0s, so zs must hold at
				// least as many entries; for example zs[0]=1.5 and w0s[0]=0.02 give the line "1.5
				// => 0.02".
				String[] deformees = new String[w0s.length];
				for (int calculationPointIndex = 0; calculationPointIndex < w0s.length; calculationPointIndex++) {
					deformees[calculationPointIndex] = zs[calculationPointIndex] + " => " + w0s[calculationPointIndex];
				}
				piecoefGzList.setListData(deformees);
				// Revalidating the scroll pane lets it recompute its scrollbars for the new list
				// length.
				piecoefGzListScrollPane.revalidate();
				piecoefCalculationDateTextField.setText(Decoder.getPrettyDateFormat(decoderFromFileName
						.getSecondaryDecoder().getCalculationDate()));
				PiecoefGzWizard.this.setOkButtonEnabled(true);
			}
		}
		
		@Override
		protected PDEFINFDecoder getDecoderFromFileName(String fileName, boolean showWarningDialog){
			// Returns null on IOException instead of propagating it, and updateComponents treats
			// null as nothing to show.
			try {
				return (new PDEFINFDecoder(fileName, showWarningDialog));
			} catch (IOException e) {
				return null;
			}
		}
		
		/**
		 * Anything other than a selected replace button maps to ADD.
		 */
		private PiecoefGzImportAction getGzImportAction(){
			if (replaceRadioButton.isSelected()) {
				return PiecoefGzImportAction.REPLACE;
			}
			return PiecoefGzImportAction.ADD;
		}
		
	}

	/*
	 * The Tasseldo classes
	 */
	
	protected class TasseldoPanel extends ModulePanel<Tasseldo,TasseldoTASSDecoder> {

		private final JTextField tasseldoCalculationDateTextField;
		/**
		 * Entry 0 is always a blank placeholder and entry i shows calculation point i, so the
		 * selected index doubles as the point index used to filter results.
		 */
		private final GUIFactory.PJComboBox<String> calculationPointComboBox;
		private final JScrollPane settlementListScrollPane;
		private final JList settlementList;
		private final JRadioButton replaceRadioButton;
		private final JRadioButton addRadioButton;
		private final JRadioButton xRadioButton;
		private final JRadioButton yRadioButton;
		
		protected TasseldoPanel(){
			// Same file listing as the Piecoef tab but for the TASS extension; this grid uses rows
			// 0 to 9.
			super(PiecoefGzWizard.this, Tasseldo.getModule(), new StandardFileAnalyzer(Tasseldo.getModule().getModuleBigram(),TasseldoResultManager.TASS.getExtension()));

			// Composants pour la date du calcul.
			JLabel label = new JLabel(Resource.getLabel("date_calcul"));
			getDataPanel().add(label, createPanelConstraints(true, 0));
			tasseldoCalculationDateTextField = new JTextField("", 40);
			tasseldoCalculationDateTextField.setHorizontalAlignment(SwingConstants.LEFT);
			tasseldoCalculationDateTextField.setEnabled(false);
			getDataPanel().add(tasseldoCalculationDateTextField, createPanelConstraints(false, 0));
			// Composants pour le choix du point de calcul
			label = new JLabel(Resource.getLabel("choix_point_calcul"));
			getDataPanel().add(label, createPanelConstraints(true, 1));
			calculationPointComboBox = GUIFactory.<String> createComboBox("");
			calculationPointComboBox.setEnabled(false);
			ItemListener calculationPointListener = new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					// A selection change also notifies the item that lost selection; returning on
					// DESELECTED rebuilds the list only once per change.
					if (e.getStateChange() == ItemEvent.DESELECTED) {
						return;
					}
					/*
					 * Cas 1/2 : On n'a pas sélectionné de point de calcul avant.
					 * => On efface la liste des valeurs de tassement.
					 */
					if (calculationPointComboBox.getSelectedIndex() == 0) {
						settlementList.setListData(new Object[0]);
					} else {
						/*
						 * Cas 2/2 : il y a eu sélection d'un point de calcul : il
						 * faut actualiser la liste des tassements.
						 */
						TasseldoTASSDecoder tasseldoDecoder = 
								getDecoderFromFileName(getSelectedResultFile().getFileName(), true);
						// The TASS file is reopened on every selection. Results are streamed twice
						// with the same filter, once for cotations and once for displacements, so
						// both arrays come out in the same order and with the same length.
						double[] cotations = tasseldoDecoder.getResultStream().filter(
								r -> r.getCalculationPointIndex() == calculationPointComboBox
										.getSelectedIndex()).mapToDouble(TasseldoTASSDecoder.Result::getCotation)
								.toArray();
						// The chosen axis decides which lateral displacement is listed, divided by
						// 1000: a stored value of 2.5 is shown as 0.0025.
						double[] settlementsArray = tasseldoDecoder
								.getResultStream()
								.filter(
										r -> r.getCalculationPointIndex() == calculationPointComboBox.getSelectedIndex())
								.mapToDouble(
										r -> xRadioButton.isSelected() ? (r
												.getXLateralDisplacement() / 1000) : (r
												.getYLateralDisplacement() / 1000)).toArray();
						String[] settlements = new String[cotations.length];
						for (int calculationPointIndex = 0; calculationPointIndex < cotations.length; calculationPointIndex++) {
							settlements[calculationPointIndex] = cotations[calculationPointIndex] + " => "
									+ settlementsArray[calculationPointIndex];
						}
						settlementList.setListData(settlements);
					}
					settlementListScrollPane.revalidate();
					// OK follows isValidForImport, so going back to the blank entry disables it
					// again.
					PiecoefGzWizard.this.setOkButtonEnabled(isValidForImport());
				}};
			calculationPointComboBox.addItemListener(calculationPointListener);
			getDataPanel().add(calculationPointComboBox, createPanelConstraints(false, 1));
			// Liste des valeurs de tassements
			label = new JLabel(Resource.getLabel("valeurs_deplacement"));
			// Row 2 stays empty; the list label and the list start at row 3.
			getDataPanel().add(label, new SmartConstraints(0, 3, 3, 1).setInsets(5).setFill(GridBagConstraints.BOTH));
			settlementList = new JList();
			settlementList.setEnabled(false);
			settlementListScrollPane = new JScrollPane(settlementList);
			getDataPanel().add(settlementListScrollPane,
					new SmartConstraints(0, 4, 3, 1).setWeight(1, 12).setInsets(5).setFill(GridBagConstraints.BOTH));
			// Composants pour le choix de réinitialisation / d'ajout
			replaceRadioButton = new JRadioButton(Resource.getLabel("remplacer_deformee"));
			getDataPanel().add(replaceRadioButton, new SmartConstraints(0, 5, 3, 1).setInsets(5).setFill(
					GridBagConstraints.BOTH));
			addRadioButton = new JRadioButton(Resource.getLabel("ajouter_deformee"));
			getDataPanel().add(addRadioButton, new SmartConstraints(0, 6, 3, 1).setInsets(5).setFill(GridBagConstraints.BOTH));
			// Composants pour le choix de l'axe pour les déplacements horizontaux
			xRadioButton = new JRadioButton(Resource.getLabel("importer_axe_x"));
			getDataPanel().add(xRadioButton, new SmartConstraints(0, 7, 3, 1).setInsets(5).setFill(
					GridBagConstraints.BOTH));
			yRadioButton = new JRadioButton(Resource.getLabel("importer_axe_y"));
			getDataPanel().add(yRadioButton, new SmartConstraints(0, 8, 3, 1).setInsets(5).setFill(
					GridBagConstraints.BOTH));

			// On crée deux colonnes vides.
			getDataPanel().add(Box.createHorizontalStrut(70), new SmartConstraints(0, 9).setInsets(5).setFill(
					GridBagConstraints.BOTH));
			// Together with the 70-pixel strut above, this 230-pixel strut fixes the column widths
			// at 300 pixels in total, as on the Piecoef tab.
			getDataPanel().add(Box.createHorizontalStrut(230), new SmartConstraints(1, 9, 2, 1).setInsets(5).setFill(
					GridBagConstraints.BOTH));

			// Construction du ButtonGroup.
			ListenableButtonGroup bg = new ListenableButtonGroup();
			bg.add(replaceRadioButton);
			bg.add(addRadioButton);
			replaceRadioButton.setSelected(true);

			ListenableButtonGroup bg2 = new ListenableButtonGroup();
			bg2.add(xRadioButton);
			bg2.add(yRadioButton);
			// X is the initial axis, which matches the fallback order in
			// getHorizontalDisplacementAxis.
			xRadioButton.setSelected(true);
			// Switching the axis rebuilds the preview the same way as the calculation-point
			// listener, so the listed displacements follow the selected axis.
			bg2.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					/*
					 * Si on rafraîchit seulement quand un point de calcul a été
					 * choisi.
					 */
					if (calculationPointComboBox.getSelectedIndex() == 0) {
						settlementList.setListData(new Object[0]);
					} else {
						TasseldoTASSDecoder tasseldoDecoder = 
								getDecoderFromFileName(getSelectedResultFile().getFileName(), true);
						double[] cotations = tasseldoDecoder.getResultStream().filter(
								r -> r.getCalculationPointIndex() == calculationPointComboBox
										.getSelectedIndex()).mapToDouble(TasseldoTASSDecoder.Result::getCotation)
								.toArray();
						double[] settlementsArray = tasseldoDecoder
								.getResultStream()
								.filter(
										r -> r.getCalculationPointIndex() == calculationPointComboBox.getSelectedIndex())
								.mapToDouble(
										r -> xRadioButton.isSelected() ? (r
												.getXLateralDisplacement() / 1000) : (r
												.getYLateralDisplacement() / 1000)).toArray();
						String[] settlements = new String[cotations.length];
						for (int calculationPointIndex = 0; calculationPointIndex < cotations.length; calculationPointIndex++) {
							settlements[calculationPointIndex] = cotations[calculationPointIndex] + " => "
									+ settlementsArray[calculationPointIndex];
						}
						settlementList.setListData(settlements);
					}
					settlementListScrollPane.revalidate();
					PiecoefGzWizard.this.setOkButtonEnabled(isValidForImport());
				}
			});
		}
		
		@Override
		protected boolean isValidForImport() {
			/*
			 * On peut importer le fichier sélectionné si il y a eu une
			 * sélection dans la liste des fichiers et qu'un point de calcul
			 * a été sélectionné.
			 */
			return !isSelectionEmpty() && !PiecoefGzWizard.this.isCancelled() && calculationPointComboBox.getSelectedIndex() > 0;
		}

		@Override
		protected void fillWizardResult(WizardResult result) {
			// Puts four values in this order: a freshly opened TASS decoder, the zero-based point
			// index (combo index minus one, so point 3 gives 2), the import action and the axis.
			result.put(getDecoderFromFileName(getSelectedResultFile().getFileName(), true));
			result.put(new Integer(calculationPointComboBox.getSelectedIndex() - 1));
			result.put(getGzImportAction());
			result.put(getHorizontalDisplacementAxis());
		}

		/*
		 * Doit gérer en plus l'affichage du point de calcul sélectionné
		 */
		@Override
		protected void updateComponents(TasseldoTASSDecoder decoderFromFileName) {
			// Resets the combo to its single blank entry and disables it, so no point can be
			// chosen without a readable file.
			if (decoderFromFileName == null) {
				calculationPointComboBox.setNewValues(new String[] { "" });
				calculationPointComboBox.setEnabled(false);
				settlementList.setListData(new Object[0]);
				settlementListScrollPane.revalidate();
				tasseldoCalculationDateTextField.setText("");
				PiecoefGzWizard.this.setOkButtonEnabled(false);
			} else {
				// Coordinates come from the RESUPOINT file that matches the TASS file. The date
				// shown is the container's modification date of the TASS file, not a date read
				// from its content.
				TasseldoRESUPOINTDecoder resupointDecoder = getResupointDecoderFromFileName(getSelectedResultFile()
						.getFileName(), true);
				// One slot per distinct point index plus blank slot 0, and each point i is written
				// to slot i, so the indices must run from 1 to n; points 1, 2 and 3 give an array
				// of length 4.
				String[] calculationPoints = new String[(int) decoderFromFileName.getResultStream()
						.mapToInt(TasseldoTASSDecoder.Result::getCalculationPointIndex).distinct().count() + 1];
				calculationPoints[0] = "";
				decoderFromFileName.getResultStream().mapToInt(
						TasseldoTASSDecoder.Result::getCalculationPointIndex).distinct().forEach(
						i -> {
							String px;
							String py;
							String pz;
							try {
								// Point i is looked up at RESUPOINT position i - 1. If the
								// RESUPOINT decoder is null or the lookup fails, all three
								// coordinates are shown as "-".
								px = GUIFactory.DECIMAL_FORMATTER_00.valueToString(resupointDecoder.getResult(i - 1)
										.getX());
								py = GUIFactory.DECIMAL_FORMATTER_00.valueToString(resupointDecoder.getResult(i - 1)
										.getY());
								pz = GUIFactory.DECIMAL_FORMATTER_00.valueToString(resupointDecoder.getResult(i - 1)
										.getZ());
							} catch (Exception e) {
								px = "-";
								py = "-";
								pz = "-";
							}
							calculationPoints[i] = Resource.getLabel("point_calcul_numero") + i + " (X="
									+ px + ";Y=" + py + ";Z=" + pz + ")";
						});
				calculationPointComboBox.setNewValues(calculationPoints);
				calculationPointComboBox.setEnabled(true);
				tasseldoCalculationDateTextField.setText(Decoder.getPrettyDateFormat(PiecoefGzWizard.this.getCurrentResultContainer()
						.getFileModificationDate(getSelectedResultFile().getFileName())));
				// Enablement follows the new combo selection instead of being forced on, since a
				// calculation point still has to be chosen.
				PiecoefGzWizard.this.setOkButtonEnabled(isValidForImport());
			}
		}
		
		private TasseldoRESUPOINTDecoder getResupointDecoderFromFileName(String fileName, boolean showWarningDialog){
			try {
				// The RESUPOINT name is derived by replacing the TASS extension text with the
				// RESUPOINT extension; null is returned if that file cannot be opened.
				String resupointFileName = fileName.replace(TasseldoResultManager.TASS.getExtension(),TasseldoResultManager.RESUPOINT.getExtension());
				return (new TasseldoRESUPOINTDecoder(PiecoefGzWizard.this.getCurrentResultContainer().getFileInputStream(resupointFileName)));
			} catch (IOException e) {
				return null;
			}
		}
		
		@Override
		protected TasseldoTASSDecoder getDecoderFromFileName(String fileName, boolean showWarningDialog){
			try {
				// Opens the TASS file from the current result container and returns null on
				// IOException, which updateComponents treats as no file.
				return (new TasseldoTASSDecoder(PiecoefGzWizard.this.getCurrentResultContainer().getFileInputStream(fileName)));
			} catch (IOException e) {
				return null;
			}
		}
		
		private PiecoefGzImportAction getGzImportAction(){
			if (replaceRadioButton.isSelected()) {
				return PiecoefGzImportAction.REPLACE;
			}
			return PiecoefGzImportAction.ADD;
		}
		
		/**
		 * X when its button is selected, otherwise Y.
		 */
		private HorizontalDisplacementAxis getHorizontalDisplacementAxis() {
			if (xRadioButton.isSelected()) {
				return HorizontalDisplacementAxis.X;
			}
			return HorizontalDisplacementAxis.Y;
		}
		
	}
	
}
