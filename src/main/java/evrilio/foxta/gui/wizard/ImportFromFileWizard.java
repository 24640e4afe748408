package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import evrilio.common.Resource;
import evrilio.common.SmartConstraints;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.gui.MainFrame;

/**
 * Assistant important des résultats de calcul lus dans un conteneur de résultats (<code>.F4R</code>) :
 * celui du projet courant par défaut, ou un autre choisi par l'utilisateur.
 * Les sous-classes ajoutent leur contenu, appellent {@link #updateWizardFromCurrentResultContainer}
 * puis <code>setVisible(true)</code> (bloquant), et lisent enfin {@link #getWizardResult()}.
 */
@SuppressWarnings("serial")
public abstract class ImportFromFileWizard extends Wizard {

	/** Les boutons du bas (OK, Annuler) ; les sous-classes peuvent en ajouter. */
	protected final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	private final JPanel contentPanel = new JPanel(new BorderLayout());
	private final JTextField fileTextField = new JTextField(30);
	private final JButton okButton;
	private ResultContainer currentResultContainer;
	private boolean cancelled;

	protected ImportFromFileWizard(String title) {
		super(title);
		MainFrame frame = MainFrame.getMainFrame();
		currentResultContainer = frame == null || frame.getProject() == null ? null : frame.getProject().getResultContainer();
		// Choix du fichier de résultats
		JPanel filePanel = new JPanel(new BorderLayout(5, 5));
		filePanel.add(new JLabel(Resource.getLabel("fichier_resultats")), BorderLayout.WEST);
		fileTextField.setEditable(false);
		filePanel.add(fileTextField, BorderLayout.CENTER);
		JButton fileButton = new JButton(Resource.getLabel("choisir_fichier_resultats"));
		fileButton.addActionListener(e -> chooseResultContainer());
		filePanel.add(fileButton, BorderLayout.EAST);
		updateFileTextField();
		// Boutons OK / Annuler
		okButton = new JButton(Resource.getLabel("ok_bouton"));
		okButton.setEnabled(false);
		okButton.addActionListener(e -> dispose());
		buttonPanel.add(okButton);
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		cancelButton.addActionListener(e -> cancel());
		buttonPanel.add(cancelButton);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JPanel contentPane = new JPanel(new BorderLayout(5, 5));
		contentPane.add(filePanel, BorderLayout.NORTH);
		contentPane.add(contentPanel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		setSize(620, 600);
		setLocationRelativeTo(getOwner());
	}

	// ----- Accesseurs/mutateurs -----

	public abstract WizardResult getWizardResult();

	/**
	 * Remplit l'assistant à partir du conteneur de résultats (qui peut être nul : projet non enregistré).
	 */
	protected abstract void updateWizardFromCurrentResultContainer(ResultContainer resultContainer);

	public ResultContainer getCurrentResultContainer() {
		return currentResultContainer;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setOkButtonEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	public void addWizardContent(JComponent content) {
		contentPanel.add(content, BorderLayout.CENTER);
	}

	/**
	 * Contraintes d'une ligne d'un panneau de données : le libellé en colonne 0, le champ sur les colonnes 1 et 2.
	 */
	public static SmartConstraints createPanelConstraints(boolean isLabel, int row) {
		return (isLabel ? new SmartConstraints(0, row) : new SmartConstraints(1, row, 2, 1)).setInsets(5).setFill(GridBagConstraints.BOTH);
	}

	// ----- Méthodes privées -----

	private void cancel() {
		cancelled = true;
		dispose();
	}

	private void chooseResultContainer() {
		MainFrame frame = MainFrame.getMainFrame();
		JFileChooser chooser = new JFileChooser(frame == null ? null : frame.getManager().getRepertoireOuverture());
		chooser.setFileFilter(new FileNameExtensionFilter("*.F4R", "F4R"));
		if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			currentResultContainer = new ResultContainer(file);
			updateFileTextField();
			updateWizardFromCurrentResultContainer(currentResultContainer);
		}
	}

	private void updateFileTextField() {
		fileTextField.setText(currentResultContainer == null ? "" : currentResultContainer.getFile().getPath());
	}
}
