/*
 * Reads a Hibernate mapping XML document through JDOM and fills two caller-supplied lists:
 * DatabaseTable objects with their columns, primary keys and indexes, and relations stored as
 * five-slot Object arrays. parseMapping walks the top-level class, subclass and joined-subclass
 * elements. parseClass and parseJoinedSubclass create tables, and parseElements then sends each
 * child element to the property, many-to-one, one-to-one, component or nested-subclass handler.
 * Every column goes through parseColumns, which reuses a same-named column already on the table,
 * and then through applyColumnAttributes, which settles type, size, scale, nullability and unique
 * indexes. Top-level subclasses are resolved against tables already in the list, so their parent
 * class must be parsed before them.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.cfg.DefaultNamingStrategy;
import org.apache.torque.engine.database.model.SchemaType;
import org.apache.torque.engine.database.model.TypeMap;
import org.eclipse.jdt.core.Signature;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class HibernateMappingParser {

	/**
	 * The parsed mapping document; it is only read, starting from its root element.
	 */
	private Document document;
	private DatabaseSchema schema;
	/**
	 * The caller's list, which this parser appends to and also searches for duplicate and parent
	 * tables, so tables already in it take part in those lookups.
	 */
	private List tables;
	/**
	 * Each entry is an Object[5]: [0] the owning DatabaseTable, [1] the foreign-key attribute or
	 * null, [2] the property name (or the super table name for a joined subclass), [3] the simple
	 * name from the class attribute, and [4] a list of local column names, or null for one-to-one.
	 */
	private List relations;
	/**
	 * Read once when the parser is built, so a later change to the plugin's info setting does not
	 * affect an existing parser.
	 */
	private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

	/**
	 * The lists are held by reference and changed in place, so getTables and getRelations return
	 * the caller's own lists.
	 */
	public HibernateMappingParser(Document doc, DatabaseSchema schema, List tables,
			List relations) {
		this.document = doc;
		this.schema = schema;
		this.tables = tables;
		this.relations = relations;
	}

	public List getTables() {
		return tables;
	}

	public List getRelations() {
		return relations;
	}

	/**
	 * Top-level classes come first so that the top-level subclass and joined-subclass elements
	 * after them can find their parent tables, which are passed as null here and looked up through
	 * the extends attribute.
	 */
	public void parseMapping() throws DatabaseException {
		Element root = document.getRootElement();
		List children = root.getChildren("class");
		for (int i = 0; i < children.size(); i++) {
			Element clazz = (Element) children.get(i);
			parseClass(clazz);
		}
		children = root.getChildren("subclass");
		for (int i = 0; i < children.size(); i++) {
			Element subclazz = (Element) children.get(i);
			parseSubclass(subclazz, null);
		}
		children = root.getChildren("joined-subclass");
		for (int i = 0; i < children.size(); i++) {
			Element subclazz = (Element) children.get(i);
			parseJoinedSubclass(subclazz, null);
		}
	}

	/**
	 * Builds one table from a class element: identifier, version, timestamp and discriminator
	 * columns are handled here, and all other children are left to parseElements.
	 */
	public void parseClass(Element clazz) throws DatabaseException {
		DatabaseTable table = new DatabaseTable(schema);
		table.setJavaName(getClassName(clazz));
		String tableName = getTableName(clazz, table.getJavaName());
		// A blank table name makes the whole class element, its children included, be skipped
		// without any message.
		if (tableName == null || tableName.trim().length() == 0)
			return;
		table.setName(tableName);
		DatabaseTable findTable = DatabaseTable.getDatabaseTable(tables, table
				.getName());
		// A table name already in the list is logged and the element is dropped, so the first
		// mapping of a table wins.
		if (findTable != null) {
			DatabasePlugin.log(MessageBundle.getMessage(590) + " "
					+ table.getName() + " " + MessageBundle.getMessage(901));
			return;
		}
		tables.add(table);
		if (infoEnabled) {
			DatabasePlugin.info(MessageBundle.getMessage(850) + " "
					+ MessageBundle.getMessage(590) + " " + table.getName());
		}

		// identifier, version, timestamp and discriminator columns
		List children = clazz.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			String name = child.getName();
			String javaName = child.getAttributeValue("name");
			// Identifier columns are created with key=false, so unless not-null says otherwise
			// they are marked required.
			if ("id".equals(name) || "composite-id".equals(name)) {
				List columns = null;
				if ("id".equals(name)) {
					// The exception below is raised when no produced column has a non-blank type
					// name, and that includes an empty list, such as from an id carrying a formula
					// attribute.
					columns = createColumns(child, false,
							(null == javaName ? "id" : javaName), table);
					// column type should be defined.
					boolean existing = false;
					for (Iterator iterator = columns.iterator(); iterator
							.hasNext();) {
						DatabaseColumn column = (DatabaseColumn) iterator
								.next();
						if (column.getType() != null
								&& column.getType().getName().trim().length() > 0) {
							existing = true;
						}
					}
					if (!existing) {
						throw new DatabaseException(
								MessageBundle.getMessage(1727) + " "
										+ table.getName());
					}
				} else {
					if (javaName == null) {
						javaName = "id";
					}
					// A composite-id is read like a component; its one-to-one and any children add
					// nothing to the returned list, so they never join the primary key.
					columns = parseProperties(child, false, javaName, table);
				}
				if (columns != null && columns.size() > 0) {
					DatabasePrimaryIndex primaryIndex = table
							.getPrimaryIndex();
					if (primaryIndex == null) {
						primaryIndex = new DatabasePrimaryIndex(table);
						table.addChildren(primaryIndex);
					}
					for (Iterator j = columns.iterator(); j.hasNext();) {
						DatabaseColumn column = (DatabaseColumn) j.next();
						// A column already in the primary key is logged and skipped instead of
						// being added twice.
						if (DatabasePrimaryIndexColumn.findColumn(table
								.getPrimaryIndexColumns(), column.getName()) != null) {
							DatabasePlugin.log(MessageBundle.getMessage(590)
									+ " " + table.getName() + "->"
									+ MessageBundle.getMessage(621) + "->"
									+ MessageBundle.getMessage(620) + " "
									+ column.getName() + " "
									+ MessageBundle.getMessage(901));
						} else {
							DatabasePrimaryIndexColumn pc = new DatabasePrimaryIndexColumn(
									primaryIndex, column);
							// Positions are 1-based and follow insertion order: key-properties a
							// and b get positions 1 and 2.
							pc.setPosition(new Short((short) (primaryIndex
									.getColumns().size() + 1)));
							primaryIndex.addChildren(pc);
							if (infoEnabled) {
								DatabasePlugin.info(MessageBundle.getMessage(850)
										+ " " + MessageBundle.getMessage(621)
										+ "->"
										+ MessageBundle.getMessage(620) + " "
										+ pc.getName());
							}
						}
					}
				}
			} else if ("version".equals(name) || "timestamp".equals(name)) {
				// The default INTEGER or TIMESTAMP is passed in only when there is no type
				// attribute at all. An unresolvable type attribute leaves the type null, and
				// applyColumnAttributes then handles it.
				SchemaType versionType = parseIdType(child);
				if (versionType == null && child.getAttribute("type") == null) {
					versionType = "version".equals(name) ? SchemaType.INTEGER : SchemaType.TIMESTAMP;
				}
				// required=true makes sure a column exists even when the element names no column.
				List columns = parseColumns(child, false, true, javaName, table, versionType);
				// Fallback for any column still without a type name: version becomes INTEGER and
				// timestamp becomes TIMESTAMP, both with the size cleared.
				for (Iterator j = columns.iterator(); j.hasNext();) {
					DatabaseColumn column = (DatabaseColumn) j.next();
					if (column.getType() == null
							|| column.getType().getName().trim().length() == 0) {
						if ("version".equals(name)) {
							column.setType(SchemaType.INTEGER);
							column.setSize(null);
						} else {
							column.setType(SchemaType.TIMESTAMP);
							column.setSize(null);
						}
					}
				}
			} else if ("discriminator".equals(name)) {
				// With no column given, the discriminator column is named from the property name
				// "class" through the default naming strategy.
				List columns = createColumns(child, false, "class", table);
				for (Iterator j = columns.iterator(); j.hasNext();) {
					DatabaseColumn column = (DatabaseColumn) j.next();
					if (column.getType() == null
							|| column.getType().getName().trim().length() == 0) {
						column.setType(SchemaType.VARCHAR);
						if (column.getSize() == null
								|| column.getSize().trim().length() == 0) {
							column.setSize("255");
						}
					}
				}
			}
		}
		parseElements(clazz, table);
	}

	/**
	 * Collects the columns that a component-like element contributes. It recurses into component,
	 * dynamic-component and nested-composite-element children, so nested components flatten into
	 * one list. The key flag is passed down unchanged, and it decides each column's default
	 * nullability.
	 */
	public List parseProperties(Element element, boolean key, String name,
			DatabaseTable table) throws DatabaseException {
		List columns = new ArrayList();
		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			String eleName = child.getName();
			String javaName = child.getAttributeValue("name");
			if ("many-to-one".equals(eleName)
					|| "key-many-to-one".equals(eleName)) {
				List cols = parseManyToOne(child, key, javaName, table);
				columns.addAll(cols);
			} else if ("one-to-one".equals(eleName)) {
				parseOneToOne(child, key, javaName, table);
			} else if ("any".equals(eleName)) {
				// Any-mappings add their columns to the table, but those columns are not returned,
				// and they get no Java name because javaName is null.
				parseColumns(child, key, false, null, table, null);
			} else if ("property".equals(eleName)
					|| "key-property".equals(eleName)) {
				List cols = createColumns(child, key, javaName, table);
				for (Iterator j = cols.iterator(); j.hasNext();) {
					DatabaseColumn column = (DatabaseColumn) j.next();
					if (column.getType() == null
							|| column.getType().getName().trim().length() == 0) {
						// Untyped properties fall back to VARCHAR(255) when no size is known.
						column.setType(SchemaType.VARCHAR);
						if (column.getSize() == null
								|| column.getSize().trim().length() == 0) {
							column.setSize("255");
						}
					}
				}
				columns.addAll(cols);
			} else if ("component".equals(eleName)
					|| "dynamic-component".equals(eleName)
					|| "nested-composite-element".equals(eleName)) {
				List cols = parseProperties(child, key, javaName, table);
				columns.addAll(cols);
			}
		}
		return columns;
	}

	/**
	 * Records a relation only for constrained one-to-one mappings, and it creates no columns.
	 * constrained must be exactly "true"; parseBoolean is not used here.
	 */
	public void parseOneToOne(Element element, boolean key, String name,
			DatabaseTable table) throws DatabaseException {
		// Mappings that use property-ref are rejected for the whole parse, not just skipped.
		if (element.getAttribute("property-ref") != null) {
			throw new DatabaseException(MessageBundle.getMessage(1726) + " "
					+ name);
		}
		Attribute attribute = element.getAttribute("constrained");
		boolean constrained = (attribute != null && attribute.getValue()
				.equals("true"));
		if (!constrained)
			return;
		Object relation[] = new Object[5];
		relation[0] = table;
		if (element.getAttribute("foreign-key") != null) {
			relation[1] = element.getAttributeValue("foreign-key");
		} else {
			relation[1] = null;
		}
		relation[2] = name;
		relation[3] = getJavaClassName(element);
		// One-to-one relations carry no column list because the shared primary key links the rows.
		relation[4] = null;
		relations.add(relation);
	}

	/**
	 * Creates the foreign-key columns and records the relation. The returned list is the same set
	 * of columns whose names fill relation[4].
	 */
	public List parseManyToOne(Element element, boolean key, String name,
			DatabaseTable table) throws DatabaseException {
		List columns;
		if (element.getAttribute("property-ref") != null) {
			throw new DatabaseException(MessageBundle.getMessage(1726)
					+ " " + name);
		}
		// required=true makes sure a column exists even with no column attribute or child: it is
		// named from the property name by Hibernate's default naming strategy.
		columns = parseColumns(element, key, true, name, table, null);
		Object relation[] = new Object[5];
		List mappings = new ArrayList();
		relation[0] = table;
		if (element.getAttribute("foreign-key") != null) {
			relation[1] = element.getAttributeValue("foreign-key");
		} else {
			relation[1] = null;
		}
		relation[2] = name;
		relation[3] = getJavaClassName(element);
		// The mappings list is attached before it is filled; it is shared by reference, so the
		// names added below still appear in the stored relation.
		relation[4] = mappings;
		relations.add(relation);
		for (int j = 0; j < columns.size(); j++) {
			DatabaseColumn column = (DatabaseColumn) columns.get(j);
			// The Java name is cleared, so foreign-key columns count as plain columns, not
			// property columns.
			column.setJavaName(null);
			mappings.add(column.getName());
		}
		return columns;
	}

	/**
	 * Single-table inheritance: the subclass has no table of its own, and its properties are added
	 * to the parent's table. A null table means the subclass was top level and its parent is found
	 * through extends.
	 */
	public void parseSubclass(Element element, DatabaseTable table)
			throws DatabaseException {
		if (table == null) {
			table = findExtendedTable(element);
			if (table == null) {
				throw new DatabaseException(MessageBundle.getMessage(590)
						+ " " + DefaultNamingStrategy.INSTANCE.classToTableName(getExtendsName(element))
						+ " " + MessageBundle.getMessage(849));
			}
		}
		parseElements(element, table);
	}

	/**
	 * Table-per-subclass: makes a new table whose key columns become its primary key and also a
	 * foreign key to superTable. Unlike parseClass, it does not reject a blank table name.
	 */
	public void parseJoinedSubclass(Element element, DatabaseTable superTable)
			throws DatabaseException {
		if (superTable == null) {
			superTable = findExtendedTable(element);
			if (superTable == null) {
				throw new DatabaseException(MessageBundle.getMessage(590)
						+ " " + DefaultNamingStrategy.INSTANCE.classToTableName(getExtendsName(element))
						+ " " + MessageBundle.getMessage(849));

			}
		}
		DatabaseTable table = new DatabaseTable(schema);
		table.setJavaName(getClassName(element));
		// Without a table attribute, the name comes from the default naming strategy applied to
		// the simple class name.
		table.setName(getTableName(element, table.getJavaName()));
		DatabaseTable findTable = DatabaseTable.getDatabaseTable(tables, table
				.getName());
		if (findTable != null) {
			DatabasePlugin.log(MessageBundle.getMessage(590) + " "
					+ table.getName() + " " + MessageBundle.getMessage(901));
			return;
		}
		tables.add(table);
		if (infoEnabled) {
			DatabasePlugin.info(MessageBundle.getMessage(850) + " "
					+ MessageBundle.getMessage(590) + " " + table.getName());
		}
		// primary key
		List idColumns = createColumns(element.getChild("key"), false, table
				.getName(), table);
		if (idColumns != null && idColumns.size() > 0) {
			DatabasePrimaryIndex primaryIndex = table.getPrimaryIndex();
			if (primaryIndex == null) {
				primaryIndex = new DatabasePrimaryIndex(table);
				table.addChildren(primaryIndex);
			}
			for (Iterator j = idColumns.iterator(); j.hasNext();) {
				DatabaseColumn column = (DatabaseColumn) j.next();
				DatabasePrimaryIndexColumn pc = new DatabasePrimaryIndexColumn(
						primaryIndex, column);
				pc.setPosition(new Short((short) (primaryIndex.getColumns()
						.size() + 1)));
				primaryIndex.addChildren(pc);
				if (infoEnabled) {
					DatabasePlugin.info(MessageBundle.getMessage(850) + " "
							+ MessageBundle.getMessage(621) + "->"
							+ MessageBundle.getMessage(620) + " "
							+ pc.getName());
				}
			}

			Object relation[] = new Object[5];
			List mappings = new ArrayList();
			relation[0] = table;
			if (element.getAttribute("foreign-key") != null) {
				relation[1] = element.getAttributeValue("foreign-key");
			} else {
				relation[1] = null;
			}
			// The relation target is the super table's name, not a property name, and the class
			// attribute (often absent on joined subclasses) fills slot 3.
			relation[2] = superTable.getName();
			relation[3] = getJavaClassName(element);
			relation[4] = mappings;
			relations.add(relation);
			for (int j = 0; j < idColumns.size(); j++) {
				DatabaseColumn column = (DatabaseColumn) idColumns.get(j);
				column.setJavaName(null);
				mappings.add(column.getName());
			}
		}
		parseElements(element, table);
	}

	/**
	 * Handles ordinary properties and nested subclasses of a class or subclass element. Every
	 * column created here uses key=true, so it is nullable unless not-null says otherwise.
	 */
	private void parseElements(Element clazz, DatabaseTable table)
			throws DatabaseException {
		List children = clazz.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			String name = child.getName();
			String javaName = child.getAttributeValue("name");
			if ("many-to-one".equals(name)) {
				parseManyToOne(child, true, javaName, table);
			} else if ("any".equals(name)) {
				parseColumns(child, true, false, null, table, null);
			} else if ("one-to-one".equals(name)) {
				parseOneToOne(child, true, javaName, table);
			} else if ("property".equals(name)) {
				// The same VARCHAR(255) fallback as in parseProperties, but the columns are only
				// added to the table, not collected.
				List columns = createColumns(child, true, javaName, table);
				for (Iterator j = columns.iterator(); j.hasNext();) {
					DatabaseColumn column = (DatabaseColumn) j.next();
					if (column.getType() == null
							|| column.getType().getName().trim().length() == 0) {
						column.setType(SchemaType.VARCHAR);
						if (column.getSize() == null
								|| column.getSize().trim().length() == 0) {
							column.setSize("255");
						}
					}
				}
			} else if ("component".equals(name)
					|| "dynamic-component".equals(name)) {
				parseProperties(child, true, javaName, table);
			} else if ("subclass".equals(name)) {
				// Nested subclasses get the current table explicitly, so they need no extends
				// lookup.
				parseSubclass(child, table);
			} else if ("joined-subclass".equals(name)) {
				parseJoinedSubclass(child, table);
			}
		}
	}

	/**
	 * Skips elements with a formula attribute, which then yield an empty list. Otherwise it asks
	 * parseColumns for at least one column, typed from the type or id-type attribute.
	 */
	private List createColumns(Element element, boolean key, String name,
			DatabaseTable table) throws DatabaseException {
		List columns = new ArrayList();
		if (element.getAttribute("formula") == null) {
			List cols = parseColumns(element, key, true, name, table,
					parseIdType(element));
			columns.addAll(cols);
		}
		return columns;
	}

	/**
	 * Columns come from one of three sources, tried in order: a column attribute, then column
	 * child elements, then, when required and neither was given, one name made from javaName by
	 * Hibernate's default naming strategy. Each column found by name on the table is reused, not
	 * duplicated, and its type is overwritten by type before the attributes are applied.
	 */
	public List parseColumns(Element element, boolean key, boolean required,
			String javaName, DatabaseTable table, SchemaType type)
			throws DatabaseException {
		List columns = new ArrayList();
		Attribute attribute = element.getAttribute("column");
		boolean found = false;
		if (attribute == null) {
			List children = element.getChildren("column");
			for (int j = 0; j < children.size(); j++) {
				// found is set even for a child whose name is blank, so a blank column child also
				// stops the fallback column from being made.
				found = true;
				Element jcol = (Element) children.get(j);
				String colName = jcol.getAttributeValue("name");
				if (colName == null || colName.length() == 0) {
					continue;
				}
				DatabaseColumn column = DatabaseColumn.findColumn(table
						.getChildren(), colName.trim());
				if (column == null) {
					column = new DatabaseColumn(table, colName);
					if (table != null) {
						table.addChildren(column);
						if (infoEnabled) {
							DatabasePlugin.info(MessageBundle.getMessage(850)
									+ " " + MessageBundle.getMessage(620) + " "
									+ column.getName());
						}
					}
				}
				columns.add(column);
				// Columns from child elements get only the type here; unlike the other two paths,
				// their Java name is not set.
				column.setType(type);
				applyColumnAttributes(jcol, table, column, key);

				// index declared on the column element
				Attribute jattribute = jcol.getAttribute("index");
				if (jattribute != null && jattribute.getValue().trim().length() > 0
						&& table != null) {
					addIndex(table, column, jattribute.getValue());
				}

				// An index attribute on the outer element is applied to every child column, so
				// multi-column mappings put all their columns into that one index.
				attribute = element.getAttribute("index");
				if (attribute != null && table != null) {
					addIndex(table, column, attribute.getValue());
				}

				jattribute = jcol.getAttribute("unique-key");
				if (jattribute != null && jattribute.getValue().trim().length() > 0
						&& table != null) {
					addUniqueIndex(table, column, jattribute.getValue());
				}
			}
		} else {
			// When the column attribute is present, column and formula children are ignored and
			// only warned about.
			if (element.getChildren("column").size() > 0) {
				DatabasePlugin
						.warn(MessageBundle.getMessage(1737) + " " + attribute.getValue());
			}
			if (element.getChildren("formula").size() > 0) {
				DatabasePlugin.warn(MessageBundle.getMessage(1738) + " "
						+ attribute.getValue());
			}
			found = true;
			DatabaseColumn column = DatabaseColumn.findColumn(table.getChildren(),
					attribute.getValue());
			if (column == null) {
				column = new DatabaseColumn(table);
				column.setName(attribute.getValue());
				if (table != null) {
					table.addChildren(column);
					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(850) + " "
								+ MessageBundle.getMessage(620) + " " + column.getName());
					}
				}
			}
			columns.add(column);
			column.setJavaName(javaName);
			column.setType(type);
			applyColumnAttributes(element, table, column, key);
			attribute = element.getAttribute("index");
			if (attribute != null && table != null) {
				addIndex(table, column, attribute.getValue());
			}

		}
		// For example, a many-to-one named owner with no column information gets a column named
		// from "owner" by the default naming strategy.
		if (required && !found) {
			DatabaseColumn column = DatabaseColumn.findColumn(table.getChildren(),
					DefaultNamingStrategy.INSTANCE.propertyToColumnName(javaName));
			if (column == null) {
				column = new DatabaseColumn(table);
				column.setName(DefaultNamingStrategy.INSTANCE.propertyToColumnName(javaName));
				if (table != null) {
					table.addChildren(column);
					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(850) + " "
								+ MessageBundle.getMessage(620) + " " + column.getName());
					}
				}
			}
			columns.add(column);
			column.setJavaName(javaName);
			column.setType(type);
			applyColumnAttributes(element, table, column, key);
		}
		return columns;
	}


	/**
	 * Applies the SQL-related attributes and fills in defaults. An explicit sql-type and length
	 * override what the caller gave. Types with no JDBC mapping become VARCHAR. Character types
	 * without a positive size get 30, and DECIMAL or NUMERIC ones get 8.
	 */
	private void applyColumnAttributes(Element element, DatabaseTable table,
			DatabaseColumn column, boolean key) {
		Attribute attribute;
		attribute = element.getAttribute("sql-type");
		if (attribute != null && attribute.getValue().trim().length() > 0) {
			column.setType(IdentifierUtil.toSchemaType(attribute.getValue()));
		}
		attribute = element.getAttribute("length");
		if (attribute != null && attribute.getValue().trim().length() > 0) {
			column.setSize(attribute.getValue());
		}
		// size keeps -1 whenever no usable number is parsed, and that -1 triggers the default
		// sizes below.
		int size = -1;
		if (column.getSize() != null) {
			try {
				size = Integer.parseInt(column.getSize());
			} catch (Exception e) {
				column.setSize(null);
			}
		}
		// A null type here includes an unresolvable type from parseIdType, so such columns end up
		// as VARCHAR.
		if (column.getType() == null
				|| TypeMap.getJdbcType(column.getType()) == null) {
			DatabasePlugin.warn(MessageBundle.getMessage(620) + " "
					+ column.getName() + ", " + MessageBundle.getMessage(1890) + " "
					+ MessageBundle.getMessage(1891)
					+ (column.getType() != null ? ("->" + column.getType()) : "") + ", "
					+ MessageBundle.getMessage(1532) + " " + MessageBundle.getMessage(1892)
					+ "->" + SchemaType.VARCHAR.getName());
			column.setType(SchemaType.VARCHAR);
		}
		if (column.getType().equals(SchemaType.CHAR)
				|| column.getType().equals(SchemaType.VARCHAR)
				|| column.getType().equals(SchemaType.LONGVARCHAR)) {
			if (column.getSize() == null || size <= 0) {
				DatabasePlugin.warn(MessageBundle.getMessage(620) + " "
						+ column.getName() + ", " + MessageBundle.getMessage(1890) + " "
						+ MessageBundle.getMessage(1894) + ", "
						+ MessageBundle.getMessage(1893) + " "
						+ MessageBundle.getMessage(1892) + "->" + (30));
				column.setSize("30");
			}
		}
		if (column.getType().equals(SchemaType.DECIMAL)
				|| column.getType().equals(SchemaType.NUMERIC)) {
			if (column.getSize() == null || size <= 0) {
				DatabasePlugin.warn(MessageBundle.getMessage(620) + " "
						+ column.getName() + ", " + MessageBundle.getMessage(1890) + " "
						+ MessageBundle.getMessage(1894) + ", "
						+ MessageBundle.getMessage(1893) + " "
						+ MessageBundle.getMessage(1892) + "->" + (8));
				column.setSize("8");
			}
		}

		// The scale attribute is read first; a scale that does not parse, or a non-positive scale
		// on a DECIMAL or NUMERIC column, is cleared with a warning.
		attribute = element.getAttribute("scale");
		if (attribute != null && attribute.getValue().trim().length() > 0) {
			column.setScale(attribute.getValue());
		}
		int precision = -1;
		if (column.getScale() != null) {
			try {
				precision = Integer.parseInt(column.getScale());
			} catch (Exception e) {
				column.setScale(null);
			}
			if (column.getType().equals(SchemaType.DECIMAL)
					|| column.getType().equals(SchemaType.NUMERIC)) {
				if (column.getScale() == null || precision <= 0) {
					DatabasePlugin.warn(MessageBundle.getMessage(620)
							+ ", " + column.getName() + " "
							+ MessageBundle.getMessage(1895) + " "
							+ MessageBundle.getMessage(1529));
					column.setScale(null);
				}
			}
		}
		attribute = element.getAttribute("precision");
		// The precision attribute is used only when no usable scale remains, and its value is
		// stored through setScale. For example, DECIMAL with precision="10" and no scale ends up
		// with scale "10".
		if (column.getScale() == null && attribute != null
				&& attribute.getValue().trim().length() > 0) {
			column.setScale(attribute.getValue());
		}
		precision = -1;
		if (column.getScale() != null) {
			try {
				precision = Integer.parseInt(column.getScale());
			} catch (Exception e) {
				column.setScale(null);
			}
			if (column.getType().equals(SchemaType.DECIMAL)
					|| column.getType().equals(SchemaType.NUMERIC)) {
				if (column.getScale() == null || precision <= 0) {
					DatabasePlugin.warn(MessageBundle.getMessage(620)
							+ ", " + column.getName() + " "
							+ MessageBundle.getMessage(1895) + " "
							+ MessageBundle.getMessage(1530));
					column.setScale(null);
				}
			}
		}
		attribute = element.getAttribute("not-null");
		// Without a not-null attribute, nullability follows the key flag: key=false means required
		// and key=true means nullable.
		column.setIsRequired((attribute != null) ? parseBoolean(attribute
				.getValue()) : !key);
		attribute = element.getAttribute("unique");
		if (attribute != null && attribute.getValue().trim().length() > 0
				&& table != null) {
			if ("true".equals(attribute.getValue().trim())) {
				// Unique columns get a generated unique index name that avoids existing indexes:
				// for column email, if ui_email is taken, the next tries are ui_email_0, then
				// ui_email_1, and so on.
				String um = "ui_" + column.getName();
				int cpt = 0;
				while (DatabaseIndex.findIndex(table.getIndexes(), um) != null) {
					um = "ui_" + column.getName() + "_" + cpt;
					cpt++;
				}
				addUniqueIndex(table, column, um);
			}
		}

	}

	/**
	 * Add an index
	 */
	private void addIndex(DatabaseTable table, DatabaseColumn column,
			String name) {
		// Blank names mean no index, which lets callers pass raw attribute values straight in.
		if (name == null || name.trim().length() == 0)
			return;
		// Indexes are matched by name, so several columns with the same index value share one
		// multi-column index.
		DatabaseIndex index = DatabaseIndex.findIndex(table.getIndexes(), name);
		if (index == null) {
			index = new DatabaseIndex(table, name);
			index.setUnique(false);
			table.addChildren(index);
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(850) + " "
						+ MessageBundle.getMessage(741) + " " + index.getName());
			}
		}
		// A name already used by a unique index is not turned into a plain index; the column is
		// logged and left out.
		if (index.isUnique()) {
			DatabasePlugin.log(MessageBundle.getMessage(741) + " "
					+ index.getName() + " "
					+ MessageBundle.getMessage(1725));
			return;
		}
		addIndexColumn(table, index, column, false);
	}

	/**
	 * Add an unique index
	 */
	private void addUniqueIndex(DatabaseTable table, DatabaseColumn column,
			String name) {
		if (name == null || name.trim().length() == 0)
			return;
		DatabaseIndex index = DatabaseIndex.findIndex(table.getIndexes(), name);
		if (index == null) {
			index = new DatabaseIndex(table, name);
			index.setUnique(true);
			table.addChildren(index);
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(850) + " "
						+ MessageBundle.getMessage(906) + " "
						+ MessageBundle.getMessage(741) + " " + index.getName());
			}
		}
		// The reverse case: a unique-key name already taken by a plain index is logged and the
		// column is left out.
		if (!index.isUnique()) {
			DatabasePlugin.log(MessageBundle.getMessage(741) + " "
					+ index.getName() + " "
					+ MessageBundle.getMessage(1724));
			return;
		}
		addIndexColumn(table, index, column, true);
	}

	/**
	 * Add an index column
	 */
	private void addIndexColumn(DatabaseTable table, DatabaseIndex index,
			DatabaseColumn column, boolean unique) {
		// The unique flag only picks the log text. A column already in the index is never added
		// twice, and new ones get 1-based positions in insertion order.
		if (DatabaseIndexColumn.findByName(index.getChildren(), column.getName()) != null) {
			if (unique) {
				DatabasePlugin.log(MessageBundle.getMessage(906) + " "
						+ MessageBundle.getMessage(741) + " " + index.getName() + "->"
						+ MessageBundle.getMessage(620) + " " + column.getName() + " "
						+ MessageBundle.getMessage(901));
			} else {
				DatabasePlugin.log(MessageBundle.getMessage(907) + " "
						+ MessageBundle.getMessage(741) + " " + index.getName() + "->"
						+ MessageBundle.getMessage(620) + " " + column.getName() + " "
						+ MessageBundle.getMessage(901));
			}
		} else {
			DatabaseIndexColumn indexColumn = new DatabaseIndexColumn(index,
					column.getName());
			indexColumn.setPosition(new Short((short) (index.getChildren()
					.size() + 1)));
			index.addChildren(indexColumn);
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(850) + " "
						+ MessageBundle.getMessage(906) + " "
						+ MessageBundle.getMessage(741) + " " + index.getName() + "->"
						+ MessageBundle.getMessage(620) + " " + indexColumn.getName());
			}
		}
	}

	/**
	 * Returns null when neither type nor id-type is present, and also when the value cannot be
	 * mapped to a SchemaType; in the second case it logs the value. Callers then fall back to
	 * their own defaults.
	 */
	private static SchemaType parseIdType(Element element)
			throws DatabaseException {
		SchemaType sqlType = null;
		Attribute attribute = element.getAttribute("type");
		if (attribute == null) {
			attribute = element.getAttribute("id-type");
		}
		if (attribute == null)
			return sqlType;
		sqlType = IdentifierUtil.toSchemaType(attribute.getValue());
		if (sqlType == null) {
			DatabasePlugin.log(MessageBundle.getMessage(1723) + " "
					+ attribute.getValue());
		}
		return sqlType;
	}

	/**
	 * Looks first for a table whose Java name equals the simple name in extends, then for a table
	 * with the name the default naming strategy gives that simple name.
	 */
	private DatabaseTable findExtendedTable(Element element)
			throws DatabaseException {
		String extendsName = getExtendsName(element);
		for (Iterator i = tables.iterator(); i.hasNext();) {
			DatabaseTable t = (DatabaseTable) i.next();
			if (extendsName != null && extendsName.equals(t.getJavaName()))
				return t;
		}
		return DatabaseTable.getDatabaseTable(tables, DefaultNamingStrategy.INSTANCE
				.classToTableName(extendsName));
	}

	/**
	 * Signature.getSimpleName drops the package part, so extends="a.b.Animal" gives "Animal".
	 */
	private static String getExtendsName(Element element) {
		Attribute attribute = element.getAttribute("extends");
		if (attribute == null || attribute.getValue() == null)
			return null;
		return Signature.getSimpleName(attribute.getValue().trim());
	}

	private static String getClassName(Element element) {
		Attribute attribute = element.getAttribute("name");
		if (attribute == null || attribute.getValue() == null)
			return null;
		return Signature.getSimpleName(attribute.getValue().trim());
	}

	/**
	 * An explicit table attribute is returned as written, without trimming.
	 */
	private static String getTableName(Element element, String name) {
		Attribute attribute = element.getAttribute("table");
		if (attribute == null)
			return DefaultNamingStrategy.INSTANCE.classToTableName(name);
		return attribute.getValue();
	}

	/**
	 * Gives the simple name of the associated class, or null when there is no class attribute.
	 */
	private static String getJavaClassName(Element element) {
		Attribute attribute = element.getAttribute("class");
		if (attribute == null || attribute.getValue() == null)
			return null;
		return Signature.getSimpleName(attribute.getValue().trim());
	}

	/*
	 * parse boolean string
	 */
	public static boolean parseBoolean(String value) {
		value = value.trim().toLowerCase();
		return (value.equals("true") || value.equals("t")) ? true : false;
	}
}
