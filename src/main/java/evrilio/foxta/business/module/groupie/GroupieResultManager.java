package evrilio.foxta.business.module.groupie;

import evrilio.foxta.business.module.ResultFileType;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.Variant;

/**
 * The result files of a Groupie calculation. They have no decoder: they are shown as text.
 */
public class GroupieResultManager extends ResultManager {

	/** Forces and displacements of the pile heads, per cap load case. */
	public static final ResultFileType RES = new ResultFileType("RES", null);

	public GroupieResultManager(Variant<?> variant) {
		super(variant, RES);
	}
}
