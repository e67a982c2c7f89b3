/*
 * Builds a read-only property tab for a primary index: a tab folder with one tab whose two-column
 * grid pairs labels with uneditable text fields for the index name and its type. The fields are
 * filled as soon as they exist, from the element of the owning property page.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabasePrimaryIndexPropertyPage;
import com.obvelin.database.external.model.DatabasePrimaryIndex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * A property tab showing the name and type of a primary index.
 */
public class PrimaryIndexPropertyTab {

	private DatabasePrimaryIndexPropertyPage page;

	private Text nameText;

	private Text typeText;

	public PrimaryIndexPropertyTab(DatabasePrimaryIndexPropertyPage page) {
		this.page = page;
	}

	/**
	 * Creates the UI contents.
	 * 
	 * @param parent
	 *            the parent UI element.
	 * @return the created control.
	 */
	public Control createControl(Composite parent) {

		TabFolder folder = new TabFolder(parent, 0);
		folder.setLayout(new TabFolderLayout());
		folder.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL));
		folder.setFont(parent.getFont());

		TabItem tab = new TabItem(folder, 0);
		tab.setText(MessageBundle.getMessage(123));
		tab
				.setImage(ImageUtil.toImage(DatabasePlugin.getPlugin()
						.getImageDescriptor(MessageBundle.getMessage(84))));

		Composite control = new Composite(folder, 0);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		control.setLayout(layout);
		control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label label = new Label(control, 0);
		label.setText(MessageBundle.getMessage(108));

		nameText = new Text(control, SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);

		nameText.setLayoutData(gd);
		nameText.setEditable(false);

		label = new Label(control, 0);
		label.setText(MessageBundle.getMessage(124));

		typeText = new Text(control, SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);

		typeText.setLayoutData(gd);
		typeText.setEditable(false);

		tab.setControl(control);

		// Filling needs both fields created, so it comes last; the folder, not the inner
		// composite, is the control returned.
		fillFields();

		return folder;
	}

	/**
	 * Always true, since nothing on this tab can be edited into an invalid state.
	 */
	public boolean isValid() {
		return true;
	}

	private void fillFields() {
		// The page element must be a DatabasePrimaryIndex, or the cast throws ClassCastException.
		DatabasePrimaryIndex column = (DatabasePrimaryIndex) page.getElement();
		nameText.setText(column.getName());
		// The type shown is a fixed bundle text, the same for every primary index.
		typeText.setText(MessageBundle.getMessage(540));
	}
}
