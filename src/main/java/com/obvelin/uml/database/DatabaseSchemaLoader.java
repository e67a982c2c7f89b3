/*
 * Reads a database's tables, views, columns, primary keys, indexes and foreign keys through JDBC
 * DatabaseMetaData and builds DatabaseSchema model objects from them. loadSchema is the entry
 * point. It calls readTables, which opens a connection through the ConnectionManager, lists
 * aggregates with readTableList and, for each aggregate, calls readColumns, readPrimaryKeys,
 * readImportedKeys and readIndexes. readTables attaches columns, the primary index and indexes at
 * once, but only queues foreign keys. Once every aggregate exists, loadSchema resolves the queued
 * keys against the returned list, links each key from both ends, and may drop indexes that
 * coversForeignKey matches. The schema's flags decide which reads run, and readTables sets
 * supportsCatalogs before readTableList reads it.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseView;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.iterators.ArrayIterator;
import org.apache.torque.engine.database.model.SchemaType;
import org.apache.torque.engine.database.model.TypeMap;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * One loader serves one DatabaseSchema. Its sorter fields and supportsCatalogs are instance state,
 * so concurrent loads on the same loader would share them.
 */
public class DatabaseSchemaLoader {
	
	/**
	 * readTables connects through this at its start and disconnects at its normal end.
	 */
	private ConnectionManager connector;
	/**
	 * Supplies the root path, the skip and remove flags and the connection info, and becomes the
	 * parent of every table and view created here.
	 */
	private DatabaseSchema schema;
	
	/**
	 * When true, each table, view and column gets its database name passed to setJavaName.
	 */
	private boolean javaNames;
	
	/**
	 * readTables resets this to false at the start of every call and sets it from
	 * MetaDataSupport.hasSchemaSupport. readTableList then uses it to decide whether to pass the
	 * schema pattern.
	 */
	public boolean supportsCatalogs = false;
	
	/**
	 * Read once when the loader is built, so a later change to the plugin setting does not affect
	 * this loader.
	 */
	private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();
	
	public DatabaseSchemaLoader(ConnectionManager con, DatabaseSchema schema) {

		connector = con;
		this.schema = schema;
	}
	
	/**
	 * Returns the schema name
	 */
	public String getSchemaName() {
		// Taken from the connection info the schema holds, not from the database.
		return schema.getConnectionInfo().getSchemaName();
	}

	/**
	 * Sets whether java names are assigned to tables and columns
	 */
	public void setJavaNames(boolean useJavaNameMapping) {
		javaNames = useJavaNameMapping;
	}

	public boolean getJavaNames() {
		return javaNames;
	}
	
