/*
 * Configures a Hibernate classes wizard and runs class generation from it. initialize resolves the
 * selection, falling back to the file in the active editor. updatePage reads that selection, picks
 * the page mode from the first element and registers the page. performFinish needs that page, so
 * the order is initialize, then updatePage, then performFinish. The mappingSelected flag set by
 * updatePage decides whether performFinish looks for a configuration file or treats each selected
 * file as a mapping.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseClassesHibernateWizard;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseHibernateConfiguration;
import com.obvelin.database.external.model.DatabaseHibernateMapping;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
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

/**
 * Sets up the Hibernate classes wizard and generates the classes from the
 * selected Hibernate mapping or configuration files.
 */

public class HibernateWizardHelper
{
	private DatabaseClassesHibernateWizard wizard;
	private DatabaseFileWizardPage page;
	private IStructuredSelection selection;
	private boolean mappingSelected;
	
	public HibernateWizardHelper(DatabaseClassesHibernateWizard wizard)
	{
		this.wizard = wizard;
	}
	
	/**
	 * Sets the page image shared by all wizard pages from the plugin's image registry.
	 */
	public void configurePageImage()
	{
		ImageDescriptor imageDescriptor = DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getString(1915));
		wizard.setDefaultPageImageDescriptor(imageDescriptor);
	}
	
	/**
	 * Requires initialize to have set the selection first.
	 */
	public void updatePage()
	{
		if(selection.isEmpty())
		{
			mappingSelected = false;
			page = new DatabaseFileWizardPage(false);
		}
		else if(selection.getFirstElement() instanceof IFile) 
		{
			IFile file = (IFile)selection.getFirstElement();
			// A file counts as a configuration when its full path ends with the configuration base
			// name, or its last segment ends with a dot followed by that name.
			if (file.getFullPath().toOSString().endsWith(DatabaseHibernateConfiguration.BASE_NAME)
				|| file.getFullPath().lastSegment().endsWith("." + DatabaseHibernateConfiguration.BASE_NAME))
			{
				mappingSelected = false;
				page = new DatabaseFileWizardPage(false);
			}
			else if (file.getFullPath().toOSString().endsWith(DatabaseHibernateMapping.BASE_NAME)
					|| file.getFullPath().toOSString().endsWith(DatabaseHibernateMapping.BASE_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN)					
					)
			{	
				mappingSelected = true;
				page = new DatabaseFileWizardPage(true);
			}
			else 
			{
				mappingSelected = false;
				page = new DatabaseFileWizardPage(false);
			}
		}
		else
		{
			mappingSelected = false;
			page = new DatabaseFileWizardPage(false);
		}
		// Every branch above assigns page, so it is initialised from the selection and added
		// exactly once.
		page.initFromSelection(selection);
		wizard.addPage(page);
	}
	
	/**
	 * If the selection adapts to workspace resources, those replace it. Otherwise the file open in
	 * the active editor is used. If neither applies, the incoming selection is kept unchanged.
	 */
	public void initialize(IWorkbench workbench, IStructuredSelection selection)
	{
		wizard.setDialogSettings(DatabasePlugin.getPlugin().getDialogSettings());
		wizard.setWindowTitle(MessageBundle.getString(1298));
		wizard.setNeedsProgressMonitor(true);
		
		this.selection = selection;		
		List selectedResources = IDE.computeSelectedResources(selection);
		if (!selectedResources.isEmpty()) {
			this.selection = new StructuredSelection(selectedResources);
		}
		else
		{
			IWorkbenchWindow activeWindow = DatabasePlugin.getActiveWorkbenchWindow();
			if (activeWindow != null)
			{
				IWorkbenchPart activePart = activeWindow.getPartService().getActivePart();
				if (activePart instanceof IEditorPart)
				{
					IEditorInput editorInput = ((IEditorPart)activePart).getEditorInput();
					if (editorInput instanceof IFileEditorInput)
						this.selection = new StructuredSelection(((IFileEditorInput)editorInput).getFile());
				}
			}
		}				
	}

	public boolean performFinish()
	{
		// A one-element array lets the anonymous operation hand a result back. It stays false if
		// the configuration check below returns early, so performFinish then reports false.
		final boolean[] result = new boolean[1];
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) throws CoreException, InterruptedException {
				try
				{
					// When the package fragment root has no underlying resource, nothing is
					// generated, yet the result is still set to true.
					if (page.getPackageFragmentRoot().getCorrespondingResource() != null)
					{
						IFile file = null;
						List selectedElements = null;
						DatabaseHibernateConfiguration resource = null;
						// Only in configuration mode is a file looked up at the page's container
						// path. When that lookup finds nothing, or in mapping mode, each selected
						// IFile becomes a mapping and every other element is skipped.
						if (mappingSelected == false)
							file = ErrorDialogs.findFile(new Path(page.getContainerPath()));
						if (file == null)
						{
							selectedElements = new ArrayList();
							Object[] elements = selection.toArray();
							for (int i = 0; i < elements.length; i++)
							{
								if (elements[i] instanceof IFile)
								{
									IFile mappingFile = (IFile)elements[i];
									DatabaseHibernateMapping mapping = new DatabaseHibernateMapping(mappingFile.getParent());
									mapping.setDeleted();
									mapping.setName(mappingFile.getName());
									mapping.updatePreviousName();
									mapping.setLocation(mappingFile.getLocation());
									mapping.setFileLocation(mapping.getLocation2());
									mapping.setResourcePath(mapping.getFullPath2());									
									selectedElements.add(mapping);
								}
							}
						}
						else
						{
							resource = 
								new DatabaseHibernateConfiguration(file.getParent());
							resource.setNameFromPath(file.getFullPath());
							resource.updatePreviousName();
							resource.setLocation(file.getLocation());
							resource.setFileLocation(file.getLocation());
							resource.setResourcePath(resource.getFullPath2());
							// A failed configuration check leaves before generation, so no refresh
							// runs and the result stays false.
							if (new HibernateConfigurationChecker(resource).check() == false)
								return;
							selectedElements = resource.getChildren();
						}	
						MappingGenerator mappingGenerator = null;
						// The page's options choose how the generator is built: subpackage or
						// static options under create, empty-body mode, a constructor mode with
						// either the configured Hibernate config path or the user's trimmed
						// template text, or a plain generator as the default.
						if (page.isCreateSelected())
						{
							if (page.isSubpackageSelected())
							{
								mappingGenerator = new MappingGenerator(selectedElements,
									page.getPackageFragmentRoot().getResource().getLocation());
								mappingGenerator.setBaseClasses(page.isAbstractSelected());
								mappingGenerator.setFinders(page.isFinalSelected());	
							}
							else if (page.isStaticSelected())
							{
								mappingGenerator = new MappingGenerator(selectedElements,
									page.getPackageFragmentRoot().getResource().getLocation());
								mappingGenerator.setHibernateMode(false);	
								mappingGenerator.setVelocityMode(true);
							}
						}
						else if (page.isEmptyBodySelected())
						{							
							mappingGenerator = new MappingGenerator(selectedElements,
								page.getPackageFragmentRoot().getResource().getLocation());
							mappingGenerator.setHibernateMode(false);
							mappingGenerator.setSlsbMode(page.isEmptyBodySelected());
						}
						else if (page.isConstructorSelected())
						{
							if (page.isDeleteSelected())
								mappingGenerator = new MappingGenerator(selectedElements,
									page.getPackageFragmentRoot().getResource().getLocation(),
									new Path(DatabaseUtils.getHibernateConfigPath()));
							else
								mappingGenerator = new MappingGenerator(selectedElements,
									page.getPackageFragmentRoot().getResource().getLocation(),
									new Path(page.getTemplateText().trim()));
							mappingGenerator.setHibernateMode(false);
						}
						else
						{
							mappingGenerator = new MappingGenerator(selectedElements,
								page.getPackageFragmentRoot().getResource().getLocation());
						}							
						// Any generation failure is rethrown as a CoreException. The finally block
						// refreshes the whole package root tree whether generation succeeded or
						// not, so files written before a failure still show up in the workspace.
						try
						{
							mappingGenerator.generate();
						}
						catch(Throwable t)
						{
							throw PathEncoder.createCoreException(MessageBundle.getString(1446), t);
						}
						finally
						{
							page.getPackageFragmentRoot().getResource().refreshLocal(IResource.DEPTH_INFINITE, monitor);
						}
					}
					result[0] = true;
				}
				finally
				{
					monitor.done();
				}
			}
		};
		
		ProjectFileImporter.importIfNeeded();

		try
		{
			// Runs in the calling thread and cannot be cancelled. Any failure is logged and turned
			// into a false result instead of being propagated.
			wizard.getContainer().run(false, false, op);
		}
		catch(Throwable t)
		{
			DatabasePlugin.log(MessageBundle.getString(1446), t);
			return false;
		}
	
		return result[0];
	}

	/**
	 * @return Returns the page.
	 */
	public static DatabaseFileWizardPage getPage(HibernateWizardHelper hibernateWizardHelper) {
		return hibernateWizardHelper.page;
	}

	/**
	 * @return Returns the mappingSelected.
	 */
	public static boolean isMappingSelected(HibernateWizardHelper hibernateWizardHelper) {
		return hibernateWizardHelper.mappingSelected;
	}

	/**
	 * @return Returns the selection.
	 */
	public static IStructuredSelection getSelection(HibernateWizardHelper hibernateWizardHelper) {
		return hibernateWizardHelper.selection;
	}
}
