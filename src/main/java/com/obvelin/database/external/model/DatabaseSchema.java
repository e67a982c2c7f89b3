/*
 * Models one database schema and its child tables, views and domains, which it can read from its
 * schema file, pull from a live database through its connection, merge with newer results, and
 * write back as XML. Generation defaults and reverse-engineering flags fall back to
 * DatabasePreferences when unset, some computed on each read and some cached on first read. The
 * children list, the loaded flag and the dtd field are shared by every load, merge and write path.
 * The DTD lives both in the dtd field and as the last entry of children, so each replacing or
 * merging path detaches it first and attaches it again afterwards, and the children stay free of
 * it while they are matched by name.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.uml.database.ConnectionManager;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.DatabasePropertySource;
import com.obvelin.uml.database.DatabaseSchemaFileLoader;
import com.obvelin.uml.database.DatabaseSchemaLoader;
import com.obvelin.uml.database.DatabaseUtils;
import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.IndentedWriter;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.NameFormatter;
import com.obvelin.uml.database.PathEncoder;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * The IndentedWriter side is write(int, PrintWriter), which emits the DOCTYPE line and the
 * database element; toXmlBytes hands the whole schema to a NameFormatter to produce bytes.
 */
public class DatabaseSchema extends Database implements IndentedWriter {

	public static final long serialVersionUID = 1;

	/**
	 * Needed by getChildList, getPropertyValue, check and generate, and by getFullPath2 under an
	 * EclipseDatabase parent; these dereference it without a null check, so it must be set before
	 * any of them runs.
	 */
	private DatabaseConnection connection;

	/**
	 * While attached, the same object is also an element of children; attachDtd and detachDtd are
	 * the only methods here that keep the field and the list in step.
	 */
	private DatabaseDTD dtd;

	private String description;

	/**
	 * Blank or whitespace-only values of these default strings are treated as unset, and their
	 * getters then return a preference value instead.
	 */
	private String defaultIdMethod;

	private String defaultPackage;

	private String defaultBaseClass;

	private String defaultBasePeer;

	private String defaultJavaType;

	private String defaultJavaNamingMethod;

	/**
	 * Unlike baseClass and basePeer, a blank package has no preference fallback: getPackage
	 * returns null and write then omits the package attribute.
	 */
	private String packageName;

	private String baseClass;

	private String basePeer;

	private boolean heavyIndexing;

	/**
	 * Set through setValidate; every non-forced file load copies it into all four checking
	 * switches of DatabaseSchemaFileLoader.
	 */
	private boolean fromSource;

	// Torque id broker settings, stored in the connection file
	private String idBrokerInitialID;

	/**
	 * Stored as strings exactly as given; the getters below substitute the preference default for
	 * null but not for an empty string.
	 */
	private String idBrokerInitialIDValue;

	private String idBrokerInitialIDStep;

	/**
	 * Plain metadata holders with no fallback; isSameAs, mergeChildren and write do not read them.
	 */
	private String tableType;

	private String remarks;

	private String catalogName;

	private String schemaOwner;

	private String qualifiedName;

	private String quoteString;

	private String identifierCase;

	private String sourceText;

	private String viewText;

	/**
	 * Blank values are replaced by the preference value on the first read and stored, so after one
	 * read the field is no longer blank.
	 */
	private String defaultForeignKeyOnUpdate;

	private String defaultForeignKeyOnDelete;

	/**
	 * Set by setChildren and by each successful load; getChildren uses it to decide whether to
	 * read the file, and check uses it to decide whether a database merge may run.
	 */
	private boolean loaded;

	/**
	 * Reported by both isInitialized and isResolved; nothing else in this class reads it.
	 */
	private boolean generated;

	/**
	 * These six flags use null for "not set yet"; the first read caches the preference value in
	 * the field, so later changes to the preference do not reach an instance that has already been
	 * read.
	 */
	private Boolean defaultAbstract;

	private Boolean defaultSkipSQL;

	private Boolean defaultAlias;

	private Boolean defaultHeavyIndexing;

	private Boolean defaultMappingNaming;

	private Boolean defaultTorqueFlag;

	/**
	 * Transient, so after deserialization it is null and getPropertySource builds a new one.
	 */
	private transient DatabasePropertySource propertySource;

	/**
	 * Rebuilt from scratch on every getChildList call; it holds no state between calls.
	 */
	private transient Vector propertyDescriptors;

	/**
	 * Holds the database loader created by the most recent check or generate; null until one of
	 * them runs.
	 */
	private transient DatabaseSchemaLoader loader;

	public static final String DEFAULT_NAME = MessageBundle.getMessage(630);

	/**
	 * Same value as DEFAULT_NAME; getDefaultName may add a separator token to it, while this
	 * constant never carries one.
	 */
	public static final String EXTENSION = DEFAULT_NAME;

	public static final String DEFAULT_SYSTEM_ID = MessageBundle.getMessage(1918);

	public static final String FIRST_ID_METHOD = MessageBundle.getMessage(631);

	public static final String SECOND_ID_METHOD = MessageBundle.getMessage(632);

	public static final String DEFAULT_ID_METHOD = MessageBundle.getMessage(633);

	public static final String BASIC_ID_METHOD = DEFAULT_ID_METHOD;

	/** The id method of a table with a one-column primary key, as DatabaseSchemaLoader gives it. */
	public static final String SINGLE_KEY_ID_METHOD = DEFAULT_ID_METHOD;

	public static final String OTHER_JAVA_TYPE = MessageBundle.getMessage(1029);

	public static final String DEFAULT_JAVA_TYPE = MessageBundle.getMessage(1030);

	public static final String FIRST_NAMING_METHOD = MessageBundle.getMessage(1031);

	public static final String DEFAULT_NAMING_METHOD = MessageBundle.getMessage(1032);

	public static final String THIRD_NAMING_METHOD = MessageBundle.getMessage(2034);

	public static final String FOURTH_NAMING_METHOD = MessageBundle.getMessage(1033);

	/**
	 * The name is passed unchanged to Database.
	 */
	public DatabaseSchema(Object name) {
		super(name);
	}

	/**
	 * A new array is built on each call, so callers may modify it; the order is first, second,
	 * then default id method.
	 */
	public static String[] getBasicPropertyNames() {
		return new String[] { FIRST_ID_METHOD, SECOND_ID_METHOD, DEFAULT_ID_METHOD };
	}

	/**
	 * Same three values as getBasicPropertyNames, in the same order.
	 */
	public static String[] getIdMethods() { return getBasicPropertyNames(); }

	public static String[] getJavaTypes() {
		return new String[] { OTHER_JAVA_TYPE, DEFAULT_JAVA_TYPE };
	}

	/**
	 * Four naming methods in fixed order, with the default naming method second.
	 */
	public static String[] getNamingPropertyNames() {
		return new String[] { FIRST_NAMING_METHOD, DEFAULT_NAMING_METHOD, THIRD_NAMING_METHOD, FOURTH_NAMING_METHOD };
	}

