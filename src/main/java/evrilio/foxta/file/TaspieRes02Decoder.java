package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Taspie file RES02: the soil settlement along the pile.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per depth of 2 numbers:
 * <pre>zn(m, depth) ys(m, soil settlement)</pre>
 */
public class TaspieRes02Decoder extends Decoder {

	public TaspieRes02Decoder(InputStream in) throws IOException {
		super(in, 2);
	}

	public int getResultCount() {
		return getRowCount();
	}

	public Result getResult(int index) {
		return new Result(getRow(index));
	}

	/** One depth of the file (RES02 or RES03). */
	public static class Result {

		private final double[] row;

		private Result(double[] row) {
			this.row = row;
		}

		public double getZn() {
			return row[0];
		}

		public double getYs() {
			return row[1];
		}

		/** @return the second value of a RES03 row */
		public double getSigmaS() {
			return row[1];
		}
	}
}
