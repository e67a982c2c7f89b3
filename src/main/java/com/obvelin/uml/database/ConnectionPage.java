package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseConnectionWizard;
import com.obvelin.database.external.DatabaseGenerationSchemaResourceWizard;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.EclipseDatabase;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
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
import org.eclipse.swt.widgets.TabFolder;

/**
 * Wizard page for creating or editing a database connection.
 */
public class ConnectionPage extends WizardPageBase {
    
    // The section displaying the connection details.
    private DatabaseDetailsSection detailsSection;
    
    // The section displaying the connection additional options.
    private DatabaseOptionsSection optionsSection;
    
    // The database connection data.
    private DatabaseConnection connection;
    
    // The selection that the connection was created from.
    private Object selection;
    
    // The generated database connection file.
    private IFile generatedFile;

    private String suggestedName;

	/**
     * Constructs a new <code>ConnectionPage</code> instance.
     * 
     * @param listener The event listener to link with the wizard that this page
     *        belongs.
     * @param selection The selection that the connection was created from.
     * @param name The page name.
     */
    public ConnectionPage(Listener listener, Object selection, String name) {
        super(listener, name);
        this.selection = selection;
    }
    
    /**
	 * Constructs a new <code>ConnectionPage</code> instance.
	 * 
	 * @param listener
	 *            The event listener to link with the wizard that this page
	 *            belongs.
	 * @param selection
	 *            The selection that the connection was created from.
	 * @param connection
	 *            The connection data.
	 * @param name
	 *            The page name.
	 */
    public ConnectionPage(Listener listener, Object selection, DatabaseConnection connection, String name) {
        super(listener, name);
        this.connection = connection;
        this.selection = selection;
    }
    
    /**
	 * Sets the database name.
	 * 
	 * @param name
	 *            The database name.
	 */
    public void setDatabaseName(String name) {
        // The value is written only when it differs from what the section shows, so an unchanged
        // value does not fire the section's modification events again.
        if ((detailsSection != null && detailsSection.getDatabaseName() == null) ||
				detailsSection.getDatabaseName().compareTo(name) != 0) {
            detailsSection.setDatabaseName(name);
        }
    }
    
    /**
	 * Sets the database isolation level.
	 * 
	 * @param name
	 *            The database isolation level.
	 */
    public void setIsolationLevel(String name) {
        if ((detailsSection != null && detailsSection.getIsolationLevel() == null) ||
				(detailsSection.getIsolationLevel().compareTo(name) != 0)) {
            detailsSection.setIsolationLevel(name);
        }
    }
    
    /**
	 * Sets the database driver class.
	 * 
	 * @param name
	 *            The database driver class.
	 */
    public void setDriverClass(String name) {
        if ((detailsSection != null && detailsSection.getDriverClass() == null) ||
				(detailsSection.getDriverClass().compareTo(name) != 0)) {
            detailsSection.setDriverClass(name);
        }
    }
    
    /**
	 * Sets the database user name.
	 * 
	 * @param name
	 *            The user name.
	 */
    public void setUserName(String name) {
        if ((detailsSection != null && detailsSection.getUserName() == null) ||
				(detailsSection.getUserName().compareTo(name) != 0)) {
            detailsSection.setUserName(name);
        }
    }
    
    /**
	 * Sets the database password.
	 * 
	 * @param name
	 *            The password.
	 */
    public void setPassword(String name) {
        if ((detailsSection != null && detailsSection.getPassword() == null) ||
				(detailsSection.getPassword().compareTo(name) != 0)) {
            detailsSection.setPassword(name);
        }
    }
    
    /**
	 * Sets the database URL.
	 * 
	 * @param name
	 *            The URL.
	 */
    public void setUrl(String name) {
        if ((detailsSection != null && detailsSection.getUrl() == null) ||
				(detailsSection.getUrl().compareTo(name) != 0)) {
            detailsSection.setUrl(name);
        }
    }
    
	/**
	 * Check if the connection name should be unique.
	 * 
	 * @return Return true, if the connection name should be unique or false
	 *         otherwise.
	 */
	public boolean needsUniqueName() {
		// A connection wizard opened on an EclipseDatabase always needs a unique name; otherwise
		// the answer follows the details section, and it is true before the controls exist.
		if (getWizard() instanceof DatabaseConnectionWizard
				&& selection instanceof EclipseDatabase)
			return true;
		return (detailsSection != null) ? detailsSection.isUrlRequired() : true;
	}

