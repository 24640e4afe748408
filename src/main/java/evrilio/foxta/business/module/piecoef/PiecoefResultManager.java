/*
 * Declares the three result files of a Piecoef variant, PGR, INF and PDEF. Each file type pairs
 * its name with the decoder class that reads it, and all three are handed in that order to the
 * base manager for the given variant.
 */
package evrilio.foxta.business.module.piecoef;

import evrilio.foxta.business.module.ResultFileType;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.file.PGRDecoder;
import evrilio.foxta.file.INFDecoder;
import evrilio.foxta.file.PDEFDecoder;

/**
 * Les fichiers de résultats d'une variante Piecoef.
 */
public class PiecoefResultManager extends ResultManager {

	public static final ResultFileType PGR = new ResultFileType("PGR", PGRDecoder.class);
	public static final ResultFileType INF = new ResultFileType("INF", INFDecoder.class);
	public static final ResultFileType PDEF = new ResultFileType("PDEF", PDEFDecoder.class);

	public PiecoefResultManager(PiecoefVariant variant) {
		super(variant, PGR, INF, PDEF);
	}
}
