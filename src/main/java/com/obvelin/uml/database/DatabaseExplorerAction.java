/*
 * Base for actions in the database explorer view: the explorer's viewer becomes the selection
 * provider at construction, and the shell and workbench window are read from the explorer's site
 * on each call.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseExplorer;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

public abstract class DatabaseExplorerAction extends SelectionProviderAction {

	private DatabaseExplorer explorer;

	public DatabaseExplorerAction(DatabaseExplorer explorer, String text) {
		super(explorer.getViewer(), text);
		this.explorer = explorer;
	}

	/**
	 * @return Returns the explorer.
	 */
	public DatabaseExplorer getExplorer() {
		return explorer;
	}
	
	public Viewer getViewer() {
		return getExplorer().getViewer();
	}

	public Shell getShell2() {
		return getExplorer().getSite().getShell();
	}

	public IWorkbench getWorkbench() {
		// Comes from the global platform workbench, not from the explorer's site.
		return PlatformUI.getWorkbench();
	}

	public IWorkbenchWindow getWorkbenchWindow2(){
		return getExplorer().getSite().getWorkbenchWindow();
	}
	
}
