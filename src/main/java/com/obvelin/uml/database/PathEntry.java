package com.obvelin.uml.database;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.util.Assert;

/**
 * Entries are equal by name only; path and flag are ignored. Renaming an entry held in a hash set
 * or map key breaks its lookup.
 */
public class PathEntry {

	private IPath path;

	private String name;

	private boolean flag;

	public PathEntry(String n, IPath p, boolean f) {
		// Only the constructor rejects null, yet equals and hashCode dereference name.
		Assert.isNotNull(n);
		Assert.isNotNull(p);
		name = n;
		path = p;
		flag = f;
	}

	/**
	 * Returns the path.
	 * 
	 * @return Returns a IPath
	 */
	public IPath getPath() {
		return path;
	}

	/**
	 * Sets the path.
	 * 
	 * @param path
	 *            The path to set
	 */
	public void setPath(IPath path) {
		this.path = path;
	}

	/**
	 * Returns the name.
	 * 
	 * @return Returns a String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            The name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		// Exact class comparison, so a subclass instance never equals a PathEntry of the same
		// name, which keeps equals symmetric.
		if (obj == null || !(obj.getClass().equals(this.getClass()))) {
			return false;
		}

		PathEntry other = (PathEntry) obj;
		return name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
