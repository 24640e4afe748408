/*
 * Fills and handles the dialog that chooses which parameters a variant's interaction diagram
 * plots. JavaFX calls the no-argument initialize when the FXML loads, to set the texts. The caller
 * then passes the variant to initialize(Variant), which must come before ok because ok uses the
 * manager it stores. OK writes the checked parameters back to that manager and closes the window;
 * cancel only closes it.
 */
package evrilio.foxta.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.foxta.business.module.InteractionDiagramManager;
import evrilio.foxta.business.module.ParameterBuilder;
import evrilio.foxta.business.module.Variant;

/**
 * Controller of InteractionDiagramDialog.fxml: one check box per parameter the variant can
 * plot; OK stores the checked ones in the variant's {@link InteractionDiagramManager}.
 */
public class InteractionDiagramDialogController {

	@FXML
	private Label headerLabel;
	@FXML
	private VBox parameterBox;
	@FXML
	private Button okButton;
	@FXML
	private Button cancelButton;

	private InteractionDiagramManager manager;
	/**
	 * Insertion order keeps the saved list in the order of the available parameters.
	 */
	private final Map<ParameterBuilder, CheckBox> checkBoxes = new LinkedHashMap<>();

	@FXML
	private void initialize() {
		headerLabel.setText(Resource.getLabel("di_parametres_a_tracer"));
		okButton.setText(Resource.getLabel("ok_bouton"));
		cancelButton.setText(Resource.getLabel("annuler"));
	}

	/**
	 * Lists the parameters of a variant, the chosen ones checked. May be called from any thread.
	 */
	public void initialize(Variant<?> variant) {
		manager = variant.getInteractionDiagramManager();
		List2<ParameterBuilder> available = manager.getAvailableParameterBuilders();
		List2<ParameterBuilder> chosen = manager.getChosenParameterBuilders();
		// The check boxes are built on the JavaFX thread, where scene graph changes must happen;
		// the two lists are read beforehand on the calling thread.
		Runnable fill = () -> {
			for (ParameterBuilder builder : available) {
				CheckBox checkBox = new CheckBox(builder.toString());
				checkBox.setSelected(chosen.contains(builder));
				checkBoxes.put(builder, checkBox);
				parameterBox.getChildren().add(checkBox);
			}
			// The window is resized after the boxes are added so that all of them show.
			parameterBox.getScene().getWindow().sizeToScene();
		};
		if (Platform.isFxApplicationThread()) {
			fill.run();
		} else {
			Platform.runLater(fill);
		}
	}

	@FXML
	private void ok() {
		// The result is rebuilt from every box, so unchecked parameters drop out of the chosen
		// list.
		manager.setChosenParameterBuilders(checkBoxes.keySet().stream()
				.filter(b -> checkBoxes.get(b).isSelected()).collect(Collectors.toList()));
		close();
	}

	@FXML
	private void close() {
		((Stage) okButton.getScene().getWindow()).close();
	}
}
