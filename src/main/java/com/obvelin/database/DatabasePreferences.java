package com.obvelin.database;

import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.PathEntry2;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Facade over the preference store of DatabasePlugin. Each setting is kept under its key of
 * DatabaseConstants; the defaults are registered on the store when the facade is created.
 */
public class DatabasePreferences implements DatabaseConstants {

	/**
	 * Defaults of the Torque id broker (initial id, its first value and the step).
	 */
	private static final int DEFAULT_ID_BROKER_INITIAL_ID = 101;
	private static final int DEFAULT_ID_BROKER_INITIAL_ID_VALUE = 1000;
	private static final int DEFAULT_ID_BROKER_INITIAL_ID_STEP = 10;

	/**
	 * The JDBC API levels a connection or a database definition can name.
	 */
	private static final List JDBC_LEVELS = Arrays.asList(new String[] { DEFAULT_VERSION,
			"2.0", "3.0" });

	/**
	 * Created at most once, under the lock of getInstance; every static getter below goes through
	 * it.
	 */
	private static DatabasePreferences instance;

	private IPreferenceStore store;

	private DatabasePreferences(IPreferenceStore store) {
		this.store = store;
		initializeDefaults();
	}

	/**
	 * Returns the preferences of the plug-in, creating them on first use.
	 */
	public static synchronized DatabasePreferences getInstance() {
		// The first caller creates the facade. The constructor registers all defaults, so every
		// getter sees them. DatabasePlugin.getPlugin() must already return the plug-in at that
		// point.
		if (instance == null) {
			instance = new DatabasePreferences(DatabasePlugin.getPlugin().getPreferenceStore());
		}
		return instance;
	}

	/**
	 * Same facade as getInstance.
	 */
	public static DatabasePreferences getDefault() {
		return getInstance();
	}

	private void initializeDefaults() {
		// setDefault only registers the value a getter falls back to while a key has no value of
		// its own; stored values are left untouched. Keys with no entry here fall back to the
		// store's own false, empty string or 0. These include EDIT_WHEN_CREATED_PROPERTY, the
		// Turbine and plug-in DTD keys, DTD_SCHEMA_VALIDATE_PROPERTY and the base class, base peer
		// and package keys.
		store.setDefault(SYSTEM_PATH_ABSOLUTE_PROPERTY, false);
		store.setDefault(WORKSPACE_PATH_RELATIVE_PROPERTY, false);
		store.setDefault(PATH_RELATIVE_PROPERTY, true);
		store.setDefault(SAVE_WITH_XML_EXTENSION_PROPERTY, false);
		// Of the four DTD keys only this one gets a default, true; the other three read false
		// until set.
		store.setDefault(TORQUE_LOCAL_DTD_PROPERTY, true);
		store.setDefault(DATABASE_NAME_PROPERTY, DATABASE_NONE_ID);
		store.setDefault(JDBC_CLASS_PROPERTY, NONE_VALUE);
		store.setDefault(JDBC_LEVEL_PROPERTY, DEFAULT_VERSION);
		store.setDefault(JDBC_URLS_PROPERTY, EMPTY_STRING);
		store.setDefault(PLUGIN_TEMPLATES_PROPERTY, true);
		// The default project name comes from message 570 of the bundle.
		store.setDefault(WORKSPACE_TEMPLATES_PROJECT_PROPERTY, MessageBundle.getMessage(570));
		store.setDefault(HBM_TO_JAVA_CONFIG_FILES_PROPERTY, true);
		store.setDefault(TORQUE_DEFAULT_ID_METHOD_PROPERTY, DatabaseSchema.DEFAULT_ID_METHOD);
		// Until the fields are edited the broker starts at id 101 with value 1000 and step 10.
		store.setDefault(TORQUE_ID_BROKER_INITIAL_ID_PROPERTY, DEFAULT_ID_BROKER_INITIAL_ID);
		store.setDefault(TORQUE_ID_BROKER_INITIAL_ID_VALUE_PROPERTY,
				DEFAULT_ID_BROKER_INITIAL_ID_VALUE);
		store.setDefault(TORQUE_ID_BROKER_INITIAL_ID_STEP_PROPERTY, DEFAULT_ID_BROKER_INITIAL_ID_STEP);
		store.setDefault(TORQUE_DEFAULT_JAVA_TYPE_PROPERTY, DatabaseSchema.DEFAULT_JAVA_TYPE);
		store.setDefault(TORQUE_DEFAULT_JAVA_NAMING_METHOD_PROPERTY,
				DatabaseSchema.DEFAULT_NAMING_METHOD);
		store.setDefault(TORQUE_HEAVY_INDEXING_PROPERTY, false);
		store.setDefault(FOREIGN_ON_UPDATE_PROPERTY, DatabaseForeign.TORQUE_METHOD_NONE);
		store.setDefault(FOREIGN_ON_DELETE_PROPERTY, DatabaseForeign.TORQUE_METHOD_NONE);
		store.setDefault(INDEX_VIEW_PROPERTY, false);
		store.setDefault(FILTER_DEFAULT_VALUE_PROPERTY, false);
		store.setDefault(INDEX_FILTER_PROPERTY, false);
		store.setDefault(INDEX_FILTER_FOREIGN_PROPERTY, false);
		store.setDefault(INDEX_FILTER_PRIMARY_PROPERTY, false);
		store.setDefault(INDEX_FILTER_FOREIGN_KEY_PROPERTY, false);
		store.setDefault(SQL_EXEC_BEHAVIOUR_PROPERTY, DatabaseSQL.SCRIPT_KEY);
		store.setDefault(SQL_AUTOCOMMIT_PROPERTY, true);
		store.setDefault(SQL_EXEC_PRINT_RESULT_PROPERTY, false);
		// The constructor runs only from getInstance, after class initialization, so this static
		// table is already filled. Every SQL type, DATALINK included, starts as MESSAGE_1611.
		for (int i = 0; i < SQL_TYPE_ENCODING_PROPERTIES.length; i++) {
			store.setDefault(SQL_TYPE_ENCODING_PROPERTIES[i][1], MESSAGE_1611);
		}
	}

	/**
	 * Writes the preferences to disk if any changed since the last save.
	 */
	public void save() {
		// Nothing is written when nothing changed, or when the store cannot persist itself.
		if (store.needsSaving() && store instanceof IPersistentPreferenceStore) {
			try {
				((IPersistentPreferenceStore) store).save();
			} catch (IOException e) {
				// A failed write is only logged; callers get no error, and the values stay in the
				// store's memory.
				DatabasePlugin.log(MessageBundle.getMessage(1002), e);
			}
		}
	}

	/**
	 * Starts a run of changes; endBatch writes them to disk at once.
	 */
	public void beginBatch() {
	}

	/**
	 * The batch is written here in one save.
	 */
	public void endBatch() {
		save();
	}

	// ---------------------------------------------------------------- locations

