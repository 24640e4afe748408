// Stand-in for com.sun.java.swing.plaf.windows.WindowsFileChooserUI (Windows-only JDK class): the Metal file chooser UI.
package com.sun.java.swing.plaf.windows;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * File chooser UI on every platform.
 */
public class WindowsFileChooserUI extends MetalFileChooserUI {

	public WindowsFileChooserUI(JFileChooser chooser) {
		super(chooser);
	}

	public static ComponentUI createUI(JComponent c) {
		return new WindowsFileChooserUI((JFileChooser) c);
	}
}
