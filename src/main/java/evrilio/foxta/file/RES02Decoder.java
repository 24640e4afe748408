package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Tasplaq file RES02: displacements and soil pressure of the plate nodes.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per node of 7 numbers:
 * <pre>node x(m) y(m) w(mm) rotationX(mrad) rotationY(mrad) p(kPa)</pre>
 */
public class RES02Decoder extends Decoder {

	public RES02Decoder(InputStream in) throws IOException {
		super(in, 7);
	}
}
