package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseIndex;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * New Index Column action of the explorer's New menu: opens a wizard that adds a column of the
 * table to the index.
 */
public class IndexAction extends SelectionListenerAction {

	private DatabaseIndex index;

	public IndexAction() {
		super(MessageBundle.getMessage(516));
	}

	/**
	 * Setting an index also sets the action's image.
	 */
	public void setIndex(DatabaseIndex index) {
		this.index = index;
		// The image is set only here, so the action has no image until an index is given.
		setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(82)));
	}

	public void run() {
		// setIndex must be called before run; the index is passed to the wizard as it is.
		IndexColumnWizard wizard = new IndexColumnWizard(index);
		// The wizard's container must already be a WizardDialog here, or the cast fails.
		WizardDialog dialog = (WizardDialog) wizard.getContainer();
		dialog.create();
		dialog.open();
	}

	/**
	 * The action is enabled for any selection; the menu offers it only for an index.
	 */
	@Override
	public boolean updateSelection(IStructuredSelection selection) {
		return true;
	}

	/**
	 * Wizard with the page of a new index column.
	 */
	private static class IndexColumnWizard extends DatabaseWizard {

		private DatabaseIndex index;

		private IndexPropertyPage page;

		IndexColumnWizard(DatabaseIndex index) {
			this.index = index;
			setWindowTitle(MessageBundle.getMessage(517));
		}

		public void initPageImage() {
			setDefaultPageImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(1915)));
		}

		@Override
		public void addPages() {
			page = new IndexPropertyPage(index, MessageBundle.getMessage(517));
			addPage(page);
		}

		public boolean performFinish() {
			// Returning false keeps the dialog open.
			return page.finish();
		}
	}
}