	/**
	 * Reads database schema
	 */
	public List loadSchema(IProgressMonitor progressMonitor)
			throws DatabaseException {
		// readTables either assigns this or throws, so the size() check below never sees null.
		List children = null;
		// Each entry is Object[4]: the aggregate declaring the key, the key name, the referenced
		// table name, and a List of Object[3] {Short key sequence, local column, referenced
		// column}.
		List fkquel = new ArrayList();

		// set the root path if missing
		if (schema.getRootPath() == null) {
			 schema.setRootPath(
				new Path(DatabaseResourcePaths.ROOT_DIR), false); //$NON-NLS-1$
		}

		// read tables and views
		try {
			// Foreign keys are resolved only after this returns, because a referenced table may
			// appear later in the listing than the table that refers to it.
			children = readTables(fkquel, progressMonitor);
		} catch (DatabaseException pe) {
			// A DatabaseException passes through unchanged. Any other Throwable, SQLException
			// included, is wrapped so callers see only DatabaseException.
			throw pe;
		} catch (Throwable th) {
			throw new DatabaseException(th);
		}

		boolean protect = true;
		// With no aggregates or no queued keys the list is returned untouched, and no index
		// removal runs.
		if (children.size() > 0 && fkquel.size() > 0) {

			// Shared by every key in this call, so generated suffixes keep rising across tables,
			// for example orders_fk_customer_1 and then orders_fk_customer_2.
			int fkcount = 1;
			for (int i = 0; i < fkquel.size(); i++) {
				// access the table
				DatabaseTable table = null;
				String fkname = null;
				String foreigntname = null;
				DatabaseForeign fkroot = null;
				DatabaseForeign fkforeign = null;
				List fkcolumns = null;

				table = (DatabaseTable) ((Object[]) fkquel.get(i))[0];
				fkname = (String) ((Object[]) fkquel.get(i))[1];
				foreigntname = (String) ((Object[]) fkquel.get(i))[2];
				fkcolumns = (List) ((Object[]) fkquel.get(i))[3];

				// search the foreign table
				DatabaseTable foreignTable = DatabaseTable.getDatabaseTable(
						children, foreigntname);
				// The referenced table may be absent, for instance when it lies outside the listed
				// schema. The key is logged and dropped, and the loop moves on.
				if (foreignTable == null) {
					// ERROR: The foreign table is not present in the down
					// loaded ones.
					DatabasePlugin.log(
							MessageBundle.getMessage(590) + ' '
									+ table.getName() + "->" + MessageBundle.getMessage(910) + ' ' //$NON-NLS-1$
									+ MessageBundle.getMessage(590) + ' '
									+ foreigntname + ' '
									+ MessageBundle.getMessage(849));
				} else {
					// A DatabaseException while building one key is logged in the catch below, and
					// only that key is lost.
					try {
						// generate a name if the foreign key has none
						if (fkname == null || fkname.trim().length() == 0) {
							fkname = table.getName() + "_fk_" + foreigntname + "_" //$NON-NLS-1$ //$NON-NLS-2$
									+ Integer.toString(fkcount++);
						}

						/*
						 * Rename the foreign key while its name already exists
						 * in the foreign keys of this table.
						 */
						boolean alreadyRead = false;
						// Each clash builds a new name from the next fkcount value and checks
						// again. If orders already holds orders_fk_customer_1 while fkcount is 1,
						// the name becomes orders_fk_customer_2, and fkcount moves to 3.
						do {
							alreadyRead = false;
							if (DatabaseForeign.getDatabaseForeign(
									table.getForeignKeys(), fkname) != null) {
								alreadyRead = true;
							} else {
								alreadyRead = false;
							}
							if (alreadyRead == true) {
								// Change the foreign key name
								fkname = table.getName() + "_fk_" //$NON-NLS-1$
										+ foreigntname + "_"
										+ Integer.toString(fkcount++);
							}
						} while (alreadyRead == true);

						// fkroot belongs to the referencing table and fkforeign to the referenced
						// one. Both share the name, and fkforeign also receives fkroot.
						fkroot = new DatabaseForeign(table, fkname, table,
								foreignTable);
						fkforeign = new DatabaseForeign(foreignTable, fkname,
								table, foreignTable, fkroot);

						// add columns
						if (infoEnabled) {
							DatabasePlugin.info(
									MessageBundle.getMessage(850)
											+ ' ' + MessageBundle.getMessage(618) + ' ' + fkname + ' '
											+ MessageBundle.getMessage(851) + ' ' + MessageBundle.getMessage(590)
											+ ' ' + table.getName());
						}
						
						// Every column pair goes to both key objects with the same sequence, so
						// the two ends always hold the same columns.
						for (int j = 0; j < fkcolumns.size(); j++) {
							Short pos = (Short) ((Object[]) fkcolumns.get(j))[0];
							String local = (String) ((Object[]) fkcolumns
									.get(j))[1];

							String foreign = (String) ((Object[]) fkcolumns
									.get(j))[2];

							fkroot.addForeign(pos, local, foreign);

							fkforeign.addForeign(pos, local, foreign);

							if (infoEnabled) {
								DatabasePlugin.info(
										MessageBundle.getMessage(850) + ' '
												+ MessageBundle.getMessage(910) + ' '
												+ MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + ' ' //$NON-NLS-1$
												+ foreign + ' '
												+ MessageBundle.getMessage(851) + ' '
												+ MessageBundle.getMessage(590) + ' '
												+ foreigntname + ' '
												+ MessageBundle.getMessage(852) + ' '
												+ MessageBundle.getMessage(911) + ' '
												+ MessageBundle.getMessage(620) + ' ' + local + ' '
												+ MessageBundle.getMessage(851) + ' '
												+ MessageBundle.getMessage(590) + ' '
												+ table.getName());
							}
						}

						// Sort positions in order to calculate the sequence
						// of columns in each foreign key.
						fkroot
								.setForeignChildren(IteratorUtils.toList(
										new ArrayIterator(
												listOfPrimaryColumns
														.sort(fkroot
																.getForeignChildren()
																.toArray()))));

						// Foreign children were reordered above with listOfPrimaryColumns and
						// local children are reordered here with listOfLocalChildren. Both use the
						// position taken from the key sequence, so the columns of a multi-column
						// key line up by sequence.
						fkroot.setLocalChildren(IteratorUtils
								.toList(new ArrayIterator(listOfLocalChildren.sort(fkroot
										.getLocalChildren().toArray()))));

						// The key is attached only after its children are sorted, and the same is
						// done for fkforeign before it joins foreignTable.
						table.addChildren(fkroot);

						// add foreign
						fkforeign
								.setForeignChildren(IteratorUtils.toList(new ArrayIterator(
										listOfPrimaryColumns
												.sort(fkforeign
														.getForeignChildren()
														.toArray()))));

						fkforeign.setLocalChildren(IteratorUtils.toList(new ArrayIterator(
								listOfLocalChildren.sort(fkforeign
										.getLocalChildren().toArray()))));

						foreignTable.addChildren(fkforeign);
					} catch (DatabaseException de) {
						DatabasePlugin.log(
								MessageBundle.getMessage(590) + ' '
										+ table.getName() + "->" + //$NON-NLS-1$
										MessageBundle.getMessage(618) + ' '
										+ fkname, de);
					}
				}
			}

			// Which warning is printed depends only on the remove flag. protect is still true
			// here, so exactly one of the two messages appears per load.
			if (schema.isRemoveForeignKeyIndexes()) {
				if (protect) {
					DatabasePlugin.warn(MessageBundle.getMessage(504));
					protect = false;
				}
			} else {
				if (protect) {
					DatabasePlugin.warn(MessageBundle.getMessage(503));
					protect = false;
				}
			}

			// remove the indexes which cover a foreign key
			if (schema.isRemoveForeignKeyIndexes()) {
				// Runs after all keys are attached, so each table's getForeignKeys reflects the
				// keys resolved above.
				List someForeignKeys = null;
				List someIndexes = null;

				// Only DatabaseTable entries are examined; views keep their children.
				for (int i1 = 0; i1 < children.size(); i1++) {
					if (children.get(i1) instanceof DatabaseTable) {
						DatabaseTable table = (DatabaseTable) children.get(i1);

						someForeignKeys = table.getForeignKeys();
						if (someForeignKeys != null
								&& someForeignKeys.size() > 0) {
							someIndexes = table.getIndexes();

							for (int i2 = 0; i2 < someIndexes.size(); i2++) {
								DatabaseIndex theIndex = (DatabaseIndex) someIndexes
										.get(i2);

								// For each index, every foreign key of the table is tested, and
								// the index is removed when coversForeignKey matches.
								for (int i3 = 0; i3 < someForeignKeys.size(); i3++) {
									if (coversForeignKey(
											(DatabaseForeign) someForeignKeys
													.get(i3), theIndex)) {
										table.removeChildren(theIndex);
									}
								}
							}
						}
					}
				}
				// Both branches return the same list, which has been changed in place.
				return children;
			} else {
				return children;
			}
		} else {
			return children;
		}
	}

