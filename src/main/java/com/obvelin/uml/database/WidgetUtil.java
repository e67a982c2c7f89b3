package com.obvelin.uml.database;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.PixelConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

/**
 * Sizes of SWT widgets in dialog layouts.
 */
public class WidgetUtil {

	private WidgetUtil() {
	}

	/**
	 * Width hint of a push button: the standard dialog button width, or the width its text needs
	 * when that is larger.
	 */
	public static int computeButtonWidth(Button button) {
		PixelConverter converter = new PixelConverter(button);
		// BUTTON_WIDTH is in dialog units. Converting it with the button's own font makes the
		// minimum follow the font size.
		int widthHint = converter.convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
		// Passing true makes the size be computed afresh rather than taken from cached layout
		// data.
		return Math.max(widthHint, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
	}
}
