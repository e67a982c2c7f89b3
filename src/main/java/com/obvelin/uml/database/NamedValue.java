package com.obvelin.uml.database;

/**
 * A name and type pair. New instances start with the DefaultSettings defaults.
 */
public class NamedValue {
	private String name;
	private String type;

	public NamedValue() {
		name = DefaultSettings.DEFAULT_NAME;
		type = DefaultSettings.DEFAULT_TYPE;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