	/**
	 * Whether file references are written as absolute file-system locations.
	 */
	public boolean isUseAbsoluteLocation() {
		return store.getBoolean(SYSTEM_PATH_ABSOLUTE_PROPERTY);
	}

	/**
	 * Whether file references are written relative to the workspace or state-location variable.
	 */
	public boolean isUseVariableLocation() {
		return store.getBoolean(WORKSPACE_PATH_RELATIVE_PROPERTY);
	}

	/**
	 * Whether file references are written relative to the referring file; moving a file then
	 * requires the files it refers to be written again.
	 */
	public boolean isEnsureTargetAttached() {
		return store.getBoolean(PATH_RELATIVE_PROPERTY);
	}

	/**
	 * Whether model files are saved with the additional XML file extension.
	 */
	public boolean shouldIncludeExtension() {
		return store.getBoolean(SAVE_WITH_XML_EXTENSION_PROPERTY);
	}

	/**
	 * Same key as shouldIncludeExtension.
	 */
	public boolean useExtensionSeparator() {
		return shouldIncludeExtension();
	}

	/**
	 * Whether the files a wizard creates are opened in editors when it finishes.
	 */
	public boolean isOpenGeneratedFiles() {
		return store.getBoolean(EDIT_WHEN_CREATED_PROPERTY);
	}

	/**
	 * The five options of the general preference page: one = paths relative to the workspace,
	 * two = absolute paths, three = paths relative to the referring file, four = open created
	 * files, five = save with the XML extension.
	 */
	public boolean getOptionOne() {
		// Each option is its own key; the getters and setters below touch only that key.
		return isUseVariableLocation();
	}

	public boolean getOptionTwo() {
		return isUseAbsoluteLocation();
	}

	public boolean getOptionThree() {
		return isEnsureTargetAttached();
	}

	public boolean getOptionFour() {
		return isOpenGeneratedFiles();
	}

	public boolean getOptionFive() {
		return shouldIncludeExtension();
	}

	public void setOptionOne(boolean value) {
		store.setValue(WORKSPACE_PATH_RELATIVE_PROPERTY, value);
	}

	public void setOptionTwo(boolean value) {
		store.setValue(SYSTEM_PATH_ABSOLUTE_PROPERTY, value);
	}

	public void setOptionThree(boolean value) {
		store.setValue(PATH_RELATIVE_PROPERTY, value);
	}

	public void setOptionFour(boolean value) {
		store.setValue(EDIT_WHEN_CREATED_PROPERTY, value);
	}

	public void setOptionFive(boolean value) {
		store.setValue(SAVE_WITH_XML_EXTENSION_PROPERTY, value);
	}

	public static boolean getDefaultOptionOne() {
		return getInstance().store.getDefaultBoolean(WORKSPACE_PATH_RELATIVE_PROPERTY);
	}

	public static boolean getDefaultOptionTwo() {
		return getInstance().store.getDefaultBoolean(SYSTEM_PATH_ABSOLUTE_PROPERTY);
	}

	public static boolean getDefaultOptionThree() {
		return getInstance().store.getDefaultBoolean(PATH_RELATIVE_PROPERTY);
	}

	public static boolean getDefaultOptionFour() {
		// EDIT_WHEN_CREATED_PROPERTY has no registered default, so this returns false.
		return getInstance().store.getDefaultBoolean(EDIT_WHEN_CREATED_PROPERTY);
	}

	public static boolean getDefaultOptionFive() {
		return getInstance().store.getDefaultBoolean(SAVE_WITH_XML_EXTENSION_PROPERTY);
	}

	// ---------------------------------------------------------------- DTD of a new schema

	/**
	 * The DTD a new schema is given, one of four choices: the local Turbine DTD (the default
	 * choice), the remote Turbine DTD (no local file), the local Torque DTD or the plug-in's own
	 * DTD.
	 */
	public boolean isDefaultLocation() {
		return store.getBoolean(TURBINE_LOCAL_DTD_PROPERTY);
	}

	public boolean isNoLocation() {
		return store.getBoolean(TURBINE_REMOTE_DTD_PROPERTY);
	}

	public boolean isCustomLocation() {
		return store.getBoolean(TORQUE_LOCAL_DTD_PROPERTY);
	}

	public boolean isSystemLocation() {
		return store.getBoolean(PLUGIN_LOCAL_DTD_PROPERTY);
	}

	public void setDefaultLocation(boolean value) {
		store.setValue(TURBINE_LOCAL_DTD_PROPERTY, value);
	}

	public void setNoLocation(boolean value) {
		store.setValue(TURBINE_REMOTE_DTD_PROPERTY, value);
	}

	public void setCustomLocation(boolean value) {
		store.setValue(TORQUE_LOCAL_DTD_PROPERTY, value);
	}

	public void setSystemLocation(boolean value) {
		store.setValue(PLUGIN_LOCAL_DTD_PROPERTY, value);
	}

	public static boolean isDefaultLocationDefault() {
		// Only isCustomLocationDefault returns true; the other three keys have no registered
		// default.
		return getInstance().store.getDefaultBoolean(TURBINE_LOCAL_DTD_PROPERTY);
	}

	public static boolean isNoLocationDefault() {
		return getInstance().store.getDefaultBoolean(TURBINE_REMOTE_DTD_PROPERTY);
	}

	public static boolean isCustomLocationDefault() {
		return getInstance().store.getDefaultBoolean(TORQUE_LOCAL_DTD_PROPERTY);
	}

	public static boolean isSystemLocationDefault() {
		return getInstance().store.getDefaultBoolean(PLUGIN_LOCAL_DTD_PROPERTY);
	}

	// ---------------------------------------------------------------- templates

	/**
	 * Whether the templates are read from the plug-in's templates directory rather than from the
	 * templates project of the workspace.
	 */
	public boolean useTemplatesDirectory() {
		return store.getBoolean(PLUGIN_TEMPLATES_PROPERTY);
	}

	/**
	 * Name of the workspace project holding the user's copy of the templates.
	 */
	public String getProjectName() {
		return store.getString(WORKSPACE_TEMPLATES_PROJECT_PROPERTY);
	}

	public void setUseDefaultTemplates(boolean value) {
		store.setValue(PLUGIN_TEMPLATES_PROPERTY, value);
	}

	public void setTemplatePath(String value) {
		store.setValue(WORKSPACE_TEMPLATES_PROJECT_PROPERTY, value);
	}

	public static boolean isDefaultTemplateUsed() {
		return getInstance().store.getDefaultBoolean(PLUGIN_TEMPLATES_PROPERTY);
	}

	/**
	 * The registered default, which is message 570, not the current project name.
	 */
	public static String getDefaultTemplatePath() {
		return getInstance().store.getDefaultString(WORKSPACE_TEMPLATES_PROJECT_PROPERTY);
	}

