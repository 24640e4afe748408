/*
 * Declares the three result files of a Taspie variant, RES02, RES03 and RES06. Each file type
 * pairs its name with the decoder class that reads it, and all three are handed in that order to
 * the base manager for the given variant, which is built anew on each getResultManager call.
 */
package evrilio.foxta.business.module.taspie;

import evrilio.foxta.business.module.ResultFileType;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes03Decoder;
import evrilio.foxta.file.TaspieRes06Decoder;

/**
 * Les fichiers de résultats d'une variante Taspie.
 */
public class TaspieResultManager extends ResultManager {

	public static final ResultFileType RES02 = new ResultFileType("RES02", TaspieRes02Decoder.class);
	public static final ResultFileType RES03 = new ResultFileType("RES03", TaspieRes03Decoder.class);
	public static final ResultFileType RES06 = new ResultFileType("RES06", TaspieRes06Decoder.class);

	public TaspieResultManager(TaspieVariant variant) {
		super(variant, RES02, RES03, RES06);
	}
}
