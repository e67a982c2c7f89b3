package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Copies between a table's columns and the rows of a dialog's working copy.
 */
public class ColumnEditUtil {

	/**
	 * A row holding the column's values under the keys the column dialog reads (see
	 * TableEditDialog.readFrom), its id ("i") and name before any edit ("aa"), and, for a column of
	 * the primary key, its position in the key ("m").
	 */
	public static ColumnInfo toColumnInfo(DatabaseColumn column) {
		ColumnInfo info = new ColumnInfo();
		info.setName(column.getName());
		info.put("i", column.getId()); //$NON-NLS-1$
		// Kept apart from the row's name, so the name the column had is still known after a
		// rename.
		info.put("aa", column.getName()); //$NON-NLS-1$
		info.put("y", column.getSize()); //$NON-NLS-1$
		info.put("sk", column.getScale()); //$NON-NLS-1$
		info.put("u", column.getDefaultValue()); //$NON-NLS-1$
		info.put("t", column.getDescription()); //$NON-NLS-1$
		// Domain and type are stored by name. A missing one leaves no key, since put drops nulls.
		info.put("dnk", column.getDatabaseDomain() != null ? column.getDatabaseDomain().getName() : null); //$NON-NLS-1$
		info.put("z", Boolean.valueOf(column.isPrimaryIndexColumn())); //$NON-NLS-1$
		info.put("e", Boolean.valueOf(column.isRequired())); //$NON-NLS-1$
		info.put("ef", Boolean.valueOf(column.isAutoIncrement())); //$NON-NLS-1$
		info.put("r", column.getType() != null ? column.getType().getName() : null); //$NON-NLS-1$
		info.put("tjtk", column.getTorqueJavaType()); //$NON-NLS-1$
		info.put("tik", column.getTorqueInheritance()); //$NON-NLS-1$
		info.put("tivk", column.getTorqueInputValidator()); //$NON-NLS-1$
		info.put("mjn", column.getJavaName()); //$NON-NLS-1$
		info.put("tjnmk", column.getMappingJavaNamingMethod()); //$NON-NLS-1$
		// A new list: adding or removing entries in the dialog leaves the column's own list
		// unchanged, though the entries themselves are shared.
		info.put("tcik", new ArrayList(column.getTorqueColumnInheritances())); //$NON-NLS-1$
		info.put("tpk", Boolean.valueOf(column.isTorqueProtected())); //$NON-NLS-1$
		// Only a column whose parent is a table gets "m", and only if the table has a primary
		// index holding a column of that name.
		if (column.getParent() instanceof DatabaseTable) {
			DatabaseTable table = (DatabaseTable) column.getParent();
			if (table.getPrimaryIndex() != null) {
				DatabasePrimaryIndexColumn keyColumn = DatabasePrimaryIndexColumn.findColumn(table.getPrimaryIndex()
						.getChildren(), column.getName());
				if (keyColumn != null) {
					info.put("m", keyColumn.getPosition()); //$NON-NLS-1$
				}
			}
		}
		return info;
	}

	/**
	 * The names of the rows, in their order.
	 */
	public static List getNames(List rows) {
		List names = new ArrayList();
		for (Iterator i = rows.iterator(); i.hasNext();) {
			names.add(((ColumnInfo) i.next()).getName());
		}
		return names;
	}
}
