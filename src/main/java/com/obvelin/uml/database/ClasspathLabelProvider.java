/*
 * Supplies table labels for a viewer whose rows are either PathEntry2 entries or URLs. PathEntry2
 * rows show their path, expanded through a classpath variable when the first segment names one.
 * URL rows show their file part. Icons are looked up lazily, once per kind, and cached in fields
 * for later rows.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.net.URL;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class ClasspathLabelProvider extends LabelProvider implements
		ITableLabelProvider {
	/**
	 * Each image field starts null and is filled by its getter on first request; dispose only
	 * clears these references.
	 */
	private Image libraryImage;
	private Image folderImage;
	private Image classpathImage;
	private Image defaultImage;

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#dispose()
	 */
	@Override
	public void dispose() {
		folderImage = null;
		classpathImage = null;
		defaultImage = null;
		libraryImage = null;
	}

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
	 *      int)
	 */
	public Image getColumnImage(Object element, int colIndex) {
		// The column index is ignored, so every column of a row gets the same icon.
		if (element instanceof PathEntry2) {
			return getClasspathImage();
		}
		if (element instanceof URL) {
			// Only a URL whose file part ends with a slash counts as a folder; other URLs and any
			// other element fall through to the default icon.
			if (((URL) element).getFile().endsWith("/")) { //$NON-NLS-1$
				return getFolderImage();
			}
		}
		return getDefaultImage();
	}

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
	 *      int)
	 */
	public String getColumnText(Object element, int colIndex) {
		if (element instanceof PathEntry2) {
			return formatClasspathPath(((PathEntry2) element).getPath());
		} else {
			// Any element that is not a PathEntry2 is cast to URL, so the viewer's content must
			// hold only these two kinds.
			return ((URL) element).getFile();
		}
	}

	private String formatClasspathPath(IPath path) {
		String first = path.makeRelative().toString();
		// The first segment is tried as a classpath variable name: for "LIB/x.jar" with LIB bound
		// to /opt/lib, first is "LIB/x.jar" and second is "/opt/lib/x.jar" on a Unix system.
		IPath variablePath = JavaCore.getClasspathVariable(path.segment(0));
		IPath expandedPath = variablePath != null ? new Path(variablePath
				.toFile().toString()) : null;
		if (expandedPath != null) {
			String second = expandedPath.append(path.removeFirstSegments(1))
					.toOSString();
			// Both the relative text and the expanded OS path are passed to a pattern from
			// MessageBundle; with no bound variable only the relative text is shown.
			return MessageFormat.format(MessageBundle.getMessage(384), first,
					second);
		} else
			return first;
	}

	private Image getFolderImage() {
		if (folderImage == null) {
			folderImage = PlatformUI.getWorkbench().getSharedImages().getImage(
					"IMG_OBJ_FOLDER"); //$NON-NLS-1$
		}
		return folderImage;
	}

	private Image getClasspathImage() {
		if (classpathImage == null) {
			classpathImage = ImageUtil.getImage(DatabasePlugin.getPlugin()
					.getImageDescriptor(MessageBundle.getMessage(385)));
		}
		return classpathImage;
	}

	private Image getDefaultImage() {
		if (defaultImage == null) {
			defaultImage = ImageUtil.getImage(DatabasePlugin.getPlugin()
					.getImageDescriptor(MessageBundle.getMessage(2)));
		}
		return defaultImage;
	}

	public Image getLibraryImage() {
		if (libraryImage == null) {
			libraryImage = ImageUtil.getImage(DatabasePlugin.getPlugin()
					.getImageDescriptor(MessageBundle.getMessage(3)));
		}
		return libraryImage;
	}
}
