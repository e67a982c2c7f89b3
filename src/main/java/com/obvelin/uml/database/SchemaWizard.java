package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * New View wizard: one page with the name and the options of a view, which finish adds to the
 * schema given through setSchema.
 */
public class SchemaWizard extends DatabaseWizard {

	private DatabaseSchema schema;

	private NewAggregatePage viewPage;

	public void initPageImage() {
		setDefaultPageImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(1915)));
	}

	/**
	 * Must be called before addPages, because the page is built from this value.
	 */
	public void setSchema(DatabaseSchema schema) {
		this.schema = schema;
	}

	@Override
	public void addPages() {
		super.addPages();
		// The page is built from the schema setSchema stored. Without that call it gets null.
		viewPage = new NewAggregatePage(null, schema, MessageBundle.getMessage(1949));
		addPage(viewPage);
	}

	public boolean performFinish() {
		// A false result keeps the wizard open.
		return viewPage.createAggregate();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Only the title is set here.
		setWindowTitle(MessageBundle.getMessage(1949));
	}
}
