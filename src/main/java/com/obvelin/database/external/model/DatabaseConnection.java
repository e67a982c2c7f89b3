/*
 * Models one database connection as a tree node: it holds the settings for reaching a database
 * (definition name, driver class, isolation level, user, password, JDBC url, classpath, meta
 * schema) and owns child nodes for schemas, SQL, diagrams and data. The settings are shown in an
 * Eclipse property sheet through getPropertyDescriptors and getPropertyValue, and are written as
 * an indented XML element by write, which serialize reaches through a NameFormatter serializer.
 * Children come from DatabaseTableReader: getChildren and loadChildren replace the child list
 * outright, while ensureLoaded merges fresh results into the existing list through
 * synchronizeChildren. Both load paths run their reader work on the workbench display thread and
 * share the loaded flag, which is set only after a successful load.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.uml.database.ConnectionPropertySource;
import com.obvelin.uml.database.DatabaseClasspathPropertySource;
import com.obvelin.uml.database.IndentedWriter;
import com.obvelin.uml.database.PathEncoder;
import com.obvelin.uml.database.DatabaseUtils;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.PasswordCodec;
import com.obvelin.uml.database.PathEntry2;
import com.obvelin.uml.database.DatabaseTableReader;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.NameFormatter;

import java.io.File;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * The child list is the inherited children field; every child-management method here accepts only
 * Database instances into it.
 */
public class DatabaseConnection extends Database implements IndentedWriter {

	/**
	 * Fixed stream version for Java serialization; the property-sheet helpers below are transient
	 * and rebuilt lazily after deserialization.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Set to true only after a successful load or an explicit setLoaded or setLoadedFor call;
	 * getChildren reads it to decide whether to query the database, and ensureLoaded reads it to
	 * decide whether to skip a sync.
	 */
	private boolean loaded;

	// connection
	private String databaseName;
	/**
	 * Raw value as set; getDriverClass substitutes the definition default when this is blank, but
	 * write persists only this raw value, so defaults are never written out.
	 */
	private String driverClass;
	/**
	 * Raw value; getIsolationLevel falls back to the definition default when blank, while write
	 * emits only a non-null raw value.
	 */
	private String isolationLevel;
	/**
	 * Written as the name attribute of the user element when non-null.
	 */
	private String userName;
	/**
	 * Held in memory as given; it is passed through PasswordCodec only when write emits it.
	 */
	private String password;
	/**
	 * Stored through setUrl and read through getUrl2; write passes it through PathEncoder before
	 * emitting it.
	 */
	private String url2;

	// classpath
	private List/* <Object> */classpath;

	// meta
	private String metaSchema;

	/**
	 * Transient and created on first request by getPropertySource, so a deserialized connection
	 * builds a new one.
	 */
	private transient ConnectionPropertySource propertySource;
	/**
	 * Transient and created on first request by getPropertyEditor, in the same way as
	 * propertySource.
	 */
	private transient DatabaseClasspathPropertySource propertyEditor;

	/**
	 * Property ids come from MessageBundle, and getPropertyValue matches incoming ids against
	 * these constants with equals.
	 */
	public static final String PROPERTY_EDITOR = MessageBundle
			.getMessage(608);

	public static final String PROPERTY_SOURCE = MessageBundle
			.getMessage(609);

	/**
	 * Property id of the connection's path.
	 */
	public static final String PROPERTY_PATH = MessageBundle
			.getMessage(610);

	/**
	 * Property id of the last modification date.
	 */
	public static final String PROPERTY_MODIFIED = MessageBundle
			.getMessage(611);

	/**
	 * Property id of the description.
	 */
	public static final String PROPERTY_DESCRIPTION = MessageBundle
			.getMessage(612);

	/**
	 * Property id of the name.
	 */
	public static final String PROPERTY_NAME = MessageBundle
			.getMessage(613);

	public static final String PROPERTY_LABEL = MessageBundle
			.getMessage(1155);
	
	/**
	 * Stores the default name
	 */
	public final static String DEFAULT_NAME = MessageBundle.getMessage(614);

	/**
	 * Category assigned to every descriptor that getChildList builds, so the property sheet groups
	 * all six together.
	 */
	public static final String PROPERTY_CATEGORY = MessageBundle.getMessage(92);
	
	/**
	 * Replaced with a new Vector on every getChildList call rather than being cached.
	 */
	private transient Vector/*<IPropertyDescriptor>*/ propertyDescriptors;
	
	/**
	 * All construction work is left to Database; the connection settings start null and the
	 * classpath list is created lazily.
	 */
	public DatabaseConnection(Object parent) {
		super(parent);
	}

	/**
	 * Returns the first DatabaseConnection whose location's absolute file-system path equals path
	 * exactly. The compareTo equal-to-zero test is plain case-sensitive string equality, and
	 * entries of other types or with no location are skipped.
	 */
	public static DatabaseConnection findByPath(List connections, String path) {
		if (connections == null || connections.size() == 0 || path == null) {
			return null;
		}
		for (int i = 0; i < connections.size(); i++) {
			if (connections.get(i) instanceof DatabaseConnection) {
				DatabaseConnection conn = (DatabaseConnection) connections
						.get(i);
				if (conn.getLocation2() != null && conn.getLocation2().toFile().getAbsolutePath()
						.compareTo(path) == 0) {
					return conn;
				}
			}
		}
		return null;
	}

	/**
	 * Scans only File entries and returns the given conn itself, not a list element, when some
	 * File's absolute path equals conn's location path. The location is dereferenced without a
	 * null check once a File entry is present, so conn must have a location.
	 */
	public static DatabaseConnection matchConnection(List connections,
			DatabaseConnection conn) {
		if (connections == null || conn == null) {
			return null;
		}
		for (int i = 0; i < connections.size(); i++) {
			if (connections.get(i) != null && connections.get(i) instanceof File) {
				if (conn.getLocation2().toFile().getAbsolutePath()
						.compareTo(((File) connections.get(i)).getAbsolutePath()) == 0) {
					return conn;
				}
			}
		}
		return null;
	}

	@Override
	public void updateState() {
		// The id is a slash followed by the name; for example, the name sales gives the id /sales.
		// The char plus String expression concatenates rather than adding numbers.
		setId('/' + getName());
	}

