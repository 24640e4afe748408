package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.module.Module;

/**
 * Onglet d'un assistant d'importation pour un module source : à gauche la liste des fichiers de résultats
 * du conteneur reconnus par l'analyseur (une ligne par variante), à droite le panneau de données montrant
 * le contenu du fichier choisi.
 * @param <M> Le module source.
 * @param <D> Le décodeur du fichier choisi.
 */
@SuppressWarnings("serial")
public abstract class ModulePanel<M extends Module<?>, D> extends JPanel {

	private final M module;
	private final FileAnalyzer analyzer;
	private final JList<ResultFile> fileList = new JList<ResultFile>();
	private final JPanel dataPanel = new JPanel(new GridBagLayout());
	private boolean decoded;

	protected ModulePanel(ImportFromFileWizard wizard, M module, FileAnalyzer analyzer) {
		super(new BorderLayout(5, 5));
		this.module = module;
		this.analyzer = analyzer;
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.addListSelectionListener(e -> {
			if(!e.getValueIsAdjusting())
				updateFromSelection();
		});
		JScrollPane scrollPane = new JScrollPane(fileList);
		scrollPane.setBorder(BorderFactory.createTitledBorder(module.getName()));
		scrollPane.setPreferredSize(new Dimension(130, 200));
		add(scrollPane, BorderLayout.WEST);
		add(dataPanel, BorderLayout.CENTER);
	}

	// ----- Accesseurs -----

	public JPanel getDataPanel() {
		return dataPanel;
	}

	public boolean isSelectionEmpty() {
		return fileList.isSelectionEmpty();
	}

	public ResultFile getSelectedResultFile() {
		return fileList.getSelectedValue();
	}

	/**
	 * Vrai si le fichier choisi a pu être décodé et que l'onglet est prêt pour l'importation.
	 */
	boolean isReadyForImport() {
		return decoded && isValidForImport();
	}

	/**
	 * Relit la liste des fichiers de résultats du conteneur (vide si le conteneur est nul).
	 */
	public void updateList(ResultContainer resultContainer) {
		List<ResultFile> files = new ArrayList<ResultFile>();
		if(resultContainer != null)
			for(String fileName : resultContainer.getFileNames())
				if(analyzer.acceptFileName(fileName))
					files.add(new ResultFile(fileName, analyzer.getVariantNumber(fileName), module.getVariantedThing()));
		files.sort(Comparator.comparingInt(f -> f.variantNumber));
		fileList.setListData(files.toArray(new ResultFile[0]));
		updateFromSelection();
	}

	// ----- Méthodes des onglets -----

	protected abstract boolean isValidForImport();

	protected abstract void fillWizardResult(WizardResult result);

	/**
	 * Affiche le contenu du décodeur, nul si aucun fichier n'est choisi ou s'il est illisible.
	 */
	protected abstract void updateComponents(D decoder);

	/**
	 * @return Le décodeur du fichier du conteneur courant, nul s'il est illisible.
	 */
	protected abstract D getDecoderFromFileName(String fileName, boolean showWarning);

	private void updateFromSelection() {
		D decoder = isSelectionEmpty() ? null : getDecoderFromFileName(getSelectedResultFile().getFileName(), true);
		decoded = decoder != null;
		updateComponents(decoder);
	}

	// ----- Classe interne -----

	/**
	 * Un fichier de résultats de la liste, affiché par son numéro de variante.
	 */
	public static class ResultFile {

		private final String fileName;
		private final int variantNumber;
		private final String variantedThing;

		private ResultFile(String fileName, int variantNumber, String variantedThing) {
			this.fileName = fileName;
			this.variantNumber = variantNumber;
			this.variantedThing = variantedThing;
		}

		public String getFileName() {
			return fileName;
		}

		@Override
		public String toString() {
			return variantedThing + " " + variantNumber;
		}
	}
}
