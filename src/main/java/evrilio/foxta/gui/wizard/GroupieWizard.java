/*
 * A Swing dialog lets the user pick a result file from one of two other calculation modules and
 * import its values into one or more piles of the current Groupie variant. Each of the two tabs
 * holds a module panel, and the selected tab decides which panel fills the WizardResult in
 * getWizardResult. The wizard appends destinationRows to that result unconditionally; the field
 * starts as the constructor's row and is replaced when the user confirms the SelectionChooser
 * dialog. updateWizardFromCurrentResultContainer refreshes the file lists of both panels from the
 * same result container. A Piecoef import reads a PGR file paired with an INF file of the same
 * base name, and a Taspie import reads one RES06 file.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import evrilio.common.Common;
import evrilio.common.ListenableButtonGroup;
import evrilio.common.LoggedDialog;
import evrilio.common.MessagedThrowable;
import evrilio.common.Resource;
import evrilio.common.SmartConstraints;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.Family;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.piecoef.Piecoef;
import evrilio.foxta.business.module.piecoef.PiecoefResultManager;
import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.taspie.TaspieResultManager;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.INFDecoder;
import evrilio.foxta.file.PGRDecoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.NullTabPreviewPainter;

public class GroupieWizard extends ImportFromFileWizard {

	// Pieux vers lesquels importer
	
	private int[] destinationRows;
	
	// ----- Constantes liées au choix d'axe pour les valeurs Piecoef -----
	
	/**
	 * Indique l'axe vers lequel importer les raideurs calculées par Piecoef. On peut,
	 * soit importer que l'axe 0XZ, soit importer que l'axe 0YZ soit importer les deux.
	 */

	public static enum PiecoefAxisDestination { TO_BOTH, TO_0XZ, TO_0YZ };

	// ----- Composants graphiques -----

	private final JTabbedPane modulesTabbedPane;
	private final TaspiePanel taspiePanel;
	private final PiecoefPanel piecoefPanel;

	// ----- Constructeur -----
	
	/**
	 * Construit un assistant groupie. Par défaut, on choisit vers quel pieu importer les données calculées.
	 * @param selectedRow Le pieu à proposer comme destination initiale.
	 */

	public GroupieWizard(int selectedRow) {
		// The wizard title comes from the resource labels, like every visible text here.
		super(Resource.getLabel("titre_assistant_groupie"));
		destinationRows = new int[] { selectedRow };
		// ----- Création du panneau contenant les importations -----
		modulesTabbedPane = new JTabbedPane();
		// Désactive l'aperçu des onglets
		modulesTabbedPane.putClientProperty("lafwidgets.tabbedpanePreviewPainter", new NullTabPreviewPainter());
		// Ajoute un listener réagissant au changement d'onglet
		modulesTabbedPane.addChangeListener(new TabbedPaneChangeListener(this));
		addWizardContent(modulesTabbedPane);
		// Onglet 1 : panneau Taspie
		taspiePanel = new TaspiePanel();
		// Tab order matters: getWizardResult treats index 0 as Taspie and index 1 as Piecoef, so
		// reordering these addTab calls would swap the imports.
		modulesTabbedPane.addTab(Resource.getLabel("importer_depuis_taspie"), taspiePanel);
		// Onglet 2 : panneau Piecoef
		piecoefPanel = new PiecoefPanel();
		modulesTabbedPane.addTab(Resource.getLabel("importer_depuis_piecoef"), piecoefPanel);
		// ----- Ajout d'un bouton permettant de choisir où importer -----
		final JButton destinationButton = new JButton(Resource.getLabel("changer_destination"));
		// Quand on clique sur ce bouton, une boîte de sélection de pieux s'ouvre. On y choisit les pieux à modifier
		destinationButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The instance is not kept: its constructor builds and shows the dialog, and its
				// OK handler writes destinationRows itself.
				new SelectionChooser();
			}
		});
		// buttonPanel is inherited, and the 50-pixel strut separates this button from the ones
		// already there.
		buttonPanel.add(Box.createHorizontalStrut(50));
		buttonPanel.add(destinationButton);
		// ----- Mise à jour complète et affichage du wizard -----
		updateWizardFromCurrentResultContainer(getCurrentResultContainer());
		setVisible(true);
	}

	// ----- Accesseurs/mutateurs -----

	@Override
	public WizardResult getWizardResult() {
		// Both branches test the selected index, so at most one panel contributes. If that panel
		// is not valid (no file selected, or the wizard was cancelled), the result holds only the
		// destination rows.
		WizardResult result = new WizardResult();
		if(modulesTabbedPane.getSelectedIndex() == 0 && taspiePanel.isValidForImport()) // Importation Taspie
			taspiePanel.fillWizardResult(result);
		if(modulesTabbedPane.getSelectedIndex() == 1 && piecoefPanel.isValidForImport()) // Importation Piecoef
			piecoefPanel.fillWizardResult(result);
		result.put(destinationRows);
		return result;
	}

	@Override
	protected void updateWizardFromCurrentResultContainer(ResultContainer resultContainer) {
		// Both panels are refreshed whatever tab is active, so switching tabs never shows a stale
		// list.
		taspiePanel.updateList(resultContainer);
		piecoefPanel.updateList(resultContainer);
		repaint();
	}

	// ----- Classes internes privées -----
	
	/**
	 * La boite de dialogue permettant de choisir les pieux à modifier.
	 */

	private class SelectionChooser extends LoggedDialog {

		// Composants graphiques
		
		private final JList list;
		private final JButton okButton, closeButton;

		// ----- Constructeur -----
		
		/**
		 * Construit la boîte de sélection.
		 */

		private SelectionChooser() {
			super(GroupieWizard.this, Resource.getLabel("choisissez_destination"), true);
			JPanel contentPane = new JPanel(new BorderLayout());
			setContentPane(contentPane);
			// Centre
			String[] infos = new String[Groupie.getModule().getCurrentVariant().getPileCount()];
			Pile vPile;
			for(int vRow = 0 ; vRow < infos.length ; vRow++) {
				vPile = Groupie.getModule().getCurrentVariant().getPile(vRow);
				infos[vRow] = Resource.getLabel("pieu") + " " + (vRow + 1) + " ";
				// Piles without a family get a fixed label. Any other family shows its enum
				// constant name.
				if(vPile.getFamily() == Family.WITHOUT_FAMILY)
					infos[vRow] += "(" + Resource.getLabel("sans_famille") + ")";
				else
					infos[vRow] += "(" + Resource.getLabel("famille") + " " + vPile.getFamily().name() + ")";
			}
			list = new JList(infos);
			list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			list.setSelectedIndices(destinationRows);
			// The listener is registered after the preselection, so setting the initial indices
			// does not run it and OK starts enabled.
			list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					// Disabling OK whenever the selection becomes empty stops the user from
					// confirming an empty destination set.
					okButton.setEnabled(list.getSelectedIndices().length != 0);
				}
			});
			contentPane.add(new JScrollPane(list), BorderLayout.CENTER);
			// Sud
			JPanel southPanel = new JPanel();
			contentPane.add(southPanel, BorderLayout.SOUTH);
			okButton = new JButton(Resource.getLabel("ok_bouton"));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// getSelectedIndices returns the selected indices in ascending order, whatever
					// order the user clicked them in.
					destinationRows = list.getSelectedIndices();
					dispose();
				}
			});
			southPanel.add(okButton);
			closeButton = new JButton(Resource.getLabel("annuler"));
			closeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel leaves destinationRows as it was.
					dispose();
				}
			});
			southPanel.add(closeButton);
			// Affichage final
			setSize(250, 300);
			setResizable(false);
			setLocationRelativeTo(GroupieWizard.this);
			// The dialog is shown only at the end of the constructor, after okButton is assigned,
			// because the selection listener reads that field.
			setVisible(true);
		}
	}

	/**
	 * Encapsule l'utilisation d'un couple de décodeurs permettant de décoder aussi bien un résultat PGR qu'un INF.
	 */

	public class PGRINFDecoder extends Decoder implements ComboDecoder<PGRDecoder, INFDecoder> {

		// Membres
		
		private final PGRDecoder decodeurPGR;
		private final INFDecoder decodeurINF;

		// ----- Constructeur -----

		public PGRINFDecoder(String filename, boolean isProjectFile) throws IOException {
			// The filename must end with the PGR extension. The INF name is the filename with that
			// many trailing characters removed and the INF extension appended. For example, a
			// 12-character name with a 4-character PGR extension keeps its first 8 characters. A
			// name shorter than the extension makes substring throw.
			decodeurPGR = new PGRDecoder(GroupieWizard.this.getCurrentResultContainer().getFileInputStream(filename));
			// An IOException while opening the INF file propagates to the caller, even though the
			// PGR decoder has already been built.
			decodeurINF =
				new INFDecoder(
					GroupieWizard.this.getCurrentResultContainer().getFileInputStream(
						filename.substring(0, filename.length() - PiecoefResultManager.PGR.getExtension().length()) +
						PiecoefResultManager.INF.getExtension()));
		}

		// ----- Accesseurs -----

		public PGRDecoder getPrimaryDecoder() {
			return decodeurPGR;
		}

		public INFDecoder getSecondaryDecoder() {
			return decodeurINF;
		}
	}
	
	/**
	 * Représente le contenu de la page de GroupieWizard représentant les importations Piecoef.
	 */

	protected class PiecoefPanel extends ModulePanel<Piecoef, PGRINFDecoder> {

		// Composants graphiques
		
		private final JTextField piecoefCalculationDateTextField;
		private final JTextField piecoefR1TextField;
		private final JTextField piecoefR2TextField;
		private final JTextField piecoefR3TextField;
		private final JTextField piecoefT0TextField;
		private final JTextField piecoefM0TextField;
		private final JRadioButton piecoefXZAxisRadioButton;
		private final JRadioButton piecoefYZAxisRadioButton;
		private final JRadioButton piecoefBothAxisRadioButton;

		// ----- Constructeur -----
		
		protected PiecoefPanel() {
			// File recognition uses an analyzer built from the Piecoef module bigram and the PGR
			// extension.
			super(GroupieWizard.this, Piecoef.getModule(), new StandardFileAnalyzer(Piecoef.getModule().getModuleBigram(),
					PiecoefResultManager.PGR.getExtension()));
			JLabel vLabel = new JLabel(Resource.getLabel("date_calcul"));
			// Each decoded value takes one grid row, from 1 to 6, with its label added before its
			// text field. The fields are disabled, so they only display values.
			getDataPanel().add(vLabel, ImportFromFileWizard.createPanelConstraints(true, 1));
			piecoefCalculationDateTextField = new JTextField("", 40);
			piecoefCalculationDateTextField.setHorizontalAlignment(JTextField.LEFT);
			piecoefCalculationDateTextField.setEnabled(false);
			getDataPanel().add(piecoefCalculationDateTextField, ImportFromFileWizard.createPanelConstraints(false, 1));
			vLabel = new JLabel(Resource.getLabel("ro1_symbole2"));
			getDataPanel().add(vLabel, ImportFromFileWizard.createPanelConstraints(true, 2));
			piecoefR1TextField = new JTextField("", 40);
			piecoefR1TextField.setHorizontalAlignment(JTextField.LEFT);
			piecoefR1TextField.setEnabled(false);
			getDataPanel().add(piecoefR1TextField, ImportFromFileWizard.createPanelConstraints(false, 2));
			vLabel = new JLabel(Resource.getLabel("ro2_symbole2"));
			getDataPanel().add(vLabel, ImportFromFileWizard.createPanelConstraints(true, 3));
			piecoefR2TextField = new JTextField("", 40);
			piecoefR2TextField.setHorizontalAlignment(JTextField.LEFT);
			piecoefR2TextField.setEnabled(false);
			getDataPanel().add(piecoefR2TextField, ImportFromFileWizard.createPanelConstraints(false, 3));
			vLabel = new JLabel(Resource.getLabel("ro3_symbole2"));
			getDataPanel().add(vLabel, ImportFromFileWizard.createPanelConstraints(true, 4));
			piecoefR3TextField = new JTextField("", 40);
			piecoefR3TextField.setHorizontalAlignment(JTextField.LEFT);
			piecoefR3TextField.setEnabled(false);
			getDataPanel().add(piecoefR3TextField, ImportFromFileWizard.createPanelConstraints(false, 4));
			vLabel = new JLabel(Resource.getLabel("t0_symbole2"));
			getDataPanel().add(vLabel, ImportFromFileWizard.createPanelConstraints(true, 5));
			piecoefT0TextField = new JTextField("", 40);
			piecoefT0TextField.setHorizontalAlignment(JTextField.LEFT);
			piecoefT0TextField.setEnabled(false);
			getDataPanel().add(piecoefT0TextField, ImportFromFileWizard.createPanelConstraints(false, 5));
			vLabel = new JLabel(Resource.getLabel("m0_symbole2"));
			getDataPanel().add(vLabel, ImportFromFileWizard.createPanelConstraints(true, 6));
			piecoefM0TextField = new JTextField("", 40);
			piecoefM0TextField.setHorizontalAlignment(JTextField.LEFT);
			piecoefM0TextField.setEnabled(false);
			getDataPanel().add(piecoefM0TextField, ImportFromFileWizard.createPanelConstraints(false, 6));
			piecoefXZAxisRadioButton = new JRadioButton(Resource.getLabel("importer_xz"));
			// The three axis radio buttons take rows 7 to 9 and span three columns.
			getDataPanel().add(piecoefXZAxisRadioButton, new SmartConstraints(0, 7, 3, 1).setInsets(5).setFill(GridBagConstraints.BOTH));
			piecoefYZAxisRadioButton = new JRadioButton(Resource.getLabel("importer_yz"));
			getDataPanel().add(piecoefYZAxisRadioButton, new SmartConstraints(0, 8, 3, 1).setInsets(5).setFill(GridBagConstraints.BOTH));
			piecoefBothAxisRadioButton = new JRadioButton(Resource.getLabel("importer_les_deux"));
			getDataPanel().add(piecoefBothAxisRadioButton, new SmartConstraints(0, 9, 3, 1).setInsets(5).setFill(GridBagConstraints.BOTH));
			// The 90- and 210-pixel struts on row 10 hold the widths of the label and field
			// columns.
			getDataPanel().add(Box.createHorizontalStrut(90), new SmartConstraints(0, 10).setInsets(5).setFill(GridBagConstraints.BOTH));
			getDataPanel().add(Box.createHorizontalStrut(210), new SmartConstraints(1, 10, 2, 1).setInsets(5).setFill(GridBagConstraints.BOTH));
			// Grouping makes the axis choice exclusive. Preselecting Both means getAxisDestination
			// returns TO_BOTH until the user changes it.
			ListenableButtonGroup vGroup = new ListenableButtonGroup();
			vGroup.add(piecoefXZAxisRadioButton);
			vGroup.add(piecoefYZAxisRadioButton);
			vGroup.add(piecoefBothAxisRadioButton);
			piecoefBothAxisRadioButton.setSelected(true);
		}

		// ----- Accesseurs/mutateurs -----
		
		protected boolean isValidForImport() {
			// The panel can import only when a result file is selected and the wizard has not been
			// cancelled.
			return !isSelectionEmpty() && !GroupieWizard.this.isCancelled();
		}

		protected void fillWizardResult(WizardResult result) {
			// A new decoder is built from the selected file, which reopens both files. Only its
			// PGR decoder goes into the result, followed by the chosen axis.
			result.put(getDecoderFromFileName(getSelectedResultFile().getFileName(), true).getPrimaryDecoder());
			result.put(getAxisDestination());
		}

		protected void updateComponents(PGRINFDecoder pgrInfDecoder) {
			// A null decoder means nothing readable is selected. The fields are cleared and OK is
			// disabled so nothing can be imported.
			if(pgrInfDecoder == null) {
				piecoefCalculationDateTextField.setText("");
				piecoefR1TextField.setText("");
				piecoefR2TextField.setText("");
				piecoefR3TextField.setText("");
				piecoefT0TextField.setText("");
				piecoefM0TextField.setText("");
				GroupieWizard.this.setOkButtonEnabled(false);
			}
			else {
				// The date comes from the INF decoder. When it has no date, a placeholder label is
				// shown instead of an empty field.
				if(pgrInfDecoder.getSecondaryDecoder().getCalculationDate() != null)
					piecoefCalculationDateTextField.setText(Decoder.getPrettyDateFormat(pgrInfDecoder.getSecondaryDecoder()
						.getCalculationDate()));
				else
					piecoefCalculationDateTextField.setText(Resource.getLabel("date_non_disponible"));
				// The five stiffness values come from the PGR decoder and are converted to text by
				// concatenation with an empty string.
				piecoefR1TextField.setText(pgrInfDecoder.getPrimaryDecoder().getR1() + "");
				piecoefR2TextField.setText(pgrInfDecoder.getPrimaryDecoder().getR2() + "");
				piecoefR3TextField.setText(pgrInfDecoder.getPrimaryDecoder().getR3() + "");
				piecoefT0TextField.setText(pgrInfDecoder.getPrimaryDecoder().getT0() + "");
				piecoefM0TextField.setText(pgrInfDecoder.getPrimaryDecoder().getM0() + "");
				GroupieWizard.this.setOkButtonEnabled(true);
			}
		}

		// ----- Méthodes de décodage -----
		
		protected PGRINFDecoder getDecoderFromFileName(String filename, boolean isProjectFile) {
			try {
				return new PGRINFDecoder(filename, isProjectFile);
			}
			catch(IOException exc) {
				// A read failure is logged against the main frame and null is returned, which
				// updateComponents treats as "no data".
				Common.getLogger().error(new MessagedThrowable("Error when reading the PGR file", exc), MainFrame.getMainFrame());
				return null;
			}
		}

		/**
		 * Retourne l'axe destination pour importer les valeurs PIECOEF en fonction des axes sélectionnés dans l'interface graphique.
		 * @return Le représentant de l'axe vers lequel importer.
		 */

		private PiecoefAxisDestination getAxisDestination() {
			// Both is checked first. If neither Both nor XZ is selected, the method falls back to
			// TO_0YZ.
			if(piecoefBothAxisRadioButton.isSelected())
				return PiecoefAxisDestination.TO_BOTH;
			else if(piecoefXZAxisRadioButton.isSelected())
				return PiecoefAxisDestination.TO_0XZ;
			else
				return PiecoefAxisDestination.TO_0YZ;
		}
	}
	
	/**
	 * Reconnaît les fichiers RES06 de Taspie et en extrait le numéro de variante.
	 */

	private static class RES06FileAnalyzer implements FileAnalyzer {

		public boolean acceptFileName(String filename) {
			// A name is accepted only if it starts with the Taspie module bigram and ends with the
			// RES06 extension.
			return filename.startsWith(Taspie.getModule().getModuleBigram()) && filename.endsWith(TaspieResultManager.RES06.getExtension());
		}

		public int getVariantNumber(String filename) {
			try {
				// The variant number is the text between the first and the last dot, so
				// "name.12.ext" yields 12. A name with a single dot makes the start index pass the
				// end index, and that exception, like a non-numeric middle part, yields -1.
				return Integer.parseInt(filename.substring(filename.indexOf(".") + 1, filename.lastIndexOf(".")));
			}
			catch(Exception exc) {
				return -1;
			}
		}
	}

	/**
	 * Contient les contenus de la page de GroupieWizard permettant de visualiser le
	 * contenu du fichier RES06 qui va être importé.
	 */

	protected class TaspiePanel extends ModulePanel<Taspie, TaspieRes06Decoder> {

		// Composants graphiques
		
		private final JTextField taspieMuTextField;

		// ----- Constructeur -----
		
		/**
		 * Construit la vue GroupieWizard contenant les importations Taspie.
		 */

		protected TaspiePanel() {
			// The RES06 analyzer replaces the standard one so that the variant number can be read
			// from the middle of the file name.
			super(GroupieWizard.this, Taspie.getModule(), new GroupieWizard.RES06FileAnalyzer());
			JLabel vLabel = new JLabel(Resource.getLabel("mu_symbole2"));
			// The single value takes grid row 0, and the struts on row 1 hold the same column
			// widths as the Piecoef panel.
			getDataPanel().add(vLabel, ImportFromFileWizard.createPanelConstraints(true, 0));
			taspieMuTextField = new JTextField("", 40);
			taspieMuTextField.setHorizontalAlignment(JTextField.LEFT);
			taspieMuTextField.setEnabled(false);
			getDataPanel().add(taspieMuTextField, ImportFromFileWizard.createPanelConstraints(false, 0));
			getDataPanel().add(Box.createHorizontalStrut(90), new SmartConstraints(0, 1).setInsets(5).setFill(GridBagConstraints.BOTH));
			getDataPanel().add(Box.createHorizontalStrut(210), new SmartConstraints(1, 1, 2, 1).setInsets(5).setFill(GridBagConstraints.BOTH));
		}

		// ----- Accesseurs/mutateurs -----
		
		protected boolean isValidForImport() {
			return !isSelectionEmpty() && !GroupieWizard.this.isCancelled();
		}

		protected void fillWizardResult(WizardResult result) {
			// Unlike Piecoef, the decoder itself goes into the result, with no axis value.
			result.put(getDecoderFromFileName(getSelectedResultFile().getFileName(), true));
		}

		protected void updateComponents(TaspieRes06Decoder resDecoder) {
			if(resDecoder == null) {
				taspieMuTextField.setText("");
				GroupieWizard.this.setOkButtonEnabled(false);
			}
			else {
				// The value shown is the decoder's getRaideursKp, turned into text.
				taspieMuTextField.setText(resDecoder.getRaideursKp() + "");
				GroupieWizard.this.setOkButtonEnabled(true);
			}
		}

		// ----- Méthodes de décodage -----
		
		protected TaspieRes06Decoder getDecoderFromFileName(String filename, boolean isProjectFile) {
			try {
				// Only the one named file is read from the current result container.
				return new TaspieRes06Decoder(GroupieWizard.this.getCurrentResultContainer().getFileInputStream(filename));
			}
			catch(IOException exc) {
				// As for Piecoef, the error is logged and null is returned, which clears the field
				// and disables OK.
				Common.getLogger().error(new MessagedThrowable("Error when reading the RES06 file", exc), MainFrame.getMainFrame());
				return null;
			}
		}
	}
}
