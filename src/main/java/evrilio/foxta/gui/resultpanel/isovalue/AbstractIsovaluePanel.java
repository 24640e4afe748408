package evrilio.foxta.gui.resultpanel.isovalue;

import javax.swing.JPanel;

/**
 * Base of the panels drawing result isovalues, which follow the mouse with a marker.
 */
public abstract class AbstractIsovaluePanel extends JPanel {

	/**
	 * Removes the mouse marker, so that the panel can be painted into an image.
	 */
	public abstract void killMouse();
}
