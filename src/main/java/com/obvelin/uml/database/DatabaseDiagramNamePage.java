/*
 * Provides a property section that either lets the user rename a database diagram or, when the
 * selected element is a plain resource, shows read-only facts about that resource. createControl
 * picks the layout: it first checks a licensed feature, then resolves a diagram from the page
 * element. A found diagram gets a DiagramNameSelector, whose text drives validateName and
 * performOk; without one, name, path, location and modified-time fields are built and then filled
 * by refresh. performOk runs the rename inside a workspace operation: it checks that the name is
 * free, renames and moves the diagram, reopens it, regenerates the connection file and records the
 * new paths. The diagram and helper fields are set in createControl and read by every later call.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseDiagramPropertyPage;
import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.uml.common.license.LicenseManager;
import com.obvelin.uml.common.license.LicenseNameConstants;

import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * This page is used for File Name.
 */
public class DatabaseDiagramNamePage extends AbstractPropertySection {

	/** The page to which this compositor link. */
	private DatabaseDiagramPropertyPage page;

	/** The Database diagram. */
	private DatabaseDiagram diagram;

	/** The diagram name selector helper. */
	private DiagramNameSelector helper;

	/**
	 * Set to true only at the end of the resource-info branch of createControl; the diagram branch
	 * and the unlicensed branch leave it false.
	 */
	private boolean created;

	/**
	 * The page supplies the element being shown, the message area, the validity flag and the
	 * button container that the other methods use.
	 */
	public DatabaseDiagramNamePage(DatabaseDiagramPropertyPage page) {
		this.page = page;
	}

	/**
	 * Gets the diagram.
	 * 
	 * @return the diagram
	 */
	public DatabaseDiagram getDiagram() {
		// Null until createControl runs, and it stays null when the feature is off or the element
		// does not resolve to a diagram.
		return diagram;
	}

	/**
	 * Text is modified.
	 * 
	 * @param event
	 *            the event
	 */
	public void onTextModified(Event event) {
		// The page is valid while its name passes validateName (isDirty), so an empty or taken name
		// disables OK.
		page.setValid(page.isDirty());
		// Refreshing the container's buttons makes the OK button follow the validity that was just
		// set.
		page.getContainer().updateButtons();
	}

	/**
	 * A diagram element is returned as it is, and a resource is looked up through
	 * DatabaseDiagramHelper; anything else yields null, which selects the resource-info layout.
	 */
	private DatabaseDiagram findDiagram() {
		if (page.getElement() instanceof DatabaseDiagram) {
			return (DatabaseDiagram) page.getElement();
		} else if (page.getElement() instanceof IResource) {
			return DatabaseDiagramHelper.findDiagram((IResource) page.getElement());
		}
		return null;
	}

