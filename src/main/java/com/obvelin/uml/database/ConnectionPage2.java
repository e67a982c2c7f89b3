package com.obvelin.uml.database;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.ContainerGenerator;

/**
 * New database folder page: the parent container and the name of the folder that will hold the
 * files the wizard creates. Every change is passed on to the wizard, which moves its other pages
 * to that folder; the folder itself is created by {@link #prepareFinish()} when the wizard
 * finishes.
 */
public class ConnectionPage2 extends WizardPage implements Listener {

	/** The wizard, told of every change. */
	private Listener listener;

	/** The resources selected when the wizard was opened. */
	private IStructuredSelection selection;

	/** The parent container chooser and folder name field. */
	private ResourceLocationGroup resourceGroup;

	/**
	 * @param listener
	 *            the listener (the wizard) that also receives this page's events
	 * @param name
	 *            the page name
	 * @param selection
	 *            the selected resources; the first one gives the initial parent container
	 */
	public ConnectionPage2(Listener listener, String name,
			IStructuredSelection selection) {
		super(name);
		this.listener = listener;
		this.selection = selection;
		// The page stays incomplete until createControl has checked the group.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_FILL));
		composite.setFont(parent.getFont());

		resourceGroup = new ResourceLocationGroup(composite, this,
				MessageBundle.getMessage(1234), MessageBundle.getMessage(1640));
		setTitle(MessageBundle.getMessage(143));
		setDescription(MessageBundle.getMessage(144));

		// The selected resource (or the folder of a selected file) is the initial parent container.
		if (selection != null && selection.getFirstElement() instanceof IResource) {
			resourceGroup.setContainerPath(((IResource) selection
					.getFirstElement()).getFullPath());
		}
		// Completion already follows the group's validity, though its error stays hidden until the
		// next change.
		setPageComplete(resourceGroup.isValid());
		// The page opens without an error: the folder name has not been typed yet.
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
	}

	/**
	 * The container or the name changed: the page is validated again and the wizard is told.
	 */
	public void handleEvent(Event event) {
		// Completion is updated before the wizard is told, so the wizard sees this page's new
		// state.
		setPageComplete(validatePage());
		if (listener != null) {
			listener.handleEvent(event);
		}
	}

	/**
	 * Shows the problem of the entered container and name, if any.
	 * 
	 * @return true if a new folder can be created there
	 */
	private boolean validatePage() {
		if (resourceGroup.isValid()) {
			setErrorMessage(null);
			return true;
		}
		setErrorMessage(resourceGroup.getErrorMessage());
		return false;
	}

	/**
	 * Returns the workspace path of the new folder (parent container and name).
	 * 
	 * @return the path, or null when no parent container is entered yet
	 */
	public IPath getSelectedParent() {
		// resourceGroup is null until createControl runs.
		if (resourceGroup == null || resourceGroup.getContainerPath() == null) {
			return null;
		}
		// Example: container /proj/db and name conn give /proj/db/conn.
		return resourceGroup.getContainerPath().append(resourceGroup.getName());
	}

	/**
	 * Creates the new folder, and any missing parent folder.
	 * 
	 * @throws CoreException
	 *             if the folder cannot be created
	 */
	public void prepareFinish() throws CoreException {
		// Every missing folder along the path is created and existing ones are kept. This runs
		// without progress reporting or cancellation.
		new ContainerGenerator(getSelectedParent()).generateContainer(new NullProgressMonitor());
	}
}
