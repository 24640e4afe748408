package evrilio.foxta.gui;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;

/**
 * JavaFX thread helpers
 */
public final class FXUtilities
{
	private FXUtilities()
	{
	}

	/**
	 * Runs a task on the JavaFX thread and waits for its end
	 * @throws ExecutionException if the task threw
	 */
	public static void runAndWait(Runnable task) throws InterruptedException, ExecutionException
	{
		if (Platform.isFxApplicationThread())
		{
			task.run();
			return;
		}
		FutureTask<Void> future = new FutureTask<>(task, null);
		Platform.runLater(future);
		future.get();
	}
}
