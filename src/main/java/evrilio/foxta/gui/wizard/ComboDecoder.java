package evrilio.foxta.gui.wizard;

/**
 * Un couple de décodeurs lus ensemble (ex. : le fichier PGR et le fichier INF de même nom).
 */
public interface ComboDecoder<P, S> {

	/**
	 * The decoder of the first file of the pair, here the PGR file.
	 */
	P getPrimaryDecoder();

	S getSecondaryDecoder();
}
