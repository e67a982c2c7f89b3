/*
 * Wraps a file or directory as a read-only node in the database model tree, acting as its own
 * property source and building its children lazily. When the parent is an Eclipse IContainer,
 * paths and children are resolved through workspace resources. Otherwise the local file system is
 * listed directly. Property descriptors and values come from a lazily created
 * DatabaseTemplateProperties, with a parent PluginTemplate supplying extra descriptors and filling
 * values the schema leaves null. Each child built by getChildren inherits this node's
 * pluginTemplate and, through addChildren, its model.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.DatabaseTemplateProperties;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.FolderPropertySource;
import com.obvelin.uml.database.MessageBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DatabaseTemplate extends Database {
	public static final long serialVersionUID = 1L;
	/**
	 * Set once in the constructor from file.isDirectory(); it selects the icon, the path kind and
	 * whether getChildren lists anything.
	 */
	private boolean folder;
	private File file;
	private PluginTemplate pluginTemplate;
	private transient DatabaseTemplateProperties templateSchema;
	private transient FolderPropertySource helper;
	private transient Vector descriptors;
	/**
	 * Resolved through PlatformUI when the object is built, so constructing a template needs a
	 * running workbench.
	 */
	private final transient ImageDescriptor folderIcon = PlatformUI
			.getWorkbench().getSharedImages().getImageDescriptor(
					ISharedImages.IMG_OBJ_FOLDER);

	public DatabaseTemplate(Object parent, File file) {
		// The node name is the file's last path component, e.g. /t/app/model.vm gives "model.vm".
		super(parent, file.getName());
		if (file.isDirectory())
			folder = true;
		this.file = file;
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		if (folder)
			return folderIcon;
		return MessageBundle.getImageDescriptor2(getFullName());
	}

	@Override
	public Vector getChildList() {
		// The descriptor list is rebuilt on every call, so it follows the current schema and
		// parent rather than a cached state.
		descriptors = new Vector();
		descriptors.addAll(getTemplateSchema().buildDescriptors());
		if (getParent() instanceof PluginTemplate) {
			// Parent PluginTemplate descriptors come after this template's own, so own entries
			// appear first.
			descriptors.addAll(((PluginTemplate) getParent()).getChildList());
		}

		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		Object result = getTemplateSchema().getPropertyValue(id);
		// The parent PluginTemplate is consulted only when this schema yields null for the id.
		if (getParent() instanceof PluginTemplate)
			if (result == null)
				result = ((PluginTemplate) getParent()).getPropertyValue(id);
		return result;
	}

	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	/**
	 * Always false, and set and reset do nothing, so the property sheet shows these values as
	 * read-only.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// getChildList runs twice here and builds a fresh list each time; the array is sized from
		// the second build.
		return (IPropertyDescriptor[]) getChildList().toArray(
				new IPropertyDescriptor[getChildList().size()]);
	}

	public Object getEditableValue() {
		return this;
	}

	public DatabaseTemplateProperties getTemplateSchema() {
		if (templateSchema == null)
			templateSchema = new DatabaseTemplateProperties(this);
		return templateSchema;
	}

	public FolderPropertySource getHelper() {
		if (helper == null)
			this.helper = new FolderPropertySource(this);
		return helper;
	}

	@Override
	public String getExtension() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public IPath getFullPath2() {
		// Defaults to the absolute file-system location, which remains the result when the parent
		// is not a workspace container.
		IPath path = getLocation2();
		if (getParent() instanceof IContainer) {
			if (folder) {
				IFolder folder = getFolderResource();
				path = folder.getFullPath();
			} else {
				IFile file = getFile2();
				path = file.getFullPath();
			}
		} else {
			// We are handling the plugin
		}
		return path;
	}

	public PluginTemplate getPluginTemplate() {
		return pluginTemplate;
	}

	public void setPluginTemplate(PluginTemplate pluginTemplate) {
		this.pluginTemplate = pluginTemplate;
	}

	@Override
	public IPath getLocation2() {
		return new Path(file.getAbsolutePath());
	}

	public boolean isFolder() {
		return folder;
	}

	public File getTemplateFile() {
		return file;
	}

	@Override
	public IFile getFile2() {
		if (getParent() instanceof IContainer) {
			IContainer container = (IContainer) getParent();
			// Returns a workspace handle named after this node inside the parent container; the
			// file need not exist.
			return container.getFile(new Path(getFullName()));
		}
		return null;
	}

	public IFolder getFolderResource() {
		if (getParent() instanceof IContainer) {
			IContainer container = (IContainer) getParent();
			return container.getFolder(new Path(getFullName()));
		}
		return null;
	}

	@Override
	public boolean hasChildren() {
		return true;
	}

	/**
	 * Compute and return the children of this object. If children have not
	 * been created, create children structure of Files or IFolder and
	 * IResources.
	 */
	@Override
	public List getChildren() {
		// Listing happens only while the list is null or empty, so an empty folder is listed again
		// on each call.
		if ((children == null) || (children.size() == 0)) {
			if (getParent() instanceof IContainer) {
				try {
					IResource[] files = (IResource[]) null;
					// Only folders list members; a plain file leaves files null and gets an empty
					// child list.
					if (folder)
						files = getFolderResource().members();

					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							DatabaseTemplate r = new DatabaseTemplate(
									getFolderResource(), files[i].getLocation()
											.toFile());
							r.setPluginTemplate(pluginTemplate);
							addChildren((DatabaseObject) r);
						}
					} else {
						children = new ArrayList();
					}
				} catch (Exception e) {
					// Any failure, such as members() on a folder missing from the workspace, is
					// logged and replaces the children with an empty list, discarding any added
					// before the error.
					DatabasePlugin.log(MessageBundle.getMessage(786)
							+ " " + MessageBundle.getMessage(787), new DatabaseException(e)); //$NON-NLS-1$
					children = new ArrayList();
				}
			} else {
				// Children are read from the file system
				File[] files = (File[]) null;
				if (folder) {
					// File.listFiles returns null for a non-directory or on an I/O error, which
					// falls through to an empty list.
					files = file.listFiles();
				}

				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						// Children get this node's own parent, not this node, so they are not
						// placed under a workspace container through this branch.
						DatabaseTemplate r = new DatabaseTemplate(getParent(),
								files[i]);
						r.setPluginTemplate(pluginTemplate);
						// A failure adding one child is logged and the loop goes on with the
						// remaining files.
						try {
							addChildren((DatabaseObject) r);
						} catch (Throwable e) {
							DatabasePlugin.log(MessageBundle.getMessage(785)
									+ " " + MessageBundle.getMessage(623), new DatabaseException(e)); //$NON-NLS-1$
						}
					}
				} else {
					children = new ArrayList();
				}
			}
		}

		return children;
	}

	/**
	 * Adds the parameter to the children list, only if it is a
	 * DatabaseTemplate object.
	 * 
	 * @return true if the addition is successful, false otherwise.
	 */
	@Override
	public boolean addChildren(DatabaseObject c) {
		if (c == null) {
			return false;
		}
		if (!(c instanceof DatabaseTemplate)) {
			return false;
		}
		if (children == null) {
			children = new ArrayList();
		}
		children.add(c);
		// The child takes this node's model before listeners are told of the addition.
		c.setModel(this.getModel());
		notifyObjectsAdded(this, new Object[] { c });
		return true;
	}

	/**
	 * Inserts the parameter at the given index of the children list, only if
	 * it is a DatabaseTemplate object.
	 * 
	 * @return true if the addition is successful, false otherwise.
	 */
	@Override
	public boolean addChildren(int i, DatabaseObject c)
			throws IndexOutOfBoundsException {
		if (c == null) {
			return false;
		}
		if (!(c instanceof DatabaseTemplate)) {
			return false;
		}
		if (children == null) {
			children = new ArrayList();
		}
		// Index rules follow ArrayList.add: 0 to size inclusive, otherwise
		// IndexOutOfBoundsException.
		children.add(i, c);
		c.setModel(this.getModel());
		notifyObjectsAdded(this, new Object[] { c });
		return true;
	}

	/**
	 * Removes the parameter from the list of children if it is a
	 * DatabaseTemplate object.
	 * 
	 * @return true if the removal is successful, false otherwise.
	 */
	@Override
	public boolean removeChildren(DatabaseObject c) {
		if (c == null) {
			return false;
		}
		if (!(c instanceof DatabaseTemplate)) {
			return false;
		}
		if (children == null) {
			return false;
		}
		boolean isRemoved = children.remove(c);
		if (!isRemoved) {
			return false;
		}
		// Listeners are notified while the child still holds its model and parent; both are
		// cleared afterwards.
		notifyObjectsRemoved(this, new Object[] { c });
		c.setModel(null);
		c.setParent(null);
		return true;
	}

	@Override
	public void propagateModel(DatabaseModel model) {
		setModel(model);
		// getChildren may list the folder here, so propagating a model also populates the subtree,
		// each child recursing in turn.
		if (getChildren() != null) {
			for (int i = 0; i < getChildren().size(); i++) {
				DatabaseObject databaseObject = (DatabaseObject) getChildren()
						.get(i);
				databaseObject.propagateModel(getModel());
			}
		}
	}
}
