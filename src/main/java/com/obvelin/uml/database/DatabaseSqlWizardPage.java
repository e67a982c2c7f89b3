/*
 * Backs a wizard page where the user names an SQL file for a database connection. Once the page's
 * controls exist, it proposes a default name built from the source container or the connection and
 * its SQL count. It updates that proposal on request only while the user has not edited it.
 * Validation checks the name against workspace folder-name rules, names entered on other pages of
 * the same wizard, and existing resources in the source container. The wizard then calls createSql
 * to build the SQL model and generateSql to write its file, which is remembered as the created
 * file.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSQL;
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

public class DatabaseSqlWizardPage extends WizardPageBase {

    /**
     * Null until createControl runs; until then getFileName returns null, validatePage returns
     * true without checking, and refreshDefaultName must not be called.
     */
    private SqlFileChooser pageContent;

    /**
     * Null when the three-argument constructor is used; whether it is set decides which
     * default-name scheme applies.
     */
    private DatabaseConnection connection;

    /**
     * Either a container, whose path and children drive naming and location, or a database root
     * object, in which case createSql places the SQL beside the connection's file.
     */
    private Object source;

    /**
     * Cleared at the start of createSql and set only when generateSql succeeds.
     */
    private IFile createdFile;

    /**
     * The name the page last proposed; updateFileName compares the field's text with it to tell
     * whether the user has typed a name of their own.
     */
    private String defaultName;

    public DatabaseSqlWizardPage(Listener callback, Object source, String pageName) {
        super(callback, pageName);
        this.source = source;
    }

    public DatabaseSqlWizardPage(Listener callback, Object source, DatabaseConnection connection, String pageName) {
        super(callback, pageName);
        this.source = source;
        this.connection = connection;
    }

    /**
     * Returns the name entered in the file name field.
     * 
     * @return the file name
     */
    public String getFileName() {
        return pageContent != null ? pageContent.getFileName() : null;
    }

    /**
     * Returns the same value as getFileName.
     */
    public String getEnteredName() { return getFileName(); }

    public IFile getCreatedFile() {
        return createdFile;
    }

    /**
     * Overrides super class method to call the listener if registered.
     */
    @Override
    public void handleEvent(Event evt) {
        // The base handling runs first, and the event is then forwarded to the registered
        // listener, if any.
        super.handleEvent(evt);
        if (listener != null) {
            listener.handleEvent(evt);
        }
    }

    public void setSource(Object source) {
        this.source = source;
    }

    /*
     * (non-Javadoc) Method declared on IWizardPage.
     */
    @Override
    public IWizardPage getPreviousPage() {
        // Recomputes the neighbouring page's completion from its current values before the wizard
        // moves to it.
        IWizardPage previousPage = super.getPreviousPage();
        if (previousPage != null && previousPage instanceof WizardPageBase) {
            ((WizardPageBase) previousPage).setPageComplete(((WizardPageBase) previousPage).isPageValid());
        }
        return previousPage;
    }

    @Override
    public IWizardPage getNextPage() {
        IWizardPage nextPage = super.getNextPage();
        if (nextPage != null && nextPage instanceof WizardPageBase) {
            ((WizardPageBase) nextPage).setPageComplete(((WizardPageBase) nextPage).isPageValid());
        }
        return nextPage;
    }

    /**
     * True whenever a next page exists, whether or not this page is complete.
     */
    public boolean canFlipToNextPage() {
        if (super.getNextPage() != null) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc) Method declared on IDialogPage.
     */
    public void createControl(Composite parent) {
        initializeDialogUnits(parent);

        Composite composite = new Composite(parent, SWT.NULL);
        composite.setFont(parent.getFont());
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        pageContent = new SqlFileChooser(this);
        pageContent.createContents(composite);

        // Called only after the chooser has built its contents, because refreshDefaultName uses
        // pageContent.
        refreshDefaultName();

        // set the composite as the control for this page
        setErrorMessage(null);
        setMessage(null);
        setControl(composite);
    }

    /**
     * Example: with no connection and a container source whose path ends in "sql", the name
     * becomes "sql-" plus bundle string 1373. A connection named "prod" holding 2 SQLs gives
     * "prod-" plus that string plus "-2". A connection with no name and no SQLs gives the bundle
     * string alone.
     */
    public void refreshDefaultName() {
        setTitle(getName());
        setDescription(MessageBundle.getString(1502));
        pageContent.refresh();

        // derive the default name from the source and the connection
        if (source != null) {
            if (connection == null) {
                if (source instanceof IContainer) {
                    defaultName = ((IContainer) source).getFullPath().lastSegment() + "-" + MessageBundle.getString(1373);
                } else {
                    defaultName = MessageBundle.getString(1373);
                }
            } else {
                if (connection.getSqls().size() > 0) {
                    if (connection.getName() != null && connection.getName().trim().length() != 0) {
                        defaultName = connection.getName() + "-" + MessageBundle.getString(1373) + "-" + connection.getSqls().size();
                    } else {
                        defaultName = MessageBundle.getString(1373) + "-" + connection.getSqls().size();
                    }
                } else {
                    if (connection.getName() != null && connection.getName().trim().length() != 0) {
                        defaultName = connection.getName() + "-" + MessageBundle.getString(1373);
                    } else {
                        defaultName = MessageBundle.getString(1373);
                    }
                }
            }
            pageContent.setFileName(defaultName);
        }
        setPageComplete(isPageValid());
    }

    /**
     * Builds a candidate name from keyFileName, plus the SQL count when the connection already has
     * SQLs. The candidate replaces the field's text only when the field still shows the previous
     * default, or when it has no entered text. Example: previous default "a-X", field showing
     * "a-X", key "b" gives "b-X", while a field showing "mine" is left alone.
     */
    public void updateFileName(String keyFileName) {
        String defaultFileName = null;
        if (connection == null) {
            if (keyFileName != null && keyFileName.trim().length() != 0) {
                defaultFileName = keyFileName + "-" + MessageBundle.getString(1373);
            } else {
                defaultFileName = MessageBundle.getString(1373);
            }
        } else {
            if (connection.getSqls().size() > 0) {
                if (keyFileName != null && keyFileName.trim().length() != 0) {
                    defaultFileName = keyFileName + "-" + MessageBundle.getString(1373) + "-" + connection.getSqls().size();
                } else {
                    defaultFileName = MessageBundle.getString(1373) + "-" + connection.getSqls().size();
                }
            } else {
                if (connection.getName() != null && connection.getName().trim().length() != 0) {
                    defaultFileName = keyFileName + "-" + MessageBundle.getString(1373);
                } else {
                    defaultFileName = MessageBundle.getString(1373);
                }
            }
        }

        // In every branch defaultName ends up as the new candidate, so the next call compares
        // against it.
        if (defaultName != null) {
            if (pageContent != null) {
                if (pageContent.getEnteredText() != null) {
                    if (defaultName.equals(pageContent.getEnteredText()) && !defaultName.equals(defaultFileName)) {
                        pageContent.setFileName(defaultFileName);
                    }
                } else {
                    if (defaultFileName != null && !defaultName.equals(defaultFileName)) {
                        pageContent.setFileName(defaultFileName);
                    }
                }
            }
            defaultName = defaultFileName;
        } else {
            defaultName = defaultFileName;
            if (pageContent != null && defaultFileName != null) {
                pageContent.setFileName(defaultFileName);
            }
        }
    }

    /**
     * Returns whether this page's complete
     * 
     * @return <code>true</code> if this page is complete, <code>false</code> if not
     */
    @Override
    public boolean validatePage() {
        // The checks run in order and the first error stops them. The chooser's own status comes
        // first, with a warning kept as the message while checking goes on. Next come the
        // folder-name rules, then the names on other pages, then availability in the source
        // container.
        setErrorMessage(null);
        setMessage(null);
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IStatus status = null;

        if (pageContent != null) {
            status = pageContent.validate();
            if (status != null) {
                if (status.getSeverity() == IStatus.ERROR) {
                    setMessage(null);
                    setErrorMessage(status.getMessage());
                    return false;
                } else if (status.getSeverity() == IStatus.WARNING) {
                    setMessage(status.getMessage(), IStatus.WARNING);
                }
            }

            // Check that the name is valid and doesn't conflict with names entered on other pages of the wizard
            String fileName = pageContent.getFileName();
            if (fileName != null) {

                // Each '/'-separated segment is validated as a folder name, stopping at the first
                // invalid one; for "a/b", "a" and then "b" are checked.
                if (fileName.indexOf('/') != -1) {
                    StringTokenizer st = new StringTokenizer(fileName, new Character('/').toString());
                    while (st.hasMoreTokens()) {
                        status = workspace.validateName(st.nextToken(), IResource.FOLDER);
                        if (!status.isOK()) {
                            break;
                        }
                    }
                }

                // Don't want to check for resource tree conflicts.
                if (status == null && fileName.length() > 0) {
                    status = workspace.validateName(fileName, IResource.FOLDER);
                }
                if (status != null && !status.isOK()) {
                    setErrorMessage(status.getMessage());
                    return false;
                }

                // Names are compared exactly and case-sensitively with those entered on
                // connection, schema and database pages of the same wizard, each kind of page with
                // its own message.
                for (int i = 0; i < this.getWizard().getPageCount(); i++) {
                    if (this.getWizard().getPages()[i] instanceof ConnectionPage) {
                        ConnectionPage connPage = (ConnectionPage) this.getWizard().getPages()[i];
                        if (connPage.getFileName() != null && (fileName.compareTo(connPage.getFileName()) == 0)) {
                            setMessage(null);
                            setErrorMessage(MessageBundle.getString(275));
                            return false;
                        }
                    } else if (this.getWizard().getPages()[i] instanceof DatabaseSchemaPage) {
                        DatabaseSchemaPage dsPage = (DatabaseSchemaPage) this.getWizard().getPages()[i];
                        if (dsPage.getLocationText() != null && (fileName.compareTo(dsPage.getLocationText()) == 0)) {
                            setMessage(null);
                            setErrorMessage(MessageBundle.getString(478));
                            return false;
                        }
                    } else if (this.getWizard().getPages()[i] instanceof DatabaseWizardPage) {
                        DatabaseWizardPage dfPage = (DatabaseWizardPage) this.getWizard().getPages()[i];
                        if (dfPage.getEnteredName() != null && (fileName.compareTo(dfPage.getEnteredName()) == 0)) {
                            setMessage(null);
                            setErrorMessage(MessageBundle.getString(479));
                            return false;
                        }
                    }
                }

                // Availability is checked only for a container source; any other source passes
                // this step.
                if (source != null) {
                    boolean isNameAvailable = true;
                    if (source instanceof IContainer) {
                        isNameAvailable = ErrorDialogs.isNameAvailable((IContainer) source, fileName);
                    }
                    if (!isNameAvailable) {
                        setMessage(null);
                        setErrorMessage(MessageBundle.getString(41));
                        return false;
                    }
                }
                return true;
            }
        }
        // A page whose chooser is not yet created, or whose file name is null, counts as valid.
        return true;
    }

    /**
     * Creates the SQL model for the entered file name.
     * 
     * @param connection
     *            the connection of the SQL model
     */
    public DatabaseSQL createSql(final DatabaseConnection connection) {
        // Cleared first so that a refused or failed creation leaves no earlier file behind. The
        // name's availability is checked again at creation time; if it is taken, an error dialog
        // is shown and null is returned.
        createdFile = null;
        boolean isNameAvailable = true;
        if (source instanceof IContainer) {
            isNameAvailable = ErrorDialogs.isNameAvailable((IContainer) source, pageContent.getFileName());
        }
        if (!isNameAvailable) {
            ErrorDialogs.showError(MessageBundle.getString(220), MessageBundle.getString(303) + "->" + pageContent.getFileName());
            return null;
        }
        // For an EclipseDatabase source, the location is the folder of the connection's file with
        // the entered name appended; a connection at /d/c/x with name "q" gives /d/c/q. Otherwise
        // the location is the source container's location plus the name.
        DatabaseSQL sql = new DatabaseSQL(source);
        sql.setName(pageContent.getFileName());
        sql.setConnection(connection);
        // A connection in the data root keeps its SQL beside its connection file.
        sql.setLocation((source instanceof EclipseDatabase ? connection.getLocation().removeLastSegments(1)
                : ((IContainer) source).getLocation()).append(pageContent.getFileName()));

        return sql;
    }

    /**
     * Any Throwable from file generation makes this return false, without updating the model's
     * name, path or location. On success those are updated from the generated model and one unit
     * of work is reported.
     */
    public boolean generateSql(final IProgressMonitor monitor, final DatabaseSQL sql) {
        monitor.subTask(MessageBundle.getString(1006) + " " + MessageBundle.getString(1410));
        try {
            createdFile = SqlLoader.generateCodeFile(sql, monitor);
        } catch (Throwable t) {
            return false;
        }
        sql.updatePreviousName();
        sql.setResourcePath(sql.getFullPath2());
        sql.setFileLocation(sql.getLocation2());
        monitor.worked(1);
        return true;
    }

    @Override
    public GridData setButtonLayoutData(Button button) {
        return super.setButtonLayoutData(button);
    }
}
