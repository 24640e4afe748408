package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Piecoef file PDEF: the lateral soil displacement profile g(z).
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per level of 2 numbers:
 * <pre>z(m) w0(m, lateral soil displacement)</pre>
 */
public class PDEFDecoder extends Decoder {

	public PDEFDecoder(InputStream in) throws IOException {
		super(in, 2);
	}

	public double[] getZs() {
		return column(0);
	}

	public double[] getW0s() {
		return column(1);
	}

	private double[] column(int column) {
		double[] values = new double[getRowCount()];
		for(int i = 0; i < values.length; i++)
			values[i] = getRow(i)[column];
		return values;
	}
}
