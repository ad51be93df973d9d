package hgb.lib.internal;

import hgb.lib.HGBaseTools;
import hgb.lib.xml.ChildNodeIterator;
import hgb.lib.xml.HGBaseXMLTools;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Key/value store of strings, read from and written to an XML file, with int and boolean access.
 * Booleans are stored as "1" and "0".
 */
public class IntBooleanStringMap {

	/**
	 * Insertion order is kept, so getKeys and toFile list keys in the order first set.
	 */
	private Map map = new LinkedHashMap();

	/**
	 * Replaces the content with the elements of the file: root/element key="..." value="...".
	 * 
	 * @return 0, or -10709 if the file is missing or has another root
	 */
	public int fromFile(String file, String rootName, final String elementName,
			final String keyAttribute, final String valueAttribute) {
		Element root = HGBaseXMLTools.readXML(file);
		// A missing file or another root leaves the current content unchanged.
		if (root == null || !root.getNodeName().equals(rootName))
			return -10709;
		// Cleared only after the root is checked.
		map.clear();
		ChildNodeIterator.run(new ChildNodeIterator(root, null) {
			public void performNode(Node node, int index, Object target) {
				String key = HGBaseXMLTools.getAttributeValue(node, keyAttribute);
				String value = HGBaseXMLTools.getAttributeValue(node, valueAttribute);
				// Other elements and ones lacking either attribute are skipped; a repeated key
				// keeps the last value at its first position.
				if (node.getNodeName().equals(elementName) && key != null && value != null)
					map.put(key, value);
			}
		});
		return 0;
	}

	/**
	 * @return 0, or -10704 if the file cannot be written
	 */
	public int toFile(String file, String rootName, String elementName,
			String keyAttribute, String valueAttribute) {
		// A null or empty name fails before anything is built.
		if (!HGBaseTools.hasContent(file))
			return -10704;
		Document doc = HGBaseXMLTools.createDocument();
		Element root = doc.createElement(rootName);
		doc.appendChild(root);
		for (String key : getKeys()) {
			Element e = doc.createElement(elementName);
			e.setAttribute(keyAttribute, key);
			e.setAttribute(valueAttribute, get(key));
			root.appendChild(e);
		}
		try {
			HGBaseXMLTools.writeXML(doc, file);
			return 0;
		} catch (IOException e) {
			return -10704;
		}
	}

	public String get(String key) {
		return (String) map.get(key);
	}

	public String get(String key, String defaultValue) {
		String s = get(key);
		return s == null ? defaultValue : s;
	}

	/**
	 * @return the number, or Integer.MIN_VALUE + 17 if absent or not a number
	 */
	public int getInt(String key) {
		return HGBaseTools.toInt(get(key));
	}

	public int getInt(String key, int defaultValue) {
		int i = getInt(key);
		// A stored value equal to NO_VALUE also yields the default.
		return i == HGBaseTools.NO_VALUE ? defaultValue : i;
	}

	/**
	 * @return true for "1" or "true"
	 */
	public boolean getBoolean(String key) {
		String s = get(key);
		// Anything else, an absent key included, is false; "TRUE" counts, "yes" does not.
		return "1".equals(s) || "true".equalsIgnoreCase(s);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// The default applies only to an absent key, not to a value that reads as false.
		return existsKey(key) ? getBoolean(key) : defaultValue;
	}

	public void set(String key, String value) {
		// Setting null removes the key, so the map never holds a null value.
		if (value == null)
			map.remove(key);
		else
			map.put(key, value);
	}

	public void set(String key, int value) {
		set(key, String.valueOf(value));
	}

	public void set(String key, boolean value) {
		set(key, value ? "1" : "0");
	}

	public boolean remove(String key) {
		// true only when a value was stored.
		return map.remove(key) != null;
	}

	public boolean existsKey(String key) {
		return map.containsKey(key);
	}

	public String[] getKeys() {
		return (String[]) map.keySet().toArray(new String[map.size()]);
	}
}
