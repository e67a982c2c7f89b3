package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDiagram;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Wizard page that names the new database diagram file. It keeps a suggested name in step with
 * the connection, creates the diagram model and writes its (empty) file.
 */
public class ButtonLayoutTarget extends WizardPageBase {

	private DiagramNameSelector nameSelector;

	private DatabaseConnection connection;

	private Object selection;

	private DatabaseDiagram diagram;

	private String defaultName;

	public ButtonLayoutTarget(Listener listener, Object selection, String name) {
		super(listener, name);
		this.selection = selection;
	}

	public ButtonLayoutTarget(Listener listener, Object selection, DatabaseConnection connection,
			String name) {
		super(listener, name);
		this.selection = selection;
		this.connection = connection;
	}

	/**
	 * The diagram file name entered, with its extension; null until the control exists or while
	 * the field is blank.
	 */
	public String getEnteredName() {
		return nameSelector != null ? nameSelector.getFullFileName() : null;
	}

	public String getResourceName() { return getEnteredName(); }

	public String getTargetName() { return getEnteredName(); }

	public DatabaseDiagram getDiagram() {
		return diagram;
	}

	@Override
	public void handleEvent(Event event) {
		// The page handles the event first, then the wizard's listener when one was given.
		super.handleEvent(event);
		if (listener != null) {
			listener.handleEvent(event);
		}
	}

	public void setTargetContainer(IContainer container) {
		this.selection = container;
	}

	@Override
	public IWizardPage getPreviousPage() {
		IWizardPage page = super.getPreviousPage();
		// The page about to be shown is validated first, so its complete state is current when it
		// appears.
		if (page instanceof WizardPageBase) {
			((WizardPageBase) page).setPageComplete(((WizardPageBase) page).validatePage());
		}
		return page;
	}

	@Override
	public IWizardPage getNextPage() {
		IWizardPage page = super.getNextPage();
		if (page instanceof WizardPageBase) {
			((WizardPageBase) page).setPageComplete(((WizardPageBase) page).validatePage());
		}
		return page;
	}

	/**
	 * Allows flipping whenever a next page exists, as the other pages of the wizard do.
	 */
	@Override
	public boolean canFlipToNextPage() {
		return super.getNextPage() != null;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		nameSelector = new DiagramNameSelector(this);
		nameSelector.createControl(composite);

		setTitle(getName());
		setDescription(MessageBundle.getMessage(436));
		// The suggestion is filled in before the first validation, so the page starts complete
		// when the suggested name is valid.
		defaultName = buildDefaultName(getSelectionName());
		nameSelector.setFileName(defaultName);
		setPageComplete(validatePage());

		// Clears the messages left by the first validation, so the new page opens without an error
		// shown.
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
	}

	/**
	 * Recomputes the suggested name from the connection name given. The field follows only while
	 * it still shows the previous suggestion, so a name the user typed is kept.
	 */
	public void setParentName(String name) {
		String newDefaultName = buildDefaultName(name);
		String oldDefaultName = defaultName;
		// Set first: the field's modify event brings the wizard back here.
		defaultName = newDefaultName;
		// oldDefaultName is null before createControl has run, and then only the stored suggestion
		// changes.
		if (nameSelector != null && oldDefaultName != null && !newDefaultName.equals(oldDefaultName)
				&& oldDefaultName.equals(nameSelector.getDiagramName())) {
			nameSelector.setFileName(newDefaultName);
		}
	}

	/**
	 * "<base>-<default diagram name>", followed by "-<n>" when the connection already has n
	 * diagrams; the default diagram name alone without a base.
	 */
	private String buildDefaultName(String base) {
		String name = MessageBundle.getMessage(1943);
		if (base != null && base.trim().length() != 0) {
			name = base + "-" + name; //$NON-NLS-1$
		}
		if (connection != null && connection.getDiagrams().size() > 0) {
			// Example: base "sales" with two diagrams on the connection gives "sales-<default>-2".
			name = name + "-" + connection.getDiagrams().size(); //$NON-NLS-1$
		}
		return name;
	}

