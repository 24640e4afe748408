package evrilio.foxta.gui;

/**
 * What {@link ControllerUtils#buildController(ControllerInfo)} opens: a JavaFX controller
 * class, its FXML file (a path relative to the class) and the window title.
 */
public record ControllerInfo(Class<?> controllerClass, String fxmlPath, String title) {
}
