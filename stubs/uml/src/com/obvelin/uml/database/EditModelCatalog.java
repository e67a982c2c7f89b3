package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseEndEditModel;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEndEditModel;

/**
 * Stand-in for the host UML modeller's catalog of edit models, which is not available: it makes
 * the edit models of a database diagram, each drawn on that diagram and not yet under a parent or
 * attached to a controller.
 */
public class EditModelCatalog {

	private final DiagramEditModel diagram;

	/**
	 * @param diagram
	 *            the diagram the models made are drawn on
	 */
	public EditModelCatalog(DiagramEditModel diagram) {
		this.diagram = diagram;
	}

	public TableEditModel createTableEditModel() {
		return new TableEditModel(diagram, null, null);
	}

	public ColumnEditModel createColumnModel() {
		return new ColumnEditModel(diagram, null, null);
	}

	/**
	 * Same as {@link #createColumnModel()}, the name some callers use.
	 */
	public ColumnEditModel createColumnEditModel() {
		return createColumnModel();
	}

	public IndexEditModel createIndexModel() {
		return new IndexEditModel(diagram, null, null);
	}

	/**
	 * Same as {@link #createIndexModel()}, the name some callers use.
	 */
	public IndexEditModel createIndexEditModel() {
		return createIndexModel();
	}

	public IndexColumnEditModel createIndexColumnModel() {
		return new IndexColumnEditModel(diagram, null, null);
	}

	/**
	 * Same as {@link #createIndexColumnModel()}, the name some callers use.
	 */
	public IndexColumnEditModel createIndexColumnEditModel() {
		return createIndexColumnModel();
	}

	public PrimaryKeyEditModel createPrimaryKeyModel() {
		return new PrimaryKeyEditModel(diagram, null, null);
	}

	public PrimaryKeyColumnEditModel createPrimaryKeyColumnModel() {
		return new PrimaryKeyColumnEditModel(diagram, null, null);
	}

	public ForeignKeyEditModel createForeignKeyModel() {
		return new ForeignKeyEditModel(diagram, null, null, null);
	}

	public ForeignKeyColumnEditModel createForeignKeyColumnModel() {
		return new ForeignKeyColumnEditModel(diagram, null, null);
	}

	/**
	 * Makes the model of an end of the wire, drawn under it.
	 */
	public WireEndEditModel createWireEnd(DatabaseAssociationEditModel wire) {
		DatabaseEndEditModel end = new DatabaseEndEditModel(diagram);
		end.setParent(wire);
		return end;
	}

	public DatabaseAssociationEditModel createDatabaseAssociation() {
		return new DatabaseAssociationEditModel(diagram, null, null, null, null);
	}
}
