/*
 * Creates the database explorer's actions and a set of sub action groups, and passes most
 * lifecycle calls (setContext, fillContextMenu, fillActionBars, updateActionBars, dispose) on to
 * those groups in a fixed order. makeActions builds the individual actions and connects tree
 * expansion in the viewer to the resource opener. A workspace listener, registered when the object
 * is built and removed in dispose, sends post-change events to handleResourceChange. That method
 * refreshes several actions on the display thread when a selected project is opened or closed.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseExplorer;

import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.AddBookmarkAction;
import org.eclipse.ui.actions.AddTaskAction;
import org.eclipse.ui.actions.ExportResourcesAction;
import org.eclipse.ui.actions.ImportResourcesAction;
import org.eclipse.ui.ide.IDEActionFactory;
import org.eclipse.ui.internal.views.navigator.ResourceNavigatorMessages;
import org.eclipse.ui.operations.UndoRedoActionGroup;
import org.eclipse.ui.views.navigator.ResourceSelectionUtil;

/**
 * Action group which creates and manages the actions for the database explorer.
 */
public class DatabaseExplorerActionGroup extends AbstractExplorerActionGroup {

	public AddBookmarkAction bookmarkAction;

	public AddTaskAction addTaskAction;

	public PropertyDialogAction propertiesAction;

	public ImportResourcesAction importAction;

	public ExportResourcesAction exportAction;

	public ResourceOpener resourceOpener;

	public EditActionGroup editActionGroup;

	public ProjectActionGroup2  projectActionGroup;
	
	public FolderActionGroup folderActionGroup;
	
	public ColumnReorderActionGroup viewActionGroup;
	
	public UndoRedoActionGroup undoRedoGroup;

	public ProjectActionGroup workingSetActionGroup;

	private TreeExpansionForwarder navigatorListener;

	/**
	 * Creates a new <code>DatabaseExplorerActionGroup</code>.
	 * 
	 * @param navigator
	 *            the explorer
	 */
	public DatabaseExplorerActionGroup(DatabaseExplorer navigator) {
		super(navigator);
		
		// This runs after super(navigator) returns, so field initializers have already run and
		// resourceListener is set. dispose removes this same instance.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceListener,
				IResourceChangeEvent.POST_CHANGE);
		
