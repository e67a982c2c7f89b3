/*
 * Drives a database connection wizard: init records the selected workspace resources, addPages
 * picks the page set from that selection, updatePageContainers keeps the pages in step as the user
 * edits, and performFinish creates and generates the connection, schema and DTD. With resources
 * selected, a resource page is added first and the other pages get no database. Without them, the
 * pages are bound to the EclipseDatabase singleton and the new connection is registered there on
 * finish. init must run before addPages, and addPages before the other calls, since they read the
 * pages it creates.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseConnectionWizard;
import com.obvelin.database.external.model.EclipseDatabase;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.IDE;

public class ConnectionWizardController {
	private DatabaseConnectionWizard wizard;
	private ConnectionPage2 resourcePage;
	private ConnectionPage connectionPage;
	private DatabaseSchemaPage schemaPage;
	private DatabaseWizardPage tablePage;
	private IStructuredSelection selection;
	
	public ConnectionWizardController(DatabaseConnectionWizard wizard) {
		this.wizard = wizard;
	}
	
	public void setPageImage() {
		ImageDescriptor image = DatabasePlugin.getPlugin().getImageDescriptor (MessageBundle.getMessage(1915));
		wizard.setDefaultPageImageDescriptor(image);		
	}

	/**
	 * Collected errors are cleared before any page is built for this run of the wizard.
	 */
	public void addPages() {
		ErrorDialogs.clearErrors();
		if (selection != null) {
			resourcePage = new ConnectionPage2(wizard,MessageBundle
					.getMessage(142), selection);
			wizard.addPage(resourcePage);
			connectionPage = new ConnectionPage(wizard, null, MessageBundle
					.getMessage(146));
			wizard.addPage(connectionPage);
			schemaPage = new DatabaseSchemaPage(wizard, null, MessageBundle
					.getMessage(211));
			wizard.addPage(schemaPage);
			tablePage = new DatabaseWizardPage(wizard, null, schemaPage,
					MessageBundle.getMessage(212));
			wizard.addPage(tablePage);
		} else {
			connectionPage = new ConnectionPage(wizard, EclipseDatabase
					.getInstance(), MessageBundle.getMessage(146));
			wizard.addPage(connectionPage);
			schemaPage = new DatabaseSchemaPage(wizard, EclipseDatabase
					.getInstance(), MessageBundle.getMessage(211));
			wizard.addPage(schemaPage);
			tablePage = new DatabaseWizardPage(wizard, EclipseDatabase
					.getInstance(), schemaPage, MessageBundle
					.getMessage(212));
			wizard.addPage(tablePage);
		}
	}
	
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
			wizard.setWindowTitle(MessageBundle.getMessage(1));
			wizard.setNeedsProgressMonitor(true);
		// An empty result stores null, which later makes addPages build the resource-less page set
		// and makes performFinish register the connection with EclipseDatabase.
		List resources = IDE.computeSelectedResources(currentSelection);
		if (!resources.isEmpty()) {
			this.selection = new StructuredSelection(resources);
		} else {
			this.selection = null;
		}
	}	
	
	public boolean performFinish() {
		// A one-element array lets the anonymous operation report success back, since it can only
		// capture final locals; it becomes true only if execute runs past every step.
		final boolean[] doContinue = new boolean[1];
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
		public void execute(IProgressMonitor monitor)
				throws CoreException {
			try {
				monitor.beginTask(MessageBundle
						.getMessage(1), 7);
				monitor
						.subTask(MessageBundle
								.getMessage(794)
								+ " " + MessageBundle.getMessage(1413)); //$NON-NLS-1$
				// Each step depends on the previous one: a null connection, schema or DTD, or a
				// failed link or generation, returns early, and finally still calls monitor.done
				// while the success flag stays false.
				if (connectionPage.createConnection() == null) {
					return;
				}
				monitor.worked(1);
				monitor
						.subTask(MessageBundle
								.getMessage(941)
								+ " " + MessageBundle.getMessage(1413)); //$NON-NLS-1$
				if (schemaPage.createSchema(connectionPage
						.getConnection()) == null) {
					return;
				}
				monitor.worked(1);
				monitor
						.subTask(MessageBundle
								.getMessage(1004)
								+ " " + MessageBundle.getMessage(1413)); //$NON-NLS-1$
				if (tablePage.createDtd(schemaPage.getSchema()) == null) {
					return;
				}
				monitor.worked(1);
				if (!connectionPage.getConnection().addChildren(
						schemaPage.getSchema())) {
					DatabasePlugin
							.log(MessageBundle.getMessage(1437));
					return;
				}
				if (!schemaPage.getSchema().addDtd(
						tablePage.getDtd())) {
					DatabasePlugin
							.log(MessageBundle.getMessage(1439));
					return;
				}
				if (!schemaPage.generateSchema(monitor,
						connectionPage.isNewConnection())) {
					return;
				}
				if (!tablePage.generate(monitor)) {
					return;
				}
				if (!connectionPage.generate(monitor)) {
					return;
				}
				// Only the no-selection path registers the connection with EclipseDatabase; a
				// failure there is logged and also leaves the flag false.
				if (selection == null) {
					if (!EclipseDatabase.addConnection(connectionPage
							.getConnection())) {
						DatabasePlugin
								.log(MessageBundle.getMessage(1432));
						return;
					}
				}
			} finally {
				monitor.done();
			}
			doContinue[0] = true;
		}
	};
		// prepareFinish runs before the operation, and any Throwable from it cancels the finish
		// without logging.
		if (selection != null) {
			try {
				resourcePage.prepareFinish();
			} catch (Throwable t) {
				return false;
			}
		}
		try {
			// The operation runs in the calling thread (fork false) and cannot be cancelled; a
			// failure is logged and finish returns false.
			wizard.getContainer().run(false, false, op);
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(1433), t);
			return false;
		}
		// Files open only after success and when the preference is on; the DTD file also needs a
		// new connection and an attached DTD, the schema file needs a new connection, and the
		// connection file always opens.
		if (doContinue[0] && DatabasePreferences.getInstance().isOpenGeneratedFiles()) {
			if (connectionPage.isNewConnection()) {
				if (tablePage.getDtd().isAttached()) {
					MessageBundle.openFileEditor(tablePage
							.getFile());
				}
				MessageBundle.openFileEditor(schemaPage.getGeneratedFile());
			}
			MessageBundle.openFileEditor(connectionPage.getGeneratedFile());
		}
		return doContinue[0];		
	}
	
	public void updatePageContainers(Event evt) {
		// A container is pushed only when the resource page has a selected parent that resolves to
		// one; pages that are still null are skipped.
		if (resourcePage != null && resourcePage.getSelectedParent() != null) {
			IContainer container = MessageBundle.findContainer(resourcePage
					.getSelectedParent());
			if (connectionPage != null && container != null) {
				connectionPage.setSelection(container);
			}
			if (schemaPage != null && container != null) {
				schemaPage.setSelection(container);
			}
			if (tablePage != null && container != null) {
				tablePage.setSelection(container);
			}
		}
		if (schemaPage != null && connectionPage != null) {
			schemaPage
					.setSuggestedName(connectionPage.getName());
		}
		// This runs after the schema suggestion, so the table page derives its default from the
		// schema page's name as it stands after that call.
		if (tablePage != null && schemaPage != null) {
			tablePage.updateDefaultName(schemaPage.getName());
		}	
	}
	
	/**
	 * These accessors return null until addPages has created the pages; getSelection is null when
	 * init found no resources.
	 */
	public static ConnectionPage getConnectionPage(ConnectionWizardController controller) {
		return controller.connectionPage;
	}	
	
	public static DatabaseSchemaPage getSchemaPage(ConnectionWizardController controller) {
		return controller.schemaPage;
	}
	
	public static DatabaseWizardPage getTablePage(ConnectionWizardController controller) {
		return controller.tablePage;
	}
	
	public static IStructuredSelection getSelection(ConnectionWizardController controller) {
		return controller.selection;
	}	
	
}
