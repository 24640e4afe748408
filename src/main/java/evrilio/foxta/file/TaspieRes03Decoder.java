package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Taspie file RES03: the vertical soil stress along the pile, at the depths of RES02.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per depth of 2 numbers:
 * <pre>zn(m, depth) sigmaS(kPa, vertical soil stress)</pre>
 */
public class TaspieRes03Decoder extends Decoder {

	public TaspieRes03Decoder(InputStream in) throws IOException {
		super(in, 2);
	}

	public Result getResult(int index) {
		return new Result(getRow(index));
	}

	/** One depth of the file. */
	public static class Result {

		private final double[] row;

		private Result(double[] row) {
			this.row = row;
		}

		public double getSigmaS() {
			return row[1];
		}
	}
}
