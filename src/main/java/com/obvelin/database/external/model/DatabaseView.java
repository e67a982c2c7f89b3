package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.ColumnValidator;
import com.obvelin.uml.database.DatabaseCommandResult;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.DatabaseViewPropertySource;
import com.obvelin.uml.database.ForeignKeyProperties;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.NameFormatter;
import com.obvelin.uml.database.ViewPropertySource;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A view node in the database model. Like a table it carries Torque and Java mapping settings;
 * its children are columns and an optional primary index, but no foreign keys or indexes.
 */
public class DatabaseView extends DatabaseAggregate {

	public static final long serialVersionUID = 1;

	private String torqueIdMethod;
	private boolean torqueSkipSql;
	private boolean torqueAbstract;
	private String torqueBaseClass;
	private String torqueBasePeer;
	private String torqueAlias;

	private String mappingJavaNamingMethod;
	private String javaName;

	private String description;

	/**
	 * Not serialized. The property sources are created again on first use after a view is read
	 * back, and descriptors is rebuilt on every getDescriptors call.
	 */
	private transient Vector descriptors;
	private transient ViewPropertySource mappingProperty;
	private transient DatabaseViewPropertySource torqueProperty;

	public static final String P_ID_VIEW_NAME = MessageBundle.getMessage(788);
	public static final String P_ID_VIEW_DESCRIPTION = MessageBundle.getMessage(789);
	public static final String P_ID_VIEW_MAPPING = MessageBundle.getMessage(1911);
	public static final String P_ID_VIEW_TORQUE = MessageBundle.getMessage(1203);
	public static final String P_ID_VIEW = MessageBundle.getMessage(104);

	public DatabaseView(DatabaseSchema parent, String name) {
		super(parent, name);
	}

