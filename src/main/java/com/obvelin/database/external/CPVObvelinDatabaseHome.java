/*
 * Supplies the value of a JDT classpath variable when JDT first asks for it, by handing the
 * variable's name to a helper built around this initializer.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ClasspathVariableSetter;

import org.eclipse.jdt.core.ClasspathVariableInitializer;

public class CPVObvelinDatabaseHome extends ClasspathVariableInitializer {

	private ClasspathVariableSetter helper = new ClasspathVariableSetter(this);

	public void initialize(String variable) {
		helper.setClasspathVariable(variable);
	}
}
