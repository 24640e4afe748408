// Stand-in for evrilio.common.DefaultGraphicalBounds (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.awt.geom.Rectangle2D;

/**
 * Mutable {@link GraphicalBounds}.
 */
public class DefaultGraphicalBounds implements GraphicalBounds {

	private double minX;
	private double maxX;
	private double minY;
	private double maxY;

	public DefaultGraphicalBounds(double xMin, double xMax, double yMin, double yMax) {
		minX = Math.min(xMin, xMax);
		maxX = Math.max(xMin, xMax);
		minY = Math.min(yMin, yMax);
		maxY = Math.max(yMin, yMax);
	}

	public DefaultGraphicalBounds(Rectangle2D r) {
		this(r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY());
	}

	@Override
	public double getMinX() {
		return minX;
	}

	@Override
	public double getMaxX() {
		return maxX;
	}

	@Override
	public double getMinY() {
		return minY;
	}

	@Override
	public double getMaxY() {
		return maxY;
	}

	@Override
	public void setAsUnionWith(GraphicalBounds other) {
		if (other != null) {
			minX = Math.min(minX, other.getMinX());
			maxX = Math.max(maxX, other.getMaxX());
			minY = Math.min(minY, other.getMinY());
			maxY = Math.max(maxY, other.getMaxY());
		}
	}
}
