package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Tests whether a file is a JAR/ZIP file
 */
public class ArchiveFileFilter extends ViewerFilter {
	/**
	 * The archive file extensions without the dot
	 */
	private final static String[] ARCHIVE_EXTENSIONS = { "jar", "zip" }; //$NON-NLS-2$ //$NON-NLS-1$

	/**
	 * Files to filter out
	 */
	private List excludedFiles;

	/**
	 * Recurse into folders looking for archive files
	 */
	private boolean recurseContainers;

	/**
	 * Constructor
	 * 
	 * @param e
	 *            Files to filter out
	 */
	public ArchiveFileFilter(IFile[] e, boolean recurseContainers) {
		// A null array means nothing is excluded; select checks for null before calling contains.
		if (e != null)
			excludedFiles = Arrays.asList(e);
		else
			excludedFiles = null;

		this.recurseContainers = recurseContainers;
	}

	/*
	 * @see ViewerFilter#select(Viewer, Object, Object)
	 */
	public boolean select(Viewer viewer, Object parent, Object element) {
		// Called for files
		if (element instanceof IFile) {
			// Filter out excluded files
			if (excludedFiles != null && excludedFiles.contains(element))
				return false;
			return isArchivePath(((IFile) element).getFullPath());
		}

		// Called for containers
		if (element instanceof IContainer) {
			// Without recursion every folder is shown, including empty ones. With recursion a
			// folder is shown only if some descendant file passes, and this is checked depth-first
			// on each call.
			if (!recurseContainers)
				return true;

			try {
				IResource[] children = ((IContainer) element).members();
				for (int i = 0; i < children.length; i++) {
					if (select(viewer, parent, children[i]))
						return true;
				}
			} catch (CoreException e) {
				// A folder whose members cannot be read is logged and hidden instead of failing
				// the viewer.
				DatabasePlugin.log(e.getStatus());
				return false;
			}
		}

		return false;
	}

	/**
	 * Check if the file originating from the given path can potentially be a
	 * JAR file
	 */
	public static boolean isArchivePath(IPath path) {
		// A name such as "lib." or one with no dot has no usable extension and is rejected.
		String fileExtension = path.getFileExtension();
		if (fileExtension == null || fileExtension.length() == 0)
			return false;
		return hasArchiveExtension(fileExtension);
	}

	/**
	 * Check if the given file extension is a valid JAR file extension.
	 */
	public static boolean hasArchiveExtension(String fileExtension) {
		for (int i = 0; i < ARCHIVE_EXTENSIONS.length; i++) {
			// The match ignores case, so "LIB.JAR" and "a.Zip" both count as archives.
			if (fileExtension.equalsIgnoreCase(ARCHIVE_EXTENSIONS[i])) {
				return true;
			}
		}
		return false;
	}
}