	/**
	 * Creates the contents of the composite.
	 * 
	 * @param parent
	 *            the parent
	 * 
	 * @return the composite
	 */
	@Override
	public Control createControl(Composite parent) {
		// Create composite.
		Composite compositor = new Composite(parent, SWT.NONE);

		// Set grid layout.
		GridLayout layout = new GridLayout();
		// Zero margins keep the section aligned with the page edges; when the feature is off, the
		// same layout object is changed again below.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		compositor.setLayout(layout);
		GridData data = new GridData(GridData.FILL);
		data.grabExcessHorizontalSpace = true;
		compositor.setLayoutData(data);
		compositor.setFont(parent.getFont());
		// When this licensed feature is off, the section shows only a message label and neither
		// diagram nor helper is set.
		if (LicenseManager.isFeatureEnable(LicenseFeatureIds.PRODUCT_ID, 27, true)) {
			diagram = findDiagram();
			if (diagram != null) {
				helper = new DiagramNameSelector(page);
				helper.createControl(compositor);
				helper.loadName();
				// The loaded name is validated at once, so OK starts enabled only for a usable
				// name; the messages are then cleared so that no error shows when the page first
				// opens.
				page.setValid(validateName());
				page.setErrorMessage(null);
				page.setMessage(null);
			} else {
				// create reference group.
				Composite referenceGroup = new Composite(compositor, SWT.NONE);
				layout = new GridLayout();
				layout.numColumns = 2;
				layout.marginWidth = 0;
				layout.marginHeight = 0;
				referenceGroup.setLayout(layout);
				GridData girdData = new GridData();
				girdData.verticalAlignment = GridData.FILL;
				girdData.horizontalAlignment = GridData.FILL;
				referenceGroup.setLayoutData(girdData);
				referenceGroup.setFont(parent.getFont());

				createNameField(referenceGroup);
				createPathField(referenceGroup);
				createLocationField(referenceGroup);

				// Create separator.
				SeparatorUtil.addSeparator(compositor);

				// create systemTime group.
				Composite systemTimeGroup = new Composite(compositor, SWT.NONE);
				layout = new GridLayout();
				layout.numColumns = 2;
				layout.marginWidth = 0;
				layout.marginHeight = 0;
				systemTimeGroup.setLayout(layout);
				GridData girdData1 = new GridData();
				girdData1.verticalAlignment = GridData.FILL;
				girdData1.horizontalAlignment = GridData.FILL;
				systemTimeGroup.setLayoutData(girdData1);
				systemTimeGroup.setFont(parent.getFont());

				createModifiedField(systemTimeGroup);
				// Must run after the text controls exist, because refresh writes into them
				// whenever diagram is null.
				refresh();
				created = true;
			}
		} else {
			// The unlicensed layout uses one column with 5-pixel margins for the message label.
			layout.numColumns = 1;
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			Label label = new Label(compositor, SWT.NULL);
			label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			label.setText(MessageBundle.formatMessage(729, LicenseNameConstants.DATABASE_COMPONENT));
		}

		return compositor;
	}

	public boolean isCreated() {
		return created;
	}

	/**
	 * The helper exists only when a diagram was found, so the reset is limited to that case.
	 */
	public void disposeHelper() {
		if (diagram != null) {
			this.helper.initialize();
		}
	}

