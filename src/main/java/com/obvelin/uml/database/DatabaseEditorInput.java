package com.obvelin.uml.database;

import com.obvelin.database.external.model.Database;

import org.eclipse.core.resources.IStorage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * Editor input on the file of a connection, schema, DTD or other database that is read through a
 * DatabaseStorage, for databases that are not workspace files. Its tool tip is the database's full
 * path, by which the open editors of a database are found again.
 */
public class DatabaseEditorInput implements IStorageEditorInput {

	private Database database;

	public DatabaseEditorInput(Database database) {
		this.database = database;
	}

	public IStorage getStorage() {
		// A new storage is made on each call.
		return new DatabaseStorage(database);
	}

	/**
	 * The input cannot be restored, so it is kept out of the recently opened files.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return database.getImageDescriptor();
	}

	public String getName() {
		return database.getName();
	}

	public IPersistableElement getPersistable() {
		// No persistable element, so the input is not restored when the workbench restarts.
		return null;
	}

	public String getToolTipText() {
		return database.getFullPath2().toString();
	}

	public Object getAdapter(Class adapter) {
		return database.getAdapter(adapter);
	}

	/**
	 * Two inputs are equal when they show the same database, so an editor already open on it is
	 * reused.
	 */
	public boolean equals(Object object) {
		// The check uses identity; hashCode comes from the database, so equal inputs always hash
		// alike.
		return object instanceof DatabaseEditorInput
				&& ((DatabaseEditorInput) object).database == database;
	}

	public int hashCode() {
		return database.hashCode();
	}
}
