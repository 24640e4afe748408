package evrilio.foxta.gui;

import evrilio.foxta.business.module.Module;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.Level2CalculationTaskGroup;
import evrilio.foxta.gui.task.TaskDialog;

/**
 * Calculates every Groupie variant in turn (shown when a file "batch" is in the working folder).
 */
public class Batch {

	private final Module<?> module;

	public Batch(Module<?> module) {
		this.module = module;
	}

	/**
	 * Calculates every variant of the module as {@link Level2CalculationTaskGroup} does, then shows the results
	 * of the current one. Returns when done; errors are shown by the task dialog.
	 */
	public void execute() throws Exception {
		new TaskDialog(true, true, monitor -> {
			for (int i = 0; i < module.getVariantCount(); i++) {
				monitor.setProgress(100 * i / module.getVariantCount());
				Level2CalculationTaskGroup.calculate(module.getVariantAt(i), monitor);
			}
			new DecodeResultTask(module.getCurrentVariant()).run(monitor);
		});
	}
}