	/**
	 * Compares effective values field by field and returns false at the first difference. The
	 * getters apply preference fallbacks, so a schema with a blank default package equals one
	 * whose default package explicitly holds the preference value. The basic set covers name,
	 * location, validation flag, the six filter flags and the three default class settings; the
	 * rest is compared only when basicOnly is false. Reading the Boolean flags caches preference
	 * values in both objects as a side effect.
	 */
	public boolean isSameAs(Database object, boolean basicOnly) {
		if (object == null) return false;
		if (this == object) return true;
		if (!(object instanceof DatabaseSchema)) return false;

		DatabaseSchema anotherObject = (DatabaseSchema)object;

		// Null-aware equality: two nulls match, one null against a value fails, and two values are
		// compared with equals; for example null and "shop" differ, while "shop" and "shop" go on
		// to the next field.
		if (anotherObject.getName() == null && getName() != null || anotherObject.getName() != null
				&& getName() == null) return false;
		else if (anotherObject.getName() != null && getName() != null)
			if (!getName().equals(anotherObject.getName())) return false;

		// Locations are compared through their OS-specific strings, so two IPath objects that
		// render to the same platform path count as equal.
		if (anotherObject.getLocation2() == null && getLocation2() != null || anotherObject.getLocation2() != null
				&& getLocation2() == null) return false;
		else if (anotherObject.getLocation2() != null && getLocation2() != null)
			if (!getLocation2().toOSString().equals(anotherObject.getLocation2().toOSString())) return false;

		if (anotherObject.isFromSource() != isFromSource()) return false;

		// These six are the filter flags behind the getFilter* accessors, for example
		// isDefaultSkipSQL backs getFilterView.
		if (anotherObject.isDefaultSkipSQL() != isDefaultSkipSQL()) return false;
		if (anotherObject.isDefaultAlias() != isDefaultAlias()) return false;
		if (anotherObject.isDefaultAbstract() != isDefaultAbstract()) return false;
		if (anotherObject.isDefaultHeavyIndexing() != isDefaultHeavyIndexing()) return false;
		if (anotherObject.isDefaultMappingNaming() != isDefaultMappingNaming()) return false;
		if (anotherObject.isDefaultTorqueFlag() != isDefaultTorqueFlag()) return false;

		if (anotherObject.getDefaultPackage() == null && getDefaultPackage() != null || anotherObject.getDefaultPackage() != null
				&& getDefaultPackage() == null) return false;
		else if (anotherObject.getDefaultPackage() != null && getDefaultPackage() != null)
			if (!getDefaultPackage().equals(anotherObject.getDefaultPackage())) return false;

		if (anotherObject.getDefaultBaseClass() == null && getDefaultBaseClass() != null || anotherObject.getDefaultBaseClass() != null
				&& getDefaultBaseClass() == null) return false;
		else if (anotherObject.getDefaultBaseClass() != null && getDefaultBaseClass() != null)
			if (!getDefaultBaseClass().equals(anotherObject.getDefaultBaseClass())) return false;

		if (anotherObject.getDefaultBasePeer() == null && getDefaultBasePeer() != null || anotherObject.getDefaultBasePeer() != null
				&& getDefaultBasePeer() == null) return false;
		else if (anotherObject.getDefaultBasePeer() != null && getDefaultBasePeer() != null)
			if (!getDefaultBasePeer().equals(anotherObject.getDefaultBasePeer())) return false;

		// A basic comparison ends here, so description, java type, package, base class and peer,
		// naming method, foreign key defaults and heavy indexing are ignored.
		if (basicOnly) return true;

		if (anotherObject.getDescription() == null && getDescription() != null || anotherObject.getDescription() != null
				&& getDescription() == null) return false;
		else if (anotherObject.getDescription() != null && getDescription() != null)
			if (!getDescription().equals(anotherObject.getDescription())) return false;

		if (anotherObject.getDefaultJavaType() == null && getDefaultJavaType() != null || anotherObject.getDefaultJavaType() != null
				&& getDefaultJavaType() == null) return false;
		else if (anotherObject.getDefaultJavaType() != null && getDefaultJavaType() != null)
			if (!getDefaultJavaType().equals(anotherObject.getDefaultJavaType())) return false;

		// getPackage turns a blank package into null, so a blank and a null package compare as
		// equal here.
		if (anotherObject.getPackage() == null && getPackage() != null || anotherObject.getPackage() != null
				&& getPackage() == null) return false;
		else if (anotherObject.getPackage() != null && getPackage() != null)
			if (!getPackage().equals(anotherObject.getPackage())) return false;

		if (anotherObject.getBaseClass() == null && getBaseClass() != null || anotherObject.getBaseClass() != null
				&& getBaseClass() == null) return false;
		else if (anotherObject.getBaseClass() != null && getBaseClass() != null)
			if (!getBaseClass().equals(anotherObject.getBaseClass())) return false;

		if (anotherObject.getBasePeer() == null && getBasePeer() != null || anotherObject.getBasePeer() != null
				&& getBasePeer() == null) return false;
		else if (anotherObject.getBasePeer() != null && getBasePeer() != null)
			if (!getBasePeer().equals(anotherObject.getBasePeer())) return false;

		if (anotherObject.getDefaultJavaNamingMethod() == null
				&& getDefaultJavaNamingMethod() != null
				|| anotherObject.getDefaultJavaNamingMethod() != null
				&& getDefaultJavaNamingMethod() == null) return false;
		else if (anotherObject.getDefaultJavaNamingMethod() != null
				&& getDefaultJavaNamingMethod() != null)
			if (!getDefaultJavaNamingMethod().equals(anotherObject.getDefaultJavaNamingMethod()))
				return false;

		if (anotherObject.getDefaultForeignKeyOnUpdate() == null
				&& getDefaultForeignKeyOnUpdate() != null
				|| anotherObject.getDefaultForeignKeyOnUpdate() != null
				&& getDefaultForeignKeyOnUpdate() == null) return false;
		else if (anotherObject.getDefaultForeignKeyOnUpdate() != null
				&& getDefaultForeignKeyOnUpdate() != null)
			if (!getDefaultForeignKeyOnUpdate().equals(anotherObject.getDefaultForeignKeyOnUpdate()))
				return false;

		if (anotherObject.getDefaultForeignKeyOnDelete() == null
				&& getDefaultForeignKeyOnDelete() != null
				|| anotherObject.getDefaultForeignKeyOnDelete() != null
				&& getDefaultForeignKeyOnDelete() == null) return false;
		else if (anotherObject.getDefaultForeignKeyOnDelete() != null
				&& getDefaultForeignKeyOnDelete() != null)
			if (!getDefaultForeignKeyOnDelete().equals(anotherObject.getDefaultForeignKeyOnDelete()))
				return false;

		// This is the stored flag, distinct from the defaultHeavyIndexing filter flag compared
		// earlier.
		if (anotherObject.isHeavyIndexing() != isHeavyIndexing()) return false;

		return true;
	}

	/** Returns the loaded.
	 * @return boolean */
	public boolean isLoaded() {
		return loaded;
	}

	/** Sets the loaded.
	 * @param loaded
	 *            The loaded to set */
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * Marks a schema whose content is generated from the database rather than read from its file.
	 */
	public void setGenerated(boolean generated) {
		this.generated = generated;
	}

	/**
	 * Both names read the same generated flag; neither looks at loaded.
	 */
	public boolean isInitialized() { return generated; }

	public boolean isResolved() { return generated; }

	public boolean isSchemaLoaded() { return isLoaded(); }

	public boolean isContentLoaded() { return isLoaded(); }

	/**
	 * Entry-point aliases: openContent is a non-forced file load, loadContent lets the caller
	 * force a file load, and refreshContent merges the file into the children already present.
	 */
	public boolean openContent() { return load(); }

	public boolean loadContent(boolean force) { return loadOnUiThread(force); }

	public boolean refreshContent(boolean force) { return loadIfNeeded(force); }

	@Override
	public String getExtension() {
		// The extension field is inherited; while it is unset the answer depends on the current
		// preference through getDefaultName.
		if (extension == null) return DatabaseSchema.getDefaultName();
		return extension;
	}

	public static String getFileExtension() { return getDefaultName(); }

	public static String getDefaultName() {
		// With the preference on, the result is DEFAULT_NAME followed by a dot and
		// EXTENSION_SEPARATOR_TOKEN; with it off, DEFAULT_NAME alone. getExtension and
		// getFileExtension both go through here, so toggling the preference changes every later
		// answer.
		if (DatabasePreferences.getInstance().shouldIncludeExtension()) return DEFAULT_NAME + "."
				+ EXTENSION_SEPARATOR_TOKEN;
		return DEFAULT_NAME;
	}

	/** Returns the loader.
	 * @return DatabaseSchemaLoader */
	public DatabaseSchemaLoader getLoader() {
		return loader;
	}

	/** Returns the connection.
	 * @return DatabaseConnection */
	public DatabaseConnection getConnection() {
		return connection;
	}

	/** @param connection
	 *            The connection to set. */
	public void setConnection(DatabaseConnection connection) {
		this.connection = connection;
	}

	public DatabaseConnection getConnectionInfo() { return getConnection(); }

	/** Returns the dtd.
	 * @return DatabaseDTD */
	public DatabaseDTD getDtd() {
		return dtd;
	}

	/** @param dtd
	 *            The dtd to set. */
	public void setDtd(DatabaseDTD dtd) {
		this.dtd = dtd;
	}

	/**
	 * The file this schema refers to and that is bookmarked with it: its DTD.
	 */
	public Database getLinkedDatabase() { return getDtd(); }

