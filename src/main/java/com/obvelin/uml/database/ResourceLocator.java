package com.obvelin.uml.database;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds the plug-in's single database model, which the Explorer shows and the root nodes
 * (EclipseDatabase, PluginDTD, PluginTemplate, WorkspaceDatabase) report to, and locates the
 * default schema DTD.
 */
public class ResourceLocator {

	/**
	 * Created when the class loads and shared by every caller. The three getters below all return
	 * this same object.
	 */
	private static final DatabaseModel MODEL = new DatabaseModel();

	private static final ResourceLocator INSTANCE = new ResourceLocator();

	private ResourceLocator() {
	}

	public static DatabaseModel getDatabaseModel() {
		return MODEL;
	}

	public static DatabaseModel getModel() { return getDatabaseModel(); }

	public static DatabaseModel getDefault() { return getDatabaseModel(); }

	public static ResourceLocator getInstance() {
		return INSTANCE;
	}

	/**
	 * URL of the default schema DTD (DatabaseResourcePaths.getDefaultPath()), the one a schema
	 * gets when it names none.
	 */
	public URL getUrl() throws MalformedURLException {
		// Throws MalformedURLException when the root directory string is not a valid URL.
		return new URL(DatabaseResourcePaths.ROOT_DIR);
	}
}