	@Override
	public Vector getChildList() {
		propertyDescriptors = new Vector();

		PropertyDescriptor desc0 = new PropertyDescriptor(PROPERTY_PATH,
				MessageBundle.getMessage(188));
		desc0.setCategory(PROPERTY_CATEGORY);
		propertyDescriptors.addElement(desc0);

		PropertyDescriptor desc1 = new PropertyDescriptor(PROPERTY_MODIFIED,
				MessageBundle.getMessage(91));
		desc1.setCategory(PROPERTY_CATEGORY);
		propertyDescriptors.addElement(desc1);

		PropertyDescriptor desc2 = new PropertyDescriptor(PROPERTY_DESCRIPTION,
				MessageBundle.getMessage(189));
		desc2.setCategory(PROPERTY_CATEGORY);
		propertyDescriptors.addElement(desc2);

		PropertyDescriptor desc3 = new PropertyDescriptor(PROPERTY_NAME,
				MessageBundle.getMessage(98));
		desc3.setCategory(PROPERTY_CATEGORY);
		propertyDescriptors.addElement(desc3);

		PropertyDescriptor desc4 = new PropertyDescriptor(PROPERTY_SOURCE,
				MessageBundle.getMessage(36));
		desc4.setCategory(PROPERTY_CATEGORY);
		propertyDescriptors.addElement(desc4);

		PropertyDescriptor desc5 = new PropertyDescriptor(PROPERTY_EDITOR,
				MessageBundle.getMessage(94));
		desc5.setCategory(PROPERTY_CATEGORY);
		propertyDescriptors.addElement(desc5);

		return propertyDescriptors;
	}

	/**
	 * Path is the location as an OS-specific string, description is the workspace full path, and
	 * modified is the last-modified value formatted in short date and short time style for the
	 * default locale. Source and editor return nested property sources, and any other id yields
	 * null.
	 */
	public Object getPropertyValue(Object id) {
		if (id.equals(PROPERTY_SOURCE)) {
			return getPropertySource();
		} else if (id.equals(PROPERTY_EDITOR)) {
			return getPropertyEditor();
		} else if (id.equals(PROPERTY_PATH)) {
			return getLocation2().toOSString();
		} else if (id.equals(PROPERTY_NAME)) {
			return getName();
		} else if (id.equals(PROPERTY_DESCRIPTION)) {
			return getFullPath2();
		} else if (id.equals(PROPERTY_MODIFIED)) {
			return DateFormat.getDateTimeInstance(DateFormat.SHORT,
					DateFormat.SHORT).format(getLastModified());
		}
		return null;
	}

	/**
	 * Intentionally empty: edits from the property sheet are dropped, so every value shown stays
	 * as computed by getPropertyValue.
	 */
	public void setPropertyValue(Object id, Object value) {

	}

	/**
	 * Empty for the same reason as setPropertyValue; there is no stored default to restore.
	 */
	public void resetPropertyValue(Object id) {

	}

	/**
	 * Always false, so the property sheet never offers a reset for any of these values.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	/**
	 * getChildList runs twice, and each run builds a new Vector. The array is sized from the
	 * second run and filled from the first, and both always hold six descriptors, so the sizes
	 * agree.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return (IPropertyDescriptor[]) getChildList().toArray(
				new IPropertyDescriptor[getChildList().size()]);
	}

	/**
	 * The connection itself is the value behind the property sheet entry.
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * Created once per instance on first call and reused afterwards; it is bound to this
	 * connection.
	 */
	public ConnectionPropertySource getPropertySource() {
		if (propertySource == null) {
			propertySource = new ConnectionPropertySource(this);
		}
		return propertySource;
	}

	/**
	 * Created lazily like getPropertySource and bound to this connection.
	 */
	public DatabaseClasspathPropertySource getPropertyEditor() {
		if (propertyEditor == null) {
			propertyEditor = new DatabaseClasspathPropertySource(this);
		}
		return propertyEditor;
	}

	@Override
	public String getExtension() {
		// The inherited extension field wins when set; otherwise the computed default name, which
		// depends on preferences, is returned.
		if (extension == null) {
			return getDefaultName();
		} else {
			return extension;
		}
	}

	/**
	 * The identifier is the workspace full path, the same value getPropertyValue reports as the
	 * description.
	 */
	public IPath getIdentifier() { return getFullPath2(); }

	/**
	 * The database product, i.e. the name of the connection's database definition.
	 */
	public String getProductType() { return getDatabaseName(); }

	/**
	 * Same value as getProductType, the database definition name.
	 */
	public String getTemplateName() { return getDatabaseName(); }

	/**
	 * Static, and it reads the preference on every call. With the extension separator preference
	 * on, the result is DEFAULT_NAME, a dot and EXTENSION_SEPARATOR_TOKEN; otherwise it is
	 * DEFAULT_NAME alone.
	 */
	public static String getDefaultName() {
		if (DatabasePreferences.getDefault().useExtensionSeparator()) {
			return DEFAULT_NAME+"."+EXTENSION_SEPARATOR_TOKEN; //$NON-NLS-1$
		} else {
			return DEFAULT_NAME;
		}
	}

	/*
	 * ################################################################ # #
	 * Database specific attributes #  #
	 * ################################################################
	 */

	public void setClasspath(List classpath) {
		// Keeps the caller's list reference, so later addClasspathEntry calls mutate that same
		// list.
		this.classpath = classpath;
	}

	/**
	 * Returns the live list, which may be null when no classpath was set or added; it can hold URL
	 * and PathEntry2 entries.
	 */
	public List/* <Object> */getClasspath() {
		return classpath;
	}

	/**
	 * URL entries pass through unchanged. For a PathEntry2, the first path segment is looked up as
	 * a classpath variable and the remaining segments are appended; for example, VAR/lib/a.jar
	 * with VAR bound to /x gives /x/lib/a.jar, which is prefixed with a bundle message to build
	 * the URL. Unbound variables, malformed URLs (logged) and other entry types contribute
	 * nothing.
	 */
	public URL[] getClasspathUrls() {
		ArrayList urls = new ArrayList(); // <URL>
		if (classpath != null) {
			for (int i = 0; i < classpath.size(); i++) {
				if (classpath.get(i) instanceof URL) {
					urls.add((URL) classpath.get(i));
				} else if (classpath.get(i) instanceof PathEntry2) {
					IPath p0 = ((PathEntry2) classpath.get(i)).getPath();
					// Resolved on every call, so a changed variable binding takes effect without
					// re-adding the entry.
					IPath p1 = JavaCore.getClasspathVariable(p0.segment(0));
					if (p1 != null) {
						p1 = p1.append(p0.removeFirstSegments(1));
						try {
							urls.add(new URL(
									MessageBundle
											.getMessage(579) + p1.toOSString()));
						} catch (MalformedURLException e) {
							DatabasePlugin
									.log(
											MessageBundle
													.getMessage(582) + " " + p1.toOSString(), e); //$NON-NLS-1$
						}
					}
				}
			}
		}
		// Always returns an array, empty when the classpath is null or nothing resolved.
		return (URL[]) urls.toArray(new URL[urls.size()]);
	}

