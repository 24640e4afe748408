package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Tasplaq file RES08: settlements of the concentrated loads.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per concentrated load of 4 numbers:
 * <pre>load x(m) y(m) w(mm)</pre>
 */
public class RES08Decoder extends Decoder {

	public RES08Decoder(InputStream in) throws IOException {
		super(in, 4);
	}
}
