package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Taspie file RES03: the vertical soil stress along the pile, at the depths of RES02.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per depth of 2 numbers:
 * <pre>zn(m, depth) sigmaS(kPa, vertical soil stress)</pre>
 * Its rows are read as those of RES02 ({@link TaspieRes02Decoder.Result#getSigmaS()}).
 */
public class TaspieRes03Decoder extends TaspieRes02Decoder {

	public TaspieRes03Decoder(InputStream in) throws IOException {
		super(in);
	}
}
