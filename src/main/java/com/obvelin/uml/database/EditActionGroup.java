package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseExplorer;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.framelist.BackAction;
import org.eclipse.ui.views.framelist.ForwardAction;
import org.eclipse.ui.views.framelist.FrameList;
import org.eclipse.ui.views.framelist.GoIntoAction;
import org.eclipse.ui.views.framelist.UpAction;

/**
 * Navigation actions of the database explorer over its frame list: Go Into a folder or open
 * project, and Back, Forward and Up in the view's toolbar.
 */
public class EditActionGroup extends ExplorerActionGroup {

	private GoIntoAction goIntoAction;

	private BackAction backAction;

	private ForwardAction forwardAction;

	private UpAction upAction;

	public EditActionGroup(DatabaseExplorer explorer) {
		super(explorer);
	}

	@Override
	public void createActions() {
		// All four actions share the explorer's frame list, so they follow one navigation history.
		FrameList frameList = explorer.getFrameList();
		goIntoAction = new GoIntoAction(frameList);
		backAction = new BackAction(frameList);
		forwardAction = new ForwardAction(frameList);
		upAction = new UpAction(frameList);
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		if (canGoInto()) {
			menu.add(goIntoAction);
		}
	}

	@Override
	public void fillActionBars(IActionBars actionBars) {
		// Global handlers route the workbench's Go Into, Back, Forward and Up commands to these
		// actions while the view is active.
		actionBars.setGlobalActionHandler(IWorkbenchActionConstants.GO_INTO, goIntoAction);
		actionBars.setGlobalActionHandler(ActionFactory.BACK.getId(), backAction);
		actionBars.setGlobalActionHandler(ActionFactory.FORWARD.getId(), forwardAction);
		actionBars.setGlobalActionHandler(IWorkbenchActionConstants.UP, upAction);

		IToolBarManager toolBar = actionBars.getToolBarManager();
		// Go Into is only in the context menu, not on the toolbar.
		toolBar.add(backAction);
		toolBar.add(forwardAction);
		toolBar.add(upAction);
	}

	/**
	 * Back, Forward and Up follow the frame list by themselves; only Go Into depends on the
	 * selection.
	 */
	@Override
	public void updateActionBars() {
		goIntoAction.setEnabled(canGoInto());
	}

	/**
	 * A single folder or open project can be gone into. The workspace listener may ask before any
	 * context is set.
	 */
	private boolean canGoInto() {
		ActionContext context = getContext();
		if (context == null) {
			return false;
		}
		// Assumes the context holds a structured selection.
		IStructuredSelection selection = (IStructuredSelection) context.getSelection();
		// Rules out both an empty and a multiple selection.
		if (selection.size() != 1) {
			return false;
		}
		Object element = selection.getFirstElement();
		if (element instanceof IProject) {
			// A closed project cannot be gone into.
			return ((IProject) element).isOpen();
		}
		return element instanceof IFolder;
	}

	@Override
	public void dispose() {
		// createActions must have run first; otherwise these fields are null.
		goIntoAction.dispose();
		backAction.dispose();
		forwardAction.dispose();
		upAction.dispose();
		super.dispose();
	}
}