	/**
	 * The connection's name, or else the name of the container the diagram goes into.
	 */
	private String getSelectionName() {
		if (connection != null) {
			return connection.getName();
		}
		if (selection instanceof IContainer) {
			// The last segment of the path: a folder at /proj/model gives "model".
			return ((IContainer) selection).getFullPath().lastSegment();
		}
		return null;
	}

	@Override
	public boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);
		if (nameSelector == null) {
			// Before the control exists there is nothing to check, so the page counts as valid.
			return true;
		}
		IStatus status = nameSelector.validate();
		if (status != null && status.getSeverity() == IStatus.ERROR) {
			setErrorMessage(status.getMessage());
			return false;
		}
		String fileName = nameSelector.getFullFileName();
		if (fileName == null) {
			// When the selector yields no name, no further checks run and the page counts as
			// valid.
			return true;
		}
		// Each "/"-separated part must be a valid folder name.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		StringTokenizer tokenizer = new StringTokenizer(fileName, "/"); //$NON-NLS-1$
		while (tokenizer.hasMoreTokens()) {
			status = workspace.validateName(tokenizer.nextToken(), IResource.FOLDER);
			if (!status.isOK()) {
				setErrorMessage(status.getMessage());
				return false;
			}
		}
		// The name must differ from the connection file name entered in the same wizard.
		for (int i = 0; i < getWizard().getPageCount(); i++) {
			if (getWizard().getPages()[i] instanceof ConnectionPage) {
				ConnectionPage page = (ConnectionPage) getWizard().getPages()[i];
				// The names are compared exactly, case included.
				if (page.getFileName() != null && fileName.compareTo(page.getFileName()) == 0) {
					setErrorMessage(MessageBundle.getMessage(437));
					return false;
				}
			}
		}
		// A taken name is checked only when the selection is a container.
		if (selection instanceof IContainer
				&& !ErrorDialogs.isNameAvailable((IContainer) selection, fileName)) {
			setErrorMessage(MessageBundle.getMessage(41));
			return false;
		}
		return true;
	}

	/**
	 * Creates the diagram model for the entered file name, or returns null, after telling the
	 * user, when the name is taken.
	 */
	public DatabaseDiagram createDiagram(DatabaseConnection connection) {
		diagram = null;
		String fileName = nameSelector.getFullFileName();
		// Checked again here because the folder may have changed since the page was validated.
		if (selection instanceof IContainer
				&& !ErrorDialogs.isNameAvailable((IContainer) selection, fileName)) {
			ErrorDialogs.showError(MessageBundle.getMessage(220), MessageBundle.getMessage(303)
					+ "->" + fileName); //$NON-NLS-1$
			return null;
		}
		DatabaseDiagram newDiagram = new DatabaseDiagram(selection);
		newDiagram.setName(fileName);
		newDiagram.setConnection(connection);
		// selection must be an IContainer here, because the location is taken from it.
		newDiagram.setLocation(((IContainer) selection).getLocation().append(fileName));
		diagram = newDiagram;
		return diagram;
	}

	/**
	 * Writes the diagram file and records its paths. Returns false when the file cannot be
	 * written; DiagramPersister has then told the user.
	 */
	public boolean save(IProgressMonitor monitor) {
		monitor.subTask(MessageBundle.getMessage(1005) + " " + MessageBundle.getMessage(1410)); //$NON-NLS-1$
		// The paths are recorded only after the file is written, so a failed save leaves them
		// unchanged.
		if (!new DiagramPersister().save(diagram, monitor)) {
			return false;
		}
		diagram.updatePreviousName();
		diagram.setResourcePath(diagram.getFullPath2());
		diagram.setFileLocation(diagram.getLocation2());
		// One unit of work is reported, for the file write.
		monitor.worked(1);
		return true;
	}

	@Override
	public GridData setButtonLayoutData(Button button) {
		// Public, where the inherited method is protected, so callers outside the page can give a
		// button the page's standard size.
		return super.setButtonLayoutData(button);
	}
}
