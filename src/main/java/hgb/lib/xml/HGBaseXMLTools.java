/*
 * Reads XML from the class path or the file system into a DOM root element, writes a DOM document
 * to a file with indentation, and gives small accessors for attributes and text. Read failures end
 * as null and write failures as IOException, so callers check the result after reading and catch
 * after writing.
 */
package hgb.lib.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers to read and write XML files.
 */
public class HGBaseXMLTools {

	private HGBaseXMLTools() {}

	/**
	 * Reads an XML file; a name starting with '/' is looked up on the class path first.
	 * 
	 * @return the root element, or null if the file is missing or not XML
	 */
	public static Element readXML(String fileName) {
		if (fileName == null || fileName.length() == 0)
			return null;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// A name starting with '/' is first tried as a class path resource; when none is
			// found, the same name falls through to the file system as an absolute path.
			InputStream in = fileName.startsWith("/") ? HGBaseXMLTools.class.getResourceAsStream(fileName) : null;
			if (in != null) {
				try {
					return builder.parse(in).getDocumentElement();
				} finally {
					in.close();
				}
			}
			File f = new File(fileName);
			// Folders and missing files give null without parsing; a parse or I/O error is caught
			// below and also gives null.
			return f.isFile() ? builder.parse(f).getDocumentElement() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeXML(Document doc, String fileName) throws IOException {
		// The stream opens, and so creates or empties the file, before the transform runs;
		// try-with-resources closes it even when the transform throws.
		try (OutputStream out = new FileOutputStream(fileName)) {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(out));
		} catch (IOException e) {
			// An IOException passes through unchanged, and any other error is wrapped, so callers
			// need to catch only IOException.
			throw e;
		} catch (Exception e) {
			throw new IOException("Cannot write " + fileName + ": " + e.getMessage(), e);
		}
	}

	public static Document createDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			// Turns the checked exception into an unchecked one, so callers need no handler.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the attribute's value, null when absent
	 */
	public static String getAttributeValue(Node node, String name) {
		// hasAttribute is needed because getAttribute gives an empty string both for an absent
		// attribute and for an empty one.
		if (node instanceof Element && ((Element) node).hasAttribute(name))
			return ((Element) node).getAttribute(name);
		return null;
	}

	public static String getNodeValue(Node node) {
		// For an element this joins the text of all its descendants, so child elements' text is
		// included.
		return node.getTextContent();
	}
}
