/*
 * Resolves a Torque column inheritance by name on the command's column, then either reports
 * whether it exists or removes it. check and remove both run resolveInheritance, which validates
 * and looks up the inheritance into the shared result field and sets status 0 only after every
 * guard passes. remove also stores an InheritanceUndo in undoCommand and revalidates the column's
 * schema once the child is detached, so an undo exists only after a successful removal.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseTorqueColumnInheritance;

public class ColumnInheritanceCommand extends ConnectionCommand{
	/**
	 * Each constructor passes the same display label (messages 1981 and 1218 joined by a space)
	 * and differs only in how the connection, table, column and inheritance name reach
	 * ConnectionCommand.
	 */
	public ColumnInheritanceCommand() {
		super(MessageBundle.getMessage(1981) +" "+ 
				MessageBundle.getMessage(1218)
		);
	}

	public ColumnInheritanceCommand(DatabaseConnection connection) {
		super(connection,
			MessageBundle.getMessage(1981) +" "+ 
				MessageBundle.getMessage(1218));
	}

	public ColumnInheritanceCommand(DatabaseConnection connection, String name) {
		super(
				connection,
				MessageBundle.getMessage(1981) +" "+ 
					MessageBundle.getMessage(1218),
				name
		);
	}

	public ColumnInheritanceCommand(DatabaseConnection connection, String table, String name) {
		super(
				connection,
					MessageBundle.getMessage(1981) +" "+ 
						MessageBundle.getMessage(1218),
				table,
				name
		);
	}

	public ColumnInheritanceCommand(DatabaseColumn column, String name) {
		super(
				column,
					MessageBundle.getMessage(1981) +" "+ 
						MessageBundle.getMessage(1218),
				name
		);
	}

	// Looks up the named inheritance on the column; status 0 on success, messages otherwise.
	private DatabaseCommandResult resolveInheritance(){
		// A fresh result per call keeps messages from an earlier check or remove out of this one;
		// each failed guard below returns with the status left as constructed.
		result = new DatabaseCommandResult();
		if(getTargetName() == null || getTargetName().length() == 0){
			result.addMessage(
				MessageBundle.getMessage(1219)
			);
			return result;
		}
		if(getColumn() == null){
			result.addMessage(
					MessageBundle.getMessage(1218) +" "+
					getTargetName() +" " +
					MessageBundle.getMessage(900)
			);
			return result;
		}
		if(getColumn().getName() == null || getColumn().getName().length() == 0){
			result.addMessage(
					MessageBundle.getMessage(1218) +" "+
					getTargetName() +"->" +
					MessageBundle.getMessage(898) +" "+ 
					MessageBundle.getMessage(899)
			);
			return result;
		}
		DatabaseTorqueColumnInheritance item = DatabaseTorqueColumnInheritance.findByName(getColumn().getTorqueColumnInheritances(), getTargetName());
		if(item == null){
			result.addMessage(
					MessageBundle.getMessage(620) +" "+
					getColumn().getName() +"->" +
					MessageBundle.getMessage(1218) +" "+
					getTargetName() +" " +
					MessageBundle.getMessage(904)
			);
			return result;
		}
		// The found item is stored before the parent test, so even the non-column-parent failure
		// carries the item in the result.
		result.setObject((DatabaseObject) item);
		if(item.getParent() instanceof DatabaseColumn == false){
			result.addMessage(
					MessageBundle.getMessage(620) +" "+
					getColumn().getName() +"->" +
					MessageBundle.getMessage(1218) +" "+
					getTargetName() +" " +
					MessageBundle.getMessage(1220) + "->" +
					item.getParent().getClass().getName()

			);
			return result;
		}
		result.setStatus(0);
		return result;
	}

	public DatabaseCommandResult check() {
		result = resolveInheritance();
		if(result.getStatus() == 0)
			result.addMessage(
					MessageBundle.getMessage(620) +" "+
					getColumn().getName() +"->" +
					MessageBundle.getMessage(1218) +" "+
					getTargetName() +" " +
					MessageBundle.getMessage(894)
			);
		else
			result.addMessage(
					MessageBundle.getMessage(620) +
					(getColumn() == null || getColumn().getName() == null ? " " : " "+getColumn().getName()) +"->" +
					MessageBundle.getMessage(1218) +
					(getTargetName() == null ? " " : " "+ getTargetName() +" ") +
					MessageBundle.getMessage(895)
			);
		return result;
	}

	public DatabaseCommandResult remove() {
		// Cleared first so that a failed removal leaves no undo from an earlier run.
		undoCommand = null;
		result = resolveInheritance();
		if(result.getStatus() == 1)
			return result;
		// Marked as failure until removeChildren succeeds, so the early return below reports
		// failure.
		result.setStatus(1);
		// Built before the child is removed, capturing schema, owning table name, column name and
		// the inheritance; the cast assumes the column's parent is a DatabaseTable.
		InheritanceUndo inheritanceUndo = new InheritanceUndo(
				getColumn().getSchema(),
				((DatabaseTable)getColumn().getParent()).getName(),
				getColumn().getName(),
				(DatabaseTorqueColumnInheritance)result.getObject()
		);
		if(!getColumn().removeChildren(result.getObject())){
			result.addMessage(
				MessageBundle.getMessage(620) +" "+
				getColumn().getName() +"->" +
				MessageBundle.getMessage(1218) +" "+
				result.getObject().getName()+ " " +
				MessageBundle.getMessage(625)
			);
			return result;
		}
		result.addMessage(
			MessageBundle.getMessage(620) +" "+
			getColumn().getName() +"->" +
			MessageBundle.getMessage(1218) +" "+
			result.getObject().getName()+ " " +
			MessageBundle.getMessage(626)
			
		);
		// Published only after removal succeeded, so undo never replays a removal that did not
		// happen.
		undoCommand = inheritanceUndo;
		result.setStatus(0);
		// The whole schema is revalidated because removing the inheritance changed its model.
		getColumn().getSchema().validate();
		return result;
	}

	public void dispose() {
	}

}
