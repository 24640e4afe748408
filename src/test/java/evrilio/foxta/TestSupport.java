package evrilio.foxta;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import evrilio.foxta.business.Manager;
import evrilio.foxta.gui.MainFrame;

/**
 * Shared test plumbing: the main window as the launcher opens it, and work on the Swing thread.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the task on the Swing thread and returns its result; an exception is rethrown. */
	public static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		// The task's exception is kept here and rethrown unwrapped on the caller's thread, rather
		// than reaching invokeAndWait as an InvocationTargetException.
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	/** The main window, opened once for the whole run as the launcher does, with the given project (or a new one). */
	public static MainFrame openMainFrame(File project) throws Exception {
		// The window is built only once per run; later calls reuse it and open the project on the
		// Swing thread, or keep the current project when given null.
		if (MainFrame.getMainFrame() == null) {
			MainFrame.getMainFrame(new Manager(), project);
		} else if (project != null) {
			onEdt(() -> { MainFrame.getMainFrame().openProject(project); return null; });
		}
		return MainFrame.getMainFrame();
	}

	/**
	 * Copies an example project (and its results, if any) to a new folder, under {@code exemples/} when the copy
	 * must count as an example file, else under the system temporary folder.
	 */
	public static File copyExample(String name, boolean asExample) throws IOException {
		// The relative "exemples" folder must exist under the working folder.
		File dir = asExample ? Files.createTempDirectory(new File("exemples").toPath(), "test").toFile()
				: Files.createTempDirectory("foxta").toFile();
		// Deleted on exit after the files registered below, since deletion runs in reverse
		// registration order and a folder only goes once empty.
		dir.deleteOnExit();
		for (String ext : new String[] {".fxt", ".F4R"}) {
			File source = new File("exemples", name + ext);
			if (source.exists()) {
				File copy = new File(dir, source.getName());
				Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
				copy.deleteOnExit();
			}
		}
		// This path does not exist when the example has no .fxt file.
		return new File(dir, name + ".fxt");
	}
}
