package com.obvelin.database.parser.xni;

/**
 * Creates the Xerces XNI parser configuration named in the message bundle, the way Xerces' own
 * (package-private) ObjectFactory creates its components: the class is looked up through a given
 * class loader and, when fallback is allowed, through the loader that holds the Xerces classes
 * of this plug-in.
 */
public class ObjectFactory {

	/**
	 * Creates an instance of the named class with its public no-argument constructor.
	 * 
	 * @param className
	 *            the fully qualified class name
	 * @param classLoader
	 *            the loader to look the class up with; null means the loader of this class
	 * @param doFallback
	 *            whether a class the given loader cannot find is looked up again through the
	 *            loader of this class
	 * @return the new instance
	 */
	public static Object newInstance(String className, ClassLoader classLoader, boolean doFallback)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		ClassLoader own = ObjectFactory.class.getClassLoader();
		Class providerClass;
		if (classLoader == null) {
			// With no loader given, only the plug-in's loader is tried and no fallback applies.
			providerClass = Class.forName(className, true, own);
		} else {
			try {
				providerClass = Class.forName(className, true, classLoader);
			} catch (ClassNotFoundException e) {
				// A retry through the same loader would fail the same way, so the first exception
				// is rethrown.
				if (!doFallback || classLoader == own) {
					throw e;
				}
				providerClass = Class.forName(className, true, own);
			}
		}
		// Needs a public no-argument constructor. The class was already initialised by forName
		// above.
		return providerClass.newInstance();
	}

	/**
	 * Returns the loader to create parser components with: the thread's context class loader when
	 * there is one, otherwise the loader of this class (the plug-in's, which sees Xerces).
	 */
	public static ClassLoader findClassLoader() {
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		// A thread's context loader is preferred; without one, the plug-in's loader is used.
		if (context != null) {
			return context;
		}
		return ObjectFactory.class.getClassLoader();
	}
}
