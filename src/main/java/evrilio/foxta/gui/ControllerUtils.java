package evrilio.foxta.gui;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Opens JavaFX windows described by FXML files, from any thread (the Swing one included).
 */
public final class ControllerUtils {

	private ControllerUtils() {
	}

	/**
	 * Loads the FXML file of a controller, shows it in a new window and returns its controller.
	 * Starts the JavaFX toolkit when needed; waits for the window to be shown.
	 */
	public static Object buildController(ControllerInfo info) {
		try {
			Platform.startup(() -> { });
		} catch (IllegalStateException alreadyStarted) {
			// the launcher started it
		}
		Platform.setImplicitExit(false);
		FutureTask<Object> task = new FutureTask<>(() -> {
			FXMLLoader loader = new FXMLLoader(info.controllerClass().getResource(info.fxmlPath()));
			Parent root = loader.load();
			Stage stage = new Stage();
			stage.setTitle(info.title());
			stage.setScene(new Scene(root));
			stage.setAlwaysOnTop(true);
			stage.show();
			return loader.getController();
		});
		if (Platform.isFxApplicationThread()) {
			task.run();
		} else {
			Platform.runLater(task);
		}
		try {
			return task.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		} catch (ExecutionException e) {
			throw new IllegalStateException("Cannot open " + info.fxmlPath(), e.getCause());
		}
	}
}
