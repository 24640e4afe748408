// Stand-in for evrilio.common.LoggedDialog (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * A dialog whose opening and closing are logged.
 */
public class LoggedDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public LoggedDialog(Window owner, String title, boolean modal) {
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
	}

	@Override
	public void setVisible(boolean b) {
		Common.getLogger().debug((b ? "Opening" : "Closing") + " dialog " + getTitle());
		super.setVisible(b);
	}
}
