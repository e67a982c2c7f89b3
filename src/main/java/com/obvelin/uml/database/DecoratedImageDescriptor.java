/*
 * Image descriptor that draws a base image with up to two overlays in its bottom-left corner,
 * chosen by a bit mask of the two FLAG constants. The base image data is read once in the
 * constructor. Each time the composite is drawn, each overlay is loaded from the database plugin's
 * images using a key from the message bundle. equals and hashCode use only the base image data and
 * the flags.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

public class DecoratedImageDescriptor extends CompositeImageDescriptor {
	/**
	 * Bit flags that may be combined; for example, 3 draws both overlays.
	 */
	public static final int FLAG_PRIMARY_OVERLAY = 1;
	public static final int FLAG_SECONDARY_OVERLAY = 2;

	private ImageData imageData;

	private final int flags;

	/**
	 * Every composite is 16 by 16, whatever the size of the base image.
	 */
	public static final Point DEFAULT_SIZE = new Point(16, 16);

	public DecoratedImageDescriptor(ImageDescriptor descriptor, int flags) {
		this.flags = flags;
		// descriptor must not be null, and its image data is read here once.
		imageData = descriptor.getImageData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.resource.CompositeImageDescriptor#drawCompositeImage
	 * (int, int)
	 */
	public void drawCompositeImage(int width, int height) {
		drawImage(imageData, 0, 0);
		// The secondary overlay is drawn first, so the primary overlay paints over it where they
		// overlap.
		if ((flags & FLAG_SECONDARY_OVERLAY) != 0) {
			drawSecondaryOverlay();
		}
		if ((flags & FLAG_PRIMARY_OVERLAY) != 0) {
			drawPrimaryOverlay();
		}
	}

	/**
	 * Draw an overlay on the bottom left.
	 */
	private void drawPrimaryOverlay() {
		Point size = getSize();
		int x = 0;
		String imageKey = MessageBundle.getMessage(531);
		ImageDescriptor overlayDescriptor = DatabasePlugin.getPlugin()
				.getImageDescriptor(imageKey);
		ImageData overlayImageData = ImageUtil.getImage(overlayDescriptor).getImageData();
		// The overlay sits at x 0 with its bottom on the image bottom. For example, an overlay 8
		// pixels high on the 16-pixel image starts at y 8.
		drawImage(overlayImageData, x, size.y - overlayImageData.height);
		x += overlayImageData.width;
	}

	/**
	 * Draw an overlay on the bottom left.
	 */
	private void drawSecondaryOverlay() {
		Point size = getSize();
		int x = 0;

		String imageKey = MessageBundle.getMessage(677);
		ImageDescriptor overlayDescriptor = DatabasePlugin.getPlugin()
				.getImageDescriptor(imageKey);
		ImageData overlayImageData = ImageUtil.getImage(overlayDescriptor).getImageData();
		drawImage(overlayImageData, x, size.y - overlayImageData.height);
		x += overlayImageData.width;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		if (!(o instanceof DecoratedImageDescriptor)) {
			return false;
		}
		DecoratedImageDescriptor key = (DecoratedImageDescriptor) o;
		// Two descriptors are equal when they have the same flags and equal base image data, and a
		// null image data equals only null.
		return objectsEqual(imageData, key.imageData) && flags == key.flags;
	}

	public int hashCode() {
		// Uses the same two fields that equals compares, so equal descriptors hash alike.
		return (imageData == null ? 0 : imageData.hashCode()) * 31 + flags;
	}

	private boolean objectsEqual(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.resource.CompositeImageDescriptor#getSize()
	 */
	public Point getSize() {
		return DEFAULT_SIZE;
	}
}
