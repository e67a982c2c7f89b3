package com.obvelin.uml.database;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A container chooser plus an optional name field. Every change is validated first and then
 * forwarded to the listener.
 */
public class ResourceLocationGroup implements Listener {
		
	private Listener listener;
	
	private boolean allowOverwrite = false;
	
	private String defaultText = MessageBundle.getMessage(1640);
	
	private boolean containerEditable  = true;
	
	private boolean nameHidden = false;
	
	private String errorMessage = "";//$NON-NLS-1$

	private int errorCode = STATUS_OK;
	
	private ContainerSelectionTree containerGroup;
	
	private Text nameText;
	
	// constants
	private static final int SIZING_TEXT_FIELD_WIDTH = 250;

	/**
	 * Only one code is held at a time: the first check that failed in validateAll.
	 */
	public static final int STATUS_OK = 0;

	public static final int STATUS_EMPTY_NAME = 1;

	public static final int STATUS_NAME_EXISTS = 2;

	public static final int STATUS_INVALID_CONTAINER = 3;

	public static final int STATUS_INVALID_PATH = 4;

	public static final int STATUS_NO_CONTAINER = 5;

	public static final int STATUS_NO_PROJECT = 6;

	public static final int STATUS_INVALID_SEGMENT = 7;
	
	/**
	 * Creates a new ResourceLocationGroup
	 * 
	 * @param parent
	 *            the parent widget
	 * @param listener
	 *            an event listener for changes to this tab
	 * @param labelText
	 *            the text of the label for the group
	 * @param defaultText
	 *            the default name of the new resource
	 */
	public ResourceLocationGroup(Composite parent, Listener listener,
			String labelText, String defaultText) {
		this(parent, listener, labelText, defaultText, true, false);
	}

	/**
	 * Creates a new ResourceLocationGroup
	 * 
	 * @param parent
	 *            the parent widget
	 * @param listener
	 *            an event listener for changes to this tab
	 * @param labelText
	 *            the text of the label for the group
	 * @param defaultText
	 *            the default name of the new resource
	 * @param containerEditable
	 *            indicates whether the container is changeable
	 * @param nameHidden
	 *            indicates whether the name field is hidden
	 */
	public ResourceLocationGroup(Composite parent, Listener listener,
			String labelText, String defaultText, boolean containerEditable,
			boolean nameHidden) {
		// A width of -1 makes createControls use the chooser constructor without a tree width.
		this(parent, listener, labelText, defaultText, containerEditable,
				nameHidden, -1);
	}

	/**
	 * Creates a new ResourceLocationGroup
	 * 
	 * @param parent
	 *            the parent widget
	 * @param listener
	 *            an event listener for changes to this tab
	 * @param labelText
	 *            the text of the label for the group
	 * @param defaultText
	 *            the default name of the new resource
	 * @param containerEditable
	 *            indicates whether the container is changeable
	 * @param nameHidden
	 *            indicates whether the name field is hidden
	 * @param treeWidth
	 *            the width of the tree
	 */
	public ResourceLocationGroup(Composite parent, Listener listener,
			String labelText, String defaultText, boolean containerEditable,
			boolean nameHidden, int treeWidth) {
		super();
		this.defaultText = defaultText;
		this.nameHidden = nameHidden;
		this.containerEditable = containerEditable;
		createControls(parent, labelText, treeWidth);
		// Assigned after createControls, so events raised while the controls are built are not
		// forwarded.
		this.listener = listener;
	}

	public boolean isValid() {
		if (errorCode == STATUS_OK) {
			return true;
		}
		return false;
	}

	public void createControls(Composite parent, String labelText, int treeWidth) {
		// Create composite.

		Font font = parent.getFont();
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(data);
		composite.setFont(font);
		// resource label and text entry field
		if (treeWidth == -1) {
			containerGroup = new ContainerSelectionTree(composite, this, true, null,
					containerEditable);
		} else {
			containerGroup = new ContainerSelectionTree(composite, this, true, null,
					containerEditable, treeWidth);
		}
		if (!nameHidden) {
			Composite entryComposite = new Composite(composite, SWT.NONE);
			GridLayout subLayout = new GridLayout();
			subLayout.numColumns = 2;
			subLayout.marginWidth = 0;
			entryComposite.setLayout(subLayout);
			entryComposite.setLayoutData(new GridData(
					GridData.FILL_HORIZONTAL));
			entryComposite.setFont(font);

			Label nameLabel = new Label(entryComposite, SWT.NONE);
			nameLabel.setText(labelText);
			nameLabel.setFont(font);
			nameText = new Text(entryComposite, SWT.BORDER);
			nameText.addListener(SWT.Modify, this);
			GridData fieldData = new GridData(GridData.FILL_HORIZONTAL);
			fieldData.widthHint = SIZING_TEXT_FIELD_WIDTH;
			nameText.setLayoutData(fieldData);
			nameText.setFont(font);
		}
		// containerGroup is assigned above this call. Events that the chooser fires before that
		// point make validateAll return false early.
		this.validateAll();

	}

