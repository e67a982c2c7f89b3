package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Reads the source of the compilation unit that declares a Java type.
 */
public class SourceHelper {

	/**
	 * Returns the source of the type's compilation unit, or an empty text (logged) when it cannot
	 * be read.
	 */
	public static String getSource(IType type) {
		try {
			// Only a JavaModelException becomes the empty text. Any other failure reaches the
			// caller.
			return type.getCompilationUnit().getSource();
		} catch (JavaModelException e) {
			DatabasePlugin.log(e);
			return ""; //$NON-NLS-1$
		}
	}
}
