package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * Command that updates an existing column of a table (or view), renaming it when an old name is
 * given. Only the attributes given through a setter are changed, so a caller can leave some of
 * them as they are. execute returns status 0 with the column as the result object, or status 1
 * with the reason; preview only checks.
 */
public class ColumnValidator extends CommandResult {

	/**
	 * Keys of values. A key is present only after its setter was called, and apply copies only the
	 * present attributes.
	 */
	private static final String REQUIRED = "required"; //$NON-NLS-1$
	private static final String TYPE_NAME = "typeName"; //$NON-NLS-1$
	private static final String SIZE = "size"; //$NON-NLS-1$
	private static final String SCALE = "scale"; //$NON-NLS-1$
	private static final String AUTO_INCREMENT = "autoIncrement"; //$NON-NLS-1$
	private static final String DESCRIPTION = "description"; //$NON-NLS-1$
	private static final String DEFAULT_VALUE = "defaultValue"; //$NON-NLS-1$
	private static final String TORQUE_PROTECTED = "torqueProtected"; //$NON-NLS-1$
	private static final String TORQUE_JAVA_TYPE = "torqueJavaType"; //$NON-NLS-1$
	private static final String TORQUE_INHERITANCE = "torqueInheritance"; //$NON-NLS-1$
	private static final String TORQUE_INPUT_VALIDATOR = "torqueInputValidator"; //$NON-NLS-1$
	private static final String MAPPING_JAVA_NAMING_METHOD = "mappingJavaNamingMethod"; //$NON-NLS-1$
	private static final String JAVA_NAME = "javaName"; //$NON-NLS-1$
	private static final String DOMAIN = "domain"; //$NON-NLS-1$

	/** Table or view holding the column. */
	protected DatabaseAggregate parent;

	protected String columnName;

	/** The column's current name when it is renamed to columnName; null otherwise. */
	private String oldName;

	/** Attributes given through the setters, by the keys above; null values are kept. */
	private Map values = new HashMap();

	public ColumnValidator(DatabaseAggregate parent, String columnName) {
		// The label is two message texts joined by a space.
		this(MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(620), parent, columnName); //$NON-NLS-1$
	}

