package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Tasplaq file RES04: shear forces of the plate nodes.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per node of 5 numbers:
 * <pre>node x(m) y(m) Tx(kN/m) Ty(kN/m)</pre>
 */
public class RES04Decoder extends Decoder {

	public RES04Decoder(InputStream in) throws IOException {
		super(in, 5);
	}
}
