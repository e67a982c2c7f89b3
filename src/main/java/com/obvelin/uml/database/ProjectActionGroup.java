/*
 * Supplies the explorer's project actions: build, open, close, refresh and model selection.
 * createActions makes the five actions and must run before the other methods, which use them
 * without null checks. fillActionBars binds four of them to the workbench's global action ids, and
 * fillContextMenu adds only the ones that fit the current selection. updateActionBars and the F5
 * handler pass the selection, or a refresh, on to them.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseExplorer;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.BuildAction;
import org.eclipse.ui.actions.CloseResourceAction;
import org.eclipse.ui.actions.OpenResourceAction;
import org.eclipse.ui.ide.IDEActionFactory;

/**
 * Project Action Group
 */
public class ProjectActionGroup extends ExplorerActionGroup {
	private BuildAction buildAction;
	private OpenResourceAction openAction;
	private CloseResourceAction closeAction;
	private ModelSelectionAction modelAction;
	private RefreshAction refreshAction;

	@Override
	 public void fillActionBars(IActionBars actionBars) {
		actionBars.setGlobalActionHandler(
			ActionFactory.REFRESH.getId(),
			refreshAction);
		actionBars.setGlobalActionHandler(
			IDEActionFactory.BUILD_PROJECT.getId(),
			buildAction);
		actionBars.setGlobalActionHandler(
			IDEActionFactory.OPEN_PROJECT.getId(),
			openAction);
		actionBars.setGlobalActionHandler(
			IDEActionFactory.CLOSE_PROJECT.getId(),
			closeAction);
	}

	@Override
	 public void fillContextMenu(IMenuManager menu) {
		IStructuredSelection selection =
			(IStructuredSelection) getContext().getSelection();

		// enable the actions based on selections
		boolean allProjects = true;
		boolean hasOpenProject = false;
		boolean hasClosedProject = false;
		boolean allBuildable = true;
		// The flags only move one way, so the loop stops early once all four are settled: some
		// projects open, some closed, not all buildable and not all items projects. For a
		// selection of a closed project, an open project and an item with no project adapter, the
		// loop ends after that last item.
		for (Iterator i = selection.iterator();
			i.hasNext()
				&& (!hasOpenProject
					|| !hasClosedProject
					|| allBuildable
					|| allProjects);
			) {
			Object o = i.next();
			IProject project = null;
			if (o instanceof IProject) {
				project = (IProject) o;
			} else if (o instanceof IAdaptable) {
				// Items that adapt to IProject count as projects, just as IProject items do.
				project = (IProject) ((IAdaptable) o).getAdapter(IProject.class);
			}
			if (project == null) {
				allProjects = false;
			} else {
				if (project.isOpen()) {
					hasOpenProject = true;
					// check if project is in fact buildable
					if (allBuildable) {
						if (!isProjectBuildable(project))
							allBuildable = false;
					}
				} else {
					hasClosedProject = true;
					// A closed project can't be built, so its presence keeps the build action out
					// of the menu.
					allBuildable = false;
				}
			}
		}

		//Add build action
		if (!selection.isEmpty()
			&& allProjects
			&& !ResourcesPlugin.getWorkspace().isAutoBuilding()
			&& allBuildable) {
			// Build appears only for a non-empty selection made up entirely of projects, all open
			// and with a build spec, and only while workspace auto-build is off.
			buildAction.selectionChanged(selection);
			menu.add(buildAction);
		}

		//Add refresh
		if (!hasClosedProject || RefreshAction.isDatabaseSelection(selection.toArray())) {
			// Refresh appears unless a closed project is selected, and a database selection brings
			// it back even then.
			refreshAction.selectionChanged(selection);
			menu.add(refreshAction);
		}

		//Add model selection action
		if (ModelSelectionAction.isModelSelectable(selection.toArray())) {
			modelAction.selectionChanged(selection);
			menu.add(modelAction);
		}

		//Add open and close
		if (allProjects) {
			if (hasClosedProject) {
				openAction.selectionChanged(selection);
				menu.add(openAction);
			}
			if (hasOpenProject) {
				closeAction.selectionChanged(selection);
				menu.add(closeAction);
			}
		}
	}

	/**
	 * Refreshes the selection on F5.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
	    // Only a plain F5 with no modifier counts. doit is cleared even when refresh is disabled,
	    // so the key is consumed either way.
	    if (e.keyCode == SWT.F5 && e.stateMask == 0) {
			if (refreshAction.isEnabled())
				refreshAction.refreshSelection();
			e.doit = false;
		}
	}

	/**
	 * Returns whether the given project specifies a build spec.
	 */
	public boolean isProjectBuildable(IProject project) {
		// Any CoreException while reading the description counts as not buildable, and an empty
		// build spec also gives false.
		try {
			IProjectDescription description = project.getDescription();
			return description.getBuildSpec().length > 0;
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 * Create actions
	 */
	@Override
	public void createActions() {
		Shell shel = explorer.getSite().getShell();
		//Add open and close
		openAction = new OpenResourceAction(shel);
		closeAction = new CloseResourceAction(shel);
		//Add refresh
		refreshAction = new RefreshAction(explorer);
		modelAction = new ModelSelectionAction(explorer);
		//Add Build
		buildAction = new BuildAction(shel, IncrementalProjectBuilder.INCREMENTAL_BUILD);
	}

	/**
	 * update Action
	 */
	@Override
	public void updateActionBars() {
		IStructuredSelection selection =
			(IStructuredSelection) getContext().getSelection();
		//Add refresh
		refreshAction.selectionChanged(selection);
		modelAction.selectionChanged(selection);
		//Add Build
		buildAction.selectionChanged(selection);
		//Add open and close
		openAction.selectionChanged(selection);
		closeAction.selectionChanged(selection);
	}

	public ProjectActionGroup(DatabaseExplorer explorer) {
		super(explorer);
	}

}
