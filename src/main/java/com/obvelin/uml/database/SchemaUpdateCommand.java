package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;

import org.eclipse.gef.commands.Command;

/**
 * Gives the schema a diagram shows the properties of its properties dialog: its Torque settings,
 * the default actions of its foreign keys and its description. Undo gives it back those it had.
 */
public class SchemaUpdateCommand extends Command {

	private final DatabaseDiagramEditModel editModel;

	/**
	 * The order of these values is the order apply reads them by index (0 to 11). Heavy indexing
	 * is held apart because it is a boolean.
	 */
	private final String[] values;

	private final boolean heavyIndexing;

	/**
	 * Filled by execute, so undo relies on execute having run. Every redo reads the schema again.
	 */
	private String[] oldValues;

	private boolean oldHeavyIndexing;

	public SchemaUpdateCommand(DatabaseDiagramEditModel editModel, String defaultIdMethod, String defaultJavaType,
			String javaNamingMethod, String javaPackage, String baseClass, String basePeer, String defaultPackage,
			String defaultBasePeer, String defaultBaseClass, boolean heavyIndexing, String foreignKeyOnUpdate,
			String foreignKeyOnDelete, String description) {
		super(UiMessages.getMessage(511));
		this.editModel = editModel;
		this.values = new String[] { defaultIdMethod, defaultJavaType, javaNamingMethod, javaPackage, baseClass,
				basePeer, defaultPackage, defaultBasePeer, defaultBaseClass, foreignKeyOnUpdate, foreignKeyOnDelete,
				description };
		this.heavyIndexing = heavyIndexing;
	}

	private DatabaseSchema getSchema() {
		return (DatabaseSchema) editModel.getModelElement();
	}

	@Override
	public void execute() {
		DatabaseSchema schema = getSchema();
		// This is read in the same order as values, so apply can restore each field by the same
		// index.
		oldValues = new String[] { schema.getDefaultIdMethod(), schema.getDefaultJavaType(),
				schema.getDefaultJavaNamingMethod(), schema.getPackage(), schema.getBaseClass(), schema.getBasePeer(),
				schema.getDefaultPackage(), schema.getDefaultBasePeer(), schema.getDefaultBaseClass(),
				schema.getDefaultForeignKeyOnUpdate(), schema.getDefaultForeignKeyOnDelete(), schema.getDescription() };
		oldHeavyIndexing = schema.isHeavyIndexing();
		apply(values, heavyIndexing);
	}

	@Override
	public void undo() {
		// This restores the values read just before the last execute, heavy indexing included.
		apply(oldValues, oldHeavyIndexing);
	}

	private void apply(String[] v, boolean heavy) {
		DatabaseSchema schema = getSchema();
		schema.setDefaultIdMethod(v[0]);
		schema.setDefaultJavaType(v[1]);
		schema.setDefaultJavaNamingMethod(v[2]);
		schema.setPackage(v[3]);
		schema.setBaseClass(v[4]);
		schema.setBasePeer(v[5]);
		schema.setDefaultPackage(v[6]);
		schema.setDefaultBasePeer(v[7]);
		schema.setDefaultBaseClass(v[8]);
		schema.setDefaultForeignKeyOnUpdate(v[9]);
		schema.setDefaultForeignKeyOnDelete(v[10]);
		schema.setDescription(v[11]);
		schema.setHeavyIndexing(heavy);
		// The change is fired once, after every setter, so listeners only see the complete update.
		editModel.fireChanged();
	}
}
