package com.obvelin.uml.database;

/**
 * Adds a column of a table of the diagram to one of its foreign keys, referring to the foreign
 * table's key column named by name3; undo takes it off the key again.
 */
public class ColumnNodeModel extends ColumnReferenceModel {

	private String name3;

	/**
	 * Unlike the element node, the attribute node also carries name3.
	 */
	@Override
	public CommandResult createResult() {

		// create node for the column
		AttributeNode attributeNode = new AttributeNode();
		attributeNode.setColumnName(columnName);
		attributeNode.setReferenceName(name3);
		attributeNode.setForeignKey(getForeignKey());

		return attributeNode;
	}

	@Override
	public CommandResult createUndoResult() {

		// create node for the column
		ForeignKeyRemoveCommand elementNode = new ForeignKeyRemoveCommand();
		elementNode.setNewName(columnName);
		elementNode.setForeignKey(getForeignKey());

		return elementNode;
	}

	@Override
	public void onSave() {

		super.onSave();
	}

	/**
	 * After the standard cleanup, the model is always marked dirty, so every cleanup flags it as
	 * changed.
	 */
	@Override
	public void onUpdate() {

		// do standard cleanup
		super.onUpdate();

		editModel.fireChanged();
	}

	public void setName3(String name3) {
		this.name3 = name3;
	}
}
