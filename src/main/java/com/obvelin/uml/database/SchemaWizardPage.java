/*
 * Wizard page built on the JDT new-type page that collects a source folder, a package and a schema
 * file, and on createType creates the chosen package. The schema field is filled only through its
 * browse button, which lists schema files found in the project, or by initFromSelection from a
 * connection in the selection; either way a loaded or resolved schema also sets the package to its
 * package name. FieldListener routes widget events through static handlers to private methods, and
 * each change recomputes the schema status and joins it with the container and type-name statuses.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The "Schema" page of the New Schema Wizard.
 */
public class SchemaWizardPage extends NewTypeWizardPage {
		
    /**
     * Computed once when the class loads, from the message bundle.
     */
    private static final String PAGE_NAME = MessageBundle.getMessage(698); 
    private FieldGroup schemaField;

    /**
     * Null until createType succeeds.
     */
    private IPackageFragment createdPackage;
    /**
     * Result of the last schema name check, replaced on each validation and published with the
     * other statuses by updateStatusList.
     */
    public IStatus status;
    
    public SchemaWizardPage() {
    	super(true, PAGE_NAME);
    	setTitle(MessageBundle.getMessage(1503)); 
    	setDescription(MessageBundle.getMessage(1504)); 
            
        // One listener serves as field listener and browse callback, so browse clicks and list
        // events both reach this page.
        FieldListener listener = new FieldListener();
        schemaField = new FieldGroup(listener);
        schemaField.setFieldListener(listener); 
        schemaField.setLabelText(MessageBundle.getMessage(701)); 
        schemaField.setButtonLabel(MessageBundle.getMessage(702)); 
        // Read-only text: the value changes only through the browse button or initFromSelection.
        schemaField.setTextEditable(false);
        schemaField.setButtonEnabled(true);
        status = new DbStatus();
    	
    }
	
	/**
	 * Wraps page contents in a one-column grid with one-pixel margins that fills the width.
	 */
	public Composite createGroup(Composite composite) {
		Composite result = new Composite(composite, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 1;
        layout.marginHeight = 1;
        result.setLayout(layout); 
        result.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return result;
	}
	
	public void initFromSelection(IStructuredSelection selection) {
		// The JDT superclass derives the initial source folder and package from this element.
		IJavaElement jelem= getInitialJavaElement(selection);
	    
	    initContainerPage(jelem);
	    initTypePage(jelem);
	    
	    if(selection != null && !selection.isEmpty()){
	    	// Only a connection found in the selection whose schema is loaded, or failing that
	    	// resolved, seeds the schema path and package.
	    	DatabaseConnection connection = ErrorDialogs.getConnection(selection);
	    	if(connection != null){
	    		DatabaseSchema schema = connection.getSchema();
	    		if(schema != null){
	    			boolean flag = true;
	    			
	    			flag = schema.isLoaded();  
	    			if(!flag)
	                    flag = schema.isResolved();  
	    			
	    			if (flag) {
	    				schemaField.setText(schema.getPath().toString());  
                        // A non-empty package name selects that package in the current source
                        // folder, an empty or null one the default package; true keeps the package
                        // field editable; with no source folder the package is left alone.
                        if(schema.getPackageName() != null && schema.getPackageName().length() > 0) {
                            if(this.getPackageFragmentRoot() != null){
                                this.setPackageFragment(this.getPackageFragmentRoot().getPackageFragment(schema.getPackageName()), true);
                            }
                        }else {
                            if(this.getPackageFragmentRoot() != null){
                                this.setPackageFragment(this.getPackageFragmentRoot().getPackageFragment(""), true);  
    			        }
    			    }
    			  }
    			}
    		}
    	}
	    // Publishes the combined status even when nothing was seeded.
	    updateStatusList();
	}

	/* wizard validation */
    /*
     * @see NewContainerWizardPage#handleFieldChanged
     */
    public void handleFieldChanged(String fieldName) {
        // Ignores which field changed and only rechecks the schema name before republishing.
        status = validateSchemaName();
        updateStatusList();
    }
    
    private void updateStatusList() {
        // The superclass shows the most severe of these three statuses.
        updateStatus(new IStatus[] { fContainerStatus, fTypeNameStatus, status });
    }
    
    public IPackageFragment getCreatedPackage() {
        return createdPackage;
    }
    
    /*
     * @see NewTypeWizardPage#packageChanged
     */
    public IStatus packageChanged() {
        // Each of these overrides returns a new default DbStatus in place of the superclass checks
        // for its field.
        return new DbStatus();
    }

    /*
     * @see NewTypeWizardPage#enclosingTypeChanged
     */
    public IStatus enclosingTypeChanged() {
        return new DbStatus();
    }

    /*
     * @see NewTypeWizardPage#typeNameChanged
     */
    public IStatus typeNameChanged() {
        return new DbStatus();
    }

    /*
     * @see NewTypeWizardPage#superClassChanged
     */
    public IStatus superClassChanged() {
        return new DbStatus();
    }

    /*
     * @see NewTypeWizardPage#superInterfacesChanged
     */
    public IStatus superInterfacesChanged() {
        return new DbStatus();
    }

    /*
     * @see NewTypeWizardPage#modifiersChanged
     */
    public IStatus modifiersChanged() {
        return new DbStatus();
    }

	/*
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// Rows are added in the order source folder, package, schema, each spanning the four
		// columns; the outer group becomes the page control.
		initializeDialogUnits(parent);
				 
		Composite composite = createGroup(parent);
		int nColumns = 4;
		Composite main = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = nColumns;
		main.setLayout(layout);
		main.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createContainerControls(main, nColumns);	
		createPackageControls(main, nColumns);
		createSchemaControls(main, nColumns);

		setControl(composite);
		Dialog.applyDialogFont(composite);		 
	}
	
	/*
	 * @see IWizardPage#setVisible()
	 */
	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
		if (visible) {
			// Calls the superclass setFocus each time the page is shown.
			setFocus();
		}
	}
    
