/*
 * Builds image descriptors for icons under the plug-in's /icons/full/ folder once, in the static
 * initializer, and exposes the refresh icon. If the URL cannot be built, the missing-image
 * descriptor is used instead of raising an error.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

public class DatabaseImages {

	private static URL baseUrl = null;

	private static final String iconFolder = "obj16"; //$NON-NLS-1$

	static {
		// baseUrl must be set before createDescriptor runs. If it is null, buildUrl throws and the
		// missing image is used.
		baseUrl = DatabasePlugin.getInstallEntryURL("/icons/full/"); //$NON-NLS-1$
		refreshIcon = createDescriptor(iconFolder, "refresh.gif");
	}

	/**
	 * Descriptor for the refresh.gif image
	 */
	public static final ImageDescriptor refreshIcon;

	private static ImageDescriptor createDescriptor(String folder, String fileName) {
		try {
			return ImageDescriptor.createFromURL(buildUrl(folder, fileName));
		} catch (MalformedURLException e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}

	private static URL buildUrl(String folder, String fileName) throws MalformedURLException {
		if (baseUrl == null) {
			throw new MalformedURLException();
		}
		// For example, obj16 and refresh.gif give obj16/refresh.gif, which is resolved relative to
		// baseUrl.
		StringBuffer buffer = new StringBuffer(folder);
		buffer.append('/');
		buffer.append(fileName);
		return new URL(baseUrl, buffer.toString());
	}
}
