/*
 * Drives an import wizard made of up to five pages. init sets the title and resolves the
 * selection, and addPages builds the pages. updatePages passes the container chosen on the source
 * page, and a chain of default names, on to the other pages. performFinish runs one workspace
 * operation that creates a connection, a schema and a DTD, links them, gives the schema its
 * children and generates each part. Success comes back through a one-element array read after the
 * operation returns, and the generated files are opened afterwards when the preferences ask for
 * it.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseTorqueMappingImportWizard;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.IDE;

public class TorqueImportWizardController {

	private DatabaseTorqueMappingImportWizard wizard;

	private ConnectionPage2 sourcePage;

	private ProjectPage projectPage;
	
	private ConnectionPage namePage;

	private DatabaseWizardPage filePage;

	private DatabaseSchemaPage folderPage;

	
	private IStructuredSelection selection;
	/**
	 * Null when the one-argument constructor is used. In that case addPages adds a project page
	 * and the schema's children come from it; otherwise this list is given to the schema.
	 */
	private List children = null;
	public TorqueImportWizardController(
			DatabaseTorqueMappingImportWizard wizard) {
		this.wizard = wizard;
	}

	 public TorqueImportWizardController(
				DatabaseTorqueMappingImportWizard wizard, List children) {
		 this.wizard = wizard;
		 this.children = children;
	}
	
	public void setDefaultImage() {
		ImageDescriptor imageDesc = null;
		imageDesc = DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(1915));
		wizard.setDefaultPageImageDescriptor(imageDesc);

	}

	public void addPages() {
		// the project page is only shown when no children were given
		if (children==null){
			projectPage = new ProjectPage(wizard, MessageBundle.getMessage(1430));
			wizard.addPage(projectPage);
		}
		// selection is set by init, so init must run before addPages for the source page to
		// receive it; otherwise the page gets null.
		sourcePage= new ConnectionPage2(wizard,MessageBundle.getMessage(142),selection);
		wizard.addPage(sourcePage);
		namePage = new ConnectionPage(wizard, null, MessageBundle.getMessage(146));
		wizard.addPage(namePage);
		folderPage = new DatabaseSchemaPage(wizard, null, MessageBundle.getMessage(211));
		wizard.addPage(folderPage);
		filePage = new DatabaseWizardPage(wizard, null, folderPage, MessageBundle.getMessage(212));
		wizard.addPage(filePage);
	}	
	/**
	 * Initializes the wizard title and the selection.
	 * 
	 * @param workbench
	 *            the current workbench
	 * @param selection
	 *            the current object selection
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {

		wizard.setWindowTitle(MessageBundle.getMessage(1431));
		wizard.setNeedsProgressMonitor(true);
		this.selection = selection;
		// Resources taken from the selection come first. Only when there are none does the active
		// editor's file become the selection, and if neither exists the original selection is
		// kept.
		List selectedResources = IDE.computeSelectedResources(selection);
		if (!selectedResources.isEmpty()) {
			this.selection = new StructuredSelection(selectedResources);
		}

		else {
			IWorkbenchWindow window = DatabasePlugin.getActiveWorkbenchWindow();
			if (window != null) {
				IWorkbenchPart part = window.getPartService().getActivePart();
				if (part instanceof IEditorPart) {
					IEditorInput input = ((IEditorPart) part).getEditorInput();
					if (input instanceof IFileEditorInput)
						this.selection = new StructuredSelection(
								((IFileEditorInput) input).getFile());
				}
			}
		}
	}

	/**
	 * Runs the generation from the page data. Errors are logged.
	 * 
	 * @return whether the generation succeeded
	 */
	public boolean performFinish() {

		// create a workspace runnable to do the work
		final boolean result[] = { false };
		// Each step needs the result of the one before: the connection feeds the schema, and the
		// schema feeds the DTD. A null from a create step or false from a generate step ends the
		// work silently with result still false; only failed links are logged.
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor)throws CoreException {

				try {
					monitor.beginTask(MessageBundle.getMessage(1409), 7);
					monitor.subTask(MessageBundle.getMessage(794)+" "+MessageBundle.getMessage(1413)); 
					if (namePage.createConnection()==null){
						return;
					}
					monitor.worked(1);
					monitor.subTask(MessageBundle.getMessage(941)+" "+MessageBundle.getMessage(1413));		
					if (folderPage.createSchema(namePage.getConnection())==null){
						return;
					}
					monitor.worked(1);
					monitor.subTask(MessageBundle.getMessage(1004)+" "+MessageBundle.getMessage(1413));		
					if (filePage.createDtd(folderPage.getSchema())==null){
						return;
					}
					monitor.worked(1);
					if (!namePage.getConnection().addChildren(folderPage.getSchema())){
						DatabasePlugin.log(MessageBundle.getMessage(1437));
						return;
					}
					if (!folderPage.getSchema().addDtd(filePage.getDtd())){
						DatabasePlugin.log(MessageBundle.getMessage(1439));
						return;
					}
					if(projectPage!=null){
						folderPage.getSchema().setChildren(projectPage.getChildren());
					}else{
						folderPage.getSchema().setChildren(children);
					}
					
					if (!folderPage.generateSchema(monitor,false)){
						return;
					}
					if (!filePage.generate(monitor)){
						return;
					}
					if (!namePage.generate(monitor)){
						return;
					}
					result[0] = true;
				} finally {
					// Runs on every exit, including the early returns above.
					monitor.done();
				}
			}
		};

		// run the operation
		try {
			// A failure here ends the finish before any workspace change, and it is not logged.
			sourcePage.prepareFinish();
		} catch (Throwable e) {
			return false;
		}
		try {
			// Runs in the calling thread (fork false) without a cancel button (cancelable false).
			// A CoreException from the operation arrives here wrapped and is logged.
			wizard.getContainer().run(false, false, op);
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(1433),e);
			return false;
		}
		// open the generated files if enabled in the preferences
		if (result[0]) {
			if (DatabasePreferences.getInstance().isOpenGeneratedFiles()) {
				// The DTD file is opened only when it is attached; the connection file opens
				// whether or not files were generated.
				if (namePage.isNewConnection()){
					if (filePage.getDtd().isAttached()) {
						MessageBundle.openFileEditor(filePage.getFile());						
					}
					MessageBundle.openFileEditor(folderPage.getGeneratedFile());					
				}
				MessageBundle.openFileEditor(namePage.getGeneratedFile());
				
			}
		}

		return result[0];
	}

	/**
	 * Passes the selected container and the default names on to the pages.
	 *
	 * @param e the event
	 */
	public void updatePages(Event e) {
		// Every page is null-checked because this may run before addPages has created the pages.
		if(sourcePage!=null&&sourcePage.getSelectedParent()!=null){
			IContainer container = MessageBundle.findContainer(sourcePage.getSelectedParent());
			if (namePage!=null && container!=null){
					namePage.setSelection(container);
			}
			if (folderPage!=null && container!=null){
				folderPage.setSelection(container);
		}
			if (filePage !=null && container!=null){
				filePage.setSelection(container);
		}			
		}	
		// The folder page's suggested name is set from the name page before the file page's
		// default name is taken from the folder page.
		if (folderPage!=null && namePage!=null){
			folderPage.setSuggestedName(namePage.getName());
		}
		if (filePage !=null && folderPage!=null){
			filePage.updateDefaultName(folderPage.getName());
		}
	}
}