	/* ---- change listeners -------------- */
    
    private class FieldListener implements BrowseCallback, ContainerListener, MappingChangeListener {
        
        /**
         * The browse button triggers the schema file chooser.
         */
        public void browse(DialogField2 field) {
            handleSchemaFieldChange(SchemaWizardPage.this, field);
        }

        /**
         * List index changes reach a handler that does nothing.
         */
        public void itemChanged(DialogElement field, int index) {
            handleSchemaIndexChange(SchemaWizardPage.this, field, index);    
        }

        public void itemAdded(DialogElement field) {
            // do nothing
        }

        public void itemRemoved(DialogElement field) {
            // do nothing
        }

		/**
		 * Plain field changes go to the package handler, which acts only for the schema field.
		 */
		public void dialogFieldChanged(DialogField2 field) {
			handlePackageFieldChange(SchemaWizardPage.this, field);
		}
    }
    
    /**
     * Only events for the schema field are handled; a cancelled chooser, a null schema, or one
     * neither loaded nor resolved leaves the text unchanged.
     */
    private void onSchemaFieldChanged(DialogField2 field) {
        if (field == schemaField) {
			IFile file = chooseSchemaFile();			  	
            if(file != null){
				DatabaseSchema schema = SchemaValidator.loadSchema(file);
				if(schema != null){
					boolean flag = true;
					
					flag = schema.isLoaded();  
					if(!flag)
		                flag = schema.isResolved();  
					
					if (flag) {
						schemaField.setText(schema.getPath().toString());  
                        if(schema.getPackageName() != null && schema.getPackageName().length() > 0) {
                            if(this.getPackageFragmentRoot() != null){
                                this.setPackageFragment(this.getPackageFragmentRoot().getPackageFragment(schema.getPackageName()), true);
                            }
                        }else {
                            if(this.getPackageFragmentRoot() != null){
                                this.setPackageFragment(this.getPackageFragmentRoot().getPackageFragment(""), true);  
					        }
					    }
					  }
					}
				}
   
            // Revalidation runs whether or not a file was picked.
            status = validateSchemaName();
            updateStatusList();
        }
    }
    
    private void onSchemaIndexChanged(DialogField2 field, int index) {
	// do nothing
    }
    
    private void onPackageFieldChanged(DialogField2 field) {
        if (field == schemaField) {
            // Records the package status from packageChanged before rechecking the schema name.
            fPackageStatus = packageChanged();
           
            status = validateSchemaName();
            updateStatusList();        }
    }
    
