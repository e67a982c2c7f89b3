/*
 * Models a SQL script entry tied to a database connection. It holds the script text and a file
 * name, and derives its output file name and database name from its path and the connection. Its
 * descriptors join its own property source with the connection's, and values are looked up in the
 * connection first. The connection must be set before descriptors, values or the database name are
 * requested. It is a leaf that refuses children.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.SqlPropertySource;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DatabaseSQL extends Database {
    public static final long serialVersionUID = 1L;

    private DatabaseConnection connection;

    private String script;

    private String fileName;

    public final static String DEFAULT_NAME = MessageBundle.getMessage(777);

    public final static String SCRIPT_KEY = MessageBundle.getMessage(859);

    public final static String PATH_KEY = MessageBundle.getMessage(860);

    public final static String ENCODING_KEY = MessageBundle.getMessage(861);

    private transient SqlPropertySource childSource;

    private transient Vector children3;

    public DatabaseSQL(Object newParent) {
        super(newParent);
    }

	/**
	 * Two scripts are the same when both their names and their locations match, with a pair of
	 * nulls counting as equal. Locations compare by their OS-specific path strings, so two path
	 * objects naming the same place match.
	 */
	public boolean isSameAs(Database object) {
		if (object == null)
			return false;
		if (this == object)
			return true;
		if (!(object instanceof DatabaseSQL))
			return false;
		DatabaseSQL temp = (DatabaseSQL) object;
        if ((temp.getName() == null && getName() != null) || (temp.getName() != null && getName() == null)) 
        	return false;
        if ((temp.getName() != null && getName() != null) && !getName().equals(temp.getName()))
            return false;
        if ((temp.getLocation() == null && getLocation() != null) || (temp.getLocation() != null && getLocation() == null))
            return false;
        if ((temp.getLocation() != null && getLocation() != null) && !getLocation().toOSString().equals(temp.getLocation().toOSString()))
            return false;		
		return true;
	}

    /**
     * Returns a new array each call, holding the script, path and encoding keys in that order.
     */
    public static String[] getDefaultNames() {
        String[] names = new String[3];
        names[0] = SCRIPT_KEY;
        names[1] = PATH_KEY;
        names[2] = ENCODING_KEY;
        return names;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String t) {
        script = t;
    }

    /**
     * Encodes with the platform default charset, since String.getBytes() is called without one. A
     * null script gives null.
     */
    public byte[] getScriptBytes() {
        if (script != null)
            return script.getBytes();
        return null;
    }

    @Override
    public ImageDescriptor getBaseImageDescriptor() {
        return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(258));
    }

    /**
     * Rebuilt on every call, with the own descriptors first and then those of the connection.
     */
    @Override
    public Vector getChildList() {
        children3 = new Vector();
        children3.addAll(getChildSource().createDescriptors());
        children3.addAll(getConnection().getChildList());
        return children3;
    }

    /**
     * Connection values take precedence. The own source answers only the ids for which the
     * connection returns null.
     */
    public Object getPropertyValue(Object id) {
        Object obj = getConnection().getPropertyValue(id);
        if (obj == null)
            obj = getChildSource().getPropertyValue(id);
        return obj;
    }

    /**
     * Edits and resets from the properties view are ignored, and isPropertySet reports false for
     * every id.
     */
    public void setPropertyValue(Object arg0, Object arg1) {
    }

    public void resetPropertyValue(Object arg0) {        
    }

    public boolean isPropertySet(Object arg0) {
        return false;
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        return (IPropertyDescriptor[]) getChildList().toArray(new IPropertyDescriptor[getChildList().size()]);
    }

    public Object getEditableValue() {
        return this;
    }

    /**
     * Created lazily and transient, so it is rebuilt on first use after deserialization.
     */
    public SqlPropertySource getChildSource() {
        if (childSource == null)
            childSource = new SqlPropertySource(this);
        return childSource;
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
     * Name of the script file in its folder, where the generators write it.
     */
    public String getOutputFile() {
        return getFullPath2().lastSegment();
    }

    /**
     * Name of the database the script creates: the name of the connection's schema.
     */
    public String getDatabaseName() {
        return getConnection().getFirstSchema().getName();
    }

    public DatabaseConnection getConnection() {
        return connection;
    }

    public void setConnection(DatabaseConnection connection) {
        this.connection = connection;
    }

	/**
	 * A leaf: the add and remove methods below refuse every child and return false.
	 */
	@Override
	public boolean hasChildren() {
        return false;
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

	/**
	 * Only records the model; there are no children to pass it on to.
	 */
	@Override
	public void propagateModel(DatabaseModel model) {
        setModel(model);
	}
}
