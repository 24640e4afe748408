/*
 * Collects a controller class, an FXML path and a window title through chained setters, each
 * returning the same builder, then passes all three to a new ControllerInfo in build.
 */
package evrilio.foxta.gui;

/**
 * Builds a {@link ControllerInfo}.
 */
public final class ControllerInfoBuilder {

	private final Class<?> controllerClass;
	private String fxmlPath;
	/**
	 * The title is empty unless setTitle is called, while fxmlPath stays null until setFXMLPath is
	 * called.
	 */
	private String title = "";

	private ControllerInfoBuilder(Class<?> controllerClass) {
		this.controllerClass = controllerClass;
	}

	public static ControllerInfoBuilder builder(Class<?> controllerClass) {
		return new ControllerInfoBuilder(controllerClass);
	}

	/**
	 * @param path the FXML file, relative to the controller class
	 */
	public ControllerInfoBuilder setFXMLPath(String path) {
		this.fxmlPath = path;
		return this;
	}

	public ControllerInfoBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public ControllerInfo build() {
		return new ControllerInfo(controllerClass, fxmlPath, title);
	}
}