	/**
	 * Case-insensitive name lookup; entries that are not views are skipped and the first match
	 * wins. A null or empty list, or a null name, yields null.
	 */
	public static DatabaseView findByName(List views, String name) {
		if (views == null || views.size() == 0 || name == null)
			return null;
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof DatabaseView) {
				DatabaseView view = (DatabaseView) views.get(i);
				// Both names are upper-cased, so "Orders" and "ORDERS" match.
				if (view.getName().toUpperCase().equals(name.toUpperCase()))
					return view;
			}
		}
		return null;
	}

	/** Same lookup as findByName. */
	public static DatabaseView getDatabaseView(List views, String name) {
		return findByName(views, name);
	}

	/**
	 * Logs each difference with obj and returns true, or returns false when they are equal or obj
	 * is not a view. The attributes other than the name are compared only when noName is false.
	 */
	@Override
	public boolean analyse(DatabaseAggregate obj, boolean noName) {
		// Equal views report nothing. Otherwise the name and, unless noName is set, each setting
		// is logged only where the two differ.
		if (databaseEquals(obj, noName))
			return false;
		if (!(obj instanceof DatabaseView)) {
			DatabasePlugin.info(MessageBundle.getMessage(1526) + "->" + obj.getClass().getName() + " "
					+ MessageBundle.getMessage(592) + " " + MessageBundle.getMessage(1405));
			return false;
		}
		DatabaseView cmp = (DatabaseView) obj;
		logDifference(MessageBundle.getMessage(1527), getName(), cmp.getName());
		if (!noName) {
			logDifference(MessageBundle.getMessage(1535), getDescription(), cmp.getDescription());
			logDifference(MessageBundle.getMessage(1554), getTorqueIdMethod(), cmp.getTorqueIdMethod());
			logDifference(MessageBundle.getMessage(1555), String.valueOf(getTorqueSkipSql()),
					String.valueOf(cmp.getTorqueSkipSql()));
			logDifference(MessageBundle.getMessage(1556), String.valueOf(getTorqueAbstract()),
					String.valueOf(cmp.getTorqueAbstract()));
			logDifference(MessageBundle.getMessage(1557), getTorqueBaseClass(), cmp.getTorqueBaseClass());
			logDifference(MessageBundle.getMessage(1558), getTorqueBasePeer(), cmp.getTorqueBasePeer());
			logDifference(MessageBundle.getMessage(1559), getTorqueAlias(), cmp.getTorqueAlias());
			logDifference(MessageBundle.getMessage(1538), getMappingJavaNamingMethod(),
					cmp.getMappingJavaNamingMethod());
			// The stored Java name is compared, not getJavaName, so a name generated from the view
			// name never shows as a difference.
			logDifference(MessageBundle.getMessage(1539), javaName, cmp.javaName);
		}
		return true;
	}

	/**
	 * One log line per differing attribute, in the form the table uses: "view NAME attribute->this
	 * value->other value".
	 */
	private void logDifference(String attribute, String value, String other) {
		if (value == null ? other == null : value.equals(other))
			return;
		DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(592) + "->" + getName()
				+ " " + attribute + "->" + value + "->" + other + " " + MessageBundle.getMessage(1405));
	}

	/**
	 * Views are equal when their names match and, unless noName is set, their settings match;
	 * their columns are compared in order in both cases.
	 */
	@Override
	public boolean databaseEquals(DatabaseAggregate obj, boolean noName) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (!(obj instanceof DatabaseView))
			return false;
		DatabaseView cmp = (DatabaseView) obj;
		if (!same(getName(), cmp.getName()))
			return false;
		if (!noName) {
			// The getters are compared, so a blank base class, base peer or naming method equals
			// one set to the schema default. The Java name is compared as stored.
			if (!same(getDescription(), cmp.getDescription())
					|| !same(getTorqueIdMethod(), cmp.getTorqueIdMethod())
					|| getTorqueSkipSql() != cmp.getTorqueSkipSql()
					|| getTorqueAbstract() != cmp.getTorqueAbstract()
					|| !same(getTorqueBaseClass(), cmp.getTorqueBaseClass())
					|| !same(getTorqueBasePeer(), cmp.getTorqueBasePeer())
					|| !same(getTorqueAlias(), cmp.getTorqueAlias())
					|| !same(getMappingJavaNamingMethod(), cmp.getMappingJavaNamingMethod())
					|| !same(javaName, cmp.javaName))
				return false;
		}
		// Columns must match one for one in the same order, so [A, B] and [B, A] differ. The
		// primary index is not compared.
		List columnsT = getViewColumns();
		List columnsC = cmp.getViewColumns();
		if (columnsT.size() != columnsC.size())
			return false;
		for (int i = 0; i < columnsT.size(); i++) {
			if (!((DatabaseColumn) columnsT.get(i)).databaseEquals((DatabaseColumn) columnsC.get(i), noName))
				return false;
		}
		return true;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public void updateState() {
		// The id follows the name, so this must run again after a rename.
		setId(getName());
	}

	/**
	 * Columns of the view, in child order; a new list, never null.
	 */
	public List getViewColumns() {
		List list = new ArrayList();
		if (children == null)
			return list;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof DatabaseColumn)
				list.add(children.get(i));
		}
		return list;
	}

	/**
	 * Primary index of the view, or null.
	 */
	public DatabasePrimaryIndex getPrimaryIndex() {
		if (children == null)
			return null;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof DatabasePrimaryIndex)
				return (DatabasePrimaryIndex) children.get(i);
		}
		return null;
	}

	public ViewPropertySource getMappingProperty() {
		if (mappingProperty == null) {
			mappingProperty = new ViewPropertySource(this);
		}
		return mappingProperty;
	}

	public DatabaseViewPropertySource getTorqueProperty() {
		if (torqueProperty == null) {
			torqueProperty = new DatabaseViewPropertySource(this);
		}
		return torqueProperty;
	}

	/**
	 * Rebuilt on every call; the description row appears only when the view has one. The schema's
	 * descriptors come last and getPropertyValue passes their ids to the schema.
	 */
	public Vector getDescriptors() {
		descriptors = new Vector();
		PropertyDescriptor descriptor = new PropertyDescriptor(P_ID_VIEW_NAME, MessageBundle.getMessage(206));
		descriptor.setCategory(P_ID_VIEW);
		descriptors.addElement(descriptor);
		if (getDescription() != null) {
			descriptor = new PropertyDescriptor(P_ID_VIEW_DESCRIPTION, MessageBundle.getMessage(490));
			descriptor.setCategory(P_ID_VIEW);
			descriptors.addElement(descriptor);
		}
		descriptor = new PropertyDescriptor(P_ID_VIEW_MAPPING, MessageBundle.getMessage(1905));
		descriptor.setCategory(P_ID_VIEW);
		descriptors.addElement(descriptor);
		descriptor = new PropertyDescriptor(P_ID_VIEW_TORQUE, MessageBundle.getMessage(1196));
		descriptor.setCategory(P_ID_VIEW);
		descriptors.addElement(descriptor);
		descriptors.addAll(getSchema().getChildList());
		return descriptors;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		Vector list = getDescriptors();
		return (IPropertyDescriptor[]) list.toArray(new IPropertyDescriptor[list.size()]);
	}

	public Object getPropertyValue(Object id) {
		if (id.equals(P_ID_VIEW_NAME)) {
			return getName();
		} else if (id.equals(P_ID_VIEW_DESCRIPTION)) {
			// The CR LF pair is replaced first so that it becomes a single space. Replacing LF
			// first would leave the CR in the row.
			return StringUtils.replace(StringUtils.replace(StringUtils.replace(getDescription(), "\r\n", " "), "\n", " "),
					"\t", " ");
		} else if (id.equals(P_ID_VIEW_MAPPING)) {
			return getMappingProperty();
		} else if (id.equals(P_ID_VIEW_TORQUE)) {
			return getTorqueProperty();
		}
		return getSchema().getPropertyValue(id);
	}

	/**
	 * Property editing is a no-op here; values change only through the typed setters.
	 */
	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public Object getEditableValue() {
		return this;
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(4));
	}

	/**
	 * Merges the columns and the primary index of the incoming view. Columns missing from list are
	 * removed, new ones are added and differing ones updated (with onlyName, a local description
	 * that is not empty is kept and the default value follows the schema's default-value filter).
	 * The columns then take the order they have in list. The primary index is rebuilt from the
	 * incoming one.
	 */
	@Override
	public void merge(List list, boolean onlyName) throws DatabaseException {
		if (children != null) {
			// Walks backwards because removeChildren shifts the later children down. The existing
			// primary index is always dropped here, and is rebuilt below only from an incoming
			// one.
			for (int i = children.size() - 1; i >= 0; i--) {
				if (children.get(i) instanceof DatabaseColumn) {
					DatabaseColumn col = (DatabaseColumn) children.get(i);
					if (DatabaseColumn.findColumn(list, col.getName()) == null) {
						removeChildren(col);
						DatabasePlugin.warn(MessageBundle.getMessage(592) + " " + getName() + "->"
								+ MessageBundle.getMessage(620) + " " + col.getName() + " " + MessageBundle.getMessage(626));
					}
				} else if (children.get(i) instanceof DatabasePrimaryIndex) {
					removeChildren((DatabasePrimaryIndex) children.get(i));
				}
			}
		}
		// With no incoming list, only the removal pass above takes effect.
		if (list == null)
			return;

		List ordered = new ArrayList();
		DatabasePrimaryIndex incomingIndex = null;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof DatabasePrimaryIndex) {
				// When list holds more than one primary index, the last one is used.
				incomingIndex = (DatabasePrimaryIndex) list.get(i);
			}
			if (!(list.get(i) instanceof DatabaseColumn))
				continue;
			DatabaseColumn col = (DatabaseColumn) list.get(i);
			DatabaseColumn column = DatabaseColumn.findColumn(children, col.getName());
			ColumnValidator command;
			if (column == null) {
				// A column the view lacks is created through ForeignKeyProperties. One that
				// differs is logged by analyse and then updated through ColumnValidator.
				command = new ForeignKeyProperties(this, col.getName());
			} else if (!column.databaseEquals(col, onlyName)) {
				column.analyse(col, onlyName);
				command = new ColumnValidator(this, col.getName());
			} else {
				// An equal column is kept as it is and only takes part in the reordering.
				ordered.add(column);
				continue;
			}
			command.setRequired(col.isRequired());
			command.setTypeName(col.getType() == null ? null : col.getType().getName());
			command.setSize(col.getSize());
			command.setScale(col.getScale());
			command.setAutoIncrement(col.isAutoIncrement());
			// With onlyName, an existing column keeps its local description unless that is empty.
			// It keeps its local default value when the schema filters default values. The Torque
			// and naming settings are passed only in the other branch.
			if (onlyName && column != null) {
				if (column.getDescription() != null && column.getDescription().length() != 0) {
					command.setDescription(column.getDescription());
				} else {
					command.setDescription(col.getDescription());
				}
				if (getSchema().getFilterDefaultValue()) {
					command.setDefaultValue(column.getDefaultValue());
				} else {
					command.setDefaultValue(col.getDefaultValue());
				}
			} else {
				command.setDescription(col.getDescription());
				command.setDefaultValue(col.getDefaultValue());
				command.setTorqueProtected(col.isTorqueProtected());
				command.setTorqueJavaType(col.getTorqueJavaType());
				command.setTorqueInheritance(col.getTorqueInheritance());
				command.setTorqueInputValidator(col.getTorqueInputValidator());
				command.setMappingJavaNamingMethod(col.getMappingJavaNamingMethod());
			}
			DatabaseCommandResult result = command.execute();
			// On status 1 the result is logged and only an existing column keeps its place in the
			// order, so a column that was to be added is left out. Otherwise the result object is
			// taken as the column, and the incoming column's children are merged into it.
			if (result.getStatus() == 1) {
				DatabasePlugin.log(result);
				if (column != null)
					ordered.add(column);
			} else {
				DatabasePlugin.warn(result);
				((DatabaseColumn) result.getObject()).merge(col.getChildren(), onlyName);
				ordered.add(result.getObject());
			}
		}

		// The merged columns take, in list order, the child slots columns hold now.
		int next = 0;
		// Slots are filled left to right. With column slots at 0, 2 and 3 and ordered [C, A, B],
		// slot 0 gets C, slot 2 gets A and slot 3 gets B. Column slots beyond the end of ordered
		// keep their column, and entries of ordered beyond the slots are not placed.
		for (int i = 0; children != null && i < children.size() && next < ordered.size(); i++) {
			if (children.get(i) instanceof DatabaseColumn) {
				children.set(i, ordered.get(next++));
			}
		}

		// Built after the reordering so the index columns point at the merged columns. Key columns
		// with no local column of that name are dropped, and each kept one takes its incoming
		// position.
		if (incomingIndex != null) {
			DatabasePrimaryIndex index = new DatabasePrimaryIndex(this);
			addChildren(index);
			List keyColumns = incomingIndex.getIndexColumns();
			for (int i = 0; i < keyColumns.size(); i++) {
				DatabasePrimaryIndexColumn keyColumn = (DatabasePrimaryIndexColumn) keyColumns.get(i);
				DatabaseColumn column = DatabaseColumn.findColumn(children, keyColumn.getName());
				if (column != null) {
					DatabasePrimaryIndexColumn indexColumn = new DatabasePrimaryIndexColumn(index, column);
					indexColumn.setPosition(keyColumn.getPosition());
					index.addChildren(indexColumn);
				}
			}
		}
	}

	@Override
	public void propagateModel(DatabaseModel model) {
		setModel(model);
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i) instanceof DatabaseAggregate)
					((DatabaseAggregate) children.get(i)).propagateModel(model);
			}
		}
	}

	@Override
	public boolean addChildren(DatabaseObject obj) {
		// Only aggregates can be children; anything else is refused with false and no change.
		if (!(obj instanceof DatabaseAggregate))
			return false;
		if (children == null)
			children = new ArrayList();
		children.add(obj);
		obj.setParent(this);
		// The child takes this view's model and is attached before listeners are notified.
		obj.propagateModel(getModel());
		notifyObjectsAdded(this, new Object[] { obj });
		return true;
	}

	@Override
	public boolean addChildren(int index, DatabaseObject obj) throws IndexOutOfBoundsException {
		if (!(obj instanceof DatabaseAggregate))
			return false;
		if (children == null)
			children = new ArrayList();
		// A bad index throws here, before the child gets a parent or a notification.
		children.add(index, obj);
		obj.setParent(this);
		obj.propagateModel(getModel());
		notifyObjectsAdded(this, new Object[] { obj });
		return true;
	}

	/**
	 * Listeners hear about the removal before the child is detached; the child then drops the
	 * listener registrations it holds.
	 */
	@Override
	public boolean removeChildren(DatabaseObject obj) {
		// An object that is not a child returns false with no notification.
		if (!(obj instanceof DatabaseAggregate) || children == null || !children.remove(obj))
			return false;
		notifyObjectsRemoved(this, new Object[] { obj });
		obj.propagateModel(null);
		obj.setParent(null);
		if (obj instanceof DatabaseColumn) {
			((DatabaseColumn) obj).removeUpdateModelChangedListener();
		} else if (obj instanceof DatabasePrimaryIndex) {
			((DatabasePrimaryIndex) obj).removeColumnListeners();
		}
		return true;
	}

	public String getTorqueIdMethod() {
		return torqueIdMethod;
	}

	public void setTorqueIdMethod(String method) {
		// Setters notify only on a real change, so setting the same value, including null over
		// null, is silent.
		if (same(torqueIdMethod, method))
			return;
		torqueIdMethod = method;
		notifyPropertyChanged(DatabaseObject.P_TORQUE_ID_METHOD);
	}

	public boolean getTorqueSkipSql() {
		return torqueSkipSql;
	}

	public void setTorqueSkipSql(boolean skip) {
		if (torqueSkipSql != skip) {
			torqueSkipSql = skip;
			notifyPropertyChanged(DatabaseObject.P_TORQUE_SKIP_SQL);
		}
	}

	public boolean getTorqueAbstract() {
		return torqueAbstract;
	}

	public void setTorqueAbstract(boolean value) {
		if (torqueAbstract != value) {
			torqueAbstract = value;
			notifyPropertyChanged(DatabaseObject.P_TORQUE_ABSTRACT);
		}
	}

	/**
	 * A blank value falls back to the schema default base class.
	 */
	public String getTorqueBaseClass() {
		// Blank means null or only whitespace. With no schema the result is null.
		if (torqueBaseClass == null || torqueBaseClass.trim().length() == 0)
			return getSchema() == null ? null : getSchema().getDefaultBaseClass();
		return torqueBaseClass;
	}

	public void setTorqueBaseClass(String baseClass) {
		if (same(torqueBaseClass, baseClass))
			return;
		torqueBaseClass = baseClass;
		notifyPropertyChanged(DatabaseObject.P_TORQUE_BASE_CLASS);
	}

	/**
	 * A blank value falls back to the schema default base peer.
	 */
	public String getTorqueBasePeer() {
		if (torqueBasePeer == null || torqueBasePeer.trim().length() == 0)
			return getSchema() == null ? null : getSchema().getDefaultBasePeer();
		return torqueBasePeer;
	}

	public void setTorqueBasePeer(String basePeer) {
		if (same(torqueBasePeer, basePeer))
			return;
		torqueBasePeer = basePeer;
		notifyPropertyChanged(DatabaseObject.P_TORQUE_BASE_PEER);
	}

	/**
	 * A blank alias reads as null.
	 */
	public String getTorqueAlias() {
		if (torqueAlias != null && torqueAlias.trim().length() == 0)
			return null;
		return torqueAlias;
	}

	public void setTorqueAlias(String alias) {
		if (same(torqueAlias, alias))
			return;
		torqueAlias = alias;
		notifyPropertyChanged(DatabaseObject.P_TORQUE_ALIAS);
	}

	/**
	 * A blank value falls back to the schema default naming method, or to
	 * DatabaseSchema.DEFAULT_NAMING_METHOD when there is no schema.
	 */
	public String getMappingJavaNamingMethod() {
		if (mappingJavaNamingMethod == null || mappingJavaNamingMethod.trim().length() == 0) {
			if (getSchema() != null)
				return getSchema().getDefaultJavaNamingMethod();
			return DatabaseSchema.DEFAULT_NAMING_METHOD;
		}
		return mappingJavaNamingMethod;
	}

	public void setMappingJavaNamingMethod(String method) {
		if (same(mappingJavaNamingMethod, method))
			return;
		mappingJavaNamingMethod = method;
		notifyPropertyChanged(DatabaseObject.P_MAPPING_JAVA_NAMING_METHOD);
	}

	/**
	 * The explicit Java name, or the one generated from the view name and naming method.
	 */
	public String getJavaName() {
		String name = javaName;
		if (name == null || name.trim().length() == 0)
			name = DatabaseTable.generateJavaName(getName(), getMappingJavaNamingMethod());
		if (name == null || name.trim().length() == 0)
			return null;
		return name;
	}

	public void setJavaName(String name) {
		if (same(javaName, name))
			return;
		javaName = name;
		notifyPropertyChanged(DatabaseObject.P_JAVA_NAME);
	}

	/**
	 * A blank description reads as null.
	 */
	public String getDescription() {
		if (description != null && description.trim().length() == 0)
			return null;
		return description;
	}

	public void setDescription(String text) {
		if (same(description, text))
			return;
		description = text;
		notifyPropertyChanged(DatabaseObject.P_DESCRIPTION);
	}

	// The same values under the names other callers use.

	/** The Java name, as the schema reader sets it. */
	public void setViewJavaName(String name) {
		setJavaName(name);
	}

	/** The Torque skipSql flag, as the schema reader sets it. */
	public void setViewSkipSql(boolean skip) {
		setTorqueSkipSql(skip);
	}

	/** The Torque abstract flag, as the schema reader sets it. */
	public void setViewAbstract(boolean value) {
		setTorqueAbstract(value);
	}

	/** The Torque skipSql flag, as DatabaseViewPropertySource reads it. */
	public boolean isForce() {
		return getTorqueSkipSql();
	}

	/** The Torque abstract flag, as DatabaseViewPropertySource reads it. */
	public boolean isReadOnly() {
		return getTorqueAbstract();
	}

	/** The Torque base class, as DatabaseViewPropertySource reads it. */
	public String getDefinition() {
		return getTorqueBaseClass();
	}

	/** The Torque base peer, as DatabaseViewPropertySource reads it. */
	public String getSchemaName() {
		return getTorqueBasePeer();
	}

	/** The Torque alias, as DatabaseViewPropertySource reads it. */
	public String getCheckOption() {
		return getTorqueAlias();
	}

	/** The Java name, as ViewPropertySource reads it. */
	public String getNameValue() {
		return getJavaName();
	}

	/** The Java naming method, as ViewPropertySource reads it. */
	public String getDescriptionValue() {
		return getMappingJavaNamingMethod();
	}

	/** The description, as the view property pages read it. */
	public String getComment() {
		return getDescription();
	}

	/** The description, as the description tab reads it. */
	public String getViewDescription() {
		return getDescription();
	}

	/**
	 * Writes the view as a "view" element, three spaces of indent per level. Settings equal to the
	 * schema defaults are left out; a column of the primary index is written through its index
	 * column so that the key marking goes with it.
	 */
	public void write(int paddingLevel, PrintWriter ps) {
		String padding = "";
		// Three spaces per level, so level 2 indents by 6.
		for (int i = 0; i < paddingLevel * 3; i++)
			padding += " ";
		ps.print(padding + "<view");
		ps.print(" name=\"" + NameFormatter.escape(getName(), true) + "\"");
		// The Java name is written only when it differs from the generated one, so reading the
		// file back gives the same name.
		if (getJavaName() != null
				&& !getJavaName().equals(DatabaseTable.generateJavaName(getName(), getMappingJavaNamingMethod()))) {
			ps.print(" javaName=\"" + NameFormatter.escape(getJavaName(), true) + "\"");
		}
		if (getTorqueSkipSql()) {
			ps.print(" skipSql=\"true\"");
		}
		if (getTorqueAbstract()) {
			ps.print(" abstract=\"true\"");
		}
		// The getters fall back to the schema defaults, so a blank setting is never written. A
		// setting equal to the default is left out as well.
		if (getTorqueBaseClass() != null && !getTorqueBaseClass().equals(getSchema().getDefaultBaseClass())) {
			ps.print(" baseClass=\"" + getTorqueBaseClass() + "\"");
		}
		if (getTorqueBasePeer() != null && !getTorqueBasePeer().equals(getSchema().getDefaultBasePeer())) {
			ps.print(" basePeer=\"" + getTorqueBasePeer() + "\"");
		}
		if (getTorqueAlias() != null) {
			ps.print(" alias=\"" + getTorqueAlias() + "\"");
		}
		if (getMappingJavaNamingMethod() != null
				&& !getMappingJavaNamingMethod().equals(getSchema().getDefaultJavaNamingMethod())) {
			ps.print(" javaNamingMethod=\"" + getMappingJavaNamingMethod() + "\"");
		}
		if (getDescription() != null) {
			ps.print(" description=\"" + NameFormatter.escape(getDescription(), true) + "\"");
		}
		List columns = getViewColumns();
		// With no columns the element closes itself. The primary index is written only through its
		// columns.
		if (columns.size() == 0) {
			ps.println("/>");
			return;
		}
		ps.println(">");
		DatabasePrimaryIndex pk = getPrimaryIndex();
		for (int i = 0; i < columns.size(); i++) {
			DatabaseColumn column = (DatabaseColumn) columns.get(i);
			// A key column is written by its primary index column instead of as a plain column.
			if (pk != null && pk.containsColumn(column.getName())) {
				DatabasePrimaryIndexColumn.findColumn(pk.getChildren(), column.getName()).write(paddingLevel + 1, ps);
			} else {
				column.write(paddingLevel + 1, ps);
			}
		}
		ps.println(padding + "</view>");
	}
}