	/**
	 * Whether the hbm2java configuration is taken from the plug-in rather than from the templates
	 * project.
	 */
	public boolean isPluginHibernateConfig() {
		return store.getBoolean(HBM_TO_JAVA_CONFIG_FILES_PROPERTY);
	}

	// ---------------------------------------------------------------- SQL execution

	/**
	 * What a script run does when a statement fails: one of DatabaseSQL.getDefaultNames()
	 * (continue, stop, abort).
	 */
	public String getSqlType() {
		// Defaults to DatabaseSQL.SCRIPT_KEY.
		return store.getString(SQL_EXEC_BEHAVIOUR_PROPERTY);
	}

	/**
	 * Whether the statements of a script run are committed one by one.
	 */
	public boolean isFirstCheckbox() {
		return store.getBoolean(SQL_AUTOCOMMIT_PROPERTY);
	}

	/**
	 * Whether a script run prints the results of its statements to the console.
	 */
	public boolean isSecondCheckbox() {
		return store.getBoolean(SQL_EXEC_PRINT_RESULT_PROPERTY);
	}

	/**
	 * The three values of the SQL page: the on-error rule, autocommit and print result.
	 */
	public void setFirstValue(String value) {
		store.setValue(SQL_EXEC_BEHAVIOUR_PROPERTY, value);
	}

	public void setSecondValue(boolean value) {
		store.setValue(SQL_AUTOCOMMIT_PROPERTY, value);
	}

	public void setThirdValue(boolean value) {
		store.setValue(SQL_EXEC_PRINT_RESULT_PROPERTY, value);
	}

	public static String getDefaultSqlType() {
		return getInstance().store.getDefaultString(SQL_EXEC_BEHAVIOUR_PROPERTY);
	}

	public static boolean isFirstCheckboxDefault() {
		return getInstance().store.getDefaultBoolean(SQL_AUTOCOMMIT_PROPERTY);
	}

	public static boolean isSecondCheckboxDefault() {
		return getInstance().store.getDefaultBoolean(SQL_EXEC_PRINT_RESULT_PROPERTY);
	}

	// ---------------------------------------------------------------- schema defaults

	public String getDefaultIdMethod() {
		return store.getString(TORQUE_DEFAULT_ID_METHOD_PROPERTY);
	}

	public String getDefaultJavaType() {
		return store.getString(TORQUE_DEFAULT_JAVA_TYPE_PROPERTY);
	}

	public String getDefaultJavaNamingMethod() {
		return store.getString(TORQUE_DEFAULT_JAVA_NAMING_METHOD_PROPERTY);
	}

	/**
	 * Torque's heavyIndexing of a new schema (DatabaseSchema.isHeavyIndexing).
	 */
	public boolean isHeavyIndexing() {
		// A separate key from getDefaultHeavyIndexing, which reads the foreign-key index filter.
		return store.getBoolean(TORQUE_HEAVY_INDEXING_PROPERTY);
	}

	/**
	 * The reverse-engineering filters a new schema starts with, which a schema keeps as its
	 * isDefaultSkipSQL (views), isDefaultAlias (column default values), isDefaultAbstract
	 * (indexes), isDefaultHeavyIndexing (foreign keys),
	 * isDefaultMappingNaming (indexes against the primary key) and isDefaultTorqueFlag (indexes
	 * against foreign keys).
	 */
	public boolean getDefaultSkipSQL() {
		return store.getBoolean(INDEX_VIEW_PROPERTY);
	}

	public boolean getDefaultHeavyIndexing() {
		return store.getBoolean(INDEX_FILTER_FOREIGN_KEY_PROPERTY);
	}

	public boolean getDefaultAlias() {
		return store.getBoolean(FILTER_DEFAULT_VALUE_PROPERTY);
	}

	public boolean getDefaultAbstract() {
		return store.getBoolean(INDEX_FILTER_PROPERTY);
	}

	public boolean getDefaultTorqueFlag() {
		return store.getBoolean(INDEX_FILTER_FOREIGN_PROPERTY);
	}

	public boolean getDefaultMappingNaming() {
		return store.getBoolean(INDEX_FILTER_PRIMARY_PROPERTY);
	}

	public String getDefaultForeignKeyOnUpdate() {
		return store.getString(FOREIGN_ON_UPDATE_PROPERTY);
	}

	public String getDefaultForeignKeyOnDelete() {
		return store.getString(FOREIGN_ON_DELETE_PROPERTY);
	}

	public String getDefaultOnUpdate() {
		return getDefaultForeignKeyOnUpdate();
	}

	public String getDefaultOnDelete() {
		return getDefaultForeignKeyOnDelete();
	}

	/**
	 * The settings a new schema starts with, as the schema page of a wizard shows them. Whether a
	 * schema is validated against its DTD when read is the "from source" setting.
	 */
	public boolean isSchemaFromSource() {
		// DTD_SCHEMA_VALIDATE_PROPERTY has no registered default, so this reads false until set.
		return store.getBoolean(DTD_SCHEMA_VALIDATE_PROPERTY);
	}

	public boolean isSchemaSkipSQL() {
		return getDefaultSkipSQL();
	}

	public boolean isSchemaAlias() {
		return getDefaultAlias();
	}

	public boolean isSchemaAbstract() {
		return getDefaultAbstract();
	}

	public boolean isSchemaHeavyIndexing() {
		return getDefaultHeavyIndexing();
	}

	public boolean isSchemaMappingNaming() {
		return getDefaultMappingNaming();
	}

	public boolean isSchemaTorqueFlag() {
		return getDefaultTorqueFlag();
	}

	public String getSchemaForeignKeyOnUpdate() {
		return getDefaultForeignKeyOnUpdate();
	}

	public String getSchemaForeignKeyOnDelete() {
		return getDefaultForeignKeyOnDelete();
	}

	public void setSchemaFromSource(boolean value) {
		store.setValue(DTD_SCHEMA_VALIDATE_PROPERTY, value);
	}

	/**
	 * The schema setters write the same keys the getDefault getters read, so isSchemaSkipSQL and
	 * getDefaultSkipSQL always agree.
	 */
	public void setSchemaSkipSQL(boolean value) {
		store.setValue(INDEX_VIEW_PROPERTY, value);
	}

	public void setSchemaAlias(boolean value) {
		store.setValue(FILTER_DEFAULT_VALUE_PROPERTY, value);
	}

	public void setSchemaAbstract(boolean value) {
		store.setValue(INDEX_FILTER_PROPERTY, value);
	}

	public void setSchemaHeavyIndexing(boolean value) {
		store.setValue(INDEX_FILTER_FOREIGN_KEY_PROPERTY, value);
	}

	public void setSchemaMappingNaming(boolean value) {
		store.setValue(INDEX_FILTER_PRIMARY_PROPERTY, value);
	}

	public void setSchemaTorqueFlag(boolean value) {
		store.setValue(INDEX_FILTER_FOREIGN_PROPERTY, value);
	}

