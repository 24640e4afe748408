package evrilio.foxta.business.entity.geometry;

import java.util.StringJoiner;

import evrilio.foxta.business.entity.geometry.discretized.Discretized;

/**
 * A line through points of the horizontal plane.
 */
public class Polyline implements Discretizable {

	private final double[] xs;
	private final double[] ys;

	/**
	 * @param xs	abscissas of the points (at least one), in metres
	 * @param ys	ordinates of the points, in metres
	 */
	public Polyline(double[] xs, double[] ys) {
		this.xs = xs.clone();
		this.ys = ys.clone();
	}

	/**
	 * Cuts each segment into equal elements no longer than the given length.
	 */
	@Override
	public Discretized discretize(double maxElementLength) {
		int count = 1;
		int[] parts = new int[xs.length];
		for (int i = 1; i < xs.length; i++) {
			parts[i] = Math.max(1, (int) Math.ceil(Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]) / maxElementLength));
			count += parts[i];
		}
		double[] x = new double[count];
		double[] y = new double[count];
		x[0] = xs[0];
		y[0] = ys[0];
		int n = 1;
		for (int i = 1; i < xs.length; i++) {
			for (int k = 1; k <= parts[i]; k++, n++) {
				x[n] = xs[i - 1] + (xs[i] - xs[i - 1]) * k / parts[i];
				y[n] = ys[i - 1] + (ys[i] - ys[i - 1]) * k / parts[i];
			}
		}
		return new Discretized(x, y);
	}

	@Override
	public String toString() {
		StringJoiner s = new StringJoiner(" ");
		for (int i = 0; i < xs.length; i++) {
			s.add("(" + xs[i] + ";" + ys[i] + ")");
		}
		return s.toString();
	}
}
