package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Decodes the Tasseldo file TASS: the soil displacements and stresses at each level of each calculation point.
 * <p>
 * Format (see {@link Decoder}): a header comment line, then one row per calculation point and level of 7 numbers:
 * <pre>point z(m, level) dx(mm) dy(mm, lateral displacements) s(mm, vertical settlement) sigma'v0(kPa) dsigma1D(kPa)</pre>
 * The calculation points are numbered 1 to N with no gap (their coordinates are in RESUPOINT, same order).
 */
public class TasseldoTASSDecoder extends Decoder {

	public TasseldoTASSDecoder(InputStream in) throws IOException {
		super(in, 7);
		for (int i = 0; i < getRowCount(); i++) {
			if (getRow(i)[0] != Math.rint(getRow(i)[0])) {
				throw new IOException("TASS: bad calculation point " + getRow(i)[0]);
			}
		}
		int[] points = getResultStream().mapToInt(Result::getCalculationPointIndex).distinct().sorted().toArray();
		for (int i = 0; i < points.length; i++) {
			if (points[i] != i + 1) {
				throw new IOException("TASS: calculation points must be numbered 1 to " + points.length);
			}
		}
	}

	/**
	 * @return a new stream of the rows, in the order of the file
	 */
	public Stream<Result> getResultStream() {
		return IntStream.range(0, getRowCount()).mapToObj(i -> new Result(getRow(i)));
	}

	/** One level of one calculation point. */
	public static class Result {

		private final double[] row;

		private Result(double[] row) {
			this.row = row;
		}

		/** @return the calculation point, from 1 */
		public int getCalculationPointIndex() {
			return (int) row[0];
		}

		public double getCotation() {
			return row[1];
		}

		public double getXLateralDisplacement() {
			return row[2];
		}

		public double getYLateralDisplacement() {
			return row[3];
		}

		public double getVerticalSettlement() {
			return row[4];
		}

		public double getEffectiveConstraint() {
			return row[5];
		}

		public double getConstraintIncrement1D() {
			return row[6];
		}
	}
}