	public void setSchemaForeignKeyOnUpdate(String value) {
		store.setValue(FOREIGN_ON_UPDATE_PROPERTY, value);
	}

	public void setSchemaForeignKeyOnDelete(String value) {
		store.setValue(FOREIGN_ON_DELETE_PROPERTY, value);
	}

	public void setDefaultIdMethod(String value) {
		store.setValue(TORQUE_DEFAULT_ID_METHOD_PROPERTY, value);
	}

	/**
	 * The id broker settings are numbers; the text of the field is stored as it is.
	 */
	public void setDefaultIdBrokerInitialId(String value) {
		// The text is stored unparsed; the int getters below parse it when read.
		store.setValue(TORQUE_ID_BROKER_INITIAL_ID_PROPERTY, value);
	}

	public void setDefaultIdBrokerInitialIdValue(String value) {
		store.setValue(TORQUE_ID_BROKER_INITIAL_ID_VALUE_PROPERTY, value);
	}

	public void setDefaultIdBrokerInitialIdStep(String value) {
		store.setValue(TORQUE_ID_BROKER_INITIAL_ID_STEP_PROPERTY, value);
	}

	public void setDefaultJavaType(String value) {
		store.setValue(TORQUE_DEFAULT_JAVA_TYPE_PROPERTY, value);
	}

	public void setDefaultBaseClass(String value) {
		store.setValue(TORQUE_DEFAULT_BASE_CLASS_PROPERTY, value);
	}

	public void setDefaultBasePeer(String value) {
		store.setValue(TORQUE_DEFAULT_BASE_PEER_PROPERTY, value);
	}

	public void setHeavyIndexing(boolean value) {
		store.setValue(TORQUE_HEAVY_INDEXING_PROPERTY, value);
	}

	public static boolean isFromSourceDefault() {
		return getInstance().store.getDefaultBoolean(DTD_SCHEMA_VALIDATE_PROPERTY);
	}

	public static boolean isSkipSQLDefault() {
		return getInstance().store.getDefaultBoolean(INDEX_VIEW_PROPERTY);
	}

	public static boolean isAliasDefault() {
		return getInstance().store.getDefaultBoolean(FILTER_DEFAULT_VALUE_PROPERTY);
	}

	public static boolean isAbstractDefault() {
		return getInstance().store.getDefaultBoolean(INDEX_FILTER_PROPERTY);
	}

	public static boolean isHeavyIndexingDefault() {
		return getInstance().store.getDefaultBoolean(INDEX_FILTER_FOREIGN_KEY_PROPERTY);
	}

	public static boolean isMappingNamingDefault() {
		return getInstance().store.getDefaultBoolean(INDEX_FILTER_PRIMARY_PROPERTY);
	}

	public static boolean isTorqueFlagDefault() {
		return getInstance().store.getDefaultBoolean(INDEX_FILTER_FOREIGN_PROPERTY);
	}

	public static String getForeignKeyOnUpdateDefault() {
		return getInstance().store.getDefaultString(FOREIGN_ON_UPDATE_PROPERTY);
	}

	public static String getForeignKeyOnDeleteDefault() {
		return getInstance().store.getDefaultString(FOREIGN_ON_DELETE_PROPERTY);
	}

	public static String getIdMethodDefault() {
		return getInstance().store.getDefaultString(TORQUE_DEFAULT_ID_METHOD_PROPERTY);
	}

	public static int getIdBrokerInitialIdDefault() {
		return getInstance().store.getDefaultInt(TORQUE_ID_BROKER_INITIAL_ID_PROPERTY);
	}

	public static int getIdBrokerInitialIdValueDefault() {
		return getInstance().store.getDefaultInt(TORQUE_ID_BROKER_INITIAL_ID_VALUE_PROPERTY);
	}

	public static int getIdBrokerInitialIdStepDefault() {
		return getInstance().store.getDefaultInt(TORQUE_ID_BROKER_INITIAL_ID_STEP_PROPERTY);
	}

	public static String getJavaTypeDefault() {
		return getInstance().store.getDefaultString(TORQUE_DEFAULT_JAVA_TYPE_PROPERTY);
	}

	/**
	 * Returns the registered default, with no entry in initializeDefaults. getDefaultBaseClass
	 * instead reads the current value and returns null when it is blank.
	 */
	public static String getBaseClassDefault() {
		return getInstance().store.getDefaultString(TORQUE_DEFAULT_BASE_CLASS_PROPERTY);
	}

	public static String getBasePeerDefault() {
		return getInstance().store.getDefaultString(TORQUE_DEFAULT_BASE_PEER_PROPERTY);
	}

	public static boolean isTorqueHeavyIndexingDefault() {
		return getInstance().store.getDefaultBoolean(TORQUE_HEAVY_INDEXING_PROPERTY);
	}

	/**
	 * The default package, or null when none is set.
	 */
	public static String getDefaultPackage() {
		// A blank value gives null, never an empty string.
		return getInstance().getValue(TORQUE_DEFAULT_PACKAGE_PROPERTY);
	}

	/**
	 * The default base class, or null when none is set.
	 */
	public static String getDefaultBaseClass() {
		return getInstance().getValue(TORQUE_DEFAULT_BASE_CLASS_PROPERTY);
	}

	/**
	 * The default base peer, or null when none is set.
	 */
	public static String getDefaultBasePeer() {
		return getInstance().getValue(TORQUE_DEFAULT_BASE_PEER_PROPERTY);
	}

	/**
	 * These four are aliases of getDefaultBaseClass and getDefaultBasePeer and share their null
	 * rule.
	 */
	public static String getBaseClass() {
		return getDefaultBaseClass();
	}

	public static String getBasePeer() {
		return getDefaultBasePeer();
	}

	public static String getBaseClassPreference() {
		return getDefaultBaseClass();
	}

	public static String getBasePeerPreference() {
		return getDefaultBasePeer();
	}

	/**
	 * Despite the names, these three read the current values. The Default-suffixed getters above
	 * read the registered defaults 101, 1000 and 10.
	 */
	public static int getDefaultIdBrokerInitialId() {
		return getInstance().store.getInt(TORQUE_ID_BROKER_INITIAL_ID_PROPERTY);
	}

	public static int getDefaultIdBrokerInitialIdValue() {
		return getInstance().store.getInt(TORQUE_ID_BROKER_INITIAL_ID_VALUE_PROPERTY);
	}

	public static int getDefaultIdBrokerInitialIdStep() {
		return getInstance().store.getInt(TORQUE_ID_BROKER_INITIAL_ID_STEP_PROPERTY);
	}

	/**
	 * A blank value counts as not set.
	 */
	private String getValue(String key) {
		String value = store.getString(key);
		// Whitespace alone counts as blank, so "   " also gives null.
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		return value;
	}

	// ---------------------------------------------------------------- connection defaults

	/**
	 * What a new connection starts with: its database definition, JDBC driver class, JDBC level
	 * and the classpath of the driver.
	 */
	public String getDatabaseName() {
		return store.getString(DATABASE_NAME_PROPERTY);
	}

