package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseSchema;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Finds an object of a schema by its qualified name: the names of the objects from the schema
 * down to it, joined by dots, e.g. "orders.customer_id" for a column of table "orders".
 */
public class SchemaObjectLookup {

	private DatabaseSchema schema;

	public SchemaObjectLookup(DatabaseSchema schema) {
		this.schema = schema;
	}

	/**
	 * Returns the object the qualified name leads to, or null when a part of the name matches no
	 * child.
	 */
	public DatabaseObject find(String qualifiedName) {
		// An empty or all-dots name yields no tokens, so the schema itself is returned.
		DatabaseObject current = schema;
		// Consecutive dots are skipped, so "orders..customer_id" finds the same column as
		// "orders.customer_id".
		StringTokenizer names = new StringTokenizer(qualifiedName, ".");
		while (names.hasMoreTokens()) {
			String name = names.nextToken();
			List children = current.getChildren();
			DatabaseObject found = null;
			// A null child list counts as no match. When several children share a name, the first
			// one wins.
			for (int i = 0; children != null && i < children.size(); i++) {
				if (children.get(i) instanceof DatabaseObject
						&& name.equals(((DatabaseObject) children.get(i)).getName())) {
					found = (DatabaseObject) children.get(i);
					break;
				}
			}
			if (found == null) {
				return null;
			}
			current = found;
		}
		return current;
	}
}
