package hgb.lib.xml;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Calls performNode for each element child of a parent node.
 */
public abstract class ChildNodeIterator {

	private Node parent;
	private String parentName;
	private Object target;

	public ChildNodeIterator(Node parent, Object target) {
		this(parent, null, target);
	}

	/**
	 * @param parentName children are visited only when the parent has this name (null: any)
	 */
	public ChildNodeIterator(Node parent, String parentName, Object target) {
		this.parent = parent;
		this.parentName = parentName;
		this.target = target;
	}

	public abstract void performNode(Node child, int index, Object target);

	public static void run(ChildNodeIterator it) {
		if (it.parent == null)
			return;
		// A name mismatch skips all children without notice.
		if (it.parentName != null && !it.parentName.equals(it.parent.getNodeName()))
			return;
		NodeList children = it.parent.getChildNodes();
		int index = 0;
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Text, comment and other non-element nodes are skipped and do not advance the index,
			// so it counts elements only: 0, 1, 2.
			if (child.getNodeType() == Node.ELEMENT_NODE)
				it.performNode(child, index++, it.target);
		}
	}
}