	@Override
	public boolean performOk() {
		// With no diagram there is nothing to rename, so OK succeeds at once.
		if (diagram == null) {
			return true;
		}
		// The one-element array lets the anonymous operation report success back to this method;
		// every early return leaves it false.
		final boolean[] b = new boolean[1];
		IRunnableWithProgress op = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) throws CoreException {
				try {
					// The five work units match the stages: the name check, the rename, the
					// reopen, the file generation and the path update.
					monitor.beginTask(MessageBundle.getMessage(1387), 5);
					// An unchanged name is not checked, since it would collide with the diagram's
					// own file.
					boolean flag = helper.getFullFileName().compareTo(diagram.getFullName()) == 0;
					if (helper.getFullFileName().compareTo(diagram.getFullName()) != 0) {
						// When the name changed and the parent is not a container, flag stays
						// false, so the rename is refused with the error below.
						if (diagram.getParent() instanceof IContainer) {
							flag = ErrorDialogs.isNameFree((IContainer) diagram.getParent(), helper.getFullFileName());
						}
					}
					monitor.worked(1);
					if (!flag) {
						// The error names the rejected file after "->", and returning here leaves
						// b[0] false, so performOk reports failure.
						ErrorDialogs.showError(MessageBundle.getMessage(220), MessageBundle.getMessage(303) + "->"
							+ helper.getFullFileName());
						return;
					}
					monitor.worked(1);
					diagram.setName(helper.getFullFileName());
					// The new location keeps the old folder and replaces the last segment; for
					// example, /p/db/a.dgm becomes /p/db/b.dgm for the new name b.dgm.
					diagram.setLocation(diagram.getLocation2().removeLastSegments(1).append(helper.getFullFileName()));
					try {
						// A failure while reopening or generating ends the operation with b[0]
						// false, but the name and location set above are not rolled back.
						DatabaseDiagramHelper.openDiagram(diagram, false, monitor);
					} catch (Throwable ex) {
						return;
					}
					monitor.worked(1);
					try {
						DatabaseConnectionHelper.generateFile(diagram.getConnection(), monitor);
					} catch (Throwable ex) {
						return;
					}
					monitor.worked(1);
					// The previous name and the stored paths are updated only after both the
					// reopen and the generation succeed.
					diagram.updatePreviousName();
					diagram.setResourcePath(diagram.getFullPath2());
					diagram.setFileLocation(diagram.getLocation2());
					monitor.worked(1);
					b[0] = true;
				} finally {
					monitor.done();
				}
			}
		};

		try {
			// The operation runs in the UI thread and cannot be cancelled.
			PlatformUI.getWorkbench().getProgressService().run(false, false, op);
		} catch (Throwable ex) {
			// Anything thrown by the operation is logged and reported as failure.
			DatabasePlugin.log(MessageBundle.getMessage(1388), ex);
			return false;
		}
		return b[0];
	}

	/**
	 * Checks the selector's name in this order: the selector's own validation, the workspace
	 * naming rules, then whether the name is free in the parent; it sets the page's error or
	 * warning message to match the result.
	 */
	public boolean validateName() {
		if (diagram == null) {
			return true;
		}
		page.setErrorMessage(null);
		page.setMessage(null);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IStatus status = null;

		if (helper != null) {
			status = this.helper.validate();
			if (status != null) {
				// An error ends validation at once; a warning is shown while the remaining checks
				// continue.
				if (status.getSeverity() == IStatus.ERROR) {
					page.setMessage(null);
					page.setErrorMessage(status.getMessage());
					return false;
				} else if (status.getSeverity() == IStatus.WARNING) {
					page.setMessage(status.getMessage(), IMessageProvider.WARNING);
				}
			}
			String fileName = helper.getFullFileName();
			if (fileName != null) {
				// Each slash-separated segment is checked as a folder name; for example,
				// "sub/a.dgm" checks "sub" and then "a.dgm", stopping at the first invalid one.
				if (fileName.indexOf('/') != -1) {
					StringTokenizer tokenizer = new StringTokenizer(fileName, String.valueOf('/'));
					while (tokenizer.hasMoreTokens()) {
						status = workspace.validateName(tokenizer.nextToken(), IResource.FOLDER);
						if (!status.isOK()) {
							break;
						}
					}
				}
				// The whole name is checked only while status is still null, that is, with no
				// selector status and no slash; an empty name skips this check.
				if (status == null && fileName.length() > 0) {
					status = workspace.validateName(fileName, IResource.FOLDER);
				}
				if (status != null && !status.isOK()) {
					page.setErrorMessage(status.getMessage());
					return false;
				}
				// With no parent, or an unchanged name, the name is accepted without the free-name
				// check.
				if (diagram.getParent() == null || fileName.compareTo(diagram.getFullName()) == 0) {
					return true;
				}

				boolean b = true;
				// When the parent is not a container, b stays true and the name counts as free.
				if (diagram.getParent() instanceof IContainer) {
					b = ErrorDialogs.isNameFree((IContainer) diagram.getParent(), fileName);
				}
				if (!b) {
					page.setMessage(null);
					page.setErrorMessage(MessageBundle.getMessage(41));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Refresh the page information.
	 */
	@Override
	public void refresh() {
		// With a diagram, only the page title follows its name; otherwise the resource's full
		// path, name, file-system location and last-modified time fill the text fields, and the
		// time is shown as a long date with medium time.
		if (diagram != null) {
			page.setTitle(diagram.getName());
		} else {
			pathText.setText(((IResource) page.getElement()).getFullPath().toString());
			nameText.setText(((IResource) page.getElement()).getName());
			locationText.setText(((IResource) page.getElement()).getLocation().toFile().toString());
			modifiedText.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM).format(new java.util.Date(((IResource) page.getElement()).getLocation().toFile().lastModified())));
		}
	}
}
