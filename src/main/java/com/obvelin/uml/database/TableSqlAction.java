package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * New Foreign Key action of the explorer's New menu: opens a wizard that adds a foreign key from
 * the table to another table of the schema.
 */
public class TableSqlAction extends SelectionListenerAction {

	private DatabaseTable table;

	public TableSqlAction() {
		super(MessageBundle.getMessage(546));
	}

	/**
	 * Setting a table also sets the action's image.
	 */
	public void setTable(DatabaseTable table) {
		this.table = table;
		// The action gets its image only when a table is set; the constructor sets just the label.
		setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(256)));
	}

	public void run() {
		ForeignKeyWizard wizard = new ForeignKeyWizard(table);
		// Relies on the wizard's container being a WizardDialog, which is created before it is
		// opened.
		WizardDialog dialog = (WizardDialog) wizard.getContainer();
		dialog.create();
		dialog.open();
	}

	/**
	 * The action is enabled for any selection; the menu offers it only for a table.
	 */
	@Override
	public boolean updateSelection(IStructuredSelection selection) {
		return true;
	}

	/**
	 * Wizard with the page of a new foreign key.
	 */
	private static class ForeignKeyWizard extends DatabaseWizard {

		private DatabaseTable table;

		private ForeignKeyWizardPage page;

		ForeignKeyWizard(DatabaseTable table) {
			this.table = table;
			setWindowTitle(MessageBundle.getMessage(545));
		}

		public void initPageImage() {
			setDefaultPageImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(1915)));
		}

		@Override
		public void addPages() {
			page = new ForeignKeyWizardPage(table, MessageBundle.getMessage(545));
			addPage(page);
		}

		public boolean performFinish() {
			// The wizard closes only when the page's finish returns true.
			return page.finish();
		}
	}
}
