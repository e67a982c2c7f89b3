package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseColumn;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * New Torque Column Inheritance action of the explorer's New menu: opens the wizard that adds an
 * inheritance entry to the column.
 */
public class ColumnAction extends SelectionListenerAction {

	private DatabaseColumn column;

	public ColumnAction() {
		super(MessageBundle.getMessage(1227));
	}

	/**
	 * Setting a column also sets the action's image.
	 */
	public void setColumn(DatabaseColumn column) {
		this.column = column;
		// The image is looked up again each time a column is set.
		setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(1217)));
	}

	public void run() {
		DatabaseColumnWizard wizard = new DatabaseColumnWizard();
		// The wizard gets the workbench and the current selection before it gets the column.
		wizard.init(PlatformUI.getWorkbench(), getStructuredSelection());
		wizard.setColumn(column);
		WizardDialog dialog = (WizardDialog) wizard.getContainer();
		// create builds the dialog's controls, and open then shows the dialog.
		dialog.create();
		dialog.open();
	}

	/**
	 * The action is enabled for any selection; the menu offers it only for a column.
	 */
	@Override
	public boolean updateSelection(IStructuredSelection selection) {
		return true;
	}
}
