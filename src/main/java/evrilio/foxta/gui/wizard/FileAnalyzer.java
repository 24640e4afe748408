package evrilio.foxta.gui.wizard;

/**
 * Reconnaît les fichiers de résultats utiles à un assistant et en extrait le numéro de variante.
 */
public interface FileAnalyzer {

	boolean acceptFileName(String fileName);

	/**
	 * @return Le numéro de variante du fichier, -1 s'il est illisible.
	 */
	int getVariantNumber(String fileName);
}
