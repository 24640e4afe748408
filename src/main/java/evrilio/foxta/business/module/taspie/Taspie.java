package evrilio.foxta.business.module.taspie;

import evrilio.foxta.business.module.Module;

/**
 * Le module Taspie (bigramme TP). Il n'est pas chargeable dans ce fragment : ses résultats servent aux assistants d'importation.
 */
public class Taspie extends Module<TaspieVariant> {

	private static final Taspie MODULE = new Taspie();

	public static Taspie getModule() {
		return MODULE;
	}

	private Taspie() {
		super("Taspie", "TP");
	}

	@Override
	protected TaspieVariant createVariant() {
		return new TaspieVariant(this);
	}
}
