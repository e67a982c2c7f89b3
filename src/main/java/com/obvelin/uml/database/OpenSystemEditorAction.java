/*
 * Opens the selected items outside the workbench's own editors. Files open in the system external
 * editor. Databases that are not Eclipse databases are passed to MessageBundle.openExternalEditor
 * with the same page. updateSelection enables the action only for selections made of those two
 * kinds, and run handles them element by element.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.EclipseDatabase;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.internal.ide.DialogUtil;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.part.FileEditorInput;

public class OpenSystemEditorAction extends SelectionListenerAction {

	/**
	 * The id of this action.
	 */
	public static final String ACTION_ID = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".OpenSystemEditorAction";  //$NON-NLS-1$
	private IStructuredSelection selection = new StructuredSelection();
	private IWorkbenchPage page;

	public OpenSystemEditorAction(IWorkbenchPage page) {
		super(MessageBundle.getMessage(306)); 
		this.setToolTipText(MessageBundle.getMessage(307)); 
		this.setId(ACTION_ID);
		this.page = page;
	}

	public IWorkbenchPage getPage() {
		return page;
	}

	/**
	 * Opens the file using the system external editor.
	 * @param file the file
	 */
	public void openFile(IFile file) {
		try {
			getPage().openEditor(new FileEditorInput(file),
					"org.eclipse.ui.systemExternalEditor");
		} catch (PartInitException e) {
			// The error dialog reports this file only; run then carries on with the remaining
			// elements.
			DialogUtil.openError(getPage().getWorkbenchWindow().getShell(),
					IDEWorkbenchMessages.OpenSystemEditorAction_dialogTitle,
					e.getMessage(), e);
		}
	}
	
	public void openDatabase(Database db){
		MessageBundle.openExternalEditor(db,page);
	}

	/*
	 * (non-Javadoc) Method declared on IAction.
	 */
	public void run() {
		for (Iterator it = getStructuredSelection().iterator(); it.hasNext();) {
			Object element = it.next();
			// Eclipse databases are excluded here, to match updateSelection; elements of other
			// types are skipped silently.
			if(element instanceof Database && !(element instanceof EclipseDatabase)){
				openDatabase((Database)element);
			}else if (element instanceof IFile) {
				openFile((IFile) element);
			}
		}
	}

	/* (non-Javadoc)
	 * Method declared on SelectionListenerAction.
	 */
	@Override
	public boolean updateSelection(IStructuredSelection selection) {

		// enabled only when every selected element is a file
		// or a database that is not an Eclipse database
		if (!selection.isEmpty()) {
			// An empty selection skips the loop and enables the action; a single element of any
			// other type disables it.
			Iterator iterator = selection.iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				if(obj instanceof IFile){
					continue;
				}else if(obj instanceof Database && !(obj instanceof EclipseDatabase)){
					continue;
				}else{
					return false;
				}
				
			}
		}
		return true;
	}
}
