package com.obvelin.uml.database;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

/**
 * This class can be used to convert units that are used in a dialog's layout into pixels.
 * <p>
 * A Dialog's layout is based on the height and width of characters in the default system font. To
 * hide the size of a dialog from being dependent on the resolution of the screen it is visible on,
 * the layout of a dialog is done using Dialog Units. Dialog units are calculated. Based on the font
 * size of the device on which the dialog is visible.
 * </p>
 */
public class DialogUnitConverter {
    /**
     * Creates a dialog units converter for a given Control.
     * @param	control: Indicates the control from which to extract the dialog units.
     */
    public DialogUnitConverter(Control control) {
		// The GC must be measured with the control's own font, then disposed at once to free the
		// native resource; only the metrics are kept.
		GC gc = new GC(control);
		gc.setFont(control.getFont());
		// Metrics are captured once, so later font changes on the control are not reflected.
		fontMetrics = gc.getFontMetrics();
		gc.dispose();
    }
	/**
	 * Computes the height value in pixels. The number of characters is translated into pixels and
	 * given as an argument.
	 * @param nChars	Value to translate to pixels.
	 * @return 	The height in pixels.
	 */
	public int heightToPixels(int nChars) {
		// Result scales with the font height; zero characters give zero pixels.
		return Dialog.convertHeightInCharsToPixels(fontMetrics, nChars);
	}
	/**
	 * Computes the horizontal value in pixels. The dialog unit value is translated into pixels and
	 * given as an argument.
	 * @param horToConvert: Dialog unit value to translate to pixels.
	 * @return 	The horizontal value in pixels.
	 */
	public int horizontalDlusToPixels(int horToConvert) {
		// Dialog units are a quarter of the average character width, so 4 units equal one
		// character width.
		return Dialog.convertHorizontalDLUsToPixels(fontMetrics, horToConvert);
	}
	/**
	 * Computes the vertical value in pixels. The dialog unit value is translated into pixels and
	 * given as an argument.
	 * @param verToConvert: Dialog unit value to translate to pixels.
	 * @return 	The vertical value in pixels.
	 */
	public int verticalDlusToPixels(int verToConvert) {
		// Vertical dialog units are an eighth of the character height, so 8 units equal one line
		// height.
		return Dialog.convertVerticalDLUsToPixels(fontMetrics, verToConvert);
	}
	/**
	 * Computes the width value in pixels. The number of characters is translated into pixels and
	 * given as an argument.
	 * @param nChars	Value to translate to pixels.
	 * @return 	The width in pixels.
	 */
	public int widthToPixels(int nChars) {
		// Width is based on the average character width of the captured font.
		return Dialog.convertWidthInCharsToPixels(fontMetrics, nChars);
	}
	//The metrics of the control's font used to compute the dialog units.
	private FontMetrics fontMetrics;
}
