package fenlalin.lib;

import hgb.lib.HGBaseTools;
import hgb.lib.IntCollection;
import hgb.lib.xml.HGBaseXMLTools;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Saves and loads int arrays as XML: an array is an element whose text holds the numbers
 * separated by blanks; an array of collections holds one "item" element per collection.
 */
public class XmlUtil {

	private static final String ITEM = "item";

	private XmlUtil() {
	}

	public static Element saveIntArray(Document doc, String name, int[] values) {
		final Element element = doc.createElement(name);
		// Numbers separated by one blank, e.g. {3, -1, 0} gives "3 -1 0"; an empty array gives an
		// empty text node.
		final StringBuffer text = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				text.append(' ');
			text.append(values[i]);
		}
		element.appendChild(doc.createTextNode(text.toString()));
		return element;
	}

	/**
	 * @return the numbers
	 * @throws NumberFormatException if one of them is not a number
	 */
	public static int[] loadIntArray(Node node) {
		final String text = HGBaseXMLTools.getNodeValue(node);
		// Trimmed first so leading blanks give no empty first part; a blank text still splits to
		// one empty string, skipped below.
		final String[] parts = (text == null) ? new String[0] : text.trim().split("\\s+");
		final List values = new ArrayList();
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() == 0)
				continue;
			final int value = HGBaseTools.toInt(parts[i]);
			// toInt marks a non-number with NO_VALUE, so a stored value equal to NO_VALUE is
			// rejected as well.
			if (value == HGBaseTools.NO_VALUE)
				throw new NumberFormatException(parts[i]);
			values.add(Integer.valueOf(value));
		}
		return HGBaseTools.toIntArray(values);
	}

	public static Element saveIntCollectionArray(Document doc, String name, IntCollection[] collections) {
		final Element element = doc.createElement(name);
		for (int i = 0; i < collections.length; i++)
			if (collections[i] != null)
				element.appendChild(saveIntArray(doc, ITEM, collections[i].values()));
		return element;
	}

	/**
	 * @return one collection per item, null for an item that holds no numbers
	 * @throws NumberFormatException if an item holds something else than numbers
	 */
	public static IntCollection[] loadIntCollectionArray(Node node) {
		final List list = new ArrayList();
		final NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			final Node child = children.item(i);
			// Only direct children named "item" count; text nodes and other elements are skipped.
			if (ITEM.equals(child.getNodeName())) {
				final int[] values = loadIntArray(child);
				list.add((values.length == 0) ? null : new IntCollection(values));
			}
		}
		return (IntCollection[]) list.toArray(new IntCollection[list.size()]);
	}
}
