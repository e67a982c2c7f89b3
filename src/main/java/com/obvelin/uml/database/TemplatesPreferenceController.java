/*
 * Carries out the work of the database templates preference page. It configures the page, builds a
 * template section, validates it on every edit and writes its choices to the database preferences
 * on OK. createContents must run before performDefaults or performOk, which use the section
 * without a null check.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseTemplatesPreferencePage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbench;

public class TemplatesPreferenceController {

	private DatabaseTemplatesPreferencePage page;
	private DatabaseTemplateSection fieldGroup;

	public TemplatesPreferenceController(DatabaseTemplatesPreferencePage page) {
		this.page = page;
	}

	public void init(IWorkbench workbench) {
		page.setDescription(MessageBundle.getMessage(471));
		page.setPreferenceStore(DatabasePlugin.getPlugin()
				.getPreferenceStore());
	}

	public Control createContents(Composite parent) {
		fieldGroup = new DatabaseTemplateSection(page);
		Composite mainComp = fieldGroup.createContents(parent);
		fieldGroup.initialize();
		return mainComp;
	}

	public void onModify(Event event) {
		page.setValid(validatePage());
		page.getContainer().updateButtons();
	}

	/**
	 * An error status shows its message and makes the page invalid; a warning is shown but the
	 * page stays valid, as it does with a null status or before the section exists.
	 */
	public boolean validatePage() {
		page.setErrorMessage(null);
		page.setMessage(null);
		IStatus status = null;
		if (fieldGroup != null) {
			status = fieldGroup.validate();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					page.setMessage(null);
					page.setErrorMessage(status.getMessage());
					return false;
				} else if (status.getSeverity() == IStatus.WARNING) {
					page.setMessage(status.getMessage(), IMessageProvider.WARNING);
				}
			}
		}
		return true;
	}

	public void performDefaults() {
		this.fieldGroup.loadDefaults();
	}

	public void performOk() {
		DatabasePreferences pref = DatabasePlugin.getPlugin().getPreferences();
		pref.setUseDefaultTemplates(fieldGroup.isDefaultSelected());
		pref.setTemplatePath(fieldGroup.getPath());
		pref.save();
		// Project files are imported only when custom templates are chosen, after the preferences
		// have been saved.
		if (!fieldGroup.isDefaultSelected())
			ProjectFileImporter.importIfNeeded();
	}
}
