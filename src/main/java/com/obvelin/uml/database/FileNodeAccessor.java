/*
 * Presents java.io.File objects as a tree of resources through a single shared instance, which
 * holds no state. Directory entries become child File objects, and stream, label, tooltip and
 * folder queries read the File directly.
 */
package com.obvelin.uml.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless resource provider for {@link File} model objects. Directories
 * are folders whose children are their entries.
 */
public class FileNodeAccessor implements ResourceProvider {

    public static final FileNodeAccessor instance = new FileNodeAccessor();

    private FileNodeAccessor() {
        super();
    }

    public List getChildren(Object modelObject) {
        File f = (File) modelObject;
        String[] c = f.list();
        // File.list returns null for a non-directory or on an I/O error, so both cases give an
        // empty child list.
        int n = c == null ? 0 : c.length;
        List result = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            result.add(new File(f, c[i]));
        }
        return result;
    }

    public InputStream openStream(Object element) {
        try {
            return new FileInputStream((File) element);
        } catch (FileNotFoundException e) {
            // A missing or unreadable file gives null instead of an exception, so callers must
            // check for null.
            return null;
        }
    }

    public String getLabel(Object element) {
        return ((File) element).getPath();
    }

    public String getTooltip(Object element) {
        File f = (File) element;
        String name = f.getName();
        // A root such as "/" has an empty name, so its full path is used as the tooltip instead.
        if (name.length() == 0) {
            return f.getPath();
        }
        return name;
    }

    public boolean isFolder(Object element) {
        return ((File) element).isDirectory();
    }
}
