// Stand-in for evrilio.common.xml.DefaultSmartElement (tscommon 2.2.1, the maker's shared library).
package evrilio.common.xml;

import org.jdom.Element;

import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * {@link SmartElement} over a jdom element.
 */
public class DefaultSmartElement implements SmartElement {

	private final Element element;

	public DefaultSmartElement(String name) {
		this(new Element(name));
	}

	/**
	 * Wraps an existing element.
	 */
	public DefaultSmartElement(Element element) {
		this.element = element;
	}

	@Override
	public Element getElement() {
		return element;
	}

	@Override
	public Sequence<SmartElement> getChildren2(String name) {
		SmartList<SmartElement> children = new SmartList<>();
		for (Object child : element.getChildren(name)) {
			children.add(new DefaultSmartElement((Element) child));
		}
		return children;
	}

	@Override
	public SmartElement getChild2(String name) {
		Element child = element.getChild(name);
		return child == null ? null : new DefaultSmartElement(child);
	}

	@Override
	public boolean childExists2(String name) {
		return element.getChild(name) != null;
	}

	@Override
	public String getAttributeValue2(String name) {
		return element.getAttributeValue(name);
	}

	@Override
	public String getAttributeValue2(String name, String defaultValue) {
		return element.getAttributeValue(name, defaultValue);
	}

	@Override
	public <T> T getAttributeValue2(XMLExportablePrototype<T> prototype, String name) {
		String value = element.getAttributeValue(name);
		return value == null ? null : prototype.parse(value);
	}

	@Override
	public void setAttribute2(String name, Object value) {
		if (value == null) {
			element.removeAttribute(name);
		} else {
			element.setAttribute(name, value.toString());
		}
	}

	@Override
	public void addContent2(SmartElement child) {
		element.addContent(child.getElement());
	}
}
