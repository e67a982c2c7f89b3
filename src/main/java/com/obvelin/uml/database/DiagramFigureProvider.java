package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseEndEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.NotepadEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;

/**
 * The database plug-in's figure provider: draws a table with its name over its columns (with
 * their keys and types), its primary key, indexes and foreign keys with their columns, the
 * cardinalities at the ends of a foreign key's wire and the text of a note; the icons come from
 * the plug-in's icon provider. Models of the host's other diagrams are drawn by the provider
 * installed before.
 */
public class DiagramFigureProvider implements UMLPreferences.FigureProvider {

	/**
	 * Takes every model this provider does not know, both to make its figure and to update it.
	 */
	private final UMLPreferences.FigureProvider hostProvider;

	private final EditModelIconProvider iconProvider = new EditModelIconProvider();

	/**
	 * @param hostProvider
	 *            the provider installed before, which draws the models this one does not
	 */
	public DiagramFigureProvider(UMLPreferences.FigureProvider hostProvider) {
		this.hostProvider = hostProvider;
	}

	public IFigure createFigure(GraphicalEditModel model) {
		IFigure figure;
		// Three row kinds share IndexColumnFigure, and primary keys share ConstraintFigure with
		// indexes.
		if (model instanceof TableEditModel) {
			figure = new TableFigure();
		} else if (model instanceof ColumnEditModel) {
			figure = new ColumnFigure();
		} else if (model instanceof IndexColumnEditModel || model instanceof PrimaryKeyColumnEditModel
				|| model instanceof ForeignKeyColumnEditModel) {
			figure = new IndexColumnFigure();
		} else if (model instanceof ForeignKeyEditModel) {
			figure = new ForeignKeyFigure();
		} else if (model instanceof PrimaryKeyEditModel || model instanceof IndexEditModel) {
			figure = new ConstraintFigure();
		} else if (model instanceof DatabaseEndEditModel) {
			figure = new Label();
		} else {
			// The host's figure is returned as it comes, without the update below.
			return hostProvider.createFigure(model);
		}
		// A new figure is filled at once, so it shows its name before the first change to its
		// model.
		updateFigure(figure, model);
		return figure;
	}

	public void updateFigure(IFigure figure, GraphicalEditModel model) {
		if (figure instanceof GraphicalFigure) {
			GraphicalFigure graphicalFigure = (GraphicalFigure) figure;
			// Every GraphicalFigure gets the model's name; a null name shows as empty.
			graphicalFigure.getLabel().setText(getText(model.getName()));
			if (figure instanceof ColumnFigure) {
				updateColumn((ColumnFigure) figure, (ColumnEditModel) model);
			} else if (figure instanceof ForeignKeyFigure) {
				updateForeignKey((ForeignKeyFigure) figure, (ForeignKeyEditModel) model);
			}
			// An icon only when the model is bound to a DatabaseObject; an unbound model gets
			// none.
			if (model instanceof SchemaEditModel
					&& ((SchemaEditModel) model).getDatabaseObject() instanceof DatabaseObject) {
				iconProvider.decorateFigure(graphicalFigure, model);
			}
		} else if (model instanceof DatabaseEndEditModel && figure instanceof Label) {
			((Label) figure).setText(getText(((DatabaseEndEditModel) model).getCardinality()));
		} else {
			// Any other pairing, including a Label for a model that is not an end, goes to the
			// host.
			hostProvider.updateFigure(figure, model);
		}
	}

	/**
	 * A column shows its type once its controller found the column; the mark of a key column is
	 * the icon provider's.
	 */
	private void updateColumn(ColumnFigure figure, ColumnEditModel model) {
		// Until the controller finds the column, the type shows empty.
		boolean found = model.getDatabaseObject() != null;
		figure.getTypeLabel().setText(found ? getText(model.getTypeName()) : ""); //$NON-NLS-1$
	}

	/**
	 * A foreign key shows the table it refers to.
	 */
	private void updateForeignKey(ForeignKeyFigure figure, ForeignKeyEditModel model) {
		Object foreign = model.getDatabaseObject();
		// Empty when the key is unbound or has no foreign table.
		boolean found = foreign instanceof DatabaseForeign && ((DatabaseForeign) foreign).getForeign() != null;
		figure.getReferenceLabel().setText(found ? getText(((DatabaseForeign) foreign).getForeign().getName()) : ""); //$NON-NLS-1$
	}

	public IFigure createNotepadFigure(NotepadEditModel model) {
		NoteTextFigure figure = new NoteTextFigure();
		updateNotepadFigure(figure, model);
		return figure;
	}

	/**
	 * Only figures made by createNotepadFigure may be passed; any other figure fails the cast.
	 */
	public void updateNotepadFigure(IFigure figure, NotepadEditModel model) {
		((NoteTextFigure) figure).setText(model.getName());
	}

	private static String getText(String text) {
		// null shows as empty text.
		return text == null ? "" : text; //$NON-NLS-1$
	}
}
