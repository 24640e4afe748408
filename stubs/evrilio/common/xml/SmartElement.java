// Stand-in for evrilio.common.xml.SmartElement (tscommon 2.2.1, the maker's shared library).
package evrilio.common.xml;

import org.jdom.Element;

import evrilio.common.Sequence;

/**
 * An XML element with null-safe helpers.
 */
public interface SmartElement {

	/**
	 * @return the wrapped jdom element
	 */
	Element getElement();

	/**
	 * @return the children with this name (empty if none)
	 */
	Sequence<SmartElement> getChildren2(String name);

	/**
	 * @return the first child with this name, or null
	 */
	SmartElement getChild2(String name);

	boolean childExists2(String name);

	/**
	 * @return the attribute value, or null if absent
	 */
	String getAttributeValue2(String name);

	/**
	 * @return the attribute value, or the default if absent
	 */
	String getAttributeValue2(String name, String defaultValue);

	/**
	 * @return the attribute value converted by the prototype, or null if absent
	 */
	<T> T getAttributeValue2(XMLExportablePrototype<T> prototype, String name);

	/**
	 * Sets an attribute to {@code value.toString()}; a null value removes it.
	 */
	void setAttribute2(String name, Object value);

	void addContent2(SmartElement child);
}
