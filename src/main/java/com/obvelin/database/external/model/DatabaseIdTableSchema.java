/*
 * Represents an id-table schema node whose properties come from two sources: its IdTableDefinition
 * and the shared PluginDTD instance. Descriptors and values are read from both sources, with
 * PluginDTD consulted first for values. The properties are read-only. The node is a leaf that
 * rejects children.
 */
package com.obvelin.database.external.model;

import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.IdTableDefinition;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DatabaseIdTableSchema extends Database {

	public static final long serialVersionUID = 1L;
	/**
	 * Transient and created lazily by getIdTableDefinition, so it is rebuilt after
	 * deserialization.
	 */
	private transient IdTableDefinition schema;
	private transient Vector propertyList;

	public DatabaseIdTableSchema(Object factory) {
		super(factory);
	}

	/**
	 * @see Database#getExtension()
	 */
	@Override
	public String getExtension() {
		if (extension == null)
			return getDefaultName();
		else
			return extension;
	}

	/**
	 * @return String
	 */
	public static String getDefaultName() {
		// The default extension is the separator token itself, with no base name in front.
		return EXTENSION_SEPARATOR_TOKEN;
	}

	/**
	 * @see DatabaseObject#getChildList()
	 */
	@Override
	public Vector getChildList() {
		// Rebuilt on each call: the id-table descriptors come first, then the PluginDTD
		// descriptors.
		propertyList = new Vector();
		propertyList.addAll(getIdTableDefinition().getChildList());
		propertyList.addAll(PluginDTD.getInstance().getChildList());
		return propertyList;
	}

	/**
	 * @see DatabaseObject#getPropertyValue(Object)
	 */
	public Object getPropertyValue(Object propName) {
		// PluginDTD answers first, so it wins for any id both sources know. The id-table
		// definition is asked only when PluginDTD returns null.
		Object data = PluginDTD.getInstance().getPropertyValue(propName);
		if (data == null)
			data = getIdTableDefinition().getPropertyValue(propName);
		return data;
	}

	/**
	 * @see DatabaseObject#setPropertyValue(Object,
	 *      Object)
	 */
	public void setPropertyValue(Object propName, Object val) {
	}

	/**
	 * @see DatabaseObject#resetPropertyValue(Object)
	 */
	public void resetPropertyValue(Object propName) {
	}

	/**
	 * @see DatabaseObject#isPropertySet(Object)
	 */
	public boolean isPropertySet(Object property) {
		return false;
	}

	/**
	 * @see DatabaseObject#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The descriptor array is exactly the combined list from getChildList.
		return (IPropertyDescriptor[])getChildList().toArray(new IPropertyDescriptor[getChildList().size()]);
	}

	/**
	 * @see DatabaseObject#getEditableValue()
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * @see DatabaseObject#hasChildren()
	 */
	@Override
	public boolean hasChildren() {
		return false;
	}

	/**
	 * @see DatabaseObject#propagateModel(DatabaseModel)
	 */
	@Override
	public void propagateModel(DatabaseModel newModel) {
		setModel(newModel);
	}

	/**
	 * @see DatabaseObject#getBaseImageDescriptor()
	 */
	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		// The image is looked up by this node's full name.
		return MessageBundle.getImageDescriptor2(getFullName());
	}

	/**
	 * @return Returns the schema.
	 */
	public IdTableDefinition getIdTableDefinition() {
		// Created on first use with this node as its owner, then reused.
		if (schema == null)
			schema = new IdTableDefinition(this);
		return schema;
	}

	/**
	 * @see DatabaseObject#addChildren(DatabaseObject)
	 */
	@Override
	public boolean addChildren(DatabaseObject child) {
		return false;
	}

	/**
	 * @see DatabaseObject#addChildren(int, DatabaseObject)
	 */
	@Override
	public boolean addChildren(int index, DatabaseObject child) throws IndexOutOfBoundsException {
		return false;
	}

	/**
	 * @see DatabaseObject#removeChildren(DatabaseObject)
	 */
	@Override
	public boolean removeChildren(DatabaseObject child) {
		return false;
	}
}