	/**
	 * Reads all database tables
	 * 
	 * @param fkquel
	 *            Output: list for foreign keys
	 */
	private List readTables(List fkquel, IProgressMonitor m)
			throws DatabaseException, SQLException {
		// Collects every DatabaseTable and DatabaseView in listing order; loadSchema returns this
		// list.
		List children = new ArrayList();
		// Reset first so that a failed support check below leaves the schema pattern unused.
		supportsCatalogs = false;

		Connection con = null;
		try {
			// A DatabaseException from connecting is rethrown as is.
			con = connector.connect();
		} catch (DatabaseException de) {
			throw de;
		}

		// A connector that returns null instead of throwing is turned into a DatabaseException
		// naming the connection.
		if (con == null) {
			throw new DatabaseException(MessageBundle.getMessage(405)
					+ ' ' + connector.getDbConnection().getName());
		}

		if (infoEnabled) {
			DatabasePlugin.info(MessageBundle.getMessage(404));
		}

		// An SQLException from the support check is treated as no support.
		try {
			if (MetaDataSupport.hasSchemaSupport(con)) {
				supportsCatalogs = true;
			} else {
				supportsCatalogs = false;
			}
		} catch (SQLException se) {
			supportsCatalogs = false;
		}

		// get meta information about tables
		DatabaseMetaData meta = con.getMetaData();

		// get list of tables
		List tables = readTableList(meta);

		if (infoEnabled) {
			DatabasePlugin.info(MessageBundle.getMessage(410));
		}

		// Each flag is cleared after its first use, so the warnings it guards print at most once
		// per call rather than once per table.
		boolean protect1 = true;
		boolean protect2 = true;
		boolean protect3 = true;

		// aggregates already read, to skip duplicate names
		Hashtable aggregateHash = new Hashtable();
		// Each key is the type message text plus the trimmed name. A table and a view may share a
		// name, but a second aggregate of the same kind and name is skipped.
		DatabaseAggregate aggregate = null;

		// read columns of each table
		int ntables = tables.size();
		// The monitor gets one unit per listed row; worked(1) at the bottom of the loop reports
		// each one that is fully processed.
		m.beginTask(MessageBundle.getMessage(410),
				ntables); 

		for (int i = 0; i < ntables; i++) {
			// Layout from readTableList: {type, catalog, schema, name, remarks}.
			List tableDesc = (List) tables.get(i);
			String type = (String) tableDesc.get(0);

			// Catalog
			String catalog = (String) tableDesc.get(1);
			String schemaPd = (String) tableDesc.get(2);
			String aTable = (String) tableDesc.get(3);

			// check if getTables has really given us some table
			if (type == null || type.trim().length() == 0 || aTable == null
					|| aTable.trim().length() == 0) {
				// Rows with a blank type or name are skipped without a log entry.
				continue;
			}

			// TABLEs or VIEWs
			if (MessageBundle.getMessage(428).compareTo(type) == 0) {
				// The first aggregate with this name wins; later duplicates are logged and
				// skipped.
				if (aggregateHash.containsKey(MessageBundle
						.getMessage(428)
						+ aTable.trim())) { //$NON-NLS-1$ //$NON-NLS-1$
					DatabasePlugin.log(
							MessageBundle.getMessage(590) + ' '
									+ aTable + ' '
									+ MessageBundle.getMessage(901));
					continue;
				}

				// The name is trimmed before the aggregate is created. Later metadata lookups use
				// the aggregate's name, not the raw listing value.
				aggregate = new DatabaseTable(schema, aTable.trim());
				aggregateHash.put(MessageBundle.getMessage(428)
						+ aTable.trim(), aggregate);
				children.add(aggregate);

				m.subTask(MessageBundle.getMessage(590) + ' '
						+ aTable);
			} else {
				// Any type other than the table type string builds a DatabaseView.
				if (aggregateHash.containsKey(MessageBundle
						.getMessage(429) + aTable.trim())) { //$NON-NLS-1$
					DatabasePlugin.log(
							MessageBundle.getMessage(592) + ' '
									+ aTable + ' '
									+ MessageBundle.getMessage(901));
					continue;
				}

				aggregate = new DatabaseView(schema, aTable.trim());
				aggregateHash.put(MessageBundle.getMessage(429)
						+ aTable.trim(), aggregate);
				children.add(aggregate);

				m.subTask(MessageBundle.getMessage(592) + ' '
						+ aTable);
			}

			// The catalog and schema from the listing row are passed along with this name, so
			// lookups stay within the schema the row came from.
			String aggregateName = aggregate.getName();
			if (infoEnabled) {
				if (aggregate instanceof DatabaseTable) {
					DatabasePlugin.info(MessageBundle.getMessage(411)
							+ ' '
							+ aggregateName);
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(412)
							+ ' '
							+ aggregateName);
				}
			}

			// set java name if flag is set
			if (getJavaNames()) {
				// The database name itself becomes the java name; no conversion happens here.
				if (aggregate instanceof DatabaseTable) {
					((DatabaseTable) aggregate)
							.setJavaName(aggregateName);
				} else {
					((DatabaseView) aggregate)
							.setJavaName(aggregateName);
				}

				if (infoEnabled) {
					DatabasePlugin.info(MessageBundle.getMessage(413)
							+ ' '
							+ aggregateName);
				}
			}

			// read columns of the table
			List columns = readColumns(meta, aggregateName, catalog,
					schemaPd);
			// The primary key is read before columns are attached, so each column can be marked
			// primary as it is built.
			List pkcolumns = readPrimaryKeys(meta, aggregateName, catalog,
					schemaPd);

			Collection foreignKeys = null;

			// With keys skipped, foreignKeys stays null and nothing is queued for this aggregate.
			// protect1 also guards the index warnings below, and the first message to print clears
			// it for all four.
			if (schema.isSkipForeignKeys()) {
				if (protect1) {
					DatabasePlugin.warn(MessageBundle.getMessage(1045));
					protect1 = false;
				}
			} else {
				if (protect1) {
					DatabasePlugin.warn(MessageBundle.getMessage(1046));
					protect1 = false;
				}
				// read foreign keys of the table
				foreignKeys = readImportedKeys(meta, aggregateName, catalog,
						schemaPd);
			}

			// read indices of the table
			List indices = null;

			if (schema.isSkipIndexes()) {
				if (protect1) {
					DatabasePlugin.warn(MessageBundle.getMessage(414));
					protect1 = false;
				}
			} else {
				if (protect1) {
					DatabasePlugin.warn(MessageBundle.getMessage(415));
					protect1 = false;
				}

				// Left null when indexes are skipped, which bypasses the whole index block below.
				indices = readIndexes(meta, aggregateName, catalog,
						schemaPd);
			}

			// Created on the first primary column only, so aggregates without a primary key get no
			// DatabasePrimaryIndex.
			DatabasePrimaryIndex pk = null;

			// add columns to the aggregate
			for (int j = 0; j < columns.size(); j++) {
				// Layout from readColumns: {name, type, size, scale, nullable, remarks, default,
				// autoIncrement}.
				List colDesc = (List) columns.get(j);
				String colname = (String) colDesc.get(0);
				Integer dbtype = (Integer) colDesc.get(1);
				int size = (Integer) colDesc.get(2);
				int psize = (Integer) colDesc.get(3);
				Integer nullable = (Integer) colDesc.get(4);
				String description = (String) colDesc.get(5);
				String defaultValue = (String) colDesc.get(6);
				Boolean autoIncrement = (Boolean) colDesc.get(7);

				if (colname == null || colname.trim().length() == 0) {
					continue;
				}

				// Guards against a column already attached under the trimmed name; the duplicate
				// is logged and skipped.
				if (DatabaseColumn.findColumn(
						aggregate.getChildren(), colname.trim()) != null) {
					DatabasePlugin.log(
							MessageBundle.getMessage(620) + ' '
									+ colname.trim() + ' '
									+ MessageBundle.getMessage(901));
					continue;
				}

				String colsize = null;
				boolean primary = false;
				// Stays 1 only when the key entry has no sequence. readPrimaryKeys always stores
				// one, and an SQL NULL there reads as 0.
				short pos = 1;

				// search primary key
				if (pkcolumns.size() > 0) {
					for (int k = 0; k < pkcolumns.size(); k++) {
						String pcolname = (String) ((Object[]) pkcolumns
								.get(k))[0];

						// This is an exact, case-sensitive match against the untrimmed column
						// name.
						if (colname.equals(pcolname)) {
							primary = true;

							if (((Object[]) pkcolumns.get(k))[1] != null) {
								pos = ((Short) ((Object[]) pkcolumns.get(k))[1])
										.shortValue();
							}
							break;
						}
					}
				}

				DatabaseColumn column = new DatabaseColumn(aggregate, colname);
				if (infoEnabled) {
					DatabasePlugin.info(
							MessageBundle.getMessage(417) + ' '
									+ colname);
				}

				// set java name if flag is on
				if (getJavaNames()) {
					column.setJavaName(colname);

					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(413) + ' '
								+ colname);
					}
				}

