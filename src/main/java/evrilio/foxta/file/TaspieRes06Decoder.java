package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Taspie file RES06: the axial stiffness of the pile head (Kp, used as mu by Groupie).
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row of 1 number: <pre>Kp(kN/m)</pre>
 */
public class TaspieRes06Decoder extends Decoder {

	public TaspieRes06Decoder(InputStream in) throws IOException {
		super(in, 1);
		if(getRowCount() == 0)
			throw new IOException("RES06: no stiffness");
	}

	public double getRaideursKp() {
		return getRow(0)[0];
	}
}
