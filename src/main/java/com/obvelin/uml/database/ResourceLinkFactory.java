package com.obvelin.uml.database;

/**
 * What the resource link tool of a diagram's tool bar makes: a link from the diagram to a file of
 * the workspace. {@link #DEFAULT} is the one the diagram makes links with.
 */
public class ResourceLinkFactory {

	/**
	 * The factory of the diagram's links.
	 */
	public static final ResourceLinkFactory DEFAULT = new ResourceLinkFactory();
}