	public void setDatabaseName(String value) {
		store.setValue(DATABASE_NAME_PROPERTY, value);
	}

	public String getDriverClass() {
		return store.getString(JDBC_CLASS_PROPERTY);
	}

	public void setDriverClass(String value) {
		store.setValue(JDBC_CLASS_PROPERTY, value);
	}

	/**
	 * Reads the JDBC level key, whose default is DEFAULT_VERSION.
	 */
	public String getIsolationLevel() {
		return store.getString(JDBC_LEVEL_PROPERTY);
	}

	public void setIsolationLevel(String value) {
		store.setValue(JDBC_LEVEL_PROPERTY, value);
	}

	/**
	 * The driver classpath, entries as a connection holds them: a URL, or a PathEntry2 for a path
	 * that starts with a classpath variable. They are stored as paths, one after the other.
	 */
	public List getClasspath() {
		// A fresh list on each call, in stored order.
		List classpath = new ArrayList();
		// StringTokenizer skips empty tokens, so an empty value or doubled separators add no
		// entries. On a system whose separator is ':', "a.jar:VAR/b.jar" gives two paths.
		StringTokenizer tokens = new StringTokenizer(store.getString(JDBC_URLS_PROPERTY),
				File.pathSeparator);
		while (tokens.hasMoreTokens()) {
			IPath path = new Path(tokens.nextToken());
			// The first segment decides. With VAR a known classpath variable, "VAR/b.jar" becomes
			// a variable entry. "a.jar" becomes a URL: message 579 followed by the OS form of the
			// path.
			if (JavaCore.getClasspathVariable(path.segment(0)) != null) {
				classpath.add(new PathEntry2(IClasspathEntry.CPE_VARIABLE, path));
			} else {
				try {
					classpath.add(new URL(MessageBundle.getMessage(579) + path.toOSString()));
				} catch (MalformedURLException e) {
					// An entry that does not form a URL is logged and left out; the rest are still
					// returned.
					DatabasePlugin.log(MessageBundle.getMessage(582) + " " + path, e);
				}
			}
		}
		return classpath;
	}

	public void setClasspath(List classpath) {
		StringBuffer value = new StringBuffer();
		for (int i = 0; i < classpath.size(); i++) {
			String path = null;
			// A URL is stored as the OS form of its path part; a PathEntry2 as its portable path
			// string.
			if (classpath.get(i) instanceof URL) {
				path = new Path(((URL) classpath.get(i)).getPath()).toOSString();
			} else if (classpath.get(i) instanceof PathEntry2) {
				path = ((PathEntry2) classpath.get(i)).getPath().toString();
			}
			// Null elements and elements of any other type are dropped silently.
			if (path != null) {
				// The separator goes only between entries, so the value never starts or ends with
				// it.
				if (value.length() > 0) {
					value.append(File.pathSeparator);
				}
				value.append(path);
			}
		}
		// An empty list stores an empty string, which getClasspath reads back as an empty list.
		store.setValue(JDBC_URLS_PROPERTY, value.toString());
	}

	// ---------------------------------------------------------------- reverse engineering

	/**
	 * The SQL type names and the keys of their reverse-engineering encodings.
	 */
	private static final String[][] SQL_TYPE_ENCODING_PROPERTIES = {
			{ "ARRAY", REVERSE_ENCODING_ARRAY_PROPERTY },
			{ "BIGINT", REVERSE_ENCODING_BIGINT_PROPERTY },
			{ "BINARY", REVERSE_ENCODING_BINARY_PROPERTY },
			{ "BIT", REVERSE_ENCODING_BIT_PROPERTY },
			{ "BLOB", REVERSE_ENCODING_BLOB_PROPERTY },
			{ "BOOLEAN", REVERSE_ENCODING_BOOLEAN_PROPERTY },
			{ "CHAR", REVERSE_ENCODING_CHAR_PROPERTY },
			{ "CLOB", REVERSE_ENCODING_CLOB_PROPERTY },
			{ "DATALINK", REVERSE_ENCODING_DATALINK_PROPERTY },
			{ "DATE", REVERSE_ENCODING_DATE_PROPERTY },
			{ "DECIMAL", REVERSE_ENCODING_DECIMAL_PROPERTY },
			{ "DOUBLE", REVERSE_ENCODING_DOUBLE_PROPERTY },
			{ "FLOAT", REVERSE_ENCODING_FLOAT_PROPERTY },
			{ "INTEGER", REVERSE_ENCODING_INTEGER_PROPERTY },
			{ "JAVA_OBJECT", REVERSE_ENCODING_JAVA_OBJECT_PROPERTY },
			{ "LONGVARBINARY", REVERSE_ENCODING_LONGVARBINARY_PROPERTY },
			{ "LONGVARCHAR", REVERSE_ENCODING_LONGVARCHAR_PROPERTY },
			{ "NUMERIC", REVERSE_ENCODING_NUMERIC_PROPERTY },
			{ "OTHER", REVERSE_ENCODING_OTHER_PROPERTY },
			{ "REAL", REVERSE_ENCODING_REAL_PROPERTY },
			{ "REF", REVERSE_ENCODING_REF_PROPERTY },
			{ "SMALLINT", REVERSE_ENCODING_SMALLINT_PROPERTY },
			{ "STRUCT", REVERSE_ENCODING_STRUCT_PROPERTY },
			{ "TIME", REVERSE_ENCODING_TIME_PROPERTY },
			{ "TIMESTAMP", REVERSE_ENCODING_TIMESTAMP_PROPERTY },
			{ "TINYINT", REVERSE_ENCODING_TINYINT_PROPERTY },
			{ "VARBINARY", REVERSE_ENCODING_VARBINARY_PROPERTY },
			{ "VARCHAR", REVERSE_ENCODING_VARCHAR_PROPERTY } };

	/**
	 * The encoding that default values of the given SQL type get when a database is reverse
	 * engineered: one of MESSAGE_1611 (as is), MESSAGE_1612 (hex) or MESSAGE_1613 (Base64). A
	 * type without a setting of its own is taken as is.
	 */
	public static String getTypeEncoding(String typeName) {
		// The match ignores case, so "varchar" finds VARCHAR. The first match wins.
		for (int i = 0; i < SQL_TYPE_ENCODING_PROPERTIES.length; i++) {
			if (SQL_TYPE_ENCODING_PROPERTIES[i][0].equalsIgnoreCase(typeName)) {
				return getInstance().store.getString(SQL_TYPE_ENCODING_PROPERTIES[i][1]);
			}
		}
		// Unknown names and null both end here, since equalsIgnoreCase(null) is false.
		return MESSAGE_1611;
	}

