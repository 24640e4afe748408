// Stand-in for evrilio.common.SmartConstraints (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Grid bag constraints with chainable setters.
 */
public class SmartConstraints extends GridBagConstraints {

	private static final long serialVersionUID = 1L;

	public SmartConstraints(int x, int y) {
		this(x, y, 1, 1);
	}

	public SmartConstraints(int x, int y, int w, int h) {
		gridx = x;
		gridy = y;
		gridwidth = w;
		gridheight = h;
	}

	/** Same inset on all four sides. */
	public SmartConstraints setInsets(int inset) {
		insets = new Insets(inset, inset, inset, inset);
		return this;
	}

	public SmartConstraints setFill(int newFill) {
		fill = newFill;
		return this;
	}

	public SmartConstraints setWeight(double x, double y) {
		weightx = x;
		weighty = y;
		return this;
	}

	public SmartConstraints setAnchor(int newAnchor) {
		anchor = newAnchor;
		return this;
	}
}
