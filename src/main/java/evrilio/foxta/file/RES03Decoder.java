package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Tasplaq file RES03: bending moments of the plate nodes.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per node of 6 numbers:
 * <pre>node x(m) y(m) Mx(kN.m/m) My(kN.m/m) Mxy(kN.m/m)</pre>
 */
public class RES03Decoder extends Decoder {

	public RES03Decoder(InputStream in) throws IOException {
		super(in, 6);
	}
}
