package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.IDE;

/**
 * Drives an import wizard whose first page reads tables from a file: the other pages make the
 * connection, schema and DTD that hold them, as in the Torque mapping import.
 */
public abstract class SchemaImportWizardHelper {

	private Wizard wizard;

	protected ConnectionPage2 sourcePage;

	protected ConnectionPage namePage;

	private DatabaseSchemaPage folderPage;

	private DatabaseWizardPage filePage;

	private IStructuredSelection selection;

	/**
	 * @param wizard
	 *            the wizard, which listens to its pages
	 */
	protected SchemaImportWizardHelper(Wizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * Returns the title of the wizard and of its finishing task.
	 */
	protected abstract String getTitle();

	/**
	 * Makes the first page, which reads the file.
	 */
	protected abstract IWizardPage createImportPage(Listener listener);

	/**
	 * Returns the tables the first page read.
	 */
	protected abstract List getTables();

	/**
	 * Writes what the import makes beside the schema and DTD files, once they are written. Errors
	 * are logged.
	 * 
	 * @return whether it succeeded
	 */
	protected boolean generateScripts(IProgressMonitor monitor) {
		// By default nothing is written and success is reported, so performFinish goes on.
		return true;
	}

	/**
	 * Sets the default page image.
	 */
	public void prepareWizard() {
		wizard.setDefaultPageImageDescriptor(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1915)));
	}

	/**
	 * Adds the first page, then the pages of the new connection, schema and DTD.
	 */
	public void addPages() {
		// The wizard must implement Listener, otherwise this cast throws.
		Listener listener = (Listener) wizard;
		wizard.addPage(createImportPage(listener));
		// This page gets the selection kept by init, so init must run before addPages.
		sourcePage = new ConnectionPage2(listener, MessageBundle.getMessage(142), selection);
		wizard.addPage(sourcePage);
		namePage = new ConnectionPage(listener, null, MessageBundle.getMessage(146));
		wizard.addPage(namePage);
		folderPage = new DatabaseSchemaPage(listener, null, MessageBundle.getMessage(211));
		wizard.addPage(folderPage);
		// filePage is given folderPage, so folderPage must be made first.
		filePage = new DatabaseWizardPage(listener, null, folderPage, MessageBundle.getMessage(212));
		wizard.addPage(filePage);
	}

	/**
	 * Initializes the wizard title and keeps the selected resources.
	 * 
	 * @param workbench
	 *            the current workbench
	 * @param selection
	 *            the current object selection
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		wizard.setWindowTitle(getTitle());
		wizard.setNeedsProgressMonitor(true);
		// The selection is kept as given, and replaced by the selected resources only when there
		// are some.
		this.selection = selection;
		List selectedResources = IDE.computeSelectedResources(selection);
		if (!selectedResources.isEmpty()) {
			this.selection = new StructuredSelection(selectedResources);
		}
	}

	/**
	 * Creates the connection, schema and DTD, gives the schema the tables read from the file and
	 * writes the three files and the scripts. Errors are logged.
	 * 
	 * @return whether every step succeeded
	 */
	public boolean performFinish() {
		// An array, so the anonymous operation can set the result that performFinish returns.
		final boolean result[] = { false };
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) throws CoreException {
				try {
					// Each step below returns early on failure and leaves result false. Later
					// steps use the connection, schema and DTD that earlier steps made.
					monitor.beginTask(getTitle(), 7);
					monitor.subTask(MessageBundle.getMessage(794) + " " + MessageBundle.getMessage(1413));
					if (namePage.createConnection() == null) {
						return;
					}
					monitor.worked(1);
					monitor.subTask(MessageBundle.getMessage(941) + " " + MessageBundle.getMessage(1413));
					if (folderPage.createSchema(namePage.getConnection()) == null) {
						return;
					}
					monitor.worked(1);
					monitor.subTask(MessageBundle.getMessage(1004) + " " + MessageBundle.getMessage(1413));
					if (filePage.createDtd(folderPage.getSchema()) == null) {
						return;
					}
					monitor.worked(1);
					// The schema is linked to the connection, and the DTD to the schema, only
					// after all three exist.
					if (!namePage.getConnection().addChildren(folderPage.getSchema())) {
						DatabasePlugin.log(MessageBundle.getMessage(1437));
						return;
					}
					if (!folderPage.getSchema().addDtd(filePage.getDtd())) {
						DatabasePlugin.log(MessageBundle.getMessage(1439));
						return;
					}
					// The tables go into the schema before its file is written.
					folderPage.getSchema().setChildren(getTables());
					if (!folderPage.generateSchema(monitor, false)) {
						return;
					}
					if (!filePage.generate(monitor)) {
						return;
					}
					if (!generateScripts(monitor)) {
						return;
					}
					if (!namePage.generate(monitor)) {
						return;
					}
					result[0] = true;
				} finally {
					// Ends the task on every early return as well.
					monitor.done();
				}
			}
		};
		try {
			// A failure here ends the wizard with false before any file is written. It is not
			// logged.
			sourcePage.prepareFinish();
		} catch (Throwable e) {
			return false;
		}
		try {
			// Runs in the UI thread (fork false) and cannot be cancelled.
			wizard.getContainer().run(false, false, op);
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(1433), e);
			return false;
		}
		// Files are opened only after full success, and only when the preference asks for it.
		if (result[0] && DatabasePreferences.getInstance().isOpenGeneratedFiles()) {
			// For a new connection, the schema file is opened, plus the DTD file when the DTD is
			// attached. The connection's file is opened in every case.
			if (namePage.isNewConnection()) {
				if (filePage.getDtd().isAttached()) {
					MessageBundle.openFileEditor(filePage.getFile());
				}
				MessageBundle.openFileEditor(folderPage.getGeneratedFile());
			}
			MessageBundle.openFileEditor(namePage.getGeneratedFile());
		}
		return result[0];
	}

	/**
	 * Passes the selected container and the default names on to the pages.
	 * 
	 * @param e
	 *            the event
	 */
	public void handleEvent(Event e) {
		// Each page is checked for null because events can arrive before addPages has made all of
		// them.
		if (sourcePage != null && sourcePage.getSelectedParent() != null) {
			IContainer container = MessageBundle.findContainer(sourcePage.getSelectedParent());
			if (container != null) {
				if (namePage != null) {
					namePage.setSelection(container);
				}
				if (folderPage != null) {
					folderPage.setSelection(container);
				}
				if (filePage != null) {
					filePage.setSelection(container);
				}
			}
		}
		if (folderPage != null && namePage != null) {
			// Order matters. The schema name is first suggested from the connection name, then the
			// DTD's default name follows the schema name.
			folderPage.setSuggestedName(namePage.getName());
		}
		if (filePage != null && folderPage != null) {
			filePage.updateDefaultName(folderPage.getName());
		}
	}
}
