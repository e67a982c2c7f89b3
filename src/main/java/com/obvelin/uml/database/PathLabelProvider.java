package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Provides labels and icons for path entries.
 */
public class PathLabelProvider extends LabelProvider implements
		IColorProvider {
	/**
	 * File Icon.
	 */
	private Image fileIcon;
	/**
	 * Folder Icon.
	 */
	private Image folderIcon;
	/**
	 * Indicates if the default path should be highlighted.
	 */
	private boolean highlightDefault;
	/**
	 * Default Background Color.
	 */
	private Color defaultBackground;

	/**
	 * Creates a new path label provider.
	 * 
	 * @param highlightDefault
	 */
	public PathLabelProvider(boolean highlightDefault) {
		// Construction
		this.fileIcon = ImageUtil.createImage(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(337)));
		this.folderIcon = PlatformUI.getWorkbench().getSharedImages().getImage(
				ISharedImages.IMG_OBJ_FOLDER);
		this.highlightDefault = highlightDefault;
		this.defaultBackground = null;
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object _element) {
		// Check if this is a path entry
		if (_element instanceof PathEntry) {
			// Check if the path is a file system file
			IPath path = ((PathEntry) _element).getPath();

			// Only an existing file system file gets the file icon; a null path, a missing file or
			// a directory gets the folder icon.
			if (path != null && path.toFile().isFile()) {
				return fileIcon;
			}

			// Return a folder icon
			return folderIcon;
		} else {
			return super.getImage(_element);
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object _element) {
		// Check if this is a path entry
		if (_element instanceof PathEntry) {
			// Return the element description
			PathEntry entry = (PathEntry) _element;

			// Grab the name && path
			String name = entry.getName();
			IPath path = entry.getPath();

			// Create a new buffer
			StringBuffer buffer = new StringBuffer(name);

			// For a flagged entry a marker message is added after the name, separated by a space.
			if (entry.isFlag()) {
				buffer.append(' ');
				buffer.append(MessageBundle.getMessage(338));
			}

			// Append the path
			if (path != null) {
				// Append separator
				buffer.append(" - ");

				// An empty path shows a placeholder message instead of an empty string after the
				// separator.
				if (!path.isEmpty()) {
					buffer.append(path.toOSString());
				} else {
					buffer.append(MessageBundle.getMessage(339));
				}
			}

			return buffer.toString();
		} else {
			return super.getText(_element);
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.IColorProvider#getForeground(java.lang.Object)
	 */
	public Color getForeground(Object element) {
		return null;
	}

	/**
	 * @see org.eclipse.jface.viewers.IColorProvider#getBackground(java.lang.Object)
	 */
	public Color getBackground(Object element) {
		if (element instanceof PathEntry) {
			PathEntry entry = (PathEntry) element;

			// Check if we're not supposed to highlight the default
			if (!highlightDefault && entry.isFlag()) {
				if (defaultBackground == null) {
					// The system color is fetched once and then reused, and is not disposed here
					// because the Display owns it. Display.getCurrent() is null off the UI thread.
					defaultBackground = Display.getCurrent().getSystemColor(
							SWT.COLOR_INFO_BACKGROUND);
				}

				return defaultBackground;
			}
		}

		return null;
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {
		super.dispose();
	}
}
