/*
 * Wizard with a single column page that edits the column given through setColumn; finishing
 * succeeds only when that page's verifySchema returns true.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseColumn;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class DatabaseColumnWizard extends DatabaseWizard {

	private DatabaseColumn column;
	private ColumnWizardPage columnPage;

	public DatabaseColumnWizard() {
		super();
	}

	public void initPageImage() {
		setDefaultPageImageDescriptor(DatabasePlugin.getPlugin()
				.getImageDescriptor(
						MessageBundle.getMessage(1915)));
	}

	/**
	 * Must be called before addPages, because the column is passed to the page's constructor
	 * there.
	 */
	public void setColumn(DatabaseColumn column) {
		this.column = column;
	}

	public void addPages() {
		super.addPages();
		ErrorDialogs.initialize();
		columnPage = new ColumnWizardPage(null, column, MessageBundle
				.getMessage(1222));
		addPage(columnPage);
	}

	public boolean performFinish() {
		// A false result keeps the wizard open.
		return columnPage.verifySchema();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
	 *      org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The workbench and selection are not used; only the window title is set.
		setWindowTitle(MessageBundle.getMessage(1222));
	}

	public void previewSql() {
		// Needs addPages to have run, since columnPage is created there.
		this.columnPage.previewSql();
	}
}
