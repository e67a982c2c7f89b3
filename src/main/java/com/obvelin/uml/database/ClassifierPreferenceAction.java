/*
 * Editor action that opens a settings dialog for the selected parts of a database diagram and runs
 * the command the dialog produces. calculateEnabled checks the selection and records in
 * selectedKind which dialog applies. run reads that field, so it relies on calculateEnabled having
 * been evaluated for the current selection. When the dialog closes with OK and its command can
 * execute, the command goes onto the command stack of the first selected part's viewer.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorPart;

public final class ClassifierPreferenceAction extends AbstractEditorAction {

	public static final String PREFERENCE_ID = "classifierPreference";

	private static final int KIND_DATABASE = 0;

	private static final int KIND_CLASSIFIER = 1;

	private static final int KIND_ASSOCIATION = 2;

	private static final int KIND_GENERALIZATION = 3;

	private static final int KIND_TYPE = 4;

	/**
	 * Holds one of the KIND_ constants, or -1 before any check; run opens no dialog while it is
	 * -1.
	 */
	private int selectedKind = -1;

	public ClassifierPreferenceAction(IEditorPart editor) {
		super(editor);
	}

	public void init() {
		super.init();
		setText(MessageBundle.getMessage(1596));
		setToolTipText(MessageBundle.getMessage(834));
		setId(PREFERENCE_ID);
		setEnabled(false);
	}

	/**
	 * This constructor sets only the text; init is not called here, so id, tooltip and enabled
	 * state stay as the superclass leaves them.
	 */
	public ClassifierPreferenceAction(IEditorPart editor, String text) {
		super(editor);
		setText(text);
	}

	public boolean calculateEnabled() {
		List list = getSelectedObjects();
		if (list.size() == 0) {
			return false;
		}
		Object object = list.get(0);
		if (!(object instanceof DatabaseEditPart)) {
			return false;
		}
		// The part's model must be a GraphicalEditModel and its diagram model a DiagramEditModel,
		// or these casts throw.
		GraphicalEditPart graphicalEditPart = (GraphicalEditPart) object;
		GraphicalEditModel editModel = (GraphicalEditModel) graphicalEditPart.getModel();
		DiagramEditModel diagramEditModel = (DiagramEditModel) editModel.getDiagramModel();
		if (diagramEditModel == null) {
			return false;
		}
		if (!diagramEditModel.getDiagramType().equals("j")) {
			return false;
		}
		int size = list.size();
		if (size > 1) {
			// if have multiple elements, they must all be of the same type as
			// the
			// primary selection
			Class cls = graphicalEditPart.getClass();
			for (int i = 1; i < size; i++) {
				if (!cls.equals(list.get(i).getClass())) {
					return false;
				}
			}
		}
		// A diagram part records KIND_DATABASE but still reports the action as disabled.
		if (object instanceof DatabaseDiagramEditPart) {
			selectedKind = KIND_DATABASE;
			return false;
		}
		if (object instanceof TableEditPart) {
			selectedKind = KIND_CLASSIFIER;
			return true;
		}
		// Unlike the checks around it, this one tests the object returned by getController, not
		// the part itself.
		if (DatabaseGraphicalEditPart.getController(object) instanceof IndexEditPart) {
			selectedKind = KIND_ASSOCIATION;
			return true;
		}

		if (object instanceof PrimaryKeyEditPart) {
			selectedKind = KIND_TYPE;
			return true;
		}
		if (object instanceof ForeignKeyEditPart2) {
			selectedKind = KIND_GENERALIZATION;
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#run()
	 */
	public void run() {
		DatabaseSettingsDialog dialog = null;
		EditPart part = null;
		// The first selected part also supplies the command stack that runs the result.
		part = (EditPart) getSelectedObjects().get(0);
		switch (this.selectedKind) {

		case KIND_DATABASE: {
			DatabaseDiagramEditModel databaseDiagramModel = (DatabaseDiagramEditModel) ((DatabaseDiagramEditPart) getSelectedObjects()
					.get(0)).getModel();
			dialog = new DatabaseSelectionDialog(getEditor().getSite().getShell(), databaseDiagramModel);
			break;
		}
		case KIND_CLASSIFIER:
			dialog = new TableSelectionDialog(getEditor().getSite().getShell(), getSelectedModels());
			break;
		case KIND_ASSOCIATION:
			dialog = new IndexSelectionDialog(getEditor().getSite().getShell(), getSelectedModels());
			break;
		case KIND_GENERALIZATION:
			dialog = new ForeignKeyDialog(getEditor().getSite().getShell(), getSelectedModels());
			break;
		case KIND_TYPE:
			dialog = new PrimaryKeyEditDialog(getEditor().getSite().getShell(), getSelectedModels());
			break;
		default:
			break;
		}
		if (dialog != null) {
			int okCode = dialog.open();
			if (okCode == Window.OK) {
				Command cmd = dialog.getCommand();
				// A command that cannot execute is dropped without notice, and a cancelled dialog
				// leaves the model unchanged.
				if (cmd.canExecute()) {
					part.getRoot().getViewer().getEditDomain().getCommandStack().execute(cmd);
				}
			}
		}
	}

	/**
	 * Collects the model of each selected part in selection order; every selected object must be
	 * an EditPart.
	 */
	private List getSelectedModels() {
		List list = new ArrayList();
		List selectedObjects = getSelectedObjects();
		for (Object object : selectedObjects) {
			list.add(((EditPart) object).getModel());
		}
		return list;
	}

}
