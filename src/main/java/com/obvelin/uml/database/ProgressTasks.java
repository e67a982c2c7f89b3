package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseBookmarks;

import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Writes the bookmarks of the database model to the bookmarks file in the plug-in's state
 * location, where DatabaseBookmarks reads them from at the next start.
 */
public class ProgressTasks {

	/**
	 * Saves the bookmarks. A failure is logged. The monitor, which may be null, belongs to the
	 * caller, which reports the step itself.
	 */
	public static synchronized void run(IProgressMonitor monitor) {
		// The method is synchronized on the class, so two saves in this JVM never write the file
		// at once.
		String path = DatabaseUtils.getBookmarksFilePath();
		// toXmlBytes logs its own failure.
		byte[] content = DatabaseBookmarks.getInstance().toXmlBytes();
		// A null means serializing failed and was already logged. The file is not touched, so the
		// previous bookmarks stay.
		if (content == null) {
			return;
		}
		if (DatabasePlugin.getPlugin().isInfoEnabled()) {
			DatabasePlugin.info(MessageBundle.getMessage(1013) + " " + path);
		}
		FileOutputStream out = null;
		try {
			// Opening the stream empties an existing file, so a failed write can leave it partly
			// written.
			out = new FileOutputStream(path);
			out.write(content);
		} catch (IOException e) {
			DatabasePlugin.log(MessageBundle.getMessage(1002) + " " + MessageBundle.getMessage(1010)
					+ " " + path, e);
		} finally {
			// The stream is closed in finally, so the handle is released even when the write
			// fails. A close failure is logged like a write failure.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					DatabasePlugin.log(MessageBundle.getMessage(1002) + " "
							+ MessageBundle.getMessage(1010) + " " + path, e);
				}
			}
		}
	}
}
