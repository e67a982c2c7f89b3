/*
 * Singleton root of the connection tree: it stands for the Eclipse state directory and holds
 * database connections, DTD references, id-table schemas and folders as children. Its parent and
 * model are not stored but looked up from ResourceLocator each time, so the setters for them do
 * nothing. Children are loaded lazily: the first getChildren or getConnections call runs
 * loadConnections, which scans the state directory, and later calls to syncConnections bring the
 * children back in line with the files on disk. The property-view methods build a fixed set of
 * four read-only descriptors whose values are computed from the state directory.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.DatabaseUtils;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.ResourceLocator;
import com.obvelin.uml.database.DatabaseModel;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Singleton de resumam toate fisierele de baze de date din directorul de stari al mediului eclipse
 */
public class EclipseDatabase extends Database {

    public static final long SERIAL_VERSION = 1L;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static EclipseDatabase INSTANCE = new EclipseDatabase();

    private transient Vector descriptors;

    public static final String PROP_LOCATION = MessageBundle.getMessage(790);

    public static final String PROP_RELATIVE_PATH = MessageBundle.getMessage(791);

    public static final String PROP_EXTENSION = MessageBundle.getMessage(792);

    public static final String PROP_MODIFIED = MessageBundle.getMessage(793);

    public static final String CATEGORY = MessageBundle.getMessage(151);

    /**
     * Set only at the end of loadConnections; it gates both the lazy load in getChildren and
     * getConnections and the early return in syncConnections.
     */
    private boolean loaded;

    private EclipseDatabase() {
        super(null, MessageBundle.getMessage(60));
    }

    public static EclipseDatabase getInstance() {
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
        // model could not be changed for a eclipse database
    }

    @Override
    public Vector getChildList() {
        // A new Vector is built on every call, so the returned list is never shared with an
        // earlier caller.
        descriptors = new Vector();

        PropertyDescriptor descriptor = new PropertyDescriptor(PROP_EXTENSION, MessageBundle
                .getMessage(63));
        descriptor.setCategory(CATEGORY);
        descriptors.addElement(descriptor);

        PropertyDescriptor desc = new PropertyDescriptor(PROP_LOCATION, MessageBundle
                .getMessage(95));
        desc.setCategory(CATEGORY);
        descriptors.addElement(desc);

        PropertyDescriptor relPath = new PropertyDescriptor(PROP_RELATIVE_PATH, MessageBundle
                .getMessage(135));
        relPath.setCategory(CATEGORY);
        descriptors.addElement(relPath);

        PropertyDescriptor lastModified = new PropertyDescriptor(PROP_MODIFIED, MessageBundle
                .getMessage(138));
        lastModified.setCategory(CATEGORY);
        descriptors.addElement(lastModified);

        return descriptors;

    }

    /**
     * The extension entry reports a fixed string rather than the result of getExtension, which is
     * empty; keys that match none of the four properties give null.
     */
    public Object getPropertyValue(Object key) {
        if (key.equals(PROP_RELATIVE_PATH))
            return getFullPath2();
        else if (key.equals(PROP_EXTENSION))
            return ".database";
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
        // getChildList runs twice, once for the list to convert and once for the array size; both
        // calls yield four descriptors, so the array is filled exactly.
        return (IPropertyDescriptor[]) getChildList().toArray(
                new IPropertyDescriptor[getChildList().size()]);
    }

    public Object getEditableValue() {
        return this;
    }

