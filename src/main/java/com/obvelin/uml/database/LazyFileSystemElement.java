/*
 * A file-system tree node that creates its children only when files or folders are first
 * requested, asking a ResourceProvider for the child objects, their labels and whether each is a
 * folder. After that, the loaded flag makes later calls return the children already held by
 * FileSystemElement.
 */
package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.ui.dialogs.FileSystemElement;
import org.eclipse.ui.model.AdaptableList;

public class LazyFileSystemElement extends FileSystemElement {

    /**
     * Set once children have been fetched; it is never cleared, so the provider is asked at most
     * once per node.
     */
    private boolean loaded = false;

    public LazyFileSystemElement(String name, FileSystemElement parent, boolean isDirectory) {
        super(name, parent, isDirectory);
    }

    public AdaptableList getFiles(ResourceProvider provider) {
        if (!loaded) {
            loadChildren(provider);
        }
        return super.getFiles();
    }

    public AdaptableList getFolders(ResourceProvider provider) {
        if (!loaded) {
            loadChildren(provider);
        }
        return super.getFolders();
    }
    
    public boolean isLoaded() {
        return loaded;
    }

    public boolean needsLoading() {
        return !loaded;
    }

    private void loadChildren(ResourceProvider provider) {
        List children = provider.getChildren(getFileSystemObject());
        // A null list counts as no children, so the node is still marked loaded and not queried
        // again.
        if (children == null) {
            children = new ArrayList(1);
        }
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            Object child = iterator.next();
            String fname = provider.getTooltip(child);
            // The provider's tooltip text becomes the element name; passing this as parent makes
            // the FileSystemElement constructor add the new element to this node, so no list is
            // kept here.
            LazyFileSystemElement element = new LazyFileSystemElement(fname, this, provider
                    .isFolder(child));
            element.setFileSystemObject(child);
        }
        markLoaded();
    }

    /**
     * Public so callers can flag a node as loaded and skip the provider entirely.
     */
    public void markLoaded() {
        loaded = true;
    }
}
