/*
 * Maps database model objects to diagram edit models. For each supported object type,
 * createEditModel asks the parent's edit context catalog for a fresh edit model of the matching
 * kind. It then attaches a controller built from the object, the project and the edit context, and
 * places the model under the parent. createEditPart and initialize do nothing.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class DatabaseEditModelFactory implements EditModelProvider {

	public DatabaseEditModelFactory() {
		
	}

	public ModelEditPart createEditPart(IProject project, GraphicalEditModel parentEditModel,GraphicalEditModel nodeEditModel2,
			String edgeName, Point source, Dimension sourceDimension,
			GraphicalEditModel targetEditModel2) {
		// Always null; edge edit parts are not built by this factory.
		return null;
		
	}

	public SchemaEditModel createEditModel(IProject project, Object object,
			GraphicalEditModel parentEditModel) {
		
		// The parent edit model must be non-null, since its edit context supplies both the catalog
		// and the controllers' context.
		EditContext editContext = parentEditModel.getEditContext();
		EditModelCatalog editModelCatalog = editContext.getCatalog();

		if (object instanceof DatabaseTable) {
			TableEditModel tableEditModel = editModelCatalog.createTableEditModel();
			tableEditModel.attach(new TableEditController(
					tableEditModel, (DatabaseTable) object, project,
					editContext), parentEditModel);

			return tableEditModel;
		} else if (object instanceof DatabaseIndexColumn) {

			// Index columns are tested before DatabaseColumn, so an object that is both gets an
			// index column edit model.
			IndexColumnEditModel indexColumnEditModel = editModelCatalog.createIndexColumnEditModel();

			indexColumnEditModel
					.attach(new IndexColumnCommand(
							indexColumnEditModel,
							(DatabaseIndexColumn) object, project, editContext),
							parentEditModel);

			return indexColumnEditModel;
		} else if (object instanceof DatabaseColumn) {
			DatabaseColumn columnImpl = (DatabaseColumn) object;

			ColumnEditModel columnEditModel = editModelCatalog.createColumnEditModel();

			columnEditModel.attach(new ColumnEditController(
					columnEditModel, columnImpl, project, editContext),
					parentEditModel);

			return columnEditModel;
		} else if (object instanceof DatabaseIndex) {

			IndexEditModel indexEditModel = editModelCatalog.createIndexEditModel();
			indexEditModel.attach(
					new IndexEditPart(indexEditModel,
							(DatabaseIndex) object, project, editContext),
					parentEditModel);

			return indexEditModel;
		}
		// Any other object type yields null, so callers must handle objects this factory does not
		// support.
		return null;
	}

	public void initialize(IProject project, DiagramEditModel editModel) {
		
		
	}

}
