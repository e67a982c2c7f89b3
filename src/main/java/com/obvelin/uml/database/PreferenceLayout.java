package com.obvelin.uml.database;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Lays out the field editor parent of a preference page: no margins, filling the page's width.
 */
public class PreferenceLayout {
	/**
	 * Any other layout makes the cast fail with ClassCastException, and a missing layout fails on
	 * the margin assignment.
	 */
	public static void applyLayout(Composite composite) {
		// The composite must already use a GridLayout.
		GridLayout layout = (GridLayout) composite.getLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
}
