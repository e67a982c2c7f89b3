package com.obvelin.uml.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Hides environment specifics regarding classloading.
 */

public class ClassLoaderEnvironment {
	/**
	 * Chosen once when the class is loaded, and never reassigned.
	 */
	private static final Object instance;

	static {
		ClassLoaderEnvironment env = null;

		try {
			// The privileged variant is used only if AccessController can be loaded and the
			// subclass constructs without error; any Throwable leaves env null.
			Class.forName("java.security.AccessController");
			env = new PrivilegedClassLoaderEnvironment();
		} catch (Throwable unimportant) {
			// falls back to the plain environment below
		} finally {
			// Running this in finally guarantees that instance is assigned even if the try block
			// fails.
			if (env == null) {
				env = new ClassLoaderEnvironment();
			}

			instance = env;
		}
	}

	/**
	 * Returns the shared environment.
	 */
	public static ClassLoaderEnvironment getInstance() {
		return (ClassLoaderEnvironment) instance;
	}

	/**
	 * The base environment supplies no classloaders; these three methods always return null here.
	 */
	public ClassLoader getContextClassLoader() {
		return null;
	}

	public ClassLoader getPluginClassLoader() {
		return null;
	}

	public ClassLoader resolveClassLoader(ClassLoader classLoader) {
		return null;
	}

	public String getSystemProperty(String propertyName) {
		return System.getProperty(propertyName);
	}

	public FileInputStream openFileInputStream(File f)
			throws FileNotFoundException {
		return new FileInputStream(f);
	}

	/**
	 * Loads a resource through the given classloader, or through the system
	 * classloader if none is given.
	 */
	public InputStream getResourceStream(ClassLoader classLoader,
			final String name) {
		InputStream is = null;

		// A null loader means the system classloader is used. The result is null if the resource
		// is not found.
		if (classLoader == null) {
			is = ClassLoader.getSystemResourceAsStream(name);
		} else {
			// load via the given classloader
			is = classLoader.getResourceAsStream(name);
		}

		return is;
	}

	public boolean fileExists(File f) {
		return f.exists();
	}

	public long getFileLastModified(File f) {
		return f.lastModified();
	}
}