				// A JDBC type code with no Torque mapping falls back to VARCHAR with a warning.
				SchemaType torqueType = TypeMap.getTorqueType(dbtype);

				if (torqueType == null) {
					DatabasePlugin.warn(MessageBundle.getMessage(620) + ' '
									+ column.getName()
									+ ", " + MessageBundle.getMessage(1890) + ' ' //$NON-NLS-1$
									+ MessageBundle.getMessage(1891) + "->" //$NON-NLS-1$
									+ dbtype + ", " + MessageBundle.getMessage(1532) //$NON-NLS-1$
									+ ' ' + MessageBundle.getMessage(1892) + "->" //$NON-NLS-1$
									+ SchemaType.VARCHAR.getName());

					column.setType(SchemaType.VARCHAR);

				} else {
					column.setType(torqueType);
				}

				// Size
				if ((dbtype == java.sql.Types.CHAR)
						|| (dbtype == java.sql.Types.VARCHAR)
						|| (dbtype == -1)) {
					// Applies to CHAR, VARCHAR and code -1, which is java.sql.Types.LONGVARCHAR.
					// COLUMN_SIZE read as SQL NULL arrives as 0 because getInt returns 0, and the
					// size then becomes "30" with a warning.
					if (size > 0) {
						column.setSize(String.valueOf(size));
					} else {
						DatabasePlugin.warn(MessageBundle.getMessage(620) + ' '
										+ column.getName()
										+ ", " + MessageBundle.getMessage(1890) + ' '
										+ MessageBundle.getMessage(1894)
										+ ", " + MessageBundle.getMessage(1893)
										+ ' ' + MessageBundle.getMessage(1892)
										+ "->" + "30");

						column
								.setSize("30");
					}
				}

				// For DECIMAL and NUMERIC a missing size becomes "8". NUMERIC(10,2) gives size
				// "10" here and scale "2" just below.
				if ((dbtype == java.sql.Types.DECIMAL)
						|| (dbtype == java.sql.Types.NUMERIC)) {
					if (size > 0) {
						column.setSize(String.valueOf(size));
					} else {
						DatabasePlugin.warn(MessageBundle.getMessage(620) + ' '
										+ column.getName()
										+ ", " + MessageBundle.getMessage(1890) + ' '
										+ MessageBundle.getMessage(1894)
										+ ", " + MessageBundle.getMessage(1893)
										+ ' ' + MessageBundle.getMessage(1892)
										+ "->" + "8");

						column.setSize("8");
					}

				}

				// Psize
				if (psize > 0
						&& ((dbtype == java.sql.Types.DECIMAL) || (dbtype == java.sql.Types.NUMERIC))) {
					// A scale of 0, which includes NULL, is not recorded.
					column.setScale(String.valueOf(psize)); 
				}

				// IsRequired
				if (nullable.intValue() == 0) {
					// NULLABLE 0 is DatabaseMetaData.columnNoNulls. columnNullableUnknown (2) is
					// treated as not required.
					column.setIsRequired(true);
				} else {
					column.setIsRequired(false);
				}

				// Autoincrement
				column.setAutoIncrement(autoIncrement);

				// Description
				if (description != null && description.trim().length() > 0) {
					// Blank remarks are ignored, so the column keeps whatever description it
					// already had.
					column.setDescription(description);
				}

				// Default value
				if (!schema.isSkipDefaultValues()) {
					// protect3 limits this message, or the skip message below, to one print per
					// call.
					if (protect3) {
						DatabasePlugin.warn(MessageBundle.getMessage(1623));
						protect3 = false;
					}

					// One layer of parentheses and then one layer of single quotes is removed.
					// "('abc')" becomes "abc", while "((1))" only becomes "(1)".
					if (defaultValue != null) {
						// strip enclosing parentheses and quotes
						if (defaultValue.startsWith("(") && //$NON-NLS-1$
								defaultValue.endsWith(")")) { //$NON-NLS-1$
							defaultValue = defaultValue.substring(1,
									defaultValue.length() - 1);
						}

						if (defaultValue.startsWith("'") && //$NON-NLS-1$
								defaultValue.endsWith("'")) { //$NON-NLS-1$
							defaultValue = defaultValue.substring(1,
									defaultValue.length() - 1);
						}

						// The encoding preference for the column's type name picks the form.
						// MESSAGE_1612 gives "0x" plus lowercase hex of the platform-default
						// bytes, so "ab" becomes "0x6162". MESSAGE_1613 gives Base64, so "ab"
						// becomes "YWI=". Any other preference stores the value as is.
						if (DatabasePreferences
								.getTypeEncoding(column.getType()
										.getName()).equals(
										DatabaseConstants.MESSAGE_1612)) { 
							column
									.setDefaultValue("0x" + new String(Hex.encodeHex(defaultValue.getBytes()))); //$NON-NLS-1$ //$NON-NLS-1$
						} else if (DatabasePreferences
								.getTypeEncoding(column.getType()
										.getName()).equals(
										DatabaseConstants.MESSAGE_1613)) { 
							column
									.setDefaultValue(new String(Base64
											.encodeBase64(defaultValue.getBytes())));
						} else {
							column.setDefaultValue(defaultValue);
						}
					}
				} else {
					if (protect3) {
						DatabasePlugin.warn(MessageBundle.getMessage(1622));
						protect3 = false;
					}
				}

				// The column is attached before the primary index column that refers to it is
				// built.
				aggregate.addChildren(column);

