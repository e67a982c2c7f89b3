package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * New Primary Key Column action of the explorer's New menu: opens a wizard that adds a column of
 * the table to its primary key.
 */
public class TableWizardAction3 extends SelectionListenerAction {

	private DatabaseTable table;

	public TableWizardAction3() {
		super(MessageBundle.getMessage(510));
	}

	/**
	 * Setting a table also sets the action's image.
	 */
	public void setTable(DatabaseTable table) {
		this.table = table;
		// The action gets its image only when a table is set; the constructor sets just the label.
		setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(515)));
	}

	public void run() {
		PrimaryKeyColumnWizard wizard = new PrimaryKeyColumnWizard(table);
		// Relies on the wizard's container being a WizardDialog, which is created before it is
		// opened.
		WizardDialog dialog = (WizardDialog) wizard.getContainer();
		dialog.create();
		dialog.open();
	}

	/**
	 * The action is enabled for any selection; the menu offers it only for a table or its primary
	 * key.
	 */
	@Override
	public boolean updateSelection(IStructuredSelection selection) {
		return true;
	}

	/**
	 * Wizard with the primary key column page of the table.
	 */
	private static class PrimaryKeyColumnWizard extends DatabaseWizard {

		private DatabaseTable table;

		private PrimaryIndexPropertyPage page;

		PrimaryKeyColumnWizard(DatabaseTable table) {
			this.table = table;
			setWindowTitle(MessageBundle.getMessage(506));
		}

		public void initPageImage() {
			setDefaultPageImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(1915)));
		}

		@Override
		public void addPages() {
			// No listener is passed; the page title is the same text as the window title.
			page = new PrimaryIndexPropertyPage(null, table, MessageBundle.getMessage(506));
			addPage(page);
		}

		public boolean performFinish() {
			// Finish returns the page's table check; false keeps the wizard open.
			return page.validateTable();
		}
	}
}
