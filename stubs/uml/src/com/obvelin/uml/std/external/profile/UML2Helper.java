package com.obvelin.uml.std.external.profile;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.uml2.uml.Class;

/**
 * Stand-in for the host UML modeller's bridge between UML classes and Java types, which is not
 * available: a UML class is taken to be named by its Java type's fully qualified name.
 */
public class UML2Helper {

	/**
	 * Returns the project's Java type of the class, or null when there is none.
	 */
	public static IType findJavaType(IProject project, Class clazz) {
		try {
			return JavaCore.create(project).findType(clazz.getName());
		} catch (JavaModelException e) {
			return null;
		}
	}
}
