// Stand-in for evrilio.common.xml.XMLExportablePrototype (tscommon 2.2.1, the maker's shared library).
package evrilio.common.xml;

import java.util.function.Function;

/**
 * The type of an XML attribute value: reads it back from its text.
 */
public final class XMLExportablePrototype<T> {

	public static final XMLExportablePrototype<Long> LONG = new XMLExportablePrototype<>(s -> Long.valueOf(s.trim()));

	private final Function<String, T> parser;

	private XMLExportablePrototype(Function<String, T> parser) {
		this.parser = parser;
	}

	/**
	 * @return the value written as this text (NumberFormatException if not a number)
	 */
	public T parse(String text) {
		return parser.apply(text);
	}
}
