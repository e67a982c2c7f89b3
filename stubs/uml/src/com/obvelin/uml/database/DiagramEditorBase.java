package com.obvelin.uml.database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.part.FileEditorInput;

import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.DiagramResource;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * Stand-in for the host UML modeller's diagram editor, which is not available: a GEF graphical
 * editor over the diagram file of its input. The diagram's edit model is loaded from the file
 * (createEditModel) when the input is set; when the part control is made, the tool bar of the
 * subclass (createToolBar) is put above the graphical viewer, the controllers of the diagram's
 * models are asked of the controller factory of the editor's descriptor and the viewer shows the
 * diagram with the edit parts of the subclass' part factory (createEditPartFactory) and its
 * context menu (createContextMenuProvider, fillContextMenu), which offers what the model factory
 * of the descriptor gives: the palette of the diagram, the bar of the model of the part selected
 * and the entries of its menu contributor for a table. Commands run on the edit domain's
 * command stack and make the editor dirty, as a change of the diagram outside them does (a
 * refresh from what it shows); Save writes the diagram file. When the file is deleted
 * the editor closes, when it is moved the editor follows it.
 */
public class DiagramEditorBase extends GraphicalEditor implements IPropertyChangeListener {

	private static final Map editors = new HashMap();

	private final EditorRegistry.EditorDescriptor descriptor;

	/**
	 * The diagram shown, once loaded.
	 */
	protected DiagramEditModel editModel;

	/**
	 * Whether the diagram was loaded.
	 */
	protected boolean editModelLoaded;

	private boolean controlCreated;

	/**
	 * Whether the diagram changed outside its commands before a command ran, since it was saved.
	 */
	private boolean changedOutside;

	/**
	 * The diagram's change count when it was loaded, its controllers were attached, its last
	 * command ran or it was saved.
	 */
	private int changesSeen;

	private ModelFactoryBase modelFactory;

