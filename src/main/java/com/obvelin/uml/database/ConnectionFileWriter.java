/*
 * Serializes a database connection and writes the bytes either into the workspace, when the
 * connection's parent is a container, or straight to the file system. On the workspace path, the
 * ErrorDialogs helper is given a source path, a target path and a byte stream, and then creates a
 * new file or moves and rewrites an existing one. getFile returns the workspace file from the last
 * workspace save. Failures surface three ways: a null buffer shows an error dialog, an interrupt
 * returns false quietly, and any other Throwable is logged and shown; each of these makes save
 * return false.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.WorkspaceDatabase;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public class ConnectionFileWriter {

	private DatabaseConnection connection;
	private ErrorDialogs fileWriter;
	private IFile file;
	/**
	 * Read once when the writer is built, so later changes to the plugin's info setting are not
	 * seen by this instance.
	 */
	private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

	public ConnectionFileWriter(DatabaseConnection connection) {
		this.connection = connection;
		this.fileWriter = new ErrorDialogs();

	}

	public IFile getFile() {
		return file;
	}

	public boolean save(IProgressMonitor pm) {
		try {

			byte[] buffer = connection.serialize();
			// A null serialization aborts before any file is touched; syncExec runs the dialog on
			// the display thread and blocks until it has run.
			if (buffer == null) {
				DatabasePlugin
						.getActiveWorkbenchShell()
						.getDisplay()
						.syncExec(
								new Runnable() {

									public void run() {

										ErrorDialogs
												.showError(MessageBundle
														.getMessage(215),
														MessageBundle
																.getMessage(38));

									}
								});
				return false;

			}

			// A container parent means a workspace resource handled through the helper; any other
			// parent means a plain file written through java.io.
			if (connection.getParent() instanceof IContainer) {
				fileWriter.setSourcePath(connection.getFullPath2());
				fileWriter.setTargetPath(connection.getResourcePath());

				fileWriter.setStream(new ByteArrayInputStream(buffer));
				// A null resource path counts as not existing, so only the full path decides
				// whether the file is new.
				boolean exists = false;
				if (connection.getResourcePath() != null) {
					exists = ErrorDialogs.findFile(
							connection.getResourcePath()).exists();
				}

				// A file is created only when neither the full path nor the resource path exists
				// yet; otherwise the existing file is updated.
				if (!ErrorDialogs.findFile(
						connection.getFullPath2()).exists() && !exists) {
					file = fileWriter.createFile(pm, DatabasePlugin
							.getActiveWorkbenchShell());

					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(794)+
								" "+
								connection.getFullPath2().toString()+
								" "+
								MessageBundle.getMessage(1014));
					}

					// A failed registration is only logged; save still returns true.
					if (!WorkspaceDatabase.register(connection)) {
						DatabasePlugin.log(MessageBundle.getMessage(1432)+
								" " +
								connection.getFullPath2().toString());
					}
				} else {
					// The move runs only when the two paths differ, so an unchanged location goes
					// straight to the rewrite.
					if (!connection.getFullPath2().equals(
							connection.getResourcePath())) {
						fileWriter.moveFile(pm, DatabasePlugin
								.getActiveWorkbenchShell());
						if (infoEnabled) {
							DatabasePlugin.info(MessageBundle.getMessage(794)+ " " +
									MessageBundle.getMessage(1003)+
									" " +
									connection.getResourcePath().toString()+
									" " +
									MessageBundle.getMessage(852)+
									" " +
									connection.getFullPath2().toString());
						}
					}

					// Runs after any move, so the rewrite lands on the file at its current
					// location.
					file = fileWriter.writeFile(pm, DatabasePlugin.getActiveWorkbenchShell());
					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(794)+ " " +
								connection.getFullPath2().toString()+
								" " +
								MessageBundle.getMessage(744));
					}

				}

			} else {
				// mkdir creates only the last missing directory level, so a missing grandparent
				// leaves the parent uncreated and the stream below fails into the Throwable
				// handler.
				if (!connection.getLocation2().removeLastSegments(1).toFile()
						.exists()) {
					connection.getLocation2().removeLastSegments(1).toFile()
							.mkdir();
				}

				FileOutputStream f = new FileOutputStream(connection
						.getLocation2().toFile());
				f.write(buffer);
				f.flush();
				f.close();
				// Only the log text varies: an empty or absent previous name, or one equal to the
				// current name, logs message 744, and a differing previous name logs message 1014.
				if (connection.getPreviousName() == null
						|| connection.getPreviousName().length() == 0) {

					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(794)+
								" " +
								connection.getLocation2().toOSString() +
								" " +
								MessageBundle.getMessage(744));
					}

				} else if (connection.getPreviousName().compareTo(
						connection.getName()) != 0) {
					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(794)+
								" " +
								connection.getLocation2().toOSString()+
								" " +
								MessageBundle.getMessage(1014));
					}
				} else {
					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(794)+
								" " +
								connection.getLocation2().toOSString()+ 
								" " +
								MessageBundle.getMessage(744));
					}
				}

			}
			return true;
		} catch (InterruptedException e) {

			return false;
		} catch (Throwable t) {
			// Errors as well as exceptions land here; the cause is wrapped in a DatabaseException
			// for the log before the dialog is shown.
			DatabasePlugin.log(MessageBundle.getMessage(233), new DatabaseException(t));
			DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(
					new Runnable() {

						public void run() {

							ErrorDialogs
									.showException(
													MessageBundle
															.getMessage(231),
													t);

						}
					});

		}
		return false;

	}

}
