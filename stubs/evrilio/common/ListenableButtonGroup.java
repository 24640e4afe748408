// Stand-in for evrilio.common.ListenableButtonGroup (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * A button group that tells its listeners when a button of the group is chosen.
 */
public class ListenableButtonGroup extends ButtonGroup {

	private static final long serialVersionUID = 1L;
	private final List<ActionListener> listeners = new ArrayList<>();

	@Override
	public void add(AbstractButton b) {
		super.add(b);
		b.addActionListener(e -> listeners.forEach(l -> l.actionPerformed(e)));
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}
}
