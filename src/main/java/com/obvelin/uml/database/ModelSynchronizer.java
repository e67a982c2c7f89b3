package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Brings the file of the model a diagram shows in step with the model after a change made outside
 * the diagram's commands.
 */
public final class ModelSynchronizer {

	private ModelSynchronizer() {
	}

	/**
	 * Writes the schema into its file; another model is left as it is.
	 * 
	 * @param modelRoot
	 *            the model the diagram shows
	 * @throws CoreException
	 *             when the file cannot be written
	 */
	public static void synchronize(Object modelRoot, IProgressMonitor monitor) throws CoreException {
		// Any other model root, null included, is left as it is and the call returns normally.
		if (modelRoot instanceof DatabaseSchema) {
			try {
				SchemaValidator.saveSchema((DatabaseSchema) modelRoot, monitor);
			} catch (DatabaseException e) {
				// The cause is kept, so callers get a CoreException with an error status under the
				// plug-in id.
				throw new CoreException(new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, e.getMessage(), e));
			}
		}
	}
}
