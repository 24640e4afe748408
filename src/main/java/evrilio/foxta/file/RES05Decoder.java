package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Tasplaq file RES05: the unstuck nodes (plate lifted off the soil), possibly none.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per unstuck node of 4 numbers:
 * <pre>node x(m) y(m) Hcte(mm, gap between plate and soil)</pre>
 */
public class RES05Decoder extends Decoder {

	public RES05Decoder(InputStream in) throws IOException {
		super(in, 4);
	}
}
