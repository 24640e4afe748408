/*
 * Drives the interaction-diagram settings that the input panel's DI button opens: Swing buttons
 * are found by their label text, while the dialog is a JavaFX window searched and operated on the
 * JavaFX thread. One test ticks every box, saves, clears the choice and reopens the file to see it
 * read back; the other edits a variant's XML directly to check which saved parameter names survive
 * loading.
 */
package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.TestSupport;
import evrilio.foxta.business.module.ParameterBuilder;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.tasplaq.Tasplaq;

/**
 * The interaction-diagram settings: chosen in the dialog the DI button opens, kept through Save / Open.
 */
class InteractionDiagramDialogControllerTest {

	/** Checks every box of the shown DI dialog, then presses OK; returns the box labels. */
	private static List<String> checkAllAndOk() throws Exception {
		// Runs on the JavaFX thread through Platform.runLater; task.get blocks the test until the
		// boxes are ticked and the default button fired.
		FutureTask<List<String>> task = new FutureTask<>(() -> {
			List<String> labels = new ArrayList<>();
			// Window.getWindows is a live list, so iterating a copy keeps the loop valid if firing
			// OK closes a window.
			for (Window w : new ArrayList<>(Window.getWindows())) {
				for (Node box : w.getScene().getRoot().lookupAll(".check-box")) {
					((CheckBox) box).setSelected(true);
					labels.add(((CheckBox) box).getText());
				}
				w.getScene().getRoot().lookupAll(".button").stream().filter(b -> ((Button) b).isDefaultButton()).forEach(b -> ((Button) b).fire());
			}
			return labels;
		});
		Platform.runLater(task);
		return task.get();
	}

	@Test
	void theChoiceMadeInTheDialogSurvivesSaveAndOpen() throws Exception {
		File file = TestSupport.copyExample("Tasplaq exemple", false);
		MainFrame frame = TestSupport.openMainFrame(file);
		AbstractButton di = TestSupport.onEdt(() -> button(frame.getInputPanel(), Resource.getLabel("configurer_di")));
		assertTrue(di.isEnabled());
		TestSupport.onEdt(() -> { di.doClick(); return null; });
		// Ticking every box yields exactly one label, the plate thickness, for this Tasplaq
		// project.
		assertEquals(List.of(ParameterBuilder.PLATE_THICKNESS.toString()), checkAllAndOk());
		assertEquals(List.of(ParameterBuilder.PLATE_THICKNESS),
				frame.getInputPanel().getCurrentVariant().getInteractionDiagramManager().getChosenParameterBuilders());

		TestSupport.onEdt(() -> {
			// Menu 0's popup holds the save item; after saving, the choice is emptied in memory so
			// only reopening the file can bring it back.
			button(frame.getJMenuBar().getMenu(0).getPopupMenu(), Resource.getLabel("menu_enregistrer")).doClick();
			frame.getInputPanel().getCurrentVariant().getInteractionDiagramManager().setChosenParameterBuilders(List.of());
			frame.openProject(file);
			return null;
		});
		assertEquals(List.of(ParameterBuilder.PLATE_THICKNESS),
				frame.getInputPanel().getCurrentVariant().getInteractionDiagramManager().getChosenParameterBuilders());
	}

	@Test
	void parametersTheModuleCannotPlotAreDroppedOnLoad() throws Exception {
		TestSupport.openMainFrame(null);
		Variant<?> variant = Tasplaq.getModule().getVariantAt(0).copy();
		SmartElement xml = variant.toXML();
		// Removing any existing settings element leaves only the three parameters written below.
		xml.getElement().removeChild("diagrammesInteraction");
		SmartElement settings = new DefaultSmartElement("diagrammesInteraction");
		// Of the three names written, only PLATE_THICKNESS must remain after loading; the other
		// two are dropped.
		for (String name : new String[] {"PILE_COUNT", "INCONNU", "PLATE_THICKNESS"}) {
			SmartElement parameter = new DefaultSmartElement("parametre");
			parameter.setAttribute2("nom", name);
			settings.addContent2(parameter);
		}
		xml.addContent2(settings);
		variant.fromXML(xml);
		assertEquals(List.of(ParameterBuilder.PLATE_THICKNESS), variant.getInteractionDiagramManager().getChosenParameterBuilders());
		xml.getElement().removeChild("diagrammesInteraction");
		// XML with no settings element must clear the earlier choice rather than keep it.
		variant.fromXML(xml);
		assertTrue(variant.getInteractionDiagramManager().getChosenParameterBuilders().isEmpty());
	}

	/**
	 * Depth-first search for the first button whose text matches exactly; null when none is found
	 * anywhere below the container.
	 */
	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			AbstractButton b = child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
					? (AbstractButton) child : child instanceof Container ? button((Container) child, text) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}
}
