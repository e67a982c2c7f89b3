package com.obvelin.uml.database;

public class ColumnNodeModel extends ColumnReferenceModel {

	private String name3;

	/**
	 * Unlike the element node, the attribute node also carries name3.
	 */
	@Override
	public CommandResult createAttributeModel() {

		// create node for the column
		AttributeNode attributeNode = new AttributeNode();
		attributeNode.setColumnName(columnName);
		attributeNode.setName(name3);
		attributeNode.setForeignKey(getForeignKey());

		return attributeNode;
	}

	@Override
	public CommandResult createElementModel() {

		// create node for the column
		ElementNode elementNode = new ElementNode();
		elementNode.setColumnName(columnName);
		elementNode.setForeignKey(getForeignKey());

		return elementNode;
	}

	@Override
	public void prepare() {

		super.prepare();
	}

	/**
	 * After the standard cleanup, the model is always marked dirty, so every cleanup flags it as
	 * changed.
	 */
	@Override
	public void cleanup() {

		// do standard cleanup
		super.cleanup();

		model.markDirty();
	}

	public void setName3(String name3) {
		this.name3 = name3;
	}
}