				if (primary) {

					// The primary index is attached the moment the first key column is met, so it
					// follows the columns already added in the aggregate's children.
					if (pk == null) {
						pk = new DatabasePrimaryIndex(aggregate);
						aggregate.addChildren(pk);
					}

					DatabasePrimaryIndexColumn pilc = new DatabasePrimaryIndexColumn(
							pk, column);
					pilc.setReference(column);
					// This raw position is used only for sorting; it is renumbered once all
					// columns are read.
					pilc.setPosition(new Short(pos));
					pk.addChildren(pilc);

					if (infoEnabled) {
						DatabasePlugin.info(
								MessageBundle.getMessage(416) + ' '
										+ colname);
					}

				}
			}

			// sort the primary key columns and renumber their positions
			if (pk != null) {
				// The columns are sorted by position and then renumbered 1..n. Sequences 3 and 2
				// therefore become 1 and 2 in key order, and a 0 read from NULL is also replaced.
				pk
						.setChildren(IteratorUtils.toList(new ArrayIterator(listOfPrimaryColumns
								.sort(pk.getChildren().toArray()))));
				for (int i4 = 0; i4 < pk.getChildren().size(); i4++) {
					((DatabasePrimaryIndexColumn) pk.getChildren().get(i4))
							.setPosition(new Short((short) (i4 + 1)));
				}
				
				// A single-column key on a table sets DEFAULT_ID_METHOD both on the table and on
				// the whole schema.
				if (pk.getChildren().size() == 1
						&& aggregate instanceof DatabaseTable) {
					DatabaseTable dt = (DatabaseTable) aggregate;
					
					dt.setTorqueIdMethod(DatabaseSchema.DEFAULT_ID_METHOD);
					
					dt.getSchema().setDefaultIdMethod(DatabaseSchema.DEFAULT_ID_METHOD);
				}
			}

			// queue the foreign keys; they are resolved once all tables are read
			if (foreignKeys != null) {
				// Keys are only queued here; loadSchema creates the DatabaseForeign objects once
				// every aggregate has been read.
				Iterator fkit = foreignKeys.iterator();

				while (fkit.hasNext()) {
					Object[] fk = (Object[]) fkit.next();
					String foreignT = (String) fk[0];

					// Layout from readImportedKeys: {referenced table, List of {local column,
					// referenced column, Short sequence}, key name}.
					List fkColumns = (List) fk[1];
					String fkName = (String) fk[2];
					// flist is queued before it is filled; the entry holds the same list, so the
					// rows added below reach loadSchema.
					List flist = new ArrayList();

					fkquel
							.add(new Object[] {
									aggregate,
									fkName,
									foreignT,
									flist });

					for (int j = 0; j < fkColumns.size(); j++) {

						Object[] fks = (Object[]) fkColumns.get(j);

						// The values are reordered to {sequence, local, referenced}, the order
						// loadSchema reads.
						flist
								.add(new Object[] { (Short) fks[2],
										(String) fks[0], (String) fks[1] });
					}

				}
			}

			// add indices to the aggregate
			if (indices != null) {
				// Counts generated index names per aggregate, starting at 1, and is shared by the
				// naming and renaming steps.
				int scount = 1;

				DatabaseIndex index = null;
				// Holds each index once, in the order it was started; indexes are attached only
				// after all rows are read.
				List listOfIndexes = new ArrayList();

				Iterator itt = indices.iterator();
				while (itt.hasNext()) {
					boolean m2 = false;

					Object[] obj = (Object[]) itt.next();

					String iname = (String) obj[0];
					String cname = (String) obj[1];
					Short position = (Short) obj[2];
					String direction = (String) obj[3];
					// This is the JDBC NON_UNIQUE value. true leads to an "i_" name and
					// setUnique(false); false leads to "ui_" and setUnique(true).
					Boolean obNuniq = (Boolean) obj[4];

					// generate a name if the index has none
					if (iname == null || iname.trim().length() == 0) {

						// For an unnamed non-unique index on table t with scount 1 this gives
						// "i_t_1", and scount moves to 2.
						if (obNuniq.booleanValue()) {
							iname = "i_" + aggregate.getName() + "_" //$NON-NLS-1$ //$NON-NLS-2$
									+ Integer.toString(scount++);
						} else {
							iname = "ui_" + aggregate.getName() + "_" //$NON-NLS-1$ //$NON-NLS-2$
									+ Integer.toString(scount++);
						}
					}

					// rename the index while its name is already used
					while (true) {

						// Check if the index's name is in the list
						if (DatabaseIndex.findIndex(aggregate
								.getChildren(), iname.trim()) != null) {
							// Reset the name
							if (obNuniq.booleanValue()) {
								// On a clash with an existing child of the aggregate, the next
								// counter value is tried, and the loop repeats until findIndex
								// finds nothing.
								iname = "i_" + aggregate.getName() + "_" //$NON-NLS-1$ //$NON-NLS-2$
										+ Integer.toString(scount++);
							} else {
								iname = "ui_" + aggregate.getName() + "_" //$NON-NLS-1$ //$NON-NLS-2$
										+ Integer.toString(scount++);
							}
						} else // The name is not in the list
						{
							break;
						}
					}

					// A row starts a new index when its position is 1 or less, when there is no
					// current index, or when its name differs. Otherwise it adds a column to the
					// current index. Rows (ix,a,1), (ix,b,2), (iy,c,1) give ix{a,b} and iy{c}.
					if (position.shortValue() <= 1 || index == null
							|| (index != null && (!iname.equals(index.getName())))) {

						// The index starts with no children and is not yet attached; m2 makes sure
						// it is collected exactly once.
						index = new DatabaseIndex(aggregate, iname
								.trim());
						m2 = true;

						if (obNuniq.booleanValue()) {
							index.setUnique(false);
							if (infoEnabled) {
								DatabasePlugin.info(MessageBundle.getMessage(421)
										+ ' '
										+ iname);
							}
						} else {
							index.setUnique(true);
							if (infoEnabled) {
								DatabasePlugin.info(MessageBundle.getMessage(422)
										+ ' '
										+ iname);
							}
						}
					}

					// A column the aggregate does not hold is logged in the else branch and the
					// row is dropped, but the index stays collected.
					DatabaseColumn col = DatabaseColumn.findColumn(
							aggregate.getChildren(), cname);
					if (col != null) {
						boolean m4 = false;
						if (DatabaseColumn.findColumn(
								aggregate.getChildren(), cname) == null) {
							DatabasePlugin.log(
									MessageBundle.getMessage(620) + ' '
											+ cname + ' '
											+ MessageBundle.getMessage(904));
							m4 = true;
						}

						// A second row naming a column already in this index is logged and
						// ignored.
						if (!m4) {
							DatabaseIndexColumn tCol = DatabaseIndexColumn
									.findByName(index.getChildren(), cname);
							if (tCol != null) {
								DatabasePlugin.log(
										MessageBundle.getMessage(907) + ' '
												+ MessageBundle.getMessage(741)
												+ ' ' + index.getName() + "->" //$NON-NLS-1$
												+ MessageBundle.getMessage(620) + ' ' + cname + ' '
												+ MessageBundle.getMessage(901));
								m4 = true;
							}
						}

						if (!m4) {
							DatabaseIndexColumn dic = new DatabaseIndexColumn(
									index, col);
							dic.setReference(col);
							// The position comes from ORDINAL_POSITION and the direction from
							// ASC_OR_DESC, which JDBC gives as "A", "D" or null.
							dic.setPosition(position);
							dic.setDirection(direction);
							index.addChildren(dic);
						}
					} else {
						DatabasePlugin.log(
								MessageBundle.getMessage(741) + ' '
										+ index.getName() + "->" + MessageBundle.getMessage(620) + ' ' //$NON-NLS-1$
										+ cname + ' ' + MessageBundle.getMessage(849));
					}

					// An index is collected even if none of its rows found a column.
					if (m2) {
						listOfIndexes.add(index);
					}
				}

				// Only one of these two messages prints per call, because protect2 is cleared
				// after the first.
				if (schema.isRemovePrimaryKeyIndexes()) {
					if (protect2) {
						DatabasePlugin.warn(MessageBundle.getMessage(502));
						protect2 = false;
					}
				} else {
					if (protect2) {
						DatabasePlugin.warn(MessageBundle.getMessage(501));
						protect2 = false;
					}
				}

				// Only tables receive indexes; indexes read for a view are dropped here.
				if (aggregate instanceof DatabaseTable) {
					for (int k = 0; k < listOfIndexes.size(); k++) {
						DatabaseIndex q_index = (DatabaseIndex) listOfIndexes
								.get(k);

						// The duplicate check runs only when the table has key columns.
						if (pkcolumns.size() > 0) {
							// skip indexes that duplicate the primary key if requested
							if (schema.isRemovePrimaryKeyIndexes()) {
								// An index whose column names equal the primary key's is left out
								// when the schema asks for that; every other index is sorted and
								// attached.
								if (!this.matchesPrimaryKey(
										((DatabaseTable) aggregate)
												.getPrimaryIndex(), q_index)) {

									// The index columns are ordered by position with
									// listOfIndexColumns before the index joins the aggregate.
									q_index.setChildren(IteratorUtils.toList(new ArrayIterator(
											listOfIndexColumns
													.sort(q_index
															.getChildren()
															.toArray()))));
									aggregate.addChildren(q_index);
								}
							} else {
								q_index
										.setChildren(IteratorUtils
												.toList(new ArrayIterator(listOfIndexColumns
														.sort(q_index
																.getChildren()
																.toArray()))));

								aggregate.addChildren(q_index);
							}
						} else {
							q_index
									.setChildren(IteratorUtils
											.toList(new ArrayIterator(listOfIndexColumns
													.sort(q_index
															.getChildren()
															.toArray()))));

							aggregate.addChildren(q_index);
						}
					}
				}
			}

			m.worked(1);
		}
		m
				.done();

		// close the connection
		connector.disconnect();

		return children;
	}

	/**
	 * Get list of all tables and views of the database
	 */
	private List readTableList(DatabaseMetaData meta)
			throws SQLException {
		// Each row is stored as a List {type, catalog, schema, name, remarks}, the order
		// readTables reads back.
		List tables = new ArrayList();

		ResultSet tset = null;
		// The schema pattern narrows the listing only when supportsCatalogs is true. In all four
		// branches the catalog is null, so it is not narrowed.
		if (supportsCatalogs) {
			if (!schema.isTablesOnly()) {

				if (infoEnabled) {
					if (schema.getConnectionInfo().getSchemaPattern() != null) {
						DatabasePlugin.info(MessageBundle.getMessage(424)
								+ ' '
								+ MessageBundle.getMessage(851)
								+ ' '
								+ MessageBundle.getMessage(1505) + ' '
								+ schema.getConnectionInfo().getSchemaPattern());
					} else {
						DatabasePlugin.info(MessageBundle.getMessage(424));
					}
				}

				// Both type strings are requested, so views are listed with tables; the
				// tables-only branch asks for the first type alone.
				tset = meta.getTables(null, schema.getConnectionInfo()
						.getSchemaPattern(), MessageBundle
						.getMessage(430),
						new String[] {
								MessageBundle.getMessage(428),
								MessageBundle.getMessage(429) });

				DatabasePlugin.warn(MessageBundle.getMessage(425));
			} else {

				if (schema.getConnectionInfo().getSchemaPattern() != null) {
					DatabasePlugin.info(MessageBundle.getMessage(423)
							+ ' '
							+ MessageBundle.getMessage(851)
							+ ' '
							+ MessageBundle.getMessage(1505) + ' '
							+ schema.getConnectionInfo().getSchemaPattern());
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(423));
				}

				tset = meta.getTables(null, schema.getConnectionInfo()
						.getSchemaPattern(), MessageBundle
						.getMessage(430),
						new String[] { MessageBundle.getMessage(428) });

				DatabasePlugin.warn(MessageBundle.getMessage(426));
			}
		} else {
			if (!schema.isTablesOnly()) {
				if (infoEnabled) {
					DatabasePlugin.info(MessageBundle.getMessage(424));
				}

				// A null schema pattern means JDBC does not narrow by schema, so every schema the
				// driver exposes is listed.
				tset = meta.getTables(null, null, MessageBundle
						.getMessage(430),
						new String[] {
								MessageBundle.getMessage(428),
								MessageBundle.getMessage(429) });

				DatabasePlugin.warn(MessageBundle.getMessage(425));
			} else {

				if (infoEnabled) {
					DatabasePlugin.info(MessageBundle.getMessage(423));
				}

				tset = meta.getTables(null, null, MessageBundle
						.getMessage(430),
						new String[] { MessageBundle.getMessage(428) });

				DatabasePlugin.warn(MessageBundle.getMessage(426));
			}
		}

		if (tset != null) {
			try {
				while (tset.next()) {

					String catalog = tset.getString(1);
					String schem = tset.getString(2);
					String name = tset.getString(3);
					String type = tset.getString(4);
					String remarks = tset.getString(5);

					// save the values
					List aTable = new ArrayList(5);

					// The type is stored first, ahead of catalog, schema, name and remarks, unlike
					// the result set's column order.
					aTable.add(type);
					aTable.add(catalog);
					aTable.add(schem);
					aTable.add(name);
					aTable.add(remarks);

					tables.add(aTable);
				}
			} finally {
				// The result set is closed even if reading a row throws.
				tset.close();
			}
		}
		return tables;
	}

	/**
	 * Read columns of the table
	 */
	private List readColumns(DatabaseMetaData meta, String tname, 
			String catalog, String schema)
			throws SQLException {

		// Remembers names already accepted, so a driver that repeats a column keeps only its first
		// row.
		HashSet addedNames = new HashSet();
		List columns = new ArrayList();

		ResultSet cset = null;
		ResultSetMetaData md = null;
		// A failing getColumns is logged, and the method then returns an empty list after the
		// warning at the end.
		try {
			// Inside this method, schema is the string parameter, which shadows the field; a null
			// column pattern returns every column.
			cset = meta.getColumns(catalog, schema, tname,
					null);

			md = cset.getMetaData();
		} catch (Exception se) {
			DatabasePlugin.warn(MessageBundle.getMessage(853),
					se);
		}

		if (cset != null) {
			try {
				while (cset.next()) {

					String colname = cset.getString(4);
					// DATA_TYPE is read as text and parsed, so a non-numeric value throws
					// NumberFormatException out of the loop.
					Integer dbtype = new Integer(cset.getString(5));
					// getInt returns 0 for SQL NULL, which readTables treats as "no size".
					Integer size = new Integer(cset.getInt(7));
					Integer psize = new Integer(cset.getInt(9));
					Integer nullable = new Integer(cset.getInt(11));

					String description = cset.getString(12);
					String defaultValue = cset.getString(13);

					Boolean autoIncrement = false;
					// Column 23 is IS_AUTOINCREMENT, which is "YES", "NO" or empty; only "YES"
					// counts.
					try {
						// IS_AUTOINCREMENT (JDBC 4): "YES" when the database numbers the column
						// itself; a driver without that column leaves it false.
						autoIncrement = "YES".equals(cset.getString(23)); //$NON-NLS-1$
					} catch (Exception e) {
						// treated as not auto-increment
					}

					// save the values
					List column = new ArrayList(8);

					// Blank names are dropped silently, and a repeated name is logged.
					if (colname != null && colname.trim().length() > 0) {
						if (!addedNames.contains(colname)) {
							column.add(colname);
							column.add(dbtype);
							column.add(size);
							column.add(psize);
							column.add(nullable);
							column.add(description);
							column.add(defaultValue);
							column.add(autoIncrement);

							columns.add(column);
							addedNames.add(colname);
						} else {
							DatabasePlugin.log(
									MessageBundle.getMessage(620)
										+ ' '
										+ colname
										+ ' '
										+ MessageBundle.getMessage(1342));
						}
					}
				}

			} finally {
				// Closed in finally, so a parse failure above still releases the result set.
				cset.close();
			}
		} else {
			DatabasePlugin.warn(MessageBundle
					.getMessage(1179));
		}

		return columns;
	}
	
	/* sorts primary index columns by position */
	private ComparatorSorter listOfPrimaryColumns = new ComparatorSorter() {

		public static final long serialVersionUID = 1L;

		// Returns true only when dest's position is greater than source's, so equal positions give
		// false. With positions 1 and 2, compare(1,2) is true and compare(2,1) is false. Used for
		// primary index columns and for the foreign children of foreign keys.
		@Override
		public boolean compare(Object source, Object dest) {
			
			DatabasePrimaryIndexColumn src = (DatabasePrimaryIndexColumn) source;
			DatabasePrimaryIndexColumn dst = (DatabasePrimaryIndexColumn) dest;
			
			int srcpos = src.getPosition().intValue();
			int dstpos = dst.getPosition().intValue();
			
			if (dstpos > srcpos) {
				return true;
			}
			else
				return false;
		}
	};

	/* sorts columns in an index */
	private ComparatorSorter listOfIndexColumns = new ComparatorSorter() {

		public static final long serialVersionUID = 1L;

		// Uses the same position rule for DatabaseIndexColumn; it orders each index's columns
		// before the index is attached.
		@Override
		public boolean compare(Object source, Object dest) {
			
			DatabaseIndexColumn src = (DatabaseIndexColumn) source;
			DatabaseIndexColumn dst = (DatabaseIndexColumn) dest;
			
			int srcpos = src.getPosition().intValue();
			int dstpos = dst.getPosition().intValue();
			
			if (dstpos > srcpos) {
				return true;
			}
			else
				return false;
		}
	};

	/* sorts the local children of a foreign key */
	private ComparatorSorter listOfLocalChildren = new ComparatorSorter() {

		public static final long serialVersionUID = 1L;

		// Uses the same position rule for DatabaseForeignColumn; it orders the local children of
		// both ends of every foreign key.
		@Override
		public boolean compare(Object source, Object dest) {
			
			DatabaseForeignColumn src = (DatabaseForeignColumn) source;
			DatabaseForeignColumn dst = (DatabaseForeignColumn) dest;
			
			int srcpos = src.getPosition().intValue();
			int dstpos = dst.getPosition().intValue();
			
			if (dstpos > srcpos) {
				return true;
			}
			else
				return false;
		}
	};

	/**
	 * Read indices of the table
	 */
	private List readIndexes(DatabaseMetaData meta, String tname, 
				String catalog, String schema)
			throws SQLException {

		// Each entry is Object[5]: {name, column, Short position, direction, Boolean non-unique}.
		List indices = new ArrayList();
		ResultSet cset = null;

		try {
			// unique=false asks for every index, not only unique ones; approximate=false asks for
			// accurate data. A failure is logged and yields an empty list.
			cset = meta.getIndexInfo(catalog, schema, tname,
					false, false);
		} catch (Exception se) {
			DatabasePlugin.warn(MessageBundle.getMessage(854), 
					se);
		}

		if (cset != null) {
			try {
				while (cset.next()) {
					short type = cset.getShort(7);

					// Statistic rows describe the table, not an index, and carry no index column,
					// so they are skipped.
					if (type == DatabaseMetaData.tableIndexStatistic) {
						// skip
						continue;
					}

					Object[] index = new Object[5];
					index[0] = cset.getString(6); // name
					index[1] = cset.getString(9); // column
					// A NULL ordinal position reads as 0, which readTables treats as the start of
					// a new index.
					index[2] = new Short(cset.getShort(8)); // position

					// direction
					index[3] = cset.getString(10);
					// non-unique
					index[4] = new Boolean(cset.getBoolean(4));
					indices.add(index);
				}
			} finally {
				cset.close();
			}
		}
		return indices;
	}

	/**
	 * Read primary key of the table
	 */
	private List readPrimaryKeys(DatabaseMetaData meta, String tname, 
			String catalog, String schema)
			throws SQLException {
		// Each entry is Object[2]: {column name, Short KEY_SEQ}.
		List columns = new ArrayList();
		ResultSet cset = null;

		try {
			// A failure is logged and treated as a table with no primary key.
			cset = meta.getPrimaryKeys(catalog, schema, tname);
		} catch (Exception se) {
			DatabasePlugin.warn(MessageBundle.getMessage(855), 
					se);
		}

		if (cset != null) {
			try {
				while (cset.next()) {
					// save the values
					Object[] column = new Object[2];
					column[0] = cset.getString(4);
					// KEY_SEQ read as SQL NULL becomes 0.
					column[1] = new Short(cset.getShort(5));
					columns.add(column);
				}
			} finally {
				cset.close();
			}
		}
		return columns;
	}

	/**
	 * Read imported keys (foreign key) of the table
	 */
	private Collection readImportedKeys(DatabaseMetaData meta,
			String tname, String catalog, String schema)
			throws SQLException {

		// Groups rows by key name, so all rows of one key share a single entry; values() follows
		// Hashtable order, not the driver's.
		Hashtable keys = new Hashtable();
		ResultSet cset = null;

		try {
			// A failure is logged and treated as a table with no imported keys.
			cset = meta.getImportedKeys(catalog, schema,
					tname);
		} catch (Exception se) {
			DatabasePlugin.warn(MessageBundle.getMessage(856), 
					se);

		}

		if (cset != null) {
			try {
				// Counts keys, advancing at the first column of each key, so all rows of an
				// unnamed multi-column key share one generated name.
				int fcount = 0;
				while (cset.next()) {
					if (cset.getShort(9) <= 1) {
						fcount++;
					}

					String fname = cset.getString(12);
					String ftable = cset.getString(3);

					// For table orders and referenced table customer, the first unnamed key
					// becomes "orders_fk_customer_1". Two keys that end up with the same name are
					// merged into one entry.
					if (fname == null || fname.trim().length() == 0) {
						fname = tname + "_fk_" + ftable + "_" //$NON-NLS-1$ //$NON-NLS-2$
								+ Integer.toString(fcount);
					}

					// The first row of a name creates the {referenced table, columns, name} entry,
					// and later rows add to its column list.
					Object[] desc = (Object[]) keys.get(fname);
					List columns = null;
					if (desc == null) {
						desc = new Object[3];
						desc[0] = ftable;
						columns = new ArrayList();
						desc[1] = columns;
						desc[2] = fname;
						keys.put(fname, desc);
					} else {
						columns = (List) desc[1];
					}

					// Stored as {FKCOLUMN_NAME, PKCOLUMN_NAME, KEY_SEQ}: the local column first,
					// then the referenced one.
					Object[] column = new Object[3];
					column[0] = cset.getString(8);
					column[1] = cset.getString(4);
					column[2] = new Short(cset.getShort(9));

					columns.add(column);
				}
			} finally {
				cset.close();
			}
		}
		return keys.values();
	}
	
	/**
	 * Checks if an index has the same columns as the primary key.
	 */
	private boolean matchesPrimaryKey(DatabasePrimaryIndex prk, DatabaseIndex xdx) {
		
		// Null arguments, an empty primary key or an index without columns all give false.
		if (prk == null || xdx == null)
			return false;
		
		if (prk.getChildren() == null || prk.getChildren().size() == 0) /* no primary key */
			return false;
		
		if (xdx.getChildren() == null || xdx.getChildren().size() == 0) /* no index columns */
			return false;
		
		boolean aPkAsInd = false;
		
		// True only when both have the same number of columns and each key column name appears in
		// the index; order is ignored. Key (a,b) and index (b,a) match, while index (a,b,c) does
		// not.
		if (prk.getChildren().size() == xdx.getChildren().size()) {
			
			for (int i = 0; i < prk.getChildren().size(); i++) {
				
				DatabasePrimaryIndexColumn a_column = (DatabasePrimaryIndexColumn)
					prk.getChildren().get(i);
				
				boolean found = false;
				
				for (int v = 0; v < xdx.getChildren().size(); v++) {
					
					DatabaseIndexColumn an_column = (DatabaseIndexColumn) 
						xdx.getChildren().get(v);
					
					if (an_column.getName().equals(a_column.getName())) {
						found = true;
						break;
					}
				}
				
				if (found == false)
					return false;
				else
					aPkAsInd = true;
			}
		}
		
		return aPkAsInd;
	}
	
	/**
	 * Checks if an index covers a foreign key
	 */
	private boolean coversForeignKey(DatabaseForeign foreignKey,
			DatabaseIndex anIndex) {

		// Stays false unless the comparison loop below runs and finds every name.
		boolean aUiAsFk = false;

		if (foreignKey == null || anIndex == null) {
			return false;
		}

		// Key objects for which isForeignKey returns false are never treated as covered.
		if (!foreignKey.isForeignKey()) {
			return false;
		}

		if (foreignKey.getLocal().getChildren().size() == 0) {
			return false;
		}

		if (anIndex.getChildren() == null
				|| anIndex.getChildren().size() == 0) {
			return false;
		}

		DatabaseTable localTable = foreignKey.getLocal();

		// The children of the key's local table are compared with the index columns by name. A
		// match needs equal counts and every name found; order is ignored.
		if (localTable.getChildren().size() == anIndex.getChildren().size()) {

			for (int i = 0; i < localTable.getChildren().size(); i++) {

				DatabaseForeignColumn aCol = (DatabaseForeignColumn) localTable
						.getChildren().get(i);

				boolean found = false;

				for (int v = 0; v < anIndex.getChildren().size(); v++) {

					DatabaseIndexColumn an_column = (DatabaseIndexColumn) anIndex
							.getChildren().get(v);

					if (an_column.getName().equals(aCol.getName())) {
						found = true;
						break;
					}
				}

				if (found == false)
					return false;
				else
					aUiAsFk = true;
			}
		}

		// False when the counts differ, since the loop is then never entered.
		return aUiAsFk;
	}
}
