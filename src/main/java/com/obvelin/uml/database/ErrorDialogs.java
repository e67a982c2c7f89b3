/*
 * Gathers workspace and UI helpers for the database tooling: resource handles by path, opening
 * closed projects, checking whether a name is free on disk, modal error boxes, creating the
 * database project, closing editors on a file, finding the connection behind a selected resource,
 * and the license check. The static helpers need the workspace or workbench to be running and
 * share no state. An instance holds only a source path, a target path and a content stream, set
 * through its setters, which createFile, writeFile and moveFile then use. The one-line methods at
 * the end just forward to these helpers under other names.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.uml.common.license.LicenseManager;
import com.obvelin.uml.common.license.LicenseNameConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.MessageFormat;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.part.FileEditorInput;

public class ErrorDialogs {

    public static final String WORKSPACE_HOME_KEY = "WORKSPACE_HOME";

    /**
     * Returns a handle for the full workspace path; the file need not exist, which createFile
     * relies on to get a handle for the file it is about to create.
     */
    public static IFile getFileByPath(IPath path) {
        return ResourcesPlugin.getWorkspace().getRoot().getFile(path);
    }

    public static IFile getFileIn(IContainer container, String fileName) {
        return container.getFile(new Path(fileName));
    }

    /**
     * Maps a file-system location to workspace files; the result can hold several files when the
     * location is reached through more than one project, or none.
     */
    public static IFile[] findFilesAt(IPath path) {
        return ResourcesPlugin.getWorkspace().getRoot().findFilesForLocation(
                path);
    }

    public static IFolder getFolderIn(IContainer container, String folderName) {
        return container.getFolder(new Path(folderName));
    }

    public static IContainer[] findContainersAt(IPath path) {
        return ResourcesPlugin.getWorkspace().getRoot()
                .findContainersForLocation(path);
    }

    /**
     * Accepts null and then does nothing.
     */
    public static void openProjectOf(IResource resource) {
        if (resource != null) {
            openProject(resource.getProject());
        }
    }

    public static void openProject(IProject project) {
        if (project == null) {
            return;
        }

        // If the project is already open then return
        if (project.isOpen()) {
            return;
        }

        // If the project does not exist, then return
        if (!project.exists()) {
            return;
        }

        final IProject selectedProject = project;
        // The open runs on the display thread of the active workbench shell, and syncExec makes
        // the caller wait until it has finished, including any error box it shows.
        DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(
                new ProjectOpenListener(selectedProject));

    }

    /**
     * Checks the file-system listing under the container's location rather than the workspace
     * tree, so files on disk that the workspace has not refreshed still count as taken.
     */
    public static boolean isNameAvailable(IContainer container, String name) {

        // a missing name is never available
        if (name == null || name.length() == 0)
            return false;
        // A null container, or one whose text form is empty, gives no place to check, so any
        // non-empty name counts as free.
        if (container == null || container.toString().length() == 0)
            return true;

        // the container doesn't exist so we can't do any validation.
        if (!container.exists())
            return true;

        // File.list returns null when the location is not a directory or cannot be read, and that
        // case also counts as free.
        String[] names = (container.getLocation().toFile()).list();
        // the comparison is case sensitive.

        if (names == null)
            return true;
        // Example: with data.sql on disk, Data.sql is free and data.sql is not, because compareTo
        // tells case apart.
        for (int i = 0; i < names.length; i++) {
            if (name.compareTo(names[i]) == 0)
                return false;
        }
        return true;
    }

    public static void showWarning(String message) {
        showWarningBox(getDialogTitle(), message);

    }

    /**
     * A null or blank message is replaced by the workbench internal-error text and a blank title
     * by the problems title, so the box never opens empty; it shows an error icon and, being
     * application modal, open blocks until the user closes it.
     */
    public static void showWarningBox(String title, String message) {
        if (message == null || message.trim().length() == 0) {
            message = IDEWorkbenchMessages.WorkbenchAction_internalError;
        }

        MessageBox messageBox = new MessageBox(DatabasePlugin
                .getActiveWorkbenchShell(), SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);

        if (title != null && title.trim().length() != 0) {
            messageBox.setText(title);
        } else {
            messageBox.setText(getDialogTitle());
        }
        messageBox.setMessage(message);
        messageBox.open();
    }

    public static void showError(Throwable t) {
        showErrorBox(getDialogTitle(), t);
    }

    /**
     * A throwable with a non-blank message has that message placed into the bundle's formatting
     * template as argument {0}; a null throwable or a blank message shows the bundle's fixed
     * fallback text instead.
     */
    public static void showErrorBox(String title, Throwable t) {
        String message = MessageBundle.getMessage(233);

        if (t != null && t.getMessage() != null && t.getMessage().trim().length() > 0) {
            message = MessageFormat.format(MessageBundle.getMessage(232),
                    new Object[] { t.getMessage() });
        }

        MessageBox messageBox = new MessageBox(DatabasePlugin
                .getActiveWorkbenchShell(), SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);

        if (title != null && title.trim().length() != 0) {
            messageBox.setText(title);
        } else {
            messageBox.setText(getDialogTitle());
        }
        messageBox.setMessage(message);
        messageBox.open();
    }

    /**
     * Default title shared by both kinds of box.
     */
    private static String getDialogTitle() {
        return IDEWorkbenchMessages.WorkspaceAction_problemsTitle;
    }

    /**
     * The file path where the file should reside
     */
    private IPath sourcePath;

    /**
     * The path of the file that is moved to the source path
     */
    private IPath targetPath;

    /**
     * The stream from which we read the resource content.
     */
    private InputStream stream;

    /**
     * Creates the file at the source path with the content of the stream.
     */
    public IFile createFile(IProgressMonitor monitor, Shell shell)
            throws InterruptedException, CoreException {

        // setSourcePath must have been called; the handle is obtained before the file exists.
        IFile newFile = getFileByPath(getSourcePath());

        // get a stream for the contents of the resource
        InputStream initialContents = getStream();

        try {
            createFileContent(newFile, initialContents, monitor);
            return newFile;
        } catch (OperationCanceledException e) {
            // Cancellation is reported as InterruptedException, while a CoreException passes
            // through unchanged.
            throw new InterruptedException();
        } catch (CoreException ce) {
            throw ce;
        }

    }

    /**
     * Replaces the content of the file at the source path with the stream.
     */
    public IFile writeFile(IProgressMonitor monitor, Shell shell)
            throws InterruptedException, CoreException {

        // Unlike createFile this needs the file to exist, since replacing the contents of a
        // missing file fails with a CoreException.
        IFile newFile = getFileByPath(getSourcePath());

        // get a stream for the contents of the resource
        InputStream initialContents = getStream();

        try {
            setFileContents(newFile, initialContents, monitor);
            return newFile;
        } catch (OperationCanceledException e) {
            throw new InterruptedException();
        } catch (CoreException ce) {
            throw ce;
        }

    }

    /**
     * Moves the file at the target path to the source path.
     */
    public IFile moveFile(IProgressMonitor monitor, Shell shell)
            throws InterruptedException, CoreException {

        try {
            // The file at the target path is moved to the source path; the handle returned below
            // is built from the source path whether or not a move took place.
            moveFileTo(getFileByPath(getTargetPath()),
                    getSourcePath(), monitor);
        } catch (OperationCanceledException e) {
            throw new InterruptedException();
        } catch (CoreException ce) {
            throw ce;
        }

        IFile newFile = getFileByPath(getSourcePath());
        return newFile;

    }

    /**
     * @return the stream
     */
    public InputStream getStream() {
        return stream;
    }

    /**
     * @param stream
     *            the stream to set
     */
    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    /**
     * @param _sourcePath
     *            the _sourcePath to set
     */
    public void setSourcePath(IPath _sourcePath) {
        this.sourcePath = _sourcePath;
    }

    /**
     * @param _targetPath
     *            the _targetPath to set
     */
    public void setTargetPath(IPath _targetPath) {
        this.targetPath = _targetPath;
    }

    /**
     * @return the sourcePath
     */
    public IPath getSourcePath() {
        return sourcePath;
    }

    /**
     * @return the targetPath
     */
    public IPath getTargetPath() {
        return targetPath;
    }

    /**
     * @return the folder of the sourcePath
     */
    public IPath getSourceFolder() {
        // Drops the file name, e.g. /proj/db/orders.sql gives /proj/db; sourcePath must be set or
        // this throws NullPointerException.
        return sourcePath.removeLastSegments(1);
    }

    /**
     * @return the folder of the targetPath
     */
    public IPath getTargetFolder() {
        // Same as getSourceFolder, for the target path.
        return targetPath.removeLastSegments(1);
    }

    /**
     * This method will attempt to create the resource
     * 
     * @param newFile
     */
    public void createFileContent(IFile newFile, InputStream initialContents,
            IProgressMonitor monitor) throws OperationCanceledException,
            CoreException {
        // A missing stream creates an empty file.
        if (initialContents == null)
            initialContents = new ByteArrayInputStream(new byte[0]);

        try {

            // force=true lets the create go ahead even when the workspace is out of sync with the
            // disk.
            newFile.create(initialContents, true, monitor);

        } catch (CoreException ce) {
            // If the file already existed locally, just refresh to get contents
            if (ce.getStatus().getCode() == 374) {
                newFile.refreshLocal(IResource.DEPTH_ZERO, null);
            } else {
                // Every other failure goes back to the caller.
                throw ce;
            }
        }

        // Cancellation is checked only after the work, so a cancelled monitor still leaves the
        // file created and only then turns into OperationCanceledException; setFileContents and
        // moveFileTo behave the same way.
        if (monitor != null && monitor.isCanceled()) {
            throw new OperationCanceledException();
        }

    }

    /**
     * This method will attempt to replace the content of the resource
     * 
     * @param newFile
     */
    public void setFileContents(IFile newFile, InputStream initialContents,
            IProgressMonitor monitor) throws OperationCanceledException,
            CoreException {
        // A null stream empties the file.
        if (initialContents == null) {
            initialContents = new ByteArrayInputStream(new byte[0]);
        }
        try {
            // Forces past an out-of-sync state and keeps the old contents in local history.
            newFile.setContents(initialContents, true, true, monitor);
        } catch (CoreException ce) {
            throw ce;
        }

        if (monitor != null && monitor.isCanceled()) {
            throw new OperationCanceledException();
        }

    }

	/**
	 * This method will attempt to move the resource
	 * 
	 * @param newFile
	 */
	public void moveFileTo(IFile newFile, IPath targetFilePath, IProgressMonitor monitor) throws OperationCanceledException,
			CoreException {

		try {
			// A missing file is not an error: nothing is moved, and a warning is logged only when
			// debug is enabled.
			if (newFile.exists()) {
				// Forces past an out-of-sync state and keeps local history, as setFileContents
				// does.
				newFile.move(targetFilePath, true, true, monitor);
			} else if (DatabasePlugin.getPlugin().isDebugEnabled()) {
				DatabasePlugin.warn(MessageBundle.getMessage(1525) + " " + newFile.getFullPath().toString());
			}
		} catch (CoreException ce) {
			throw ce;
		}

		if (monitor != null && monitor.isCanceled()) {
			throw new OperationCanceledException();
		}

	}

	/**
	 * Returns the project named in the database preferences, creating, opening and refreshing it
	 * from disk as needed; on any failure it logs, shows a warning box and returns null, so
	 * callers must check for null.
	 */
	public static IProject getOrCreateProject() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		final IProject project = root.getProject(DatabasePreferences.getInstance().getProjectName());

		// The steps run in this order because a project must exist before it can be opened and be
		// open before it can be refreshed.
		IWorkspaceRunnable workspaceRunnable = new IWorkspaceRunnable() {

			/**
			 * @param monitor
			 *            The progress monitor
			 * @exception CoreException
			 *                Any exception from resource creation
			 */
			public void run(IProgressMonitor monitor) throws CoreException {

				if (!project.exists()) {
					project.create(monitor);
				}

				if (!project.isOpen()) {
					project.open(monitor);
				}

				if (!project.isSynchronized(IResource.DEPTH_INFINITE)) {
					project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
				}

			}
		};

		// The state is checked first so a ready project causes no workspace operation; inside
		// IWorkspace.run the runnable re-checks each step and its changes form one workspace
		// operation.
		if (!project.exists() || !project.isOpen() || !project.isSynchronized(IProject.DEPTH_INFINITE)) {
			try {
				ResourcesPlugin.getWorkspace().run(workspaceRunnable, null);
			} catch (Throwable t) {
				DatabaseException exception = new DatabaseException(MessageBundle.getMessage(569), t);
				DatabasePlugin.log(MessageBundle.getMessage(569), exception);
				ErrorDialogs.showWarningBox(MessageBundle.getMessage(466), MessageBundle.getMessage(467));
				return null;
			}
		}
		return project;
	}

	/**
	 * Closes, without saving, each open editor whose file has the given full workspace path,
	 * looking only at the active page of each workbench window.
	 */
	public static void closeEditorsFor(IPath sourcePath) {

        if (sourcePath == null) {
            return;
        }

        IWorkbenchWindow[] windows = DatabasePlugin.getPlugin().getWorkbench()
                .getWorkbenchWindows();

        if (windows == null) {
            return;
        }

        for (int i = 0; i < windows.length; i++) {
            IWorkbenchPage page = windows[i].getActivePage();

            IEditorReference[] references = page.getEditorReferences();

            if (references == null) {
                continue;
            }
            for (int j = 0; j < references.length; j++) {
                // getEditor(false) does not restore editors that have not been created yet, so
                // those are skipped rather than opened just to be closed.
                IEditorPart part = references[j].getEditor(false);
                if (part != null && part.getEditorInput() != null) {
                    if (part.getEditorInput() instanceof FileEditorInput) {
                        FileEditorInput editorInput = (FileEditorInput) part
                                .getEditorInput();
                        // Paths are compared as strings, e.g. /proj/db/orders.sql, so the match is
                        // exact and case sensitive.
                        if (sourcePath.toString().equals(
                                editorInput.getFile().getFullPath().toString())) {
                            DatabasePlugin.info(MessageBundle.getMessage(563) + "->" + sourcePath.toString());
                            // Passing false closes without asking to save, so unsaved changes are
                            // dropped; a refused close is only logged.
                            if (!page.closeEditor(part, false)) {
                                DatabasePlugin.log(MessageBundle.getMessage(597) + "->" + sourcePath.toString());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Finds the connection behind the first selected element when it is a workspace file, choosing
     * the loader by the file's path ending or extension; the first branch that matches wins, and
     * null is returned for any other selection or when the loader finds nothing.
     */
    public static DatabaseConnection getConnectionFromSelection(
            IStructuredSelection selection) {
        if (selection != null
                && selection.getFirstElement() != null
                && selection.getFirstElement() instanceof IFile) {
            // selection not null and it is a file
            IFile connectionFile = (IFile) selection.getFirstElement();
            // A connection file matches with its default-name suffix alone or with that suffix
            // followed by a dot and the separator token; schema and data files follow the same two
            // forms.
            if (connectionFile.getLocation().toOSString().endsWith(
                    "." + DatabaseConnection.DEFAULT_NAME
                            + "." + Database.EXTENSION_SEPARATOR_TOKEN)
                    || connectionFile.getLocation().toOSString().endsWith(
                            ("." + DatabaseConnection.DEFAULT_NAME))) {
                // if a connection
                DatabaseConnection connection = DatabaseConnectionHelper
                        .getConnection(connectionFile);
                if (connection != null) {
                    // The connection, DTD, SQL, diagram and data branches load the connection's
                    // first schema if it is not loaded yet before returning.
                    DatabaseSchema schema = connection.getFirstSchema();
                    if (schema != null && !schema.isLoaded()) {
                        schema.load();
                    }
                    return connection;
                }
            } else if (connectionFile.getLocation().toOSString().endsWith(
                    "." + DatabaseSchema.DEFAULT_NAME
                            + "." + Database.EXTENSION_SEPARATOR_TOKEN)
                    || connectionFile.getLocation().toOSString().endsWith(
                            ("." + DatabaseSchema.DEFAULT_NAME))) {
                // if schema
                DatabaseSchema schema = SchemaValidator
                        .loadSchema(connectionFile);
                if (schema != null) {
                    return schema.getConnection();
                }
            } else if (DatabaseDTD.EXTENSION.equals(
                    connectionFile.getFileExtension())) {
                // if dtd
                DatabaseDTD dtd = DtdFileFactory.loadDtd(connectionFile);
                if (dtd != null) {
                    DatabaseConnection connection = dtd.getConnection();
                    DatabaseSchema schema = connection.getFirstSchema();
                    if (schema != null && !schema.isLoaded()) {
                        schema.load();
                    }
                    return connection;
                }
            } else if (DatabaseSQL.DEFAULT_NAME.equals(
                    connectionFile.getFileExtension())) {
                // if SQL
                DatabaseSQL sql = SqlLoader.findSqlForResource(connectionFile);
                if (sql != null) {
                    DatabaseConnection connection = sql.getConnection();
                    DatabaseSchema schema = connection.getFirstSchema();
                    if (schema != null && !schema.isLoaded()) {
                        schema.load();
                    }
                    return connection;
                }
            } else if (connectionFile
                    .getLocation()
                    .toOSString()
                    .endsWith(
                            "." + DatabaseDiagram.defaultName)) {
                // if diagram
                DatabaseDiagram diagram = DatabaseDiagramHelper.findDiagram(connectionFile);
                if (diagram != null) {
                    DatabaseConnection connection = diagram.getConnection();
                    DatabaseSchema schema = connection.getFirstSchema();
                    if (schema != null && !schema.isLoaded()) {
                        schema.load();
                    }
                    return connection;
                }
            } else if (connectionFile.getLocation().toOSString().endsWith(
                    "." + DatabaseData.EXTENSION
                            + "." + Database.EXTENSION_SEPARATOR_TOKEN)
                    || connectionFile
                            .getLocation()
                            .toOSString()
                            .endsWith(
                                    ("." + DatabaseData.EXTENSION))) {
                // if data

                DatabaseData data = DataLoader
                        .loadData(connectionFile);
                if (data != null) {
                    DatabaseConnection connection = data.getConnection();
                    DatabaseSchema schema = connection.getFirstSchema();
                    if (schema != null && !schema.isLoaded()) {
                        schema.load();
                    }
                    return connection;
                }
            }
        }

        return null;
    }

	/**
	 * Throws IllegalStateException with a message naming the database component when the database
	 * feature is not enabled; TableWizard.addPages calls this before adding its page.
	 */
	public static void checkLicense() throws IllegalStateException {
		if (!LicenseManager.isFeatureEnable(LicenseFeatureIds.DATABASE_FEATURE, 27, true)) {
			String errorMessage = MessageBundle.formatMessage(
					729, LicenseNameConstants.DATABASE_COMPONENT);
			throw new IllegalStateException(errorMessage);
		}
	}

	/**
	 * The resource at the full workspace path, or null when the workspace holds none there.
	 */
	public static IResource findResource(IPath path) {
		return ResourcesPlugin.getWorkspace().getRoot().findMember(path);
	}

	// The callers ask for some of the methods above under these names as well.

	public static void initialize() { checkLicense(); }

	/**
	 * initialize, prepare, reset and clearErrors do nothing but this license check, so each can
	 * throw IllegalStateException.
	 */
	public static void prepare() { checkLicense(); }

	public static void reset() { checkLicense(); }

	public static void clearErrors() { checkLicense(); }

	/**
	 * Both project aliases create the project when needed and may return null.
	 */
	public static IProject getProject() { return getOrCreateProject(); }

	public static IProject getDatabaseProject() { return getOrCreateProject(); }

	public static IFile getResource(IPath path) { return getFileByPath(path); }

	public static IFile findFile(IPath path) { return getFileByPath(path); }

	public static IFile getFileForPath(IPath path) { return getFileByPath(path); }

	public static IFile resolveFile(IPath path) { return getFileByPath(path); }

	public static IFile getWorkspaceFile(IPath path) { return getFileByPath(path); }

	public static IFile getFile(IPath path) { return getFileByPath(path); }

	public static IFile getFile(IContainer container, String fileName) { return getFileIn(container, fileName); }

	public static IFolder getFolder(IContainer container, String folderName) { return getFolderIn(container, folderName); }

	public static IContainer[] findContainers(IPath path) { return findContainersAt(path); }

	/**
	 * These four aliases neither refresh nor check anything; each only opens the resource's
	 * project when it is closed.
	 */
	public static void refreshContainer(IResource resource) { openProjectOf(resource); }

	public static void prepareContainer(IResource resource) { openProjectOf(resource); }

	public static void checkResource(IResource resource) { openProjectOf(resource); }

	public static void checkFile(IResource resource) { openProjectOf(resource); }

	public static DatabaseConnection getConnection(IStructuredSelection selection) { return getConnectionFromSelection(selection); }

	public static DatabaseConnection findConnection(IStructuredSelection selection) { return getConnectionFromSelection(selection); }

	public static boolean isNameFree(IContainer container, String name) { return isNameAvailable(container, name); }

	public static boolean isFileNameAvailable(IContainer container, String name) { return isNameAvailable(container, name); }

	/**
	 * openError, showError with two strings, showWarning with two strings and showInformation all
	 * open the same modal error-icon box.
	 */
	public static void openError(String title, String message) { showWarningBox(title, message); }

	public static void showError(String title, String message) { showWarningBox(title, message); }

	public static void showError(String title, Throwable t) { showErrorBox(title, t); }

	public static void showException(String title, Throwable t) { showErrorBox(title, t); }

	public static void showWarning(String title, String message) { showWarningBox(title, message); }

	public static void showInformation(String title, String message) { showWarningBox(title, message); }

	/**
	 * Sets the stream read by the next createFile or writeFile.
	 */
	public void setContents(InputStream stream) { setStream(stream); }

	/**
	 * Same as moveFile: the file at the target path goes to the source path.
	 */
	public IFile move(IProgressMonitor monitor, Shell shell) throws InterruptedException, CoreException { return moveFile(monitor, shell); }
}
