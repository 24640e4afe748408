package evrilio.foxta.gui.wizard;

import evrilio.common.LoggedDialog;
import evrilio.foxta.gui.MainFrame;

/**
 * Base of the FoXta assistants : a modal dialog owned by the main window.
 */
@SuppressWarnings("serial")
public class Wizard extends LoggedDialog {

	public Wizard(String title) {
		super(MainFrame.getMainFrame(), title, true);
	}
}
