/*
 * Collects two file names in a wizard page, one for a DTD file and one for a data file, then
 * builds and writes both. createControl creates the two name fields and fills them with default
 * names derived from the container or the connection. updateNames later refreshes those defaults
 * but leaves alone any field whose text no longer matches the last default. validatePage checks
 * each name against the field's own validation, workspace naming rules, names entered on other
 * pages of the wizard and resources already in the container. Callers then build the models with
 * createDtd and createData and write them with generateFiles, after which getDtdFile and
 * getDataFile return the created files.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;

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

public class ColumnPage extends WizardPageBase {
	
	/**
	 * Both name fields stay null until createControl runs, so the getters and validatePage check
	 * for null before using them.
	 */
	private DtdNameField nameSection;
	private DatabaseNameSection dataNameSection;
	
	private DatabaseConnection connection;
	
	/**
	 * Held as Object but cast to IContainer when building default names and locations, so those
	 * paths expect a workspace container.
	 */
	private Object container;
	
	private IFile dtdFile;
	private IFile dataFile;
	
	/**
	 * The default last written into the data name field; updateNames compares the field's text to
	 * it to tell an untouched default from user input.
	 */
	private String pageName;
	/**
	 * The default last written into the DTD name field, used the same way as pageName but compared
	 * against the name without extension.
	 */
	private String lastSetName;
	

	public ColumnPage(Listener listener, Object container , String dialogTitle) {
		super(listener ,dialogTitle );
		this.container = container;
	}
	

	public ColumnPage(Listener listener, Object container , DatabaseConnection connection,String dialogTitle) {
		super(listener ,dialogTitle );
		this.container = container;
		this.connection = connection;
	}
	
	public String getDtdName(){
		return (nameSection == null ? null : nameSection.getNameWithExtension());
	}
	
	
	public String getDataName(){
		return (dataNameSection == null ? null : dataNameSection.getFullName());
	}

	
	public IFile getDtdFile() {
		return dtdFile;
	}


	public IFile getDataFile() {
		return dataFile;
	}


	@Override
	public void handleEvent( Event event ) {
		super.handleEvent(event);
		if(listener != null) {
			listener.handleEvent(event);
		}
	}
	
	
	public void setContainer(Object container){
		this.container = container;
	}
	
	@Override
	public IWizardPage getPreviousPage() {
		// Re-validates the neighbouring page before returning it, so its completion flag reflects
		// any names changed on this page.
		IWizardPage page = super.getPreviousPage();
		if(page != null && page instanceof WizardPageBase){
			((WizardPageBase)page).setPageComplete(((WizardPageBase)page).validatePage());
		}
		return page;
	}
	
	@Override
	public IWizardPage getNextPage() {
		IWizardPage page = super.getNextPage();
		if(page != null && page instanceof WizardPageBase){
			((WizardPageBase)page).setPageComplete(((WizardPageBase)page).validatePage());
		}
		return page;
	}
	
	
	/**
	 * Allows moving on whenever a next page exists, regardless of whether this page is complete.
	 */
	public boolean canFlipToNextPage() {
		if(super.getNextPage() != null) {
			return true;
		}
		return false;
	}


	public void createControl(Composite parent) {
		// Dialog units must be initialized before the sections lay out their controls.
		initializeDialogUnits(parent);

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		nameSection = new DtdNameField(this);
		nameSection.createControl(composite);
		
		dataNameSection = new DatabaseNameSection(this);
		dataNameSection.createControl(composite);
		
		// Runs after both sections exist because it writes into both fields.
		initializeNames();
		
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
	}
	
	public void initializeNames() {
		setTitle(getName());
		setDescription(MessageBundle.getMessage(659));
		
		// Without a container the fields keep their initial text, but the page is still validated
		// below.
		if(container != null){
			if(connection == null){
				// With no connection the default is the container's last path segment joined to a
				// message text, for example a folder named "models" gives "models-" followed by
				// that text.
				pageName = ((IContainer)container).getFullPath().lastSegment() + "-" +
						MessageBundle.getMessage(1369); 
			
			}else{
				// With queries present the default ends with a count taken from the connection's
				// data list; for a connection named "sales" with two data entries it becomes
				// "sales-", the message text, then "-2".
				if(connection.getSqls().size() > 0){
					if(connection.getName() == null || connection.getName().trim().length() == 0){
						pageName = MessageBundle.getMessage(1369) + "-" +
								connection.getDatas().size(); 
					}else{
						pageName = connection.getName() +  "-" + MessageBundle.getMessage(1369) + "-" +
								connection.getDatas().size(); 
					}
				}else{
					if(connection.getName() == null || connection.getName().trim().length() == 0){
						pageName = MessageBundle.getMessage(1369);
					}else{
						pageName = connection.getName() +  "-" + MessageBundle.getMessage(1369);
					}
				}
			}
			// Both trackers start equal to the default so updateNames can later detect untouched
			// fields.
			lastSetName = pageName;
			nameSection.setNameText(lastSetName);
			dataNameSection.setName(pageName);
		}	
		setPageComplete(validatePage());
	}
	
	
	// Replaces the default names only in fields the user has not edited.
	public void updateNames(String newName) {
		// Builds the new default the same way as initializeNames, except that the name comes from
		// the argument and the count from the connection's query list.
		String newPageName = null;
		if(connection == null){
			if(newName == null || newName.trim().length() == 0){
				newPageName = MessageBundle.getMessage(1369); 
			
			}else{
				newPageName = newName +  "-" + MessageBundle.getMessage(1369); 
			}
		}else{
			if(connection.getSqls().size() > 0){
				if(newName == null || newName.trim().length() == 0){
					newPageName = MessageBundle.getMessage(1369) + "-" +
							connection.getSqls().size(); 
				}else{
					newPageName = newName +  "-" + MessageBundle.getMessage(1369) + "-" +
							connection.getSqls().size(); 
				}
			}else{
				if(connection.getName() == null || connection.getName().trim().length() == 0){
					newPageName = MessageBundle.getMessage(1369);
				}else{
					newPageName = newName +  "-" + MessageBundle.getMessage(1369); 
				}
			}
		}
		
		// The data field is overwritten only if its short name still equals the previous default,
		// or if it has no short name at all; either way pageName advances to the new default, so a
		// later call compares against it.
		if(pageName != null){
			if(dataNameSection != null){
				if(dataNameSection.getShortName() != null) {
					// Example: with pageName "a-X", a field reading "a-X" becomes "b-X" on
					// updateNames("b"), while a field the user changed to "mine" is kept.
					if(pageName.equals(dataNameSection.getShortName()) && !pageName.equals(newPageName)){
						dataNameSection.setName(newPageName);
					}
				} else {
					if(newPageName != null && !pageName.equals(newPageName)){
						dataNameSection.setName(newPageName);
					}
				}
			}
			pageName = newPageName;
		}else{
			pageName = newPageName;
			
			if(dataNameSection != null && newPageName != null){
				dataNameSection.setName(newPageName);
			}
		}
		
		
		// Repeats the same rule for the DTD field, comparing the previous default against its name
		// without extension.
		if(lastSetName != null){
			if(nameSection != null){
				if(nameSection.getNameWithoutExtension() != null) {
					if(lastSetName.equals(nameSection.getNameWithoutExtension()) && !lastSetName.equals(newPageName)){
						nameSection.setNameText(newPageName);
					}
				} else {
					if(newPageName != null && !lastSetName.equals(newPageName)){
						nameSection.setNameText(newPageName);
					}
				}
			}
			lastSetName = newPageName;
		}else{
			lastSetName = newPageName;
			
			if(nameSection != null && newPageName != null){
				nameSection.setNameText(newPageName);
			}
		}
		
	}
	

	@Override
	public boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String name = null;
		IStatus status = null;
		
		if(nameSection != null){
			status = nameSection.validate();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					setMessage(null);
					setErrorMessage(status.getMessage());
					return false;
				}
				if (status.getSeverity() == IStatus.WARNING) {
					setMessage(status.getMessage(), WARNING);
				}
			}
			
			name = nameSection.getNameWithExtension();
			if (name != null) {
				// A name with slashes is treated as a path: each segment, for example "a" and "b"
				// in "a/b", is checked as a folder name, stopping at the first that fails.
				if (name.indexOf('/') != -1) {
					StringTokenizer tokenizer = new StringTokenizer(name, "/");//$NON-NLS-1$
					while (tokenizer.hasMoreTokens()) {
						status = workspace.validateName(tokenizer.nextToken(), IResource.FOLDER);
						if (!status.isOK()){
							break;
						}
					}
				}
				// The whole name is checked as one folder name only when no earlier step produced
				// a status.
				if (status == null && name.length() > 0) {
					status = workspace.validateName(name, IResource.FOLDER);
				}
	
				if (status != null && !status.isOK()) {
					setErrorMessage(status.getMessage());
					return false;
				}
				// Rejects a name that exactly equals, case included, a name entered on another
				// known page of the same wizard, with a message that depends on the kind of page.
				for(int i= 0; i< getWizard().getPageCount();i++){
					if(getWizard().getPages()[i] instanceof ConnectionPage){
						ConnectionPage page = (ConnectionPage)(getWizard().getPages()[i]);
						if(page.getFileName() != null && name.compareTo(page.getFileName()) == 0){
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(275)); 
							return false;
						}
					}else if(getWizard().getPages()[i] instanceof DatabaseSchemaPage){
						DatabaseSchemaPage page = (DatabaseSchemaPage)(getWizard().getPages()[i]);
						if(page.getLocationText() != null && name.compareTo(page.getLocationText()) == 0){
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(478)); 
							return false;
						}
					}else if(getWizard().getPages()[i] instanceof DatabaseWizardPage){
						DatabaseWizardPage page = (DatabaseWizardPage)(getWizard().getPages()[i]);
						if(page.getEnteredName() != null && name.compareTo(page.getEnteredName()) == 0){
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(479)); 
							return false;
						}
					}
				}
				
				// A container that is not an IContainer skips the existence check and counts as
				// available.
				if(container != null){
					boolean result = true;
					if(container instanceof IContainer){
						result = ErrorDialogs.isNameAvailable((IContainer)container, name);
					}
					if(!result){
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(41));
						return false;
					}
				}
			}
		}
		
		
		// The data name goes through the same sequence of checks; status still holds the result of
		// the DTD checks when this section starts.
		if(dataNameSection != null){
			status = dataNameSection.validate();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					setMessage(null);
					setErrorMessage(status.getMessage());
					return false;
				}
				if (status.getSeverity() == IStatus.WARNING) {
					setMessage(status.getMessage(), WARNING);
				}
			}
			
			name = dataNameSection.getFullName();
			if (name != null) {
				if (name.indexOf('/') != -1) {
					StringTokenizer tokenizer = new StringTokenizer(name, "/");//$NON-NLS-1$
					while (tokenizer.hasMoreTokens()) {
						status = workspace.validateName(tokenizer.nextToken(), IResource.FOLDER);
						if (!status.isOK()){
							break;
						}
					}
				}
				if (status == null && name.length() > 0) {
					status = workspace.validateName(name, IResource.FOLDER);
				}
	
				if (status != null && !status.isOK()) {
					setErrorMessage(status.getMessage());
					return false;
				}
				for(int i= 0; i< getWizard().getPageCount();i++){
					if(getWizard().getPages()[i] instanceof ConnectionPage){
						ConnectionPage page = (ConnectionPage)(getWizard().getPages()[i]);
						if(page.getFileName() != null && name.compareTo(page.getFileName()) == 0){
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(275)); 
							return false;
						}
					}else if(getWizard().getPages()[i] instanceof DatabaseSchemaPage){
						DatabaseSchemaPage page = (DatabaseSchemaPage)(getWizard().getPages()[i]);
						if(page.getLocationText() != null && name.compareTo(page.getLocationText()) == 0){
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(478)); 
							return false;
						}
					}else if(getWizard().getPages()[i] instanceof DatabaseWizardPage){
						DatabaseWizardPage page = (DatabaseWizardPage)(getWizard().getPages()[i]);
						if(page.getEnteredName() != null && name.compareTo(page.getEnteredName()) == 0){
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(479)); 
							return false;
						}
					}
				}
				
				if(container != null){
					boolean result = true;
					if(container instanceof IContainer){
						result = ErrorDialogs.isNameAvailable((IContainer)container, name);
					}
					if(!result){
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(41));
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns null after showing a warning when the name is already taken in the container, and
	 * clears dtdFile first, so a stale file is not reported after a failed build.
	 */
	public DatabaseDTD createDtd(DatabaseConnection conn){
		dtdFile = null;
		boolean nameDefined = true;
		if (container instanceof IContainer) {
			nameDefined = ErrorDialogs.isNameAvailable((IContainer) container, nameSection.getNameWithExtension());
		}
		if (!nameDefined) {
			ErrorDialogs.showWarningBox(MessageBundle.getMessage(220), MessageBundle.getMessage(303) + "->"
					+ nameSection.getNameWithExtension());
			return null;
		}
		
		DatabaseDTD dtd = new DatabaseDTD(container,true);
		
		dtd.setName(nameSection.getNameWithExtension());
		dtd.setConnection(conn);
		// The location is the container's file-system location with the DTD file name appended.
		dtd.setLocation(((IContainer)container).getLocation().append(nameSection.getNameWithExtension()));
		return dtd;
	}
	
	/**
	 * Clears dataFile first, checks availability in the container, and returns null after a
	 * warning if the name is taken.
	 */
	public DatabaseData createData(DatabaseConnection conn){
		dataFile = null;
		boolean nameDefined = true;
		if (container instanceof IContainer) {
			nameDefined = ErrorDialogs.isNameAvailable((IContainer) container, nameSection.getNameWithExtension());
		}
		if (!nameDefined) {
			ErrorDialogs.showWarningBox(MessageBundle.getMessage(220), MessageBundle.getMessage(303) + "->"
					+ nameSection.getNameWithExtension());
			return null;
		}
		
		DatabaseData data = new DatabaseData(container);
		
		// The data model takes its name and location from the data name field.
		data.setName(dataNameSection.getFullName());
		data.setConnection(conn);
		data.setLocation(((IContainer)container).getLocation().append(dataNameSection.getFullName()));
		return data;
	}
	
	/**
	 * Writes the DTD file before the data file, because the data file is created from the DTD
	 * model; each step reports one unit of work.
	 */
	public boolean generateFiles(IProgressMonitor monitor, DatabaseDTD dtd, DatabaseData data){
		monitor.subTask(MessageBundle.getMessage(976) + " "
				+ MessageBundle.getMessage(1004) + " "
				+ MessageBundle.getMessage(1412));
		try {
			dtdFile = DtdFileFactory.createDtdFile(dtd,monitor);
		} catch (Throwable e) {
			return false;
		}
		monitor.worked(1);
		
		// The new file's name, workspace path and location are recorded as the saved ones, so the
		// new model starts out unmodified.
		dtd.updatePreviousName();
		dtd.setResourcePath(dtd.getFullPath2());
		dtd.setFileLocation(dtd.getLocation2());
		
		monitor.subTask(MessageBundle.getMessage(976) + " "
				+ MessageBundle.getMessage(1412));
		
		try {
			dataFile = DataLoader.createDataFile(dtd,data,monitor);
		} catch (Throwable e) {
			return false;
		}
		// The data model gets the same saved-state bookkeeping as the DTD, after its file is
		// written.
		data.updatePreviousName();
		data.setResourcePath(data.getFullPath2());
		data.setFileLocation(data.getLocation2());
		
		monitor.worked(1);
		
		return true;
	}
	
	@Override
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}

}
