/*
 * Provides a graphical database diagram editor whose drawing surface, toolbar, outline and actions
 * come up only when a feature check made at construction passes; otherwise the part shows a single
 * text label. The editor listens to the database plugin's preference store and either rebuilds the
 * model or changes the background colour when display keys change. Saving first runs the base save
 * and then calls generate on a DdlGenerator built for the same edit model. A model-change adapter
 * attached to the edit model's resource refreshes the tree outline page. Closing a dirty editor
 * with no other open editor on the same input marks its database as not loaded and refreshes any
 * DatabaseExplorer views.
 */
package com.obvelin.database.external.uml;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.uml.UMLPlugin;
import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.common.license.LicenseManager;
import com.obvelin.uml.common.license.LicenseNameConstants;
import com.obvelin.uml.database.ToolEntry;
import com.obvelin.uml.database.ConnectionModel;
import com.obvelin.uml.database.ResourceLinkFactory;
import com.obvelin.uml.database.ClassifierPreferenceAction;
import com.obvelin.uml.database.DeleteAction;
import com.obvelin.uml.database.DiagramEditorBase;
import com.obvelin.uml.database.ModelChangeAdapter;
import com.obvelin.uml.database.IndexElement;
import com.obvelin.uml.database.DdlGenerator;
import com.obvelin.uml.database.ColumnElement;
import com.obvelin.uml.database.LicenseFeatureIds;
import com.obvelin.uml.database.ViewElement;
import com.obvelin.uml.database.DatabaseEditDomain;
import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.EditorRegistry;
import com.obvelin.uml.database.DiagramContextMenuProvider;
import com.obvelin.uml.database.ConnectionCreationTool;
import com.obvelin.uml.database.DiagramEditPartFactory;
import com.obvelin.uml.database.ImageUtil;
import com.obvelin.uml.database.TableElement;
import com.obvelin.uml.database.SimpleToolAdapter;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.UiMessages;
import com.obvelin.uml.database.EditorInitializer;
import com.obvelin.uml.database.ColorHelper;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * The editor is itself the preference listener: it is added in the constructor and removed as the
 * very last step of dispose. It also owns the outline page and model adapter fields declared
 * further down, which dispose tears down.
 */
public class DatabaseDiagramEditor extends DiagramEditorBase {

	static {
		// Runs once, when the class is first loaded, so the registration is done before the
		// constructor's first call to getEditorDescriptor.
		EditorRegistry.register(new EditorInitializer());
	}

	/**
	 * Read once in the constructor and never reassigned, it gates createPartControl, setFocus and
	 * findAdapter, so a later change in the check's result only shows in editors opened
	 * afterwards.
	 */
	private boolean featureEnabled;

	public DatabaseDiagramEditor() {
		super(EditorRegistry.getEditorDescriptor("db", "j")); //$NON-NLS-1$
		// The edit domain must stay a DatabaseEditDomain, because createToolBar casts
		// getEditDomain() back to that type to hand it the tool entries.
		setEditDomain(new DatabaseEditDomain(this));
		// This registration pairs with the removal at the end of dispose; events that arrive
		// before the control exists are dropped by propertyChange.
		DatabasePlugin.getPlugin().getPreferenceStore().addPropertyChangeListener(this);
		featureEnabled = LicenseManager.isFeatureEnable(LicenseFeatureIds.PRODUCT, 27, false);
	}

	@Override
	public void refreshModel() {
		// With no diagram model the whole refresh is skipped, including the base class's;
		// otherwise the model is reset before the base refresh runs.
		if (getDiagramModel() != null) {
			getDiagramModel().reset();
			super.refreshModel();
		}
	}

