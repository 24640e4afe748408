package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Tasplaq file RES07: resultants and mean settlement of the lineic loads.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per lineic load of 11 numbers:
 * <pre>load x1(m) y1(m) x2(m) y2(m) H(kN) V(kN) M(kN.m) N(kN/m) H+V(kN) w(mm)</pre>
 * (the horizontal loads first: H is the resultant of a horizontal load, V that of a vertical one, M the moment of
 * the resultant about the plate centre, N the reaction of the line stiffness, w the mean settlement under the line).
 */
public class RES07Decoder extends Decoder {

	public RES07Decoder(InputStream in) throws IOException {
		super(in, 11);
	}
}
