/*
 * Represents a DTD reference entry as a leaf of the database model that accepts no children and
 * ignores edits in the properties view. Its descriptors combine its own property source with the
 * shared PluginDTD instance. Values are looked up in PluginDTD first and in the own source after.
 */
package com.obvelin.database.external.model;

import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.DtdReferencePropertySource;
import com.obvelin.uml.database.MessageBundle;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DatabaseReferenceDTD extends Database {
    public static final long serialVersionUID = 1L;

    public final static String DEFAULT_NAME = MessageBundle.getMessage(616);

    /**
     * Created lazily by getChildSource. Being transient, it is rebuilt on first use after
     * deserialization.
     */
    private transient DtdReferencePropertySource childSource;

    private transient Vector children2;

    public DatabaseReferenceDTD(Object newParent) {
        super(newParent);
    }
    
    /**
     * Falls back to the default name while no extension has been set.
     */
    @Override
    public String getExtension() {
        if (extension == null )
            return getDefaultName();
        return extension;
    }

    public static String getDefaultName(){
        return DEFAULT_NAME;
    }
	
	/**
	 * Rebuilt on every call, with the own descriptors first and then the shared PluginDTD
	 * descriptors.
	 */
	@Override
	public Vector getChildList() {
		children2 = new Vector();
		children2.addAll(getChildSource().createDescriptors());
        children2.addAll(PluginDTD.getInstance().getChildList());
		return children2;
	}

    /**
     * A null from PluginDTD means it has no value for the id, so the own property source is asked
     * instead.
     */
    public Object getPropertyValue(Object id) {
        Object obj = PluginDTD.getInstance().getPropertyValue(id);
        if (obj == null)
            obj = getChildSource().getPropertyValue(id);
        return obj;
    }

    public void setPropertyValue(Object arg0, Object arg1) {
    }

    public void resetPropertyValue(Object arg0) {        
    }

    public boolean isPropertySet(Object arg0) {
        return false;
    }

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return (IPropertyDescriptor[]) getChildList().toArray(
				new IPropertyDescriptor[getChildList().size()]);
	}

    public Object getEditableValue() {
        return this;
    }

	@Override
	public boolean hasChildren() {
        return false;
	}

	/**
	 * Only records the model; there are no children to pass it on to.
	 */
	@Override
	public void propagateModel(DatabaseModel model) {
        setModel(model);
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		return MessageBundle.getImageDescriptor2(getFullName());
	}

	/**
	 * The source is given this object, so its descriptors and values reflect this entry.
	 */
	public DtdReferencePropertySource getChildSource() {
		if (childSource == null)
			childSource = new DtdReferencePropertySource(this);
		return childSource;
	}

	@Override
	public boolean addChildren(DatabaseObject obj) {
		return false;
	}

	@Override
	public boolean addChildren(int i, DatabaseObject obj) throws IndexOutOfBoundsException {
		return false;
	}

	@Override
	public boolean removeChildren(DatabaseObject obj) {
		return false;
	}

}
