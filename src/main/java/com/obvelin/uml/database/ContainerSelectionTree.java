/*
 * A workspace container picker made of a label, an optional path text field and a workspace tree
 * inside a DrillDownComposite. The constructors choose the label and build the layout once. A tree
 * selection goes through setContainer, which stores the container, copies its relative path into
 * the text field and sends the caller's listener a Selection event. getContainerPath reads the
 * typed text when text input is enabled, and otherwise reads the stored container. The text field
 * exists only when text input is enabled, so the methods that use it check that flag first.
 */
package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.DrillDownComposite;

/**
 * Composite with a workspace tree for selecting a container
 */
public class ContainerSelectionTree extends Composite {

	/**
	 * Receives Modify events from the path field and the Selection events built in setContainer.
	 * The listener may be null, which setContainer checks for.
	 */
	private Listener listener;

	private boolean textInputEnabled = true;
	private boolean filesIncluded = true;

	private IContainer selectedContainer;
	private Text pathText;
	/**
	 * Assigned only in createTree, so it is null until the layout has been built.
	 */
	public TreeViewer treeViewer;

	private static final String textLabel = MessageBundle.getMessage(1638);
	private static final String treeLabel = MessageBundle.getMessage(1639);
	private static final int treeWidth = 320;
	private static final int defaultHeight = 300;

public ContainerSelectionTree(Composite parent, Listener deferredSelectionChangedListener, boolean allowNewContainerName) {
	this(parent, deferredSelectionChangedListener, allowNewContainerName, null);
}
public ContainerSelectionTree(Composite parent, Listener deferredSelectionChangedListener, boolean allowNewContainerName, String message) {
	this(parent, deferredSelectionChangedListener, allowNewContainerName, message, true);
}
public ContainerSelectionTree(Composite parent, Listener deferredSelectionChangedListener, boolean textInputEnabled, String message, boolean filesIncluded) {
	this(parent, deferredSelectionChangedListener, textInputEnabled, message, filesIncluded, defaultHeight);
}
public ContainerSelectionTree(Composite parent, Listener deferredSelectionChangedListener, boolean textInputEnabled, String message, boolean filesIncluded, int height) {
	super(parent, SWT.NONE);
	this.listener = deferredSelectionChangedListener;
	this.textInputEnabled = textInputEnabled;
	this.filesIncluded = filesIncluded;

	// An explicit message wins. Otherwise the label depends on whether a path can be typed:
	// textLabel if so, treeLabel if not.
	if (message != null)
		buildLayout(message, height);
	else if (textInputEnabled)
		buildLayout(textLabel, height);
	else
		buildLayout(treeLabel, height);
	}
public void setContainer(IContainer container) {
	selectedContainer = container;
	// setText fires SWT.Modify, so with text input enabled the listener can receive a Modify event
	// and then the Selection event below.
	if (textInputEnabled) {
		if (container == null)
			pathText.setText(""); //$NON-NLS-1$
		else
			pathText.setText(container.getFullPath().makeRelative().toString());
		}
	if (listener != null) {
		// A synthetic event with this composite as its widget lets the listener treat a tree pick
		// like a widget selection.
		Event deferredEvent = new Event();
		deferredEvent.type = SWT.Selection;
		deferredEvent.widget = this;
		listener.handleEvent(deferredEvent);
		}
	}
public void initWithLabel(String message) {
	buildLayout(message, defaultHeight);
	}
/**
 * The default GridLayout has one column, so the label, the text field or its placeholder, and the
 * tree stack vertically.
 */
public void buildLayout(String message, int height) {

	GridLayout layout = new GridLayout();
	layout.marginWidth = 0;
	setLayout(layout);
	setLayoutData(new GridData(GridData.FILL_BOTH));

	Label label = new Label(this, SWT.WRAP);
	label.setText(message);
	label.setFont(getFont());

	if (textInputEnabled) {
		pathText = new Text(this, SWT.SINGLE | SWT.BORDER);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pathText.addListener(SWT.Modify, listener);
		pathText.setFont(getFont());
		}
	else {
		// Fills the row the text field would take, so the tree stays in the same grid row in both
		// modes.
		new Label(this, SWT.NONE);
		}

	createTree(height);
	Dialog.applyDialogFont(this);
	}
public void createTree(int height) {

	DrillDownComposite drillDownAdapter = new DrillDownComposite(this, SWT.BORDER);
	GridData data = new GridData(GridData.FILL_BOTH);
	data.widthHint = treeWidth;
	data.heightHint = height;
	drillDownAdapter.setLayoutData(data);

	treeViewer = new TreeViewer(drillDownAdapter, SWT.NONE);
	drillDownAdapter.setChildTree(treeViewer);

	WorkspaceContentProvider contentProvider = new WorkspaceContentProvider();
	// The filesIncluded flag controls whether the content provider shows closed projects.
	contentProvider.setShowClosedProjects(filesIncluded);
	treeViewer.setContentProvider(contentProvider);
	treeViewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
	treeViewer.setSorter(new ViewerSorter());

	treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			// An empty selection gives a null first element, so setContainer(null) clears the text
			// field.
			IStructuredSelection ss = (IStructuredSelection) event.getSelection();
			ContainerSelectionTree.this.setContainer((IContainer) ss.getFirstElement());
			}
		});

	treeViewer.addDoubleClickListener(new IDoubleClickListener() {
		public void doubleClick(DoubleClickEvent event) {
			// expand or collapse directory
			ISelection s = event.getSelection();
			if (s instanceof IStructuredSelection) {
				Object item = ((IStructuredSelection) s).getFirstElement();
				// A double click toggles the clicked item's expansion by one level.
				if (treeViewer.getExpandedState(item))
					treeViewer.collapseToLevel(item, 1);
				else
					treeViewer.expandToLevel(item, 1);
				}
			}
		});

	// The whole workspace is the tree's input, so its roots are the projects the content provider
	// returns.
	treeViewer.setInput(ResourcesPlugin.getWorkspace());
	}
public IPath getContainerPath() {
	if (textInputEnabled) {
		String path = pathText.getText();
		// An empty or null field means no path. Typed text such as "p/a" becomes "/p/a".
		if ((path == null) || (path.length() < 1))
			return null;
		return new Path(path).makeAbsolute();
		}
	else {
		// Tree mode returns the full path of the last selected container, or null if none was
		// chosen.
		if (selectedContainer == null)
			return null;
		else
			return selectedContainer.getFullPath();
		}
	}
/**
 * Place focus either in the text input field or in the tree.
 */
public void setInitialFocus() {
	if (textInputEnabled)
		pathText.setFocus();
	else
		treeViewer.getTree().setFocus();
	}
public void revealContainer(IContainer container) {
	selectedContainer = container;

	// Collects the ancestors root first. For a folder /p/a/b, the loop inserts a, then p, then the
	// workspace root, each at index 0, giving [root, p, a].
	List parents = new ArrayList();
	IContainer parent = container.getParent();
	while (parent != null) {
		parents.add(0, parent);
		parent = parent.getParent();
		}
	treeViewer.setExpandedElements(parents.toArray());
	// Setting the selection also reaches the listener added in createTree, so setContainer runs
	// again for this container.
	treeViewer.setSelection(new StructuredSelection(container), true);
	}
}
