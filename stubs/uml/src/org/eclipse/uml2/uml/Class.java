package org.eclipse.uml2.uml;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Stand-in for the UML2 class (org.eclipse.uml2.uml.Class), which the host modeller brings and is
 * not available here: a named class and its superclasses.
 */
public class Class extends Element {

	private final EList<Class> superClasses = new BasicEList<Class>();

	public Class(String name) {
		super(name);
	}

	public EList<Class> getSuperClasses() {
		return superClasses;
	}
}
