/*
 * Abstract base for a column node in the database model tree. It holds the column's type, size,
 * scale, flags, default value, description, Torque mapping settings and optional domain, and its
 * own children are limited to Torque column inheritance entries. A column may shadow another
 * column through reference: the shadowing constructor or setReference registers it as that
 * column's listener, objectChanged copies later edits across, and most getters return the
 * referenced value instead of the column's own field. Getters then fill gaps from the column's
 * domain, its parent or the schema, and turn blank strings into null. databaseEquals decides
 * whether two columns match, analyse logs each difference, and merge brings the inheritance
 * children in line with another list.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.ColumnPropertySource;
import com.obvelin.uml.database.DatabaseMappingColumnProperty;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.DomainPropertySource;
import com.obvelin.uml.database.IdentifierUtil;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.UpdateModelChangedListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.torque.engine.database.model.NameFactory;
import org.apache.torque.engine.database.model.SchemaType;

/**
 * Column whose effective attributes come from its own fields, or from the reference column when
 * one is set. It listens to that reference through UpdateModelChangedListener so that a shadow
 * copy follows edits made to the original.
 */
public abstract class DatabaseAbstractColumn extends DatabaseAggregate implements
		UpdateModelChangedListener {
	// The type for this column.
	public SchemaType type;

	/**
	 * Optional domain that supplies type, size, scale and default value when this column or its
	 * reference leaves them null. databaseEquals and analyse compare it only when isSync is false.
	 */
	public DatabaseDomain domain;

	// The size for this column.
	public String size;
	// The scale for this column.
	public String scale;
	// The indicator about whether this column is required.
	public boolean required;

	/**
	 * Raw flag; isAutoIncrement returns the reference's flag instead whenever a reference is set.
	 */
	public boolean autoIncrement;

	// The default value of this column.
	public String defaultValue;

	// description for column
	public String description;

	/**
	 * setTorqueProtected has no reference guard, so it writes this field even on a shadow column,
	 * yet isTorqueProtected keeps answering from the reference while one is set.
	 */
	public boolean torqueProtected;
	/**
	 * The setters of these five string settings return at once while a reference is set, so on a
	 * shadow column they change only through the reference's own values, which the getters read.
	 */
	public String torqueJavaType;
	public String torqueInheritance;
	public String torqueInputValidator;
	public String mappingJavaNamingMethod;
	public String javaName;
	/**
	 * Original column that this one shadows. While it is non-null, most getters return its values
	 * and objectChanged copies its property changes here. It is set by the shadowing constructor
	 * or setReference and cleared by removeUpdateModelChangedListener.
	 */
	public DatabaseAbstractColumn reference;

	/**
	 * Property sources are built on first request and kept. Being transient, they are left out of
	 * Java serialization and are rebuilt after a column is read back.
	 */
	private transient DatabaseMappingColumnProperty databaseMappingColumnProperty;
	private transient ColumnPropertySource torqueColumnProperty;
	private transient DomainPropertySource databaseDomainProperty;
	/**
	 * The domain that the cached databaseDomainProperty was built for; getDatabaseDomainProperty
	 * compares it by identity to decide whether to rebuild.
	 */
	private transient DatabaseDomain databaseDomainPropertyDomain;

	/**
	 * Display strings read from the message bundle when the class loads; NOT_NULL joins another
	 * message and NULL with a single space.
	 */
	public static final String NULL = MessageBundle.getMessage(121);
	public static final String NOT_NULL = new StringBuilder(MessageBundle
			.getMessage(117)).append(" ").append(MessageBundle.getMessage(121))
			.toString();

	/**
	 * Labels for property sheets, each read from the message bundle by number when the class
	 * loads.
	 */
	public final static String P_ID_COLUMN_NAME = MessageBundle
			.getMessage(598);
	public final static String P_ID_REQUIRED = MessageBundle.getMessage(599);
	public final static String P_ID_NOT_REQUIRED = MessageBundle
			.getMessage(600);
	public final static String P_ID_AUTO_INCREMENT = MessageBundle
			.getMessage(601);
	public final static String P_ID_TORQUE_PROTECTED = MessageBundle
			.getMessage(2025);
	public final static String P_ID_SIZE = MessageBundle.getMessage(602);
	public final static String P_ID_SCALE = MessageBundle.getMessage(1180);
	public final static String P_ID_PRECISION = MessageBundle
			.getMessage(1181);
	public final static String P_ID_TYPE = MessageBundle.getMessage(603);
	public final static String P_ID_DEFAULT_VALUE = MessageBundle
			.getMessage(604);
	public final static String P_ID_DESCRIPTION = MessageBundle.getMessage(605);
	public final static String P_ID_DOMAIN = MessageBundle.getMessage(2007);
	public final static String P_ID_DECIMAL_DIGITS = MessageBundle.getMessage(606);

	/**
	 * The two inheritance choices returned by getTorqueInheritances; getTorqueInheritance falls
	 * back to TORQUE_INHERITANCE_FALSE when no value is set.
	 */
	public final static String TORQUE_INHERITANCE_SINGLE = MessageBundle
			.getMessage(1188);
	public final static String TORQUE_INHERITANCE_FALSE = MessageBundle
			.getMessage(1189);
	public final static String P_ID_COLUMN_MAPPING = MessageBundle
			.getMessage(1914);
	public final static String P_ID_COLUMN_TORQUE = MessageBundle
			.getMessage(1195);

	/**
	 * The three naming choices returned by getMappingJavaNaming; getMappingJavaNamingMethod puts
	 * the underscore choice in place of the schema's third naming method.
	 */
	public final static String MAPPING_JAVA_NAMING_METHOD_NOCHANGE = MessageBundle
			.getMessage(1031);
	public final static String MAPPING_JAVA_NAMING_METHOD_UNDERSCORE = MessageBundle
			.getMessage(1032);
	public final static String MAPPING_JAVA_NAMING_METHOD_JAVANAME = MessageBundle
			.getMessage(1033);

	/**
	 * Builds a new array on each call, so callers may change it without touching the constants.
	 */
	public static String[] getMappingJavaNaming() {
		return new String[] { MAPPING_JAVA_NAMING_METHOD_NOCHANGE,
				MAPPING_JAVA_NAMING_METHOD_UNDERSCORE,
				MAPPING_JAVA_NAMING_METHOD_JAVANAME };
	}

	/**
	 * Constructor for creating an empty column.
	 */
	public DatabaseAbstractColumn(DatabaseAggregate parent, String name) {
		// Standalone column with no reference; its own fields keep their Java defaults (null or
		// false) until a setter fills them.
		super(parent, name);
	}

	/**
	 * Contructor for shadowing the original column object.
	 */
	public DatabaseAbstractColumn(DatabaseAggregate parent,
			DatabaseAbstractColumn object) {
		// Takes the name from the original and registers as its listener, so later edits to the
		// original arrive through objectChanged. The object argument must not be null, because its
		// name is read at once.
		super(parent, object.getName());
		this.reference = object;
		this.reference.addUpdateModelChangedListener(this);
	}

	/**
	 * Created on the first call and then reused, so every later call returns the same instance.
	 */
	public DatabaseMappingColumnProperty getDatabaseMappingColumnProperty() {
		if (databaseMappingColumnProperty == null) {
			databaseMappingColumnProperty = new DatabaseMappingColumnProperty(
					this);
		}
		return databaseMappingColumnProperty;
	}
	
	/**
	 * This returns null while the column has no domain. The property source is rebuilt when the
	 * column's domain changes.
	 */
	public DomainPropertySource getDatabaseDomainProperty() {
		// Read through getDatabaseDomain, so a shadow column gets a property source for its
		// reference's domain.
		DatabaseDomain currentDomain = getDatabaseDomain();
		if (currentDomain == null) {
			// Dropping both cached values here means that a domain assigned later, even the same
			// object as before, gets a new property source.
			databaseDomainProperty = null;
			databaseDomainPropertyDomain = null;
		} else if (databaseDomainProperty == null
				|| databaseDomainPropertyDomain != currentDomain) {
			// Example: when the domain changes from A to B, databaseDomainPropertyDomain still
			// holds A, which is not B, so a new source is built for B; a further call while B is
			// still set returns that cached source.
			databaseDomainProperty = new DomainPropertySource(currentDomain);
			databaseDomainPropertyDomain = currentDomain;
		}
		return databaseDomainProperty;
	}


	/**
	 * Created on the first call and reused afterwards; it wraps this column itself.
	 */
	public ColumnPropertySource getDatabaseTorqueColumnProperty() {
		if (torqueColumnProperty == null) {
			torqueColumnProperty = new ColumnPropertySource(this);
		}
		return torqueColumnProperty;
	}

	/**
	 * Returns a new array on each call.
	 */
	public static String[] getTorqueInheritances() {
		return new String[] { TORQUE_INHERITANCE_SINGLE,
				TORQUE_INHERITANCE_FALSE };
	}

	/**
	 * Keeps only the DatabaseTorqueColumnInheritance children, in their existing order. A null or
	 * empty child list yields a new empty list, so callers never receive null.
	 */
	public List getTorqueColumnInheritances() {
		List list = getChildren();
		if (list == null || list.size() == 0)
			return new ArrayList();
		List list2 = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			if (!(list.get(i) instanceof DatabaseTorqueColumnInheritance)) {
				continue;
			}
			list2.add(list.get(i));
		}
		return list2;
	}

	/**
	 * 根据Torque Java Naming方式生成至所需要保存在Java Name属性中的名称
	 */
	public String getNameByTorqueJavaNamingMethod() {
		String str = null;
		// The list carries the column name first and the effective naming method second, the order
		// handed to NameFactory's Java generator.
		List names = new ArrayList(2);
		names.add(getName());
		names.add(getMappingJavaNamingMethod());
		try {
			str = NameFactory
					.generateName(NameFactory.JAVA_GENERATOR, names);
		} catch (Throwable t) {
			// Any failure in the generator is logged, wrapped in a DatabaseException, and not
			// rethrown, so the method then returns null.
			DatabasePlugin.log(t.getMessage(), new DatabaseException(t));
		}
		return str;
	}

	@Override
	public boolean analyse(DatabaseAggregate aggregate, boolean isSync) {
		// Columns that match return false with no log at all. A true result means only that
		// databaseEquals found a difference, which may lie solely in the children and then
		// produces no attribute message.
		if (databaseEquals(aggregate, isSync)) {
			return false;
		}
		// A non-column aggregate is reported with its class name and gives false.
		if (!(aggregate instanceof DatabaseAbstractColumn)) {
			DatabasePlugin.info(MessageBundle.getMessage(1526) + "->"
					+ aggregate.getClass().getName() + " "
					+ MessageBundle.getMessage(913));
			return false;
		}
		DatabaseAbstractColumn column = (DatabaseAbstractColumn) aggregate;
		// Each attribute below is checked in two steps. First comes the case where exactly one
		// side is null, which logs the value that is present; then the case where both are set and
		// differ, which logs this column's value followed by the other's.
		if ((column.getName() == null && getName() != null)
				|| (column.getName() != null && getName() == null)) {
			if (getName() == null) {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526) + " "
								+ MessageBundle.getMessage(620)
								+ " "
								+ MessageBundle.getMessage(1527) + "->"
								+ column.getName() + " "
								+ MessageBundle.getMessage(1405));
			} else {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526) + " "
								+ MessageBundle.getMessage(620)
								+ " "
								+ MessageBundle.getMessage(1527) + "->"
								+ getName() + " "
								+ MessageBundle.getMessage(1405));
			}
		}
		if (column.getName() != null && getName() != null) {
			if (!column.getName().equals(getName())) {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526)
								+ " "
								+ MessageBundle.getMessage(620)
								+ " "
								+ MessageBundle.getMessage(1527)
								+ "->"
								+ getName()
								+ "->"
								+ column.getName()
								+ " "
								+ MessageBundle.getMessage(1405));
			}
		}
		// Types are compared by their effective values, so a type inherited from the reference or
		// the domain counts the same as a type set on the column.
		if ((column.getType() == null && getType() != null)
				|| (column.getType() != null && getType() == null)) {
			if (getType() == null) {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526)
								+ " "
								+ MessageBundle.getMessage(620)
								+ "->"
								+ getName()
								+ " "
								+ MessageBundle.getMessage(1496)
								+ "->"
								+ column.getType()
								+ " "
								+ MessageBundle.getMessage(1405));
			} else {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526)
								+ " "
								+ MessageBundle.getMessage(620)
								+ "->"
								+ getName()
								+ " "
								+ MessageBundle.getMessage(1496)
								+ "->"
								+ getType()
								+ " "
								+ MessageBundle.getMessage(1405));
			}
		}
		if (column.getType() != null && getType() != null) {
			if (!column.getType().equals(getType())) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(620) + "->" + getName()
						+ " " + MessageBundle.getMessage(1496) + "->"
						+ getType() + "->" + column.getType() + " "
						+ MessageBundle.getMessage(1405));
			}
		}
		if ((column.getSize() == null && getSize() != null)
				|| (column.getSize() != null && getSize() == null)) {
			if (getSize() == null) {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526)
								+ " "
								+ MessageBundle.getMessage(620)
								+ "->"
								+ getName()
								+ " "
								+ MessageBundle.getMessage(1528)
								+ "->"
								+ column.getSize()
								+ " "
								+ MessageBundle.getMessage(1405));
			} else {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(620) + "->" + getName()
						+ " " + MessageBundle.getMessage(1528) + "->"
						+ getSize() + " "
						+ MessageBundle.getMessage(1405));
			}
		}
		if (column.getSize() != null && getSize() != null) {
			if (!column.getSize().equals(getSize())) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(620) + "->" + getName()
						+ " " + MessageBundle.getMessage(1528) + "->"
						+ getSize() + "->" + column.getSize() + " "
						+ MessageBundle.getMessage(1405));
			}
		}
		if ((column.getScale() == null && getScale() != null)
				|| (column.getScale() != null && getScale() == null)) {
			if (getScale() == null) {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526)
								+ " "
								+ MessageBundle.getMessage(620)
								+ "->"
								+ getName()
								+ " "
								+ MessageBundle.getMessage(1529)
								+ "->"
								+ column.getScale()
								+ " "
								+ MessageBundle.getMessage(1405));
			} else {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(620) + "->" + getName()
						+ " " + MessageBundle.getMessage(1529) + "->"
						+ getScale() + " "
						+ MessageBundle.getMessage(1405));
			}
		}
		if (column.getScale() != null && getScale() != null) {
			if (!column.getScale().equals(getScale())) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(620) + "->" + getName()
						+ " " + MessageBundle.getMessage(1529) + "->"
						+ getScale() + "->" + column.getScale() + " "
						+ MessageBundle.getMessage(1405));
			}
		}
		// Boolean flags have no null case; a difference is logged as this column's value followed
		// by the other's.
		if (column.isRequired() != isRequired()) {
			DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
					+ MessageBundle.getMessage(620) + "->" + getName()
					+ " " + MessageBundle.getMessage(1533) + "->"
					+ isRequired() + "->" + column.isRequired() + " "
					+ MessageBundle.getMessage(1405));
		}
		// In sync mode the default value is skipped entirely when the schema filters default
		// values; otherwise it is compared the same way as outside sync mode.
		if (isSync) {
			if (!getSchema().getFilterDefaultValue()) {
				if ((column.getDefaultValue() == null && getDefaultValue() != null)
						|| (column.getDefaultValue() != null && getDefaultValue() == null)) {
					if (getDefaultValue() == null) {
						DatabasePlugin
								.info(MessageBundle.getMessage(1526)
										+ " "
										+ MessageBundle
												.getMessage(620)
										+ "->"
										+ getName()
										+ " "
										+ MessageBundle
												.getMessage(1532)
										+ "->"
										+ column.getDefaultValue()
										+ " "
										+ MessageBundle
												.getMessage(1405));
					} else {
						DatabasePlugin
								.info(MessageBundle.getMessage(1526)
										+ " "
										+ MessageBundle
												.getMessage(620)
										+ "->"
										+ getName()
										+ " "
										+ MessageBundle
												.getMessage(1532)
										+ "->"
										+ getDefaultValue()
										+ " "
										+ MessageBundle
												.getMessage(1405));
					}
				}
				if (column.getDefaultValue() != null
						&& getDefaultValue() != null) {
					if (!column.getDefaultValue().equals(getDefaultValue())) {
						DatabasePlugin.info(MessageBundle.getMessage(1526)
								+ " " + MessageBundle.getMessage(620) + "->"
								+ getName() + " "
								+ MessageBundle.getMessage(1532) + "->"
								+ getDefaultValue() + "->"
								+ column.getDefaultValue() + " "
								+ MessageBundle.getMessage(1405));
					}
				}
			}
		} else {
			if ((column.getDefaultValue() == null && getDefaultValue() != null)
					|| (column.getDefaultValue() != null && getDefaultValue() == null)) {
				if (getDefaultValue() == null) {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1532)
									+ "->"
									+ column.getDefaultValue()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				} else {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1532)
									+ "->"
									+ getDefaultValue()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				}
			}
			if (column.getDefaultValue() != null
					&& getDefaultValue() != null) {
				if (!column.getDefaultValue().equals(getDefaultValue())) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(620) + "->"
							+ getName() + " "
							+ MessageBundle.getMessage(1532) + "->"
							+ getDefaultValue() + "->"
							+ column.getDefaultValue() + " "
							+ MessageBundle.getMessage(1405));
				}
			}
		}

		if (column.isAutoIncrement() != isAutoIncrement()) {
			DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
					+ MessageBundle.getMessage(620) + "->" + getName()
					+ " " + MessageBundle.getMessage(1534) + "->"
					+ isAutoIncrement() + "->" + column.isAutoIncrement()
					+ " " + MessageBundle.getMessage(1405));
		}
		// In sync mode descriptions are compared only when this column has none. Because
		// getDescription never returns an empty string, only the case where the other column has a
		// description can log. Example: this null and other "abc" logs "abc", while this "x" and
		// other "y" logs nothing.
		if (isSync) {
			if ((getDescription() == null || (getDescription().length() == 0))) {
				if ((column.getDescription() == null && getDescription() != null)
						|| (column.getDescription() != null && getDescription() == null)) {
					if (getDescription() == null) {
						DatabasePlugin
								.info(MessageBundle.getMessage(1526)
										+ " "
										+ MessageBundle
												.getMessage(620)
										+ "->"
										+ getName()
										+ " "
										+ MessageBundle
												.getMessage(1535)
										+ "->"
										+ column.getDescription()
										+ " "
										+ MessageBundle
												.getMessage(1405));
					} else {
						DatabasePlugin
								.info(MessageBundle.getMessage(1526)
										+ " "
										+ MessageBundle
												.getMessage(620)
										+ "->"
										+ getName()
										+ " "
										+ MessageBundle
												.getMessage(1535)
										+ "->"
										+ getDescription()
										+ " "
										+ MessageBundle
												.getMessage(1405));
					}
				}

				if (column.getDescription() != null
						&& getDescription() != null) {
					if (!column.getDescription().equals(getDescription())) {
						DatabasePlugin.info(MessageBundle.getMessage(1526)
								+ " " + MessageBundle.getMessage(620) + "->"
								+ getName() + " "
								+ MessageBundle.getMessage(1535) + "->"
								+ getDescription() + "->"
								+ column.getDescription() + " "
								+ MessageBundle.getMessage(1405));
					}
				}
			}
		} else {
			if ((column.getDescription() == null && getDescription() != null)
					|| (column.getDescription() != null && getDescription() == null)) {
				if (getDescription() == null) {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1535)
									+ "->"
									+ column.getDescription()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				} else {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1535)
									+ "->"
									+ getDescription()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				}
			}

			if (column.getDescription() != null && getDescription() != null) {
				if (!column.getDescription().equals(getDescription())) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(620) + "->"
							+ getName() + " "
							+ MessageBundle.getMessage(1535) + "->"
							+ getDescription() + "->"
							+ column.getDescription() + " "
							+ MessageBundle.getMessage(1405));
				}
			}
		}

		// Torque mapping settings, the Java name and the domain are reported only outside sync
		// mode.
		if (!isSync) {
			if (column.isTorqueProtected() != isTorqueProtected()) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(620) + "->" + getName()
						+ " " + MessageBundle.getMessage(2027) + "->"
						+ isTorqueProtected() + "->"
						+ column.isTorqueProtected() + " "
						+ MessageBundle.getMessage(1405));
			}

			if ((column.getTorqueJavaType() == null && getTorqueJavaType() != null)
					|| (column.getTorqueJavaType() != null && getTorqueJavaType() == null)) {
				if (getTorqueJavaType() == null) {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1536)
									+ "->"
									+ column.getTorqueJavaType()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				} else {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1536)
									+ "->"
									+ getTorqueJavaType()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				}
			}

			if (column.getTorqueJavaType() != null
					&& getTorqueJavaType() != null) {
				if (!column.getTorqueJavaType().equals(getTorqueJavaType())) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(620) + "->"
							+ getName() + " "
							+ MessageBundle.getMessage(1536) + "->"
							+ getTorqueJavaType() + "->"
							+ column.getTorqueJavaType() + " "
							+ MessageBundle.getMessage(1405));
				}
			}

			if ((column.getTorqueInheritance() == null && getTorqueInheritance() != null)
					|| (column.getTorqueInheritance() != null && getTorqueInheritance() == null)) {
				if (getTorqueInheritance() == null) {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1218)
									+ "->"
									+ column.getTorqueInheritance()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				} else {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1218)
									+ "->"
									+ getTorqueInheritance()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				}
			}

			if (column.getTorqueInheritance() != null
					&& getTorqueInheritance() != null) {
				if (!column.getTorqueInheritance().equals(
						getTorqueInheritance())) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(620) + "->"
							+ getName() + " "
							+ MessageBundle.getMessage(1218) + "->"
							+ getTorqueInheritance() + "->"
							+ column.getTorqueInheritance() + " "
							+ MessageBundle.getMessage(1405));
				}
			}

			if ((column.getTorqueInputValidator() == null && getTorqueInputValidator() != null)
					|| (column.getTorqueInputValidator() != null && getTorqueInputValidator() == null)) {
				if (getTorqueInputValidator() == null) {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1537)
									+ "->"
									+ getTorqueInputValidator()
									+ "->"
									+ column.getTorqueInputValidator()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				} else {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1537)
									+ "->"
									+ getTorqueInputValidator()
									+ "->"
									+ column.getTorqueInputValidator()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				}
			}

			if (column.getTorqueInputValidator() != null
					&& getTorqueInputValidator() != null) {
				if (!column.getTorqueInputValidator().equals(
						getTorqueInputValidator())) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(620) + "->"
							+ getName() + " "
							+ MessageBundle.getMessage(1537) + "->"
							+ getTorqueInputValidator() + "->"
							+ column.getTorqueInputValidator() + " "
							+ MessageBundle.getMessage(1405));
				}
			}

			if ((column.getMappingJavaNamingMethod() == null && getMappingJavaNamingMethod() != null)
					|| (column.getMappingJavaNamingMethod() != null && getMappingJavaNamingMethod() == null)) {
				if (getMappingJavaNamingMethod() == null) {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1538)
									+ "->"
									+ column.getMappingJavaNamingMethod()
									+ " "
									+ MessageBundle
											.getMessage(1405));

				} else {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1538)
									+ "->"
									+ getMappingJavaNamingMethod()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				}
			}

			if (column.getMappingJavaNamingMethod() != null
					&& getMappingJavaNamingMethod() != null) {
				if (!column.getMappingJavaNamingMethod().equals(
						getMappingJavaNamingMethod())) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(620) + "->"
							+ getName() + " "
							+ MessageBundle.getMessage(1538) + "->"
							+ getMappingJavaNamingMethod() + "->"
							+ column.getMappingJavaNamingMethod() + " "
							+ MessageBundle.getMessage(1405));
				}
			}

			if ((column.getJavaName() == null && getJavaName() != null)
					|| (column.getJavaName() != null && getJavaName() == null)) {
				if (javaName == null) {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1539)
									+ "->"
									+ column.getJavaName()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				} else {
					DatabasePlugin
							.info(MessageBundle.getMessage(1526)
									+ " "
									+ MessageBundle.getMessage(620)
									+ "->"
									+ getName()
									+ " "
									+ MessageBundle
											.getMessage(1539)
									+ "->"
									+ getJavaName()
									+ " "
									+ MessageBundle
											.getMessage(1405));
				}
			}

			if (column.getJavaName() != null && getJavaName() != null) {
				if (!column.getJavaName().equals(getJavaName())) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(620) + "->"
							+ getName() + " "
							+ MessageBundle.getMessage(1539) + "->"
							+ getJavaName() + "->" + column.getJavaName()
							+ " "
							+ MessageBundle.getMessage(1405));
				}
			}

			// The domain is read from the raw field on both sides, not through getDatabaseDomain,
			// so a shadow column's own domain field is what gets compared here.
			if ((column.domain == null && domain != null)
					|| (column.domain != null && domain == null)) {
				if (domain == null) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(620) + "->"
							+ getName() + " "
							+ MessageBundle.getMessage(1998) + "->"
							+ column.domain.getName() + " "
							+ MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(620) + "->"
							+ getName() + " "
							+ MessageBundle.getMessage(1998) + "->"
							+ domain.getName() + " "
							+ MessageBundle.getMessage(1405));
				}
			}

			if (column.domain != null && domain != null) {
				if (!column.domain.equals(domain)) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(620) + "->"
							+ getName() + " "
							+ MessageBundle.getMessage(1998) + "->"
							+ domain.getName() + "->"
							+ column.domain.getName() + " "
							+ MessageBundle.getMessage(1405));
				}
			}
		}
		return true;
	}

	@Override
	public boolean databaseEquals(DatabaseAggregate aggregate, boolean isSync) {
		if (aggregate == null) {
			return false;
		}
		// The same instance matches before any attribute is read.
		if (this == aggregate) {
			return true;
		}
		if (!(aggregate instanceof DatabaseAbstractColumn)) {
			return false;
		}
		// String attributes are compared with case-sensitive equals, so "Id" and "ID" count as
		// different names.
		DatabaseAbstractColumn column = (DatabaseAbstractColumn) aggregate;
		if ((column.getName() == null && getName() != null)
				|| (column.getName() != null && getName() == null)) {
			return false;
		}
		if (column.getName() != null && getName() != null) {
			if (!getName().equals(column.getName())) {
				return false;
			}
		}
		if ((column.getType() == null && getType() != null)
				|| (column.getType() != null && getType() == null)) {
			return false;
		}
		if (column.getType() != null && getType() != null) {
			if (!getType().equals(column.getType())) {
				return false;
			}
		}
		if ((column.getSize() == null && getSize() != null)
				|| (column.getSize() != null && getSize() == null)) {
			return false;
		}
		if (column.getSize() != null && getSize() != null) {
			if (!getSize().equals(column.getSize())) {
				return false;
			}
		}
		if ((column.getScale() == null && getScale() != null)
				|| (column.getScale() != null && getScale() == null)) {
			return false;
		}
		if (column.getScale() != null && getScale() != null) {
			if (!getScale().equals(column.getScale())) {
				return false;
			}
		}
		if (column.isRequired() != isRequired()) {
			return false;
		}
		// Example: with isSync true and the schema filtering defaults, defaults "0" and null still
		// match; with isSync false the same pair returns false.
		if (isSync) {
			if (!getSchema().getFilterDefaultValue()) {
				if ((column.getDefaultValue() == null && getDefaultValue() != null)
						|| (column.getDefaultValue() != null && getDefaultValue() == null)) {
					return false;
				}
				if (column.getDefaultValue() != null
						&& getDefaultValue() != null) {
					if (!getDefaultValue().equals(column.getDefaultValue())) {
						return false;
					}
				}
			}
		} else {
			if ((column.getDefaultValue() == null && getDefaultValue() != null)
					|| (column.getDefaultValue() != null && getDefaultValue() == null)) {
				return false;
			}
			if (column.getDefaultValue() != null && getDefaultValue() != null) {
				if (!getDefaultValue().equals(column.getDefaultValue())) {
					return false;
				}
			}
		}

		if (column.isAutoIncrement() != isAutoIncrement()) {
			return false;
		}
		// Because getDescription never returns an empty string, this branch runs only when this
		// column has no description, and then it fails only if the other column has one.
		if (isSync) {
			if ((getDescription() == null || (getDescription().length() == 0))) {
				if ((column.getDescription() == null && getDescription() != null)
						|| (column.getDescription() != null && getDescription() == null)) {
					return false;
				}
				if (column.getDescription() != null && getDescription() != null) {
					if (!getDescription().equals(column.getDescription())) {
						return false;
					}
				}
			}
		} else {
			if ((column.getDescription() == null && getDescription() != null)
					|| (column.getDescription() != null && getDescription() == null)) {
				return false;
			}
			if (column.getDescription() != null && getDescription() != null) {
				if (!getDescription().equals(column.getDescription())) {
					return false;
				}
			}
		}

		if (!isSync) {
			if (column.isTorqueProtected() != isTorqueProtected()) {
				return false;
			}
			if ((column.getTorqueJavaType() == null && getTorqueJavaType() != null)
					|| (column.getTorqueJavaType() != null && getTorqueJavaType() == null)) {
				return false;
			}
			if (column.getTorqueJavaType() != null
					&& getTorqueJavaType() != null) {
				if (!getTorqueJavaType().equals(column.getTorqueJavaType())) {
					return false;
				}
			}
			if ((column.getTorqueInheritance() == null && getTorqueInheritance() != null)
					|| (column.getTorqueInheritance() != null && getTorqueInheritance() == null)) {
				return false;
			}
			if (column.getTorqueInheritance() != null
					&& getTorqueInheritance() != null) {
				if (!getTorqueInheritance().equals(
						column.getTorqueInheritance())) {
					return false;
				}
			}
			if ((column.getTorqueInputValidator() == null && getTorqueInputValidator() != null)
					|| (column.getTorqueInputValidator() != null && getTorqueInputValidator() == null)) {
				return false;
			}
			if (column.getTorqueInputValidator() != null
					&& getTorqueInputValidator() != null) {
				if (!getTorqueInputValidator().equals(
						column.getTorqueInputValidator())) {
					return false;
				}
			}
			if ((column.getMappingJavaNamingMethod() == null && getMappingJavaNamingMethod() != null)
					|| (column.getMappingJavaNamingMethod() != null && getMappingJavaNamingMethod() == null)) {
				return false;
			}
			if (column.getMappingJavaNamingMethod() != null
					&& getMappingJavaNamingMethod() != null) {
				if (!getMappingJavaNamingMethod().equals(
						column.getMappingJavaNamingMethod())) {
					return false;
				}
			}
			// The Java name is compared through the raw field, so a name that getJavaName would
			// generate on demand plays no part in the match.
			if ((column.javaName == null && javaName != null)
					|| (column.javaName != null && javaName == null)) {
				return false;
			}
			if (column.javaName != null && javaName != null) {
				if (!javaName.equals(column.javaName)) {
					return false;
				}
			}

			if ((column.domain == null && domain != null)
					|| (column.domain != null && domain == null)) {
				return false;
			}

			if (column.domain != null && domain != null) {
				// Domains are compared by content with the same isSync flag, not by identity.
				if (!column.domain.databaseEquals(domain, isSync)) {
					return false;
				}
			}

			// Children are compared pairwise by position, so the same inheritance entries in a
			// different order count as a difference.
			if ((column.children == null && children != null)
					|| (column.children != null && children == null)) {
				return false;
			}
			if (column.children != null && children != null) {
				if (column.children.size() != children.size()) {
					return false;
				}
				for (int i = 0; i < children.size(); i++) {
					// A pair where either entry is not a DatabaseAggregate is passed over without
					// being compared.
					if (!((children.get(i) instanceof DatabaseAggregate) && (column.children
							.get(i) instanceof DatabaseAggregate))) {
					} else if (!((DatabaseAggregate) children.get(i))
							.databaseEquals(
									(DatabaseAggregate) column.children.get(i),
									isSync)) {
						return false;
					}
				}
			}

		}

		return true;
	}

	@Override
	public void updateState() {
		// The parent must be a DatabaseObject, or this cast fails.
		DatabaseObject object = (DatabaseObject) getParent();
		if (object != null) {
			// Example: a parent id "/s/T" and the name "ID" give "/s/T/ID"; with no parent the id
			// becomes "/ID".
			setId(new StringBuilder().append(object.getId()).append('/')
					.append(getName()).toString());
		} else {
			setId(new StringBuilder().append('/').append(getName()).toString());
		}
	}

	/**
	 * The property-sheet hooks here do nothing: setting and resetting have no effect and no
	 * property reports itself as set.
	 */
	public void setPropertyValue(Object propertyId, Object value) {
	}

	public void resetPropertyValue(Object propertyId) {
	}

	public boolean isPropertySet(Object propertyId) {
		return false;
	}

	/**
	 * The column itself serves as the editable value.
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * Notifies P_DEFAULT_VALUE only on a real change, including a change to or from null; setting
	 * the same string again fires nothing. It writes the field even while a reference is set,
	 * though getDefaultValue keeps returning the reference's value in that case.
	 */
	public void setDefaultValue(String str) {
		if (str != null) {
			if (defaultValue != null) {
				if (!defaultValue.equals(str)) {
					defaultValue = str;
					notifyPropertyChanged(P_DEFAULT_VALUE);
				}
			} else {
				defaultValue = str;
				notifyPropertyChanged(P_DEFAULT_VALUE);
			}
		} else if (defaultValue != null) {
			defaultValue = null;
			notifyPropertyChanged(P_DEFAULT_VALUE);
		}
	}

	public String getDefaultValue() {
		// The order of resolution is: the reference's value in place of the field, then this
		// column's domain to fill a null, then a blank result becomes null. Example: an own value
		// of "" with domain default "0" gives null, because "" is not null and the domain is never
		// asked; an own value of null gives "0".
		String str = defaultValue;
		if (reference != null) {
			str = reference.getDefaultValue();
		}

		if (str == null) {
			if (domain != null) {
				str = domain.getDefaultValue();
			}
		}

		if (str == null || str.trim().length() == 0) {
			str = null;
		}
		return str;
	}

	public DatabaseAbstractColumn getReference() {
		return reference;
	}

	/**
	 * Moves the listener registration from the old reference to the new one before swapping them.
	 */
	public void setReference(DatabaseAbstractColumn column) {
		if (reference != null) {
			reference.removeUpdateModelChangedListener(this);
		}
		if (column != null) {
			column.addUpdateModelChangedListener(this);
		}

		// The old reference is kept so that the change test can run after the swap. P_REFERENCE
		// fires only when both old and new are non-null and databaseEquals, with isSync false,
		// finds them different; setting a first reference or clearing one fires nothing.
		DatabaseAbstractColumn column2 = reference;
		reference = column;
		if (column2 != null && column != null) {
			if (!column2.databaseEquals(column, false)) {
				notifyPropertyChanged(P_REFERENCE);
			}
		}
	}

	public boolean isPrimaryIndexColumn() {
		// A shadow column never counts as a primary index column, nor does one whose parent is not
		// a table or whose table is itself a referenced table.
		if (reference != null) {
			return false;
		}
		if (!(getParent() instanceof DatabaseTable)) {
			return false;
		}
		DatabaseTable table = (DatabaseTable) getParent();
		if (table.isReferencedTable()) {
			return false;
		}
		DatabasePrimaryIndex index = table.getPrimaryIndex();
		if (index == null) {
			return false;
		}
		// Each child of the primary index is cast to DatabasePrimaryIndexColumn and matched by
		// case-sensitive name, and the first match returns true.
		List list2 = index.getChildren();
		for (int i = 0; i < list2.size(); i++) {
			if (((DatabasePrimaryIndexColumn) list2.get(i)).getName().equals(
					getName())) {
				return true;
			}
		}
		return false;
	}

	public void setIsRequired(boolean flag) {
		// Fires P_IS_REQUIRED only when the flag actually flips; isRequired still answers from the
		// reference while one is set.
		if (required != flag) {
			required = flag;
			notifyPropertyChanged(P_IS_REQUIRED);
		}
	}

	public boolean isRequired() {
		boolean flag = required;
		if (reference != null) {
			flag = reference.isRequired();
		}

		return flag;
	}

	/**
	 * Same change-only notification as setIsRequired, this time with P_AUTO_INCREMENT.
	 */
	public void setAutoIncrement(boolean flag) {
		if (autoIncrement != flag) {
			autoIncrement = flag;
			notifyPropertyChanged(P_AUTO_INCREMENT);
		}
	}

	public boolean isAutoIncrement() {
		boolean flag = autoIncrement;
		if (reference != null) {
			flag = reference.isAutoIncrement();
		}
		return flag;
	}

	public void setTorqueProtected(boolean flag) {
		if (torqueProtected != flag) {
			torqueProtected = flag;
			notifyPropertyChanged(P_TORQUE_PROTECTED);
		}
	}

	public boolean isTorqueProtected() {
		boolean flag = torqueProtected;
		if (reference != null) {
			flag = reference.isTorqueProtected();
		}
		return flag;
	}

	/**
	 * Same change-only notification as setDefaultValue, with P_SIZE; a null clears the field and
	 * notifies only if a size was there.
	 */
	public void setSize(String str) {
		if (str != null) {
			if (size != null) {
				if (!size.equals(str)) {
					size = str;
					notifyPropertyChanged(P_SIZE);
				}
			} else {
				size = str;
				notifyPropertyChanged(P_SIZE);
			}
		} else if (size != null) {
			size = null;
			notifyPropertyChanged(P_SIZE);
		}
	}

	public String getSize() {
		// Resolved in the same order as getDefaultValue: reference first, then this column's
		// domain for a null, then a blank result becomes null.
		String str = size;
		if (reference != null) {
			str = reference.getSize();
		}
		if (str == null) {
			if (domain != null) {
				str = domain.getSize();
			}
		}
		if (str == null || str.trim().length() == 0) {
			str = null;
		}
		return str;
	}

	/**
	 * Same change-only notification as setSize, with P_SCALE.
	 */
	public void setScale(String str) {
		if (str != null) {
			if (scale != null) {
				if (!scale.equals(str)) {
					scale = str;
					notifyPropertyChanged(P_SCALE);
				}
			} else {
				scale = str;
				notifyPropertyChanged(P_SCALE);
			}
		} else if (scale != null) {
			scale = null;
			notifyPropertyChanged(P_SCALE);
		}
	}

	public String getScale() {
		// Resolved in the same order as getSize, taking the scale from the domain when needed.
		String str = scale;
		if (reference != null) {
			str = reference.getScale();
		}
		if (str == null) {
			if (domain != null) {
				str = domain.getScale();
			}
		}
		if (str == null || str.trim().length() == 0) {
			str = null;
		}
		return str;
	}

	public void setType(String str) {
		// An unknown type name is logged as a warning and replaced by VARCHAR, so this overload
		// never leaves the type null.
		SchemaType type2 = SchemaType.getEnum(str);
		if (type2 == null) {
			DatabasePlugin.warn(new StringBuilder().append(
					"SchemaType ").append(str).append(" does not exist")
					.toString());
			type2 = SchemaType.VARCHAR;

		}
		setType(type2);
	}

	public void setType(SchemaType type2) {
		// This overload accepts null and clears the type, notifying P_TYPE only if a type was set.
		if (type2 != null) {
			if (type != null) {
				if (!type.equals(type2)) {
					type = type2;
					notifyPropertyChanged(P_TYPE);
				}
			} else {
				type = type2;
				notifyPropertyChanged(P_TYPE);
			}
		} else if (type != null) {
			type = null;
			notifyPropertyChanged(P_TYPE);
		}
	}

	public SchemaType getType() {
		// Unlike the string getters there is no blank check; the domain type is used only when the
		// reference or the own field gives null.
		SchemaType type2 = type;
		if (reference != null) {
			type2 = reference.getType();
		}
		if (type2 == null) {
			if (domain != null) {
				type2 = domain.getType();
			}
		}
		
		return type2;
	}

	public String getHibernateType() {
		// Maps the effective type, including one from the reference or domain, through
		// IdentifierUtil and trims the result; null stays null.
		String str = IdentifierUtil.toHibernateType(getType());
		if (str != null) {
			return str.trim();
		}
		return null;
	}

	public void setDescription(String str) {
		if (str != null) {
			if (description != null) {
				if (!description.equals(str)) {
					description = str;
					notifyPropertyChanged(P_DESCRIPTION);
				}
			} else {
				description = str;
				notifyPropertyChanged(P_DESCRIPTION);
			}
		} else if (description != null) {
			description = null;
			notifyPropertyChanged(P_DESCRIPTION);
		}
	}

	public String getDescription() {
		// The domain is never consulted, and only an exactly empty string becomes null, so a
		// whitespace-only description is returned as it is.
		String str2 = description;
		if (reference != null) {
			str2 = reference.getDescription();
		}
		if (str2 != null) {
			if (str2.length() == 0) {
				str2 = null;
			}
		}
		return str2;
	}

	@Override
	public void propagateModel(DatabaseModel model) {
		// Sets the model here first, then passes it down to every child, each cast to
		// DatabaseAggregate.
		setModel(model);
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				((DatabaseAggregate) children.get(i))
						.propagateModel(model);
			}
			return;
		}
	}

	@Override
	public void merge(List list, boolean isViewMergeFunction)
			throws DatabaseException {
		if (children != null && children.size() > 0) {
			// Walks backwards so that removeChildren does not shift entries that are still to be
			// visited.
			for (int i = children.size() - 1; i >= 0; i--) {
				if (children.get(i) instanceof DatabaseTorqueColumnInheritance) {
					// During a view merge no existing inheritance child is removed.
					if (isViewMergeFunction) {
						continue;
					}
					DatabaseTorqueColumnInheritance tmpChild = (DatabaseTorqueColumnInheritance) children
							.get(i);
					if (DatabaseTorqueColumnInheritance.findByName(list, tmpChild.getName()) == null) {
						removeChildren(tmpChild);
						DatabasePlugin
								.warn(MessageBundle.getMessage(590)
										+ " "
										+ getParent()
										+ "->"
										+ MessageBundle.getMessage(620)
										+ " "
										+ getName()
										+ "->"
										+ MessageBundle.getMessage(1218)
										+ " "
										+ tmpChild.getName()
										+ " "
										+ MessageBundle.getMessage(626));
						continue;
					}
				}
			}
		}
		// With a null or empty list nothing is added or updated; only the removals of the first
		// pass may have happened.
		if (list == null || list.size() <= 0) {
			return;
		}
		for (int j = 0; j < list.size(); j++) {
			if (list.get(j) instanceof DatabaseTorqueColumnInheritance) {
				DatabaseTorqueColumnInheritance column = (DatabaseTorqueColumnInheritance) list
						.get(j);
				DatabaseTorqueColumnInheritance column2 = DatabaseTorqueColumnInheritance.findByName(
						children, column.getName());
				if (column2 == null) {
					// A new inheritance entry copies only the class and extends values from the
					// list entry; addChildren then sets its model and parent and notifies
					// listeners.
					DatabaseTorqueColumnInheritance column3 = new DatabaseTorqueColumnInheritance(
							this, column.getName());
					column3.setTorqueClass(column
							.getTorqueClass());
					column3.setTorqueExtends(column
							.getTorqueExtends());
					addChildren(column3);
					DatabasePlugin.warn(MessageBundle.getMessage(590) + " "
							+ getParent() + "->"
							+ MessageBundle.getMessage(620) + " " + getName()
							+ "->" + MessageBundle.getMessage(1218) + " "
							+ column.getName() + " "
							+ MessageBundle.getMessage(624));
					continue;
				}
				// An existing entry that differs is logged through analyse, then takes the class
				// and extends values from the list entry; an entry that matches is left as it is.
				if (!column2.databaseEquals(column, isViewMergeFunction)) {
					column2.analyse(column, isViewMergeFunction);
					column2.setTorqueClass(column.getTorqueClass());
					column2.setTorqueExtends(column.getTorqueExtends());
					DatabasePlugin.warn(MessageBundle.getMessage(590) + " "
							+ getParent() + "->"
							+ MessageBundle.getMessage(620) + " " + getName()
							+ "->" + MessageBundle.getMessage(1218) + " "
							+ column.getName() + " "
							+ MessageBundle.getMessage(744));
				}

			}
		}

	}

	@Override
	public boolean addChildren(DatabaseObject obj) {
		// Only DatabaseTorqueColumnInheritance children are accepted; null or any other object
		// returns false and changes nothing.
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof DatabaseTorqueColumnInheritance)) {
			return false;
		} else {
			if (children == null) {
				children = new ArrayList();
			}
			children.add(obj);
			// The child receives this column's model and its parent before listeners hear of the
			// addition.
			obj.propagateModel(getModel());
			obj.setParent(this);
			notifyObjectsAdded(this, new Object[] { obj });
			return true;
		}
	}

	@Override
	public boolean addChildren(int index, DatabaseObject obj)
			throws IndexOutOfBoundsException {
		// Same rules as the other addChildren, but inserts at index. An index outside 0 to size
		// makes the list throw IndexOutOfBoundsException before the model or parent is touched.
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof DatabaseTorqueColumnInheritance)) {
			return false;
		} else {
			if (children == null) {
				children = new ArrayList();
			}
			children.add(index, obj);
			obj.propagateModel(getModel());
			obj.setParent(this);
			notifyObjectsAdded(this, new Object[] { obj });
			return true;
		}
	}

	@Override
	public boolean removeChildren(DatabaseObject obj) {
		// Returns false without notifying when the object is not an inheritance child held here.
		// On removal, listeners are told first, then the child's model and parent are cleared.
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof DatabaseTorqueColumnInheritance)) {
			return false;
		}
		if (children == null) {
			return false;
		}
		if (!children.remove(obj)) {
			return false;
		}
		notifyObjectsRemoved(this, new Object[] { obj });
		obj.propagateModel(null);
		obj.setParent(null);
		return true;
	}

	public void removeUpdateModelChangedListener() {
		// Detaches from the reference after copying its current name, so the column keeps that
		// name and from then on answers from its own fields.
		if (reference != null) {
			reference.removeUpdateModelChangedListener(this);
			setName(reference.getName());
			reference = null;
		}
	}

	/**
	 * Only objectChanged reacts to the reference; id changes, additions and removals there are
	 * ignored.
	 */
	public void objectIdChanged(Object obj) {
	}

	public void objectsAdded(Object obj, Object aobj[]) {
	}

	public void objectsRemoved(Object obj, Object aobj[]) {
	}

	public void objectChanged(Object obj, String propertyId) {
		// A name change is copied from any DatabaseObject sender; the previous name takes the
		// sender's current name.
		if (propertyId.equals(P_NAME)) {
			setName(((DatabaseObject) obj).getName());
		} else if (propertyId.equals(P_PREVIOUS_NAME)) {
			setPreviousName(((DatabaseObject) obj).getName());
		}

		// The remaining cases apply only when the sender is a column, calling the matching setter
		// with the sender's effective value. Setters that return early while a reference is set,
		// such as setTorqueJavaType or setDatabaseDomain, change nothing here, since the getters
		// already read the reference.
		if (obj instanceof DatabaseAbstractColumn) {
			DatabaseAbstractColumn column = (DatabaseAbstractColumn) obj;
			if (propertyId.equals(P_TYPE)) {
				setType(column.getType());
			} else if (propertyId.equals(P_SIZE)) {
				setSize(column.getSize());
			} else if (propertyId.equals(P_SCALE)) {
				setScale(column.getScale());
			} else if (propertyId.equals(P_DEFAULT_VALUE)) {
				setDefaultValue(column.getDefaultValue());
			} else if (propertyId.equals(P_AUTO_INCREMENT)) {
				setAutoIncrement(column.isAutoIncrement());
			} else if (propertyId.equals(P_TORQUE_PROTECTED)) {
				setTorqueProtected(column.isTorqueProtected());
			} else if (propertyId.equals(P_DESCRIPTION)) {
				setDescription(column.getDescription());
			} else if (propertyId.equals(P_IS_REQUIRED)) {
				setIsRequired(column.isRequired());
			} else if (propertyId.equals(P_TORQUE_JAVA_TYPE)) {
				setTorqueJavaType(column.getTorqueJavaType());
			} else if (propertyId.equals(P_TORQUE_INHERITANCE)) {
				setTorqueInheritance(column.getTorqueInheritance());
			} else if (propertyId.equals(P_TORQUE_INPUT_VALIDATOR)) {
				setTorqueInputValidator(column.getTorqueInputValidator());
			} else if (propertyId.equals(P_MAPPING_JAVA_NAMING_METHOD)) {
				setMappingJavaNamingMethod(column.getMappingJavaNamingMethod());
			} else if (propertyId.equals(P_DOMAIN)) {
				setDatabaseDomain(column.getDatabaseDomain());
			}
		}
	}

	public String getTorqueJavaType() {
		// A blank own or referenced value falls back to the schema's default Java type, and the
		// result is null only when that default is blank too.
		String str2 = torqueJavaType;
		if (reference != null) {
			str2 = reference.getTorqueJavaType();
		}
		if (str2 == null || str2.trim().length() == 0) {
			str2 = getSchema().getDefaultJavaType();
		}
		if (str2 == null || str2.trim().length() == 0) {
			str2 = null;
		}
		return str2;
	}

	public void setTorqueJavaType(String str) {
		if (reference != null) {
			return;
		}
		if (str != null) {
			if (torqueJavaType != null) {
				if (!torqueJavaType.equals(str)) {
					torqueJavaType = str;
					notifyPropertyChanged(P_TORQUE_JAVA_TYPE);
				}
			} else {
				torqueJavaType = str;
				notifyPropertyChanged(P_TORQUE_JAVA_TYPE);
			}
		} else if (torqueJavaType != null) {
			torqueJavaType = null;
			notifyPropertyChanged(P_TORQUE_JAVA_TYPE);
		}
	}

	public String getTorqueInheritance() {
		// A blank own or referenced value becomes TORQUE_INHERITANCE_FALSE, so a column with no
		// setting reports the false choice.
		String str = torqueInheritance;
		if (reference != null) {
			str = reference.getTorqueInheritance();
		}
		if (str == null || str.trim().length() == 0) {
			str = TORQUE_INHERITANCE_FALSE;
		}
		if (str == null || str.trim().length() == 0) {
			str = null;
		}
		return str;
	}

	public void setTorqueInheritance(String str) {
		if (reference != null) {
			return;
		}
		if (str != null) {
			if (torqueInheritance != null) {
				if (!torqueInheritance.equals(str)) {
					torqueInheritance = str;
					notifyPropertyChanged(P_TORQUE_INHERITANCE);
				}
			} else {
				torqueInheritance = str;
				notifyPropertyChanged(P_TORQUE_INHERITANCE);
			}
		} else if (torqueInheritance != null) {
			torqueInheritance = null;
			notifyPropertyChanged(P_TORQUE_INHERITANCE);
		}
	}

	public String getTorqueInputValidator() {
		// Takes the reference's value when one is set and turns a blank value into null; there is
		// no other fallback.
		String str = torqueInputValidator;
		if (reference != null) {
			str = reference.getTorqueInputValidator();
		}
		if (str == null || str.trim().length() == 0) {
			str = null;
		}
		return str;
	}

	public void setTorqueInputValidator(String str) {
		if (reference != null) {
			return;
		}
		if (str != null) {
			if (torqueInputValidator != null) {
				if (!torqueInputValidator.equals(str)) {
					torqueInputValidator = str;
					notifyPropertyChanged(P_TORQUE_INPUT_VALIDATOR);
				}
			} else {
				torqueInputValidator = str;
				notifyPropertyChanged(P_TORQUE_INPUT_VALIDATOR);
			}
		} else if (torqueInputValidator != null) {
			torqueInputValidator = null;
			notifyPropertyChanged(P_TORQUE_INPUT_VALIDATOR);
		}
	}

	public String getMappingJavaNamingMethod() {
		String str = mappingJavaNamingMethod;
		// The reference's value replaces the field first, and the fallbacks below apply only when
		// that result is blank.
		if (reference != null) {
			str = reference.getMappingJavaNamingMethod();
		}
		// The naming method is inherited from the parent table, then from the parent view, and
		// otherwise from the schema default; underscoreOmitSchema, which Torque accepts on the
		// database and tables but not on columns, is then replaced by the underscore method.
		if (str == null || str.trim().length() == 0) {
			if (getParent() instanceof DatabaseTable) {
				str = ((DatabaseTable) getParent()).getMappingJavaNamingMethod();
			} else if(getParent() instanceof DatabaseView) {
				str = ((DatabaseView) getParent()).getMappingJavaNamingMethod();
			}else {
				str = getSchema().getDefaultJavaNamingMethod();
			}
			// Only an inherited value is replaced; a THIRD_NAMING_METHOD set directly on the
			// column or its reference is returned unchanged.
			if (DatabaseSchema.THIRD_NAMING_METHOD.equals(str)) {
				str = MAPPING_JAVA_NAMING_METHOD_UNDERSCORE;
			}
		}
		if (str == null || str.trim().length() == 0) {
			str = null;
		}
		return str;
	}

	public void setMappingJavaNamingMethod(String str) {
		if (reference != null) {
			return;
		}
		if (str != null) {
			if (mappingJavaNamingMethod != null) {
				if (!mappingJavaNamingMethod.equals(str)) {
					mappingJavaNamingMethod = str;
					notifyPropertyChanged(P_MAPPING_JAVA_NAMING_METHOD);
				}
			} else {
				mappingJavaNamingMethod = str;
				notifyPropertyChanged(P_MAPPING_JAVA_NAMING_METHOD);
			}
		} else if (mappingJavaNamingMethod != null) {
			mappingJavaNamingMethod = null;
			notifyPropertyChanged(P_MAPPING_JAVA_NAMING_METHOD);
		}
	}

	public DatabaseDomain getDatabaseDomain() {
		// With a reference set, the reference's domain is returned and this column's own domain
		// field is ignored.
		DatabaseDomain databaseDomain2 = domain;
		if (reference != null) {
			databaseDomain2 = reference.getDatabaseDomain();
		}
		return databaseDomain2;
	}

	public void setDatabaseDomain(DatabaseDomain databaseDomain2) {
		if (reference != null) {
			return;
		}
		if (databaseDomain2 != null) {
			if (domain != null) {
				// Change detection uses the domain's equals, so a distinct but equal domain object
				// is not stored and fires nothing.
				if (!domain.equals(databaseDomain2)) {
					domain = databaseDomain2;
					notifyPropertyChanged(P_DOMAIN);
				}
			} else {
				domain = databaseDomain2;
				notifyPropertyChanged(P_DOMAIN);
			}
		} else if (domain != null) {
			domain = null;
			notifyPropertyChanged(P_DOMAIN);
		}
	}

	public String getJavaName() {
		// With a reference, its Java name is used as it is; otherwise an unset name is generated
		// from the column name and the effective naming method. A blank result or a failed
		// generation gives null.
		String str = javaName;
		if (reference != null) {
			str = reference.getJavaName();
		} else {
			if (str == null) {
				str = generateJavaName(getName(), getMappingJavaNamingMethod());
			}
		}
		if (str == null || str.trim().length() == 0) {
			str = null;
		}
		return str;
	}

	public void setJavaName(String str) {
		if (reference != null) {
			return;
		}
		if (str != null) {
			if (javaName != null) {
				if (!javaName.equals(str)) {
					javaName = str;
					notifyPropertyChanged(P_JAVA_NAME);
				}
			} else {
				javaName = str;
				notifyPropertyChanged(P_JAVA_NAME);
			}
		} else if (javaName != null) {
			javaName = null;
			notifyPropertyChanged(P_JAVA_NAME);
		}
	}

	/**
	 * Static form of getNameByTorqueJavaNamingMethod that takes both inputs and passes them in the
	 * same order; it returns null when the generator throws, logging the throwable itself.
	 */
	public static String generateJavaName(String str, String str2) {
		String str3 = null;
		List list = new ArrayList(2);
		list.add(str);
		list.add(str2);
		try {
			str3 = NameFactory.generateName(NameFactory.JAVA_GENERATOR,
					list);
		} catch (Throwable t) {
			DatabasePlugin.log(t.getMessage(), t);
		}
		return str3;
	}

}