	/**
	 * The keys of the type mappings the SQL page shows, in the order of their labels, messages
	 * 1584 to 1610.
	 */
	private static final String[] TYPE_MAPPING_PROPERTIES = {
			REVERSE_ENCODING_ARRAY_PROPERTY,
			REVERSE_ENCODING_BIGINT_PROPERTY,
			REVERSE_ENCODING_BINARY_PROPERTY,
			REVERSE_ENCODING_BIT_PROPERTY,
			REVERSE_ENCODING_BLOB_PROPERTY,
			REVERSE_ENCODING_BOOLEAN_PROPERTY,
			REVERSE_ENCODING_CHAR_PROPERTY,
			REVERSE_ENCODING_CLOB_PROPERTY,
			REVERSE_ENCODING_DATE_PROPERTY,
			REVERSE_ENCODING_DECIMAL_PROPERTY,
			REVERSE_ENCODING_DOUBLE_PROPERTY,
			REVERSE_ENCODING_FLOAT_PROPERTY,
			REVERSE_ENCODING_INTEGER_PROPERTY,
			REVERSE_ENCODING_JAVA_OBJECT_PROPERTY,
			REVERSE_ENCODING_LONGVARBINARY_PROPERTY,
			REVERSE_ENCODING_LONGVARCHAR_PROPERTY,
			REVERSE_ENCODING_NUMERIC_PROPERTY,
			REVERSE_ENCODING_OTHER_PROPERTY,
			REVERSE_ENCODING_REAL_PROPERTY,
			REVERSE_ENCODING_REF_PROPERTY,
			REVERSE_ENCODING_SMALLINT_PROPERTY,
			REVERSE_ENCODING_STRUCT_PROPERTY,
			REVERSE_ENCODING_TIME_PROPERTY,
			REVERSE_ENCODING_TIMESTAMP_PROPERTY,
			REVERSE_ENCODING_TINYINT_PROPERTY,
			REVERSE_ENCODING_VARBINARY_PROPERTY,
			REVERSE_ENCODING_VARCHAR_PROPERTY };

	/**
	 * The type mappings as the SQL page shows them: {label, encoding} pairs.
	 */
	public ArrayList getTypeMappings() {
		ArrayList mappings = new ArrayList();
		// Entry i pairs label 1584 + i with key i, so index 8, DATE, takes message 1592. Keys and
		// labels must stay in the same order. DATALINK has no key in this table, so the page
		// neither shows nor sets it.
		for (int i = 0; i < TYPE_MAPPING_PROPERTIES.length; i++) {
			mappings.add(new String[] { MessageBundle.getMessage(1584 + i),
					store.getString(TYPE_MAPPING_PROPERTIES[i]) });
		}
		return mappings;
	}

	public ArrayList getDefaultTypeMappings() {
		ArrayList mappings = new ArrayList();
		for (int i = 0; i < TYPE_MAPPING_PROPERTIES.length; i++) {
			// Only the registered defaults, so every encoding here is MESSAGE_1611.
			mappings.add(new String[] { MessageBundle.getMessage(1584 + i),
					store.getDefaultString(TYPE_MAPPING_PROPERTIES[i]) });
		}
		return mappings;
	}

	public void setSetting1(String value) {
		// setSettingN writes index N - 1. setSetting1 is ARRAY, setSetting9 is DATE and
		// setSetting27 is VARCHAR. Renumbering the table shifts which type each setter writes.
		store.setValue(TYPE_MAPPING_PROPERTIES[0], value);
	}

