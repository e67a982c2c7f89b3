package com.obvelin.uml.database;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * The environment used where AccessController exists: it supplies the context and plug-in
 * classloaders, read inside privileged blocks so that a security manager checks the plug-in's
 * permissions rather than its callers'.
 */
public class PrivilegedClassLoaderEnvironment extends ClassLoaderEnvironment {

	public ClassLoader getContextClassLoader() {
		// Inside doPrivileged, a security manager checks only this class's permissions, not those
		// of every caller on the stack.
		return (ClassLoader) AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return Thread.currentThread().getContextClassLoader();
			}
		});
	}

	public ClassLoader getPluginClassLoader() {
		return (ClassLoader) AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				// Reading a class's loader can also be permission-checked, so it too is read
				// privileged.
				return PrivilegedClassLoaderEnvironment.class.getClassLoader();
			}
		});
	}

	/**
	 * The given classloader, or the context classloader when none is given.
	 */
	public ClassLoader resolveClassLoader(ClassLoader classLoader) {
		// Only null is replaced.
		return classLoader != null ? classLoader : getContextClassLoader();
	}
}