	protected ColumnValidator(String label, DatabaseAggregate parent, String columnName) {
		super(label);
		this.parent = parent;
		this.columnName = columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * The name the column gets (the column name).
	 */
	public void setNewName(String newName) {
		// Only the column name changes. A rename also needs setOldName, or the column is looked up
		// under the new name.
		setColumnName(newName);
	}

	/**
	 * The column's current name, when the command renames it to the column name.
	 */
	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public void setRequired(boolean required) {
		// Booleans are stored boxed and never null, so apply can unbox them without a check.
		values.put(REQUIRED, Boolean.valueOf(required));
	}

	/** Name of the SQL type, as SchemaType knows it. */
	public void setTypeName(String typeName) {
		values.put(TYPE_NAME, typeName);
	}

	public void setSize(String size) {
		values.put(SIZE, size);
	}

	public void setScale(String scale) {
		values.put(SCALE, scale);
	}

	public void setAutoIncrement(boolean autoIncrement) {
		values.put(AUTO_INCREMENT, Boolean.valueOf(autoIncrement));
	}

	public void setDescription(String description) {
		values.put(DESCRIPTION, description);
	}

	public void setDefaultValue(String defaultValue) {
		values.put(DEFAULT_VALUE, defaultValue);
	}

	public void setTorqueProtected(boolean torqueProtected) {
		values.put(TORQUE_PROTECTED, Boolean.valueOf(torqueProtected));
	}

	/** The Torque protected flag, as the column property page gives it. */
	public void setProtected(boolean torqueProtected) {
		setTorqueProtected(torqueProtected);
	}

	public void setTorqueJavaType(String javaType) {
		values.put(TORQUE_JAVA_TYPE, javaType);
	}

	/** The Torque Java type, as the column property page gives it. */
	public void setPropertyJavaType(String javaType) {
		setTorqueJavaType(javaType);
	}

	public void setTorqueInheritance(String inheritance) {
		values.put(TORQUE_INHERITANCE, inheritance);
	}

	/** The Torque inheritance, as the column property page gives it. */
	public void setPropertyInheritance(String inheritance) {
		setTorqueInheritance(inheritance);
	}

	public void setTorqueInputValidator(String inputValidator) {
		values.put(TORQUE_INPUT_VALIDATOR, inputValidator);
	}

	/** The Torque input validator, as the column property page gives it. */
	public void setPropertyValidator(String inputValidator) {
		setTorqueInputValidator(inputValidator);
	}

	public void setMappingJavaNamingMethod(String namingMethod) {
		values.put(MAPPING_JAVA_NAMING_METHOD, namingMethod);
	}

	public void setJavaName(String javaName) {
		values.put(JAVA_NAME, javaName);
	}

	/**
	 * Name of the schema domain the column uses; a name the schema has no domain for takes the
	 * column off its domain.
	 */
	public void setDomain(String domainName) {
		// A null name is stored too, and apply still resets the column's domain for it.
		values.put(DOMAIN, domainName);
	}

	/**
	 * Updates the column named columnName in the parent (found under its old name on a rename).
	 * Fails when the name is missing, there is no parent, the parent has no column of that name,
	 * or on a rename another column of the parent already has the new name (compared ignoring
	 * case).
	 */
	public DatabaseCommandResult execute() {
		DatabaseCommandResult result = new DatabaseCommandResult();
		DatabaseColumn column = findTarget(result);
		if (column == null) {
			return result;
		}
		// findTarget has already refused a new name that another column holds. After this step the
		// column no longer answers to oldName.
		if (isRename()) {
			column.setName(columnName);
			column.setPreviousName(columnName);
		}
		apply(column);
		result.setObject(column);
		result.addMessage(getParentLabel() + "->" + MessageBundle.getMessage(620) + " " + getColumnLabel() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ MessageBundle.getMessage(744));
		result.setStatus(0);
		return result;
	}

	/**
	 * Runs the checks of execute without changing the model and adds a closing line telling
	 * whether the column could be updated.
	 */
	public DatabaseCommandResult preview() {
		DatabaseCommandResult result = new DatabaseCommandResult();
		DatabaseColumn column = findTarget(result);
		if (column != null) {
			result.setObject(column);
			result.setStatus(0);
			result.addMessage(getParentLabel() + "->" + MessageBundle.getMessage(620) + " " + getColumnLabel() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ MessageBundle.getMessage(896));
		} else {
			// With no parent, the generic table text stands in, because getParentLabel reads the
			// parent's name. A null column name is left out of the message.
			result.addMessage((parent != null ? getParentLabel() : MessageBundle.getMessage(590)) + "->" //$NON-NLS-1$
					+ MessageBundle.getMessage(620) + " " + (columnName != null ? getColumnLabel() + " " : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ MessageBundle.getMessage(897));
		}
		return result;
	}

	/**
	 * The column to update, or null with the reason added to result.
	 */
	private DatabaseColumn findTarget(DatabaseCommandResult result) {
		if (!checkNameAndParent(result)) {
			return null;
		}
		// A rename whose old name equals the new one counts as no rename, and the lookup then uses
		// columnName.
		DatabaseColumn column = DatabaseColumn.findColumn(parent.getChildren(), isRename() ? oldName : columnName);
		if (column == null) {
			result.addMessage(getParentLabel() + "->" + MessageBundle.getMessage(620) + " " + getColumnLabel() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ MessageBundle.getMessage(904));
			return null;
		}
		if (isRename()) {
			DatabaseColumn other = DatabaseColumn.findColumn(parent.getChildren(), columnName);
			// If the new name finds this same column, the rename passes; only a different column
			// holding the name refuses it.
			if (other != null && other != column) {
				result.addMessage(getParentLabel() + "->" + MessageBundle.getMessage(620) + " " + columnName + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ MessageBundle.getMessage(901));
				return null;
			}
		}
		return column;
	}

	private boolean isRename() {
		// equals is case-sensitive, so a change of case alone counts as a rename.
		return oldName != null && !oldName.equals(columnName);
	}

	/**
	 * The column name, or "old to new" on a rename.
	 */
	private String getColumnLabel() {
		if (isRename()) {
			// For example, old name A and new name B give "A x B", where x is the text of message
			// 852.
			return oldName + " " + MessageBundle.getMessage(852) + " " + columnName; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return columnName;
	}

	/**
	 * Adds a message to result and returns false when the column name is empty or the parent is
	 * missing.
	 */
	protected boolean checkNameAndParent(DatabaseCommandResult result) {
		// The name is checked before the parent, so a missing name is the reason reported when
		// both are missing.
		if (columnName == null || columnName.length() == 0) {
			result.addMessage(MessageBundle.getMessage(903));
			return false;
		}
		if (parent == null) {
			result.addMessage(MessageBundle.getMessage(620) + " " + columnName + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(900));
			return false;
		}
		return true;
	}

	/**
	 * "table NAME" or "view NAME", the way the model log names the parent.
	 */
	protected String getParentLabel() {
		// Views are tested first. Any other aggregate is labelled as a table.
		if (parent instanceof DatabaseView) {
			return MessageBundle.getMessage(592) + " " + parent.getName(); //$NON-NLS-1$
		}
		return MessageBundle.getMessage(590) + " " + parent.getName(); //$NON-NLS-1$
	}

	/**
	 * Copies the attributes that were set onto the column.
	 */
	protected void apply(DatabaseAbstractColumn column) {
		// The test is on the key, not on the value. A setter called with null passes null to the
		// column, while an attribute never set is left untouched.
		if (values.containsKey(TYPE_NAME)) {
			column.setType((String) values.get(TYPE_NAME));
		}
		if (values.containsKey(SIZE)) {
			column.setSize((String) values.get(SIZE));
		}
		if (values.containsKey(SCALE)) {
			column.setScale((String) values.get(SCALE));
		}
		if (values.containsKey(REQUIRED)) {
			column.setIsRequired(((Boolean) values.get(REQUIRED)).booleanValue());
		}
		if (values.containsKey(AUTO_INCREMENT)) {
			column.setAutoIncrement(((Boolean) values.get(AUTO_INCREMENT)).booleanValue());
		}
		if (values.containsKey(DESCRIPTION)) {
			column.setDescription((String) values.get(DESCRIPTION));
		}
		if (values.containsKey(DEFAULT_VALUE)) {
			column.setDefaultValue((String) values.get(DEFAULT_VALUE));
		}
		if (values.containsKey(TORQUE_PROTECTED)) {
			column.setTorqueProtected(((Boolean) values.get(TORQUE_PROTECTED)).booleanValue());
		}
		if (values.containsKey(TORQUE_JAVA_TYPE)) {
			column.setTorqueJavaType((String) values.get(TORQUE_JAVA_TYPE));
		}
		if (values.containsKey(TORQUE_INHERITANCE)) {
			column.setTorqueInheritance((String) values.get(TORQUE_INHERITANCE));
		}
		if (values.containsKey(TORQUE_INPUT_VALIDATOR)) {
			column.setTorqueInputValidator((String) values.get(TORQUE_INPUT_VALIDATOR));
		}
		if (values.containsKey(MAPPING_JAVA_NAMING_METHOD)) {
			column.setMappingJavaNamingMethod((String) values.get(MAPPING_JAVA_NAMING_METHOD));
		}
		if (values.containsKey(JAVA_NAME)) {
			column.setJavaName((String) values.get(JAVA_NAME));
		}
		if (values.containsKey(DOMAIN)) {
			// With no schema, the domain stays null and the column is taken off any domain it had.
			DatabaseDomain domain = null;
			if (column.getSchema() != null) {
				domain = DatabaseDomain.findByName(column.getSchema().getChildren(), (String) values.get(DOMAIN));
			}
			column.setDatabaseDomain(domain);
		}
	}
}
