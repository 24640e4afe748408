package evrilio.foxta.gui.wizard;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Met à jour le bouton OK d'un assistant quand on change d'onglet (module source).
 */
public class TabbedPaneChangeListener implements ChangeListener {

	private final ImportFromFileWizard wizard;

	public TabbedPaneChangeListener(ImportFromFileWizard wizard) {
		this.wizard = wizard;
	}

	public void stateChanged(ChangeEvent e) {
		Component tab = ((JTabbedPane) e.getSource()).getSelectedComponent();
		wizard.setOkButtonEnabled(tab instanceof ModulePanel && ((ModulePanel<?, ?>) tab).isReadyForImport());
	}
}
