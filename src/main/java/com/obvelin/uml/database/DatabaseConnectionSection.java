/*
 * Builds and saves the property-page section for a database connection. createControl finds the
 * connection behind the page's element. If there is one, it lays out a details tab and an options
 * tab. If there is none, it shows information about the selected resource. If the database license
 * check fails, it shows only a message. handleModify and isValid keep the page's valid flag and
 * messages in step with the fields. performOk copies the fields onto the connection inside a
 * workspace operation, moves its folder when the name changed, rewrites the connection and schema
 * files and reports whether every step finished.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseConnectionPropertyPage;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.uml.common.license.LicenseManager;
import com.obvelin.uml.common.license.LicenseNameConstants;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class DatabaseConnectionSection extends AbstractPropertySection {

    /**
     * The page that owns this section; its element decides which connection is edited, and its
     * title, messages and valid flag are set from here.
     */
    private DatabaseConnectionPropertyPage page;
    /**
     * Connection being edited, set by createControl; null when the page's element leads to none,
     * in which case saving, resetting and validation do nothing.
     */
    private DatabaseConnection connection;
    /**
     * Created only together with a connection, so code reads the details and options sections only
     * after checking connection.
     */
    private DatabaseDetailsSection detailsSection;
    private DatabaseOptionsSection optionsSection;
    /**
     * Set only when the resource-information layout is built, not for the tabbed layout or the
     * license message.
     */
    private boolean controlsCreated;
    /**
     * Read once when the section is created, so a later change of the plugin's info setting is not
     * seen by this instance.
     */
    private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

    /**
     * The constructor.
     * @param page The property page that will display this section.
     */
    public DatabaseConnectionSection(DatabaseConnectionPropertyPage page) {
        this.page = page;
    }

    /**
     * Recomputes the page's UI state.
     */
    public void handleModify(Event event) {
        // The page counts as valid exactly when it reports changes; updateButtons then lets the
        // container enable or disable its buttons to match.
        page.setValid(page.isChanged());
        page.getContainer().updateButtons();
    }

    /**
     * Creates the controls of this section.
     * @param parent Composite
     * @return Control
     */
    @Override
    public Control createControl(Composite parent) {
        Composite composite = null;
        GridLayout layout = null;
        GridData data = null;

        // Three outcomes: the check passes and a connection is found, giving the tabbed editor; it
        // passes with no connection, giving the resource information fields; or it fails, giving a
        // single label and no connection lookup.
        if (LicenseManager.isFeatureEnable(LicenseFeatureIds.LICENSE_FEATURE_DATABASE, 27, true)) {
        	connection = findConnection();
            if (connection != null) {
                TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
                TabFolderLayout tfLayout = new TabFolderLayout();
                tabFolder.setLayout(tfLayout);
                tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
                tabFolder.setFont(parent.getFont());
    
                // Both tabs are created before the options tab is linked into the details tab.
                detailsSection = new DatabaseDetailsSection(page);
                detailsSection.createTab(tabFolder);
                optionsSection = new DatabaseOptionsSection(page);
                optionsSection.createTab(tabFolder);
                detailsSection.setOptionsSection(optionsSection);
    
                // Fields are filled and the options tab is initialised before isValid runs, so the
                // first valid flag reflects the stored values.
                detailsSection.refresh();
                optionsSection.initConnection();
                page.setValid(isValid());
                page.setErrorMessage(null);
                page.setMessage(null);
    
                return tabFolder;
            }
    
            // No connection: an outer composite holds two two-column grids split by a separator,
            // the first with path, name and location, the second with the modified time; refresh
            // fills them from the resource.
            composite = new Composite(parent, SWT.NONE);
            layout = new GridLayout();
            layout.marginWidth = 0;
            layout.marginHeight = 0;
            composite.setLayout(layout);
            data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
            data.grabExcessHorizontalSpace = true;
            composite.setLayoutData(data);
            composite.setFont(parent.getFont());
    
            Composite composite2 = new Composite(composite, SWT.NONE);
            layout = new GridLayout();
            layout.numColumns = 2;
            layout.marginWidth = 0;
            layout.marginHeight = 0;
            composite2.setLayout(layout);
            data = new GridData();
            data.verticalAlignment = SWT.FILL;
            data.horizontalAlignment = SWT.FILL;
            composite2.setLayoutData(data);
            composite2.setFont(parent.getFont());
    
            createPathField(composite2);
            createNameField(composite2);
            createLocationField(composite2);
    
            SeparatorUtil.addSeparator(composite);
    
            composite2 = new Composite(composite, SWT.NONE);
            layout = new GridLayout();
            layout.numColumns = 2;
            layout.marginWidth = 0;
            layout.marginHeight = 0;
            composite2.setLayout(layout);
            data = new GridData();
            data.verticalAlignment = SWT.FILL;
            data.horizontalAlignment = SWT.FILL;
            composite2.setLayoutData(data);
            composite2.setFont(parent.getFont());
            createModifiedField(composite2);
            refresh();
    
            controlsCreated = true;
            return composite;
        } else {
            // License check failed: only a label formatted with the database component name is
            // shown.
            composite = new Composite(parent, SWT.NONE);
            layout = new GridLayout();
            layout.numColumns = 1;
            layout.marginHeight = 5;
            layout.marginWidth = 5;
            composite.setLayout(layout);

            Label lblNoLicense = new Label(composite, SWT.NONE);
            lblNoLicense.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            lblNoLicense.setText(MessageBundle.formatMessage(729, LicenseNameConstants.DATABASE_COMPONENT));
        }
        return composite;
    }

    /**
     * True only after the resource-information controls were built.
     */
    public boolean isControlsCreated(){
    	return controlsCreated;
    }

    /**
     * Applies the edited values to the connection.
     */
    @Override
    public boolean performOk() {
        // done is a one-element array because the anonymous operation cannot assign a local
        // variable; it becomes true only when every step below finishes, so any early return makes
        // performOk report failure.
        if (connection != null) {
            final boolean[] done = new boolean[1];
            final WorkspaceModifyOperation op = new WorkspaceModifyOperation() {

                public void execute(IProgressMonitor monitor) throws CoreException {
                    try {
                        // Nine units of work, matching the nine monitor.worked calls below.
                        monitor.beginTask(MessageBundle.getMessage(1379), 9);

                        // The name check runs only when the connection has a non-empty previous
                        // name that differs from the entered name. goAhead starts false, so the
                        // save passes only if the entered name also differs from the current name
                        // and is free: in the parent database's folder for an EclipseDatabase
                        // parent, otherwise as a file name in the parent container.
                        if (connection.getPreviousName() != null && connection.getPreviousName().length() != 0
                            && connection.getPreviousName().compareTo(detailsSection.getName()) != 0) {
                            boolean goAhead = false;
                            if (detailsSection.getName().compareTo(connection.getName()) != 0) {
                                if (connection.getParent() instanceof EclipseDatabase) {
                                    goAhead = DatabaseUtils.isNameAvailable(
                                        ((EclipseDatabase)connection.getParent()).getLocation2(),
                                        detailsSection.getName());
                                } else {
                                    goAhead = ErrorDialogs.isFileNameAvailable((IContainer)connection.getParent(), detailsSection.getFileName());
                                }
                            }
                            if (!goAhead) {
                                // Reports the taken name with the file name and stops; done stays
                                // false.
                                ErrorDialogs.showInformation(MessageBundle.getMessage(40),
                                    MessageBundle.getMessage(303) + "->" + detailsSection.getFileName());
                                return;
                            }
                        }
                        monitor.worked(1);
                        // The name is taken from the file-name field, and the location built below
                        // depends on it.
                        connection.setName(detailsSection.getFileName());
                        connection.setDatabaseName(detailsSection.getDatabaseName());
                        connection.setUserName(detailsSection.getUserName());
                        connection.setIsolationLevel(detailsSection.getIsolationLevel());
                        connection.setMetaSchema(detailsSection.isMetaSchemaEnabled() ? detailsSection.getMetaSchema() : null);
                        connection.setClasspath(optionsSection.getItems());

                        // Driver class and URL are kept only when they differ from the defaults
                        // for the chosen database; a value equal to the default is stored as null.
                        // An empty password is likewise stored as null.
                        if (!detailsSection.getDriverClass().equals(DatabaseDefinition.getDefaultDriverClass(detailsSection.getDatabaseName()))) {
                            connection.setDriverClass(detailsSection.getDriverClass());
                        } else {
                            connection.setDriverClass((String) null);
                        }
                        if (!detailsSection.getUrl().equals(DatabaseDefinition.getUrlByName(detailsSection.getDatabaseName()))) {
                            connection.setUrl(detailsSection.getUrl());
                        } else {
                            connection.setUrl(null);
                        }
                        if (detailsSection.getPassword().length() > 0) {
                            connection.setPassword(detailsSection.getPassword());
                        } else {
                            connection.setPassword(null);
                        }
                        // For a parent database the new location is parent location, then name,
                        // then file name; since the name was just set to the file name, a parent
                        // at /data/db and file name sales give /data/db/sales/sales. Otherwise
                        // only the last segment is swapped, so /proj/conns/old becomes
                        // /proj/conns/sales.
                        if (connection.getParent() instanceof EclipseDatabase) {
                            connection.setLocation(
                                ((EclipseDatabase)connection.getParent())
                                    .getLocation2().append(connection.getName()).append(detailsSection.getFileName()));
                        } else {
                            connection.setLocation(connection.getLocation2().removeLastSegments(1).append(detailsSection.getFileName()));
                        }

                        monitor.worked(1);
                        // Runs before the folder rename and schema relocation below, so unloaded
                        // schemas load from the paths they had before this save. The info line
                        // shows the file-system path for a parent database and the workspace path
                        // otherwise.
                        List schemas = connection.getChildren();
                        if (schemas != null) {
                            for (int i = 0; i < schemas.size(); i++) {
                                if (schemas.get(i) instanceof DatabaseSchema) {
                                    // Loaded schemas are skipped; if a schema fails to load the
                                    // whole operation stops.
                                    if (((DatabaseSchema)schemas.get(i)).isLoaded()) {
                                        continue;
                                    }

                                    if (connection.getParent() instanceof EclipseDatabase) {
                                        if (infoEnabled) {
                                            DatabasePlugin.info(MessageBundle.getMessage(1380) + " "
                                                + ((DatabaseSchema)schemas.get(i)).getLocation2().toOSString());
                                        }
                                    } else {
                                        if (infoEnabled) {
                                            DatabasePlugin.info(MessageBundle.getMessage(1380) + " "
                                                + ((DatabaseSchema)schemas.get(i)).getFullPath2());
                                        }
                                    }
                                    if (!((DatabaseSchema)schemas.get(i)).load()) {
                                        return;
                                    }
                                }
                            }
                        }

                        monitor.worked(1);

                        // When the name changed and the parent is a database, the old connection
                        // file is deleted, and a failed delete is only logged. Its folder is then
                        // renamed to the new location's folder. A failed rename or any exception
                        // is logged and ends the save with done false; for other parents nothing
                        // is moved here.
                        if (connection.getPreviousName() != null
                            && connection.getPreviousName().length() != 0
                            && connection.getPreviousName().compareTo(connection.getName()) != 0) {

                            if (connection.getParent() instanceof EclipseDatabase) {
                                if (connection.getFileLocation().toFile().exists()) {
                                    if (connection.getFileLocation().toFile().delete()) {
                                        if (infoEnabled) {
                                            DatabasePlugin.info(MessageBundle.getMessage(1381)
                                                + " " + connection.getFileLocation().toOSString());
                                        }
                                    } else {
                                        DatabasePlugin.log(MessageBundle.getMessage(1382)
                                            + " " + connection.getFileLocation().toOSString());
                                    }
                                }

                                try {
                                    File file = new File(connection.getFileLocation().removeLastSegments(1).toOSString());
                                    if (!file.renameTo(new File(connection.getLocation2().removeLastSegments(1).toOSString()))) {
                                        DatabasePlugin.log(MessageBundle.getMessage(1383)
                                            + " " + connection.getLocation2().removeLastSegments(1).toOSString());
                                        return;
                                    }
                                    if (infoEnabled) {
                                        DatabasePlugin.info(MessageBundle.getMessage(1384)
                                            + " " + connection.getLocation2().removeLastSegments(1).toOSString());
                                    }
                                } catch (Throwable ex) {
                                    DatabasePlugin.log(MessageBundle.getMessage(1385), ex);
                                    return;
                                }
                            }
                        }

                        monitor.worked(1);

                        // For a parent database, each schema's location moves into the
                        // connection's new folder, keeping its full name, and its DTD moves too
                        // only when attached; file locations are updated only after the files are
                        // written.
                        List schemas2 = connection.getChildren();
                        if (schemas2 != null) {
                            DatabaseSchema schema;
                            DatabaseDTD dtd;
                            for (int i = 0; i < schemas2.size(); i++) {
                                if (schemas2.get(i) instanceof DatabaseSchema) {
                                    schema = (DatabaseSchema)schemas2.get(i);
                                    dtd = schema.getDtd();
                                    if (connection.getParent() instanceof EclipseDatabase) {
                                        schema.setLocation(connection.getLocation2()
                                            .removeLastSegments(1).append(((DatabaseSchema)schemas2.get(i)).getFullName()));
                                        if (dtd.isAttached()) {
                                            dtd.setLocation(connection.getLocation2()
                                                .removeLastSegments(1).append(((DatabaseSchema)schemas2.get(i)).getDtd().getFullName()));
                                        }
                                    }
                                }
                            }
                        }

                        monitor.worked(1);

                        try {
                            // The connection file is written first, then each schema file; any
                            // exception ends the save silently with done false.
                            DatabaseConnectionHelper.generateFile(connection, monitor);
                        } catch (Throwable ex) {
                            return;
                        }

                        monitor.worked(1);

                        if (schemas2 != null) {
                            for (int i = 0; i < schemas2.size(); i++) {
                                if (schemas2.get(i) instanceof DatabaseSchema) {
                                    try {
                                        SchemaValidator.generateFile((DatabaseSchema)schemas2.get(i), monitor);
                                    } catch (Throwable ex) {
                                        return;
                                    }
                                }
                            }
                        }

                        monitor.worked(1);
                        // Open editors for the connection are reused or closed only when the
                        // parent is a database.
                        if (connection.getParent() instanceof EclipseDatabase) {
                            DatabaseUtils.reuseOrCloseConnectionEditors(connection);
                        }
                        monitor.worked(1);

                        // Once the files are written, each schema's and DTD's file location is set
                        // to its new location when the parent is a database.
                        DatabaseSchema schema;
                        DatabaseDTD dtd;
                        if (schemas2 != null) {
                            for (int i = 0; i < schemas2.size(); i++) {
                                if (schemas2.get(i) instanceof DatabaseSchema) {
                                    schema = (DatabaseSchema)schemas2.get(i);
                                    dtd = schema.getDtd();
                                    if (connection.getParent() instanceof EclipseDatabase) {
                                        schema.setFileLocation(schema.getLocation2());
                                        dtd.setFileLocation(dtd.getLocation2());
                                    }
                                }
                            }
                        }
                        // Makes the saved name the new previous name, so a later save without a
                        // rename skips the name check and folder move.
                        connection.updatePreviousName();
                        connection.setFileLocation(connection.getLocation2());
                        connection.setResourcePath(connection.getFullPath2());

                        monitor.worked(1);

                        done[0] = true;
                    } finally {
                        monitor.done();
                    }
                }
            };
            try {
                // Runs in the UI thread (fork false) and cannot be cancelled; an exception from
                // the run is logged and counts as failure.
                PlatformUI.getWorkbench().getProgressService().run(false, false, op);
            } catch (Throwable ex) {
                DatabasePlugin.log(MessageBundle.getMessage(1386), ex);
                return false;
            }
            return done[0];
        }
        // No connection means nothing to apply, so the page may close.
        return true;
    }

    /**
     * Resets the controls.
     */
    public void reset() {
        // Guarded because both sections exist only when a connection was found.
        if (connection != null) {
            detailsSection.resetFields();
            optionsSection.refresh();
        }
    }

    public DatabaseConnection getConnection() {
        return connection;
    }

    /**
     * Looks for the model object associated to this section.
     * Returns null if it is not found.
     * @return DatabaseConnection
     */
    private DatabaseConnection findConnection() {
        // Walks from the page's element to its connection: a connection directly, a DTD or schema
        // through its connection, an aggregate through its schema, and a workspace resource
        // through the helper; any other element gives null.
        if (page.getElement() instanceof DatabaseConnection) {
            return (DatabaseConnection)page.getElement();
        } else if (page.getElement() instanceof DatabaseDTD) {
            return ((DatabaseDTD)page.getElement()).getConnection();
        } else if (page.getElement() instanceof DatabaseSchema) {
            return ((DatabaseSchema)page.getElement()).getConnection();
        } else if (page.getElement() instanceof DatabaseAggregate) {
            return ((DatabaseAggregate)page.getElement()).getSchema().getConnection();
        } else if (page.getElement() instanceof IResource) {
            return (DatabaseConnectionHelper.getConnection((IResource)page.getElement()));
        } else {
            return null;
        }
    }

    /**
     * Computes if the field's values are valid.
     * @return true if the fields in this page are valid, otherwise false is returned.
     */
    public boolean isValid() {
        // With no connection there are no fields to check, so the page is valid.
        if (connection == null) {
            return true;
        }
        // Messages are cleared first because each failing check below sets its own; a warning from
        // the details validation is shown as a normal message and checking continues.
        page.setErrorMessage(null);
        page.setMessage(null);
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IStatus status = null;
        if (detailsSection != null) {
            status = detailsSection.validate();
            if (status != null) {
                if (status.getSeverity() == IStatus.ERROR) {
                    page.setMessage(null);
                    page.setErrorMessage(status.getMessage());
                    return false;
                } else if (status.getSeverity() == IStatus.WARNING) {
                    page.setMessage(status.getMessage(), IMessageProvider.WARNING);
                }
            }
            // A name with '/' is checked segment by segment as folder names, stopping at the first
            // bad segment; for example conn/main checks conn, then main. The whole name is checked
            // only when no status exists yet and the name is not empty.
            String fileName = detailsSection.getFileName();
            if (fileName != null) {
                if (fileName.indexOf('/') != -1) {
                    StringTokenizer tokens = new StringTokenizer(fileName, String.valueOf('/'));
                    while (tokens.hasMoreTokens()) {
                        status = workspace.validateName(tokens.nextToken(), IResource.FOLDER);
                        if (!status.isOK()) {
                            break;
                        }
                    }
                }
                if ((status == null) && (fileName.length() > 0)) {
                    status = workspace.validateName(fileName, IResource.FOLDER);
                }
                // Any status that is not OK becomes the error. Otherwise, when the entered name
                // differs from the current one, it must be free in the parent database's folder
                // or, for a parent container, as a file name there; other parents pass.
                if (status != null && !status.isOK()) {
                    page.setErrorMessage(status.getMessage());
                    return false;
                } else if (connection.getParent() != null
                    && detailsSection.getName().compareTo(connection.getName()) != 0) {
                    boolean goAhead = true;
                    if (connection.getParent() instanceof EclipseDatabase) {
                        goAhead = DatabaseUtils.isNameAvailable(
                            ((EclipseDatabase)connection.getParent()).getLocation2(), detailsSection.getName());
                    } else if (connection.getParent() instanceof IContainer) {
                        goAhead = ErrorDialogs.isFileNameAvailable((IContainer)connection.getParent(), fileName);
                    }
                    if (!goAhead) {
                        page.setMessage(null);
                        page.setErrorMessage(MessageBundle.getMessage(41));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Updates the page title and, for plain resources, the resource information fields.
     */
    @Override
    public void refresh() {
        // With a connection only the title is set. Otherwise the element is read as a workspace
        // resource, and the fields show its workspace path, name, file-system location and
        // last-modified time as a long date with a medium time.
        if (connection != null) {
            page.setTitle(connection.getName());
        } else {
            page.setTitle(((IResource)page.getElement()).getName());
            pathText.setText(((IResource)page.getElement()).getFullPath().toString());
            nameText.setText(((IResource)page.getElement()).getName());
            locationText.setText(((IResource)page.getElement()).getLocation().toFile().toString());
            modifiedText.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM).
                format(new Date(((IResource)page.getElement()).getLocation().toFile().lastModified())));
        }
    }
}