	@Override
	public void setFocus() {
		// When the feature is off the part holds only a label and the base controls were never
		// created, so focus is not passed on.
		if (featureEnabled) {
			super.setFocus();
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		if (featureEnabled) {
			super.createPartControl(parent);
		} else {
			// The label text is message 1441 formatted with the database component name; no
			// viewer, toolbar or outline is built in this branch.
			new Label(parent, SWT.NONE).setText(MessageBundle.formatMessage(1441, LicenseNameConstants.DATABASE_COMPONENT));
		}
	}

	/**
	 * A null argument leaves the current input and listener untouched. The workspace resource
	 * listener is removed while the old input is still set and added again once the new one is in
	 * place, so this method never adds without first removing. The new input must be a
	 * FileEditorInput or the cast throws ClassCastException; the file name becomes both the part
	 * name and the content description.
	 */
	public void updateEditorInput(IEditorInput input) {
		if (input != null) {
			if (getEditorInput() != null) {
				UMLPlugin.getPluginWorkspace().removeResourceChangeListener(resourceChangeListener);
			}
			super.setInput(input);
			if (getEditorInput() != null) {
				IFile file = ((FileEditorInput) getEditorInput()).getFile();
				UMLPlugin.getPluginWorkspace().addResourceChangeListener(resourceChangeListener);
				setPartName(file.getName());
				setContentDescription(file.getName());
			}
		}

	}

	public ContextMenuProvider createContextMenuProvider(EditPartViewer editPartviewer) {
		return new DiagramContextMenuProvider(editPartviewer, getActionRegistry());
	}

	/**
	 * Each call returns a new, empty, mutable list.
	 */
	public List newSelectionList() {
		return new ArrayList();
	}

	@Override
	public void doSave(IProgressMonitor pm) {
		// The base save runs first; if generation then throws DatabaseException, the error is
		// shown in a dialog and not rethrown, so the save stands and the caller sees no failure.
		super.doSave(pm);
		try {
			DdlGenerator.forModel((GraphicalEditModel) editModel).generate(pm);
		} catch (DatabaseException e) {
			ErrorDialogs.showError(e);
		}
	}
	/**
	 * Builds a horizontal toolbar of radio items, flat when that preference is set, and pairs each
	 * item with a GEF tool as a ToolEntry, in the same order as on the bar. The selection and
	 * connection tools are always present, which gives 2 entries. When canCreateElements() is
	 * true, a separator and six creation tools follow, which gives 8. Icons and labels follow the
	 * show-icon and show-label preferences, while the tooltip and hot image are set on every radio
	 * item regardless.
	 */
	public ToolBar createToolBar(Composite parent) {
		Vector toolEntries = new Vector();
		boolean showIcon = UMLPreferences.isShowToolIcons();
		boolean showLable = UMLPreferences.isShowToolLabels();
		boolean hasFlatButton = UMLPreferences.isFlatToolButtons();
			int style = SWT.HORIZONTAL;
			if (hasFlatButton) {
				style |= SWT.FLAT;
			}
			ToolBar tb = new ToolBar(parent, style);
			ToolItem tool;
			// A leading separator comes before the first radio item; separators get no ToolEntry.
			tool = new ToolItem(tb, SWT.SEPARATOR);
			tool = new ToolItem(tb, SWT.RADIO);
			if (showIcon) {
				tool.setImage(ImageUtil.getImage(ImageUtil.SELECTION_TOOL_IMAGE));
			}
			if (showLable) {
				tool.setText(MessageBundle.getString(3));
			}
			tool.setToolTipText(MessageBundle.getString(4));
			tool.setHotImage(ImageUtil.getImage(ImageUtil.SELECTION_TOOL_HOT_IMAGE));
			SelectionTool smt = new SelectionTool();
			toolEntries.addElement(new ToolEntry(tool, smt));
			tool = new ToolItem(tb, SWT.RADIO);
			if (showIcon) {
				tool.setImage(ImageUtil.getImage(ImageUtil.CONNECTION_TOOL_IMAGE));
			}
			if (showLable) {
				tool.setText(MessageBundle.getString(776));
			}
			tool.setToolTipText(MessageBundle.getString(777));
			tool.setHotImage(ImageUtil.getImage(ImageUtil.CONNECTION_TOOL_HOT_IMAGE));

			ConnectionCreationTool lmt = new ConnectionCreationTool(this);
			toolEntries.addElement(new ToolEntry(tool, lmt));
			// The six tools create, in order, tables, columns, connection models, indexes,
			// resource links and views. The column and connection model entries wrap their factory
			// in a SimpleToolAdapter instead of a CreationTool.
			if (canCreateElements()) {
				tool = new ToolItem(tb, SWT.SEPARATOR);
				tool = new ToolItem(tb, SWT.RADIO);
				if (showIcon) {
					tool.setImage(ImageUtil.getImage(
							DatabasePlugin.getPlugin().getImageDescriptor(
									MessageBundle.getImagePath(81))));
				}
				if (showLable) {
					tool.setText(UiMessages.getString(538));
				}
				tool.setToolTipText(UiMessages.getString(539));
				tool.setHotImage(ImageUtil.getImage(DatabasePlugin.getPlugin().getImageDescriptor(
						MessageBundle.getImagePath(81))));
				CreationTool tableTool = new CreationTool(new SimpleFactory(TableElement.class));
				toolEntries.addElement(new ToolEntry(tool, tableTool));
				tool = new ToolItem(tb, SWT.RADIO);
				if (showIcon) {
					tool.setImage(ImageUtil.getImage(ImageUtil.COLUMN_IMAGE));
				}
				if (showLable) {
					tool.setText(UiMessages.getString(540));
				}
				tool.setToolTipText(UiMessages.getString(541));
				tool.setHotImage(ImageUtil.getImage(ImageUtil.COLUMN_HOT_IMAGE));
				SimpleFactory sf = new SimpleFactory(ColumnElement.class);
				SimpleToolAdapter cpt = new SimpleToolAdapter(sf);
				toolEntries.addElement(new ToolEntry(tool, cpt));
				tool = new ToolItem(tb, SWT.RADIO);
				if (showIcon) {
					tool.setImage(ImageUtil.getImage(ImageUtil.CONNECTION_MODEL_IMAGE));
				}
				if (showLable) {
					tool.setText(MessageBundle.getString(17));
				}
				tool.setToolTipText(MessageBundle.getString(18));
				tool.setHotImage(ImageUtil.getImage(ImageUtil.CONNECTION_MODEL_HOT_IMAGE));
				SimpleFactory nsf = new SimpleFactory(ConnectionModel.class);
				SimpleToolAdapter nl = new SimpleToolAdapter(nsf);
				toolEntries.addElement(new ToolEntry(tool, nl));
				tool = new ToolItem(tb, SWT.RADIO);
				if (showIcon) {
					tool.setImage(ImageUtil.getImage(ImageUtil.INDEX_IMAGE));
				}
				if (showLable) {
					tool.setText(MessageBundle.getString(19));
				}
				tool.setToolTipText(MessageBundle.getString(20));
				tool.setHotImage(ImageUtil.getImage(ImageUtil.INDEX_HOT_IMAGE));
				CreationTool indexTool = new CreationTool(new SimpleFactory(IndexElement.class));
				toolEntries.addElement(new ToolEntry(tool, indexTool));
				tool = new ToolItem(tb, SWT.RADIO);
				if (showIcon) {
					tool.setImage(ImageUtil.getImage(ImageUtil.RESOURCE_LINK_IMAGE));
				}
				if (showLable) {
					tool.setText(MessageBundle.getString(293));
				}
				tool.setToolTipText(MessageBundle.getString(294));
				tool.setHotImage(ImageUtil.getImage(ImageUtil.RESOURCE_LINK_HOT_IMAGE));
				CreationTool klmt = new CreationTool(new SimpleFactory(ResourceLinkFactory.class));
				toolEntries.addElement(new ToolEntry(tool, klmt));
				tool = new ToolItem(tb, SWT.RADIO);
				if (showIcon) {
					tool.setImage(ImageUtil.getImage(ImageUtil.VIEW_IMAGE));
				}
				if (showLable) {
					tool.setText(MessageBundle.getString(1041));
				}
				tool.setToolTipText(MessageBundle.getString(1042));
				tool.setHotImage(ImageUtil.getImage(ImageUtil.VIEW_HOT_IMAGE));

				CreationTool viewTool = new CreationTool(new SimpleFactory(ViewElement.class));
				toolEntries.addElement(new ToolEntry(tool, viewTool));
			}
			((DatabaseEditDomain) getEditDomain()).setToolEntries(toolEntries);
			return tb;
	}
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Before the control exists nothing is redrawn, and the event is not forwarded to the base
		// class either.
		if (!isControlCreated()) {
			return;
		}
		String property = event.getProperty();
		// The two key groups share no key, so one event triggers at most one refreshModel, which
		// itself does nothing without a diagram model.
		if (property.equals("table.show.columns") || 
			property.equals("primary.keys.show.columns")|| 
			property.equals("foreign.keys.show.columns")||
			property.equals("show.foreign.keys") || 
			property.equals("show.indexes")||
			property.equals("show.primary.keys")||
			property.equals("index.show.columns")||
			property.equals("table.pack.view")) {
			refreshModel();
		}
		if (property.equals("database_diagram_table_foreignKey") ||
				property.equals("database_diagram_table_index") ||
				property.equals("database_diagram_table_primaryKey")||
				property.equals("database_diagram_table")) {
			refreshModel();
		}
		// Only the figure's background changes here; the model is not rebuilt.
		if (event.getProperty().equals("color.database.diagram.back")) {
			getDiagramFigure().setBackgroundColor(ColorHelper.getDiagramBackground());
		}
		// Once the control exists, the base class gets every event, whether or not it matched a
		// key above.
		super.propertyChange(event);
	}

