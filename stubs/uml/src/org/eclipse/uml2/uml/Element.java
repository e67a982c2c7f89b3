package org.eclipse.uml2.uml;

/**
 * Stand-in for the UML2 model element (org.eclipse.uml2.uml.Element), which the host modeller
 * brings and is not available here: the element a class or association dialog edits.
 */
public class Element {

	private final String name;

	public Element(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