	/**
	 * Location of the DTD, or null when the schema has none yet.
	 */
	public IPath getRootPath() {
		// Reads through the dtd field, so it returns null after detachDtd even while a DTD file
		// still exists.
		return (dtd == null) ? null : dtd.getLocation2();
	}

	/**
	 * Throws DatabaseException when inDir is true and no workspace container exists at the path's
	 * parent folder.
	 */
	public void setRootPath(IPath path, boolean inDir) throws DatabaseException { setDtdLocation(path, inDir); }

	/** @param fromSource
	 *            The fromSource to set. */
	public void setValidate(boolean fromSource) {
		this.fromSource = fromSource;
	}

	/** @return Returns the fromSource. */
	public boolean isFromSource() {
		return fromSource;
	}

	/**
	 * The connection file's validate attribute: whether the schema file is parsed with validation.
	 */
	public boolean getValidate() { return isFromSource(); }

	/**
	 * True when views are not read from the database, only tables.
	 */
	/**
	 * The reverse-engineering filters, stored in the connection file. They are the schema's
	 * isDefaultSkipSQL .. isDefaultTorqueFlag settings (with their preference defaults) under the
	 * names of the connection file.
	 */
	public boolean getFilterView() { return isDefaultSkipSQL(); }

	/**
	 * The six filter pairs below are views onto the default* flags: view maps to skipSQL, default
	 * value to alias, index to abstract, foreign key to heavy indexing, primary to mapping naming,
	 * and foreign to the last flag.
	 */
	public void setFilterView(boolean filterView) { setDefaultSkipSQL(filterView); }

	/**
	 * Each is* alias returns the same flag as the getFilter* method it calls, with its preference
	 * fallback applied.
	 */
	public boolean isTablesOnly() { return getFilterView(); }

	/**
	 * True when column default values are not read from the database; they are then also left out
	 * of comparisons and merges.
	 */
	public boolean getFilterDefaultValue() { return isDefaultAlias(); }

	public void setFilterDefaultValue(boolean filterDefaultValue) { setDefaultAlias(filterDefaultValue); }

	public boolean isSkipDefaultValues() { return getFilterDefaultValue(); }

	/**
	 * True when indexes are not read from the database.
	 */
	public boolean getFilterIndex() { return isDefaultAbstract(); }

	public void setFilterIndex(boolean filterIndex) { setDefaultAbstract(filterIndex); }

	public boolean isSkipIndexes() { return getFilterIndex(); }

	/**
	 * True when foreign keys are not read from the database.
	 */
	public boolean getFilterForeignKey() { return isDefaultHeavyIndexing(); }

	public void setFilterForeignKey(boolean filterForeignKey) { setDefaultHeavyIndexing(filterForeignKey); }

	public boolean isSkipForeignKeys() { return getFilterForeignKey(); }

	/**
	 * True when indexes that duplicate the primary key are dropped.
	 */
	public boolean getFilterPrimary() { return isDefaultMappingNaming(); }

	public void setFilterPrimary(boolean filterPrimary) { setDefaultMappingNaming(filterPrimary); }

	public boolean isRemovePrimaryKeyIndexes() { return getFilterPrimary(); }

	/**
	 * True when indexes that cover a foreign key are dropped.
	 */
	public boolean getFilterForeign() { return isDefaultTorqueFlag(); }

	public void setFilterForeign(boolean filterForeign) { setDefaultTorqueFlag(filterForeign); }

	public boolean isRemoveForeignKeyIndexes() { return getFilterForeign(); }

	/**
	 * Unset values fall back to the preference defaults, as for a connection file without the
	 * attribute.
	 */
	public String getIdBrokerInitialID() {
		// Unlike the Boolean flags, the fallback is not stored, so each read of an unset value
		// reflects the current preference default.
		if (idBrokerInitialID == null)
			return String.valueOf(DatabasePreferences.getDefaultIdBrokerInitialId());
		return idBrokerInitialID;
	}

	public void setIdBrokerInitialID(String idBrokerInitialID) {
		this.idBrokerInitialID = idBrokerInitialID;
	}

	/**
	 * Differently capitalized alias; both names write the same field.
	 */
	public void setIdBrokerInitialId(String value) { setIdBrokerInitialID(value); }

	public String getIdBrokerInitialIDValue() {
		if (idBrokerInitialIDValue == null)
			return String.valueOf(DatabasePreferences.getDefaultIdBrokerInitialIdValue());
		return idBrokerInitialIDValue;
	}

	public void setIdBrokerInitialIDValue(String idBrokerInitialIDValue) {
		this.idBrokerInitialIDValue = idBrokerInitialIDValue;
	}

	public void setIdBrokerInitialIdValue(String value) { setIdBrokerInitialIDValue(value); }

	public String getIdBrokerInitialIDStep() {
		if (idBrokerInitialIDStep == null)
			return String.valueOf(DatabasePreferences.getDefaultIdBrokerInitialIdStep());
		return idBrokerInitialIDStep;
	}

	public void setIdBrokerInitialIDStep(String idBrokerInitialIDStep) {
		this.idBrokerInitialIDStep = idBrokerInitialIDStep;
	}

	public void setIdBrokerInitialIdStep(String value) { setIdBrokerInitialIDStep(value); }

	/**
	 * The schema location as given by its connection file.
	 */
	public IPath getConnectionLocation() { return getLocation2(); }

	/**
	 * Plain property; the value is returned as stored, null included.
	 */
	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getSchemaOwner() {
		return schemaOwner;
	}

	public void setSchemaOwner(String schemaOwner) {
		this.schemaOwner = schemaOwner;
	}

	public String getQualifiedName() {
		return qualifiedName;
	}

	public void setQualifiedName(String qualifiedName) {
		this.qualifiedName = qualifiedName;
	}

	public String getQuoteString() {
		return quoteString;
	}

	public void setQuoteString(String quoteString) {
		this.quoteString = quoteString;
	}

	public String getIdentifierCase() {
		return identifierCase;
	}

	public void setIdentifierCase(String identifierCase) {
		this.identifierCase = identifierCase;
	}

