/*
 * Holds the settings of one mapping as mutable bean properties, each starting from a
 * DocletTagRegistry default. The setters store values without checks, so null strings are kept as
 * given.
 */
package com.obvelin.uml.database;

public class MappingOptions {
	
	/**
	 * 引用外键名
	 */
	private String mappingName = DocletTagRegistry.DEFAULT_NAME;
	/**
	 * 原实体属性名
	 */
	private String mappingValue = DocletTagRegistry.DEFAULT_VALUE;
	
	/**
	 * lazy and nullable are primitives, so unlike the string fields they can never be null.
	 */
	private boolean lazy = DocletTagRegistry.DEFAULT_LAZY;
	
	private boolean nullable = DocletTagRegistry.DEFAULT_NULLABLE;
	
	/**
	 * cascade and fetchMode are free strings; nothing here restricts them to a fixed set of
	 * values.
	 */
	private String cascade = DocletTagRegistry.DEFAULT_CASCADE;
	
	private String fetchMode = DocletTagRegistry.DEFAULT_FETCH_MODE;
	
	private String indexName = DocletTagRegistry.DEFAULT_INDEX_NAME;
	
	private String uniqueName = DocletTagRegistry.DEFAULT_UNIQUE_NAME;

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public String getMappingValue() {
		return mappingValue;
	}

	public void setMappingValue(String mappingValue) {
		this.mappingValue = mappingValue;
	}

	public boolean isLazy() {
		return lazy;
	}

	public void setLazy(boolean lazy) {
		this.lazy = lazy;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public String getCascade() {
		return cascade;
	}

	public void setCascade(String cascade) {
		this.cascade = cascade;
	}

	public String getFetchMode() {
		return fetchMode;
	}

	public void setFetchMode(String fetchMode) {
		this.fetchMode = fetchMode;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
}