	/**
	 * Check if the connection reaches a database (a type other than none), so that its schema
	 * is generated from that database.
	 */
	public boolean isNewConnection() {
		return detailsSection != null && detailsSection.isUrlRequired();
	}
	
    @Override
    public void handleEvent(Event e) {
        super.handleEvent(e);
        if (listener != null) {
            listener.handleEvent(e);
        }
    }
    
    /**
	 * Sets the selection that the connection was created from.
	 * 
	 * @param selection
	 *            The selection that the connection was created from.
	 */
    public void setSelection(Object selection) {
        if (selection != null && selection instanceof IContainer) {
        	// The container's last path segment is the name this selection suggests, for example
        	// "/proj/db" gives "db".
        	String lastSegment = ((IContainer) selection).getFullPath().lastSegment().trim();
            // Set the connection name.
            if (this.selection != null && !((IContainer) this.selection).getFullPath().equals(((IContainer)selection).getFullPath())) {
            	if (detailsSection != null){
            		if (detailsSection.getName() != null){
            			// The old container's segment is what was suggested before. A name equal
            			// to it was never edited, so it follows the new container; a name the user
            			// typed is kept.
            			suggestedName = ((IContainer) this.selection).getFullPath().lastSegment().trim();
		            	if (!lastSegment.equals(detailsSection.getName()) && suggestedName.equals(detailsSection.getName())){
		            		detailsSection.setName(lastSegment);
		            	}
            		}else {
            			// With no name yet, the new segment becomes both the suggestion and the
            			// shown name.
            			suggestedName = lastSegment;
            			detailsSection.setName(lastSegment);
            		}
            	}
            	
            }
        }
        // The selection is stored even when it is not a container, so later casts to IContainer
        // depend on the EclipseDatabase checks made by callers.
        this.selection = selection;
    }
    
    /**
	 * Returns the selection that the connection was created from.
	 * 
	 * @return The selection that the connection was created from.
	 */
    public Object getSelection() {
        return selection;
    }
    
    /**
	 * Returns the database connection data.
	 * 
	 * @return The database connection data.
	 */
    public DatabaseConnection getConnection() {
        return connection;
    }
    
    /*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.WizardPage#getPreviousPage()
	 */
    @Override
    public IWizardPage getPreviousPage() {
        IWizardPage previous = super.getPreviousPage();
        // The neighbouring page is validated again before it is shown, because data entered on
        // this page can change whether that page is complete.
        if (previous != null && previous instanceof WizardPageBase) {
            // Update the page completion.
			((WizardPageBase) previous)
					.setPageComplete(((WizardPageBase) previous)
							.validatePage());
        }
        return previous;
    }
    
