package evrilio.foxta.gui.task;

import evrilio.common.ProgressMonitor;

/**
 * A long job run by a {@link TaskDialog} in a background thread.
 */
public interface Task {

	/**
	 * Does the job, reporting its progress to the monitor.
	 */
	void run(ProgressMonitor monitor) throws Exception;
}
