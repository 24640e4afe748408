package evrilio.foxta.business.module;

import evrilio.common.Resource;

/**
 * A numeric input that an interaction diagram can plot across the variants of a module.
 */
public enum ParameterBuilder {

	/** Thickness of the Tasplaq plate. */
	PLATE_THICKNESS("di_epaisseur_plaque"),
	/** Number of piles of a Groupie group. */
	PILE_COUNT("di_nombre_pieux");

	private final String labelKey;

	ParameterBuilder(String labelKey) {
		this.labelKey = labelKey;
	}

	@Override
	public String toString() {
		return Resource.getLabel(labelKey);
	}
}