    /*---- browse buttons ----------*/    
    private IFile chooseSchemaFile() {
    	
        // The project and its output folder come from the current source folder; without one the
        // project stays null and the chooser lists nothing.
        IProject proj = null;
        IPackageFragmentRoot fragmentRoot = getPackageFragmentRoot();
        IPath otherProposal = null;
        if (fragmentRoot != null) {
            IJavaProject jproj =  fragmentRoot.getJavaProject();
            if (jproj != null) {
            	proj = jproj.getProject();
            	try {
            		otherProposal = jproj.getOutputLocation();
            	    
            	}catch(JavaModelException e){
            		// A failed output lookup is logged and the scan then includes the output
            		// folder.
            		DatabasePlugin.log(e);
            	}
            }
        }
               
        
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
        // Filtering in the chooser is case-sensitive.
        dialog.setIgnoreCase(false);
        dialog.setTitle(MessageBundle.getMessage(703));
        dialog.setMessage(MessageBundle.getMessage(704)); 
        dialog.setEmptyListMessage(MessageBundle.getMessage(705));
        dialog.setElements(findSchemaFiles(proj, otherProposal).toArray());
        if (dialog.open() == Window.OK) {
            // findSchemaFiles adds only files, so the first result is an IFile; null comes back on
            // cancel.
            return (IFile)dialog.getFirstResult();
        }
        return null;
    }
    
    // collects schema files recursively, skipping the output folder
    public ArrayList findSchemaFiles(IContainer proj, IPath otherProposal){
   
  
		// Walks the container depth first, collecting files whose local path ends in the schema
		// extension, alone or followed by the separator token, and recursing into every folder
		// except the output folder.
		ArrayList schemaFiles = new ArrayList();
		if (proj != null){
			try{
				IResource [] children = proj.members();
				if(children != null){
					for (int i = 0 ; i < children.length ; i++){
						if (children[i] instanceof IFile) {
							IFile child = (IFile) children[i];
							if(child.getLocation().toOSString().endsWith("." + DatabaseSchema.EXTENSION + "." + Database.EXTENSION_SEPARATOR_TOKEN) || child.getLocation().toOSString().endsWith("." + DatabaseSchema.EXTENSION)){ //$NON-NLS-1$ //$NON-NLS-2$
								schemaFiles.add(child);
							}
						}else if (children[i] instanceof IFolder){
							// Both sides are full workspace paths, so a folder /proj/bin matches
							// an output location of /proj/bin and is skipped with everything below
							// it.
							if(otherProposal == null || !(children[i].getFullPath().toString().equals(otherProposal.toString())))
							    schemaFiles.addAll(findSchemaFiles((IFolder)children[i], otherProposal));
						}
					}
					return schemaFiles;
				}
			}catch(Throwable t){
				// Any error stops this level and returns what it had collected; a parent still
				// adds that partial list.
				return schemaFiles;
			}
		}
		return schemaFiles;	 
     }
  
    public String getSchemaName(){
        return schemaField.getText();
    }
 
    /* ---- creation ---------------- */  
    
    public void createSchemaControls(Composite composite, int nColumns) {
    	schemaField.fillIntoGrid(composite, nColumns);
    	
        // The text grows with the page and starts at the page's maximum field width.
        LayoutHelper.setWidthHint(schemaField.getTextControl((Composite) null), getMaxFieldWidth());
        LayoutHelper.setHorizontalGrabbing(schemaField.getTextControl((Composite) null));
    }
    
    public void createType(IProgressMonitor monitor)
	    throws CoreException, InterruptedException {
        // A null monitor is replaced so the progress calls need no null checks.
        if (monitor == null) {
            monitor= new NullProgressMonitor();
        }
        
        monitor.beginTask(MessageBundle.getMessage(706), 10); 
        
        try {
        	// Creates the package named in the package field under the selected source folder;
        	// done runs in finally so the task ends even if creation throws.
        	createdPackage = getPackageFragmentRoot().createPackageFragment(getPackageText(), true, monitor);
        } finally {
            monitor.done();
        }
	}
    
    /* ---- validation ---------- */
	public IStatus validateSchemaName(){
	    DbStatus status = new DbStatus();
        String name = getSchemaName();
	     
	    // An empty schema field is an error; any other text is accepted as is.
	    if (name.length() == 0) {
	        status.setError(MessageBundle.getMessage(707)); 
	        return status;
	    }
	    
	    return status;
	}

    /* ---- event handlers ---------- */
    
    public static void handleSchemaFieldChange(SchemaWizardPage page, DialogField2 field) {
        // These static handlers let the inner listener reach the page's private change methods.
        page.onSchemaFieldChanged(field);
    }
    
    public static void handleSchemaIndexChange(SchemaWizardPage page, DialogField2 field, int index) {
	page.onSchemaIndexChanged(field, index);
    }
    
    public static void handlePackageFieldChange(SchemaWizardPage page, DialogField2 field) {
        page.onPackageFieldChanged(field);
    }
}
