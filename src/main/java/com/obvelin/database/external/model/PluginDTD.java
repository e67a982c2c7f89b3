/*
 * Singleton root for the plugin's DTD directory; its children are folders and DTD references,
 * added and removed by callers, not loaded from disk here. As in the other database roots, parent
 * and model are looked up from ResourceLocator and their setters do nothing. The location and
 * modification time come from the DTD directory returned by DatabaseUtils, and three read-only
 * descriptors expose name, location and modification time to the property view.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.DatabaseUtils;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.ResourceLocator;
import com.obvelin.uml.database.DatabaseModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class PluginDTD extends Database {

    public static final long SERIAL_VERSION = 1L;

    private static PluginDTD INSTANCE = new PluginDTD();

    private transient Vector descriptors;

    public static final String PROP_LOCATION = MessageBundle.getMessage(1254);

    public static final String PROP_NAME = MessageBundle.getMessage(1256);

    public static final String PROP_MODIFIED = MessageBundle.getMessage(1257);

    public static final String CATEGORY = MessageBundle.getMessage(1258);

    private PluginDTD() {
        super(null, MessageBundle.getMessage(1267));
    }

    public static PluginDTD getInstance() {
        return INSTANCE;
    }

    @Override
    public String getExtension() {
        return "";
    }

    @Override
    public Object getParent() {
        return ResourceLocator.getDatabaseModel();
    }

    @Override
    public void setParent(Object parent) {
        // parent could not be change;
    }

    @Override
    public DatabaseModel getModel() {
        return ResourceLocator.getDatabaseModel();
    }

    @Override
    public void setModel(DatabaseModel m) {
        // model could not be changed for the plugin dtd root
    }

    @Override
    public Vector getChildList() {
        // A new Vector is built on every call, holding three descriptors: name, location and
        // modification time.
        descriptors = new Vector();

        // add getName property
        PropertyDescriptor descriptor = new PropertyDescriptor(PROP_NAME, MessageBundle
                .getMessage(1259));
        descriptor.setCategory(CATEGORY);
        descriptors.addElement(descriptor);

        // add file location
        descriptor = new PropertyDescriptor(PROP_LOCATION, MessageBundle
                .getMessage(1260));
        descriptor.setCategory(CATEGORY);
        descriptors.addElement(descriptor);

        // add last resource modification time stamp
        descriptor = new PropertyDescriptor(PROP_MODIFIED, MessageBundle
                .getMessage(1261));
        descriptor.setCategory(CATEGORY);
        descriptors.addElement(descriptor);

        return descriptors;

    }

    /**
     * Keys other than the three known properties give null.
     */
    public Object getPropertyValue(Object key) {
        if (key.equals(PROP_NAME))
            return getName();
        else if (key.equals(PROP_LOCATION))
            return getLocation2().toOSString();
        else if (key.equals(PROP_MODIFIED)) {
            return DateFormat
                    .getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                    .format(getLastModified());
        } else
            return null;
    }

    public void setPropertyValue(Object id, Object value) {

    }

    public void resetPropertyValue(Object id) {

    }

    public boolean isPropertySet(Object arg0) {
        return false;
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        // getChildList is called twice, once for the contents and once for the size; both calls
        // give three entries.
        return (IPropertyDescriptor[]) getChildList().toArray(
                new IPropertyDescriptor[getChildList().size()]);
    }

    public Object getEditableValue() {
        return this;
    }

    /**
     * Sets model for this object and all its children
     */
    @Override
    public void propagateModel(DatabaseModel m) {
        // setModel does nothing for this root, so each child is given the model from
        // ResourceLocator, not the argument m.
        setModel(m);
        if (getChildren() != null) {
            for (int i = 0; i < getChildren().size(); i++) {
                ((DatabaseObject) getChildren().get(i)).propagateModel(getModel());
            }
        }

    }

    @Override
    public Date getLastModified() {
        // getLocation2 builds a new Path each time, so the null branch is not reached by the code
        // here; a missing directory makes File.lastModified return 0, giving the epoch start.
        if (getLocation2() != null)
            return new Date(getLocation2().toFile().lastModified());
        else
            return null;
    }

    @Override
    public IPath getLocation2() {
        // The DTD directory is turned into a file and then back into a path, giving an absolute
        // filesystem location, while getFullPath2 returns the directory path as it is.
        return new Path(DatabaseUtils.getDtdDir().toFile().toString());

    }

    @Override
    public IPath getFullPath2() {
        return DatabaseUtils.getDtdDir();
    }

    @Override
    public ImageDescriptor getBaseImageDescriptor() {
        return (DatabasePlugin.getPlugin().getImageDescriptor(
                MessageBundle.getMessage(497)));
    }

    @Override
    public boolean hasChildren() {
        return true;
    }

    @Override
    public boolean addChildren(DatabaseObject object) {
        if (object == null)
            return false;

        // Only folders and DTD references are accepted; the parent of the added object is not set
        // here, only its model.
        if ((!(object instanceof DatabaseFolder))
                && (!(object instanceof DatabaseReferenceDTD)))
            return false;

        if (children == null)
            children = new ArrayList();
        children.add(object);
        object.setModel(getModel());
        notifyObjectsAdded(this, new Object[] { object });
        return true;
    }

    @Override
    public boolean addChildren(int index, DatabaseObject object)
            throws IndexOutOfBoundsException {

        if (object == null)
            return false;

        if ((!(object instanceof DatabaseFolder))
                && (!(object instanceof DatabaseReferenceDTD)))
            return false;

        if (children == null)
            children = new ArrayList();
        // List.add throws IndexOutOfBoundsException when the index is below zero or above the
        // current size.
        children.add(index, object);
        object.setModel(getModel());
        notifyObjectsAdded(this, new Object[] { object });
        return true;

    }

    @Override
    public boolean removeChildren(DatabaseObject object) {
        if (object == null)
            return false;

        if ((!(object instanceof DatabaseFolder))
                && (!(object instanceof DatabaseReferenceDTD)))
            return false;

        if (children == null) {
            return false;
        }
        // Removal matches by equals; listeners are told before the object's model and parent are
        // cleared.
        if (!children.remove(object)) {
            return false;
        }
        notifyObjectsRemoved(this, new Object[] { object });
        object.setModel(null);
        object.setParent(null);
        return true;
    }

    public void clearChildren() {
        // Drops the whole list without firing any removal event and without clearing the former
        // children's model or parent; the add methods create a new list on the next add.
        this.children = null;
    }

    @Override
    public void setResourcePath(IPath resourcePath) {    
    }

    @Override
    public void setFileLocation(IPath location) {

    }

    @Override
    public void initFromResource(IResource resource) {
    }
}
