/*
 * Builds a tab that hosts a classpath panel inside a dialog page and feeds that panel its
 * classpath. The owning page decides both where the classpath comes from and how the panel's push
 * buttons are laid out, so each page-dependent step tests the page against the same three page
 * types. Build the controls with createTab or createContents, then call initConnection or refresh
 * to load the entries; getItems and getUrls read back whatever the panel holds.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseConnectionPreferencePage;
import com.obvelin.database.external.DatabaseConnectionPropertyPage;

import java.net.URL;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class DatabaseOptionsSection implements ButtonFactory {

	/**
	 * Owns the classpath panel; every read or write of entries goes through it.
	 */
	private ClasspathPanel helper = new ClasspathPanel();
	private DialogPage dialogPage;

	public DatabaseOptionsSection(DialogPage page) {
		this.dialogPage = page;
	}
	public ArrayList getItems() {
		return helper.getEntries();
	}
	public URL[] getUrls() {
		return helper.getClasspathUrls();
	}

	/**
	 * A connection page that has no connection yet uses the global preference classpath, while one
	 * with a connection, and a property page, use the connection's own; a page of any other type
	 * leaves the panel's input as it was.
	 */
	public void initConnection() {
		if (this.dialogPage instanceof ConnectionPage) {
			if (((ConnectionPage) dialogPage).getConnection() == null) {
				DatabasePreferences pre = DatabasePreferences.getInstance();
				helper.setInput(pre.getClasspath());
			} else
				helper.setInput(((ConnectionPage) dialogPage)
						.getConnection().getClasspath());
		} else if (this.dialogPage instanceof DatabaseConnectionPreferencePage) {
			DatabasePreferences pre = DatabasePreferences.getInstance();
			helper.setInput(pre.getClasspath());
		} else if (this.dialogPage instanceof DatabaseConnectionPropertyPage) {
			helper.setInput(((DatabaseConnectionPropertyPage) dialogPage)
					.getConnection().getClasspath());
		}

	}

	public void refresh() {
		initConnection();
		// refresh2 is empty here, so refresh only reloads the input.
		refresh2();
	}
	public TabItem createTab(TabFolder parent) {

		TabItem tab = new TabItem(parent, 0);
		tab.setText(MessageBundle.getMessage(94));

		Image image = helper.getImage();

		// A disposed image is skipped because SWT rejects a disposed image as an argument.
		if (!image.isDisposed()) {
			tab.setImage(image);
		}

		// Stores the section on the tab so code holding only the TabItem can reach it.
		tab.setData(this);

		tab.setControl(createContents((Composite) parent));

		return tab;
	}
	public Composite createContents(Composite parent) {

		Font font = parent.getFont();

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(font);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 2;
		layout.marginWidth = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.FILL_BOTH));

		// The section becomes the panel's host before the panel builds its controls in the
		// two-column composite.
		helper.setHost(this);
		helper.createControl(composite);

		return composite;
	}

	public void refresh2() {
	}
	public Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(text);
		// Layout data comes from the page only for the three known page types; on any other page
		// the button keeps none.
		if (dialogPage instanceof ConnectionPage) {
			((ConnectionPage) dialogPage).setButtonLayoutData(button);
		} else if (dialogPage instanceof DatabaseConnectionPreferencePage) {
			((DatabaseConnectionPreferencePage) dialogPage)
					.setButtonLayoutData(button);
		} else if (dialogPage instanceof DatabaseConnectionPropertyPage) {
			((DatabaseConnectionPropertyPage) dialogPage)
					.setButtonLayoutData(button);
		}

		return button;
	}

	public void setPageEnabled(boolean b) {
		helper.setEnabled(b);
	}
}
