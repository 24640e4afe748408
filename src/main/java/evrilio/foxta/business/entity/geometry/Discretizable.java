package evrilio.foxta.business.entity.geometry;

import evrilio.foxta.business.entity.geometry.discretized.Discretized;

/**
 * A geometry that can be cut into nodes.
 */
public interface Discretizable extends Geometry {

	/**
	 * @param maxElementLength	the largest distance between two consecutive nodes, in metres
	 */
	Discretized discretize(double maxElementLength);
}
