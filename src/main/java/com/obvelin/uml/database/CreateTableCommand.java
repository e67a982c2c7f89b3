/*
 * Validates and then creates a new table in a schema. checkTableName stores its result in the
 * shared result field. Its status is 0 only when four things hold: the name is non-empty, a schema
 * is set, the schema has a name, and no table or view in the schema already uses the name.
 * checkTable runs that check and adds a summary message. execute runs the same check, builds a
 * DatabaseTable from the inherited properties, adds it to the schema and then validates the
 * schema.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseView;

public class CreateTableCommand extends DatabaseElementModel {
	
	// Constructor
	public CreateTableCommand() {
		super(MessageBundle.getMessage(1980)
				+ " " + MessageBundle.getMessage(590));
	}
	
	public CreateTableCommand(DatabaseConnection parent) {
		super(parent, MessageBundle.getMessage(1980)
				+ " " + MessageBundle.getMessage(590));
	}
	
	public CreateTableCommand(DatabaseConnection parent, String description) {
		super(parent, MessageBundle.getMessage(1980)
				+ " " + MessageBundle.getMessage(590), description);
	}
	
	public CreateTableCommand(DatabaseSchema parent, String description) {
		super(parent, MessageBundle.getMessage(1980)
				+ " " + MessageBundle.getMessage(590), description);
	}
	
	// Utility
	private DatabaseCommandResult checkTableName() {
		// Each call replaces the shared result. The checks run in order and stop at the first
		// failure with one message: missing or empty name, then missing schema, then unnamed
		// schema, then a name clash.
		this.result = new DatabaseCommandResult();
		if (getName() == null || getName().length() == 0) {
			this.result.addMessage(MessageBundle.getMessage(939));
			return this.result;
		}
		if (getSchema() == null) {
			this.result.addMessage(MessageBundle.getMessage(590)
					+ " " + getName() + " " + MessageBundle.getMessage(900));
			return this.result;
		}
		if (getSchema().getName() == null || getSchema().getName().length() == 0) {
			this.result.addMessage(MessageBundle.getMessage(590)
					+ " " + getName() + "->" + MessageBundle.getMessage(898)
					+ " " + MessageBundle.getMessage(899));
			return this.result;
		}
		
		// Tables and views share one set of names: a child of either kind with this name blocks
		// creation.
		DatabaseTable temp = DatabaseTable.getDatabaseTable(getSchema().getChildren(), getName());
		if (temp != null) {
			this.result.addMessage(MessageBundle.getMessage(590)
					+ " " + getName() + " " + MessageBundle.getMessage(901));
			return this.result;
		}
		DatabaseView temp2 = DatabaseView.getDatabaseView(getSchema().getChildren(), getName());
		if (temp2 != null) {
			this.result.addMessage(MessageBundle.getMessage(590)
					+ " " + getName() + " " + MessageBundle.getMessage(901));
			return this.result;
		}
		// Failures return early without setting a status, and execute treats status 1 as
		// failure, so the result's default status must be 1.
		this.result.setStatus(0);
		return this.result;
	}
	
	/**
	 * Checks whether the table can be created and adds a matching message.
	 * 
	 * @return a result containing the status information
	 */
	public DatabaseCommandResult checkTable() {
		// On failure the summary message follows the message from checkTableName; on success it is
		// the only message, because a passing check adds none.
		this.result = checkTableName();
		if (this.result.getStatus() == 0) {
			this.result.addMessage(MessageBundle.getMessage(590)
					+ " " + getName() + " " + MessageBundle.getMessage(892));
		}
		else {
			this.result.addMessage(MessageBundle.getMessage(590)
					+ ((getName() != null) ? (" " + getName() + " ") : " ")
					+ MessageBundle.getMessage(893));
		}
		
		return this.result;
	}
	
	
	public DatabaseCommandResult execute() {
		// Cleared at the start of every run, so a run that fails leaves no undo command set.
		this.undoCommand = null;
		this.result = checkTableName();
		if (this.result.getStatus() == 1) {
			return this.result;
		}
		// Reset to failure so that a rejected addChildren returns status 1; only the full path to
		// the end sets 0.
		this.result.setStatus(1);
		DatabaseTable table = new DatabaseTable(getSchema(), getName());
		// Each inherited property goes to the table setter paired with it here, for example
		// getComment to the base class and getSqlName to the description.
		table.setTorqueIdMethod(getTableName());
		table.setTorqueSkipSQL(isReadOnly());
		table.setTorqueAbstract(isNullable());
		table.setTorqueBaseClass(getComment());
		table.setTorqueBasePeer(getAlias());
		table.setTorqueAlias(getOwner());
		table.setJavaName(getDisplayName());
		table.setMappingJavaNamingMethod(getPrefix());
		table.setTorqueHeavyIndexing(isHidden());
		table.setDescription(getSqlName());
		
		if (!getSchema().addChildren(table)) {
			this.result.addMessage(MessageBundle.getMessage(590)
					+ " " + getName() + " " + MessageBundle.getMessage(623));
			return this.result;
		}
		
		this.result.setObject(table);
		this.result.addMessage(MessageBundle.getMessage(590)
				+ " " + getName() + " " + MessageBundle.getMessage(624));
		this.result.setStatus(0);
		// The schema is validated only after the table has been added and the result marked
		// successful.
		getSchema().validate();
		
		return this.result;
	}
	
	public void dispose() {
		
	}
	
}
