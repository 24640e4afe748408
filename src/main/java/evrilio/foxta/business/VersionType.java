package evrilio.foxta.business;

import evrilio.common.Resource;

/**
 * Edition of FoXta allowed by the licence.
 */
public enum VersionType
{
	/** All modules */
	COMPLETE,
	/** Tasplaq only */
	LT,
	/** Pile modules only */
	PILES,
	/** All modules, limited in time */
	EVALUATION;

	/**
	 * Display name of the edition
	 */
	@Override
	public String toString()
	{
		return Resource.getLabel("version_type_" + name().toLowerCase());
	}
}
