/*
 * Declares the Tasseldo result file types TASS and RESUPOINT, each tied to the decoder class that
 * reads it, and hands both to the base result manager for the given variant.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.foxta.business.module.ResultFileType;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;

/**
 * Les fichiers de résultats d'une variante Tasseldo.
 */
public class TasseldoResultManager extends ResultManager {

	public static final ResultFileType TASS = new ResultFileType("TASS", TasseldoTASSDecoder.class);
	public static final ResultFileType RESUPOINT = new ResultFileType("RESUPOINT", TasseldoRESUPOINTDecoder.class);

	public TasseldoResultManager(TasseldoVariant variant) {
		super(variant, TASS, RESUPOINT);
	}
}
