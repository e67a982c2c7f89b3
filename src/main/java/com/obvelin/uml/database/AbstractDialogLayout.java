package com.obvelin.uml.database;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

/**
 * Converts dialog units into pixels using the metrics of the dialog font.
 */
public abstract class AbstractDialogLayout implements ButtonFactory {
	private FontMetrics fontMetrics;

	/**
	 * Call this before any conversion method, because each converter returns 0 until the font
	 * metrics are set.
	 */
	public void initFontMetrics(Control parent) {
		GC dc = new GC(parent);
		dc.setFont(JFaceResources.getDialogFont());
		fontMetrics = dc.getFontMetrics();
		// The GC is disposed at once because only the metrics are needed and they stay usable
		// after the GC is released.
		dc.dispose();
	}

	public int convertHeightToPixels(int dui) {
		if (fontMetrics == null) {
			return 0;
		}
		return Dialog.convertHeightInCharsToPixels(fontMetrics, dui);
	}

	public int convertWidthToPixels(int dui) {
		if (fontMetrics == null) {
			return 0;
		}
		return Dialog.convertHorizontalDLUsToPixels(fontMetrics, dui);
	}

	/**
	 * Sets width hint of the given button to be at least the default button width. Default is 61 dialog units.
	 */
	public GridData setButtonLayoutData(Button button) {
		// A width of 61 dialog units before initFontMetrics gives 0 pixels, so the width then
		// falls back to the button's own preferred width.
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		int widthHint = convertWidthToPixels(61);
		// Taking the larger value keeps the button at the standard width and still lets a long
		// label widen it.
		gd.widthHint = Math.max(widthHint, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		button.setLayoutData(gd);
		return gd;
	}

	public int convertVerticalToPixels(int vlp) {
		if (fontMetrics == null) {
			return 0;
		}
		return Dialog.convertVerticalDLUsToPixels(fontMetrics, vlp);
	}
}
