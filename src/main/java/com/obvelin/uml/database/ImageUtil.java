package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.FontInfo;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Shared SWT images, fonts and colours made from their descriptions. They are kept in the JFace
 * resource manager of the current display for as long as the display lives, so callers must not
 * dispose what they get here. Must be called on the UI thread.
 */
public class ImageUtil {

	/*
	 * Icons of the tools of the database diagram's tool bar, normal and hot. The plug-in has no
	 * picture for them, so each is a blank placeholder that keeps its button at icon size.
	 */

	public static final ImageDescriptor SELECTION_TOOL_IMAGE = createBlankImage();

	public static final ImageDescriptor SELECTION_TOOL_HOT_IMAGE = createBlankImage();

	public static final ImageDescriptor CONNECTION_TOOL_IMAGE = createBlankImage();

	public static final ImageDescriptor CONNECTION_TOOL_HOT_IMAGE = createBlankImage();

	public static final ImageDescriptor COLUMN_IMAGE = createBlankImage();

	public static final ImageDescriptor COLUMN_HOT_IMAGE = createBlankImage();

	public static final ImageDescriptor CONNECTION_MODEL_IMAGE = createBlankImage();

	public static final ImageDescriptor CONNECTION_MODEL_HOT_IMAGE = createBlankImage();

	public static final ImageDescriptor INDEX_IMAGE = createBlankImage();

	public static final ImageDescriptor INDEX_HOT_IMAGE = createBlankImage();

	public static final ImageDescriptor RESOURCE_LINK_IMAGE = createBlankImage();

	public static final ImageDescriptor RESOURCE_LINK_HOT_IMAGE = createBlankImage();

	public static final ImageDescriptor VIEW_IMAGE = createBlankImage();

	public static final ImageDescriptor VIEW_HOT_IMAGE = createBlankImage();

	private ImageUtil() {
	}

	/**
	 * Returns a transparent 16 by 16 picture.
	 */
	private static ImageDescriptor createBlankImage() {
		// This is a 1-bit image with palette entry 0 white and 1 black. Its fresh pixel data is
		// all zero, so every pixel uses entry 0.
		ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB[] { new RGB(255, 255, 255),
				new RGB(0, 0, 0) }));
		// Making entry 0 transparent makes every pixel transparent, so the image keeps the 16 by
		// 16 size but draws nothing.
		data.transparentPixel = 0;
		return ImageDescriptor.createFromImageData(data);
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
		// JFace's lazy resource manager answers null, not the missing image, for a descriptor
		// whose image it could not create before.
		return image != null ? image : JFaceResources.getResources().createImageWithDefault(
				ImageDescriptor.getMissingImageDescriptor());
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
		// The same name, height and style give back the same shared font, which the caller must
		// not dispose.
		return JFaceResources.getResources().createFont(
				FontDescriptor.createFrom(info.getName(), info.getHeight(), info.getStyle()));
	}

	/**
	 * Returns the shared colour of the given RGB value.
	 */
	public static Color toColor(RGB rgb) {
		// The same RGB gives back the same shared colour, which the caller must not dispose.
		return JFaceResources.getResources().createColor(rgb);
	}
}
