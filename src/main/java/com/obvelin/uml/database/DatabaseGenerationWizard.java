/*
 * Drives a DatabaseGenerationOJBWizard from one schema file: it configures the wizard, builds its
 * single SchemaWizardPage, and on finish generates OJB and Torque model code into the page's
 * package root. init must run before createPage, because createPage seeds the page from the
 * selection that init resolves. createPage must run before performFinish, which reads every input
 * from that page. performFinish runs all work as one workspace operation: create the type, load
 * the schema, copy the repository template, generate both models, and refresh the workspace after
 * each generator.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseGenerationOJBWizard;
import com.obvelin.database.external.model.DatabaseSchema;

import java.io.FileInputStream;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.IDE;

public class DatabaseGenerationWizard {

	/**
	 * The wrapped wizard; every title, image, settings and page change is applied to it, and its
	 * container runs the finish operation.
	 */
	private DatabaseGenerationOJBWizard wizard;
	/**
	 * Set only by createPage; performFinish and getPage read it, so both assume createPage has
	 * already run.
	 */
	private SchemaWizardPage page;
	/**
	 * Resolved by init into workspace resources when possible, then handed to the page by
	 * createPage.
	 */
	private IStructuredSelection selection;

	public DatabaseGenerationWizard(DatabaseGenerationOJBWizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * The text looked up for message 1915 is passed as the image name, so the page image follows
	 * that message entry.
	 */
	public void initPageImage() {
		ImageDescriptor imageDescriptor = DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(1915));
		wizard.setDefaultPageImageDescriptor(imageDescriptor);
	}

	public void createPage() {
		page = new SchemaWizardPage();
		page.initFromSelection(selection);
		wizard.addPage(page);
	}
	
	/**
	 * Resolves the starting selection: the selected elements converted to resources, or else the
	 * file open in the active editor. If neither exists, the selection is kept exactly as given.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		IDialogSettings workbenchSettings = DatabasePlugin.getPlugin().getDialogSettings();
		wizard.setDialogSettings(workbenchSettings);
		wizard.setWindowTitle(MessageBundle.getMessage(697));
		wizard.setNeedsProgressMonitor(true);
		this.selection = selection;
		// computeSelectedResources adapts the selected elements to IResource objects, so a
		// selected editor element can still yield its file.
		List selectedResources = IDE.computeSelectedResources(this.selection);
		if (!selectedResources.isEmpty()) {
			this.selection = new StructuredSelection(selectedResources);
		} else {
			// Only reached when nothing selected maps to a resource; a window without an active
			// file editor leaves the original selection in place.
			IWorkbenchWindow activeWorkbenchWindow = DatabasePlugin.getActiveWorkbenchWindow();
			if (activeWorkbenchWindow != null) {
				IWorkbenchPart activePart = activeWorkbenchWindow.getPartService().getActivePart();
				if (activePart instanceof IEditorPart) {
					IEditorInput editorInput = ((IEditorPart) activePart).getEditorInput();
					if (editorInput instanceof IFileEditorInput) {
						this.selection = new StructuredSelection(((IFileEditorInput) editorInput).getFile());
					}
				}
			}
		}
	}

	public boolean performFinish() {
		// A one-element array lets the anonymous operation report success, because a captured
		// local variable must be final.
		final boolean[] created = new boolean[1];
		WorkspaceModifyOperation workspaceModifyOperation = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) throws CoreException, InterruptedException {
				try {
					// Runs first so that getCreatedPackage, used for both generators below,
					// returns the package this step made.
					page.createType(monitor);
					// get database file
					IFile file = ErrorDialogs.resolveFile(new Path(page.getSchemaName()));
					// get target file path
					IResource target = page.getPackageFragmentRoot().getCorrespondingResource();
					// When either the schema file or the target root is null, generation is
					// skipped but the code still reaches created[0] = true, so finishing counts as
					// done.
					if (target != null && file != null) {
						// load database model from file path
						DatabaseSchema database = SchemaValidator.loadSchema(file);
						if (database != null) {
							// if the database type is supported -> generate
							if (OjbModelGenerator.isSupported(database.getConnection().getDriverClass())) {
								// copy the repository template to the target path
								try {
									// The repository file is placed directly under the package
									// root, so that root's resource must be a container.
									IFile sourceOjbFile = ((IContainer) page.getPackageFragmentRoot().getCorrespondingResource()).getFile(new Path(DatabaseUtils.OJB_REPOSITORY_FILE));
									FileInputStream fis = new FileInputStream(DatabaseUtils.getTorqueOjbRepositoryTemplatePath().toOSString());
									// Creates the file when it is missing, otherwise overwrites it
									// with force and keep-history set. Any failure in the copy is
									// only logged, and generation continues.
									if (!sourceOjbFile.exists()) { // new file
										sourceOjbFile.create(fis, true, monitor);
									} else { // overwrite file
										sourceOjbFile.setContents(fis, true, true, monitor);
									}
									fis.close();
								} catch (Throwable ex) {
									DatabasePlugin.log(MessageBundle.getMessage(1447), ex);
								}

								// One unit of work is reported after each stage: template copy,
								// OJB generation and Torque generation.
								monitor.worked(1);
								// generate ojb model for target path
								OjbModelGenerator ojbModelGenerator = new OjbModelGenerator(database, target.getLocation().toOSString(), page.getCreatedPackage().getElementName());
								try {
									ojbModelGenerator.generate();
								} catch (DatabaseException ex) {
									DatabasePlugin.log(MessageBundle.getMessage(1448), ex);
								} finally {
									// Refreshed in finally so the workspace sees whatever files
									// were written, even when generation failed partway.
									page.getPackageFragmentRoot().getResource().refreshLocal(IResource.DEPTH_INFINITE, monitor);
								}

								monitor.worked(1);
								// generate torque model for target path
								TorqueModelContext torqueModelDataContext = new TorqueModelContext(database, target.getLocation().toOSString(), page.getCreatedPackage().getElementName());
								try {
									torqueModelDataContext.generate();
								} catch (DatabaseException ex) {
									DatabasePlugin.log(MessageBundle.getMessage(1449), ex);
								} finally {
									page.getPackageFragmentRoot().getResource().refreshLocal(IResource.DEPTH_INFINITE, monitor);
								}

								monitor.worked(1);
							} else {
								// An unsupported driver class shows an error, logs the driver
								// class name and returns before created[0] is set, so
								// performFinish returns false.
								ErrorDialogs.showError(MessageBundle.getMessage(1275), MessageBundle.getMessage(1276));
								DatabasePlugin.log(MessageBundle.getMessage(1278) + " " + database.getConnection().getDriverClass());
								return;
							}
						}
					}
					created[0] = true;
				} finally {
					// Runs on every exit: normal end, the early return above, or an exception.
					monitor.done();
				}
			}
		};
		ProjectFileImporter.importIfNeeded();
		try {
			// fork=false runs the operation in the calling UI thread and cancelable=false disables
			// cancelling. Any failure from run is logged and reported as false.
			wizard.getContainer().run(false, false, workspaceModifyOperation);
		} catch (Throwable ex) {
			DatabasePlugin.log(MessageBundle.getMessage(1450), ex);
			return false;
		}
		// True only when the operation reached its final step without the unsupported-driver
		// return.
		return created[0];
	}

	/**
	 * Static accessor for the page; null until createPage has run on that instance.
	 */
	public static SchemaWizardPage getPage(DatabaseGenerationWizard wizard) {
		return wizard.page;
	}

}
