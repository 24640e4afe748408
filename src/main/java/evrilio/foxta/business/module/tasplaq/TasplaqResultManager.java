package evrilio.foxta.business.module.tasplaq;

import evrilio.foxta.business.module.ResultFileType;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.file.RES03Decoder;
import evrilio.foxta.file.RES04Decoder;
import evrilio.foxta.file.RES05Decoder;
import evrilio.foxta.file.RES07Decoder;
import evrilio.foxta.file.RES08Decoder;

/**
 * The result files of a Tasplaq calculation.
 */
public class TasplaqResultManager extends ResultManager {

	/** Displacements and soil pressure of the nodes. */
	public static final ResultFileType RES02 = new ResultFileType("RES02", RES02Decoder.class);
	/** Bending moments of the nodes. */
	public static final ResultFileType RES03 = new ResultFileType("RES03", RES03Decoder.class);
	/** Shear forces of the nodes. */
	public static final ResultFileType RES04 = new ResultFileType("RES04", RES04Decoder.class);
	/** Unstuck nodes. */
	public static final ResultFileType RES05 = new ResultFileType("RES05", RES05Decoder.class);
	/** Resultants and settlements of the lineic loads. */
	public static final ResultFileType RES07 = new ResultFileType("RES07", RES07Decoder.class);
	/** Settlements of the concentrated loads. */
	public static final ResultFileType RES08 = new ResultFileType("RES08", RES08Decoder.class);

	public TasplaqResultManager(Variant<?> variant) {
		super(variant, RES02, RES03, RES04, RES05, RES07, RES08);
	}
}
