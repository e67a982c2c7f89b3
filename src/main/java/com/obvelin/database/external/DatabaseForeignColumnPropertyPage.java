package com.obvelin.database.external;

import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.uml.database.ColumnGeneralPart;
import com.obvelin.uml.database.DescriptionTab;
import com.obvelin.uml.database.TabFolderLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page of a column of a foreign key: shows the general values and the description of
 * the column, read-only, since a foreign key column takes them from the column it refers to.
 */
public class DatabaseForeignColumnPropertyPage extends PropertyPage {

	/**
	 * The cast fails if the page was opened on an element that is not a DatabaseAbstractColumn.
	 */
	public DatabaseAbstractColumn getColumn() {
		return (DatabaseAbstractColumn) getElement();
	}

	protected Control createContents(Composite parent) {
		// Nothing on this page is edited, so there is nothing for Default or Apply to do.
		noDefaultAndApplyButton();
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		folder.setLayout(new TabFolderLayout());
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		folder.setFont(parent.getFont());

		ColumnGeneralPart generalPart = new ColumnGeneralPart(this, false);
		// The column is set before the tab item is created, so the general tab is built from it.
		generalPart.setColumn(getColumn());
		generalPart.createTabItem(folder);

		DescriptionTab descriptionTab = new DescriptionTab(this, false);
		descriptionTab.createTab(folder);
		// Called after createTab, so the text goes into the tab just built.
		descriptionTab.loadText();
		return folder;
	}
}
