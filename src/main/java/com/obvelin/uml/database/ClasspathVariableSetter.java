package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.CPVObvelinDatabaseHome;

import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;

/**
 * Sets a classpath variable to the location of the database plugin.
 */
public class ClasspathVariableSetter {

	public ClasspathVariableSetter(CPVObvelinDatabaseHome pluginVariables) {
		// Nothing
	}

	/**
	 * Failures are logged, not thrown, so callers cannot tell whether the variable was set.
	 */
	public void setClasspathVariable(String classpathVariableName) {
		try {
			// must be in OS-dependent format.
			JavaCore
					.setClasspathVariable(
							classpathVariableName,
							new Path(DatabasePlugin.getPluginLocation().toFile()
									.toString()), null);
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(550), t);
		}
	}
}
