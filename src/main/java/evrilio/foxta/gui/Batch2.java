package evrilio.foxta.gui;

import evrilio.foxta.business.module.tasplaq.Tasplaq;

/**
 * Calculates every Tasplaq variant in turn (shown when a file "batch2" is in the working folder).
 */
public class Batch2 extends Batch {

	public Batch2(Tasplaq module) {
		super(module);
	}
}
