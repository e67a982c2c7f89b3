/*
 * Adds a horizontal separator line to a container and stretches it across the container's full
 * width; the GridData means the container must use a GridLayout.
 */
package com.obvelin.uml.database;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SeparatorUtil {
	public static void addSeparator(Composite container) {
		Label separLabel = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData lgd = new GridData();
		lgd.horizontalAlignment = GridData.FILL;
		lgd.grabExcessHorizontalSpace = true;
		separLabel.setLayoutData(lgd);
	}
}
