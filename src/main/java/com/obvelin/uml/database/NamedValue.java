package com.obvelin.uml.database;

/**
 * A name and value pair. New instances start with the IndexTagSupport defaults.
 */
public class NamedValue {
	private String name;
	private String value;

	public NamedValue() {
		name = IndexTagSupport.DEFAULT_NAME;
		value = IndexTagSupport.DEFAULT_VALUE;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
