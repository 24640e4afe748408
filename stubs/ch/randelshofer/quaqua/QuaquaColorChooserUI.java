// Stand-in for ch.randelshofer.quaqua.QuaquaColorChooserUI (Quaqua look and feel, not shipped): the Swing basic colour chooser.
package ch.randelshofer.quaqua;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicColorChooserUI;

/**
 * Colour chooser UI with the standard swatches, HSV, HSL, RGB and CMYK panels.
 */
public class QuaquaColorChooserUI extends BasicColorChooserUI {

	public static ComponentUI createUI(JComponent c) {
		return new QuaquaColorChooserUI();
	}
}
