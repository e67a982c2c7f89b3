/*
 * Builds foreign keys for a schema from Hibernate mapping documents in two passes. The first pass
 * feeds every mapping through one SchemaXmlImporter, which fills a shared table list and a list of
 * pending key tuples. Each mapping is read from its URL or, when created, from each ".hbm.xml"
 * entry of its jar. The second pass resolves each tuple's referenced table and pairs the foreign
 * columns with that table's primary columns. It then picks a constraint name unique within the
 * container table and attaches a matched pair of DatabaseForeign objects, one to each table. The
 * schema's children are replaced only after both passes finish, and any failure that escapes is
 * logged and reported as false.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseHibernateMapping;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.iterators.ArrayIterator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.InputSource;

/**
 * Create the foreign keys between database tables
 */
public class ForeignKeyBuilder {
	/**
	 * @param mappings
	 *            : a list of DatabaseHibernateMapping instances.
	 */
	public static boolean buildForeignKeys(DatabaseSchema dbSchema,
			List mappings, IProgressMonitor progress) {
		// Everything ends in the outer catch, including DatabaseExceptions thrown while reading
		// sources. A single unreadable mapping therefore aborts the whole build and leaves
		// dbSchema's children unchanged.
		try {
			SchemaXmlImporter resourceImporter = new SchemaXmlImporter(
					dbSchema);
			// Tables collected from all mappings. Referenced tables are looked up only in this
			// list, so a key may point to a table defined in a different mapping document.
			List tableList = new ArrayList();
			// each entry is an array: container table, foreign key name,
			// referenced table name, referenced table java name and the
			// list of foreign column names
			List tempForeignKeyList = new ArrayList();

			DatabaseHibernateMapping mappingInstance;
			JarFile jarFile;
			Enumeration enties;
			ZipEntry zipEntry;
			InputSource inputSource;
			// Each mapping counts as one unit of progress. Mappings that are neither updated,
			// deleted nor created are not read but still advance the monitor.
			for (int i = 0; i < mappings.size(); i++) {
				mappingInstance = (DatabaseHibernateMapping) mappings.get(i);
				progress.subTask(MessageBundle.getMessage(1305) + " "
						+ mappingInstance.getName());
				if (mappingInstance.isUpdated() || mappingInstance.isDeleted()) {
					try {
						// Updated or deleted mappings are read from their URL
						inputSource = new InputSource(mappingInstance.getUrl()
								.openStream());
						// The importer appends to tableList and tempForeignKeyList, so the order
						// of the mappings sets the order in which tables are stored and keys are
						// processed.
						resourceImporter.importSource(inputSource,
								mappingInstance.getLocation2().toString(),
								tableList, tempForeignKeyList);
					} catch (Throwable e) {
						throw new DatabaseException("Resource : "
								+ mappingInstance.getUrl()
								+ " "
								+ "not found");
					}

				} else if (mappingInstance.isCreated()) {

					// Created mapping is a jar of mapping documents
					if (DatabasePlugin.getPlugin().isInfoEnabled()) {
						DatabasePlugin.info("Searching for mapping documents in jar : "
								+ mappingInstance.getLocation2().toString());
					}
					try {
						// The jar is opened from the mapping's location string, and an IOException
						// becomes a DatabaseException naming that location.
						jarFile = new JarFile(mappingInstance.getLocation2()
								.toString());
					} catch (IOException e) {
						throw new DatabaseException("Could not configure datastore from jar : "
								+ mappingInstance.getLocation2().toString(), e);
					}
					enties = jarFile.entries();
					while (enties.hasMoreElements()) {
						zipEntry = (ZipEntry) enties.nextElement();
						// Only entries whose names end in ".hbm.xml" are imported. The entry name
						// is passed as the source location, where URL-read mappings pass their own
						// location instead.
						if (zipEntry.getName().endsWith(".hbm.xml")) {
							if (DatabasePlugin.getPlugin().isInfoEnabled()) {
								DatabasePlugin.info("Found mapping documents in jar : "
										+ zipEntry.getName());
							}

							try {
								inputSource = new InputSource(jarFile
										.getInputStream(zipEntry));
								resourceImporter.importSource(inputSource,
										zipEntry.getName(), tableList,
										tempForeignKeyList);
							} catch (Exception e) {
								throw new DatabaseException(
										"Could not configure datastore from jar", e);
							}
						}
					}
				}

				progress.worked(1);
			}

			// create all foreign key objects
			DatabaseForeign foreignKeyInstance;
			DatabaseForeign relatedForeignKeyInstance;
			DatabaseTable containerTable;
			DatabaseTable referencedTable;

			// local variables for tempForeignKeyList
			String originForeignKeyName;
			String referencedTableName;
			String referencedTableJavaName;
			List foreignKeyColumnNamesList;
			List primaryIndexColumnsList;

			// temp instances
			String constraintName;
			String primaryColumnName;
			String foreignColumnName;
			Short tempShort;
			// One counter serves every key in the call, so a generated suffix is never reused and
			// numbers within one table can skip, e.g. ORDERS_fk_CUSTOMER_1 followed by
			// ITEMS_fk_ORDERS_2.
			int nameSuffix = 1;

			// The label lets failures inside the column loop abandon the current key. Neither key
			// object is attached to a table until after that loop, so an abandoned key leaves no
			// partial state on either table.
			nextForeignKey: for (int i = 0; i < tempForeignKeyList.size(); i++) {
				// reset all temp instances
				primaryIndexColumnsList = null;
				relatedForeignKeyInstance = null;
				primaryColumnName = null;
				foreignColumnName = null;
				tempShort = null;

				containerTable = (DatabaseTable) ((Object[]) tempForeignKeyList
						.get(i))[0];
				originForeignKeyName = (String) ((Object[]) tempForeignKeyList
						.get(i))[1];
				referencedTableName = (String) ((Object[]) tempForeignKeyList
						.get(i))[2];
				referencedTableJavaName = (String) ((Object[]) tempForeignKeyList
						.get(i))[3];
				foreignKeyColumnNamesList = (List) ((Object[]) tempForeignKeyList
						.get(i))[4];

				// Get the referencedTable
				if (referencedTableJavaName != null) {
					// A Java name takes precedence over the table name. When it is given but
					// matches no collected table, the key is logged and dropped rather than made
					// self-referencing.
					referencedTable = DatabaseTable
							.getDatabaseTableFromJavaName(tableList,
									referencedTableJavaName);
					if (referencedTable == null) {
						DatabasePlugin.log(MessageBundle.getMessage(590)
								+ " "
								+ containerTable.getName()
								+ "->"
								+ MessageBundle.getMessage(910)
								+ " "
								+ MessageBundle.getMessage(1728)
								+ " "
								+ referencedTableJavaName
								+ " "
								+ MessageBundle.getMessage(849));
						continue;
					}
					// The resolved table's name replaces the tuple's name, so generated constraint
					// names and log messages use it.
					referencedTableName = referencedTable.getName();
				} else {
					if (referencedTableName != null) {
						// An unknown or absent referenced table name is not an error: the key
						// falls back to pointing at its own container table.
						referencedTable = DatabaseTable.getDatabaseTable(
								tableList, referencedTableName);
						if (referencedTable == null) {
							// referencedTable does not exist, treat as
							// ReferencedTable = ForeignEndTable
							referencedTable = containerTable;
							referencedTableName = containerTable.getName();
						}
					} else {
						// neither referencedTableName nor
						// referencedTableJavaName exists
						// treat as ReferencedTable = ForeignEndTable
						referencedTable = containerTable;
						referencedTableName = containerTable.getName();
					}
				}

				// Get the primary columns of the referenced table; their
				// count must match the number of foreign columns
				primaryIndexColumnsList = referencedTable
						.getPrimaryIndexColumns();
				// With no explicit column list, the container's primary columns act as the foreign
				// columns, so both tables need the same number of primary columns. For example, a
				// container keyed on (A, B) that references a table keyed on (ID) is logged and
				// skipped.
				if (foreignKeyColumnNamesList == null) // parse from MappingFile
				{
					if (primaryIndexColumnsList.size() != containerTable
							.getPrimaryIndexColumns().size())
					{
						DatabasePlugin.log(MessageBundle.getMessage(590)
								+ " " + containerTable.getName() + "->"
								+ MessageBundle.getMessage(910) + " "
								+ MessageBundle.getMessage(590) + " "
								+ referencedTableName + "->"
								+ MessageBundle.getMessage(621) + " "
								+ MessageBundle.getMessage(949));
						continue;
					}
					// all columns of Local table are primary columns;
					// foreignKeyColumnName == primary columnName
					foreignKeyColumnNamesList = new ArrayList();
					List colList = containerTable.getPrimaryIndexColumns();
					for (int j = 0; j < colList.size(); j++) {
						foreignKeyColumnNamesList
								.add(((DatabasePrimaryIndexColumn) colList
										.get(j)).getName());
					}
				} else // parse from Hibernate inferred
				{
					// An explicit list must be exactly as long as the referenced table's primary
					// column list, because the columns are paired by index below.
					if (primaryIndexColumnsList.size() != foreignKeyColumnNamesList
							.size())
					{
						DatabasePlugin.log(MessageBundle.getMessage(590)
								+ " " + containerTable.getName() + "->"
								+ MessageBundle.getMessage(910) + " "
								+ MessageBundle.getMessage(590) + " "
								+ referencedTableName + "->"
								+ MessageBundle.getMessage(621) + " "
								+ MessageBundle.getMessage(949));
						continue;
					}
				}

				// Get the foreignKeyName
				if (originForeignKeyName == null
						|| originForeignKeyName.trim().length() == 0) {
					// Create new foreignKeyName
					constraintName = containerTable.getName() + "_fk_"
							+ referencedTableName + "_"
							+ Integer.toString(nameSuffix++);

				} else {
					constraintName = originForeignKeyName;
				}

				// Explicit and generated names are both checked against keys already attached to
				// the container. On a clash, a generated name replaces even an explicit one, and
				// the suffix keeps rising until a name is free. Example: explicit FK1 already on
				// ORDERS, referencing CUSTOMER with nameSuffix at 3, becomes ORDERS_fk_CUSTOMER_3,
				// or ORDERS_fk_CUSTOMER_4 if that exists too.
				while (DatabaseForeign.getDatabaseForeign(containerTable
						.getForeignKeys(), constraintName) != null) {
					// Create new foreignKeyName
					constraintName = containerTable.getName() + "_fk_"
							+ referencedTableName + "_"
							+ Integer.toString(nameSuffix++);
				}

				// Create Foreign Key
				try {
					// The first object belongs to the container table, with the container as its
					// local side and the referenced table as its foreign side.
					foreignKeyInstance = new DatabaseForeign(containerTable,
							constraintName, containerTable, referencedTable);
				} catch (DatabaseException e) {
					DatabasePlugin.log(MessageBundle.getMessage(590) + " "
							+ containerTable.getName() + "->"
							+ MessageBundle.getMessage(618) + " "
							+ constraintName, e);
					continue;
				}

				// Create Imported Key
				try {
					// The second object goes to the referenced table under the same constraint
					// name and is given the first object. If it cannot be created, the first
					// object is simply dropped, since no table holds it yet.
					relatedForeignKeyInstance = new DatabaseForeign(
							referencedTable, constraintName, containerTable,
							referencedTable, foreignKeyInstance);
				} catch (DatabaseException e) {
					DatabasePlugin.log(MessageBundle.getMessage(590) + " "
							+ referencedTable.getName() + "->"
							+ MessageBundle.getMessage(618) + " "
							+ MessageBundle.getMessage(619) + " "
							+ constraintName, e);
					continue;
				}

				// Guarded so that the message concatenation is skipped when info logging is off.
				if (DatabasePlugin.getPlugin().isInfoEnabled()) {
					DatabasePlugin.info(MessageBundle.getMessage(850) + " "
							+ MessageBundle.getMessage(618) + " "
							+ constraintName + " "
							+ MessageBundle.getMessage(851) + " "
							+ MessageBundle.getMessage(590) + " "
							+ containerTable.getName());
				}

				// add foreignValues to foreignKeyInstance and
				// relatedForeignKeyInstance
				// all values are well matched in the following quote:
				// primaryColumnsList.size() == foreignColumnsList.size()
				for (int j = 0; j < foreignKeyColumnNamesList.size(); j++) {
					// The j-th foreign column is paired with the j-th primary column of the
					// referenced table, and both key objects record that primary column's
					// position. The earlier count checks keep j in range for both lists.
					foreignColumnName = (String) foreignKeyColumnNamesList
							.get(j);
					primaryColumnName = ((DatabasePrimaryIndexColumn) primaryIndexColumnsList
							.get(j)).getName();
					tempShort = ((DatabasePrimaryIndexColumn) primaryIndexColumnsList
							.get(j)).getPosition();
					// add to ForeignObject
					try {
						foreignKeyInstance.addForeign(tempShort,
								foreignColumnName, primaryColumnName);
					} catch (DatabaseException e) {
						DatabasePlugin.log(MessageBundle.getMessage(590) + " "
								+ containerTable.getName() + "->"
								+ MessageBundle.getMessage(618) + " "
								+ constraintName, e);
						continue nextForeignKey;
					} catch (Throwable e) {
						DatabasePlugin.log(MessageBundle.getMessage(590) + " "
								+ containerTable.getName() + "->"
								+ MessageBundle.getMessage(618) + " "
								+ constraintName, e);
						continue nextForeignKey;
					}
					// add to ImportKeyObject
					try {
						relatedForeignKeyInstance.addForeign(tempShort,
								foreignColumnName, primaryColumnName);
					} catch (DatabaseException e) {
						DatabasePlugin.log(MessageBundle.getMessage(590) + " "
								+ referencedTable.getName() + "->"
								+ MessageBundle.getMessage(618) + " "
								+ MessageBundle.getMessage(619) + " "
								+ constraintName, e);
						continue nextForeignKey;
					} catch (Throwable e) {
						DatabasePlugin.log(MessageBundle.getMessage(590) + " "
								+ referencedTable.getName() + "->"
								+ MessageBundle.getMessage(618) + " "
								+ MessageBundle.getMessage(619) + " "
								+ constraintName, e);
						continue nextForeignKey;
					}
					// add primaryColumnNames and foreignColumnNames Strings
					if (DatabasePlugin.getPlugin().isInfoEnabled()) {
						DatabasePlugin.info(MessageBundle.getMessage(850)
								+ " "
								+ MessageBundle.getMessage(910)
								+ " "
								+ MessageBundle.getMessage(621)
								+ "->"
								+ MessageBundle.getMessage(620)
								+ " "
								+ primaryColumnName
								+ " "
								+ MessageBundle.getMessage(851)
								+ " "
								+ MessageBundle.getMessage(590)
								+ " "
								+ referencedTableName
								+ " "
								+ MessageBundle.getMessage(852)
								+ " "
								+ MessageBundle.getMessage(911)
								+ " "
								+ MessageBundle.getMessage(620)
								+ " "
								+ foreignColumnName
								+ " "
								+ MessageBundle.getMessage(851)
								+ " "
								+ MessageBundle.getMessage(590)
								+ " "
								+ containerTable.getName());
					}
				}
				// foreignKeyInstance.children: foreignValueInstance list
				// sort them according to position
				foreignKeyInstance.setForeignChildren(IteratorUtils
						.toList(new ArrayIterator(primaryColumnOrder
								.sort(foreignKeyInstance.getForeignChildren()
										.toArray()))));

				// Local children are sorted with foreignColumnOrder, which casts each element to
				// DatabaseForeignColumn, while foreign children go through primaryColumnOrder.
				// sort returns a new array, which ArrayIterator and IteratorUtils.toList turn back
				// into a new List that replaces the old one.
				foreignKeyInstance.setLocalChildren(IteratorUtils.toList(
						new ArrayIterator(foreignColumnOrder
								.sort(foreignKeyInstance.getLocalChildren()
										.toArray()))));

				// add foreignKeyInstance to foreignKey List
				containerTable.addChildren(foreignKeyInstance);

				// relatedForeignKeyInstance: relatedKeyValueInstance list
				// sort them according to position
				relatedForeignKeyInstance.setForeignChildren(IteratorUtils
						.toList(new ArrayIterator(primaryColumnOrder
								.sort(relatedForeignKeyInstance
										.getForeignChildren().toArray()))));
				// The imported-key object gets the same two sorts as the container's object, so
				// both sides list their column pairs in the same position order.
				relatedForeignKeyInstance.setLocalChildren(IteratorUtils
						.toList(new ArrayIterator(foreignColumnOrder
								.sort(relatedForeignKeyInstance
										.getLocalChildren().toArray()))));

				// add relatedForeignKeyInstance to importedKeys List
				referencedTable.addChildren(relatedForeignKeyInstance);
			}

			// The schema receives every collected table, including tables that gained no foreign
			// key.
			dbSchema.setChildren(tableList);

			return true;
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(1343) + " "
					+ dbSchema.getName(), t);
			return false;
		}
	}

	/**
	 * Comparator used to re-order the primary columns upon position
	 */
	private static ComparatorSorter primaryColumnOrder = new ComparatorSorter() {

		public static final long SERIAL_VERSION = 1L;

		// Returns true only when o1's position is strictly lower than o2's, which gives ascending
		// order: positions 3, 1, 2 come out as 1, 2, 3. Equal positions compare false both ways,
		// so quicksort leaves their relative order unfixed.
		@Override
		public boolean compare(Object o1, Object o2) {
			int position = ((DatabasePrimaryIndexColumn) o1).getPosition()
					.intValue();

			return ((DatabasePrimaryIndexColumn) o2).getPosition().intValue() > position;
		}

	};

	/**
	 * Comparator used to re-order the foreign columns upon position
	 */
	private static ComparatorSorter foreignColumnOrder = new ComparatorSorter() {

		public static final long SERIAL_VERSION = 1L;

		@Override
		public boolean compare(Object o1, Object o2) {
			// Same ascending-by-position rule as primaryColumnOrder, applied to
			// DatabaseForeignColumn elements.
			int position = ((DatabaseForeignColumn) o1).getPosition()
					.intValue();

			return ((DatabaseForeignColumn) o2).getPosition().intValue() > position;
		}

	};

}
