package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Mapping tab of the schema page: the default Java package and the default Java naming method
 * of the schema (Torque's package and defaultJavaNamingMethod). A new schema starts with the
 * preferences' values.
 */
public class DatabaseSettingsPart {

	private DatabaseSchemaPage page;

	private Text packageText;

	private Combo namingCombo;

	public DatabaseSettingsPart(DatabaseSchemaPage page) {
		this.page = page;
	}

	/**
	 * Adds this tab to the folder; the controls are created here.
	 */
	public TabItem createTab(TabFolder folder) {
		TabItem tabItem = new TabItem(folder, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(1898));
		// Code holding only the TabItem can reach this part through getData.
		tabItem.setData(this);
		tabItem.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(1089))));
		// createTab must run before initializeValues, getPackage or getJavaNamingMethod, which use
		// the fields createControl sets.
		tabItem.setControl(createControl(folder));
		return tabItem;
	}

	private Composite createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());

		Label packageLabel = new Label(composite, SWT.NONE);
		packageLabel.setText(MessageBundle.getMessage(1049));
		packageLabel.setFont(parent.getFont());
		packageText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		packageText.setFont(parent.getFont());
		packageText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		packageText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Each package edit reaches the page as a new empty Event, so the page learns
				// nothing of what changed.
				page.handleEvent(new Event());
			}
		});

		Label namingLabel = new Label(composite, SWT.NONE);
		namingLabel.setText(MessageBundle.getMessage(1048));
		namingLabel.setFont(parent.getFont());
		namingCombo = new Combo(composite, SWT.READ_ONLY);
		namingCombo.setFont(parent.getFont());
		namingCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// READ_ONLY limits the choice to the schema's naming property names.
		namingCombo.setItems(DatabaseSchema.getNamingPropertyNames());
		return composite;
	}

	/**
	 * Shows the values of the page's schema, or the preferences' values when the page has no
	 * schema yet.
	 */
	public void initializeValues() {
		DatabaseSchema schema = page.getSchema();
		String packageName;
		String namingMethod;
		if (schema == null) {
			packageName = DatabasePreferences.getDefaultPackage();
			namingMethod = DatabasePreferences.getInstance().getDefaultJavaNamingMethod();
		} else {
			packageName = schema.getDefaultPackage();
			namingMethod = schema.getDefaultJavaNamingMethod();
		}
		// A null package shows as an empty field.
		packageText.setText(packageName != null ? packageName : ""); //$NON-NLS-1$
		// A null or unlisted naming method leaves the selection as it was; on a first show that is
		// no selection, and getJavaNamingMethod then returns an empty string.
		if (namingMethod != null && namingCombo.indexOf(namingMethod) != -1) {
			namingCombo.select(namingCombo.indexOf(namingMethod));
		}
	}

	/**
	 * No rule is checked on these values; the result is always null.
	 */
	public IStatus getStatus() {
		return null;
	}

	public String getPackage() {
		// Surrounding spaces are dropped, so "  org.sample  " gives "org.sample"; an empty field
		// gives an empty string, not null.
		return packageText.getText().trim();
	}

	public String getJavaNamingMethod() {
		return namingCombo.getText().trim();
	}
}