	/**
	 * Returns the path of the container of the new resource
	 * 
	 * @return the path of the container of the new resource
	 */
	public IPath getContainerPath() {
		return containerGroup.getContainerPath();
	}

	/**
	 * Returns the error message
	 * 
	 * @return the error message
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns the error code
	 * 
	 * @return the error Code
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * The event has occurred
	 * 
	 * @param event
	 *            the event which has occurred
	 */

	public void handleEvent(Event event) {
		this.validateAll();
		if (listener != null) {
			listener.handleEvent(event);
		}
	}

	/**
	 * The name of the resource
	 */
	public String getName() {
		// nameText exists only when the name field is shown. With a hidden name this throws.
		return this.nameText.getText();
	}

	/**
	 * Indicates it is allowed to overwrite a resource
	 * 
	 * @param isAllowed
	 *            indicates it is allowed to overwrite a resource
	 */
	public void setOverwriteAllowed(boolean isAllowed) {
		allowOverwrite = isAllowed;
	}

	/**
	 * Sets the path of the container of the new resource
	 * 
	 * @param path
	 *            the path of the container of the new resource
	 */
	public void setContainerPath(IPath path) {
		// A path to a file reveals its parent folder. A path not found in the workspace leaves the
		// chooser as it is but still revalidates.
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		IResource resource = workspaceRoot.findMember(path);
		if (resource != null) {
			if (!(resource instanceof IContainer)) {
				resource = resource.getParent();
			}
			containerGroup.revealContainer((IContainer) resource);
		}
		this.validateAll();
	}

	/**
	 * Default focus to name-Field
	 */
	public void focusNameField() {
		if (!nameHidden) {
			// The whole text is selected so that typing replaces the default name.
			nameText.setSelection(0, nameText.getText().length());
			nameText.setFocus();
		}
	}

	/**
	 * Sets the name of the resource
	 * 
	 * @param name
	 *            the name of the resource
	 */
	public void setName(String name) {
		if (!nameHidden) {
			nameText.setText(name);
		}
		this.validateAll();
	}

	/**
	 * Validates the container
	 */
	public boolean validateContainer() {
		// Only the first segment is checked here, and it must name an existing project. Deeper
		// segments are checked in validateFullPath.
		IPath path = containerGroup.getContainerPath();
		if (path == null) {
			errorCode = STATUS_NO_CONTAINER;
			errorMessage = MessageBundle
					.getMessage(1642);
			return false;
		} else {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			String projectName = path.segment(0);
			if (projectName != null
					&& workspace.getRoot().getProject(projectName).exists()) {
				return true;
			} else {
				errorCode = STATUS_NO_PROJECT;
				errorMessage = MessageBundle
						.getMessage(1643);
				return false;
			}
		}

	}

	/**
	 * Validates the container and name
	 */
	public boolean validateAll() {
		if (containerGroup == null) {
			return false;
		}
		// The error state is reset first so it reflects only this run. The checks go container,
		// then name, then full path, and the first failure sets the code.
		errorCode = STATUS_OK;
		errorMessage = ""; // $NON-NLS-1$
		if (validateContainer() && validateName()) {
			if (!nameHidden) {
				// For example, container /proj/db and name a.sql give /proj/db/a.sql.
				return validateFullPath(containerGroup.getContainerPath()
						.append(nameText.getText()));
			} else {
				// With the name hidden, the container path itself is the target.
				return validateFullPath(containerGroup.getContainerPath());
			}

		}
		return false;
	}

	public boolean validateFullPath(IPath fullPath) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IStatus result = workspace.validatePath(fullPath.toString(),
				IResource.FOLDER | IResource.PROJECT);
		if (!result.isOK()) {
			errorCode = STATUS_INVALID_PATH;
			errorMessage = result.getMessage();
			return false;
		}
		// Unless overwriting is allowed, an existing folder or file at the full path is rejected.
		if (!allowOverwrite
				&& fullPath.segmentCount() > 1
				&& (workspace.getRoot().getFolder(fullPath).exists() || workspace
						.getRoot().getFile(fullPath).exists())) {
			errorCode = STATUS_NAME_EXISTS;
			errorMessage = MessageBundle
					.getMessage(1641);
			return false;
		}
		return true;
	}

	/**
	 * the method validates the name
	 */
	public boolean validateName() {
		// A hidden name always passes.
		String fileName = "";//$NON-NLS-1$
		if (!nameHidden) {
			fileName = nameText.getText();
			if (fileName.equals("")) {//$NON-NLS-1$
				errorCode = STATUS_EMPTY_NAME;
				errorMessage = MessageBundle
						.getMessage(1644);
				return false;
			}
			// Rejects names that are not a single path segment, such as "a/b".
			if (!new Path("").isValidSegment(fileName)) {//$NON-NLS-1$
				errorCode = STATUS_INVALID_SEGMENT;
				errorMessage = MessageBundle
						.getMessage(1645);
				return false;
			}
		}
		return true;
	}

}
