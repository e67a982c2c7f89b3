package com.obvelin.uml.database;

import org.eclipse.jdt.core.IType;
import org.eclipse.uml2.uml.NamedElement;

/**
 * The host's model of a UML class: the Java type behind it and the Javadoc where its Hibernate
 * tags are kept.
 */
public interface JavaClassModel extends ModelAdapter {

	public IType getJavaType();

	public NamedElement getModelElement();

	public String getJavadoc();

	public void setJavadoc(String javadoc);
}
