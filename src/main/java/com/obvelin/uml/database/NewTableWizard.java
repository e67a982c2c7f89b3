package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * New Column wizard: one page with the attributes of a new column, which finish adds to the table
 * given through setTable.
 */
public class NewTableWizard extends DatabaseWizard {

	private DatabaseTable table;

	private TableEditorPage columnPage;

	public void initPageImage() {
		setDefaultPageImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(1915)));
	}

	/**
	 * Must be called before addPages, because the page is built from this value.
	 */
	public void setTable(DatabaseTable table) {
		this.table = table;
	}

	@Override
	public void addPages() {
		super.addPages();
		columnPage = new TableEditorPage(table, MessageBundle.getMessage(1518));
		addPage(columnPage);
	}

	public boolean performFinish() {
		// The wizard closes only when the page's finish returns true.
		return columnPage.finish();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The selection is not used; the table comes only from setTable.
		setWindowTitle(MessageBundle.getMessage(1518));
	}
}
