/*
 * Models a database backed by a workspace or OS file. It splits a file name into a name and an
 * extension, derives the workspace path and OS location, and builds URLs for the database. An
 * attached flag decides whether paths are computed from the parent and whether URLs get the
 * MessageBundle prefix. The constructors and setParent set this flag from the parent, and
 * setLocation sets it from the location prefix. initFromResource fills parent, paths, location,
 * name and previous name from an IResource in that order, and the url field is cached until
 * updateUrl, which setLocation calls, recomputes it.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.uml.database.PathEncoder;
import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.DatabaseUtils;
import com.obvelin.uml.database.MessageBundle;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base class for database resources.
 */
public abstract class Database extends DatabaseObject 
	implements IPropertySource, IWorkbenchAdapter {
	
	/**
	 * Cached resource URL; it stays null until getUrl or setLocation computes it, and it is not
	 * refreshed when the location is set to null.
	 */
	private URL url;
	/**
	 * True by default; the constructors and setParent clear it for a parent-less database, and
	 * setLocation recomputes it from the location prefix.
	 */
	private boolean attached = true;
	private String previousExtension;
	/**
	 * The extension split off by setName and setNameFromPath; getFullName and getFullPath2 read
	 * the abstract getExtension instead, so subclasses decide whether this field is what they
	 * return.
	 */
	public String extension;
	/**
	 * These paths are transient, so a serialized copy comes back without them until
	 * initFromResource or the setters run again.
	 */
	private transient IPath resourcePath;
	private transient IPath location;
	private transient IPath fileLocation;

	public static final String EXTENSION_SEPARATOR_TOKEN = MessageBundle.getMessage(1272);

	public Database(Object parent) {
		super(parent);
		// A null parent makes the database detached, subject to the type check; a non-null parent
		// keeps the default attached state.
		if (parent == null && ! ((this instanceof EclipseDatabase) && ( this instanceof PluginDTD) && (this instanceof PluginTemplate))) {
			this.attached = false;
		}
	}

	public Database(Object parent, String name) {
		super(parent, name);
		if (parent == null && ! ((this instanceof EclipseDatabase) && ( this instanceof PluginDTD) && (this instanceof PluginTemplate))) {
			this.attached = false;
		}
	}

	@Override
	public Object getAdapter(Class key) {
		// May return null, since getFile2 yields a file only for an attached database with a null
		// or container parent.
		if ((key == IFile.class) || (key == IResource.class))
			return getFile2();
		if (key == IWorkbenchAdapter.class) {
			return this;
		}
		return super.getAdapter(key);
	}
	
	/**
	 Find a database in a list given a path
	 */
	public static Database findByPath(List list, IPath path) {
		// Linear scan that returns the first Database whose full path equals the given one;
		// entries of other types are skipped, and an empty list or a null path gives null.
		if (list == null || list.size() == 0) return null;
		if (path == null) return null;
		Database database;
		for(int i=0; i<list.size(); i++) {
			if (list.get(i) instanceof Database) {
				database = (Database) list.get(i);
				if (database.getFullPath2().equals(path)) return database;
			}
		}
		return null;
	}
	 
	/**
	 Returns whether this database is attached.
	 */
	public boolean isAttached() {
		return this.attached;
	}

	public void setAttached(boolean attached) {
		this.attached = attached;
	}

	@Override
	public void setParent(Object parent) {
		super.setParent(parent);
		// Unlike the constructors, this also sets the flag back to true when a parent is given, so
		// reparenting reattaches the database.
		if (parent == null &&
			! ((this instanceof EclipseDatabase) 
			&& ( this instanceof PluginDTD) 
			&& (this instanceof PluginTemplate))) {
			this.attached = false;
		} else {
			this.attached = true;
		}
	}

	public String getFullPreviousName() {
		if (getPreviousExtension() != null && getPreviousExtension().trim().length() > 0) {
			return getPreviousName() + MessageBundle.getMessage(578) + getPreviousExtension();
		} else {
			return getPreviousName();
		}
	}

	public String getFullName() {
		// A null or blank extension yields the bare name; otherwise the name and extension are
		// joined with the MessageBundle separator.
		if (getExtension() != null && getExtension().trim().length() > 0) {
			return getName() + MessageBundle.getMessage(578) + getExtension();
		} else {
			return getName();
		}
	}

	/**
	 Full path to the resource defined by this database
	 */
	public IPath getFullPath2() {
		// Falls back to the OS location when the database is detached or when its parent is
		// neither a special root nor a container.
		IPath result = location;
		if (isAttached()) {
			// Children of the EclipseDatabase root, or the root itself, sit in a folder named
			// after them under the root's path; for example, name orders gives root path, then
			// orders, then orders joined to its extension.
			if (getParent() instanceof EclipseDatabase || this instanceof EclipseDatabase) {
				if (getExtension() != null && getExtension().trim().length() > 0) {
					result =
						EclipseDatabase
							.getInstance()
							.getFullPath2()
							.append(getName())
							.append(getName() + MessageBundle.getMessage(578) + getExtension());
				} else {
					result = EclipseDatabase.getInstance().getFullPath2().append(getName()).append(getName());
				}
			} else if (getParent() instanceof PluginDTD || this instanceof PluginDTD) {
				if (getExtension() != null && getExtension().trim().length() > 0) {
					result =
						PluginDTD
							.getInstance()
							.getFullPath2()
							.append(getName())
							.append(getName() + MessageBundle.getMessage(578) + getExtension());
				} else {
					result = PluginDTD.getInstance().getFullPath2().append(getName()).append(getName());
				}
			} else if (getParent() instanceof IContainer) {
				// Workspace databases sit directly inside their container, so the result is the
				// container's full path plus getFullName.
				result = ((IContainer) getParent()).getFullPath().append(getFullName());
			}
		}
		return result;
	}

	/**
	 OS location of this database
	 */
	public IPath getLocation2() {
		return location;
	}

	public IPath getLocation() { return getLocation2(); }

	public IPath getFullPath() { return getFullPath2(); }

	public IPath getPath() { return getFullPath2(); }

	public IFile getFile() { return getFile2(); }

	public Date getModificationDate() { return getLastModified(); }

	public IFile getFile2()
	{
		// A file is looked up only for attached databases whose parent is null or a container;
		// every other case gives null.
		if (getFullPath2() != null && isAttached()) {
			if ((getParent() == null) || (getParent() instanceof IContainer)) {
				return ErrorDialogs.getFileForPath(getFullPath2());
			}
		}

		return null;
	}

	/**
	 Update the resource URL of this element from the OS Location
	 */
	public void updateUrl() throws MalformedURLException {
		// A null location clears the cached URL so that getUrl retries on its next call.
		if (location == null) {
			this.url = null;
			return;
		}
		if (isAttached()) {
			// Attached databases get the MessageBundle prefix before the location; a detached
			// location must already be a complete URL string, or MalformedURLException is thrown.
			this.url = new URL(MessageBundle.getMessage(579) + location);
		} else {
			this.url = new URL(location.toString());
		}
	}

	public URL getUrl() throws MalformedURLException {
		// Computes the URL on first use; while the location is null it stays null and is
		// recomputed on each call.
		if (this.url == null)
			updateUrl();
		return this.url;
	}

	/**
	 Returns a URL for this database. Unless an absolute or variable location
	 is preferred, the URL is made relative to the given path.
	 */
	public URL getUrlFor(IPath path) throws MalformedURLException {
		if (isAttached()) {
			IPath targetPath;
			// The preferences pick one of three forms: the absolute path, a variable-name prefix
			// plus the path, or the path encoded relative to the given path. Absolute is checked
			// first, so it wins when both flags are set.
			DatabasePreferences dp = DatabasePreferences.getInstance();

			// Databases inside an EclipseDatabase
			if (getParent() instanceof EclipseDatabase) {
				targetPath = getFullPath2().removeFirstSegments(1);
				if (!targetPath.toString().startsWith("/")) {
					targetPath = new Path("/").append(targetPath.toString());
				}
				if (dp.isUseAbsoluteLocation()) {
					return new URL(
						MessageBundle.getMessage(579)
							+ DatabaseUtils.getDatabaseStateDir().toString()
							+ targetPath.toOSString());
				} else if (dp.isUseVariableLocation()) {
					return new URL(MessageBundle.getMessage(579) + "MYECLIPSEDATA_HOME" + targetPath.toOSString());
				} else {
					// PathEncoder builds the relative form from the given path to this database's
					// full path; the debug line logs both inputs and the result.
					String path2 = PathEncoder.encodePath(path, getFullPath2());
					if (DatabasePlugin.getPlugin().isDebugEnabled()) {
						DatabasePlugin.debug(
							MessageBundle.getMessage(851)
								+ "->"
								+ path
								+ " "
								+ MessageBundle.getMessage(852)
								+ "->"
								+ getFullPath2()
								+ " "
								+ MessageBundle.getMessage(1520)
								+ "->"
								+ path2);
					}
					return new URL(MessageBundle.getMessage(579) + path2);
				}
			} else {
				// Other attached databases
				if (dp.isUseAbsoluteLocation()) {
					// In this branch, absolute mode uses the OS location, while variable mode uses
					// the workspace full path.
					return new URL(MessageBundle.getMessage(579) + getLocation2().toOSString());
				} else if (dp.isUseVariableLocation()) {
					return new URL(
						MessageBundle.getMessage(579)
							+ "WORKSPACE_HOME"
							+ getFullPath2().toOSString());
				} else {
					String path2 = PathEncoder.encodePath(path, getFullPath2());
					if (DatabasePlugin.getPlugin().isDebugEnabled()) {
						DatabasePlugin.debug(
							MessageBundle.getMessage(851)
								+ "->"
								+ path
								+ " "
								+ MessageBundle.getMessage(852)
								+ "->"
								+ getFullPath2()
								+ " "
								+ MessageBundle.getMessage(1520)
								+ "->"
								+ path2);
					}
					return new URL(MessageBundle.getMessage(579) + path2);
				}
			}
		}
		// Detached databases ignore the given path and return the cached or freshly computed URL.
		return getUrl();
	}

	/**
	 Get Location of the resource used to extract the database from.
	 */
	public IPath getFileLocation() {
		if (fileLocation != null) {
			// Builds a fresh Path from the file's string form rather than returning the stored
			// instance.
			return new Path(fileLocation.toFile().toString());
		} else return null;
	}

	@Override
	public void updateState() {
		// The id is the parent's id plus a slash and this name, so parent id /db and name orders
		// give /db/orders; without a DatabaseObject parent the id is /orders.
		if (getParent() instanceof DatabaseObject) {
			DatabaseObject aParent = (DatabaseObject) getParent();
			if (aParent != null)
				setId(aParent.getId() + '/' + getName());
			else
				setId('/' + getName());
		} else {
			setId('/' + getName());
		}
	}

	/**
	 Return the list of child elements.
	 */
	public abstract Vector getChildList();

	/**
	 Define displayed name
	 When setting the name, look if the filename contains an extension.
	 */
	@Override
	public void setName(String name) {
		if (name != null) {
			IPath aPath = new Path(name);
			// A last segment ending in a dot plus the separator token marks a two-part extension:
			// for token T, a.b.T gives name a and extension b.T, while orders.sql gives name
			// orders and extension sql.
			if (aPath.lastSegment().endsWith("." + Database.EXTENSION_SEPARATOR_TOKEN)) {
				// Composite extension: keep both trailing extensions
				super.setName(aPath.removeFileExtension().removeFileExtension().lastSegment());
				extension = compositeExtension(aPath);
			} else {
				super.setName(aPath.removeFileExtension().lastSegment());
				extension = aPath.getFileExtension();
			}
		} else {
			super.setName(null);
			extension = null;
		}
	}

	/**
	 * The two trailing extensions of a name ending in "." plus the separator token. When only one
	 * extension exists, as in "a.x", it is kept alone instead of giving "null.x".
	 */
	private static String compositeExtension(IPath aPath) {
		if (aPath.removeFileExtension().getFileExtension() != null) {
			return aPath.removeFileExtension().getFileExtension() + "." + aPath.getFileExtension();
		}
		return aPath.getFileExtension();
	}

	/**
	 Define displayed name from an IPath
	 When setting the name, look if the filename contains an extension.
	 */
	public void setNameFromPath(IPath aPath) {
		// Splits the name the same way as setName, but from the path's last segment, so folder
		// segments are dropped.
		if (aPath != null) {
			if (aPath.lastSegment().endsWith("." + Database.EXTENSION_SEPARATOR_TOKEN)) {
				// Composite extension: keep both trailing extensions
				super.setName(aPath.removeFileExtension().removeFileExtension().lastSegment());
				extension = compositeExtension(aPath);
			} else {
				super.setName(aPath.removeFileExtension().lastSegment());
				extension = aPath.getFileExtension();
			}
		} else {
			super.setName(null);
			extension = null;
		}
	}

	/**
	 Derives the previous name and extension from the current full name.
	 */
	public void updatePreviousName() {
		IPath aPath;
		// Re-splits the current full name into the previous name and previous extension; a null
		// full name leaves both unchanged, so this must run after the name is set.
		if (getFullName() != null) {
			aPath = new Path(getFullName());
			if (aPath.lastSegment().endsWith("." + Database.EXTENSION_SEPARATOR_TOKEN)) {
				// Composite extension: keep both trailing extensions
				super.setPreviousName(aPath.removeFileExtension().removeFileExtension().lastSegment());
				previousExtension = compositeExtension(aPath);
			} else {
				super.setPreviousName(aPath.removeFileExtension().lastSegment());
				previousExtension = aPath.getFileExtension();
			}
		}
	}

	/**
	 Sets the previous name and extension from a path.
	 */
	public void setPreviousNameFromPath(IPath aPath) {
		if (aPath != null) {
			// A path with no last segment leaves the previous name and extension untouched, unlike
			// a null path, which clears both.
			if (aPath.lastSegment() != null) {
				if (aPath.lastSegment().endsWith("." + Database.EXTENSION_SEPARATOR_TOKEN)) {
					// Composite extension: keep both trailing extensions
					super.setPreviousName(aPath.removeFileExtension().removeFileExtension().lastSegment());
					previousExtension = compositeExtension(aPath);
				} else {
					super.setPreviousName(aPath.removeFileExtension().lastSegment());
					previousExtension = aPath.getFileExtension();
				}
			}
		} else {
			super.setPreviousName(null);
			previousExtension = null;
		}
	}

	/**
	 Set the OS location of the resource.
	 */
	public void setLocation(IPath aLocation) {
		if (aLocation != null) {
			if (location != null) {
				if (!location.equals(aLocation)) {
					location = aLocation;
				}
			} else {
				location = aLocation;
			}

			// Locations that start with the MessageBundle prefix are treated as detached and all
			// others as attached; this overrides whatever setParent decided.
			if (!aLocation.toString().startsWith(MessageBundle.getMessage(580))) {
				setAttached(true);
			} else {
				setAttached(false);
			}

			// A malformed URL is logged, not thrown, and the previously cached URL stays in place.
			try {
				updateUrl();
			} catch (MalformedURLException e) {
				DatabasePlugin.log(MessageBundle.getMessage(582) + " " + aLocation.toOSString(), e);
			}
		} else {
			// Clearing the location leaves the attached flag and the cached URL as they were.
			this.location = null;
		}
	}

	/**
	 Internal method to update state variables with resource values.
	 */
	public void initFromResource(IResource aResource) {
		// Order matters: setParent sets the attached flag first so that setLocation can override
		// it, and updatePreviousName must follow setNameFromPath because it reads the new full
		// name.
		setParent(aResource.getParent());
		setResourcePath(aResource.getFullPath());
		setLocation(aResource.getLocation());
		setFileLocation(aResource.getLocation());
		setNameFromPath(aResource.getFullPath());
		updatePreviousName();
	}

	public void setResourcePath(IPath resourcePath) {
		this.resourcePath = resourcePath;
	}

	public void setFileLocation(IPath fileLocation) {
		this.fileLocation = fileLocation;
	}

	/**
	 * Returns the resourcePath.
	 */
	public IPath getResourcePath() {
		return resourcePath;
	}

	public java.util.Date getLastModified() {
		// For a missing file, File.lastModified returns zero, so the date is the epoch.
		return new java.util.Date(getLocation2().toFile().lastModified());
	}

	/**
	 Returns the previousExtension.
	 */
	public String getPreviousExtension() {
		return previousExtension;
	}

	public Object getParent(Object object) {		
		return getParent();
	}

	public abstract String getExtension();
	
	public String getLabel(Object object) {	
		return getName();
	}

	public Object[] getChildren(Object object) {
		if (children != null) {
			return children.toArray();
		} else {
			return new Object[0];
		}
	}

	public final ImageDescriptor getImageDescriptor(
		Object object) {
		return getImageDescriptor();
	}
	
}