	/**
	 * Follows the diagram file: closes the editor when it is deleted, takes its new name when it is
	 * moved.
	 */
	protected IResourceChangeListener resourceChangeListener = new IResourceChangeListener() {
		public void resourceChanged(IResourceChangeEvent event) {
			if (!(getEditorInput() instanceof IFileEditorInput) || event.getDelta() == null) {
				return;
			}
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();
			final IResourceDelta delta = event.getDelta().findMember(file.getFullPath());
			if (delta == null || delta.getKind() != IResourceDelta.REMOVED) {
				return;
			}
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if ((delta.getFlags() & IResourceDelta.MOVED_TO) != 0) {
						IFile moved = ResourcesPlugin.getWorkspace().getRoot().getFile(delta.getMovedToPath());
						setInput(new FileEditorInput(moved));
					} else {
						getSite().getPage().closeEditor(DiagramEditorBase.this, false);
					}
				}
			});
		}
	};

	public DiagramEditorBase() {
		this(null);
	}

	/**
	 * @param descriptor
	 *            the descriptor of the editor, giving its diagram type and controller factory
	 */
	public DiagramEditorBase(EditorRegistry.EditorDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * Returns the editor showing the diagram, or null.
	 */
	public static DiagramEditorBase getEditor(DiagramEditModel diagram) {
		synchronized (editors) {
			return (DiagramEditorBase) editors.get(diagram);
		}
	}

	/**
	 * Sets the input and loads the diagram of its file.
	 */
	@Override
	public void setInput(IEditorInput input) {
		if (getEditorInput() != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
		}
		super.setInput(input);
		if (input instanceof IFileEditorInput) {
			ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener);
			setPartName(input.getName());
			if (editModelLoaded) {
				IFile file = ((IFileEditorInput) input).getFile();
				editModel.eResource().setURI(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
			} else {
				editModel = createEditModel((IFileEditorInput) input);
				changesSeen = editModel.getChangeCount();
				editModelLoaded = true;
				synchronized (editors) {
					editors.put(editModel, this);
				}
			}
		}
	}

	/**
	 * Loads the diagram of the input's file, in a resource at the file's platform resource URI.
	 */
	public DiagramEditModel createEditModel(IFileEditorInput input) {
		IFile file = input.getFile();
		DiagramResource resource = new DiagramResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
		try {
			resource.load(null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		DiagramEditModel diagram = resource.getDiagram();
		if (descriptor != null) {
			diagram.setDiagramType(descriptor.getDiagramType());
		}
		return diagram;
	}

	public DiagramEditModel getEditModel() {
		return editModel;
	}

	/**
	 * Same as {@link #getEditModel()}, the name some callers use.
	 */
	public DiagramEditModel getDiagramModel() {
		return editModel;
	}

	/**
	 * Returns the preferences the editor works with.
	 */
	public UMLPreferences getSettings() {
		return UMLPreferences.getInstance();
	}

	/**
	 * Puts the tool bar of the subclass above the graphical viewer.
	 */
	@Override
	public void createPartControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		composite.setLayout(layout);
		ToolBar toolBar = createToolBar(composite);
		if (toolBar != null) {
			toolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		super.createPartControl(composite);
		getGraphicalViewer().getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		controlCreated = true;
	}

	/**
	 * Tells whether the graphical viewer was made.
	 */
	public boolean isControlCreated() {
		return controlCreated;
	}

	/**
	 * Returns the tool bar put above the viewer; none here.
	 */
	public ToolBar createToolBar(Composite parent) {
		return null;
	}

	/**
	 * Returns the factory of the viewer's edit parts; none here.
	 */
	public EditPartFactory createEditPartFactory() {
		return null;
	}

	/**
	 * Returns the provider of the viewer's context menu.
	 */
	public ContextMenuProvider createContextMenuProvider(EditPartViewer viewer) {
		return new DiagramContextMenuProvider(viewer, getActionRegistry());
	}

	/**
	 * Adds the editor's entries to the viewer's context menu, after those of its provider: those of
	 * the palette of the diagram and, for a single part selected, those offered for its model and,
	 * for a table's part, those of the model factory's menu contributor. Each entry acts where the
	 * menu was opened.
	 */
	public void fillContextMenu(IMenuManager menu) {
		if (modelFactory == null && descriptor != null) {
			modelFactory = descriptor.createModelFactory();
		}
		EditPart contents = getContentsEditPart();
		if (modelFactory == null || contents == null || menu.find(DiagramContextMenuProvider.GROUP_OPEN) == null) {
			return;
		}
		Control control = getGraphicalViewer().getControl();
		org.eclipse.swt.graphics.Point cursor = control.toControl(control.getDisplay().getCursorLocation());
		Point location = new Point(cursor.x, cursor.y);
		getDiagramFigure().translateToRelative(location);
		addEntries(menu, modelFactory.createTableEditPart(editModel), contents, location);
		List selection = getGraphicalViewer().getSelectedEditParts();
		if (selection.size() == 1 && selection.get(0) != contents) {
			EditPart part = (EditPart) selection.get(0);
			if (part.getModel() instanceof GraphicalEditModel) {
				addEntries(menu, modelFactory.createTableEditPart((GraphicalEditModel) part.getModel()), part, location);
			}
			MenuContributor contributor = modelFactory.createQuaternaryFactory();
			if (contributor != null && part.getModel() instanceof TableEditModel) {
				contributor.setHost(part);
				contributor.fillMenu(menu);
			}
		}
	}

	private static void addEntries(IMenuManager menu, EditModelActionGroup group, EditPart part, Point location) {
		if (group == null) {
			return;
		}
		for (Iterator i = group.getEntries().iterator(); i.hasNext();) {
			PaletteToolEntry entry = (PaletteToolEntry) i.next();
			if (entry != null) {
				menu.appendToGroup(DiagramContextMenuProvider.GROUP_OPEN, entry.createAction(part, location));
			}
		}
	}

	/**
	 * Adds the modeller's preferences entry to the menu.
	 */
	public void fillPreferencesMenu(IMenuManager menu) {
		menu.add(new Action(JFaceResources.getString("PreferenceDialog.title")) { //$NON-NLS-1$
			public void run() {
				PreferencesUtil.createPreferenceDialogOn(getSite().getShell(), null, null, null).open();
			}
		});
	}

	/**
	 * Returns the file submenu of the context menu: printing the diagram.
	 */
	public MenuManager createFileSubmenu(IMenuManager menu) {
		MenuManager submenu = new MenuManager(IDEWorkbenchMessages.Workbench_file);
		IAction print = getActionRegistry().getAction(ActionFactory.PRINT.getId());
		if (print != null) {
			submenu.add(print);
		}
		return submenu;
	}

	/**
	 * Returns the file entry of the context menu: saving the diagram.
	 */
	public IAction createFileAction() {
		return getActionRegistry().getAction(ActionFactory.SAVE.getId());
	}

	/**
	 * Returns the entry exporting the diagram as a picture, or null: the stand-in has none.
	 */
	public Action getExportAction() {
		return null;
	}

	/**
	 * Tells whether the tool bar offers the tools that make elements.
	 */
	public boolean canCreateElements() {
		return true;
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		EditPartFactory factory = createEditPartFactory();
		if (factory != null) {
			viewer.setEditPartFactory(factory);
		}
		ContextMenuProvider provider = createContextMenuProvider(viewer);
		if (provider != null) {
			provider.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager manager) {
					fillContextMenu(manager);
				}
			});
			viewer.setContextMenu(provider);
			getSite().registerContextMenu(provider, viewer);
		}
	}

	/**
	 * Attaches the controllers of the diagram's models and shows the diagram.
	 */
	@Override
	public void initializeGraphicalViewer() {
		attachControllers();
		getGraphicalViewer().setContents(editModel);
	}

	/**
	 * Gives the diagram its edit context, then attaches to the diagram and to each model saved in
	 * it the controller the descriptor's controller factory makes for it, and lets them refresh. A
	 * diagram that has its context and controller already keeps them.
	 */
	protected void attachControllers() {
		if (editModel == null || descriptor == null) {
			return;
		}
		EditContext context = editModel.getEditContext();
		if (context == null) {
			context = new EditContext(editModel, descriptor.createModelProvider());
			editModel.setEditContext(context);
		}
		EditPartFactoryBase factory = descriptor.createPartFactory(context);
		if (factory == null) {
			return;
		}
		IProject project = ((IFileEditorInput) getEditorInput()).getFile().getProject();
		if (editModel.getController() == null) {
			ModelEditPart controller = factory.create(editModel, editModel.getName(), project);
			if (controller != null) {
				editModel.attach(controller, null);
			}
		}
		for (Iterator i = new ArrayList(editModel.getChildren()).iterator(); i.hasNext();) {
			Object child = i.next();
			if (child instanceof SchemaEditModel) {
				SchemaEditModel model = (SchemaEditModel) child;
				ModelEditPart childController = factory.create(model, model.getName(), project);
				if (childController != null) {
					model.attach(childController, editModel);
					model.initialize();
				}
			}
		}
		editModel.refresh();
		editModel.setModified(false);
		changesSeen = editModel.getChangeCount();
	}

	@Override
	public GraphicalViewer getGraphicalViewer() {
		return super.getGraphicalViewer();
	}

	@Override
	public DefaultEditDomain getEditDomain() {
		return super.getEditDomain();
	}

	/**
	 * Gives the editor its edit domain, whose command stack tells the editor of the diagram's
	 * changes outside the commands: a change made before a command runs is one.
	 */
	@Override
	public void setEditDomain(DefaultEditDomain editDomain) {
		super.setEditDomain(editDomain);
		editDomain.getCommandStack().addCommandStackEventListener(new CommandStackEventListener() {
			public void stackChanged(CommandStackEvent event) {
				if (editModel == null) {
					return;
				}
				if (event.isPreChangeEvent()) {
					changedOutside |= editModel.getChangeCount() != changesSeen;
				} else {
					changesSeen = editModel.getChangeCount();
				}
			}
		});
	}

	/**
	 * Tells whether the diagram has changes to save: commands run since it was saved, or changes
	 * made outside the commands (the diagram refreshed from what it shows).
	 */
	@Override
	public boolean isDirty() {
		return super.isDirty() || changedOutside
				|| editModel != null && editModel.getChangeCount() != changesSeen;
	}

	/**
	 * Returns the edit part of the diagram shown, or null.
	 */
	public EditPart getContentsEditPart() {
		return getGraphicalViewer() == null ? null : getGraphicalViewer().getContents();
	}

	/**
	 * Returns the figure of the diagram shown.
	 */
	public IFigure getDiagramFigure() {
		return ((GraphicalEditPart) getContentsEditPart()).getFigure();
	}

	/**
	 * Runs the command on the editor's command stack.
	 */
	public void executeCommand(Command command) {
		getCommandStack().execute(command);
	}

	/**
	 * Refreshes every edit part of the viewer, and tells whether the diagram has changes to save.
	 */
	public void refreshViewer() {
		if (getContentsEditPart() != null) {
			refresh(getContentsEditPart());
		}
		firePropertyChange(PROP_DIRTY);
	}

	private static void refresh(EditPart part) {
		part.refresh();
		for (Iterator i = new ArrayList(part.getChildren()).iterator(); i.hasNext();) {
			refresh((EditPart) i.next());
		}
	}

	/**
	 * Returns the edit context of the diagram shown.
	 */
	public EditContext getEditorContext() {
		return editModel == null ? null : editModel.getEditContext();
	}

	/**
	 * Lets the controllers bring the diagram's models in step after models were put on it, and
	 * shows it again.
	 */
	public void updateDiagram() {
		editModel.refresh();
		refreshViewer();
	}

	/**
	 * Shows the diagram again after its model changed.
	 */
	public void refreshModel() {
		refreshViewer();
	}

	@Override
	public void commandStackChanged(EventObject event) {
		super.commandStackChanged(event);
		firePropertyChange(PROP_DIRTY);
	}

	/**
	 * Writes the diagram file.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			editModel.eResource().save(null);
			changedOutside = false;
			changesSeen = editModel.getChangeCount();
			getCommandStack().markSaveLocation();
		} catch (IOException e) {
			if (monitor != null) {
				monitor.setCanceled(true);
			}
			MessageDialog.openError(getSite().getShell(), getPartName(), e.getMessage());
		}
	}

	/**
	 * Called when a preference the editor listens to changed; nothing to do here.
	 */
	public void propertyChange(PropertyChangeEvent event) {
	}

	/**
	 * Returns the editor's command stack, which its undo and redo actions ask for, else the
	 * adapter findAdapter gives.
	 */
	@Override
	public Object getAdapter(Class type) {
		if (type == CommandStack.class) {
			return getCommandStack();
		}
		return findAdapter(type);
	}

	/**
	 * Returns the adapter of the type, as the graphical editor gives it.
	 */
	public Object findAdapter(Class type) {
		return super.getAdapter(type);
	}

	@Override
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
		synchronized (editors) {
			editors.remove(editModel);
		}
		super.dispose();
	}
}
