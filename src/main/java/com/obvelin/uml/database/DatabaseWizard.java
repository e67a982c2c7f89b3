package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;

/**
 * Base of the wizards that add an element to a database model from the explorer's New menu. The
 * wizard sets its page image and places itself in a wizard dialog on the active workbench shell
 * when it is constructed, so getContainer() is that dialog right away.
 */
public abstract class DatabaseWizard extends Wizard {

	public DatabaseWizard() {
		super();
		// Runs from this constructor, before a subclass's own field initialisers.
		initPageImage();
		// The dialog registers itself as this wizard's container.
		new WizardDialog(DatabasePlugin.getActiveWorkbenchShell(), this);
	}

	/**
	 * Sets the default page image of the wizard.
	 */
	public abstract void initPageImage();

	/**
	 * Called when the wizard is cancelled, to undo what the pages did.
	 */
	public void onCancel() {
	}

	/**
	 * Called once the page controls exist, so a page can show the current state of the model.
	 */
	public void refreshPage() {
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// Runs after the pages have made their controls, so refreshPage can fill them.
		refreshPage();
	}

	@Override
	public boolean performCancel() {
		// Cancel is never refused: onCancel undoes what it can and the dialog always closes.
		onCancel();
		return true;
	}
}
