package com.obvelin.uml.database;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;

/**
 * Base of the Hibernate tag pages shown as inner tabs of the class tab: lays out their buttons.
 */
public abstract class AbstractTabPanel {

	/**
	 * Gives the button a grid layout data at least as wide as a standard dialog button.
	 */
	protected void setButtonLayoutData(Button button) {
		GC gc = new GC(button);
		gc.setFont(button.getFont());
		// The average width is truncated to whole pixels.
		int averageWidth = (int) gc.getFontMetrics().getAverageCharacterWidth();
		// The GC is disposed as soon as the metrics are read.
		gc.dispose();
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// BUTTON_WIDTH is in dialog units, which are a quarter of the average character width; the
		// + 2 rounds the result. For example, 61 units at 7 pixels a character gives (427 + 2) / 4
		// = 107 pixels.
		int widthHint = (IDialogConstants.BUTTON_WIDTH * averageWidth + 2) / 4;
		// A label wider than the standard width still fits.
		data.widthHint = Math.max(widthHint, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		button.setLayoutData(data);
	}
}
