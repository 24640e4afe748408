package evrilio.foxta.business.module.piecoef;

import evrilio.foxta.business.module.Module;

/**
 * Le module Piecoef (bigramme PC). Il n'est pas chargeable dans ce fragment : ses résultats servent aux assistants d'importation.
 */
public class Piecoef extends Module<PiecoefVariant> {

	private static final Piecoef MODULE = new Piecoef();

	public static Piecoef getModule() {
		return MODULE;
	}

	private Piecoef() {
		super("Piecoef", "PC");
	}

	@Override
	protected PiecoefVariant createVariant() {
		return new PiecoefVariant(this);
	}
}
