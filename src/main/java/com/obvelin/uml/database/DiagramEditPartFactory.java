package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseEndEditModel;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.NotepadEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Makes the parts of a database diagram's viewer, one for each edit model of the diagram, by the
 * kind of the model. Made with the diagram editor, it installs the plug-in's figure provider,
 * which the parts draw their models with.
 */
public class DiagramEditPartFactory implements EditPartFactory {

	public DiagramEditPartFactory() {
		// Only wraps a provider that is not already ours, so each new factory does not nest
		// another layer.
		if (!(UMLPreferences.getFigureProvider() instanceof DiagramFigureProvider)) {
			UMLPreferences.setFigureProvider(new DiagramFigureProvider(UMLPreferences.getFigureProvider()));
		}
	}

	public EditPart createEditPart(EditPart context, Object model) {
		// An unknown model gets no part and null is returned; setModel runs only on a part that
		// was made.
		EditPart part = createPart(model);
		if (part != null) {
			part.setModel(model);
		}
		return part;
	}

	private EditPart createPart(Object model) {
		// The first matching kind wins, so a model class that extends another must come before it.
		if (model instanceof DiagramEditModel) {
			return new DiagramContentsEditPart();
		} else if (model instanceof TableEditModel) {
			return new TableEditPart();
		} else if (model instanceof ColumnEditModel) {
			return new ColumnEditPart();
		} else if (model instanceof PrimaryKeyEditModel) {
			return new PrimaryKeyEditPart();
		} else if (model instanceof PrimaryKeyColumnEditModel) {
			return new PrimaryKeyColumnEditPart();
		} else if (model instanceof ForeignKeyEditModel) {
			return new ForeignKeyEditPart2();
		} else if (model instanceof ForeignKeyColumnEditModel) {
			return new DraggableNodeEditPart();
		} else if (model instanceof IndexEditModel) {
			return new ConstrainedNodeEditPart();
		} else if (model instanceof IndexColumnEditModel) {
			return new IndexColumnEditPart();
		} else if (model instanceof WireEditModel) {
			return new ConnectionFigureFactory();
		} else if (model instanceof DatabaseEndEditModel) {
			return new DraggableLabelEditPart();
		} else if (model instanceof NotepadEditModel) {
			return new NotepadEditPart();
		}
		return null;
	}
}
