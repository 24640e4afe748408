// Stand-in for evrilio.common.xml.XMLUtils (tscommon 2.2.1, the maker's shared library).
package evrilio.common.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Reads and writes XML files as {@link SmartElement}s.
 */
public final class XMLUtils {

	private XMLUtils() {
	}

	public static SmartElement convertXMLTree(Element element) {
		return new DefaultSmartElement(element);
	}

	/**
	 * @return the root element of an XML file
	 */
	public static SmartElement read(File file) throws IOException, JDOMException {
		return convertXMLTree(new SAXBuilder().build(file).getRootElement());
	}

	/**
	 * Writes an element as the root of an indented UTF-8 XML file.
	 */
	public static void write(SmartElement root, File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			new XMLOutputter(Format.getPrettyFormat().setIndent("    ")).output(Root.plant(root), out);
		}
	}
}
