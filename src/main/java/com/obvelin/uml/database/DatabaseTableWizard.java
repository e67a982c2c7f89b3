/*
 * Wizard that adds one table page after the superclass pages, finishes by committing that page and
 * asks the page to clean up on cancel.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class DatabaseTableWizard extends DatabaseWizard {

	private DatabaseTable table;
	private DatabaseTablePage tablePage;

	public void initPageImage() {
		setDefaultPageImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(1915)));
	}

	/**
	 * Must be called before addPages, which hands the stored table to the new page.
	 */
	public void setTable(DatabaseTable table) {
		this.table = table;
	}

	public void addPages() {
		super.addPages();
		ErrorDialogs.reset();
		tablePage = new DatabaseTablePage(null, table, MessageBundle.getMessage(1170));
		addPage(tablePage);
	}

	/**
	 * Relies on addPages having created tablePage; the page's commit result decides whether the
	 * wizard closes.
	 */
	public boolean performFinish() {
		return tablePage.commit();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(MessageBundle.getMessage(1170));
	}

	@Override
	public void onCancel() {
		tablePage.cleanUp();
	}

}
