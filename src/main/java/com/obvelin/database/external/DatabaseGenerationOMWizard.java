package com.obvelin.database.external;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.SchemaTypePage;
import com.obvelin.uml.database.SchemaValidator;
import com.obvelin.uml.database.TorqueModelContext;

import java.lang.reflect.InvocationTargetException;

import org.apache.velocity.context.Context;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Generates Torque's OM classes (peers, objects, map builders) of a schema file into a package of
 * a source folder, with the options of its page.
 */
public class DatabaseGenerationOMWizard extends BasicNewResourceWizard {

	/**
	 * Created in addPages; performFinish reads every generation option from it.
	 */
	private SchemaTypePage page;

	/**
	 * Adds the wizard pages.
	 */
	public void addPages() {
		super.addPages();
		// Error dialogs must be ready before the page is created.
		ErrorDialogs.initialize();
		page = new SchemaTypePage();
		page.initFromSelection(getSelection());
		addPage(page);
	}

	/**
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setWindowTitle(MessageBundle.getMessage(696));
		// performFinish runs its operation through getContainer().run, which reports progress to
		// the wizard's monitor.
		setNeedsProgressMonitor(true);
	}

	/**
	 * Creates the package, runs Torque's OM templates over the schema into the source folder and
	 * refreshes it; a failure is logged and keeps the wizard open.
	 */
	public boolean performFinish() {
		// Wrapping the work in a WorkspaceModifyOperation batches its workspace changes: the
		// package creation and the refresh.
		WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException,
					InterruptedException {
				// The package is created first, so the package fragment root and target package
				// exist before the generator is set up.
				page.createType(monitor);
				// The OS path of this source folder is where the templates write their files.
				IResource target = page.getPackageFragmentRoot().getCorrespondingResource();
				TorqueModelContext generator = new TorqueModelContext(SchemaValidator.loadSchema(ErrorDialogs
						.resolveFile(new Path(page.getSchemaName()))), target.getLocation().toOSString(), page
						.getTargetPackage().getElementName()) {
					@Override
					public Context createContext() throws Exception {
						// The keys are the variable names the OM templates read; renaming one here
						// leaves that template variable unset.
						Context context = super.createContext();
						context.put("basePrefix", page.getBaseName()); //$NON-NLS-1$
						context.put("addGetByNameMethod", page.isOptionASelected()); //$NON-NLS-1$
						context.put("addIntakeRetrievable", page.isOptionBSelected()); //$NON-NLS-1$
						context.put("retrievableInterface", page.getModeValue()); //$NON-NLS-1$
						context.put("addSaveMethod", page.isOptionCSelected()); //$NON-NLS-1$
						context.put("saveException", page.getSuffixValue()); //$NON-NLS-1$
						context.put("addTimeStamp", page.isOptionDSelected()); //$NON-NLS-1$
						context.put("complexObjectModel", page.isOptionESelected()); //$NON-NLS-1$
						context.put("useManagers", page.isOptionFSelected()); //$NON-NLS-1$
						context.put("objectIsCaching", page.isOptionGSelected()); //$NON-NLS-1$
						context.put("correctGetters", page.isOptionHSelected()); //$NON-NLS-1$
						context.put("generateDeprecated", page.isOptionISelected()); //$NON-NLS-1$
						context.put("generateBeans", page.isOptionJSelected()); //$NON-NLS-1$
						context.put("beanSuffix", page.getSecondaryName()); //$NON-NLS-1$
						return context;
					}
				};
				// The template path is built from two message strings joined as path segments.
				generator.setTemplateName(new Path(MessageBundle.getMessage(834)).append(MessageBundle.getMessage(800)).toOSString());
				try {
					generator.generate();
				} catch (DatabaseException ex) {
					// Wrapped so the failure leaves run() as an InvocationTargetException.
					throw new InvocationTargetException(ex);
				} finally {
					// The refresh is in finally, so files written before a failure still appear in
					// the workspace.
					target.refreshLocal(IResource.DEPTH_INFINITE, monitor);
				}
			}
		};
		try {
			// The operation is not forked, so it runs in the UI thread, and it cannot be
			// cancelled.
			getContainer().run(false, false, operation);
		} catch (Throwable ex) {
			// Any failure, including a wrapped DatabaseException, is logged; returning false keeps
			// the wizard open.
			DatabasePlugin.log(MessageBundle.getMessage(1452), ex);
			return false;
		}
		return true;
	}
}
