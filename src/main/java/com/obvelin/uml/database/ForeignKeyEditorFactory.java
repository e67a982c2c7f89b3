package com.obvelin.uml.database;

public class ForeignKeyEditorFactory extends ColumnConfig {
	/**
	 * Creates the properties object filled with the current settings.
	 */
	@Override
	public CommandResult createProperties() {
		// Builds a new properties object on each call. The fields copied here are the editor's
		// current values.
		ForeignKeyProperties properties = new ForeignKeyProperties();
		properties.setName(name);
		properties.setPreviousName(previousName);
		properties.setLocalTable(localTable);
		properties.setDistantTable(distantTable);
		properties.setModel(model);
		properties.setEditPart(getEditPart());
		properties.setLocalColumns(localColumns);
		properties.setDistantColumns(distantColumns);
		properties.setOnUpdate(onUpdate);
		properties.setOnDelete(onDelete);
		properties.setLocalMinCardinality(localMinCardinality);
		properties.setLocalMaxCardinality(localMaxCardinality);
		
		properties.setDistantMinCardinality(distantMinCardinality);
		properties.setDistantMaxCardinality(distantMaxCardinality);
		// The infinite flags are sent next to the max cardinalities, so a reader can tell an
		// unbounded maximum from the stored number.
		properties.setLocalMaxCardinalityInfinite(localMaxCardinalityInfinite);
		properties.setDistantMaxCardinalityInfinite(distantMaxCardinalityInfinite);
		properties.setComment(comment);
 		return properties;
	}

	/**
	 * Returns the command built from the edit part and the model.
	 */
	@Override
	public CommandResult createView() {
 		// Each call wraps the current edit part and model in a new command.
 		return new ColumnCommand(getEditPart(),model);
	}
}
