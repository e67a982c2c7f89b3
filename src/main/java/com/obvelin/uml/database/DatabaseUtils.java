/*
 * Static helpers for the database plugin: they resolve paths under the plugin's install location
 * and its state location, copy files, empty and delete state directories, keep a list of database
 * definitions, and close, reuse or reopen workbench editors that show a connection, schema, DTD or
 * database. The definitions list is the only shared state; the first getDatabaseDefinitions call
 * builds it from the preferences merged with the XML loader's items, and later calls and
 * addDatabaseDefinition work on that same list. An editor is matched to a model element when its
 * input's tooltip text equals the element's path string.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.iterators.ArrayIterator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IReusableEditor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class DatabaseUtils {

	public static final String MYECLIPSE_HOME_ENV = "MYECLIPSEDATA_HOME";
	public static final String OBVELIN_HOME_ENV = "OBVELIN_DATABASE_HOME";

	public static final String DATA_DIR = "data";
	public static final String TEMPLATES_DIR = "templates";
	public static final String DTD_DIR = "dtd";
	public static final String DATABASE_DIR_NAME = ".database";
	public static final String DATABASE_DIR = "database";
	public static final String TORQUE_DIR = "Torque";
	public static final String HIBERNATE_DIR = "Hibernate";

	public static final String TORQUE_OM_TEMPLATE_FILE = MessageBundle
			.getMessage(1897);
	public static final String OM_DIR = "om";
	public static final String OJB_DIR = "ojb";
	public static final String REPOSITORY_DIR = "repository";
	private static final String BOOKMARKS_FILE = "bookmarks.xml";
	private static final String DATABASE_XML_FILE = "database.xml";
	private static final String APPSERVER_XML_FILE = "appserver.xml";
	public static final String OM_TEMPLATE_FILE = MessageBundle
			.getMessage(1059);
	public static final String OJB_REPOSITORY_FILE = MessageBundle
			.getMessage(1283);
	public static final String TORQUE_TEMPLATE_DIR = MessageBundle
			.getMessage(1284);
	public static final String HIBERNATE_FILE_NAME = MessageBundle
			.getMessage(1325);

	/**
	 * Null until the first getDatabaseDefinitions call; from then on that method returns this list
	 * itself, so changes callers make to the returned list show up in later calls.
	 */
	private static ArrayList definitionsCache;

	/**
	 * Copy the file specified by the source path to the file specified by the
	 * target path.
	 * <p>
	 * If a file with the target's name and path already exists then it will be
	 * overriden.
	 * </p>
	 * 
	 * @param sourcePath
	 *            IPath - the path of the source file.
	 * @param targetPath
	 *            IPath - the path of the target file.
	 * @throws IOException
	 *             - when something goes wrong during either writing or reading.
	 */
	public static void copyFile(IPath sourcePath, IPath targetPath)
			throws IOException {
		File sourceFile = sourcePath.toFile();
		File targetFile = targetPath.toFile();

		// FileReader and FileWriter use the platform default charset, and FileWriter truncates an
		// existing target; the target's directory must already exist, or the writer constructor
		// throws.
		FileReader fileReader = new FileReader(sourceFile);
		FileWriter fileWriter = new FileWriter(targetFile);

		int c = 0;
		// Copies one char at a time until read returns -1 at end of input; an empty source gives
		// an empty target.
		while ((c = fileReader.read()) != -1) {
			fileWriter.write(c);
		}
		fileReader.close();
		fileWriter.flush();
		fileWriter.close();
	}

	/**
	 * Helper method for finding the path for torque om templates
	 * 
	 * @return IPath - the path of the om template, or null if it cannot be
	 *         resolved
	 */
	public static IPath getTorqueOmTemplatePath() {
		IPath resourcePath = null;
		try {
			// Platform.resolve turns the plugin install URL into a local file URL whose path
			// becomes the base; any Throwable on the way is swallowed and null is returned.
			resourcePath = new Path(Platform.resolve(
					DatabasePlugin.getInstallURL()).getPath());
			return resourcePath.append(TEMPLATES_DIR).append(TORQUE_DIR)
					.append(OM_DIR).append(OM_TEMPLATE_FILE);
		} catch (Throwable e) {
		}
		return null;
	}

	public static IPath getTorqueOjbRepositoryTemplatePath() {
		IPath resourcePath = null;
		try {
			resourcePath = new Path(Platform.resolve(
					DatabasePlugin.getInstallURL()).getPath());
			// The result is <install>/templates/Torque/ojb/repository/ plus the repository file
			// name from the bundle; failures give null as in getTorqueOmTemplatePath.
			return resourcePath.append(TEMPLATES_DIR).append(TORQUE_DIR)
					.append(OJB_DIR).append(REPOSITORY_DIR)
					.append(OJB_REPOSITORY_FILE);
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * Returns the path of the hibernate config file, taken either from the
	 * plugin's Hibernate directory or from the project, depending on the
	 * preferences. The chosen path is logged when info logging is enabled.
	 * 
	 * @return String - the path of the hibernate config file.
	 */
	public static String getHibernateConfigPath() {
		boolean debug = DatabasePlugin.getPlugin().isInfoEnabled();
		String path;
		if (DatabasePreferences.getDefault().isPluginHibernateConfig()) {
			path = DatabaseUtils.getHibernateDir().append(
					HIBERNATE_FILE_NAME).toOSString();
			if (debug) {
				DatabasePlugin.info(MessageBundle
						.getMessage(1326)
						+ " " + path);
			}
		} else {
			// The returned value is the project's file-system location, while the message below
			// logs the workspace-relative full path, so the two strings differ.
			path = ErrorDialogs.getProject().getLocation()
					.append(HIBERNATE_DIR).append(HIBERNATE_FILE_NAME)
					.toOSString();
			if (debug) {
				DatabasePlugin.info(MessageBundle
						.getMessage(1327)
						+ "->"
						+ ErrorDialogs.getProject()
								.getFullPath().append(HIBERNATE_DIR)
								.append(
										HIBERNATE_FILE_NAME).toString());
			}
		}
		return path;
	}

	/**
	 * Helper method for finding the path for torque templates
	 * 
	 * @return IPath - the path of the torque template directory, or null if it
	 *         cannot be resolved
	 */
	public static IPath getTorqueTemplatePath() {
		IPath resourcePath = null;
		try {
			resourcePath = new Path(Platform.resolve(
					DatabasePlugin.getInstallURL()).getPath());
			return resourcePath.append(TEMPLATES_DIR).append(TORQUE_DIR)
					.append(TORQUE_TEMPLATE_DIR);
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * Helper method for finding the path for database.xml
	 * 
	 * @return IPath - the path for the file database.xml
	 */
	public static IPath getDatabaseXmlPath() {
		IPath resourcePath = null;
		try {
			resourcePath = new Path(Platform.resolve(
					DatabasePlugin.getInstallURL()).getPath());
			return resourcePath.append(DATA_DIR).append(DATABASE_XML_FILE);

		} catch (Throwable e) {
		}
		return null;
	}

	public static ArrayList getDatabaseDefinitions() {
		// Later calls return the cached list at once, without reloading the XML or sorting again.
		if (definitionsCache != null) {
			return definitionsCache;
		}

		XmlModelLoader loader = new XmlModelLoader();
		definitionsCache = DatabasePreferences.getDatabaseDefinitions();
		// When the loader fails, only the preference definitions are used, sorted by display name.
		if (!loader.load()) {
			definitionsCache = (ArrayList) IteratorUtils
					.toList(new ArrayIterator(DatabaseDefinition.displayNameComparator
							.sort(definitionsCache.toArray())));
			return definitionsCache;
		}

		// Each parsed item scans the whole cache; a name match updates the cached entry in place
		// and no match appends the parsed one. Example: cache [A, B] and parsed [B', C] give [A, B
		// updated from B', C] before sorting.
		for (int i = 0; i < loader.getParsedItems().size(); i++) {
			DatabaseDefinition parsedDefinition = (DatabaseDefinition) loader
					.getParsedItems().get(i);
			boolean exist = false;
			for (int j = 0; j < definitionsCache.size(); j++) {
				DatabaseDefinition cachedDefinition = (DatabaseDefinition) definitionsCache
						.get(j);
				// Definitions are matched by exact, case-sensitive name; a match takes the parsed
				// driver, URL, display name, JDBC level, Torque adapter, OJB platform and dialect
				// but keeps its own name.
				if (cachedDefinition.getName().equals(
						parsedDefinition.getName())) {
					cachedDefinition.setDriverClass(parsedDefinition.getDriverClass());
					cachedDefinition.setUrl(parsedDefinition.getUrl());
					cachedDefinition.setDisplayName(parsedDefinition.getDisplayName());
					cachedDefinition.setVersion(parsedDefinition.getVersion());
					cachedDefinition.setCategory(parsedDefinition.getCategory());
					cachedDefinition.setCatalog(parsedDefinition.getCatalog());
					cachedDefinition.setDialectClass(parsedDefinition.getDialectClass());
					exist = true;
					break;
				}
			}
			if (!exist) {
				definitionsCache.add(parsedDefinition);
			}
		}
		// The cache is replaced by a new sorted list built from the array sorted by
		// DatabaseDefinition.displayNameComparator.
		definitionsCache = (ArrayList) IteratorUtils
				.toList(new ArrayIterator(DatabaseDefinition.displayNameComparator
						.sort(definitionsCache.toArray())));
		return definitionsCache;
	}

	public static ArrayList addDatabaseDefinition(DatabaseDefinition definition) {
		// The definition goes into the cached list itself, so later getDatabaseDefinitions calls
		// include it; that list keeps it at the end, and only the copy returned here is sorted. A
		// null definition returns the cached list unchanged, and there is no duplicate check.
		ArrayList definitions = getDatabaseDefinitions();
		if (definition != null) {
			definitions.add(definition);
			definitions = (ArrayList) IteratorUtils
					.toList(new ArrayIterator(DatabaseDefinition.displayNameComparator
							.sort(definitions.toArray())));
		}

		return definitions;
	}

	/**
	 * Helper method for finding the path for appserver.xml
	 * 
	 * @return IPath - the path for the file appserver.xml
	 */
	public static IPath getAppServerXmlPath() {
		IPath resourcePath = null;
		try {
			resourcePath = new Path(Platform.resolve(
					DatabasePlugin.getInstallURL()).getPath());
			return resourcePath.append(DATA_DIR).append(APPSERVER_XML_FILE);
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * Returns the .database directory inside the local state location of the
	 * plug-in, creating it when missing.
	 * 
	 * @return IPath the directory, or null if it could not be created
	 */
	public static IPath getDatabaseStateDir() {
		IPath pluginStateLocation = null;
		DatabasePlugin plugin = DatabasePlugin.getPlugin();
		// The .database directory is created on demand inside the plugin state location; null
		// comes back only when mkdirs fails, after the path is logged.
		pluginStateLocation = plugin.getStateLocation()
				.append(DATABASE_DIR_NAME);
		if (!pluginStateLocation.toFile().exists()) {
			if (!pluginStateLocation.toFile().mkdirs()) {
				DatabasePlugin.log(MessageBundle
						.getMessage(559)
						+ "->" + pluginStateLocation.toOSString());
				return null;
			}
		}
		return pluginStateLocation;
	}

	public static String getBookmarksFilePath() {
		DatabasePlugin plugin = DatabasePlugin.getPlugin();
		IPath pluginStateDir = null;
		pluginStateDir = plugin.getStateLocation();
		// The bookmarks file lies directly in the state location, not in the .database directory,
		// and is not created here.
		return pluginStateDir.append(BOOKMARKS_FILE).toOSString();
	}

	/**
	 * Returns the templates directory of the plugin
	 * 
	 * @return IPath the templates directory inside the plugin
	 */
	public static IPath getTemplatesDir() {
		IPath pluginLocationDir = null;
		pluginLocationDir = DatabasePlugin.getPluginLocation();
		return pluginLocationDir.append(TEMPLATES_DIR);
	}

	/**
	 * Returns the Hibernate directory of the plugin
	 * 
	 * @return IPath the Hibernate directory inside the plugin
	 */
	public static IPath getHibernateDir() {
		IPath pluginLocationDir = null;
		pluginLocationDir = DatabasePlugin.getPluginLocation();
		return pluginLocationDir.append(HIBERNATE_DIR);
	}

	public static IPath getDtdDir() {
		IPath pluginLocationDir = null;
		pluginLocationDir = DatabasePlugin.getPluginLocation();
		return pluginLocationDir.append(DTD_DIR);
	}

	public static IPath getDataDir() {
		IPath pluginLocationDir = null;
		pluginLocationDir = DatabasePlugin.getPluginLocation();
		return pluginLocationDir.append(DATA_DIR);
	}

	/**
	 * Returns the last modification date of the local state directory
	 * 
	 * 
	 * @see DatabaseUtils#getDatabaseStateDir
	 * @return Date obtained from .database last modification time
	 */
	public static Date getDatabaseStateLastModified() {
		// getDatabaseStateDir creates the directory first if missing; File.lastModified yields 0
		// when the time cannot be read, which becomes the epoch.
		long time = getDatabaseStateDir().toFile().lastModified();
		return new Date(time);
	}

	public static IPath getStateSubDir(String dirName) {
		// A failed mkdirs is only logged and the path is still returned, so callers must not
		// assume the directory exists.
		IPath subDirectory = getDatabaseStateDir().append(dirName);
		if (!subDirectory.toFile().exists()) {
			if (!subDirectory.toFile().mkdirs()) {
				DatabasePlugin.log(MessageBundle
						.getMessage(560)
						+ ""
						+ "->" + subDirectory.toOSString());
			}
		}
		return subDirectory;
	}

	public static void deleteStateSubDir(String dirName) {

		// getStateSubDir creates the directory when it is missing, so a missing one is created and
		// then removed again.
		IPath subDirectory = getStateSubDir(dirName);
		if (subDirectory == null) {
			return;
		}
		File[] files = subDirectory.toFile().listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// File.delete fails on a non-empty directory, so each subdirectory is emptied
				// before the delete below removes the entry; failures are logged and the loop goes
				// on.
				if (files[i].isDirectory()) {
					deleteRecursively(files[i]);
				}
				if (!files[i].delete()) {
					DatabasePlugin.log(MessageBundle
							.getMessage(561)
							+ "->" + files[i].getAbsolutePath());
				}
			}
		}
		// The subdirectory goes last and stays in place if any entry inside it could not be
		// deleted.
		if (!subDirectory.toFile().delete()) {
			DatabasePlugin.log(MessageBundle
					.getMessage(562)
					+ "->" + subDirectory.toOSString());
		}
	}

	/**
	 * Empties a tree depth first but leaves the given directory itself, which the caller deletes.
	 */
	private static void deleteRecursively(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteRecursively(files[i]);
				}
				if (!files[i].delete()) {
					DatabasePlugin.log(MessageBundle
							.getMessage(561)
							+ "->" + files[i].getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Checks if a name is available, viz. no file or directory with the same
	 * name exists inside the rootDir.
	 * 
	 * @param rootDir
	 *            IPath
	 * @param name
	 *            String
	 * @return boolean
	 */
	public static boolean isNameAvailable(IPath rootDir, String name) {
		/**
		 * First check the requested directory name validity.
		 */
		if (name == null || name.length() == 0) {
			return false;
		}
		/**
		 * Check the root directory and it's validity.
		 */
		if (rootDir == null || rootDir.toString().length() == 0) {
			return true;
		}
		// list() returns null when the root is missing or not a directory, which counts as
		// available. Names match exactly and case-sensitively: with entries [a, B], name b is
		// available and name a is not.
		String[] names = rootDir.toFile().list();
		if (names == null || names.length == 0) {
			return true;
		}
		for (int i = 0; i < names.length; i++) {
			if (name.compareTo(names[i]) == 0) {
				return false;
			}
		}
		return true;
	}

	public static TextFileReader readTextFile(File file, String encoding)
			throws FileNotFoundException, UnsupportedEncodingException {
		TextFileReader reader = new TextFileReader();
		// The reader is opened before it is returned; failures from open propagate as the declared
		// exceptions.
		reader.open(file, encoding);
		return reader;
	}

	public static NameFormatter createStringWriter(String encoding)
			throws UnsupportedEncodingException {
		NameFormatter writer = new NameFormatter();
		writer.open(encoding);
		return writer;
	}

	public static NameFormatter createSerializer(String encoding)
			throws UnsupportedEncodingException {
		// Gives the same kind of object as createStringWriter, opened with the same encoding.
		return createStringWriter(encoding);
	}

	public static ArrayList findConnectionFiles(IPath databaseFolder) {
		ArrayList connectionFiles = new ArrayList();
		if (databaseFolder == null) {
			return connectionFiles;
		}
		// Only the direct subdirectories are scanned, one level deep; files in the folder itself
		// or deeper are ignored, and a missing folder gives an empty list.
		File[] files = databaseFolder.toFile().listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					File[] dataBaseFiles = files[i].listFiles();
					if (dataBaseFiles != null) {
						for (int j = 0; j < dataBaseFiles.length; j++) {
							// A name matches when it ends in
							// .<DEFAULT_NAME>.<EXTENSION_SEPARATOR_TOKEN> or in .<DEFAULT_NAME>;
							// for example <folder>/<sub>/x.<DEFAULT_NAME> is added, while the same
							// file directly under <folder> is not.
							if (dataBaseFiles[j].getName()
									.endsWith(
											"."
													+ DatabaseConnection.DEFAULT_NAME
													+ "."
													+ Database.EXTENSION_SEPARATOR_TOKEN)
									|| dataBaseFiles[j]
											.getName()
											.endsWith(
													"."
															+ DatabaseConnection.DEFAULT_NAME)) {
								connectionFiles.add(dataBaseFiles[j]);
							}
						}
					}
				}
			}
		}
		return connectionFiles;
	}

	/**
	 * Close all the editors related with one connection, its schema or its
	 * DTD if either one is opened.
	 * 
	 * @param connection
	 *            DatabaseConnection
	 */
	public static void closeConnectionEditors(DatabaseConnection connection) {
		if (connection == null) {
			return;
		}
		// The DTD is only reached through the first schema, so for a connection without a schema
		// only its own path is checked.
		DatabaseSchema schema = connection.getFirstSchema();
		DatabaseDTD dtdFile = schema != null ? schema.getDtd()
				: null;

		IWorkbenchWindow[] windows = DatabasePlugin.getPlugin()
				.getWorkbench().getWorkbenchWindows();
		if (windows == null) {
			return;
		}
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage workbenchPage = windows[i].getActivePage();
			IEditorReference[] references = workbenchPage
					.getEditorReferences();
			if (references != null) {
				for (int j = 0; j < references.length; j++) {
					// getEditor(false) does not restore editors that have not been created yet;
					// such references give null and are skipped.
					IEditorPart editor = references[j].getEditor(false);
					if (editor != null && editor.getEditorInput() != null) {
						// The connection is tried first, then the schema, then the DTD, so each
						// editor is closed at most once. Closing passes save as false, so unsaved
						// changes are dropped.
						if (connection.getFullPath2().toString()
								.equals(
										editor.getEditorInput()
												.getToolTipText())) {
							DatabasePlugin.info(MessageBundle
									.getMessage(563)
									+ "->" + connection.getFullPath2());
							if (!workbenchPage.closeEditor(
									editor, false)) {
								DatabasePlugin
										.log(MessageBundle
												.getMessage(597)
												+ "->"
												+ connection
														.getFullPath2());
							}
						} else if (schema != null
								&& schema
										.getFullPath2()
										.toString()
										.equals(
												editor.getEditorInput()
														.getToolTipText())) {
							DatabasePlugin.info(MessageBundle
									.getMessage(563)
									+ "->" + schema.getFullPath2());
							if (!workbenchPage.closeEditor(
									editor, false)) {
								DatabasePlugin
										.log(MessageBundle
												.getMessage(597)
												+ "->"
												+ schema.getFullPath2());
							}
						} else if (dtdFile != null
								&& dtdFile
										.getFullPath2()
										.toString()
										.equals(
												editor.getEditorInput()
														.getToolTipText())) {
							DatabasePlugin.info(MessageBundle
									.getMessage(563)
									+ "->" + dtdFile.getFullPath2());
							if (!workbenchPage.closeEditor(
									editor, false)) {
								DatabasePlugin
										.log(MessageBundle
												.getMessage(597)
												+ "->"
												+ dtdFile
														.getFullPath2());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Make reusable editors of the connection, its schema or its DTD point to
	 * a new input; close and reopen the other ones.
	 * 
	 * @param connection
	 *            DatabaseConnection
	 */
	public static void reuseOrCloseConnectionEditors(
			DatabaseConnection connection) {
		// Only connections whose parent is an EclipseDatabase are handled; any other returns at
		// once.
		if (connection == null || !(connection.getParent() instanceof EclipseDatabase)) {
			return;
		}
		DatabaseSchema schema = connection.getFirstSchema();
		DatabaseDTD dtdFile = schema != null ? schema.getDtd()
				: null;

		IWorkbenchWindow[] windows = DatabasePlugin.getPlugin()
				.getWorkbench().getWorkbenchWindows();
		if (windows == null) {
			return;
		}
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage workbenchPage = windows[i].getActivePage();
			IEditorReference[] references = workbenchPage
					.getEditorReferences();
			if (references != null) {
				for (int j = 0; j < references.length; j++) {
					IEditorPart editor = references[j].getEditor(false);
					if (editor != null && editor.getEditorInput() != null) {
						if (connection.getFullPath2().toString()
								.equals(
										editor.getEditorInput()
												.getToolTipText())) {
							// A reusable editor keeps its place and gets a new DatabaseEditorInput
							// for the same element; any other editor is closed without saving and
							// then reopened through MessageBundle.openStorageEditor, even when the
							// close failed.
							if (editor instanceof IReusableEditor) {
								DatabasePlugin.info(MessageBundle
										.getMessage(565)
										+ "->"
										+ connection
												.getFullPath2());
								workbenchPage
										.reuseEditor(
												(IReusableEditor) editor,
												new DatabaseEditorInput(
														connection));
							} else {
								DatabasePlugin.info(MessageBundle
										.getMessage(563)
										+ "->"
										+ connection
												.getFullPath2());
								if (!workbenchPage
										.closeEditor(
												editor,
												false)) {
									DatabasePlugin
											.log(MessageBundle
													.getMessage(597)
													+ "->"
													+ connection
															.getFullPath2());
								}
								DatabasePlugin.info(MessageBundle
										.getMessage(564)
										+ "->"
										+ connection
												.getFullPath2());
								MessageBundle
										.openStorageEditor(new DatabaseEditorInput(
												connection));
							}
						} else if (schema != null
								&& schema
										.getFullPath2()
										.toString()
										.equals(
												editor.getEditorInput()
														.getToolTipText())) {
							if (editor instanceof IReusableEditor) {
								DatabasePlugin
										.info(MessageBundle
												.getMessage(565)
												+ "->"
												+ schema
														.getFullPath2());
								workbenchPage
										.reuseEditor(
												(IReusableEditor) editor,
												new DatabaseEditorInput(
														schema));
							} else {
								DatabasePlugin.info(MessageBundle
										.getMessage(563)
										+ "->"
										+ schema.getFullPath2());
								if (!workbenchPage
										.closeEditor(
												editor,
												false)) {
									DatabasePlugin
											.log(MessageBundle
													.getMessage(597)
													+ "->"
													+ schema
															.getFullPath2());
								}
								DatabasePlugin.info(MessageBundle
										.getMessage(564)
										+ "->"
										+ schema.getFullPath2());
								MessageBundle
										.openStorageEditor(new DatabaseEditorInput(
												schema));
							}
						} else if (dtdFile != null
								&& dtdFile
										.getFullPath2()
										.toString()
										.equals(
												editor.getEditorInput()
														.getToolTipText())) {
							if (editor instanceof IReusableEditor) {
								DatabasePlugin
										.info(MessageBundle
												.getMessage(565)
												+ "->"
												+ dtdFile
														.getFullPath2());
								workbenchPage
										.reuseEditor(
												(IReusableEditor) editor,
												new DatabaseEditorInput(
														dtdFile));
							} else {
								DatabasePlugin.info(MessageBundle
										.getMessage(563)
										+ "->"
										+ dtdFile
												.getFullPath2());
								if (!workbenchPage
										.closeEditor(
												editor,
												false)) {
									DatabasePlugin
											.log(MessageBundle
													.getMessage(597)
													+ "->"
													+ dtdFile
															.getFullPath2());
								}
								DatabasePlugin.info(MessageBundle
										.getMessage(564)
										+ "->"
										+ dtdFile
												.getFullPath2());
								MessageBundle
										.openStorageEditor(new DatabaseEditorInput(
												dtdFile));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Make reusable editors of the database point to a new input; close and
	 * reopen the other ones.
	 * 
	 * @param database
	 *            Database
	 */
	public static void closeDatabaseEditors(Database database) {
		// Editors are matched on the database resource path, while getFullPath2() only appears in
		// the log messages; as for connections, the parent must be an EclipseDatabase.
		if (database == null || !(database.getParent() instanceof EclipseDatabase)) {
			return;
		}
		IWorkbenchWindow[] windows = DatabasePlugin.getPlugin()
				.getWorkbench().getWorkbenchWindows();
		if (windows == null) {
			return;
		}
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage workbenchPage = windows[i].getActivePage();
			IEditorReference[] references = workbenchPage
					.getEditorReferences();
			if (references != null) {
				for (int j = 0; j < references.length; j++) {
					IEditorPart editor = references[j].getEditor(false);
					if (editor != null && editor.getEditorInput() != null) {
						if (database
								.getResourcePath()
								.toString()
								.equals(
										editor.getEditorInput()
												.getToolTipText())) {
							if (editor instanceof IReusableEditor) {
								DatabasePlugin
										.info(MessageBundle
												.getMessage(566)
												+ "->"
												+ database
														.getFullPath2());
								workbenchPage
										.reuseEditor(
												(IReusableEditor) editor,
												new DatabaseEditorInput(
														database));
							} else {
								DatabasePlugin.info(MessageBundle
										.getMessage(563)
										+ "->"
										+ database
												.getFullPath2());
								if (!workbenchPage
										.closeEditor(
												editor,
												false)) {
									DatabasePlugin
											.log(MessageBundle
													.getMessage(597)
													+ "->"
													+ database
															.getFullPath2());
								}
								DatabasePlugin.info(MessageBundle
										.getMessage(564)
										+ "->"
										+ database
												.getFullPath2());
								MessageBundle
										.openStorageEditor(new DatabaseEditorInput(
												database));
							}
						}
					}
				}
			}
		}
	}

}
