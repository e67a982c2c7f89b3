package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseErwinImportWizard;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.IDE;

/**
 * Drives the ERwin 4 model import wizard: the model page imports the tables of the model, the
 * other pages make the connection, schema and DTD that hold them, and the triggers of the model
 * become SQL scripts beside them.
 */
public class ErwinImportWizardHelper {

	private DatabaseErwinImportWizard wizard;

	private ErwinModelPage modelPage;

	private ConnectionPage2 sourcePage;

	private ConnectionPage namePage;

	private DatabaseSchemaPage folderPage;

	private DatabaseWizardPage filePage;

	private IStructuredSelection selection;

	public ErwinImportWizardHelper(DatabaseErwinImportWizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * Sets the default page image.
	 */
	public void prepareWizard() {
		wizard.setDefaultPageImageDescriptor(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1915)));
	}

	/**
	 * Adds the model page, then the pages of the new connection, schema and DTD.
	 */
	public void addPages() {
		modelPage = new ErwinModelPage(wizard, MessageBundle.getMessage(1888));
		wizard.addPage(modelPage);
		sourcePage = new ConnectionPage2(wizard, MessageBundle.getMessage(142), selection);
		wizard.addPage(sourcePage);
		namePage = new ConnectionPage(wizard, null, MessageBundle.getMessage(146));
		wizard.addPage(namePage);
		folderPage = new DatabaseSchemaPage(wizard, null, MessageBundle.getMessage(211));
		wizard.addPage(folderPage);
		filePage = new DatabaseWizardPage(wizard, null, folderPage, MessageBundle.getMessage(212));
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
		wizard.setWindowTitle(MessageBundle.getMessage(1889));
		wizard.setNeedsProgressMonitor(true);
		this.selection = selection;
		List selectedResources = IDE.computeSelectedResources(selection);
		if (!selectedResources.isEmpty()) {
			this.selection = new StructuredSelection(selectedResources);
		}
	}

	/**
	 * Creates the connection, schema and DTD, gives the schema the tables of the model, writes the
	 * three files and the trigger scripts. Errors are logged.
	 * 
	 * @return whether every step succeeded
	 */
	public boolean performFinish() {
		final boolean result[] = { false };
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) throws CoreException {
				try {
					monitor.beginTask(MessageBundle.getMessage(1889), 7);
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
					if (!namePage.getConnection().addChildren(folderPage.getSchema())) {
						DatabasePlugin.log(MessageBundle.getMessage(1437));
						return;
					}
					if (!folderPage.getSchema().addDtd(filePage.getDtd())) {
						DatabasePlugin.log(MessageBundle.getMessage(1439));
						return;
					}
					folderPage.getSchema().setChildren(modelPage.getModel().getChildren());
					if (!folderPage.generateSchema(monitor, namePage.isNewConnection())) {
						return;
					}
					if (!filePage.generate(monitor)) {
						return;
					}
					try {
						modelPage.getImporter().createTriggers(monitor,
								MessageBundle.findContainer(sourcePage.getSelectedParent()),
								namePage.getConnection());
					} catch (DatabaseException e) {
						DatabasePlugin.log(MessageBundle.getMessage(1926), e);
						return;
					}
					if (!namePage.generate(monitor)) {
						return;
					}
					result[0] = true;
				} finally {
					monitor.done();
				}
			}
		};
		try {
			sourcePage.prepareFinish();
		} catch (Throwable e) {
			return false;
		}
		try {
			wizard.getContainer().run(false, false, op);
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(1433), e);
			return false;
		}
		if (result[0] && DatabasePreferences.getInstance().isOpenGeneratedFiles()) {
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
			folderPage.setSuggestedName(namePage.getName());
		}
		if (filePage != null && folderPage != null) {
			filePage.updateDefaultName(folderPage.getName());
		}
	}
}
