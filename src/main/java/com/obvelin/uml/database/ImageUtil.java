package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.FontInfo;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * Shared SWT images, fonts and colours made from their descriptions. They are kept in the JFace
 * resource manager of the current display for as long as the display lives, so callers must not
 * dispose what they get here. Must be called on the UI thread.
 */
public class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * Returns the shared image of the descriptor (JFace's missing-image picture when it cannot be
	 * read), or null for a null descriptor.
	 */
	public static Image getImage(ImageDescriptor descriptor) {
		if (descriptor == null) {
			return null;
		}
		Image image = JFaceResources.getResources().createImageWithDefault(descriptor);
		if (image == null) {
			// JFace's resource manager reads a descriptor once: asked again after a failed read, it
			// answers null instead of its missing-image picture.
			image = JFaceResources.getResources().createImage(ImageDescriptor.getMissingImageDescriptor());
		}
		return image;
	}

	/**
	 * Same as getImage: the image is shared, not owned by the caller.
	 */
	public static Image createImage(ImageDescriptor descriptor) {
		return getImage(descriptor);
	}

	/**
	 * Same as getImage: the image is shared, not owned by the caller.
	 */
	public static Image toImage(ImageDescriptor descriptor) {
		return getImage(descriptor);
	}

	/**
	 * Returns the shared font of the given name, height and style.
	 */
	public static Font toFont(FontInfo info) {
		return JFaceResources.getResources().createFont(
				FontDescriptor.createFrom(info.getName(), info.getHeight(), info.getStyle()));
	}

	/**
	 * Returns the shared colour of the given RGB value.
	 */
	public static Color toColor(RGB rgb) {
		return JFaceResources.getResources().createColor(rgb);
	}
}
