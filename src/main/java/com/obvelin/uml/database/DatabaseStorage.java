/*
 * Exposes a Database model as an Eclipse IStorage so its content can be opened as a stream:
 * attached databases are read from their local file, others from their URL. Name, path and
 * adapters are delegated to the database, and the storage always reports itself read-only.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.Database;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * DatabaseStorage
 * 
 */
public class DatabaseStorage implements IStorage {
	/**
	 * Private and never reassigned here, so isReadOnly always returns true.
	 */
	private boolean readOnly = true;
	public Database database;

	/**
	 * Constructor for DatabaseStorage.
	 */
	public DatabaseStorage(Database database) {
		super();
		this.database = database;
	}

	/*
	 * @see IStorage#getContents()
	 */
	public InputStream getContents() throws CoreException {
		try {
			// Also true for a null database, which yields a null stream instead of an exception.
			if (!(database instanceof Database)) {
				return null;
			}
			if (database.isAttached()) {
				return new FileInputStream(database.getLocation2().toFile());
			}
			return database.getUrl().openStream();
		} catch (Throwable t) {
			// Any failure, such as a missing file or an unreachable URL, is rethrown as a
			// CoreException whose message ends with the database location.
			throw PathEncoder
					.createCoreException(MessageBundle.getMessage(558)
							+ "->" + database.getLocation2(), t);
		}
	}

	/*
	 * @see IStorage#getFullPath()
	 */
	public IPath getFullPath() {
		return database.getLocation2();
	}

	/*
	 * @see IStorage#getName()
	 */
	public String getName() {
		return database.getName();
	}

	/*
	 * @see IStorage#isReadOnly()
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/*
	 * @see IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapter) {
		return database.getAdapter(adapter);
	}
}
