/*
 * Orders the nodes of a database tree. compare first ranks two elements of the same family by the
 * number from category, with lower numbers first. Ties inside a rank are broken by key position
 * for index, primary-index and foreign-key columns, and by role for the two tables under one
 * foreign key. Anything else falls back to the inherited ResourceSorter comparison. Pairs that mix
 * database objects with resources, or involve other kinds, go to compareClass instead.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseFolder;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIdTableSchema;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseReferenceDTD;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseTemplate;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.views.navigator.ResourceSorter;

public class DatabaseTreeSorter extends ResourceSorter {

	public DatabaseTreeSorter(int criteria) {
		super(criteria);
	}

	/**
	 * Gives each node kind the rank that compare subtracts. Domains are -2; resources, schemas and
	 * primary indexes are -1; file-backed templates, DTDs, reference DTDs, folders, id-table
	 * schemas, SQL and foreign keys are 1. Data and unique indexes are 2, other indexes 3, and a
	 * DatabaseForeign that is not a foreign key 4. A template whose file is not a plain file, and
	 * any unlisted kind, falls to 0.
	 */
	public int category(Object element) {
		if (element instanceof IResource)
			return -1;
		else if (element instanceof DatabaseTemplate) {
			DatabaseTemplate template = (DatabaseTemplate) element;
			if (template.getTemplateFile().isFile())
				return 1;
		} else if (element instanceof DatabaseDTD)
			return 1;
		else if (element instanceof DatabaseReferenceDTD)
			return 1;
		else if (element instanceof DatabaseFolder)
			return 1;
		else if (element instanceof DatabaseIdTableSchema)
			return 1;
		else if (element instanceof DatabaseSchema)
			return -1;
		else if (element instanceof DatabaseSQL)
			return 1;
		else if (element instanceof DatabaseData)
			return 2;
		else if (element instanceof DatabasePrimaryIndex)
			return -1;
		else if (element instanceof DatabaseDomain)
			return -2;
		else if (element instanceof DatabaseForeign) {
			if (((DatabaseForeign) element).isForeignKey()) {
				return 1;
			} else
				return 4;
		} else if (element instanceof DatabaseIndex) {
			if (((DatabaseIndex) element).isUnique()) {
				return 2;
			} else
				return 3;
		}
		// others
		return 0;
	}

	@Override
	public int compare(Viewer viewer, Object o1, Object o2) {
		// Ranking applies only when both sides are database objects or both are resources.
		if ((o1 instanceof DatabaseObject && o2 instanceof DatabaseObject)
				|| (o1 instanceof IResource && o2 instanceof IResource)) {
			int cat1 = category(o1);
			int cat2 = category(o2);
			// Ranks lie between -2 and 4, so the difference cannot overflow. For example, a domain
			// (-2) against a non-unique index (3) gives -5, which puts the domain first.
			if (cat1 != cat2)
				return cat1 - cat2;
			// Any two columns compare equal, so no name ordering is applied to them.
			if (o1 instanceof DatabaseColumn && o2 instanceof DatabaseColumn)
				return 0;
			// Compare based on position.
			if (o1 instanceof DatabaseIndexColumn
					&& o2 instanceof DatabaseIndexColumn) {
				DatabaseIndexColumn part1 = (DatabaseIndexColumn) o1;
				DatabaseIndexColumn part2 = (DatabaseIndexColumn) o2;
				// Positions are compared as shorts: positions 1 and 3 give -1, and equal positions
				// fall through to super.compare. If reading a position throws, the failure is
				// logged and the pair is treated as equal.
				try {
					if (part1.getPosition().shortValue() > part2
							.getPosition().shortValue())
						return 1;
					else if (part1.getPosition().shortValue() < part2
							.getPosition().shortValue())
						return -1;
				} catch (Throwable t) {
					DatabasePlugin
							.log(MessageBundle.getMessage(573));
					return 0;
				}
			}
			// The local table of a foreign key comes after the foreign table.
			else if (o1 instanceof DatabaseTable
					&& o2 instanceof DatabaseTable) {
				DatabaseTable part1 = (DatabaseTable) o1;
				DatabaseTable part2 = (DatabaseTable) o2;
				// Only two tables held by the same foreign key are ordered by role. The local
				// table compares greater, so it sorts after the other one.
				if (part1.getParent() instanceof DatabaseForeign
						&& part2.getParent() instanceof DatabaseForeign
						&& part1.getParent() == part2.getParent()) {
					if (((DatabaseForeign) part1.getParent()).getLocal() == part1)
						return 1;
					else
						return -1;
				}
			}

			else if (o1 instanceof DatabasePrimaryIndexColumn
					&& o2 instanceof DatabasePrimaryIndexColumn) {
				DatabasePrimaryIndexColumn part1 = (DatabasePrimaryIndexColumn) o1;
				DatabasePrimaryIndexColumn part2 = (DatabasePrimaryIndexColumn) o2;
				// This is the same position rule as for index columns, but it logs its own
				// message.
				try {
					if (part1.getPosition().shortValue() > part2
							.getPosition().shortValue())
						return 1;
					else if (part1.getPosition().shortValue() < part2
							.getPosition().shortValue())
						return -1;
				} catch (Throwable t) {
					DatabasePlugin
							.log(MessageBundle.getMessage(574));
					return 0;
				}
			}
			// Compare based on position.
			else if (o1 instanceof DatabaseForeignColumn
					&& o2 instanceof DatabaseForeignColumn) {
				DatabaseForeignColumn part1 = (DatabaseForeignColumn) o1;
				DatabaseForeignColumn part2 = (DatabaseForeignColumn) o2;
				try {
					if (part1.getPosition().shortValue() > part2
							.getPosition().shortValue())
						return 1;
					else if (part1.getPosition().shortValue() < part2
							.getPosition().shortValue())
						return -1;
				} catch (Throwable t) {
					DatabasePlugin
							.log(MessageBundle.getMessage(575));
					return 0;
				}
			}
			// Reached for equal ranks with no special rule, or for equal key positions. It uses
			// the inherited ordering chosen by the constructor's criteria.
			return super.compare(viewer, o1, o2);
		} else {
			return compareClass(o1, o2);
		}
	}

}