	public void setSetting2(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[1], value);
	}

	public void setSetting3(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[2], value);
	}

	public void setSetting4(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[3], value);
	}

	public void setSetting5(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[4], value);
	}

	public void setSetting6(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[5], value);
	}

	public void setSetting7(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[6], value);
	}

	public void setSetting8(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[7], value);
	}

	public void setSetting9(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[8], value);
	}

	public void setSetting10(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[9], value);
	}

	public void setSetting11(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[10], value);
	}

	public void setSetting12(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[11], value);
	}

	public void setSetting13(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[12], value);
	}

	public void setSetting14(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[13], value);
	}

	public void setSetting15(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[14], value);
	}

	public void setSetting16(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[15], value);
	}

	public void setSetting17(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[16], value);
	}

	public void setSetting18(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[17], value);
	}

	public void setSetting19(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[18], value);
	}

	public void setSetting20(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[19], value);
	}

	public void setSetting21(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[20], value);
	}

	public void setSetting22(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[21], value);
	}

	public void setSetting23(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[22], value);
	}

	public void setSetting24(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[23], value);
	}

	public void setSetting25(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[24], value);
	}

	public void setSetting26(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[25], value);
	}

	public void setSetting27(String value) {
		store.setValue(TYPE_MAPPING_PROPERTIES[26], value);
	}

	// ---------------------------------------------------------------- database definitions

	/**
	 * The JDBC levels a database definition may name.
	 */
	public static List getJdbcLevels() {
		// Arrays.asList gives a fixed-size list, so add or remove throws
		// UnsupportedOperationException. Every caller gets this same instance, and set on it
		// changes the list for all of them.
		return JDBC_LEVELS;
	}

	/**
	 * The levels a connection may name; they are the JDBC levels.
	 */
	public static List getIsolationLevels() {
		// The same list instance as getJdbcLevels.
		return getJdbcLevels();
	}

	/**
	 * Builds a new list with a definition for each database described in DatabaseConstants.
	 */
	public static ArrayList getDatabaseDefinitions() {
		// A new list and new definitions on each call, so callers may change them freely. The
		// order below is the order callers see.
		ArrayList list = new ArrayList();
		// The first entry uses DATABASE_NONE_ID, the registered default of DATABASE_NAME_PROPERTY.
		addDefinition(list, DATABASE_NONE_ID, NONE_LABEL, NONE_VALUE,
				EMPTY_STRING, DEFAULT_VERSION, NONE_NAME, NONE_CLASS_NAME, NONE_DIALECT);
		addDefinition(list, MS_ACCESS_KEY, MS_ACCESS_LABEL, MS_ACCESS_DRIVER,
				MS_ACCESS_URL_TEMPLATE, MS_ACCESS_VERSION, MS_ACCESS_ID, MS_ACCESS_CLASS_NAME, GENERIC_DIALECT_CLASS);
		addDefinition(list, AXION_KEY, AXION_LABEL, AXION_DRIVER,
				AXION_URL_TEMPLATE, AXION_VERSION, AXION_ID, AXION_CLASS_NAME, AXION_DIALECT);
		addDefinition(list, DERBY_KEY, DERBY_LABEL, DERBY_DRIVER,
				DERBY_URL_TEMPLATE, DERBY_VERSION, DERBY_ID, EMPTY_DERBY_VALUE, DERBY_DIALECT);
		addDefinition(list, CLOUDSCAPE_KEY, CLOUDSCAPE_LABEL, CLOUDSCAPE_DRIVER,
				CLOUDSCAPE_URL_TEMPLATE, CLOUDSCAPE_VERSION, CLOUDSCAPE_ID, EMPTY_CLOUDSCAPE_VALUE, CLOUDSCAPE_DIALECT);
		addDefinition(list, DB2_EMBEDDED_KEY, DB2_EMBEDDED_LABEL, DB2_EMBEDDED_DRIVER,
				DB2_EMBEDDED_URL_TEMPLATE, DB2_EMBEDDED_VERSION, DB2_EMBEDDED_ID, EMPTY_DB2_EMBEDDED_VALUE, DB2_EMBEDDED_DIALECT);
		addDefinition(list, DB2_NETWORK_KEY, DB2_NETWORK_LABEL, DB2_NETWORK_DRIVER,
				DB2_NETWORK_URL_TEMPLATE, DB2_NETWORK_VERSION, DB2_NETWORK_ID, EMPTY_DB2_NETWORK_VALUE, DB2_NETWORK_DIALECT);
		addDefinition(list, DB2_KEY, DB2_LABEL, DB2_DRIVER,
				DB2_URL_TEMPLATE, DB2_VERSION, DB2_ID, DB2_CLASS_NAME, DB2_DIALECT);
		addDefinition(list, DB2_APP_KEY, DB2_APP_LABEL, DB2_APP_DRIVER,
				DB2_APP_URL_TEMPLATE, DB2_APP_VERSION, DB2_APP_ID, DB2_APP_CLASS_NAME, DB2_APP_DIALECT);
		addDefinition(list, DB2_NET_KEY, DB2_NET_LABEL, DB2_NET_DRIVER,
				DB2_NET_URL_TEMPLATE, DB2_NET_VERSION, DB2_NET_ID, DB2_NET_CLASS_NAME, DB2_NET_DIALECT);
		addDefinition(list, AS400_KEY, AS400_LABEL, AS400_DRIVER,
				AS400_URL_TEMPLATE, AS400_VERSION, AS400_ID, AS400_CLASS_NAME, AS400_DIALECT);
		addDefinition(list, FIREBIRD_KEY, FIREBIRD_LABEL, FIREBIRD_DRIVER,
				FIREBIRD_URL_TEMPLATE, FIREBIRD_VERSION, FIREBIRD_ID, FIREBIRD_CLASS_NAME, FIREBIRD_DIALECT);
		addDefinition(list, FRONTBASE_KEY, FRONTBASE_LABEL, FRONTBASE_DRIVER,
				FRONTBASE_URL_TEMPLATE, FRONTBASE_VERSION, FRONTBASE_ID, EMPTY_FRONTBASE_VALUE, FRONTBASE_DIALECT);
		addDefinition(list, GENERIC_KEY, GENERIC_LABEL, GENERIC_ODBC_DRIVER,
				GENERIC_URL_TEMPLATE, GENERIC_VERSION, GENERIC_ID, EMPTY_GENERIC_VALUE, GENERIC_DIALECT);
		addDefinition(list, HYPERSONIC_KEY, HYPERSONIC_LABEL, HSQL_HYPERSONIC_DRIVER,
				HYPERSONIC_URL_TEMPLATE, HYPERSONIC_VERSION, HYPERSONIC_ID, HYPERSONIC_CLASS_NAME, HYPERSONIC_DIALECT);
		addDefinition(list, HSQL_STANDALONE_KEY, HSQL_STANDALONE_LABEL, HSQL_STANDALONE_DRIVER,
				HSQL_STANDALONE_URL_TEMPLATE, HSQL_STANDALONE_VERSION, HSQL_STANDALONE_ID, HSQL_STANDALONE_CLASS_NAME, HSQL_STANDALONE_DIALECT);
		addDefinition(list, HSQL_MEMORY_KEY, HSQL_MEMORY_LABEL, HSQL_MEMORY_DRIVER,
				HSQL_MEMORY_URL_TEMPLATE, HSQL_MEMORY_VERSION, HSQL_MEMORY_ID, HSQL_MEMORY_CLASS_NAME, HSQL_MEMORY_DIALECT);
		addDefinition(list, HSQL_WEB_KEY, HSQL_WEB_LABEL, HSQL_WEB_DRIVER,
				HSQL_WEB_URL_TEMPLATE, HSQL_WEB_VERSION, HSQL_WEB_ID, HSQL_WEB_CLASS_NAME, HSQL_WEB_DIALECT);
		addDefinition(list, HSQLDB_KEY, HSQLDB_LABEL, HSQLDB_DRIVER,
				HSQLDB_URL_TEMPLATE, HSQLDB_VERSION, HSQLDB_ID, HSQLDB_CLASS_NAME, HSQLDB_DIALECT);
		addDefinition(list, HSQLDB_STANDALONE_KEY, HSQLDB_STANDALONE_LABEL, HSQLDB_STANDALONE_DRIVER,
				HSQLDB_STANDALONE_URL_TEMPLATE, HSQLDB_STANDALONE_VERSION, HSQLDB_STANDALONE_ID, HSQLDB_STANDALONE_CLASS_NAME, HSQLDB_STANDALONE_DIALECT);
		addDefinition(list, HSQLDB_MEMORY_KEY, HSQLDB_MEMORY_LABEL, HSQLDB_MEMORY_DRIVER,
				HSQLDB_MEMORY_URL_TEMPLATE, HSQLDB_MEMORY_VERSION, HSQLDB_MEMORY_ID, HSQLDB_MEMORY_CLASS_NAME, HSQLDB_MEMORY_DIALECT);
		addDefinition(list, HSQLDB_WEB_KEY, HSQLDB_WEB_LABEL, HSQLDB_WEB_DRIVER,
				HSQLDB_WEB_URL_TEMPLATE, HSQLDB_WEB_VERSION, HSQLDB_WEB_ID, HSQLDB_WEB_CLASS_NAME, HSQLDB_WEB_DIALECT);
		addDefinition(list, INFORMIX_KEY, INFORMIX_LABEL, INFORMIX_DRIVER,
				INFORMIX_URL_TEMPLATE, INFORMIX_VERSION, INFORMIX_ID, INFORMIX_CLASS_NAME, INFORMIX_DIALECT);
		addDefinition(list, INFORMIX9_KEY, INFORMIX9_LABEL, INFORMIX9_DRIVER,
				INFORMIX9_URL_TEMPLATE, INFORMIX9_VERSION, INFORMIX9_ID, INFORMIX9_CLASS_NAME, INFORMIX9_DIALECT);
		addDefinition(list, INGRES_KEY, INGRES_LABEL, INGRES_DRIVER,
				INGRES_URL_TEMPLATE, INGRES_VERSION, INGRES_ID, EMPTY_INGRES_VALUE, INGRES_DIALECT);
		addDefinition(list, INSTANTDB_KEY, INSTANTDB_LABEL, INSTANTDB_DRIVER,
				INSTANTDB_URL_TEMPLATE, INSTANTDB_VERSION, INSTANTDB_ID, EMPTY_INSTANTDB_VALUE, INSTANTDB_DIALECT);
		addDefinition(list, INTERBASE_KEY, INTERBASE_LABEL, INTERBASE_DRIVER,
				INTERBASE_URL_TEMPLATE, INTERBASE_VERSION, INTERBASE_ID, EMPTY_INTERBASE_VALUE, INTERBASE_DIALECT);
		addDefinition(list, MCKOI_KEY, MCKOI_LABEL, MCKOI_DRIVER,
				MCKOI_URL_TEMPLATE, MCKOI_VERSION, MCKOI_ID, EMPTY_MCKOI_VALUE, MCKOI_DIALECT);
		addDefinition(list, MSSQL_KEY, MSSQL_LABEL, MSSQL_DRIVER,
				MSSQL_URL_TEMPLATE, MSSQL_VERSION, MSSQL_ID, MSSQL_CLASS_NAME, MSSQL_DIALECT);
		addDefinition(list, MSSQL_JTDS_KEY, MSSQL_JTDS_LABEL, MSSQL_JTDS_DRIVER,
				MSSQL_JTDS_URL_TEMPLATE, MSSQL_JTDS_VERSION, MSSQL_JTDS_ID, MSSQL_JTDS_CLASS_NAME, MSSQL_JTDS_DIALECT);
		addDefinition(list, MYSQL_KEY, MYSQL_LABEL, MYSQL_DRIVER,
				MYSQL_URL_TEMPLATE, MYSQL_VERSION, MYSQL_ID, MYSQL_CLASS_NAME, MYSQL_DIALECT);
		addDefinition(list, MYSQL_GJT_KEY, MYSQL_GJT_LABEL, MYSQL_GJT_DRIVER,
				MYSQL_GJT_URL_TEMPLATE, MYSQL_GJT_VERSION, MYSQL_GJT_ID, MYSQL_GJT_CLASS_NAME, MYSQL_GJT_DIALECT);
		addDefinition(list, ODBC_KEY, ODBC_LABEL, ODBC_DRIVER,
				ODBC_URL_TEMPLATE, ODBC_VERSION, ODBC_ID, EMPTY_ODBC_VALUE, ODBC_DIALECT);
		addDefinition(list, ORACLE_THIN_KEY, ORACLE_THIN_LABEL, ORACLE_THIN_DRIVER,
				ORACLE_THIN_URL_TEMPLATE, ORACLE_THIN_VERSION, ORACLE_THIN_ID, ORACLE_THIN_CLASS_NAME, ORACLE_THIN_DIALECT);
		addDefinition(list, ORACLE9_KEY, ORACLE9_LABEL, ORACLE9_DRIVER,
				ORACLE9_URL_TEMPLATE, ORACLE9_VERSION, ORACLE9_ID, ORACLE9_CLASS_NAME, ORACLE9_DIALECT);
		addDefinition(list, ORACLE_OCI_KEY, ORACLE_OCI_LABEL, ORACLE_OCI_DRIVER,
				ORACLE_OCI_URL_TEMPLATE, ORACLE_OCI_VERSION, ORACLE_OCI_ID, ORACLE_OCI_CLASS_NAME, ORACLE_OCI_DIALECT);
		addDefinition(list, POINTBASE_KEY, POINTBASE_LABEL, POINTBASE_DRIVER,
				POINTBASE_URL_TEMPLATE, POINTBASE_VERSION, POINTBASE_ID, EMPTY_POINTBASE_VALUE, POINTBASE_DIALECT);
		addDefinition(list, POSTGRESQL_KEY, POSTGRESQL_LABEL, POSTGRESQL_DRIVER,
				POSTGRESQL_URL_TEMPLATE, POSTGRESQL_VERSION, POSTGRESQL_ID, POSTGRESQL_CLASS_NAME, POSTGRESQL_DIALECT);
		addDefinition(list, PROGRESS_KEY, PROGRESS_LABEL, PROGRESS_DRIVER,
				PROGRESS_URL_TEMPLATE, PROGRESS_VERSION, PROGRESS_ID, EMPTY_PROGRESS_VALUE, PROGRESS_DIALECT);
		addDefinition(list, SAPDB_KEY, SAPDB_LABEL, SAPDB_DRIVER,
				SAPDB_URL_TEMPLATE, SAPDB_VERSION, SAPDB_ID, SAPDB_CLASS_NAME, SAPDB_DIALECT);
		addDefinition(list, SYBASE_KEY, SYBASE_LABEL, SYBASE_DRIVER,
				SYBASE_URL_TEMPLATE, SYBASE_VERSION, SYBASE_ID, SYBASE_CLASS_NAME, SYBASE_DIALECT);
		addDefinition(list, SYBASE_11_9_2_KEY, SYBASE_11_9_2_LABEL, SYBASE_11_9_2_DRIVER,
				SYBASE_11_9_2_URL_TEMPLATE, SYBASE_11_9_2_VERSION, SYBASE_11_9_2_ID, SYBASE_11_9_2_CLASS_NAME, SYBASE_11_9_2_DIALECT);
		addDefinition(list, SYBASE_ANYWHERE_KEY, SYBASE_ANYWHERE_LABEL, SYBASE_ANYWHERE_DRIVER,
				SYBASE_ANYWHERE_URL_TEMPLATE, SYBASE_ANYWHERE_VERSION, SYBASE_ANYWHERE_ID, SYBASE_ANYWHERE_CLASS_NAME, SYBASE_ANYWHERE_DIALECT);
		addDefinition(list, SYBASE_JTDS_KEY, SYBASE_JTDS_LABEL, SYBASE_JTDS_DRIVER,
				SYBASE_JTDS_URL_TEMPLATE, SYBASE_JTDS_VERSION, SYBASE_JTDS_ID, SYBASE_JTDS_CLASS_NAME, SYBASE_JTDS_DIALECT);
		addDefinition(list, WEBLOGIC_KEY, WEBLOGIC_LABEL, WEBLOGIC_DRIVER,
				WEBLOGIC_URL_TEMPLATE, WEBLOGIC_VERSION, WEBLOGIC_ID, EMPTY_WEBLOGIC_VALUE, WEBLOGIC_DIALECT);
		return list;
	}

	private static void addDefinition(List list, String name, String displayName,
			String driverClass, String url, String version, String category, String catalog,
			String dialectClass) {
		// Arguments are positional: the *_ID constant becomes the category, and the *_CLASS_NAME
		// or EMPTY_* constant becomes the catalog. A swapped argument still compiles, since all
		// eight are strings.
		DatabaseDefinition definition = new DatabaseDefinition();
		definition.setName(name);
		definition.setDisplayName(displayName);
		definition.setDriverClass(driverClass);
		definition.setUrl(url);
		definition.setVersion(version);
		definition.setCategory(category);
		definition.setCatalog(catalog);
		definition.setDialectClass(dialectClass);
		list.add(definition);
	}
}