	public EditPartFactory createEditPartFactory() {
		return new DiagramEditPartFactory();
	}


	@Override
	public void initializeActionRegistry() {
		super.initializeActionRegistry();
		Action action = new ClassifierPreferenceAction(this);
		ActionRegistry registry = getActionRegistry();
		registry.registerAction(action);
		// Adding the ids to getSelectionActions() puts both actions under whatever handling the
		// base class gives that list.
		getSelectionActions().add(action.getId());
		action = new DeleteAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
	}

	public String getEditorContextId() {
		return UiMessages.getString(546);
	}

	@Override
	public void dispose() {
		// Only a dirty editor does this bookkeeping. Another editor counts as open on the same
		// input when its input's tooltip text equals this one's; references whose editor is not
		// instantiated (getEditor(false) returns null) are skipped, and so is this editor.
		if (isDirty()) {
			IWorkbench workbench = DatabasePlugin.getPlugin().getWorkbench();
			boolean flag = true;
			IWorkbenchWindow windows[] = workbench.getWorkbenchWindows();
			if (windows != null) {
				for (int i = 0; i < windows.length; i++) {
					IWorkbenchPage page = windows[i].getActivePage();
					if (page != null) {
						IEditorReference references[] = page.getEditorReferences();
						if (references != null) {
							for (int j = 0; j < references.length; j++) {
								IEditorPart editor = references[j].getEditor(false);
								if (editor == null || editor == this || !getEditorInput().getToolTipText().equals(editor.getEditorInput().getToolTipText())) {
									continue;
								}
								// One match is enough. The break leaves only the inner loop, but
								// flag cannot return to true, so the remaining windows do not
								// change the outcome.
								flag = false;
								break;
							}

						}
					}
				}

				// With no other editor on the input, the generator's database is marked not
				// loaded. Every DatabaseExplorer view in each window's active page is then
				// refreshed on that database and given it as its selection; getView(true) also
				// creates views that were not yet instantiated.
				if (flag) {
					DdlGenerator.forModel((GraphicalEditModel) editModel).getDatabase().setLoaded(false);
					for (int i = 0; i < windows.length; i++) {
						IWorkbenchPage page = windows[i].getActivePage();
						if (page != null) {
							IViewReference references[] = page.getViewReferences();
							if (references != null && references.length != 0) {
								for (int j = 0; j < references.length; j++) {
									IViewReference reference = references[j];
									IViewPart part = reference.getView(true);
									if (part != null && (part) instanceof DatabaseExplorer) {
										((DatabaseExplorer) (part)).getViewer().refresh(DdlGenerator.forModel((GraphicalEditModel) editModel).getDatabase());
										((DatabaseExplorer) (part)).getViewer().setSelection(new StructuredSelection(DdlGenerator.forModel((GraphicalEditModel) editModel).getDatabase()));
									}
								}
							}
						}
					}
				}
			}
		}
		// The adapter added in createEditModel is detached only when the model was loaded; the
		// field is cleared either way.
		if (editModelLoaded) {
			editModel.eResource().eAdapters().remove(modelAdapter);
		}
		modelAdapter = null;
		// The outline page is disposed before the base dispose, and the preference listener is
		// removed last.
		outlinePage.dispose();
		super.dispose();
		DatabasePlugin.getPlugin().getPreferenceStore().removePropertyChangeListener(this);
	}

