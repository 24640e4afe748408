// Stand-in for the logger of evrilio.common (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.stage.Modality;
import javafx.stage.Window;

/**
 * Logs to the standard error stream; errors are also shown in a dialog.
 */
public class Log {

	private void log(String level, String message) {
		System.err.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + level + " " + message);
	}

	public void info(String message) {
		log("INFO ", message);
	}

	public void warn(String message) {
		log("WARN ", message);
	}

	public void debug(String message) {
		log("DEBUG", message);
	}

	/**
	 * Logs a throwable with its stack trace.
	 */
	public void error(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		log("ERROR", sw.toString());
	}

	/**
	 * Logs a throwable and shows it in a non-modal error dialog.
	 * @param owner a Component, a javafx Window (JavaFX alert) or null (Swing dialog centred on the screen)
	 */
	public void error(Throwable t, Object owner) {
		error(t);
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		String message = t.getMessage() != null ? t.getMessage() : t.toString();
		if (owner instanceof Window) {
			Platform.runLater(() -> {
				Alert alert = new Alert(AlertType.ERROR, message);
				alert.initOwner((Window) owner);
				alert.initModality(Modality.NONE);
				alert.setTitle(Resource.getLabel("erreur"));
				alert.show();
			});
			return;
		}
		SwingUtilities.invokeLater(() -> {
			JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
			JDialog dialog = pane.createDialog(owner instanceof Component ? (Component) owner : null, Resource.getLabel("erreur"));
			dialog.setModal(false);
			dialog.setVisible(true);
		});
	}
}
