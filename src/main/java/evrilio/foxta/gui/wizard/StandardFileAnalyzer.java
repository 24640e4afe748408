/*
 * Recognizes result file names made of a module bigram, a dot, a variant number, a dot and an
 * extension; acceptFileName relies on getVariantNumber, which parses the middle part.
 */
package evrilio.foxta.gui.wizard;

/**
 * Reconnaît les fichiers nommés <code>&lt;bigramme&gt;.&lt;n° de variante&gt;.&lt;EXTENSION&gt;</code>.
 */
public class StandardFileAnalyzer implements FileAnalyzer {

	private final String moduleBigram;
	private final String extension;

	public StandardFileAnalyzer(String moduleBigram, String extension) {
		this.moduleBigram = moduleBigram;
		this.extension = extension;
	}

	public boolean acceptFileName(String fileName) {
		return fileName.startsWith(moduleBigram + ".") && fileName.endsWith("." + extension) && getVariantNumber(fileName) > 0;
	}

	public int getVariantNumber(String fileName) {
		try {
			// With bigram "AB" and extension "F4R", "AB.3.F4R" gives substring(3, 4) = "3"; a name
			// that is too short or not numeric throws and yields -1.
			return Integer.parseInt(fileName.substring(moduleBigram.length() + 1, fileName.length() - extension.length() - 1));
		}
		catch(RuntimeException exc) {
			return -1;
		}
	}
}
