package evrilio.foxta.business.entity;

import evrilio.foxta.business.entity.geometry.Discretizable;

/**
 * Something (a variant) holding entities, which says how finely their geometries are cut.
 */
public interface EntityContainer {

	/**
	 * @return the largest element length, in metres, to cut a geometry into
	 */
	double getDiscretizationInfoFor(Discretizable geometry);
}
