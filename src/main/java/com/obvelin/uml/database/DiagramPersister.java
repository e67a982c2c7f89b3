/*
 * Creates and renames diagram files through an ErrorDialogs writer, keeping a bookmark that ties
 * each diagram's path to its connection. The writer's source and target paths are set before each
 * file operation, and the bookmark is updated only after that operation returns without throwing.
 * An InterruptedException makes either method return false silently; any other Throwable is
 * logged, shown in an error dialog on the display thread, and also yields false. Whether info
 * messages are written is read once, in the constructor.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseDiagram;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Handles saving and renaming diagram files.
 */
public class DiagramPersister {
	/**
	 * Diagram file writer.
	 */
	private ErrorDialogs writer;
	/**
	 * Indicates if information should be logged.
	 */
	private boolean loggingEnabled;

	/**
	 * Creates a new diagram saver.
	 */
	public DiagramPersister() {
		// Construction
		this.loggingEnabled = DatabasePlugin.getPlugin().isInfoEnabled();
		// One writer instance is reused by every save and rename, so its paths are overwritten on
		// each call.
		this.writer = new ErrorDialogs();
	}

	/**
	 * @param diagram
	 * @param progressMonitor
	 * @return boolean <code>true</code> if diagram was saved successfully
	 */
	public boolean save(final DatabaseDiagram diagram, IProgressMonitor progressMonitor) {
		try {
			// The file is created from a zero-length stream, so the new file holds no bytes.
			byte[] contents = new byte[0];

			writer.setSourcePath(diagram.getFullPath2());
			writer.setStream(new ByteArrayInputStream(contents));
			writer.createFile(progressMonitor, DatabasePlugin.getActiveWorkbenchShell());

			// Reached only if createFile did not throw.
			MessageBundle.addBookmark(diagram.getFullPath2(), diagram.getConnection());

			// This flag was captured when the persister was built, so a later change to the
			// plugin's info setting is not seen here.
			if (loggingEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(1005) + " " + diagram.getFile().toString() + " "
						+ MessageBundle.getMessage(1014));
			}

			return true;
		} catch (InterruptedException interruptedException) {
			// An interruption returns false with no log entry and no dialog.
			return false;
		} catch (final Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(233), new DatabaseException(e));

			// syncExec runs the dialog on the shell's display thread and waits for that runnable
			// to finish before false is returned.
			DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {
				public void run() {
					ErrorDialogs.showError(MessageBundle.getMessage(231), e);
				}
			});

			return false;
		}
	}

	/**
	 * @param diagram
	 * @param progressMonitor
	 * @return boolean <code>true</code> if diagram was renamed successfully
	 */
	public boolean rename(final DatabaseDiagram diagram, IProgressMonitor progressMonitor) {
		try {
			// If the parent is not an IContainer nothing is moved or bookmarked, yet the method
			// still returns true.
			if (diagram.getParent() instanceof IContainer) {
				// rename the file
				writer.setSourcePath(diagram.getFullPath2());
				// Source is the full path and target the resource path; moveFile relies on both
				// being set first.
				writer.setTargetPath(diagram.getResourcePath());

				// only move the file if its location changed
				if (!diagram.getFullPath2().equals(diagram.getResourcePath())) {
					// Skipped when both paths are equal, so renaming to the same location touches
					// no file.
					writer.moveFile(progressMonitor, DatabasePlugin.getActiveWorkbenchShell());

					if (loggingEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(794) + " "
								+ MessageBundle.getMessage(1003) + " " + diagram.getResourcePath().toString() + " "
								+ MessageBundle.getMessage(852) + " " + diagram.getFile().toString());
					}
				}

				// Runs even when no move happened: the bookmark under the resource path is dropped
				// and one is added under the full path.
				MessageBundle.removeBookmark(diagram.getResourcePath());
				MessageBundle.addBookmark(diagram.getFullPath2(), diagram.getConnection());
			}

			return true;
		} catch (InterruptedException interruptedException) {
			return false;
		} catch (final Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(233), new DatabaseException(e));

			DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {
				public void run() {
					ErrorDialogs.showError(MessageBundle.getMessage(231), e);
				}
			});

			return false;
		}
	}
}
