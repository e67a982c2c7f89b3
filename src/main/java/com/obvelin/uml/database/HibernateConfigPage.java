/*
 * Wizard page that takes the path of a Hibernate configuration file, typed in or picked in a file
 * dialog, and turns it into a DatabaseHibernateConfiguration. Each validatePage call checks the
 * text. When the path differs from lastPath, it rebuilds the configuration from the workspace
 * file, runs HibernateConfigurationChecker and caches the accepted path. Edits reach both the page
 * and the external listener through eventListener, and neighbouring pages are revalidated whenever
 * the wizard asks for them.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseHibernateConfiguration;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class HibernateConfigPage extends WizardPageBase {

	private static final int TEXT_WIDTH_HINT = 250;

	private DatabaseHibernateConfiguration configuration;

	private Text pathText;

	/**
	 * Last path that passed the configuration check; null forces the next validation to rebuild
	 * the configuration.
	 */
	private String lastPath;

	private Button browseButton;

	/**
	 * Modify events go to the page's own handleEvent first, then to the listener passed to the
	 * constructor if there is one.
	 */
	private Listener eventListener = new Listener() {
		public void handleEvent(Event event) {
			HibernateConfigPage.this.handleEvent(event);
			if (listener != null) {
				listener.handleEvent(event);
			}
		}
	};

	public HibernateConfigPage(Listener listener, String name) {
		super(listener, name);
		setTitle(getName());
		setDescription(MessageBundle.getMessage(1398));
		// The text field does not exist yet, so this validation returns false without an error
		// message and the page starts out incomplete.
		setPageComplete(validatePage());
	}

	public DatabaseHibernateConfiguration getConfiguration() {
		return configuration;
	}

	public DatabaseConnection getConnection() {
		return configuration != null ? configuration.getConnection() : null;
	}
	
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());		
		createFileRow(composite);
		// Update error message
		setPageComplete(validatePage());
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
	}

	public IWizardPage getPreviousPage() {
		IWizardPage page = super.getPreviousPage();
		// A WizardPageBase neighbour is revalidated before it is returned, so its complete state
		// reflects changes made on this page; other pages are returned as they are.
		if (page == null || !(page instanceof WizardPageBase)) {
			return page;
		}
		((WizardPageBase) page).setPageComplete(((WizardPageBase) page)
				.validatePage());
		return page;
	}

	public IWizardPage getNextPage() {
		IWizardPage page = super.getNextPage();
		// Same revalidation, applied to the next page.
		if (page == null || !(page instanceof WizardPageBase)) {
			return page;
		}
		((WizardPageBase) page).setPageComplete(((WizardPageBase) page)
				.validatePage());
		return page;
	}

	public boolean canFlipToNextPage() {
		// Depends only on a next page existing, not on this page being complete.
		if (super.getNextPage() == null) {
			return false;
		}
		return true;
	}

    private final void createFileRow(Composite parent) {
        // create a composite with standard margins and spacing
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        composite.setFont(parent.getFont());

        Label pathLabel = new Label(composite, SWT.NONE);
        pathLabel.setText(MessageBundle.getMessage(1399));
        pathLabel.setFont(parent.getFont());
        // create the input path entry widgets
        createPathField(composite);
    }

    private void createPathField(Composite composite) {
        Font font = composite.getFont();

        // path entry field
        pathText = new Text(composite, SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = TEXT_WIDTH_HINT;
        pathText.setLayoutData(data);
        pathText.setFont(font);

        // browse button        
        browseButton = new Button(composite, SWT.PUSH);
        browseButton.setText(MessageBundle.getMessage(1400));
        browseButton.setFont(font);
        setButtonLayoutData(browseButton);
        browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                handleBrowse(HibernateConfigPage.this);
            }
        });

        // Every text change, including setText from browseFile, fires SWT.Modify into
        // eventListener.
        pathText.addListener(SWT.Modify, eventListener);
    }

    /**
     * Returns the trimmed path entered by the user, or null if the
     * path field has not been created yet.
     */
    private String getPath() {
        if (pathText != null) { return pathText.getText().trim(); }
        return null;
    }

	private void browseFile() {
        String filterPath = null;
        if (filterPath == null) {
        	filterPath = ""; //$NON-NLS-1$
        }
        FileDialog dialog = new FileDialog(getShell(), SWT.SINGLE);
        // One filter entry made of two patterns joined by ';', each built from message strings.
        dialog.setFilterExtensions(new String[] { MessageBundle.getMessage(1403) + '.' + MessageBundle.getMessage(1302) + '.' + MessageBundle.getMessage(1272) + ';' + MessageBundle.getMessage(1403) + '.' + MessageBundle.getMessage(1302)});
        dialog.setFilterPath(filterPath);
        String file = dialog.open();
        // Null means the dialog was cancelled, and the field keeps its text.
        if (file == null) {
        	return;
        }
        IPath path = new Path(dialog.getFilterPath());
        // The chosen file is rebuilt from the dialog's folder and file name and made absolute.
        path = path.append(dialog.getFileName()).makeAbsolute();
        // Clearing lastPath makes the next validation rebuild the configuration even when the
        // chosen path equals the current text.
        lastPath = null;
        pathText.setText(path.toOSString());
    }
	
    /**
     * Returns whether this page's controls currently all contain valid 
     * values.
     *
     * @return <code>true</code> if all controls are valid, and 
     *   <code>false</code> if at least one is invalid
     */
    public boolean validatePage() {
        String path = getPath();
        
        // Null only before createControl has built the text field.
        if (path == null) {
            return false;
        }
        if (path.equals("")) { //$NON-NLS-1$
            setErrorMessage(MessageBundle.getMessage(1401));
            return false;
        }
        // Checks only the syntax of the path string.
        if (!new Path("").isValidPath(path)) { //$NON-NLS-1$
            setErrorMessage(MessageBundle.getMessage(1402));
            return false;
        }
        // The configuration is rebuilt only when the text differs from the last accepted path, so
        // validating unchanged text reuses it.
        if (!path.equals(lastPath)) {
	        IFile configFile = ErrorDialogs.getWorkspaceFile(new Path(path));
	        // The configuration is placed in the file's parent folder, named from the file's
	        // workspace path and located at the typed path.
	        configuration = new DatabaseHibernateConfiguration(configFile.getParent());
			configuration.setNameFromPath(configFile.getFullPath());
			configuration.updatePreviousName();
			configuration.setLocation(new Path(path));
			configuration.setFileLocation(configuration.getLocation2());

	        if(!new HibernateConfigurationChecker(this.configuration).check()){
				// On failure, configuration keeps the rejected object and lastPath stays
				// unchanged, so the next validation checks the same path again.
				return false;
			}
	        
	        lastPath = path;
        }
        setErrorMessage(null);
        setMessage(null);
        return true;
    }

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Requires createControl to have run, since pathText is created there.
			pathText.setFocus();
		}
	}

	/**
	 * Static entry point that the browse button's listener uses to reach the private browseFile.
	 */
	public static void handleBrowse(HibernateConfigPage page) {
		page.browseFile();
	}
	
}