    /*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
    @Override
    public IWizardPage getNextPage() {
        IWizardPage next = super.getNextPage();
        if (next != null && next instanceof WizardPageBase) {
            // Update the page completion.
			((WizardPageBase) next)
					.setPageComplete(((WizardPageBase) next).validatePage());
        }
        return next;
    }
    
    /**
	 * Check if this page can flip to a different page.
	 * 
	 * @return Return true, if the page can flip to a different page or false
	 *         otherwise.
	 */
    public boolean canFlipToNextPage() {
        // Flipping depends only on a next page existing, not on this page being complete.
        if (super.getNextPage() != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
	 * .Composite)
	 */
    public void createControl(Composite parent) {
        // Dialog units are set up before any child is built, since the sections size their
        // controls with them.
        initializeDialogUnits(parent);
        
        Composite control = new Composite(parent, SWT.NONE);
        control.setFont(parent.getFont());
        control.setLayout(new GridLayout());
        control.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        TabFolder tabFolder = new TabFolder(control, SWT.NONE);
        tabFolder.setLayout(new TabFolderLayout());
        tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
        tabFolder.setFont(parent.getFont());
        
        detailsSection = new DatabaseDetailsSection(this);
        detailsSection.createTab(tabFolder);
        
        optionsSection = new DatabaseOptionsSection(this);
        optionsSection.createTab(tabFolder);
        
        // The options section has to exist before it is linked to the details section;
        // refreshContents below reads both.
        detailsSection.setOptionsSection(optionsSection);
        
        // Runs only after both sections are built, because refreshContents dereferences them
        // without a null check.
        refreshContents();
        
        setErrorMessage(null);
        setMessage(null);
        setControl(control);
    }
    
    /**
	 * Refreshes the contents of the page.
	 */
    public void refreshContents() {
        setTitle(getName());
        
        if (connection == null) {
            setDescription(MessageBundle.getMessage(145));
        } else {
            setDescription(MessageBundle.getMessage(274));
        }
        
        detailsSection.refresh();
        // Only a new connection made from a container takes the container's last segment as its
        // default name; an existing connection keeps its own name.
        if (selection != null && connection == null && selection instanceof IContainer) {
            detailsSection.setName(((IContainer) selection).getFullPath().lastSegment());
        }
        optionsSection.refresh();
        
        // Completion is recomputed after the refresh so that the buttons match the values just
        // loaded.
        setPageComplete(validatePage());
    }
    
    /**
	 * Sets the connection name.
	 * 
	 * @param name
	 *            The connection name.
	 */
    public void setSuggestedName(String name) {
        if ((detailsSection != null && name == null) ||
				(name.compareTo(detailsSection.getName()) != 0)) {
            detailsSection.setName(name);
        }
    }
    
    /**
	 * Returns the connection file name.
	 * 
	 * @return The connection file name.
	 */
    public String getFileName() {
        return detailsSection != null ? detailsSection.getFileName() : null;
    }
    
    /**
	 * Returns the connection name.
	 * 
	 * @return The connection name.
	 */
    @Override
    public String getName() {
        return detailsSection != null ? detailsSection.getName() : null;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean visible) {
        getControl().setVisible(visible);
	}
	
	
	/* (non-Javadoc)
     * @see com.obvelin.uml.database.WizardPageBase#validatePage()
     */
    @Override
    public boolean validatePage() {

        // Messages are cleared first so a problem fixed since the last check stops showing; a
        // details warning set below is kept when validation passes.
        setErrorMessage(null);
        setMessage(null);

		if (detailsSection != null) {
		    IWorkspace workspace = ResourcesPlugin.getWorkspace();
            IStatus status = null;
            
            // Check the details section for errors.
            status = detailsSection.validate();
            // An error status stops validation at once; a warning is shown but the checks go on.
            if (status != null) {
                if (status.getSeverity() == IStatus.ERROR) {
                    setMessage(null);
                    setErrorMessage(status.getMessage());
                    return false;
                } else if (status.getSeverity() == IStatus.WARNING) {
                    setMessage(status.getMessage(), WARNING);
                }
            }
            
            // Check if the file name is valid.
            String fileName = detailsSection.getFileName();
            if (fileName != null) {
				// A path such as "a/b" has each segment checked as a folder name, and the loop
				// stops at the first invalid one.
				if (fileName.indexOf((int) '/') != -1) {
                    StringTokenizer tokenizer = new StringTokenizer(fileName, String.valueOf('/'));
					while (tokenizer.hasMoreTokens()) {
                        String segment = tokenizer.nextToken();
                        status = workspace.validateName(segment, IResource.FOLDER);
                        if (!status.isOK())
                            break;
                    }
                }
                // A plain name without '/' is checked whole; an empty name skips this check.
                if (status == null && fileName.length() > 0) {
                    status = workspace.validateName(fileName, IResource.FOLDER);
                }

				if ((status != null) && !status.isOK()) {
                    setErrorMessage(status.getMessage());
                    return false;
                } else {
                    // Check if another connection has the same file name.
					for (int i = 0; i < getWizard().getPageCount(); i++) {
                        if (getWizard().getPages()[i] instanceof DatabaseWizardPage) {
							if (needsUniqueName()) {
                                DatabaseWizardPage page = (DatabaseWizardPage) getWizard().getPages()[i];
                                if (page.getEnteredName() != null &&
                                        fileName.compareTo(page.getEnteredName()) == 0) {
                                    setMessage(null);
                                    setErrorMessage(MessageBundle.getMessage(224));
                                    return false;
                                }
                            }
							
                        } else if (getWizard().getPages()[i] instanceof DatabaseSchemaPage) {
							if (needsUniqueName()) {
								DatabaseSchemaPage page = (DatabaseSchemaPage) getWizard()
										.getPages()[i];
                                if (page.getLocationText() != null &&
                                        fileName.compareTo(page.getLocationText()) == 0) {
                                    setMessage(null);
                                    setErrorMessage(MessageBundle.getMessage(225));
                                    return false;
                                }
                            }
                        } else if (getWizard().getPages()[i] instanceof SqlGenerationPage) {
                            SqlGenerationPage page = (SqlGenerationPage) getWizard().getPages()[i];
                            if (page.getEnteredName() != null &&
                                    fileName.compareTo(page.getEnteredName()) == 0) {
                                setMessage(null);
                                setErrorMessage(MessageBundle.getMessage(280));
                                return false;
                            }
                        } else if (getWizard().getPages()[i] instanceof ButtonLayoutTarget) {
                            ButtonLayoutTarget page = (ButtonLayoutTarget) getWizard().getPages()[i];
                            if (page.getResourceName() != null &&
                                    fileName.compareTo(page.getResourceName()) == 0) {
                                setMessage(null);
                                setErrorMessage(MessageBundle.getMessage(441));
                                return false;
                            }
                        } else if (getWizard().getPages()[i] instanceof DatabaseSqlWizardPage) {
                            DatabaseSqlWizardPage page = (DatabaseSqlWizardPage) getWizard().getPages()[i];
                            if (page.getFileName() != null &&
                                    fileName.compareTo(page.getFileName()) == 0) {
                                setMessage(null);
                                setErrorMessage(MessageBundle.getMessage(280));
                                return false;
                            }
                        }
                    }
					
					// Workspace availability is checked for a new connection or a renamed one; an
					// existing connection with its name unchanged is not checked against itself.
					if ((selection != null)
							&& (connection == null || (connection != null && !connection
									.getName().equals(detailsSection.getName())))) {

						// For an EclipseDatabase the entered name is checked in the database
						// location; for a container the file name is checked in that container.
						boolean nameFree = selection instanceof EclipseDatabase ? DatabaseUtils
								.isNameAvailable(
										((EclipseDatabase) selection)
												.getLocation2(),
										detailsSection.getName())
								: ErrorDialogs.isNameFree(
										(IContainer) selection,
										detailsSection.getFileName());
						if (!nameFree) {
							setMessage(null);
							setErrorMessage(MessageBundle
									.getMessage(41));
                            return false;
                        }
                    }
                }
            }
            
		}

        return true;
    }
    
	/**
	 * Creates a new database connection.
	 * 
	 * @return the new <code>DatabaseConnection</code> instance, or null if the
	 *         connection wasn't created successfully.
	 */
	public DatabaseConnection createConnection() {
		// Cleared first so a failed run does not leave the file from an earlier run behind.
		generatedFile = null;

		// The availability is checked again here, since the workspace can change after the page
		// was validated.
		boolean nameFree = selection instanceof EclipseDatabase ? DatabaseUtils
				.isNameAvailable(((EclipseDatabase) selection).getLocation2(),
						detailsSection.getName())
				: ErrorDialogs
						.isNameFree((IContainer) selection, detailsSection
								.getFileName());
		if (!nameFree) {
			ErrorDialogs.showError(MessageBundle.getMessage(40), MessageBundle
					.getMessage(303)
					+ "->" + detailsSection.getFileName());
            return null;
		}
		// Schemas are checked for EclipseDatabase selections or a valid details section; a failed
		// check means no connection is created.
		if ((selection instanceof EclipseDatabase || detailsSection.isUrlRequired())
				&& !detailsSection.checkConnection(false))
			return null;
		if (getWizard() instanceof DatabaseGenerationSchemaResourceWizard
				&& !detailsSection.checkConnection(false))
			return null;
        // Create the database connection data.
		connection = new DatabaseConnection(selection);
        connection.setName(detailsSection.getFileName());
        connection.setDatabaseName(detailsSection.getDatabaseName());
        connection.setUserName(detailsSection.getUserName());
        connection.setPassword(detailsSection.getPassword());
        connection.setUrl(detailsSection.getUrl());
        connection.setClasspath(optionsSection.getItems());
        
        // Set the driver class.
		if (!detailsSection.getDriverClass().equals(
				DatabaseDefinition.getDefaultDriverClass(detailsSection
						.getDatabaseName()))) {
            connection.setDriverClass(detailsSection.getDriverClass());
        } else {
            connection.setDriverClass((String) null);
        }
        
        // Set the isolation level.
		if (!detailsSection.getIsolationLevel().equals(
                DatabaseDefinition.getDefaultIsolationLevel(detailsSection.getDatabaseName()))) {
            connection.setIsolationLevel(detailsSection.getIsolationLevel());
        } else {
            connection.setIsolationLevel((String) null);
        }
        
        // Set the meta schema.
		if (detailsSection.isMetaSchemaEnabled()) {
            connection.setMetaSchema(detailsSection.getMetaSchema());
        }
        
		// Set the Location
		if(selection instanceof EclipseDatabase){
			// getName is set above, so the location is built from the stored name followed by the
			// full name.
			connection.setLocation(((EclipseDatabase)selection).getLocation2().append(connection.getName()).append(connection.getFullName()));
		}else {
	        connection.setLocation(((IContainer) selection).getLocation().append(
	    				detailsSection.getFileName()));
	    }
        
		return connection;
	}
	
	/**
	 * Updates this connection data.
	 * 
	 * @return true, if the connection was updated successfully or false
	 *         otherwise.
	 */
	public boolean updateConnection() {
		generatedFile = null;
		// Availability is checked only when the name changed, since an unchanged name would
		// collide with this connection's own file.
		if (detailsSection.getName().compareTo(connection.getName()) != 0) {
			boolean nameFree = selection instanceof EclipseDatabase ? DatabaseUtils
					.isNameAvailable(
							((EclipseDatabase) selection).getLocation2(),
							detailsSection.getName())
					: ErrorDialogs.isNameFree((IContainer) selection,
							detailsSection.getFileName());
			if (!nameFree) {
				ErrorDialogs.showError(MessageBundle
						.getMessage(40), MessageBundle
						.getMessage(303)
						+ "->" + detailsSection.getFileName());
				return false;
			}
		}
		if ((selection instanceof EclipseDatabase || detailsSection.isUrlRequired())
				&& !detailsSection.checkConnection(false))
			return false;
		
        connection.setName(detailsSection.getFileName());
        connection.setDatabaseName(detailsSection.getDatabaseName());
        connection.setUserName(detailsSection.getUserName());
        connection.setPassword(detailsSection.getPassword());
        connection.setUrl(detailsSection.getUrl());
        connection.setClasspath(optionsSection.getItems());
        
        // Set the driver class.
		if (!detailsSection.getDriverClass().equals(
				DatabaseDefinition.getDefaultDriverClass(detailsSection
						.getDatabaseName()))) {
            connection.setDriverClass(detailsSection.getDriverClass());
        } else {
            connection.setDriverClass((String) null);
        }
        
        // Set the isolation level.
		if (!detailsSection.getIsolationLevel().equals(
                DatabaseDefinition.getDefaultIsolationLevel(detailsSection.getDatabaseName()))) {
            connection.setIsolationLevel(detailsSection.getIsolationLevel());
        } else {
            connection.setIsolationLevel((String) null);
        }
		if (selection instanceof EclipseDatabase) {
			connection.setLocation(((EclipseDatabase) selection).getLocation2().append(connection.getName()).append(connection.getFullName()));
		} else {
	        connection.setLocation(((IContainer) selection).getLocation().append(
					detailsSection.getFileName()));
		}
        
        // Set the meta schema.
		if (detailsSection.isMetaSchemaEnabled()) {
            connection.setMetaSchema(detailsSection.getMetaSchema());
        } else {
            // Unlike createConnection, a disabled meta schema is cleared here so an older value
            // does not remain on the edited connection.
            connection.setMetaSchema((String) null);
        }
		
		return true;
	}
	
	/**
	 * Generates the database connection resource.
	 * 
	 * @param monitor
	 *            The progress monitor to use.
	 */
	public boolean generate(IProgressMonitor monitor) {
        // Store the generated connection resource file.
        monitor.subTask(MessageBundle.getMessage(794) + " "
				+ MessageBundle.getMessage(1412));
        // Any failure, including an Error, turns into a false result; generatedFile stays null
        // because it was reset before.
        try {
        	generatedFile = DatabaseConnectionHelper.generateFile(connection, monitor);
        } catch (Throwable e){
        	return false;
        }
		
		// The previous name and the paths are recorded only after the file was written, so a
		// failed write leaves them as they were.
		connection.updatePreviousName();
		connection.setResourcePath(connection.getFullPath2());
		connection.setFileLocation(connection.getLocation2());
        // One unit of work is reported for this page in the caller's monitor.
        monitor.worked(1);
		return true;
	}
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.obvelin.uml.database.WizardPageBase#setButtonLayoutData(org.eclipse.swt
     * .widgets.Button)
     */
    @Override
    public GridData setButtonLayoutData(Button button) {	
        return super.setButtonLayoutData(button);
    }
    
    public IFile getGeneratedFile(){
    	return generatedFile;
    }
}
