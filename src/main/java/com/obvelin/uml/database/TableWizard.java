/*
 * Wizard with a single table page; setTable must be called before addPages, because the page
 * receives the table when it is created.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class TableWizard extends DatabaseWizard {
	private DatabaseTable table;
	private TablePage tablePage;

	public void initPageImage() {
		setDefaultPageImageDescriptor(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1915)));
	}
	public void setTable(DatabaseTable table) {
		this.table = table;
	}

	@Override
	public void addPages() {
		super.addPages();

		// An unlicensed feature throws IllegalStateException here before the table page exists,
		// and performFinish and refreshPage need that page.
		ErrorDialogs.checkLicense();

		tablePage = new TablePage(null, table, MessageBundle.getMessage(552));
		addPage(tablePage);
	}
	public boolean performFinish() {
		return tablePage.finish();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(MessageBundle.getMessage(552));
	}
	@Override
	public void refreshPage() {
		tablePage.refresh();
	}
}
