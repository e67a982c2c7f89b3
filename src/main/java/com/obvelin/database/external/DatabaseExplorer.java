package com.obvelin.database.external;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.uml.database.DatabaseContentProvider;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DatabaseExplorerActionGroup;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.DatabaseModelListener;
import com.obvelin.uml.database.DatabaseTreeSorter;
import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.ExplorerActionGroup;
import com.obvelin.uml.database.ExplorerDragListener;
import com.obvelin.uml.database.ExplorerDropListener;
import com.obvelin.uml.database.ExplorerFrameSource;
import com.obvelin.uml.database.ResourceLocator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.ResourceWorkingSetFilter;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.ide.ResourceUtil;
import org.eclipse.ui.internal.UIPlugin;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.framelist.FrameList;
import org.eclipse.ui.views.navigator.LocalSelectionTransfer;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Tree view of the database model; registers itself and its label provider as model listeners at
 * construction and removes both in dispose, so every instance must be disposed to leave the
 * model's listener list clean.
 */
public class DatabaseExplorer extends ViewPart implements
		DatabaseModelListener {
	private TreeViewer viewer;

	public IMemento memento;

	private FrameList frameList;

	private boolean linkToEditor;

	private IDialogSettings dialogSettings;

	private PropertySheetPage propertySheetPage;

	private DatabaseLabelProvider labelProvider;

	/**
	 * Resolved once at class load from the message table, so the id cannot change while the plugin
	 * runs.
	 */
	public static final String VIEW_ID = MessageBundle.getMessage(1173);

	private static final String EXPLORER_NAME = "DatabaseExplorer"; //$NON-NLS-1$

	private static final String STORE_SORT_TYPE = EXPLORER_NAME + ".STORE_SORT_TYPE"; //$NON-NLS-1$

	private static final String STORE_WORKING_SET = EXPLORER_NAME + ".STORE_WORKING_SET"; //$NON-NLS-1$

	private ExplorerActionGroup actionGroup;

	/**
	 * Indicates whether or not the selection changes should be propagated
	 * immediately to the rest of the world
	 */
	private boolean selectionSuppressed;

	private Listener activationListener;

	/**
	 * Only activation matters: activating an editor reveals its file when linking is on; other
	 * part events are ignored.
	 */
	private IPartListener partListener = new IPartListener() {
		@Override
		public void partActivated(IWorkbenchPart part) {
			if (part instanceof IEditorPart)
				revealEditor((IEditorPart) part);
		}

		@Override
		public void partBroughtToTop(IWorkbenchPart part) {

		}

		@Override
		public void partClosed(IWorkbenchPart part) {

		}

		@Override
		public void partDeactivated(IWorkbenchPart part) {

		}

		@Override
		public void partOpened(IWorkbenchPart part) {

		}

	};

	/**
	 * A resource working set filter applied to this view, or <code>null</code>
	 * if none.
	 */
	private ResourceWorkingSetFilter workingSetFilter = new ResourceWorkingSetFilter();

	/**
	 * Listener that cares about working set removal and changes to working set
	 * contents.
	 * 
	 */
	private IPropertyChangeListener workingSetListener = new IPropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			String property = event.getProperty();
			Object newValue = event.getNewValue();
			Object oldValue = event.getOldValue();
			// Events are matched by identity against the filtered set, so an event for another set
			// with the same name is ignored.
			IWorkingSet workingSet = workingSetFilter.getWorkingSet();
			if (IWorkingSetManager.CHANGE_WORKING_SET_REMOVE.equals(property)
					&& oldValue == workingSet) {
				// Working set we're showing is being
				// removed. Fall back to showing everything.
				setWorkingSet(null);
			} else if (IWorkingSetManager.CHANGE_WORKING_SET_NAME_CHANGE
					.equals(property)
					&& newValue == workingSet) {
				// Working set we're showing has
				// changed name.
				updateTitle();
			} else if (IWorkingSetManager.CHANGE_WORKING_SET_CONTENT_CHANGE
					.equals(property)
					&& newValue == workingSet) {
				// Contents of the working set we're
				// showing have changed.
				getViewer().refresh();
			}
		}
	};

	public DatabaseExplorer() {
		// Initialize the dialog settings
		IDialogSettings workbenchSettings = DatabasePlugin.getPlugin()
				.getDialogSettings();
		// A section is created only the first time; migration runs just then, so settings copied
		// earlier are never overwritten by a later run.
		dialogSettings = workbenchSettings.getSection(EXPLORER_NAME);
		if (dialogSettings == null) {
			dialogSettings = workbenchSettings.addNewSection(EXPLORER_NAME);
			migrateSettings();
		}
		// Reads the dialog settings initialised above, so it must come after the section lookup.
		initLinkSetting();
		labelProvider = new DatabaseLabelProvider();
		DatabaseModel input = ResourceLocator.getModel();
		// Registered before any viewer exists; model events arriving before createPartControl
		// would reach a null viewer.
		input.addListener(this);
		input.addListener(labelProvider);
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();

	}

	/**
	 * Order matters: the viewer must exist before drag and drop, the menu and the sorter attach to
	 * it, and the action group must be created before fillActionBars and updateActionContext use
	 * it.
	 */
	public void createPartControl(Composite parent) {
		ErrorDialogs.initialize();
		viewer = createViewer(parent, SWT.NONE);

		if (memento != null) {
			restoreState();
		}
		frameList = createFrameList();
		initDragAndDrop();
		initContextMenu();
		initSorter();
		// Input is set after the sorter so the first fill of the tree is already sorted.
		getViewer().setInput(getInput2());
		initSelectionService();

		// Hook up the ActionGroup on the context menu with the ActionGroup
		// that contributes to the actionBars
		getActionGroup().fillActionBars(getViewSite().getActionBars());
		// initialize selection
		updateActionContext((IStructuredSelection) getViewer().getSelection());
		getSite().setSelectionProvider(getViewer());
		// register the workbench part listener
		getSite().getPage().addPartListener(partListener);

		// Get the working set manager and register us as a property change
		// listener on it.
		IWorkingSetManager workingSetManager = DatabasePlugin.getPlugin()
				.getWorkbench().getWorkingSetManager();
		// The listener is added here and removed in dispose.
		workingSetManager.addPropertyChangeListener(workingSetListener);

	}

	/*
	 * Set the new working set and refresh the viewer based on it passed
	 * workingSet The working set to work with
	 */
	public void setWorkingSet(IWorkingSet workingSet) {
		// Remember what was expanded and what was selected for all resources.
		// If a resource is not visible then currently
		// it will not be remembered.
		TreeViewer viewer = getViewer();
		// Captured before the filter changes so expansion and selection can be restored after
		// refresh; elements hidden by the new set are dropped.
		Object[] expanded = viewer.getExpandedElements();
		ISelection selection = viewer.getSelection();
		// set a resource working set filter if we were given a set
		workingSetFilter.setWorkingSet(workingSet);
		if (workingSet != null) {
			dialogSettings.put(STORE_WORKING_SET, workingSet.getName());
		} else {
			// An empty string, not null, marks "no working set" in the stored settings.
			dialogSettings.put(STORE_WORKING_SET, ""); //$NON-NLS-1$
		}
		// refresh the viewer to reflect the working set change
		updateTitle();
		viewer.refresh();
		// Restore what was expanded and what was selected.
		viewer.setExpandedElements(expanded);
		if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			// Only the first selected element is revealed, not the whole selection.
			viewer.reveal(structuredSelection.getFirstElement());
		}
	}

	public void restoreState() {
		// A stored non-zero integer means linking is on; without the key the value from
		// initLinkSetting stays.
		Integer linkValue = memento.getInteger("LINK_NAVIGATOR_TO_EDITOR");
		if (linkValue != null) {
			linkToEditor = linkValue.intValue() != 0;
		}
	}

	/**
	 * Moves the working set and sort type settings stored in the dialog
	 * settings of org.eclipse.ui.internal.UIPlugin into the dialog settings of
	 * this view.
	 */
	private void migrateSettings() {
		IDialogSettings uiDialogSettings = UIPlugin.getDefault()
				.getDialogSettings();
		IDialogSettings explorer = uiDialogSettings
				.getSection(EXPLORER_NAME);
		if (explorer != null) {
			String oldResourceFilter = explorer
					.get(STORE_WORKING_SET);
			// Each value is copied only if non-empty, then blanked in the old section so the move
			// happens once.
			if (oldResourceFilter != null && oldResourceFilter.length() > 0) {
				dialogSettings.put(STORE_WORKING_SET, oldResourceFilter);
				explorer.put(STORE_WORKING_SET, ""); //$NON-NLS-1$
			}
			String oldSortType = explorer
					.get(STORE_SORT_TYPE);
			if (oldSortType != null && oldSortType.length() > 0) {
				dialogSettings.put(STORE_SORT_TYPE, oldSortType);
				explorer.put(STORE_SORT_TYPE, ""); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Called on key pressed.
	 */
	public void handleKeyPressed(KeyEvent event) {
		getActionGroup().keyPressed(event);
	}

	/**
	 * Responds to the opening of an item.
	 */
	public void handleDoubleClick(DoubleClickEvent event) {
		
		getActionGroup().doubleClicked(event);
	}

	/**
	 * Called on key released.
	 */
	public void handleKeyReleased(KeyEvent event) {
		getActionGroup().keyReleased(event);
	}

	public ExplorerActionGroup getActionGroup() {
		return actionGroup;
	}

	public void setActionGroup(ExplorerActionGroup actionGroup2) {
		this.actionGroup = actionGroup2;
	}

	/**
	 * Reads whether this view should link with the active editor.
	 */
	private void initLinkSetting() {
		String setting = dialogSettings.get("LINK_NAVIGATOR_TO_EDITOR");
		if (setting != null) {
			// Any stored text other than "true" turns linking off; the workbench preference is the
			// fallback only when nothing is stored.
			linkToEditor = setting.equals("true"); //$NON-NLS-1$
		} else {
			linkToEditor = UIPlugin.getDefault().getPreferenceStore()
					.getBoolean("LINK_NAVIGATOR_TO_EDITOR"); //$NON-NLS-1$
		}
	}

	/**
	 * Returns whether the navigator should link with editor.
	 */
	public boolean isLinkToEditor() {
		return linkToEditor;
	}

	/**
	 * Sets whether the resource should link with the editor.
	 */
	public void setLinkToEditor(boolean enabled) {
		linkToEditor = enabled;
		dialogSettings.put("LINK_NAVIGATOR_TO_EDITOR", enabled); //$NON-NLS-1$
		if (enabled) {
			IEditorPart editor = getSite().getPage().getActiveEditor();
			if (editor != null) {
				revealEditor(editor);
			}
		}
	}

	/**
	 * Selects the resource in the current editor, if possible.
	 */
	public void revealEditor(IEditorPart editorPart) {
		if (!isLinkToEditor()) {
			return;
		}
		IFile file = ResourceUtil.getFile(editorPart.getEditorInput());
		if (file == null) {
			return;
		}
		StructuredSelection ssel = new StructuredSelection(file);
		// If the file is already the selection, setting it again would fire no change, so the tree
		// is just scrolled to it.
		if (getViewer().getSelection().equals(ssel)) {
			getViewer().getTree().showSelection();
		} else {
			getViewer().setSelection(ssel, true);
		}
	}

	/**
	 * Returns the label to use for the given element.
	 * 
	 */
	public String getElementText(Object element) {
		if (element instanceof IResource) {
			return ((IResource) element).getName();
		}
		ILabelProvider labeler = (ILabelProvider) getViewer()
				.getLabelProvider();
		String label = labeler.getText(element);
		if (label == null) {
			return "";
		}
		return label;
	}

	/**
	 * Returns the path to use for the given resource.
	 * 
	 */
	public String getElementPath(Object element) {
		if (element instanceof IResource) {
			IPath path = ((IResource) element).getFullPath();
			// The workspace root has an empty relative path, so a message text is shown instead.
			if (path.isRoot()) {
				return MessageBundle.getMessage(1977);
			}
			return path.makeRelative().toString();
		}
		ILabelProvider labeler = (ILabelProvider) getViewer()
				.getLabelProvider();
		String label = labeler.getText(element);
		if (label == null) {
			return "";
		}
		return label;
	}

	/**
	 * Returns the frame list.
	 * 
	 * @return the frame list
	 */
	public FrameList getFrameList() {
		return frameList;
	}

	/**
	 * Creates and opens a frame list for this view.
	 * 
	 * @return the frame list
	 */
	public FrameList createFrameList() {
		ExplorerFrameSource frameSource = new ExplorerFrameSource(this);
		FrameList frameList = new FrameList(frameSource);
		frameSource.connectTo(frameList);
		return frameList;
	}

	/**
	 * Update the title text and title tooltip of this view to the currently
	 * selected element.
	 */
	public void updateTitle() {
		// Reset the title text and tooltip to their default values.
		// They will subsequently be overriden if the input is anything
		// other than the workspace root or if a working set is active.
		Object input = getViewer().getInput();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkingSet workingSet = workingSetFilter.getWorkingSet();
		// Input equal to the workspace or its root gets no content description; the tooltip then
		// names only the working set, if any.
		if (input == null || input.equals(workspace)
				|| input.equals(workspace.getRoot())) {
			setContentDescription(""); //$NON-NLS-1$
			if (workingSet != null) {
				setTitleToolTip(NLS
						.bind(MessageBundle.getMessage(1975),
								workingSet.getName()));
			} else {
				setTitleToolTip(""); //$NON-NLS-1$
			}
		} else {
			ILabelProvider labelProvider = (ILabelProvider) getViewer()
					.getLabelProvider();
			String tooltip = getElementPath(input);
			String text = labelProvider.getText(input);

			// A null label leaves the previous description in place.
			if (text != null) {
				setContentDescription(text);
			}
			if (workingSet != null) {
				tooltip = NLS
						.bind(MessageBundle.getMessage(1976),
								tooltip, workingSet.getName());
			}

			setTitleToolTip(tooltip);
		}
	}

	@Override
	public void dispose() {
		DatabaseModel input = ResourceLocator.getModel();
		input.removeListener(this);
		input.removeListener(labelProvider);
		getSite().getPage().removePartListener(partListener);
		DatabasePlugin.getPlugin().getWorkbench().getWorkingSetManager()
				.removePropertyChangeListener(workingSetListener);
		if (getActionGroup() != null) {
			getActionGroup().dispose();
		}
		super.dispose();
	}

	public TreeViewer createViewer(Composite parent, int style) {
		TreeViewer treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL | style);
		// Hash lookup lets add, remove and update find elements fast; it requires model elements
		// with stable equals and hashCode.
		treeViewer.setUseHashlookup(true);

		// set the content and label providers
		configureContentProvider(treeViewer);
		configureLabelProvider(treeViewer);

		// add listeners
		addViewerListeners(treeViewer);
		return treeViewer;
	}

	public void initDragAndDrop() {
		int ops = DND.DROP_COPY | DND.DROP_MOVE;
		Transfer[] transfers = new Transfer[] {
				LocalSelectionTransfer.getInstance(),
				ResourceTransfer.getInstance(), FileTransfer.getInstance(),
				PluginTransfer.getInstance() };

		// Drag Adapter
		TreeViewer treeViewer = getViewer();
		treeViewer.addDragSupport(ops, transfers, new ExplorerDragListener(
				treeViewer));

		ExplorerDropListener listener = new ExplorerDropListener(treeViewer);
		
		// Drop feedback (insertion marks, expand on hover) is turned off.
		listener.setFeedbackEnabled(false);

		// Drop Adapter
		treeViewer.addDropSupport(ops | DND.DROP_DEFAULT, transfers, listener);

		// A started drag keeps the selection from activating an editor
		activationListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				// Set on drag start so the async editor activation queued by the same press sees
				// it and skips activation.
				selectionSuppressed = true;
			}
		};
		treeViewer.getControl().addListener(SWT.DragDetect, activationListener);

	}

	/**
	 * Sets the content provider for the viewer.
	 * 
	 */
	public void configureContentProvider(TreeViewer viewer) {
		viewer.setContentProvider(new DatabaseContentProvider());
	}

	/**
	 * Sets the label provider for the viewer.
	 * 
	 */
	public void configureLabelProvider(TreeViewer viewer) {
		viewer.setLabelProvider(new DecoratingLabelProvider(labelProvider,
				DatabasePlugin.getPlugin().getWorkbench()
						.getDecoratorManager().getLabelDecorator()));
	}

	public void initSorter() {
		// A new sorter is always built, so setSorter's identity check takes the setSorter branch
		// here.
		setSorter(new DatabaseTreeSorter(1));
	}

	public void initContextMenu() {

		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is rebuilt from scratch each time it opens, filled by the action group with the
		// current selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu2(manager);
			}
		});
		TreeViewer viewer = getViewer();
		Menu menu = menuMgr.createContextMenu(viewer.getTree());
		viewer.getTree().setMenu(menu);

		getSite().registerContextMenu(menuMgr, viewer);
	}

	public void addViewerListeners(TreeViewer treeViewer) {
		// Register listeners
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				handleSelectionChanged(event);
			}
		});

		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				handleDoubleClick(event);
			}
		});

		treeViewer.addOpenListener(new IOpenListener() {
			@Override
			public void open(OpenEvent event) {
				handleOpen(event);
			}
		});

		treeViewer.getControl().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				handleKeyPressed(event);
			}

			@Override
			public void keyReleased(KeyEvent event) {
				handleKeyReleased(event);
			}
		});

	}

	/**
	 * Sets the current sorter to the given sorter.
	 */
	public void setSorter(DatabaseTreeSorter newSorter) {
		TreeViewer viewer = getViewer();

		ViewerSorter currentSorter = viewer.getSorter();
		// Redraw is paused so the re-sort paints once; it is turned back on in both branches.
		viewer.getControl().setRedraw(false);
		if (currentSorter == newSorter) {
			viewer.refresh();
		} else {
			viewer.setSorter(newSorter);
		}
		viewer.getControl().setRedraw(true);
	}

	/**
	 * Brings an open editor of the single selected file to the top.
	 * 
	 */
	public void activateEditorForSelection(IStructuredSelection selection) {
		final Object object = selection.getFirstElement();
		// Acts only on exactly one selected file; an already open editor is brought forward,
		// nothing is opened.
		if (object instanceof IFile && selection.size() == 1) {
			IFile file = (IFile) object;
			IWorkbenchPage page = getSite().getPage();
			IEditorPart editor = ResourceUtil.findEditor(page, file);
			if (editor != null) {
				page.bringToTop(editor);
			}
		}
	}

	/**
	 * Creates the action group of this view.
	 */
	public void initSelectionService() {

		setActionGroup(new DatabaseExplorerActionGroup(this));
	}

	public void updateActionContext(IStructuredSelection selection) {
		ExplorerActionGroup group = getActionGroup();
		// Null until initSelectionService has run; selection events before then only skip this
		// update.
		if (group != null) {
			group.setContext(new ActionContext(selection));
			group.updateActionBars();
		}
	}

	public String getStatusText(IStructuredSelection selection) {
		String key = null;
		// One item gives its path or a generic text, several give a count, e.g. 3 items bind "3"
		// into the message; none gives "".
		if (selection.size() == 1) {
			Object object = selection.getFirstElement();
			if (object instanceof IResource) {
				key = ((IResource) object).getFullPath().makeRelative()
						.toString();
			} else {
				key = MessageBundle.getMessage(1973);
			}
		} else if (selection.size() > 1) {
			key = NLS
					.bind(MessageBundle.getMessage(1974), String
							.valueOf(selection.size()));
		} else {
			key = "";
		}
		return key;
	}

	public void updateStatusLine(IStructuredSelection selection) {
		String msg = getStatusText(selection);
		getViewSite().getActionBars().getStatusLineManager().setMessage(msg);
	}

	/**
	 * Handles an open event from the viewer.
	 * 
	 */
	public void handleOpen(OpenEvent event) {
		IStructuredSelection sel = (IStructuredSelection) event.getSelection();
		
		getActionGroup().selectionChanged(sel);

	}

	public void fillContextMenu2(IMenuManager menu) {
		IStructuredSelection selection = (IStructuredSelection) getViewer()
				.getSelection();
		getActionGroup().setContext(new ActionContext(selection));
		getActionGroup().fillContextMenu(menu);
	}

	public DatabaseTreeSorter getSorter2() {
		return (DatabaseTreeSorter) getViewer().getSorter();
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter.equals(IPropertySheetPage.class)) {
			// One property page is created lazily and reused; objectChanged refreshes it once it
			// exists.
			if (propertySheetPage == null) {
				propertySheetPage = new PropertySheetPage();
			}
			return propertySheetPage;
		}
		return super.getAdapter(adapter);
	}

	public void handleSelectionChanged(SelectionChangedEvent event) {
		final IStructuredSelection structuredSelection = (IStructuredSelection) event
				.getSelection();
		updateStatusLine(structuredSelection);
		updateActionContext(structuredSelection);

		// Reset on each change; a drag that starts before the queued runnable executes sets it
		// again and cancels activation.
		selectionSuppressed = false;

		if (isLinkToEditor()) {
			// Deferred so a drag detected right after the click can still cancel editor
			// activation.
			getViewSite().getShell().getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!selectionSuppressed) {
						activateEditorForSelection(structuredSelection);
					}
				}
			});
		}
	}

	@Override
	public void objectIdChanged(Object source) {

	}

	@Override
	public void objectsAdded(Object parent, Object[] children) {
		// Only the first child's type is checked, so a mixed array is handled as a whole; an empty
		// array throws.
		if (children[0] instanceof DatabaseObject) {
			if (parent == null) {
				// A null parent means a top-level object, added under the database singleton.
				parent = EclipseDatabase.getInstance();
			}

			// Skipped while the viewer is busy, so such additions appear only after a later
			// refresh.
			if (!getViewer().isBusy()) {
				getViewer().add(parent, children);
			}
		}
	}

	@Override
	public void objectsRemoved(Object parent, Object[] children) {
		if (children[0] instanceof DatabaseObject) {

			getViewer().remove(children);
		}
	}

	@Override
	public void objectChanged(Object source, String property) {
		if (source instanceof DatabaseObject) {
			if (property.equals(DatabaseObject.P_NAME)) {
				DatabaseObject ref = (DatabaseObject) source;
				// A connection rename refreshes its parent so the sorter can reorder it among
				// siblings; other renames only update their label.
				if (ref instanceof DatabaseConnection) {
					getViewer().refresh(ref.getParent());
				} else {
					getViewer().update(source, null);
				}
			} else if (property.equals(DatabaseObject.P_ORDER)) {
				getViewer().refresh(source);
			} else if (property.equals(DatabaseObject.P_DIRECTION)) {
				getViewer().refresh(source);
			}
		}

		if (propertySheetPage != null) {
			propertySheetPage.refresh();
		}

	}

	public void setSelection2(IStructuredSelection structuredSelection) {
		getViewer().setSelection(structuredSelection, true);
	}

	public IAdaptable getInput2() {
		return ResourceLocator.getModel();
	}

	public static void refreshAllViews() {
		IWorkbenchWindow[] windows = DatabasePlugin.getPlugin().getWorkbench()
				.getWorkbenchWindows();
		if (windows == null) {
			return;
		}
		for (int i = 0; i < windows.length; i++) {
			// Assumes every window has an active page; a window without one throws here.
			IViewReference[] refs = windows[i].getActivePage()
					.getViewReferences();
			if (refs == null || refs.length == 0) {
				continue;
			}
			for (int j = 0; j < refs.length; j++) {
				// Passing true creates views not yet instantiated, so calling this may build every
				// explorer view in the active pages.
				IViewPart view = refs[j].getView(true);
				if (view != null && view instanceof DatabaseExplorer) {
					((DatabaseExplorer) view).getViewer().refresh();
				}
			}
		}
	}

	public static void refreshViewsFor(DatabaseObject ref) {
		IWorkbenchWindow[] windows = DatabasePlugin.getPlugin().getWorkbench()
				.getWorkbenchWindows();
		if (windows == null) {
			return;
		}
		for (int i = 0; i < windows.length; i++) {
			IViewReference[] refs = windows[i].getActivePage()
					.getViewReferences();
			if (refs == null || refs.length == 0) {
				continue;
			}
			for (int j = 0; j < refs.length; j++) {
				IViewPart view = refs[j].getView(true);
				if (view != null && view instanceof DatabaseExplorer) {
					((DatabaseExplorer) view).getViewer().refresh(ref);
				}
			}
		}
	}

}
