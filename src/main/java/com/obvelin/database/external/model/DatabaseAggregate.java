/*
 * Base for objects stored under a schema, including aggregates nested in other aggregates. Each
 * object keeps a direct reference to its schema alongside its parent. It exposes the schema's file
 * as its resource, so workbench adapters resolve to that file.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.uml.database.IndentedWriter;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Database object that belongs to a schema.
 */
public abstract class DatabaseAggregate extends DatabaseObject
	implements IndentedWriter , IPropertySource, IWorkbenchAdapter{
	
	private DatabaseSchema schema;

	public DatabaseAggregate(DatabaseSchema schema, String name) {
		super(schema, name);
		this.schema = schema;
	}
	 
	public DatabaseAggregate(DatabaseAggregate databaseAggregate, String name) {
		super(databaseAggregate, name);
		// A nested aggregate takes its schema from the enclosing aggregate at construction time.
		this.schema = databaseAggregate.getSchema();
	}

	/**
	 * @return Returns the schema.
	 */
	public DatabaseSchema getSchema() {
		return schema;
	}
	/**
	 * @param schema The schema to set.
	 */
	public void setSchema(DatabaseSchema schema) {
		this.schema = schema;
		// Passes the new schema down recursively to every child that is an aggregate, so the whole
		// subtree shares one schema; other children are left alone.
		if (children!=null) {
			for(int i=0;i<children.size();i++) {
				if (children.get(i) instanceof DatabaseAggregate) {
					DatabaseAggregate child=(DatabaseAggregate)children.get(i);
					child.setSchema(schema);
				}
			}
		}
	}
 
	@Override
	public Object getAdapter(Class key) {		  
		// Aggregates have no file of their own, so the file and resource adapters resolve to the
		// schema's file.
		if ((key == IFile.class) || (key == IResource.class))
			return getSchema().getFile2();
		if (key == IWorkbenchAdapter.class) {
			return this;
		}
		return super.getAdapter(key);
	}
	
	public Object getParent(Object object) {
		return getParent();
	}
	
	public String getLabel(Object object) {
		return getName();
	}
	
	public Object[] getChildren(Object object) {
		if (children!=null) {
			return children.toArray();
		} else {
			return new Object[0];
		}
	}

	public final ImageDescriptor getImageDescriptor(Object object) {
		return getImageDescriptor();
	}
	
	public abstract void merge(List aTables, boolean updateLinks) throws DatabaseException;
	
	public abstract boolean analyse(DatabaseAggregate obj, boolean intraSourceEventCall);
	
	public abstract boolean databaseEquals(DatabaseAggregate aDatabaseAggregate, boolean withContent);
}
