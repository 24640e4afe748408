package evrilio.foxta.business.module.tasseldo;

import evrilio.foxta.business.module.Module;

/**
 * Le module Tasseldo (bigramme TD). Il n'est pas chargeable dans ce fragment : ses résultats servent aux assistants d'importation.
 */
public class Tasseldo extends Module<TasseldoVariant> {

	private static final Tasseldo MODULE = new Tasseldo();

	public static Tasseldo getModule() {
		return MODULE;
	}

	private Tasseldo() {
		super("Tasseldo", "TD");
	}

	@Override
	protected TasseldoVariant createVariant() {
		return new TasseldoVariant(this);
	}
}
