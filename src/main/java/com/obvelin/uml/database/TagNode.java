/*
 * Holds an enabled flag and a lazily created, untyped list whose items may be AggregateHolder
 * objects or nested TagNode objects, so nodes form a tree.
 */
package com.obvelin.uml.database;

import java.util.ArrayList;

public class TagNode {

	private boolean enabled = true;
	/**
	 * Stays null until a child is added or a list is set, so callers of getChildren must handle
	 * null.
	 */
	private ArrayList children;// aggregate holders and child nodes

	public TagNode() {
		super();
	}

	public TagNode(boolean enabled) {
		super();

		this.enabled = enabled;
	}

	public TagNode(boolean enabled, ArrayList children) {
		super();

		this.enabled = enabled;
		this.children = children;
	}

	/**
	 * @return Returns the enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled
	 *            The enabled to set.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return Returns the children.
	 */
	public ArrayList getChildren() {
		return children;
	}

	/**
	 * @param children
	 *            The children to set.
	 */
	public void setChildren(ArrayList children) {
		this.children = children;
	}

	/**
	 * Null arguments are ignored, and the list is created on first use.
	 */
	public void addChild(AggregateHolder aggregate) {
		if (aggregate == null)
			return;

		if (children == null) {
			children = new ArrayList();
		}

		children.add(aggregate);
	}

	public void addChild(TagNode childNode) {
		if (childNode == null)
			return;

		if (children == null) {
			children = new ArrayList();
		}

		children.add(childNode);
	}

	/**
	 * When there is no list yet, the given list itself becomes the children list, so later
	 * additions also change the caller's list. Otherwise its items are copied in.
	 */
	public void addChildren(ArrayList tempChildren) {
		if (tempChildren == null || tempChildren.size() == 0)
			return;

		if (children == null) {
			children = tempChildren;
		} else {
			children.addAll(tempChildren);
		}
	}
}
