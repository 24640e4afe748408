// Stand-in for evrilio.common.Formatter (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

import java.text.Format;

import javax.swing.text.InternationalFormatter;

/**
 * A text field formatter around a {@link Format}.
 */
public class Formatter extends InternationalFormatter {

	private static final long serialVersionUID = 1L;

	public Formatter(Format format) {
		super(format);
	}
}