	@Override
	public DiagramEditModel createEditModel(IFileEditorInput input) {
		DiagramEditModel authenicEditModel = super.createEditModel(input);
		// Every edit model made here carries modelAdapter, so changes to its resource reach the
		// outline page until dispose detaches it.
		authenicEditModel.eResource().eAdapters().add(modelAdapter);
		return authenicEditModel;
	}

	/**
	 * One outline page per editor, built eagerly over a GEF TreeViewer; findAdapter hands out this
	 * same instance and dispose disposes it.
	 */
	private final DiagramOutlinePage outlinePage = new DiagramOutlinePage(this, new TreeViewer());

	private ModelChangeAdapter modelAdapter = new ModelChangeAdapter(this) {

		// The tree is refreshed only when the page exists, is not already updating, and has a
		// control that is not disposed. Any other change is ignored, which keeps a refresh from
		// starting while the page is in its own update.
		public void modelChanged() {
			if (outlinePage == null) {
				return;
			}
			if (outlinePage.isUpdating()) {
				return;
			}
			if (outlinePage.getControl() == null) {
				return;
			}
			if (outlinePage.getControl().isDisposed()) {
				return;
			}
			outlinePage.refreshTree();
		}
	};

	@Override
	public Object findAdapter(Class type) {
		// With the feature off, no adapter of any type is returned, not even one from the base
		// class.
		if (!featureEnabled)
			return null;
		if (type == IContentOutlinePage.class) {
			return outlinePage;
		}
		return super.findAdapter(type);
	}

	public DiagramEditorBase getBaseEditor() {
		return this;
	}

	public FigureCanvas getFigureCanvas() {
		// The graphical viewer's control is cast to FigureCanvas, so this throws
		// ClassCastException if the viewer uses another control.
		return (FigureCanvas) (getGraphicalViewer().getControl());
	}

	@Override
	public void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		// Uses the same colour source as the background key handled in propertyChange, so the
		// initial colour and later changes agree.
		getDiagramFigure().setBackgroundColor(ColorHelper.getDiagramBackground());
	}

}
