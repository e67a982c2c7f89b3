/*
 * Holds a primary and a secondary name prefix, each starting at its DefaultNames default; the
 * setters replace them without checks.
 */
package com.obvelin.uml.database;

public class NameSettings {

	private String primaryPrefix = DefaultNames.DEFAULT_PRIMARY;

	private String secondaryPrefix = DefaultNames.DEFAULT_SECONDARY;

	public String getPrimaryPrefix() {
		return primaryPrefix;
	}

	public void setPrimaryPrefix(String primaryPrefix) {
		this.primaryPrefix = primaryPrefix;
	}

	public String getSecondaryPrefix() {
		return secondaryPrefix;
	}

	public void setSecondaryPrefix(String secondaryPrefix) {
		this.secondaryPrefix = secondaryPrefix;
	}

}
