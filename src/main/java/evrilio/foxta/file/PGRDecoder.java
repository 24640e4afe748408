package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Piecoef file PGR: the lateral stiffnesses of the pile head and its initial head load.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row of 5 numbers:
 * <pre>R1(kN/m) R2(kN) R3(kN.m) T0(kN) M0(kN.m)</pre>
 */
public class PGRDecoder extends Decoder {

	public PGRDecoder(InputStream in) throws IOException {
		super(in, 5);
		if(getRowCount() == 0)
			throw new IOException("PGR: no stiffness");
	}

	public double getR1() {
		return getRow(0)[0];
	}

	public double getR2() {
		return getRow(0)[1];
	}

	public double getR3() {
		return getRow(0)[2];
	}

	public double getT0() {
		return getRow(0)[3];
	}

	public double getM0() {
		return getRow(0)[4];
	}
}
