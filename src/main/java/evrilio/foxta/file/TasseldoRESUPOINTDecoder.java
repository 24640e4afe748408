package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the Tasseldo file RESUPOINT: the position of the calculation points.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per calculation point (point 1 first) of 3 numbers:
 * <pre>x(m) y(m) z(m)</pre>
 */
public class TasseldoRESUPOINTDecoder extends Decoder {

	public TasseldoRESUPOINTDecoder(InputStream in) throws IOException {
		super(in, 3);
	}

	/**
	 * @param index the calculation point, from 0
	 */
	public Point getResult(int index) {
		return new Point(getRow(index));
	}

	/** A calculation point. */
	public static class Point {

		private final double[] row;

		private Point(double[] row) {
			this.row = row;
		}

		public double getX() {
			return row[0];
		}

		public double getY() {
			return row[1];
		}

		public double getZ() {
			return row[2];
		}
	}
}