	public String getSourceText() {
		return sourceText;
	}

	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}

	public String getViewText() {
		return viewText;
	}

	public void setViewText(String viewText) {
		this.viewText = viewText;
	}

	public boolean isDefaultSkipSQL() {
		// First read example: field null, preference true, so the field becomes true and stays
		// true even if the preference later turns false. setDefaultSkipSQL replaces it, and a
		// primitive boolean can never bring it back to null.
		if (defaultSkipSQL == null) {
			defaultSkipSQL = DatabasePreferences.getInstance().getDefaultSkipSQL();
		}
		return defaultSkipSQL;
	}

	public void setDefaultSkipSQL(boolean defaultSkipSQL) {
		this.defaultSkipSQL = defaultSkipSQL;
	}

	public boolean isDefaultAlias() {
		if (defaultAlias == null) {
			defaultAlias = DatabasePreferences.getInstance().getDefaultAlias();
		}
		return defaultAlias;
	}

	public void setDefaultAlias(boolean defaultAlias) {
		this.defaultAlias = defaultAlias;
	}

	public boolean isDefaultAbstract() {
		if (defaultAbstract == null) {
			defaultAbstract = DatabasePreferences.getInstance().getDefaultAbstract();
		}
		return defaultAbstract;
	}

	public void setDefaultAbstract(boolean defaultAbstract) {
		this.defaultAbstract = defaultAbstract;
	}

	public boolean isDefaultHeavyIndexing() {
		if (defaultHeavyIndexing == null) {
			defaultHeavyIndexing = DatabasePreferences.getInstance().getDefaultHeavyIndexing();
		}
		return defaultHeavyIndexing;
	}

	public void setDefaultHeavyIndexing(boolean defaultHeavyIndexing) {
		this.defaultHeavyIndexing = defaultHeavyIndexing;
	}

	public boolean isDefaultTorqueFlag() {
		if (defaultTorqueFlag == null) {
			defaultTorqueFlag = DatabasePreferences.getInstance().getDefaultTorqueFlag();
		}
		return defaultTorqueFlag;
	}

	public void setDefaultTorqueFlag(boolean defaultTorqueFlag) {
		this.defaultTorqueFlag = defaultTorqueFlag;
	}

	/**
	 * Same caching rule as the other flags; this one is read by getFilterPrimary.
	 */
	public boolean isDefaultMappingNaming() {
		if (defaultMappingNaming == null) {
			defaultMappingNaming = DatabasePreferences.getInstance()
					.getDefaultMappingNaming();
		}
		return defaultMappingNaming;
	}

	public void setDefaultMappingNaming(boolean defaultMappingNaming) {
		this.defaultMappingNaming = defaultMappingNaming;
	}

	@Override
	public Vector getChildList() {
		// The result lists the property source's entries first and then the connection's, so the
		// connection must be set.
		propertyDescriptors = new Vector();
		propertyDescriptors.addAll(getPropertySource().getChildList());
		propertyDescriptors.addAll(getConnection().getChildList());
		return propertyDescriptors;
	}

	public Object getPropertyValue(Object id) {
		// The connection is asked first; the schema's own property source answers only ids for
		// which the connection returns null.
		Object obj = getConnection().getPropertyValue(id);
		if (obj == null) {
			obj = getPropertySource().getPropertyValue(id);
		}
		return obj;
	}

	/**
	 * This property source is read-only: setting and resetting have no effect and no property
	 * reports as set.
	 */
	public void setPropertyValue(Object id, Object value) {
		;
	}

	public void resetPropertyValue(Object id) {
		;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// getChildList builds a new Vector on each call, so the array is sized from a second fresh
		// build; the typed array argument lets the cast to IPropertyDescriptor[] succeed.
		return (IPropertyDescriptor[])getChildList().toArray(
				new IPropertyDescriptor[getChildList().size()]);
	}

	/**
	 * The schema itself is the editable value shown for this property source.
	 */
	public Object getEditableValue() {
		return this;
	}

	/** Returns the propertySource.
	 * @return DatabasePropertySource */
	public DatabasePropertySource getPropertySource() {
		// Created on first use and then reused, so every caller shares one property source per
		// instance.
		if (propertySource == null) {
			propertySource = new DatabasePropertySource(this);
		}
		return propertySource;
	}

	/** Returns the defaultIdMethod.
	 * @return String */
	public String getDefaultIdMethod() {
		// The preference value is returned but not stored. write omits the defaultIdMethod
		// attribute when this result equals DEFAULT_ID_METHOD, so a blank field combined with a
		// preference holding that value writes nothing.
		if (defaultIdMethod == null || defaultIdMethod.trim().length() == 0)
			return DatabasePreferences.getInstance().getDefaultIdMethod();
		return defaultIdMethod;
	}

	public String getSchemaIdMethod() { return getDefaultIdMethod(); }

	/** Sets the defaultIdMethod.
	 * @param defaultIdMethod
	 *            The defaultIdMethod to set */
	public void setDefaultIdMethod(String defaultIdMethod) {
		this.defaultIdMethod = defaultIdMethod;
	}

	/** Returns the defaultPackage.
	 * @return String */
	public String getDefaultPackage() {
		// Uses a static preference getter, unlike the instance lookup used for the id method.
		if (defaultPackage == null || defaultPackage.trim().length() == 0)
			return DatabasePreferences.getDefaultPackage();
		return defaultPackage;
	}

	/** Sets the defaultPackage.
	 * @param defaultPackage
	 *            The defaultPackage to set */
	public void setDefaultPackage(String defaultPackage) {
		this.defaultPackage = defaultPackage;
	}

	/** Returns the defaultBaseClass.
	 * @return String */
	public String getDefaultBaseClass() {
		if (defaultBaseClass == null || defaultBaseClass.trim().length() == 0)
			return DatabasePreferences.getDefaultBaseClass();
		return defaultBaseClass;
	}

	/** Sets the defaultBaseClass.
	 * @param defaultBaseClass
	 *            The defaultBaseClass to set */
	public void setDefaultBaseClass(String defaultBaseClass) {
		this.defaultBaseClass = defaultBaseClass;
	}

	/** Returns the defaultBasePeer.
	 * @return String */
	public String getDefaultBasePeer() {
		if (defaultBasePeer == null || defaultBasePeer.trim().length() == 0)
			return DatabasePreferences.getDefaultBasePeer();
		return defaultBasePeer;
	}

	/** Sets the defaultBasePeer.
	 * @param defaultBasePeer
	 *            The defaultBasePeer to set */
	public void setDefaultBasePeer(String defaultBasePeer) {
		this.defaultBasePeer = defaultBasePeer;
	}

	/** Returns the defaultJavaType.
	 * @return String */
	public String getDefaultJavaType() {
		// Blank falls back to the current preference without storing it; write compares the result
		// with DEFAULT_JAVA_TYPE.
		if (defaultJavaType == null || defaultJavaType.trim().length() == 0) {
			return DatabasePreferences.getInstance().getDefaultJavaType();
		}
		return defaultJavaType;
	}

	/** Sets the defaultJavaType.
	 * @param defaultJavaType
	 *            The defaultJavaType to set */
	public void setDefaultJavaType(String defaultJavaType) {
		this.defaultJavaType = defaultJavaType;
	}

	public String getJavaType() { return getDefaultJavaType(); }

	/** Returns the defaultJavaNamingMethod.
	 * @return String */
	public String getDefaultJavaNamingMethod() {
		// Fallback is not stored; write omits the attribute when the result equals
		// DEFAULT_NAMING_METHOD.
		if (defaultJavaNamingMethod == null || defaultJavaNamingMethod.trim().length() == 0) {
			return DatabasePreferences.getInstance().getDefaultJavaNamingMethod();
		}
		return defaultJavaNamingMethod;
	}

	public void setDefaultJavaNamingMethod(String defaultJavaNamingMethod) {
		this.defaultJavaNamingMethod = defaultJavaNamingMethod;
	}

	public String getDefaultForeignKeyOnUpdate() {
		// The preference value is stored in the field here, so later reads, isSameAs and write all
		// see it; a later setter call with a blank value makes the next read fetch the preference
		// again.
		if (defaultForeignKeyOnUpdate == null || defaultForeignKeyOnUpdate.trim().length() == 0) {
			defaultForeignKeyOnUpdate = DatabasePreferences.getInstance()
					.getDefaultForeignKeyOnUpdate();
		}
		return defaultForeignKeyOnUpdate;
	}

	public void setDefaultForeignKeyOnUpdate(String defaultForeignKeyOnUpdate) {
		this.defaultForeignKeyOnUpdate = defaultForeignKeyOnUpdate;
	}

	public String getDefaultOnUpdate() { return getDefaultForeignKeyOnUpdate(); }

	public String getDefaultForeignKeyOnDelete() {
		// Same store-on-read rule as the update action; write omits the attribute when the value
		// equals DatabaseForeign.TORQUE_METHOD_NONE.
		if (defaultForeignKeyOnDelete == null || defaultForeignKeyOnDelete.trim().length() == 0) {
			defaultForeignKeyOnDelete = DatabasePreferences.getInstance()
					.getDefaultForeignKeyOnDelete();
		}
		return defaultForeignKeyOnDelete;
	}

	public void setDefaultForeignKeyOnDelete(String defaultForeignKeyOnDelete) {
		this.defaultForeignKeyOnDelete = defaultForeignKeyOnDelete;
	}

	public String getDefaultOnDelete() { return getDefaultForeignKeyOnDelete(); }

	public String getPackage() {
		// Blank and whitespace-only names both read as null, so callers never see an empty package
		// string.
		if (packageName == null || packageName.trim().length() == 0) return null;
		return packageName;
	}

	public void setPackage(String value) {
		packageName = value;
	}

	public String getPackageName() { return getPackage(); }

	public String getBaseClass() {
		// Falls back to a static preference, so write prints a baseClass attribute whenever that
		// preference is non-null, even if nothing was set here.
		if (baseClass == null || baseClass.trim().length() == 0)
			return DatabasePreferences.getBaseClass();
		return baseClass;
	}

	public void setBaseClass(String value) {
		baseClass = value;
	}

	public String getBasePeer() {
		// Same fallback rule as getBaseClass, using the base peer preference.
		if (basePeer == null || basePeer.trim().length() == 0)
			return DatabasePreferences.getBasePeer();
		return basePeer;
	}

	public void setBasePeer(String value) {
		basePeer = value;
	}

	public boolean isHeavyIndexing() {
		return heavyIndexing;
	}

	public void setHeavyIndexing(boolean value) {
		heavyIndexing = value;
	}

	public String getDescription() {
		// Only blank strings become null; a null field stays null, and the text is otherwise
		// returned untrimmed.
		if (description != null && description.trim().length() == 0) return null;
		return description;
	}

	public void setDescription(String value) {
		description = value;
	}

	public String getSchemaDescription() { return getDescription(); }

	/**
	 * Replaces the whole child list. The current DTD is detached before the swap; each DTD found
	 * in the new list is linked to this schema and the last one is kept; every other element must
	 * be a DatabaseAggregate, otherwise the cast throws, and it gets this schema as parent and
	 * schema. The kept DTD, or the earlier one, is then attached unless it is already in the new
	 * list.
	 */
	@Override
	public void setChildren(List children) {
		// Captured before detachDtd, which clears the field, so the old DTD can be re-attached
		// when the new list brings none.
		DatabaseDTD tempDTD = dtd;
		detachDtd();
		this.children = children;
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i) instanceof DatabaseDTD) {
					((DatabaseDTD)children.get(i)).setSchema(this);
					tempDTD = (DatabaseDTD)children.get(i);
				} else {
					((DatabaseAggregate)children.get(i)).setParent(this);
					((DatabaseAggregate)children.get(i)).setSchema(this);
				}
			}
		}
		// If the DTD is already an element, only the field is set, so it is not added a second
		// time; otherwise attachDtd appends it, or does nothing for null.
		if (children != null && tempDTD != null && children.contains(tempDTD)) dtd = tempDTD;
		else attachDtd(tempDTD);
		// Pushes the schema's model into the DTD and every child; loaded is set even for a null
		// list, so getChildren does not then read the file.
		propagateModel(getModel());
		loaded = true;
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		// Image key comes from the message bundle and is looked up in the plugin's image registry.
		return DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(259));
	}

	@Override
	public IPath getFullPath2() {
		IPath ret = getLocation2();
		if (isAttached()) {
			if (getParent() instanceof EclipseDatabase) {
				ret = getConnection().getFullPath2().removeLastSegments(1).append(
						getName() + "." + getExtension());
			} else ret = ((IContainer)getParent()).getFullPath().append(getFullName());
		}
		return ret;
	}

	@Override
	public boolean hasChildren() {
		// Always true, so a tree viewer offers to expand a schema before its children are read.
		return true;
	}

	@Override
	public List getChildren() {
		// The first call triggers a file load; a failed load leaves loaded false, so the next call
		// tries again. For a null list a new empty list is returned, and changes to it do not
		// reach the schema.
		if (!loaded) {
			load();
		}
		return children == null ? new ArrayList() : children;
	}

	/**
	 * Goes through getChildren, so it may read the file; the result is a new list that holds only
	 * DatabaseTable entries in child order.
	 */
	public List getTables() {
		List childs = getChildren();
		if (childs == null || childs.size() == 0) return new ArrayList();
		List ret = new ArrayList();
		for (int i = 0; i < childs.size(); i++) {
			if (childs.get(i) instanceof DatabaseTable) ret.add(childs.get(i));
		}
		return ret;
	}

	/**
	 * Case-sensitive exact match on table names; null or empty names always give false.
	 */
	public boolean hasTable(String tableName) {
		if (tableName == null || tableName.length() == 0) return false;
		List entries = getTables();
		if (entries == null) return false;
		for (int i = 0; i < entries.size(); i++) {
			if (((DatabaseTable)entries.get(i)).getName().equals(tableName)) return true;
		}
		return false;
	}

	/**
	 * Same filtering as getTables, for DatabaseView entries.
	 */
	public List getViews() {
		List childs = getChildren();
		if (childs == null || childs.size() == 0) return new ArrayList();
		List ret = new ArrayList();
		for (int i = 0; i < childs.size(); i++) {
			if (childs.get(i) instanceof DatabaseView) ret.add(childs.get(i));
		}
		return ret;
	}

	public boolean hasView(String viewName) {
		if (viewName == null || viewName.length() == 0) return false;
		List entries = getViews();
		if (entries == null) return false;
		for (int i = 0; i < entries.size(); i++) {
			if (((DatabaseView)entries.get(i)).getName().equals(viewName)) return true;
		}
		return false;
	}

	/**
	 * Same filtering as getTables, for DatabaseDomain entries; write uses it to emit domains
	 * first.
	 */
	public List getDomains() {
		List childs = getChildren();
		if (childs == null || childs.size() == 0) return new ArrayList();
		List ret = new ArrayList();
		for (int i = 0; i < childs.size(); i++) {
			if (childs.get(i) instanceof DatabaseDomain) ret.add(childs.get(i));
		}
		return ret;
	}

	public boolean hasDomain(String domainName) {
		if (domainName == null || domainName.length() == 0) return false;
		List entries = getDomains();
		if (entries == null) return false;
		for (int i = 0; i < entries.size(); i++) {
			if (((DatabaseDomain)entries.get(i)).getName().equals(domainName)) return true;
		}
		return false;
	}

	/**
	 * The attached DTD is also in children, so it receives the model twice; every child must be a
	 * DatabaseObject for the cast to succeed.
	 */
	@Override
	public void propagateModel(DatabaseModel model) {
		setModel(model);
		if (dtd != null) {
			dtd.setModel(model);
		}
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				((DatabaseObject)children.get(i)).propagateModel(getModel());
			}
		}
	}

	@Override
	public boolean isNotOnError() {
		// An unloaded or empty schema counts as free of errors without consulting the superclass,
		// so this check never causes a load.
		if (!loaded) return true;
		if (children == null || children.size() == 0) return true;
		return super.isNotOnError();
	}

	/**
	 * Non-forced: the file loader's checks follow fromSource.
	 */
	public boolean load() {
		return loadOnUiThread(false);
	}

	/**
	 * The load must run on the display thread. A caller already there runs it directly; any other
	 * thread blocks in syncExec until it finishes, and the result comes back through a one-element
	 * array because the Runnable can only write to final locals.
	 */
	public boolean loadOnUiThread(final boolean force) {
		if (PlatformUI.getWorkbench().getDisplay().getThread() == Thread
				.currentThread()) {
			if (loadWithBusyIndicator(force)) {
				loaded = true;
				return true;
			}
			return false;
		}
		final boolean[] ret = new boolean[1];
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

			public void run() {
				if (loadWithBusyIndicator(force)) {
					loaded = true;
					ret[0] = true;
				}
			}
		});
		return ret[0];
	}

	/**
	 * Reads the schema file and replaces children outright, without merging. A forced load turns
	 * all four parser checks off; otherwise each follows fromSource. The current DTD object is
	 * appended to the new list and the model is propagated; any Throwable is logged and reported
	 * as false.
	 */
	private boolean loadWithBusyIndicator(final boolean force) {
		final boolean[] ret = new boolean[1];
		BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(),
				new Runnable() {

					public void run() {
						try {
							DatabaseSchemaFileLoader loader = new DatabaseSchemaFileLoader(DatabaseSchema.this);
							if (force) {
								loader.setValidationEnabled(false);
								loader.setDeferredEnabled(false);
								loader.setNamespaceCheckingEnabled(false);
								loader.setFullCheckingEnabled(false);
							} else {
								loader.setValidationEnabled(fromSource);
								loader.setDeferredEnabled(fromSource);
								loader.setNamespaceCheckingEnabled(fromSource);
								loader.setFullCheckingEnabled(fromSource);
							}
							// Children are replaced before the null test, so a null result leaves
							// the schema with a null list and a false return.
							children = loader.load();
							if (children == null) return;
							if (dtd != null) {
								// Appended directly rather than through attachDtd, so no add
								// notification is sent for it.
								children.add(dtd);
							}
							propagateModel(getModel());
						} catch (Throwable ex) {
							DatabasePlugin.log(MessageBundle.getMessage(1343)
									+ " " + getName(), ex);
							return;
						}
						ret[0] = true;
					}
				});
		return ret[0];
	}

	public boolean loadIfNeeded(final boolean force) {
		// Merges only when forced, already loaded, or the file is missing. Example: file present
		// and not loaded with force false skips to the true return. A missing active shell or
		// display gives false without loading.
		if (force || loaded || !getLocation2().toFile().exists()) {
			if (DatabasePlugin.getActiveWorkbenchShell() != null
					&& DatabasePlugin.getActiveWorkbenchShell().getDisplay() != null) {
				if (DatabasePlugin.getActiveWorkbenchShell().getDisplay().getThread() == Thread
						.currentThread()) {
					// Same thread handling as loadOnUiThread, except the display comes from the
					// active workbench shell.
					if (mergeLoadedChildren()) {
						loaded = true;
						return true;
					}
					return false;
				}
				final boolean[] ret = new boolean[1];
				DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {

					public void run() {
						if (mergeLoadedChildren()) {
							loaded = true;
							ret[0] = true;
						}
					}
				});
				return ret[0];
			}
			return false;
		}
		// a file that exists but was never loaded counts as up to date
		return true;
	}

	/**
	 * Reads the file with checks following fromSource, then merges the result into the existing
	 * children in non-forced mode, so existing objects are updated in place instead of being
	 * replaced; validate runs only after a successful merge.
	 */
	private boolean mergeLoadedChildren() {
		final boolean[] ret = new boolean[1];
		BusyIndicator.showWhile(DatabasePlugin.getActiveWorkbenchShell().getDisplay(),
				new Runnable() {

					public void run() {
						try {
							DatabaseSchemaFileLoader loader = new DatabaseSchemaFileLoader(DatabaseSchema.this);
							loader.setValidationEnabled(fromSource);
							loader.setDeferredEnabled(fromSource);
							loader.setNamespaceCheckingEnabled(fromSource);
							loader.setFullCheckingEnabled(fromSource);
							List loadedChildren = loader.load();
							if (loadedChildren == null) return;
							mergeChildren(loadedChildren, false);
							validate();
						} catch (Throwable ex) {
							DatabasePlugin.log(MessageBundle.getMessage(775)
									+ " " + getName(), ex);
							return;
						}
						ret[0] = true;
					}
				});
		return ret[0];
	}

	/**
	 * Reads the schema from the live database and merges it in forced mode. A not-yet-loaded
	 * schema whose file exists is refused unless forced, so the database result is never merged
	 * into children that were not read first. The work runs as a WorkspaceModifyOperation through
	 * the progress service with the workspace root as its rule; failures are logged and shown in a
	 * warning box.
	 */
	public boolean check(final boolean force) {
		final boolean[] ret = new boolean[1];
		if (!force && !loaded && getLocation2().toFile().exists()) return false;
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {

			public void execute(IProgressMonitor monitor) throws CoreException {
				try {
					// Kept in the loader field, so getLoader exposes the last database loader
					// after this returns.
					DatabaseSchema.this.loader = new DatabaseSchemaLoader(new ConnectionManager(
							DatabaseSchema.this.getConnection()), DatabaseSchema.this);
					List loadedChildren = DatabaseSchema.this.loader.loadSchema(monitor);
					if (loadedChildren == null) return;
					// Forced merge: existing descriptions and settings are kept wherever the merge
					// code chooses the existing side.
					mergeChildren(loadedChildren, true);
					validate();
				} catch (Throwable ex) {
					DatabasePlugin.log(MessageBundle.getMessage(776) + " "
							+ DatabaseSchema.this.getName(), ex);
					ErrorDialogs.showWarningBox(MessageBundle.getMessage(34),
							MessageBundle.getMessage(776) + " "
									+ DatabaseSchema.this.getName());
					return;
				}
				ret[0] = true;
				// loaded is set only on the success path inside the operation; an interrupted run
				// returns false and leaves it unchanged.
				loaded = true;
			}
		};
		try {
			final IProgressService progressService = PlatformUI.getWorkbench()
					.getProgressService();
			progressService.runInUI(progressService, op, ResourcesPlugin.getWorkspace().getRoot());
		} catch (InterruptedException err) {
			// Cancelling the operation through the progress service is reported as plain false,
			// without logging.
			return false;
		} catch (InvocationTargetException err) {
			DatabasePlugin.log(MessageBundle.getMessage(776) + " "
					+ getName(), err);
			return false;
		}
		return ret[0];
	}

	public boolean update(boolean force) { return check(force); }

	public boolean create() { return generate(); }

	/**
	 * Like check, but with no precondition and no merge: the database result replaces children and
	 * the current DTD is appended through attachDtd with a notification. Runs under the same
	 * progress service and workspace rule, with the same logging and warning box on failure.
	 */
	public boolean generate() {
		final boolean[] ret = new boolean[1];
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {

			public void execute(IProgressMonitor monitor) throws CoreException {
				try {
					DatabaseSchema.this.loader = new DatabaseSchemaLoader(new ConnectionManager(
							DatabaseSchema.this.getConnection()), DatabaseSchema.this);
					children = DatabaseSchema.this.loader.loadSchema(monitor);
					if (children == null) return;
					if (dtd != null) attachDtd(dtd);
				} catch (Throwable ex) {
					DatabasePlugin.log(MessageBundle.getMessage(776) + " "
							+ DatabaseSchema.this.getName(), ex);
					ErrorDialogs.showWarningBox(MessageBundle.getMessage(34),
							MessageBundle.getMessage(776) + " "
									+ DatabaseSchema.this.getName());
					return;
				}
				ret[0] = true;
				loaded = true;
			}
		};
		try {
			final IProgressService progressService = PlatformUI.getWorkbench()
					.getProgressService();
			progressService.runInUI(progressService, op, ResourcesPlugin.getWorkspace().getRoot());
		} catch (InterruptedException err) {
			return false;
		} catch (InvocationTargetException err) {
			DatabasePlugin.log(MessageBundle.getMessage(776) + " "
					+ getName(), err);
			return false;
		}
		return ret[0];
	}

	/**
	 * Merges a newer child list into the existing one by name. Existing tables, views and domains
	 * missing from the new list are removed; new ones are added; differing ones are analysed and
	 * merged. Foreign keys and their references are merged in two later passes over all tables, so
	 * every target table already exists; the touched objects are then placed at their index from
	 * the new list, and the DTD returns at the end.
	 */
	public void mergeChildren(List mergingObjects, boolean force) throws DatabaseException {
		List nodesToReplace = new ArrayList();
		DatabaseDTD tempDTD = dtd;
		// Detaching keeps the DTD out of the name lookups and index moves below; it is re-attached
		// as the final step.
		detachDtd();
		if (children != null && children.size() > 0)
			for (int i = children.size() - 1; i >= 0; i--) {
				if (children.get(i) instanceof DatabaseTable || children.get(i) instanceof DatabaseView) {
					DatabaseAggregate table = (DatabaseAggregate)children.get(i);
					DatabaseAggregate targetTable = null;
					if (table instanceof DatabaseTable) {
						targetTable = DatabaseTable.getDatabaseTable(mergingObjects, table.getName());
					} else {
						targetTable = DatabaseView.findByName(mergingObjects, table.getName());
					}
					// A table or view missing from the new list is removed through removeChildren,
					// which also notifies listeners and clears its model and parent.
					if (targetTable == null) {
						removeChildren(table);
						if (table instanceof DatabaseTable) {
							DatabasePlugin.warn(MessageBundle.getMessage(590) + " "
									+ table.getName() + " "
									+ MessageBundle.getMessage(626));
						} else {
							DatabasePlugin.warn(MessageBundle.getMessage(592) + " "
									+ table.getName() + " "
									+ MessageBundle.getMessage(626));
						}
					}
				} else if (children.get(i) instanceof DatabaseDomain) {
					DatabaseDomain domain = (DatabaseDomain)children.get(i);
					DatabaseDomain targetDomain = DatabaseDomain.findByName(mergingObjects, domain
							.getName());
					if (targetDomain == null) {
						removeChildren(domain);
						DatabasePlugin.warn(MessageBundle.getMessage(1998)
								+ " "
								+ domain.getName()
								+ " "
								+ MessageBundle.getMessage(626));
					}
				}
			}
		if (mergingObjects != null && mergingObjects.size() > 0)
			for (int i = 0; i < mergingObjects.size(); i++) {
				if (mergingObjects.get(i) instanceof DatabaseTable) {
					DatabaseTable mergingTable = (DatabaseTable)mergingObjects.get(i);
					DatabaseTable table = DatabaseTable.getDatabaseTable(children, mergingTable
							.getName());
					if (table == null) {
						// A new table copies every setting from its counterpart, is appended
						// through addChildren, and then merges its children.
						table = new DatabaseTable(this, mergingTable.getName());
						table.setTorqueIdMethod(mergingTable.getTorqueIdMethod());
						table.setTorqueSkipSQL(mergingTable.isTorqueSkipSQL());
						table.setTorqueAbstract(mergingTable.isTorqueAbstract());
						table.setTorqueBaseClass(mergingTable.getTorqueBaseClass());
						table.setTorqueBasePeer(mergingTable.getTorqueBasePeer());
						table.setTorqueAlias(mergingTable.getTorqueAlias());
						table.setMappingJavaNamingMethod(mergingTable.getMappingJavaNamingMethod());
						table.setTorqueHeavyIndexing(mergingTable.isTorqueHeavyIndexing());
						table.setDescription(mergingTable.getDescription());
						addChildren(table);
						DatabasePlugin.warn(MessageBundle.getMessage(590) + " "
								+ mergingTable.getName() + " "
								+ MessageBundle.getMessage(624));
						table.merge(mergingTable.getChildren(), force);
						nodesToReplace.add(new Object[] { new Integer(i), table });
					} else {
						if (!table.databaseEquals(mergingTable, force)) {
							table.analyse(mergingTable, force);
							// In forced mode the existing description wins unless it is null or
							// empty, and the other settings stay as they are; in non-forced mode
							// all of them are taken from the new table.
							if (force) {
								if (table.getDescription() != null
										&& table.getDescription().length() != 0) {
									table.setDescription(table.getDescription());
								} else {
									table.setDescription(mergingTable.getDescription());
								}
							} else {
								table.setDescription(mergingTable.getDescription());
								table.setTorqueIdMethod(mergingTable.getTorqueIdMethod());
								table.setTorqueSkipSQL(mergingTable.isTorqueSkipSQL());
								table.setTorqueAbstract(mergingTable.isTorqueAbstract());
								table.setTorqueBaseClass(mergingTable.getTorqueBaseClass());
								table.setTorqueBasePeer(mergingTable.getTorqueBasePeer());
								table.setTorqueAlias(mergingTable.getTorqueAlias());
								table.setMappingJavaNamingMethod(mergingTable
										.getMappingJavaNamingMethod());
								table.setTorqueHeavyIndexing(mergingTable.isTorqueHeavyIndexing());
							}
							DatabasePlugin.warn(MessageBundle.getMessage(590)
									+ " "
									+ table.getName()
									+ " "
									+ MessageBundle
											.getMessage(744));
							table.merge(mergingTable.getChildren(), force);
						}
						// Recorded even when databaseEquals found no difference, so unchanged
						// tables are still moved to their index from the new list.
						nodesToReplace.add(new Object[] { new Integer(i), table });
					}
				} else if (mergingObjects.get(i) instanceof DatabaseView) {
					DatabaseView mergingView = (DatabaseView)mergingObjects.get(i);
					DatabaseView view = DatabaseView.findByName(children, mergingView.getName());
					if (view == null) {
						// Views copy a smaller set of settings than tables: no naming method and
						// no heavy indexing.
						view = new DatabaseView(this, mergingView.getName());
						view.setTorqueIdMethod(mergingView.getTorqueIdMethod());
						view.setTorqueSkipSql(mergingView.getTorqueSkipSql());
						view.setTorqueAbstract(mergingView.getTorqueAbstract());
						view.setTorqueBaseClass(mergingView.getTorqueBaseClass());
						view.setTorqueBasePeer(mergingView.getTorqueBasePeer());
						view.setTorqueAlias(mergingView.getTorqueAlias());
						view.setDescription(mergingView.getDescription());
						addChildren(view);
						DatabasePlugin.warn(MessageBundle.getMessage(592) + " "
								+ mergingView.getName() + " "
								+ MessageBundle.getMessage(624));
						view.merge(mergingView.getChildren(), force);
						nodesToReplace.add(new Object[] { new Integer(i), view });
					} else {
						if (!view.databaseEquals(mergingView, force)) {
							view.analyse(mergingView, force);
							// Same forced versus non-forced rule as for tables, applied to the
							// view's description and settings.
							if (force) {
								if (view.getDescription() != null
										&& view.getDescription().length() != 0) {
									view.setDescription(view.getDescription());
								} else {
									view.setDescription(mergingView.getDescription());
								}
							} else {
								view.setTorqueIdMethod(mergingView.getTorqueIdMethod());
								view.setTorqueSkipSql(mergingView.getTorqueSkipSql());
								view.setTorqueAbstract(mergingView.getTorqueAbstract());
								view.setTorqueBaseClass(mergingView.getTorqueBaseClass());
								view.setTorqueBasePeer(mergingView.getTorqueBasePeer());
								view.setTorqueAlias(mergingView.getTorqueAlias());
								view.setDescription(mergingView.getDescription());
							}
							DatabasePlugin.warn(MessageBundle.getMessage(592) + " "
									+ view.getName() + " "
									+ MessageBundle.getMessage(744));
							view.merge(mergingView.getChildren(), force);
						}
						nodesToReplace.add(new Object[] { new Integer(i), view });
					}
				} else if (mergingObjects.get(i) instanceof DatabaseDomain) {
					DatabaseDomain mergingDomain = (DatabaseDomain)mergingObjects.get(i);
					DatabaseDomain domain = DatabaseDomain.findByName(children, mergingDomain
							.getName());
					if (domain == null) {
						// A new domain copies type, size, scale, default value and description
						// before merging its children.
						domain = new DatabaseDomain(this, mergingDomain.getName());
						domain.setType(mergingDomain.getType());
						domain.setSize(mergingDomain.getSize());
						domain.setScale(mergingDomain.getScale());
						domain.setDefaultValue(mergingDomain.getDefaultValue());
						domain.setDescription(mergingDomain.getDescription());
						addChildren(domain);
						DatabasePlugin.warn(MessageBundle.getMessage(1998) + " "
								+ mergingDomain.getName() + " "
								+ MessageBundle.getMessage(624));
						domain.merge(mergingDomain.getChildren(), force);
						nodesToReplace.add(new Object[] { new Integer(i), domain });
					} else {
						if (!domain.databaseEquals(mergingDomain, force)) {
							domain.analyse(mergingDomain, force);
							// In forced mode an existing domain keeps its own type, size, scale,
							// default value and description; only its children are merged.
							if (!force) {
								domain.setType(mergingDomain.getType());
								domain.setSize(mergingDomain.getSize());
								domain.setScale(mergingDomain.getScale());
								domain.setDefaultValue(mergingDomain.getDefaultValue());
								domain.setDescription(mergingDomain.getDescription());
							}
							DatabasePlugin.warn(MessageBundle.getMessage(1998)
									+ " "
									+ domain.getName()
									+ " "
									+ MessageBundle
											.getMessage(744));
							domain.merge(mergingDomain.getChildren(), force);
						}
						nodesToReplace.add(new Object[] { new Integer(i), domain });
					}
				}
			}
		// Runs after every table from the new list exists in children, so a foreign key can point
		// at a table that appears later in that list.
		if (mergingObjects != null && mergingObjects.size() > 0)
			for (int i = 0; i < mergingObjects.size(); i++) {
				if (mergingObjects.get(i) instanceof DatabaseTable) {
					DatabaseTable mergingTable = (DatabaseTable)mergingObjects.get(i);
					DatabaseTable table = DatabaseTable.getDatabaseTable(children, mergingTable
							.getName());
					if (table != null) table.mergeForeign(mergingTable.getChildren(), force);
				}
			}
		// References are merged only after all foreign keys are in place.
		if (mergingObjects != null && mergingObjects.size() > 0)
			for (int i = 0; i < mergingObjects.size(); i++) {
				if (mergingObjects.get(i) instanceof DatabaseTable) {
					DatabaseTable mergingTable = (DatabaseTable)mergingObjects.get(i);
					DatabaseTable table = DatabaseTable.getDatabaseTable(children, mergingTable
							.getName());
					if (table != null)
						table.mergeForeignReference(mergingTable.getChildren(), force);
				}
			}
		// Each pair holds an index into the new list and the matching child. Example: children [A,
		// B] and new list [B, A] give set(0, B) and set(1, A), leaving [B, A].
		for (int i = 0; i < nodesToReplace.size(); i++) {
			children.set(((Integer)((Object[])nodesToReplace.get(i))[0]).intValue(), ((Object[])nodesToReplace
					.get(i))[1]);
		}
		// Appended after all moves, so the DTD ends up last in the list.
		if (tempDTD != null) attachDtd(tempDTD);
	}

	/**
	 * Any failure, including a null path, gives null instead of an exception.
	 */
	public static String toFileString(IPath path) {
		try {
			return path.toFile().toString();
		} catch (Throwable ex) {
			return null;
		}
	}

	@Override
	public boolean addChildren(DatabaseObject child) {
		if (child == null) return false;
		if (!(child instanceof DatabaseAggregate)) return false;
		if (children == null) {
			children = new ArrayList();
		}
		child.setParent(this);
		if (!children.add(child)) return false;
		child.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { child });
		return true;
	}

	@Override
	public boolean addChildren(int index, DatabaseObject child) throws IndexOutOfBoundsException {
		if (child == null) return false;
		if (!(child instanceof DatabaseAggregate)) return false;
		if (children == null) {
			children = new ArrayList();
		}
		child.setParent(this);
		children.add(index, child);
		child.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { child });
		return true;
	}

	@Override
	public boolean removeChildren(DatabaseObject child) {
		if (child == null) return false;
		if (!(child instanceof DatabaseAggregate)) return false;
		if (children == null) return false;
		if (!children.remove(child)) return false;
		if (child instanceof DatabaseTable) {
			((DatabaseTable)child).removeUpdateModelChangedListener();
		}
		notifyObjectsRemoved(this, new Object[] { child });
		child.propagateModel(null);
		child.setParent(null);
		return true;
	}

	/**
	 * Appends without checking for an existing copy, so callers detach first, as setChildren and
	 * mergeChildren do. The field is set even if the add is refused.
	 */
	public boolean attachDtd(DatabaseDTD d) {
		if (d == null) return false;
		if (children == null) {
			children = new ArrayList();
		}
		dtd = d;
		if (!children.add(d)) return false;
		d.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { d });
		return true;
	}

	public boolean addDtd(DatabaseDTD d) { return attachDtd(d); }

	/**
	 * Succeeds only when the DTD is actually in the list; otherwise the field keeps its value,
	 * which is how a DTD set by setDtdLocation survives until it is attached.
	 */
	public boolean detachDtd() {
		if (dtd == null) return false;
		if (children == null) return false;
		if (!children.remove(dtd)) return false;
		notifyObjectsRemoved(this, new Object[] { dtd });
		dtd.setModel(null);
		dtd = null;
		return true;
	}

	/**
	 * Encoding name comes from the message bundle; an unsupported encoding is logged with the
	 * schema location, and any failure gives null instead of partial bytes.
	 */
	public byte[] toXmlBytes() {
		NameFormatter out = null;
		try {
			out = DatabaseUtils.createStringWriter(MessageBundle.getMessage(583));
			out.write(this);
			out.flush();
		} catch (UnsupportedEncodingException uex) {
			DatabasePlugin.log(MessageBundle.getMessage(250) + " "
					+ getLocation2().toOSString(), uex);
			return null;
		} catch (Throwable ex) {
			DatabasePlugin.log(ex);
			return null;
		}
		return out.toByteArray();
	}

	/**
	 * Indent is counted in levels of three spaces: indent 1 gives a three-space prefix for the
	 * database element and closing tag, while the DOCTYPE line is never indented.
	 */
	public void write(int indent, PrintWriter writer) {
		String prefixA = "";
		for (int j = 0; j < 3 * indent; j++) {
			prefixA += " ";
		}

		String prefixB = "";
		for (int j = 0; j < 3; j++) {
			prefixB += " ";
		}

		writer.print("<!DOCTYPE database SYSTEM");
		try {
			// The system id is the DTD's URL relative to this schema's full path, path-encoded;
			// any failure, including a missing DTD, falls back to DEFAULT_SYSTEM_ID and is logged.
			writer.println(" \"" + PathEncoder.encode(getDtd().getUrlFor(getFullPath2()).toString())
					+ "\">");
		} catch (Throwable ex) {
			writer.println(" \"" + DEFAULT_SYSTEM_ID + "\">");
			DatabasePlugin.log(MessageBundle.getMessage(587) + " "
					+ getName(), ex);
		}
		writer.print(prefixA + "<database");
		// The name and description are escaped; the other attribute values are printed exactly as
		// the getters return them.
		writer.print(" name=\"" + NameFormatter.escape(getName(), true) + "\"");
		if (getDescription() != null) {
			writer.print(" description=\"" + NameFormatter.escape(getDescription(), true) + "\"");
		}
		// Each optional attribute is written only when the effective value differs from the
		// built-in default, preference fallbacks included.
		if (!DatabaseSchema.DEFAULT_ID_METHOD.equals(getDefaultIdMethod())) {
			writer.print(" defaultIdMethod=\"" + getDefaultIdMethod() + "\"");
		}
		if (!DatabaseSchema.DEFAULT_JAVA_TYPE.equals(getDefaultJavaType())) {
			writer.print(" defaultJavaType=\"" + getDefaultJavaType() + "\"");
		}
		if (getPackage() != null) {
			writer.print(" package=\"" + getPackage() + "\"");
		}
		if (getBaseClass() != null) {
			writer.print(" baseClass=\"" + getBaseClass() + "\"");
		}
		if (getBasePeer() != null) {
			writer.print(" basePeer=\"" + getBasePeer() + "\"");
		}
		if (!DatabaseSchema.DEFAULT_NAMING_METHOD.equals(getDefaultJavaNamingMethod())) {
			writer.print(" defaultJavaNamingMethod=\"" + getDefaultJavaNamingMethod() + "\"");
		}
		if (!DatabaseForeign.TORQUE_METHOD_NONE.equals(getDefaultForeignKeyOnUpdate())) {
			writer.print(" defaultForeignKeyOnUpdate=\"" + getDefaultForeignKeyOnUpdate() + "\"");
		}
		if (!DatabaseForeign.TORQUE_METHOD_NONE.equals(getDefaultForeignKeyOnDelete())) {
			writer.print(" defaultForeignKeyOnDelete=\"" + getDefaultForeignKeyOnDelete() + "\"");
		}

		if (isHeavyIndexing()) {
			writer.print(" heavyIndexing=\"true\"");
		}
		// The attached DTD counts in this size, so a schema holding only its DTD still gets an
		// open and a close tag with nothing written between them.
		if (children != null && children.size() > 0) {
			writer.println(">");
			List domains = getDomains();
			for (int i = 0; i < domains.size(); i++) {
				((DatabaseDomain)domains.get(i)).write(indent + 1, writer);
			}
			// Domains were written first, so they are skipped here, and the remaining aggregates
			// follow in list order.
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i) instanceof DatabaseAggregate
						&& !(children.get(i) instanceof DatabaseDomain)) ((DatabaseAggregate)children
						.get(i)).write(indent + 1, writer);
			}
			writer.println(prefixA + "</database>");
		} else {
			writer.println("/>");
		}
	}

	/**
	 * Replaces the DTD. Outside a directory it gets no container and a name from the message
	 * bundle. Inside a directory under an EclipseDatabase, the parent is its container; otherwise
	 * the workspace containers at the path's parent folder are looked up, none gives a
	 * DatabaseException, and with several the first is used after a warning. The new DTD is only
	 * stored in the field; it joins children through a later attachDtd, setChildren or
	 * mergeChildren.
	 */
	public void setDtdLocation(IPath path, boolean inDir) throws DatabaseException {
		if (dtd != null) detachDtd();
		if (!inDir) dtd = new DatabaseDTD(null, false);
		else {
			if (getParent() instanceof EclipseDatabase) dtd = new DatabaseDTD(getParent(), false);
			else {
				IContainer[] containers = ErrorDialogs.findContainersAt(path.removeLastSegments(1));
				if (containers == null || containers.length == 0)
					throw new DatabaseException(MessageBundle.getMessage(1019)
							+ " " + path.removeLastSegments(1));

				if (containers.length > 1)
					DatabasePlugin.warn(MessageBundle.getMessage(1020) + " "
							+ path.removeLastSegments(1));
				dtd = new DatabaseDTD(containers[0], false);
			}
		}
		dtd.setSchema(this);
		if (inDir) dtd.setNameFromPath(path);
		else dtd.setName(MessageBundle.getMessage(1945));
		// Runs after the name is set, so the recorded previous name is the new one.
		dtd.updatePreviousName();
		dtd.setLocation(path);
		dtd.setFileLocation(path);
		// Must come after both locations are set, because the full path is computed from them.
		dtd.setResourcePath(dtd.getFullPath2());
	}

}
