/*
 * Builds the forward and the reverse foreign key command for one key of the table returned by
 * getTable. createResult records the key's current rules and cardinality in public fields before
 * building the rename command. createUndoResult reads those fields back, so createResult must run
 * first.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.Iterator;

/**
 * Undoable foreign key edit: renames the key and gives it new rules, keeping its cardinality;
 * remembers the old rule and cardinality values so the reverse command can restore them.
 */
public class ForeignKeyState extends ForeignKeyCommandBase {
	public String onDelete;
	public String onUpdate;
	public int localMinCardinality;
	public int localMaxCardinality;
	public boolean localMaxInfinite;

	@Override
	public CommandResult createResult() {
		DatabaseTable fromTable = getTable();
		DatabaseForeign foreign = findForeignKey(fromTable, foreignName);
		// Captured before the forward command is built, because the undo command restores exactly
		// these values.
		onDelete = foreign.getOnDelete();
		onUpdate = foreign.getOnUpdate();
		localMinCardinality = foreign.getLocalMinCardinality();
		localMaxCardinality = foreign.getLocalMaxCardinality();
		localMaxInfinite = foreign.isLocalMaxCardinalityInfinite();
		ForeignKeyCommand result = new ForeignKeyCommand(fromTable, foreign
				.getForeign().getReference(), newForeignName);
		result.setOnUpdate(newOnUpdate);
		result.setOnDelete(newOnDelete);
		// Cardinality is copied unchanged; only the name and the update and delete rules take new
		// values.
		result.setLocalMinCardinality(localMinCardinality);
		result.setOldName(foreignName);
		result.setLocalMaxCardinality(localMaxCardinality);
		result.setLocalMaxCardinalityInfinite(localMaxInfinite);
		return result;
	}

	private DatabaseForeign findForeignKey(DatabaseTable table, String fkName) {
		for (Iterator it = table.getForeignKeys().iterator(); it.hasNext();) {

			DatabaseForeign fkImpl = (DatabaseForeign) it.next();
			// Names are compared with equals, so the match is case-sensitive and the first match
			// wins.
			if (fkImpl.getName().equals(fkName)) {
				return fkImpl;

			}
		}
		// A missing key is treated as a broken command state instead of returning null.
		throw new IllegalStateException();
	}

	@Override
	public CommandResult createUndoResult() {
		DatabaseTable fromTable = getTable();
		// Looked up by the new name, so this works only after the forward command has renamed the
		// key.
		DatabaseForeign foreign = findForeignKey(fromTable, newForeignName);
		ForeignKeyCommand result = new ForeignKeyCommand(fromTable, foreign
				.getForeign().getReference(), foreignName);
		result.setOldName(newForeignName);
		result.setOnDelete(onDelete);
		result.setOnUpdate(onUpdate);

		result.setLocalMinCardinality(localMinCardinality);
		result.setLocalMaxCardinality(localMaxCardinality);
		result.setLocalMaxCardinalityInfinite(localMaxInfinite);
		return result;
	}
}
