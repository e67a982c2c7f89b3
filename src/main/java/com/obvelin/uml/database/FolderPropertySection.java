/*
 * Shows a database folder's name, optional workspace path, file-system location and modification
 * date in a property section. createControl reads the folder from the property page and lays out
 * two two-column groups split by a separator. It then calls refresh to fill the fields before
 * marking the section initialized.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseFolderPropertyPage;
import com.obvelin.database.external.model.DatabaseFolder;

import java.text.DateFormat;

import org.eclipse.core.resources.IContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FolderPropertySection extends AbstractPropertySection {

	private DatabaseFolderPropertyPage propertyPage;

	private DatabaseFolder folder;

	private boolean initialized;
	
	public FolderPropertySection(DatabaseFolderPropertyPage propertyPage) {
		this.propertyPage = propertyPage;
	}

	@Override
	public Control createControl(Composite parent) {
		// refresh depends on this assignment, so calling it before createControl throws a
		// NullPointerException on folder.
		folder = (DatabaseFolder) propertyPage.getElement();
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout composite0Layout = new GridLayout();
		composite0Layout.marginWidth = 0;
		composite0Layout.marginHeight = 0;
		composite.setLayout(composite0Layout);
		GridData composite0LData = new GridData(
				GridData.VERTICAL_ALIGN_CENTER);
		composite0LData.grabExcessHorizontalSpace = true;
		composite.setLayoutData(composite0LData);
		composite.setFont(parent.getFont());

		Composite composite01 = new Composite(composite, SWT.NONE);
		GridLayout composite01Layout = new GridLayout();
		composite01Layout.numColumns = 2;
		composite01Layout.marginWidth = 0;
		composite01Layout.marginHeight = 0;
		composite01.setLayout(composite01Layout);
		GridData composite01LData = new GridData();
		composite01LData.verticalAlignment = GridData.FILL;
		composite01LData.horizontalAlignment = GridData.FILL;
		composite01.setLayoutData(composite01LData);
		composite01.setFont(parent.getFont());

		createNameField(composite01);
		// The path row is built only for folders whose parent is an IContainer, and refresh checks
		// the same condition before writing the path.
		if (folder.getParent() instanceof IContainer) {
			createPathField(composite01);
		}
		createLocationField(composite01);

		SeparatorUtil.addSeparator(composite);

		Composite composite02 = new Composite(composite, SWT.NONE);
		GridLayout composite02Layout = new GridLayout();
		composite02Layout.numColumns = 2;
		composite02Layout.marginWidth = 0;
		composite02Layout.marginHeight = 0;
		composite02.setLayout(composite02Layout);
		GridData composite02LData = new GridData();
		composite02LData.verticalAlignment = GridData.FILL;
		composite02LData.horizontalAlignment = GridData.FILL;
		composite02.setLayoutData(composite02LData);
		composite02.setFont(parent.getFont());

		createModifiedField(composite02);

		// initialized becomes true only after this first refresh returns, so isInitialized stays
		// false if building or filling the fields throws.
		refresh();
		initialized = true;
		return composite;
	}
	
	public boolean isInitialized() {
		return initialized;
	}

	@Override
	public void refresh() {
		if (folder.getParent() instanceof IContainer) {
			pathText.setText(folder.getFullPath()
					.toString());
		}
		nameText.setText(folder.getName());
		locationText.setText(folder.getLocation().toFile().toString());
		// Formats the date in the default locale, with a long date style and a medium time style.
		modifiedText.setText(DateFormat.getDateTimeInstance(
				DateFormat.LONG,
				DateFormat.MEDIUM).format(folder.getModificationDate()));
	}
	
}
