package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * New Foreign Column action of the explorer's New menu: opens a wizard that adds a column pair to
 * a foreign key of a table.
 */
public class ForeignKeyAction extends SelectionListenerAction {

	private DatabaseTable reference;

	private DatabaseForeign foreign;

	public ForeignKeyAction() {
		super(MessageBundle.getMessage(594));
	}

	/**
	 * The table that holds the foreign key.
	 */
	public void setReference(DatabaseTable reference) {
		this.reference = reference;
	}

	/**
	 * Setting the foreign key also sets the action's image.
	 */
	public void setForeign(DatabaseForeign foreign) {
		this.foreign = foreign;
		setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(83)));
	}

	public void run() {
		// The wizard keeps the key and the table given here; setting either later does not reach a
		// wizard already built.
		ForeignColumnWizard wizard = new ForeignColumnWizard(foreign, reference);
		// The dialog is the wizard's own container; create builds its shell and pages before open
		// shows it.
		WizardDialog dialog = (WizardDialog) wizard.getContainer();
		dialog.create();
		dialog.open();
	}

	/**
	 * The action is enabled for any selection; the menu offers it only for a foreign key.
	 */
	@Override
	public boolean updateSelection(IStructuredSelection selection) {
		return true;
	}

	/**
	 * Wizard with the page of a new foreign key column.
	 */
	private static class ForeignColumnWizard extends DatabaseWizard {

		private DatabaseForeign foreign;

		private DatabaseTable reference;

		private ForeignKeyPropertyPage page;

		ForeignColumnWizard(DatabaseForeign foreign, DatabaseTable reference) {
			this.foreign = foreign;
			this.reference = reference;
			setWindowTitle(MessageBundle.getMessage(595));
		}

		public void initPageImage() {
			setDefaultPageImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(1915)));
		}

		@Override
		public void addPages() {
			// The page gets the window title as its own title.
			page = new ForeignKeyPropertyPage(foreign, reference, MessageBundle.getMessage(595));
			addPage(page);
		}

		public boolean performFinish() {
			// A false result from the page keeps the wizard open.
			return page.finish();
		}
	}
}
