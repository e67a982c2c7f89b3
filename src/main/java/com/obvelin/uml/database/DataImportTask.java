package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;

import java.io.FileInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public class DataImportTask {
	/** Object describing the data file to import */
	private DatabaseData data;

	/** File importer */
	private ErrorDialogs importer;

	/** New created file */
	private IFile importedFile;
	
	/**
	 * Read once at construction, so changing the info setting later does not affect an existing
	 * task.
	 */
	private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();
/**
 * Unique constructor
 */
public DataImportTask(DatabaseData data) {
	this.data = data;

	// Create the fileImporter
	importer = new ErrorDialogs();
	}

	public IFile getImportedFile() {
		return importedFile;
	}

/**
 * 
 * Import the source file and create the associated resource in the workspace
 */
public boolean importData(IProgressMonitor monitor) {

		// Create workspace file
		if (data.getParent() instanceof IContainer) {
			// A parent that is not an IContainer skips the import, and the method still returns
			// true.
			try {
				DataFileLocator locator = new DataFileLocator(data);
				importer.setSourcePath(data.getPath());
				importer.setTargetPath(data.getWorkspacePath());

				FileInputStream inputStream = null;
				// The stream is closed even if writeFile throws. A failure in close reaches the
				// outer catch.
				try {
					inputStream = new FileInputStream(locator.getSourceFile());
					importer.setStream(inputStream);
					importer.writeFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
				} finally {
					if (inputStream != null)
					inputStream.close();
				}

				if (infoEnabled) DatabasePlugin.info(MessageBundle.getMessage(976)+ " " + data.getPath().toString() + " "
						+ MessageBundle.getMessage(744));
				} catch (final Throwable e) {
				// Any failure is logged, an error box is shown on the UI thread through syncExec,
				// and false is returned.
				DatabasePlugin.log(MessageBundle.getMessage(233), new DatabaseException(e));
				DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {
					public void run() {
						ErrorDialogs.showErrorBox(MessageBundle.getMessage(231), e); //$NON-NLS-1$
					}
					});
				return false;
				}
			}

return true;
}
/**
 * 
 * Create the workspace file from a DTD file
 */
public boolean createFromDtd(DatabaseDTD aDtdFile, IProgressMonitor monitor) {

	// The template check runs before any file is created, so a missing template leaves the
	// workspace untouched.
	if (!TorqueGenerator.hasTemplate(data.getBookmarks().getTemplateName())) {
		ErrorDialogs.showWarningBox(MessageBundle.getMessage(215), MessageBundle.getMessage(1279));
		return false;
		}

	// Create workspace file
	try {
		importer.setSourcePath(data.getPath());
		importedFile = importer.createFile(monitor, DatabasePlugin.getActiveWorkbenchShell());

		// Add project bookmark
		MessageBundle.addBookmark(data.getPath(), data.getBookmarks());
		if (infoEnabled) DatabasePlugin.info(MessageBundle.getMessage(976)+ " " + data.getPath().toString() + " "
				+ MessageBundle.getMessage(1014));

		TorqueGenerator generator = new TorqueGenerator(aDtdFile, data,"");
		generator.generate();

		// Refreshes only the file itself after generation, not its children.
		importedFile.refreshLocal(IResource.DEPTH_ZERO, monitor);
			// Set only when creation, bookmarking, generation and refresh all succeed. The data file
			// then knows its DTD, the one its DOCTYPE names.
			data.setLocation(aDtdFile.getLocation2(), true);
			data.setImported(true);

	} catch(InterruptedException ex){
		// Cancellation returns false with no log entry or error dialog. This catch precedes the
		// Throwable one, so it takes priority.
		return false;	
	}catch (final Throwable e) {
		DatabasePlugin.log(MessageBundle.getMessage(233), new DatabaseException(e));
		DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {
			public void run() {
				ErrorDialogs.showErrorBox(MessageBundle.getMessage(231), e); //$NON-NLS-1$
			}
			});
		return false;
		}

	return true;
	}
}
