package com.alsabex.mzmf.command.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the checkbox tree, over its NodeResource, which holds its ids, title and checked
 * state.
 */
public class Node {
	private NodeResource resource;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();
	/**
	 * New nodes start collapsed.
	 */
	private boolean expanded = false;

	public Node(NodeResource resource) {
		this.resource = resource;
	}

	public NodeResource getResource() {
		return resource;
	}

	public String getCurId() {
		return resource.getCurId();
	}

	public String getParentId() {
		return resource.getParentId();
	}

	public String getTitle() {
		return resource.getTitle();
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public void addNode(Node child) {
		children.add(child);
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public int getLevel() {
		// Walked up through the parents on every call: roots are 0, their children 1.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isChecked() {
		return resource.isChecked();
	}

	/**
	 * Checks or unchecks the node and its whole subtree.
	 */
	public void setChecked(boolean checked) {
		// Only the subtree changes; the parent keeps its state, so a checked parent can have
		// unchecked children.
		resource.setChecked(checked);
		for (Node child : children) {
			child.setChecked(checked);
		}
	}
}