	/**
	 * entry must be a String, since it is cast without a check. A string whose first segment is
	 * not a defined classpath variable is stored immediately as a URL. Otherwise it is stored as a
	 * variable PathEntry2 holding the unresolved path, so getClasspathUrls can re-resolve it
	 * later.
	 */
	public void addClasspathEntry(Object entry) {
		if (classpath == null) {
			// Created here on first use, so a null classpath and an empty one behave the same to
			// getClasspathUrls and write.
			classpath = new ArrayList();
		}
		IPath p = new Path((String) entry);
		// Only the first segment is tested; for example, lib/a.jar is treated as a plain URL
		// unless a variable named lib exists.
		if (JavaCore.getClasspathVariable(p.segment(0)) == null) {
			try {
				classpath.add(new URL(
						MessageBundle.getMessage(579) + ((String) entry)));
			} catch (MalformedURLException e) {
				DatabasePlugin
						.log(
								MessageBundle.getMessage(582) + " " + entry, e); //$NON-NLS-1$
			}
		} else {
			classpath.add(new PathEntry2(IClasspathEntry.CPE_VARIABLE, p));
		}
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUrl2() {
		return this.url2;
	}

	/**
	 * Stores into url2; the getter is getUrl2.
	 */
	public void setUrl(String url) {
		this.url2 = url;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public void setIsolationLevel(String level) {
		this.isolationLevel = level;
	}

	/**
	 * A null or whitespace-only value falls back to DatabaseDefinition's default for the current
	 * databaseName; for example, three spaces yields the default. Any other value is returned
	 * untrimmed.
	 */
	public String getDriverClass() {
		if (driverClass == null || driverClass.trim().length() == 0) {
			return DatabaseDefinition.getDefaultDriverClass(databaseName);
		} else {
			return driverClass;
		}

	}
	
	/**
	 * Blank values become null, so getSchemaName and getSchemaPattern give null rather than an
	 * empty or space-only pattern.
	 */
	public String getMetaSchema() {
		if (metaSchema == null || metaSchema.trim().length() == 0) {
			return null;
		} else {
			return metaSchema;
		}
	}
	
	public void setMetaSchema(String metaSchema) {
		this.metaSchema = metaSchema;
	}

	/**
	 * The database schema read when reverse engineering: the meta schema.
	 */
	public String getSchemaName() { return getMetaSchema(); }

	/**
	 * The schema pattern for reading is the meta schema, null when blank.
	 */
	public String getSchemaPattern() { return getMetaSchema(); }

	/**
	 * The same blank-to-default rule as getDriverClass, using DatabaseDefinition's isolation
	 * default for databaseName.
	 */
	public String getIsolationLevel() {
		if (isolationLevel == null || isolationLevel.trim().length() == 0) {
			return DatabaseDefinition.getDefaultIsolationLevel(databaseName);
		} else {
			return isolationLevel;
		}
	}

	/**
	 * Deletes the connection's directory in the plug-in state directory. Any Throwable is logged
	 * and turned into false.
	 */
	public boolean connect() {
		// The info line is logged before the attempt, so it appears even when the deletion then
		// fails.
		DatabasePlugin
				.info(MessageBundle.getMessage(588) + " " + getName()); //$NON-NLS-1$

		try {
			// The directory is chosen by the connection's current name, so a rename changes which
			// directory is removed.
			DatabaseUtils.deleteStateSubDir(getName());
			return true;
		} catch (Throwable e) {
			DatabasePlugin
					.log(
							MessageBundle.getMessage(589) + " " + getName(), e); //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * The encoding name passed to the serializer comes from MessageBundle. An
	 * UnsupportedEncodingException is logged with the location and yields null, while other
	 * exceptions propagate. The bytes are taken only after close has run.
	 */
	public byte[] serialize() {
		NameFormatter serializer = null;
		try {
			serializer = DatabaseUtils
					.createSerializer(MessageBundle.getMessage(583));
			serializer.write(this);
			serializer.close();
		} catch (UnsupportedEncodingException e) {
			DatabasePlugin.log(MessageBundle.getMessage(43)
					+ " : " + getLocation2().toOSString(), e); //$NON-NLS-1$
			return null;
		}
		return serializer.toByteArray();
	}

	/**
	 * The indent is three spaces per level, and nested elements get three more; for example, level
	 * 2 puts connection at 6 spaces and its entries at 9. Each attribute is written from the raw
	 * field and only when non-null, so getter defaults are not persisted.
	 */
	public void write(int level, PrintWriter out) {
		String ident = ""; //$NON-NLS-1$
		for (int i = 0; i < 3 * (level); i++) {
			ident += " "; //$NON-NLS-1$
		}
		String tab = ""; //$NON-NLS-1$
		for (int i = 0; i < 3; i++) {
			tab += " "; //$NON-NLS-1$
		}
		out
				.println(ident
						+ "<connection xmlns=\"http://www.obvelin.com/database/connection\">"); //$NON-NLS-1$

		// connection - start
		out.print(ident + tab + "<database"); //$NON-NLS-1$
		// The database element is always written, as an empty element when no name is set.
		if (databaseName != null) {
			out.print(" name=\"" //$NON-NLS-1$
					+ NameFormatter.escape(databaseName, true) + "\""); //$NON-NLS-1$
		}
		out.println("/>"); //$NON-NLS-1$

		// The user element appears only when at least one of name or password is set.
		if (userName != null || password != null) {
			out.print(ident + tab + "<user"); //$NON-NLS-1$
			if (userName != null) {
				out.print(" name=\"" //$NON-NLS-1$
						+ NameFormatter.escape(userName, true) + "\"");
			}
			if (password != null) {
				try {
					// The codec is built from a bundle message on each write. If building it or
					// encoding fails, the failure is logged, the password attribute is left out,
					// and the element is still closed below.
					PasswordCodec pwd = new PasswordCodec(
							MessageBundle.getMessage(1582));
					out.print(" password=\"" //$NON-NLS-1$
							+ pwd.encode(password) + "\""); //$NON-NLS-1$
				} catch (Exception e) {
					DatabasePlugin.log(
							MessageBundle.getMessage(1580),
							e);
				}
			}
			out.println("/>"); //$NON-NLS-1$
		}

		// The jdbc element is written when any of url, driver class or level is set; each
		// attribute appears independently.
		if (url2 != null || driverClass != null || isolationLevel != null) {
			out.print(ident + tab + "<jdbc"); //$NON-NLS-1$
			if (url2 != null) {
				// An encoding failure drops only the url attribute; the class and level attributes
				// are still written.
				try {
					out
							.print(" url=\"" + PathEncoder.encode(url2) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (Throwable e) {
					DatabasePlugin.log(
							MessageBundle.getMessage(587) + " " + url2, e); //$NON-NLS-1$
				}
			}
			if (driverClass != null) {
				out.print(" class=\"" //$NON-NLS-1$
						+ NameFormatter.escape(driverClass, true) + "\""); //$NON-NLS-1$
			}
			if (isolationLevel != null) {
				out.print(" level=\""
						+ NameFormatter.escape(isolationLevel, true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
			}
			out.println("/>"); //$NON-NLS-1$
		}
		
		// Uses the same non-blank test as getMetaSchema, so a space-only meta schema is not
		// written.
		if (metaSchema != null && metaSchema.trim().length() > 0) {
			out.print(ident + tab + "<meta"); //$NON-NLS-1$
			out.print(" schema=\"" //$NON-NLS-1$
					+ NameFormatter.escape(metaSchema, true) + "\""); //$NON-NLS-1$
			out.println("/>"); //$NON-NLS-1$
		}

		// classpath
		if (classpath != null) {
			// One classpath element per list entry. A null entry or one of another type produces
			// an element with no value attribute.
			for (int i = 0; i < classpath.size(); i++) {
				out.print(ident + tab + "<classpath"); //$NON-NLS-1$
				if (classpath.get(i) != null) {
					if (classpath.get(i) instanceof URL) {
						URL url = (URL) classpath.get(i);
						try {
							out.print(" value=\"" + PathEncoder.encode(url.toString()) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
						} catch (Throwable e) {
							DatabasePlugin.log(
									MessageBundle.getMessage(587) + " " + url.toString(), e); //$NON-NLS-1$
						}
					} else if (classpath.get(i) instanceof PathEntry2) {
						// A variable entry is written as file: plus its unresolved variable path,
						// so the variable name is kept rather than its current binding.
						try {
							out
									.print(" value=\"" + PathEncoder.encode("file:" + ((PathEntry2) classpath.get(i)).getPath().toString()) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						} catch (Throwable e) {
							DatabasePlugin
									.log(
											MessageBundle.getMessage(587) + " " + ((PathEntry2) classpath.get(i)).getPath().toString(), e); //$NON-NLS-1$
						}
					}
				}
				out.println("/>"); //$NON-NLS-1$
			}
		}

		// children
		if (children != null) {
			// Each child is written as a URL relative to this connection's full path, and schemas
			// also carry their validate, filter and id broker settings. A failure inside one child
			// is logged and the loop moves on, although part of that child's element may already
			// have been printed.
			for (int k = 0; k < children.size(); k++) {
				try {
					if (children.get(k) instanceof DatabaseSchema) {
						DatabaseSchema dbSchema = (DatabaseSchema) children
								.get(k);
						out.print(ident + tab + "<schema"); //$NON-NLS-1$
						out
								.print(" value=\"" + PathEncoder.encode(dbSchema.getUrlFor(getFullPath2()).toString()) + "\""); //$NON-NLS-1$ //$NON-NLS-2$

						out.print(" validate=\"" //$NON-NLS-1$
								+ dbSchema.getValidate() + "\""); //$NON-NLS-1$
						out.print(" filterView=\"" //$NON-NLS-1$
								+ ((DatabaseSchema) children.get(k)).getFilterView() + "\""); //$NON-NLS-1$
						out.print(" filterDefaultValue=\"" //$NON-NLS-1$
								+ ((DatabaseSchema) children.get(k)).getFilterDefaultValue() + "\""); //$NON-NLS-1$
						out.print(" filterIndex=\"" //$NON-NLS-1$
								+ ((DatabaseSchema) children.get(k)).getFilterIndex() + "\""); //$NON-NLS-1$
						out
								.print(" filterForeignKey=\"" + ((DatabaseSchema) children.get(k)).getFilterForeignKey() //$NON-NLS-1$
										+ "\""); //$NON-NLS-1$

						out
								.print(" filterPrimary=\"" //$NON-NLS-1$
										+ ((DatabaseSchema) children.get(k)).getFilterPrimary()
										+ "\""); //$NON-NLS-1$
						out
								.print(" filterForeign=\"" //$NON-NLS-1$
										+ ((DatabaseSchema) children.get(k)).getFilterForeign()
										+ "\""); //$NON-NLS-1$
						out
								.print(" idBrokerInitialID=\"" //$NON-NLS-1$
										+ ((DatabaseSchema) children.get(k)).getIdBrokerInitialID()
										+ "\""); //$NON-NLS-1$
						out
								.print(" idBrokerInitialIDValue=\"" //$NON-NLS-1$
										+ ((DatabaseSchema) children.get(k)).getIdBrokerInitialIDValue()
										+ "\""); //$NON-NLS-1$
						out
								.print(" idBrokerInitialIDStep=\"" //$NON-NLS-1$
										+ ((DatabaseSchema) children.get(k)).getIdBrokerInitialIDStep()
										+ "\""); //$NON-NLS-1$
						out.println("/>"); //$NON-NLS-1$
					} else if (children.get(k) instanceof DatabaseSQL) {
						DatabaseSQL dbSql = (DatabaseSQL) children.get(k);
						out.print(ident + tab + "<sql"); //$NON-NLS-1$
						out.println(" value=\"" + PathEncoder.encode(dbSql.getUrlFor(getFullPath2()).toString()) + "\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
					} else if (children.get(k) instanceof DatabaseDiagram) {
						DatabaseDiagram dbDiagram = (DatabaseDiagram) children
								.get(k);
						out.print(ident + tab + "<diagram"); //$NON-NLS-1$
						out.println(" value=\"" + PathEncoder.encode(dbDiagram.getUrlFor(getFullPath2()).toString()) + "\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
					} else if (children.get(k) instanceof DatabaseData) {
						DatabaseData dbData = (DatabaseData) children.get(k);
						out.print(ident + tab + "<data"); //$NON-NLS-1$
						out.print(" value=\"" + PathEncoder.encode(dbData.getUrlFor(getFullPath2()).toString()) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
						out.println("/>"); //$NON-NLS-1$
					}
				} catch (Throwable e) {
					DatabasePlugin
							.log(
									MessageBundle.getMessage(587) + " " + ((Database) children.get(k)).getLocation2().toString(), e); //$NON-NLS-1$
				}
			}
		}

		// connection - end
		out.println(ident + "</connection>"); //$NON-NLS-1$
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		// The icon key comes from MessageBundle and is resolved through the plug-in's image
		// registry.
		return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(50));
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public boolean hasChildren() {
		// Always true, even before loading, so the tree offers an expander and getChildren runs
		// the load on demand.
		return true;
	}

	@Override
	public List getChildren() {
		// The load is attempted on every call until one succeeds, because loaded stays false after
		// a failure.
		if (!loaded) {
			loadChildren();
		}
		// A new empty list is returned when there are no children; it is not stored, so adding to
		// it has no effect on this connection.
		return (this.children == null) ? new ArrayList() : this.children;
	}

	/**
	 * Returns true and sets loaded only when loadChildrenNow succeeds. From another thread,
	 * syncExec blocks the caller until the display thread has run the load, and the static helpers
	 * do that work on this connection.
	 */
	public boolean loadChildren() {
		// load directly when already on the display thread, otherwise run it there
		if (DatabasePlugin.getActiveWorkbenchShell().getDisplay().getThread() == Thread
				.currentThread()) {
			if (loadChildrenNow()) {
				loaded = true;
				return true;
			}
			return false;
		} else {
			// A one-element array lets the anonymous Runnable hand its result back, because
			// captured locals must be final.
			final boolean[] result = new boolean[1];
			DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(
					new Runnable() {
						public void run() {
							if (loadChildrenFor(DatabaseConnection.this)) {
								setLoadedFor(DatabaseConnection.this, true);
								result[0] = true;
							}
						}
					});
			return result[0];
		}
	}

	/**
	 * Replaces the child list outright with the reader's result, with no merge, and then pushes
	 * this connection's model down to the new children. The busy cursor is shown while it runs. A
	 * null result or any Throwable yields false, and a Throwable is also logged.
	 */
	private boolean loadChildrenNow() {
		final boolean[] result = new boolean[1];
		BusyIndicator.showWhile(DatabasePlugin.getActiveWorkbenchShell()
				.getDisplay(), new Runnable() {
			public void run() {
				try {
					DatabaseTableReader reader = new DatabaseTableReader(
							DatabaseConnection.this);
					// The field is assigned before the null check, so a null result from the
					// reader also clears any previous children.
					DatabaseConnection.this.children = reader.getTables();
					if (DatabaseConnection.this.children == null) {
						return;
					}
					propagateModel(getModel());
				} catch (Throwable e) {
					DatabasePlugin
							.log(
									MessageBundle.getMessage(1951) + " " + DatabaseConnection.this.getName(), e); //$NON-NLS-1$
					return;
				}
				result[0] = true;
			}
		});
		return result[0];
	}

	/**
	 * When force is false, nothing is loaded yet and the location exists on disk, it returns true
	 * without touching the database. Once loaded is true, the shortcut no longer applies, and each
	 * call reads from the database and merges the result through loadModelNow.
	 */
	public boolean ensureLoaded(boolean force) {

		// check if synchronization with model is needed
		if (!force && !loaded && getLocation2().toFile().exists()) {
			return true;
		}

		// load directly when already on the display thread, otherwise run it there
		if (DatabasePlugin.getActiveWorkbenchShell().getDisplay().getThread() == Thread
				.currentThread()) {
			// Same thread dispatch as loadChildren, but this path merges results into the existing
			// children instead of replacing them.
			if (loadModelNow()) {
				loaded = true;
				return true;
			}
			return false;
		} else {
			// syncExec blocks until the Runnable has run, so result[0] holds its outcome.
			final boolean[] result = new boolean[1];
			DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(
					new Runnable() {
						public void run() {
							if (loadModelFor(DatabaseConnection.this)) {
								setLoadedFor(DatabaseConnection.this, true);
								result[0] = true;
							}
						}
					});
			return result[0];
		}
	}

	/**
	 * Merges freshly read tables into the existing children through synchronizeChildren and then
	 * validates the connection. A DatabaseException from the merge, like any other Throwable, is
	 * logged and yields false.
	 */
	private boolean loadModelNow() {
		final boolean[] result = new boolean[1];
		BusyIndicator.showWhile(DatabasePlugin.getActiveWorkbenchShell()
				.getDisplay(), new Runnable() {
			public void run() {
				List/* <Object> */models;
				try {
					DatabaseTableReader reader = new DatabaseTableReader(
							DatabaseConnection.this);
					models = reader.getTables();
					if (models == null) {
						return;
					}
					// A merge keeps existing child objects, and with them their state, for names
					// the database still reports, unlike loadChildrenNow.
					synchronizeChildren(models);
					DatabaseConnection.this.validate();
				} catch (Throwable e) {
					DatabasePlugin
							.log(
									MessageBundle.getMessage(1952) + " " + DatabaseConnection.this.getName(), e); //$NON-NLS-1$
					return;
				}
				result[0] = true;
			}
		});
		return result[0];
	}

	/**
	 * The parameter children shadows the field: this.children is the current model and children is
	 * the fresh result. Matching is by exact name within each of the four types. A null or empty
	 * fresh list still runs the removal pass, which drops every schema, SQL, data and diagram
	 * child, and then returns; children of other types are never touched.
	 */
	public void synchronizeChildren(List children) throws DatabaseException {

		// first drop the children the database no longer reports, then add
		// or update the reported ones

		if (this.children != null && this.children.size() > 0) {
			// check if all present children are still reported by the DB
			for (int i = (this.children.size() - 1); i >= 0; i--) {
				// The loop runs from the end because removeChildren shrinks the list; counting
				// upward would skip the element after each removal.
				if (this.children.get(i) instanceof DatabaseSchema) {
					// schemas not reported by the DB are removed from the
					// Java model
					DatabaseSchema schema = (DatabaseSchema) this.children
							.get(i);
					DatabaseSchema dbSchema = findSchemaByName(children,
							schema.getName());
					if (dbSchema == null) {
						// remove object and generate a log entry
						this.removeChildren(schema);
						DatabasePlugin
								.warn(
										MessageBundle.getMessage(941) + " " + schema.getName() + " " + MessageBundle.getMessage(626));//$NON-NLS-1$ //$NON-NLS-2$
												
					}
				} else if (this.children.get(i) instanceof DatabaseSQL) {
					// SQL statements not reported by the DB are removed from
					// the Java model
					DatabaseSQL sqlObj = (DatabaseSQL) this.children.get(i);
					DatabaseSQL sqlDb = findSqlByName(children, sqlObj
							.getName());
					if (sqlDb == null) {
						// remove object and generate a log entry
						this.removeChildren(sqlObj);
						DatabasePlugin
								.warn(
										MessageBundle.getMessage(1006) + " " + sqlObj.getName() + " " + MessageBundle.getMessage(626));//$NON-NLS-1$ //$NON-NLS-2$
												
					}
				} else if (this.children.get(i) instanceof DatabaseData) {
					// data not reported by the DB is removed from the Java
					// model
					DatabaseData dataObj = (DatabaseData) this.children.get(i);
					DatabaseData dataDb = findDataByName(children, dataObj
							.getName());
					if (dataDb == null) {
						// remove object and generate a log entry
						this.removeChildren(dataObj);
						DatabasePlugin
								.warn(
										MessageBundle.getMessage(976) + " " + dataObj.getName() + " " + MessageBundle.getMessage(626));//$NON-NLS-1$ //$NON-NLS-2$
												
					}
				} else if (this.children.get(i) instanceof DatabaseDiagram) {
					// diagrams not reported by the DB are removed from the
					// Java model
					DatabaseDiagram diagramObj = (DatabaseDiagram) this.children
							.get(i);
					DatabaseDiagram diagramDb = findDiagramByName(children,
							diagramObj.getName());
					if (diagramDb == null) {
						// remove object and generate a log entry
						this.removeChildren(diagramObj);
						DatabasePlugin
								.warn(
										MessageBundle.getMessage(1005) + " " + diagramObj.getName() + " " + MessageBundle.getMessage(626));//$NON-NLS-1$ //$NON-NLS-2$
												
					}
				}
			}
		}

		if (children == null || children.size() <= 0) {
			// we have no information from the DB and so we return
			return;
		}
		// connected database objects
		// check if all DB objects are also present
		for (int i = 0; i < children.size(); i++) {
			// If the fresh list repeats a name, the first occurrence adds a child, and later ones
			// find that child and are compared against it.
			if (children.get(i) instanceof DatabaseSchema) {
				// we have a table
				DatabaseSchema db = (DatabaseSchema) children.get(i);
				DatabaseSchema schema = findSchemaByName(this.children, db
						.getName());
				if (schema == null) {
					// new table, add it as new java model object
					schema = new DatabaseSchema(db.getParent());
					schema.setConnection(this);
					schema.setName(db.getName());
					schema.updatePreviousName();
					schema.setLocation(db.getLocation2());
					schema.setFileLocation(schema.getLocation2());
					schema.setResourcePath(schema.getFullPath2());
					schema.setValidate(db.getValidate());
					schema.setFilterView(db.getFilterView());
					schema.setFilterDefaultValue(db.getFilterDefaultValue());
					schema.setFilterIndex(db.getFilterIndex());
					schema.setFilterForeignKey(db.getFilterForeignKey());
					schema.setFilterPrimary(db.getFilterPrimary());
					schema.setFilterForeign(db.getFilterForeign());
					schema.setTableType(db.getTableType());
					schema.setIdBrokerInitialID(db.getIdBrokerInitialID());
					schema.setIdBrokerInitialIDValue(db.getIdBrokerInitialIDValue());
					schema.setIdBrokerInitialIDStep(db.getIdBrokerInitialIDStep());

					// The location is overwritten with the connection location only after file
					// location and resource path were derived from the reported location, so
					// moving this line changes both derived values.
					schema.setLocation(db.getConnectionLocation());
					schema.setRemarks(db.getRemarks());
					schema.setCatalogName(db.getCatalogName());
					schema.setSchemaOwner(db.getSchemaOwner());
					schema.setQualifiedName(db.getQualifiedName());

					schema.setQuoteString(db.getQuoteString());
					schema.setIdentifierCase(db.getIdentifierCase());
					schema.setSourceText(db.getSourceText());
					schema.setViewText(db.getViewText());

					this.addChildren(schema);
					DatabasePlugin
							.warn(
									MessageBundle.getMessage(941) + " " + db.getName() + " " + MessageBundle.getMessage(624));//$NON-NLS-1$ //$NON-NLS-2$
											
				} else if (!schema.isSameAs((Database) db, true)) {
					schema.setLocation(db.getLocation2());
					schema.setFileLocation(schema.getLocation2());
					schema.setResourcePath(schema.getFullPath2());
					schema.setValidate(db.getValidate());
					schema.setFilterView(db.getFilterView());
					schema.setFilterDefaultValue(db.getFilterDefaultValue());
					schema.setFilterIndex(db.getFilterIndex());
					schema.setFilterForeignKey(db.getFilterForeignKey());
					schema.setFilterPrimary(db.getFilterPrimary());
					schema.setFilterForeign(db.getFilterForeign());
					schema.setIdBrokerInitialID(db.getIdBrokerInitialID());
					schema.setIdBrokerInitialIDValue(db.getIdBrokerInitialIDValue());
					schema.setIdBrokerInitialIDStep(db.getIdBrokerInitialIDStep());

					DatabasePlugin
							.warn(
									MessageBundle.getMessage(941) + " " + schema.getName() + " " + MessageBundle.getMessage(744));//$NON-NLS-1$ //$NON-NLS-2$
				}
			} else if (children.get(i) instanceof DatabaseSQL) {
				// we have a new SQL statement, but it might be modified,
				// replacing the old one
				DatabaseSQL db = (DatabaseSQL) children.get(i);
				DatabaseSQL sql = findSqlByName(this.children, db.getName());
				if (sql == null) {
					// new SQL statement, add it as new java model object
					sql = new DatabaseSQL(db.getParent());
					sql.setConnection(this);
					sql.setName(db.getName());
					sql.updatePreviousName();
					sql.setLocation(db.getLocation2());
					sql.setFileLocation(sql.getLocation2());
					sql.setResourcePath(sql.getFullPath2());
					this.addChildren(sql);
					DatabasePlugin
							.warn(
									MessageBundle.getMessage(1006) + " " + db.getName() + " " + MessageBundle.getMessage(624));//$NON-NLS-1$ //$NON-NLS-2$
											
				} else if (!sql.isSameAs(db)) {
					sql.setLocation(db.getLocation2());
					sql.setFileLocation(sql.getLocation2());
					sql.setResourcePath(sql.getFullPath2());
					DatabasePlugin
							.warn(
									MessageBundle.getMessage(1006) + " " + sql.getName() + " " + MessageBundle.getMessage(744));//$NON-NLS-1$ //$NON-NLS-2$
											
				}
			} else if (children.get(i) instanceof DatabaseData) {
				// we have a new DATA statement, but it might be modified,
				// replacing the old one
				DatabaseData db = (DatabaseData) children.get(i);
				DatabaseData data = findDataByName(this.children, db.getName());
				if (data == null) {
					// new DATA statement, add it as new java model object
					data = new DatabaseData(db.getParent());
					data.setConnection(this);
					data.setName(db.getName());
					data.updatePreviousName();
					data.setLocation(db.getLocation2());
					data.setFileLocation(data.getLocation2());
					data.setResourcePath(data.getFullPath2());
					this.addChildren(data);
					DatabasePlugin
							.warn(
									MessageBundle.getMessage(976) + " " + db.getName() + " " + MessageBundle.getMessage(624));//$NON-NLS-1$ //$NON-NLS-2$
											
				} else if (!data.isSameAs((Database) db)) {
					data.setLocation(db.getLocation2());
					data.setFileLocation(data.getLocation2());
					data.setResourcePath(data.getFullPath2());
					DatabasePlugin
							.warn(
									MessageBundle.getMessage(976) + " " + data.getName() + " " + MessageBundle.getMessage(744));//$NON-NLS-1$ //$NON-NLS-2$
											
				}
			} else if (children.get(i) instanceof DatabaseDiagram) {
				// we have a new DIAGRAM statement, but it might be modified,
				// replacing the old one
				DatabaseDiagram db = (DatabaseDiagram) children.get(i);
				DatabaseDiagram diagram = findDiagramByName(this.children, db
						.getName());
				if (diagram == null) {
					// new DIAGRAM statement, add it as new java model object
					diagram = new DatabaseDiagram(db.getParent());
					diagram.setConnection(this);
					diagram.setName(db.getName());
					diagram.updatePreviousName();
					diagram.setLocation(db.getLocation2());
					diagram.setFileLocation(diagram.getLocation2());
					diagram.setResourcePath(diagram.getFullPath2());
					this.addChildren(diagram);
					DatabasePlugin
							.warn(
									MessageBundle.getMessage(1005) + " " + db.getName() + " " + MessageBundle.getMessage(624));//$NON-NLS-1$ //$NON-NLS-2$
											
				} else if (!diagram.isSameAs(db)) {
					diagram.setLocation(db.getLocation2());
					diagram.setFileLocation(diagram.getLocation2());
					diagram.setResourcePath(diagram.getFullPath2());
					DatabasePlugin
							.warn(
									MessageBundle.getMessage(1005) + " " + diagram.getName() + " " + MessageBundle.getMessage(744));//$NON-NLS-1$ //$NON-NLS-2$
											
				}
			}
		}
	}

	/**
	 * Returns the first schema in child order, which is the order in which schemas were added or
	 * read.
	 */
	public DatabaseSchema getSchema() { return getFirstSchema(); }

	public DatabaseSchema getFirstSchema() {
		if (children == null) {
			return null;
		}
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseSchema) {
				return (DatabaseSchema) children.get(i);
			}
		}
		return null;
	}

	/**
	 * Always returns a new list holding only schemas; changing it does not change the children.
	 */
	public List getSchemas() {
		if (children == null) {
			return new ArrayList();
		}
		List s = new ArrayList();
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseSchema) {
				s.add(children.get(i));
			}
		}
		return (s.size() == 0) ? new ArrayList() : s;
	}

	/**
	 * A blank name matches nothing and returns null, which makes synchronizeChildren treat a
	 * blank-named schema as absent. Comparison is case-sensitive, and the first match wins.
	 */
	public static DatabaseSchema findSchemaByName(List children,
			String schemaName) {
		if (schemaName == null || schemaName.trim().length() == 0) {
			return null;
		}
		if (children == null) {
			return null;
		}
		DatabaseSchema db;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof DatabaseSchema) {
				db = (DatabaseSchema) children.get(i);
				if (schemaName.equals(db.getName())) {
					return db;
				}
			}
		}
		return null;
	}

	/**
	 * Same filtering as getSchemas, restricted to SQL children; the result is never the live list.
	 */
	public List getSqls() {
		if (children == null) {
			return new ArrayList();
		}
		List s = new ArrayList();
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseSQL) {
				s.add(children.get(i));
			}
		}
		return (s.size() == 0) ? new ArrayList() : s;
	}

	/**
	 * Same rules as findSchemaByName for SQL children: blank names and null lists give null, and
	 * the first exact match wins.
	 */
	public static DatabaseSQL findSqlByName(List children, String sqlName) {
		if (sqlName == null || sqlName.trim().length() == 0) {
			return null;
		}
		if (children == null) {
			return null;
		}
		DatabaseSQL db;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof DatabaseSQL) {
				db = (DatabaseSQL) children.get(i);
				if (sqlName.equals(db.getName())) {
					return db;
				}
			}
		}
		return null;
	}

	/**
	 * Returns a new list holding only the data children.
	 */
	public List getDatas() {
		if (children == null) {
			return new ArrayList();
		}
		List s = new ArrayList();
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseData) {
				s.add(children.get(i));
			}
		}
		return (s.size() == 0) ? new ArrayList() : s;
	}

	/**
	 * Blank names and a null list give null; otherwise it returns the first data child whose name
	 * matches exactly.
	 */
	public static DatabaseData findDataByName(List children, String dataName) {
		if (dataName == null || dataName.trim().length() == 0) {
			return null;
		}
		if (children == null) {
			return null;
		}
		DatabaseData db;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof DatabaseData) {
				db = (DatabaseData) children.get(i);
				if (dataName.equals(db.getName())) {
					return db;
				}
			}
		}
		return null;
	}

	/**
	 * Returns a new list holding only the diagram children.
	 */
	public List getDiagrams() {
		if (children == null) {
			return new ArrayList();
		}
		List s = new ArrayList();
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseDiagram) {
				s.add(children.get(i));
			}
		}
		return (s.size() == 0) ? new ArrayList() : s;
	}

	/**
	 * Blank names and a null list give null; otherwise it returns the first diagram child whose
	 * name matches exactly.
	 */
	public static DatabaseDiagram findDiagramByName(List children,
			String diagramName) {
		if (diagramName == null || diagramName.trim().length() == 0) {
			return null;
		}
		if (children == null) {
			return null;
		}
		DatabaseDiagram db;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof DatabaseDiagram) {
				db = (DatabaseDiagram) children.get(i);
				if (diagramName.equals(db.getName())) {
					return db;
				}
			}
		}
		return null;
	}

	/**
	 * The ByFile lookups compare with each child's file-system location from getLocation2, while
	 * the ByPath lookups compare with the workspace full path from getFullPath2.
	 */
	public DatabaseSchema findSchemaByFile(IPath f) {
		if (this.children == null || f == null) {
			return null;
		}
		DatabaseSchema db;
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseSchema) {
				db = (DatabaseSchema) children.get(i);
				if (f.equals(db.getLocation2())) {
					return (DatabaseSchema) children.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Matches the workspace full path with IPath equals; the first matching schema wins.
	 */
	public DatabaseSchema findSchemaByPath(IPath p) {
		if (this.children == null || p == null) {
			return null;
		}
		DatabaseSchema db;
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseSchema) {
				db = (DatabaseSchema) children.get(i);
				if (p.equals(db.getFullPath2())) {
					return (DatabaseSchema) children.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Location-based lookup limited to diagram children.
	 */
	public DatabaseDiagram findDiagramByFile(IPath f) {
		if (this.children == null || f == null) {
			return null;
		}
		DatabaseDiagram db;
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseDiagram) {
				db = (DatabaseDiagram) children.get(i);
				if (f.equals(db.getLocation2())) {
					return (DatabaseDiagram) children.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Workspace-path lookup limited to diagram children.
	 */
	public DatabaseDiagram findDiagramByPath(IPath p) {
		if (this.children == null || p == null) {
			return null;
		}
		DatabaseDiagram db;
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseDiagram) {
				db = (DatabaseDiagram) children.get(i);
				if (p.equals(db.getFullPath2())) {
					return (DatabaseDiagram) children.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Location-based lookup limited to SQL children.
	 */
	public DatabaseSQL findSqlByFile(IPath f) {
		if (this.children == null || f == null) {
			return null;
		}
		DatabaseSQL db;
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseSQL) {
				db = (DatabaseSQL) children.get(i);
				if (f.equals(db.getLocation2())) {
					return (DatabaseSQL) children.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Workspace-path lookup limited to SQL children.
	 */
	public DatabaseSQL findSqlByPath(IPath p) {
		if (this.children == null || p == null) {
			return null;
		}
		DatabaseSQL db;
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseSQL) {
				db = (DatabaseSQL) children.get(i);
				if (p.equals(db.getFullPath2())) {
					return (DatabaseSQL) children.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Location-based lookup limited to data children.
	 */
	public DatabaseData findDataByFile(IPath f) {
		if (this.children == null || f == null) {
			return null;
		}
		DatabaseData db;
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseData) {
				db = (DatabaseData) children.get(i);
				if (f.equals(db.getLocation2())) {
					return (DatabaseData) children.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Workspace-path lookup limited to data children.
	 */
	public DatabaseData findDataByPath(IPath p) {
		if (this.children == null || p == null) {
			return null;
		}
		DatabaseData db;
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseData) {
				db = (DatabaseData) children.get(i);
				if (p.equals(db.getFullPath2())) {
					return (DatabaseData) children.get(i);
				}
			}
		}
		return null;
	}

	@Override
	public void propagateModel(DatabaseModel m) {
		// The model is set on this node first and then pushed recursively to every child; each
		// child is cast to Database.
		this.setModel(m);
		if (children != null) {
			for (int i = 0; i < this.children.size(); i++) {
				((Database) children.get(i)).propagateModel(m);
			}
		}
	}

	/**
	 * Stops at the first schema whose check fails, so later schemas are not checked. Non-schema
	 * children are ignored, and an absent list counts as passing.
	 */
	public boolean checkSchemas(boolean log) {
		if (children == null) {
			return true;
		}
		for (int i = 0; i < this.children.size(); i++) {
			if (children.get(i) instanceof DatabaseSchema) {
				if (!((DatabaseSchema) children.get(i)).check(log)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean addChildren(DatabaseObject child) {
		if (child == null) {
			return false;
		} else if (!(child instanceof Database)) {
			return false;
		}
		if (this.children == null) {
			this.children = new ArrayList();
		}
		if (!this.children.add(child)) {
			return false;
		}
		child.setModel(this.getModel());
		this.notifyObjectsAdded(this, new Object[] { child });
		return true;
	}

	@Override
	public boolean addChildren(int index, DatabaseObject child)
			throws IndexOutOfBoundsException {
		if (child == null) {
			return false;
		} else if (!(child instanceof Database)) {
			return false;
		}
		if (this.children == null) {
			this.children = new ArrayList();
		}
		this.children.add(index, child);
		child.setModel(this.getModel());
		this.notifyObjectsAdded(this, new Object[] { child });
		return true;
	}

	@Override
	public boolean removeChildren(DatabaseObject child) {
		if (child == null) {
			return false;
		} else if (!(child instanceof Database)) {
			return false;
		}
		if (this.children == null) {
			return false;
		}
		if (!this.children.remove(child)) {
			return false;
		}
		this.notifyObjectsRemoved(this, new Object[] { child });
		child.setModel(null);
		child.setParent(null);
		return true;
	}

	/**
	 * Static entry point used by the syncExec Runnable in loadChildren to run the private load on
	 * a given connection.
	 */
	public static boolean loadChildrenFor(DatabaseConnection connection) {
		return connection.loadChildrenNow();
	}

	/**
	 * Writes the loaded flag directly, bypassing setLoaded; the syncExec paths call it after a
	 * successful load.
	 */
	public static void setLoadedFor(DatabaseConnection connection,
			boolean load) {
		connection.loaded = load;
	}

	/**
	 * Static entry point used by ensureLoaded's syncExec Runnable to run the private merge load.
	 */
	public static boolean loadModelFor(DatabaseConnection connection) {
		return connection.loadModelNow();
	}
}
