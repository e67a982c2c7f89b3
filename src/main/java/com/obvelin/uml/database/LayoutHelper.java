package com.obvelin.uml.database;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Grid layout settings of controls and of rows of dialog fields. A control given here must have
 * GridData as its layout data (it gets one when it has none).
 */
public class LayoutHelper {

	private LayoutHelper() {
	}

	/**
	 * The control's existing GridData is reused, so hints set earlier survive. Layout data of any
	 * other kind is replaced by a fresh GridData.
	 */
	private static GridData getGridData(Control control) {
		Object data = control.getLayoutData();
		if (data instanceof GridData) {
			return (GridData) data;
		}
		GridData gridData = new GridData();
		control.setLayoutData(gridData);
		return gridData;
	}

	public static void setWidthHint(Control control, int widthHint) {
		getGridData(control).widthHint = widthHint;
	}

	public static void setHeightHint(Control control, int heightHint) {
		getGridData(control).heightHint = heightHint;
	}

	public static void setHorizontalSpan(Control control, int span) {
		getGridData(control).horizontalSpan = span;
	}

	/**
	 * Lets the control take the free horizontal space of its row.
	 */
	public static void setHorizontalGrabbing(Control control) {
		GridData data = getGridData(control);
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
	}

	/**
	 * Fills the parent with the fields, one field a row, and sets the parent's grid layout to the
	 * number of columns the widest field needs. With labelOnTop, each label takes a row of its own
	 * above its field. A margin of SWT.DEFAULT keeps the layout's margin.
	 */
	public static void layoutFields(Composite parent, DialogField2[] fields, boolean labelOnTop,
			int marginWidth, int marginHeight) {
		// Every field is filled into as many columns as the widest field needs. With no fields the
		// count stays 0.
		int nColumns = 0;
		for (int i = 0; i < fields.length; i++) {
			nColumns = Math.max(fields[i].getNumColumns(), nColumns);
		}
		Control[][] controls = new Control[fields.length][];
		for (int i = 0; i < fields.length; i++) {
			controls[i] = fields[i].doFillIntoGrid(parent, nColumns);
		}
		// With the label on top, the grid gets one column fewer and each label, the first control
		// of its field, spans the whole row. For example, fields needing 3 columns give a 2-column
		// grid in which each label spans 2.
		if (labelOnTop) {
			nColumns--;
			for (int i = 0; i < controls.length; i++) {
				setHorizontalSpan(controls[i][0], nColumns);
			}
		}
		GridLayout layout;
		// An existing GridLayout is reused, so its other settings are kept; only the margins given
		// and the column count change.
		if (parent.getLayout() instanceof GridLayout) {
			layout = (GridLayout) parent.getLayout();
		} else {
			layout = new GridLayout();
		}
		if (marginWidth != SWT.DEFAULT) {
			layout.marginWidth = marginWidth;
		}
		if (marginHeight != SWT.DEFAULT) {
			layout.marginHeight = marginHeight;
		}
		layout.numColumns = nColumns;
		parent.setLayout(layout);
	}
}
