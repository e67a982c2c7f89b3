package com.obvelin.uml.database;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Layout for a tab folder: the folder asks for the size of its largest page, so switching tabs
 * never resizes the dialog, and every page fills the folder's client area.
 */
public class TabFolderLayout extends Layout {

	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		// When both hints are given, they are returned without measuring the pages.
		if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
			return new Point(wHint, hHint);
		}
		Control[] children = composite.getChildren();
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < children.length; i++) {
			// Every page is measured, not only the visible one, so the size covers the largest
			// page.
			Point size = children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
			maxWidth = Math.max(maxWidth, size.x);
			maxHeight = Math.max(maxHeight, size.y);
		}
		// On each axis, a given hint wins over the measured size. Without children, the size is 0
		// by 0.
		int width = wHint == SWT.DEFAULT ? maxWidth : wHint;
		int height = hHint == SWT.DEFAULT ? maxHeight : hHint;
		return new Point(width, height);
	}

	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			// All pages get the same bounds and overlap, and the tab folder shows the selected
			// one.
			children[i].setBounds(area);
		}
	}
}
