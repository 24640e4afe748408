// Stand-in for evrilio.common.xml.Root (tscommon 2.2.1, the maker's shared library).
package evrilio.common.xml;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Makes documents from root elements.
 */
public final class Root {

	private Root() {
	}

	/**
	 * @return a document whose root is the element (detached from any former parent)
	 */
	public static Document plant(SmartElement root) {
		return new Document((Element) root.getElement().detach());
	}
}