    @Override
    public Date getLastModified() {
        // File.lastModified returns 0 when the path does not exist or cannot be read, so in that
        // case the date is the epoch start rather than null.
        return new Date(getLocation2().toFile().lastModified());
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * it's tree root so it has always children
     */
    @Override
    public boolean hasChildren() {
        return true;
    }

    @Override
    public IPath getFullPath2() {
        // Keeps only the last segment of the state directory, so a state directory ending in
        // ".../ws/state" gives the path "/state".
        return new Path("/" + getLocation2().lastSegment());
    }

    @Override
    public IPath getLocation2() {
        return new Path(DatabaseUtils.getDatabaseStateDir().toOSString());
    }

    @Override
    public List getChildren() {
        if (!this.loaded) {
            loadConnections();
        }
        // Returns a new empty list rather than null when nothing has been loaded, so callers can
        // iterate without a null check.
        return (children == null) ? new ArrayList() : children;
    }

    public Object[] getConnections() {
        if (!this.loaded) {
            loadConnections();
        }

        if ((children == null || children.size() == 0))
            return new Object[] {};

        // Only DatabaseConnection children are collected; DTD references, id-table schemas and
        // folders stay out of the returned array.
        List onlyDbConnections = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof DatabaseConnection)
                onlyDbConnections.add(children.get(i));
        }
        return onlyDbConnections.toArray();
    }

    @Override
    public ImageDescriptor getBaseImageDescriptor() {
        return (DatabasePlugin.getPlugin().getImageDescriptor(
                MessageBundle.getMessage(61)));
    }

    @Override
    public void propagateModel(DatabaseModel m) {
        // Every child receives getModel() from ResourceLocator; the argument m is not used.
        for (int i = 0; i < children.size(); i++) {
            ((Database) children.get(i)).propagateModel(getModel());
        }
    }

    @Override
    public boolean addChildren(DatabaseObject object) {
        if (object == null)
            return false;
        // Only the four child types accepted by this root pass; any other object is refused
        // without changing the list.
        if (!(object instanceof DatabaseConnection) && !(object instanceof DatabaseReferenceDTD)
                && !(object instanceof DatabaseIdTableSchema)
                && !(object instanceof DatabaseFolder))
            return false;

        if (children == null)
            children = new ArrayList();
        // The parent is set before the model is propagated, so the child's subtree is already
        // attached to this root when its model is set.
        object.setParent(this);
        children.add(object);

        // propagate model for this eclipse database tree down
        object.propagateModel(getModel());

        notifyObjectsAdded(this, new Object[] { object });
        return true;
    }

    @Override
    public boolean addChildren(int index, DatabaseObject object) throws IndexOutOfBoundsException {
        if (object == null)
            return false;

        if (!(object instanceof DatabaseConnection) && !(object instanceof DatabaseReferenceDTD)
                && !(object instanceof DatabaseIdTableSchema)
                && !(object instanceof DatabaseFolder))
            return false;

        if (children == null)
            children = new ArrayList();
        object.setParent(this);
        children.add(index, object);
        // Unlike the append form, this sets the model on the object only and does not propagate it
        // down its subtree.
        object.setModel(getModel());
        notifyObjectsAdded(this, new Object[] { object });
        return true;

    }

    @Override
    public boolean removeChildren(DatabaseObject object) {
        if (object == null)
            return false;

        if (!(object instanceof DatabaseConnection) && !(object instanceof DatabaseReferenceDTD)
                && !(object instanceof DatabaseIdTableSchema)
                && !(object instanceof DatabaseFolder))
            return false;

        if (children == null) {
            return false;
        }

        // List.remove matches by equals, so a missing object ends the call with false and no
        // removal event is fired.
        if (!children.remove(object)) {
            return false;
        }
        // Listeners are notified while the removed object still has its parent and model; only
        // after that are both cleared.
        notifyObjectsRemoved(this, new Object[] { object });
        object.propagateModel(null);
        object.setParent(null);
        return true;

    }

    /**
     * Finds all eclipse, connection files contained in the state directory and
     * add them as connection for the root
     */
    public void loadConnections() {
        // Each call adds to any existing children and does not clear them first; connections are
        // put into the list directly, so no add event is fired for them.
        ArrayList files = DatabaseUtils.findConnectionFiles(DatabaseUtils.getDatabaseStateDir());
        // build DatabaseConnection objects
        for (int i = 0; i < files.size(); i++) {
            File f = (File) files.get(i);
            if (isConnectionFile(f)) {
                IPath ePath = new Path(f.getAbsolutePath());
                DatabaseConnection databaseConnection = new DatabaseConnection(this);
                // the previous name i.e the name at last load is the same as
                // name because
                // we've loaded this object from a connection file
                databaseConnection.setNameFromPath(ePath);
                // Name and previous name are set to the same value, because a connection just read
                // from its file has not been renamed since its last load.
                databaseConnection.updatePreviousName();
                databaseConnection.setLocation(ePath);
                databaseConnection.setFileLocation(ePath);
                databaseConnection.setResourcePath(databaseConnection.getFullPath2());

                // load metadata into this object, if any exists
                if (databaseConnection.loadChildren()) {
                    if (children == null)
                        children = new ArrayList();
                    children.add(databaseConnection);

                    // propagate the model because we need it set for the
                    // nested tree
                    databaseConnection.propagateModel(getModel());
                }

                // else ignore this one
            }
        }
        this.loaded = true;
    }

    /**
     * A connection file ends with the connection extension and lies in a directory named
     * like the file without its extensions.
     */
    private boolean isConnectionFile(File f) {
        if (f == null)
            return false;
        if (!f.isFile())
            return false;

        // Two file names are accepted: one ending in the connection default name alone, and one
        // ending in the default name followed by the separator token as a second extension.
        if (!(f.getName().endsWith(
                "." + DatabaseConnection.DEFAULT_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN)
                || f.getName().endsWith("." + DatabaseConnection.DEFAULT_NAME)))
            return false;

        // check to see if a matching directory exist
        IPath aPath = new Path(f.getAbsolutePath());
        if (!aPath.removeLastSegments(1).toFile().isDirectory())
            return false;

        // The directory holding the file has to carry the file's base name; for
        // "orders/orders.<default>.<token>" both extensions are removed to give "orders", which
        // matches the directory "orders".
        IPath aDir = aPath.removeLastSegments(1);
        if (f.getName().endsWith(
                "." + DatabaseConnection.DEFAULT_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN)) {

            if (aDir.lastSegment().compareTo(
                    aPath.removeFileExtension().removeFileExtension().lastSegment()) == 0) {
                return true;
            }
        }

        else {
            if (aDir.lastSegment().compareTo(aPath.removeFileExtension().lastSegment()) == 0) {
                return true;
            }
        }

        return false;

    }

    /**
     * Does nothing before the first load. Otherwise it brings the children
     * in line with the files on disk.
     */
    public void syncConnections() {

        // Before the first load there is nothing to compare against, and the next getChildren call
        // loads everything from disk anyway.
        if (!this.loaded)
            return;
        if (children == null)
            children = new ArrayList();

        ArrayList connections = DatabaseUtils.findConnectionFiles(DatabaseUtils
                .getDatabaseStateDir());

        // remove from metadata models ; those connections which aren't resource
        // anymore
        if (children != null && children.size() > 0) {
            // Walks backwards because removeChildren shrinks the list; going from the end keeps
            // the indices of the children still to visit valid.
            for (int i = children.size() - 1; i >= 0; i--) {
                if (children.get(i) instanceof DatabaseConnection) {
                    DatabaseConnection existingConn = DatabaseConnection
                            .matchConnection(connections, (DatabaseConnection) children.get(i));
                    if (existingConn == null) {
                        // remove this one from the database model
                        DatabasePlugin.warn(MessageBundle.getMessage(794) + " "
                                + ((DatabaseConnection) children.get(i)).getName() + " "
                                + MessageBundle.getMessage(626));
                        // Goes through removeChildren so that listeners get a removal event and
                        // the removed connection loses its model and parent.
                        removeChildren(((DatabaseConnection) children.get(i)));
                    }
                }
            }
        }

        // add to metadata models, loose files found for which database
        // connections does not exist in model
        for (int i = 0; i < connections.size(); i++) {
            File f = (File) connections.get(i);

            if (isConnectionFile(f)) {
                boolean newConnDetected = false;
                // Existing connections are matched by the absolute path of their file, so a file
                // that is already known gets reloaded instead of duplicated.
                DatabaseConnection conn = DatabaseConnection.findByPath(children, f
                        .getAbsolutePath());
                if (conn == null) {
                    newConnDetected = true;
                    conn = new DatabaseConnection(this);
                    // the previous name i.e the name at last load is the same
                    // as
                    // name because
                    // we've loaded this object from a connection file
                    IPath connPath = new Path(f.getAbsolutePath());
                    conn.setLocation(connPath);
                    conn.setFileLocation(connPath);
                    conn.setNameFromPath(connPath);
                    conn.updatePreviousName();
                }

                // make sure its data is up to date
                boolean loaded = conn.loadChildren();
                if (loaded) {
                    if (newConnDetected) {
                        // here an orphan metadata tree is found in the
                        // connection file
                        // and we will load it into our model
                        DatabasePlugin.warn(MessageBundle.getMessage(794) + " "
                                + conn.getName() + " "
                                + MessageBundle.getMessage(624));
                        // Only new connections that load successfully are added; addChildren also
                        // sets the parent, propagates the model and fires the add event.
                        addChildren(conn);
                    }
                }

            }
        }
    }

    /**
     * does not make sense for an eclipse database
     */
    @Override
    public void setResourcePath(IPath resourcePath) {

    }

    /**
     * does not make sense
     */
    @Override
    public void setFileLocation(IPath location) {

    }

    /**
     * Does not make sense
     */
    @Override
    public void initFromResource(IResource resource) {
    }

    /**
     * Static shortcut to the singleton, open to the same type checks and return value as
     * removeChildren.
     */
    public static boolean removeConnection(DatabaseConnection delObject) {
        return getInstance().removeChildren(delObject);
    }

    public static boolean addConnection(DatabaseConnection delObject) {
        return getInstance().addChildren(delObject);
    }
}