		// The sub groups are null until this call. setContext, the fill methods and
		// updateActionBars all rely on it having run.
		createActionGroups();

	}

	/**
	 * The resourceChanged handle method.
	 */
	public void handleResourceChange(IResourceChangeEvent event) {
		// Get selection for the viewer
		final ActionContext context = getContext();
		// The view may have no context yet, for example before the first selection. In that case
		// the event is ignored.
		if (context == null) {
			return;
		}
		final IStructuredSelection selection = (IStructuredSelection) context.getSelection();

		// Only a selection made of projects is of interest
		if (!(ResourceSelectionUtil.allResourcesAreOfType(selection, IResource.PROJECT))) {
			return;
		}

		final IStructuredSelection finalSelection = selection;
		List changedElements = finalSelection.toList();

		// With no delta there are no project changes to inspect.
		IResourceDelta delta = event.getDelta();
		if (delta == null) {
			return;
		}
		// The CHANGED children of the root delta are the changed projects. The OPEN flag marks a
		// project being opened or closed. For example, closing a selected project P gives a child
		// whose resource is P with OPEN set, which triggers the refresh below.
		IResourceDelta[] projectDeltas = delta.getAffectedChildren(IResourceDelta.CHANGED);
		for (int i = 0; i < projectDeltas.length; i++) {
			IResourceDelta projectDelta = projectDeltas[i];
			if ((projectDelta.getFlags() & IResourceDelta.OPEN) != 0
					&& changedElements.contains(projectDelta.getResource())) {

				// A selected project was opened or closed: update the actions in the UI thread
				getExplorer().getSite().getShell().getDisplay().syncExec(
						new Runnable() {
							// syncExec blocks the resource-change thread until this finishes. It
							// runs once for each matching project, so closing two selected
							// projects refreshes twice. It uses the selection captured before the
							// loop.
							public void run() {
								addTaskAction.selectionChanged(selection);
								editActionGroup.updateActionBars();
								folderActionGroup.updateActionBars();								
								workingSetActionGroup.updateActionBars();
							}
						});
			}
		}
	}

	@Override
	public void makeActions() {
		// The bookmark and task actions are bound to the view's shell.
		Shell shell = explorer.getSite().getShell();

		bookmarkAction = new AddBookmarkAction(shell);
		addTaskAction = new AddTaskAction(shell);
		propertiesAction = new PropertyDialogAction(explorer.getSite(), explorer.getViewer());
		
		importAction = new ImportResourcesAction(explorer.getSite().getWorkbenchWindow());
		// Enabled and disabled images come from the database plug-in, with their paths looked up
		// in MessageBundle.
		importAction.setDisabledImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getString(1929)));
		importAction.setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getString(1930)));
		
		exportAction = new ExportResourcesAction(explorer.getSite().getWorkbenchWindow());
		exportAction.setDisabledImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getString(1931)));
		exportAction.setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getString(1932)));

		resourceOpener = new ResourceOpener(explorer, MessageBundle.getString(1023));

		// The forwarder listens to tree expand and collapse in the viewer and passes those events
		// to resourceOpener, which is then initialized.
		navigatorListener = new TreeExpansionForwarder();
		explorer.getViewer().addTreeListener(navigatorListener);
		navigatorListener.setTarget(resourceOpener);

		resourceOpener.initialize();

	}

	public void createActionGroups() {

		newResourceActionGroup = new NewResourceActionGroup(explorer);
		
		editActionGroup = new EditActionGroup(explorer);
		
		projectActionGroup = new ProjectActionGroup2(explorer);
		
		folderActionGroup = new FolderActionGroup(explorer);
		
		viewActionGroup = new ColumnReorderActionGroup(explorer);
		
		workingSetActionGroup = new ProjectActionGroup(explorer);
		
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// The undo context is adapted from the workspace so undo and redo act on workspace
		// operations. true asks the group to prune the history.
		final IUndoContext undoContext = (IUndoContext) workspace.getAdapter(IUndoContext.class);
		undoRedoGroup = new UndoRedoActionGroup(explorer.getSite(), undoContext,
			true);


	}

	@Override
	public void setContext(ActionContext context) {
		// super runs first so that getContext returns the new context to this group as well as to
		// the sub groups below.
		super.setContext(context);

		newResourceActionGroup.setContext(context);
		editActionGroup.setContext(context);
		projectActionGroup.setContext(context);
		folderActionGroup.setContext(context);
		viewActionGroup.setContext(context);
		workingSetActionGroup.setContext(context);
		undoRedoGroup.setContext(context);

	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		// The context is assumed non-null here, unlike in handleResourceChange.
		IStructuredSelection selection = (IStructuredSelection) getContext()
				.getSelection();

		//добавляем группу для создания новых ресурсов
		MenuManager newMenu = new MenuManager(ResourceNavigatorMessages.ResourceNavigator_new);
		menu.add(newMenu);
		newResourceActionGroup.fillContextMenu(menu);

		//редактирование
		editActionGroup.fillContextMenu(menu);

		//проект
		projectActionGroup.fillContextMenu(menu);

		menu.add(new Separator());
		
		//настройка вида
		viewActionGroup.fillContextMenu(menu);
		
		menu.add(new Separator());

		//папка
		folderActionGroup.fillContextMenu(menu);
		
		menu.add(new Separator());
		
		// Добавить импорт и экспорт
		menu.add(importAction);
		menu.add(exportAction);
		
		//обновляем
		importAction.selectionChanged(selection); 
		exportAction.selectionChanged(selection); 
		
		menu.add(new Separator());
		workingSetActionGroup.fillContextMenu(menu);
		
		// MB_ADDITIONS and its "-end" partner bound the slot where other plug-ins add their menu
		// contributions.
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS + "-end")); //$NON-NLS-1$

		menu.add(new Separator());

		// Properties is offered only for a single selected element. updateActionBars enables it on
		// the same condition.
		if (selection.size() == 1) {
			propertiesAction.selectionChanged(selection);
			menu.add(propertiesAction);
		}
	}

	@Override
	public void fillActionBars(IActionBars actionBars) {
		// These calls make the workbench's global Properties, Bookmark and Add Task commands run
		// this view's actions.
		actionBars.setGlobalActionHandler(ActionFactory.PROPERTIES.getId(), propertiesAction);
		actionBars.setGlobalActionHandler(IDEActionFactory.BOOKMARK.getId(), bookmarkAction);
		actionBars.setGlobalActionHandler(IDEActionFactory.ADD_TASK.getId(), addTaskAction);
		
		newResourceActionGroup.fillActionBars(actionBars);
		editActionGroup.fillActionBars(actionBars);
		projectActionGroup.fillActionBars(actionBars);
		folderActionGroup.fillActionBars(actionBars);
		viewActionGroup.fillActionBars(actionBars);
		workingSetActionGroup.fillActionBars(actionBars);
		undoRedoGroup.fillActionBars(actionBars);
		
		IToolBarManager toolBar = actionBars.getToolBarManager();
		toolBar.add(new Separator());
		toolBar.add(resourceOpener);
	}

	@Override
	public void updateActionBars() {
		IStructuredSelection selection = (IStructuredSelection) getContext()
				.getSelection();

		//Обновляем состояние действия
		propertiesAction.setEnabled(selection.size() == 1);
		bookmarkAction.selectionChanged(selection);
		addTaskAction.selectionChanged(selection);
		
		//настраеваем подгруппы
		newResourceActionGroup.updateActionBars();
		editActionGroup.updateActionBars();
		projectActionGroup.updateActionBars();
		folderActionGroup.updateActionBars();
		viewActionGroup.updateActionBars();
		workingSetActionGroup.updateActionBars();
		undoRedoGroup.updateActionBars();
	}

	@Override
	public void selectionChanged(IStructuredSelection selection) {
		// Of the sub groups, only the project group gets selection changes.
		projectActionGroup.selectionChanged(selection);
	}

    @Override
    public void keyPressed(KeyEvent event) {
    	// Key presses go only to the folder, view and working-set groups.
    	folderActionGroup.keyPressed(event);
    	viewActionGroup.keyPressed(event);
    	workingSetActionGroup.keyPressed(event);
    }

    @Override
    public void doubleClicked(DoubleClickEvent event) {
		// A double click opens whatever is selected, through the same opener that sits on the
		// toolbar.
		resourceOpener.openSelection();
	}

	@Override
	public void dispose() {
		// The listener is removed first, so no late resource event reaches actions that are
		// already disposed.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceListener);
		resourceOpener.dispose();
		
		exportAction.dispose();
		importAction.dispose();

		propertiesAction.dispose();
		
		newResourceActionGroup.dispose();
		editActionGroup.dispose();
		projectActionGroup.dispose();
		folderActionGroup.dispose();
		workingSetActionGroup.dispose();
		undoRedoGroup.dispose();
		
		// The base group is disposed last, after everything this group created.
		super.dispose();
	}

	/**
	 * As a field initializer, this is set before the constructor body registers it.
	 */
	private IResourceChangeListener resourceListener = new IResourceChangeListener() {
		public void resourceChanged(IResourceChangeEvent event) {
			handleResourceChange(event);
		}
	};
	
	/**
	 * Declared here but assigned in createActionGroups, like the other sub groups.
	 */
	private NewResourceActionGroup newResourceActionGroup;
}
