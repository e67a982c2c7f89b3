package com.obvelin.database.external;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.ImageUtil;
import com.obvelin.uml.ui.editors.editmodel.FontInfo;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.IWorkbenchAdapter2;

/**
 * Default provider for creating label information for workbench model objects.
 * This class implements the <code>ILabelProvider</code> interface for objects
 * supporting the <code>IWorkbenchAdapter</code> interface. It serves as a
 * simple case of mapping from the <code>ILabelProvider</code> interface to the
 * <code>IWorkbenchAdapter</code> interface.
 * 
 */
public class DatabaseLabelProvider extends LabelProvider implements IColorProvider,
        IFontProvider {
    /**
     * Called by getImage after an image descriptor has been obtained from the
     * element's adapter. Subclasses should override to decorate the result. The
     * default implementation simply returns the input.
     * 
     * @param descriptor
     *            the input image descriptor
     * @param element
     *            the element to get an image for
     * 
     * @return the decorated image descriptor
     */
    public ImageDescriptor decorateImage(ImageDescriptor descriptor, Object element) {
        // Returns the descriptor unchanged, so with no override getImage shows exactly what the
        // adapter supplies.
        return descriptor;
    }

    /**
     * Convenience method which extracts the IWorkbenchAdapter adapter from the
     * given object.
     * 
     * @param o
     *            the object to get the workbench adapter for
     * @return the adapter, or <code>null</code> if not found
     */
    public final IWorkbenchAdapter getWorkbenchAdapter(Object o) {
        // Non-adaptable objects, null included, yield no adapter instead of failing on the cast.
        if (!(o instanceof IAdaptable)) {
            return null;
        }
        // The cast holds only if the adapter returns an IWorkbenchAdapter for that class key, or
        // null.
        return (IWorkbenchAdapter) ((IAdaptable) o).getAdapter(IWorkbenchAdapter.class);
    }

    /**
     * Convenience method which extracts the IWorkbenchAdapter2 adapter from the
     * given object.
     * 
     * @param o
     *            the object to get the workbench adapter2 for
     * @return the adapter, or <code>null</code> if not found
     */
    public final IWorkbenchAdapter2 getWorkbenchAdapter2(Object o) {
        // Same guard as getWorkbenchAdapter: null and non-adaptable objects give null.
        if (!(o instanceof IAdaptable)) {
            return null;
        }
        return (IWorkbenchAdapter2) ((IAdaptable) o).getAdapter(IWorkbenchAdapter2.class);
    }

    /**
     * This implementation of the <code>ILabelProvider</code> method delegates
     * to the IWorkbenchAdapter adapter registered on the object. It returns
     * <code>""</code> if no adapter is available.
     */
    public final String getText(Object element) {
        IWorkbenchAdapter adapter = getWorkbenchAdapter(element);
        if (adapter == null) {
            // An empty string rather than null, so viewers always have text to show.
            return ""; //$NON-NLS-1$
        }
        // Decoration applies only to adapter labels, never to the empty fallback.
        return decorateText(adapter.getLabel(element), element);
    }

    /**
     * Called by getText after a string has been obtained from the element's
     * adapter. Subclasses should override to decorate the result. The default
     * implementation simply returns the input.
     * 
     * @param input
     *            the input text
     * @param element
     *            the element to get text for
     * 
     * @return the decorated text
     */
    public String decorateText(String input, Object element) {
        return input;
    }

    /**
     * This implementation of the <code>ILabelProvider</code> method delegates
     * to the IWorkbenchAdapter adapter registered on the object. It returns
     * <code>null</code> if no adapter is available.
     */
    public final Image getImage(Object element) {
        IWorkbenchAdapter adapter = getWorkbenchAdapter(element);
        if (adapter == null) {
            // No adapter or no descriptor both mean no image, with no decoration attempted.
            return null;
        }
        ImageDescriptor descriptor = adapter.getImageDescriptor(element);
        if (descriptor == null) {
            return null;
        }

        // The descriptor is decorated before ImageUtil turns it into an image.
        return ImageUtil.toImage(decorateImage(descriptor, element));
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IColorProvider#getForeground(java.lang.Object)
     */
    public Color getForeground(Object element) {
        // Foreground and background share one lookup; the flag chooses the adapter method.
        return getColor(element, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IColorProvider#getBackground(java.lang.Object)
     */
    public Color getBackground(Object element) {
        return getColor(element, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IFontProvider#getFont(java.lang.Object)
     */
    public Font getFont(Object element) {
        IWorkbenchAdapter2 adapter = getWorkbenchAdapter2(element);
        if (adapter == null) {
            // Fonts come only from IWorkbenchAdapter2; elements without it use the viewer default.
            return null;
        }
        FontData descriptor = adapter.getFont(element);
        if (descriptor == null) {
            return null;
        }

        // Only name, height and style pass into FontInfo; other FontData fields are dropped.
        return ImageUtil.toFont(new FontInfo(descriptor.getName(), descriptor
                .getHeight(), descriptor.getStyle()));
    }

    /**
     * Returns null for no adapter or no RGB, which leaves the viewer's default color.
     */
    private Color getColor(Object element, boolean foreGround) {
        IWorkbenchAdapter2 adapter = getWorkbenchAdapter2(element);
        if (adapter == null) {
            return null;
        }
        RGB rgb = null;
        if (foreGround) {
            rgb = adapter.getForeground(element);
        } else {
            rgb = adapter.getBackground(element);
        }

        if (rgb == null) {
            return null;
        }

        return ImageUtil.toColor(rgb);
    }

    /**
     * Fire the label provider changed event for the provided data with
     * the currently registered listeners. Clients should call this if any of
     * the 
     * resources held on to by this data have changed.
     * 
     * @param data
     *            data that should be refreshed
     */
    public void fireChanged(Object[] data) {
        // Listeners are notified later on the UI thread, not during this call.
        fireEventAsync(new LabelProviderChangedEvent(this, data)); 
    }

    private void fireEventAsync(final LabelProviderChangedEvent event) {
        // Needs an active workbench shell at call time to reach the Display; asyncExec queues the
        // run and returns at once.
        DatabasePlugin.getActiveWorkbenchShell().getDisplay().asyncExec(new Runnable() {
            public void run() {
                // The outer instance is named explicitly, because plain this inside the Runnable
                // is the Runnable.
                fireEvent(DatabaseLabelProvider.this, event);
            }
        });
    }

    /**
     * Helper method to fire a label provider changed event. 
     * @param source
     * @param event
     */
    public static void fireEvent(DatabaseLabelProvider source, LabelProviderChangedEvent event) {
        // Goes through this static helper because fireLabelProviderChanged is protected in
        // LabelProvider.
        source.fireLabelProviderChanged(event);
    }
}
