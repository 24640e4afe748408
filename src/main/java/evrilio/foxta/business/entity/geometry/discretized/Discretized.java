/*
 * Holds the nodes a geometry was cut into as two parallel coordinate arrays, node i being at
 * (xs[i], ys[i]).
 */
package evrilio.foxta.business.entity.geometry.discretized;

/**
 * The nodes a geometry was cut into.
 */
public class Discretized {

	private final double[] xs;
	private final double[] ys;

	public Discretized(double[] xs, double[] ys) {
		// Keeps the given arrays themselves, not copies, so later writes to them show through
		// here.
		this.xs = xs;
		this.ys = ys;
	}

	public int getNodeCount() {
		// The count comes from xs alone; ys is read with the same index.
		return xs.length;
	}

	public double getX(int node) {
		return xs[node];
	}

	public double getY(int node) {
		return ys[node];
	}
}
