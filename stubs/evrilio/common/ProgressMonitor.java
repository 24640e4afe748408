// Stand-in for evrilio.common.ProgressMonitor (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

/**
 * Receives the progress of a long job (logged).
 */
public class ProgressMonitor {

	private int progress;

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setNote(String note) {
		Common.getLogger().debug(note + " (" + progress + " %)");
	}
}
