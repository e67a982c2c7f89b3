package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * New Torque Id Method Parameter action of the explorer's New menu: opens the wizard that adds an
 * id method parameter to the table.
 */
public class TableWizardAction4 extends SelectionListenerAction {

	private DatabaseTable table;

	public TableWizardAction4() {
		super(MessageBundle.getMessage(1171));
	}

	/**
	 * Setting a table also sets the action's image.
	 */
	public void setTable(DatabaseTable table) {
		this.table = table;
		setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(1172)));
	}

	public void run() {
		DatabaseTableWizard wizard = new DatabaseTableWizard();
		// init gets the workbench and this action's current selection before the table is set.
		wizard.init(PlatformUI.getWorkbench(), getStructuredSelection());
		wizard.setTable(table);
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
}
