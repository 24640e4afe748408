// Stand-in for evrilio.common.GraphicalBounds (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

/**
 * A rectangle in world coordinates.
 */
public interface GraphicalBounds {

	double getMinX();

	double getMaxX();

	double getMinY();

	double getMaxY();

	/**
	 * Grows these bounds to contain the other ones.
	 */
	void setAsUnionWith(GraphicalBounds other);
}
