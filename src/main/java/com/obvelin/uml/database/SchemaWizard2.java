/*
 * Wizard that edits one schema through a single DatabaseDomainWizardPage. setSchema must be called
 * before addPages, since the page is built with the schema held at that moment; finish and cancel
 * are passed straight to that page.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class SchemaWizard2 extends DatabaseWizard {

	private DatabaseSchema schema;
	private DatabaseDomainWizardPage schemaPage;

	public void initPageImage() {
		setDefaultPageImageDescriptor(DatabasePlugin
				.getPlugin()
				.getImageDescriptor(
						MessageBundle.getMessage(1915)));
	}

	public void setSchema(DatabaseSchema schema) {
		this.schema = schema;
	}

	@Override
	public void addPages() {
		super.addPages();
		ErrorDialogs.initialize();
		// The window title and the page use the same message text.
		schemaPage = new DatabaseDomainWizardPage(null, schema, MessageBundle
				.getMessage(2018));
		addPage(schemaPage);
	}

	public boolean performFinish() {
		// The wizard's outcome is whatever the page's finish returns.
		return schemaPage.finish();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(MessageBundle.getMessage(2018));

	}
	
	@Override
	public void onCancel() {
		schemaPage.cancel();
	}
}
