package evrilio.foxta.gui.task;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import evrilio.common.ProgressMonitor;
import evrilio.common.Resource;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.Project;
import evrilio.foxta.business.module.ResultFileType;
import evrilio.foxta.business.module.ResultManager;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.MainFrame;

/**
 * Calculates a variant ({@link #calculate}), then shows its results as {@link DecodeResultTask} does.
 */
public class Level2CalculationTaskGroup implements Task {

	private final Variant<?> variant;

	public Level2CalculationTaskGroup(Variant<?> variant) {
		this.variant = variant;
	}

	@Override
	public void run(ProgressMonitor monitor) throws Exception {
		calculate(variant, monitor);
		new DecodeResultTask(variant).run(monitor);
	}

	/**
	 * Saves the project when the settings ask for it (and it has a file), writes the kernel input of the variant,
	 * runs the kernel of its module ({@code <module name>.exe <input file> <output dir>}, found on the PATH) and
	 * stores each file {@code out.<EXT>} it writes in the project's results container.
	 * @throws IOException when the project has no results container, the kernel fails or a result file is missing
	 */
	public static void calculate(Variant<?> variant, ProgressMonitor monitor) throws IOException, InterruptedException {
		MainFrame mainFrame = MainFrame.getMainFrame();
		Project project = mainFrame.getProject();
		if (mainFrame.getManager().isSauverAvantCalcul() && project.getFile() != null) {
			project.save(project.getFile());
		}
		ResultManager resultManager = variant.getResultManager();
		ResultContainer container = resultManager.getResultContainer();
		if (container == null) {
			throw new IOException(Resource.getLabel("enregistrer_avant_calcul"));
		}
		String kernel = variant.getEnclosingModule().getName() + ".exe";
		monitor.setNote(kernel + " : " + variant.getEnclosingModule().getVariantedThing() + " " + variant.getVariantNumber());
		File directory = Files.createTempDirectory("foxta").toFile();
		try {
			File input = new File(directory, "input.txt");
			variant.writeKernelInput(input);
			Process process = new ProcessBuilder(kernel, input.getPath(), directory.getPath()).redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (process.waitFor() != 0) {
				throw new IOException(kernel + " : " + output.trim());
			}
			for (ResultFileType type : resultManager.getResultFileTypes()) {
				container.putFile(resultManager.getResultFileName(type), Files.readAllBytes(new File(directory, "out." + type.getExtension()).toPath()));
			}
		} finally {
			for (File file : directory.listFiles()) {
				file.delete();
			}
			directory.delete();
		}
		mainFrame.getInputPanel().updateGoToResultsButton();
	}
}
