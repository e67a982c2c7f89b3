/*
 * Opens the schema wizard in a dialog for the schema set through setSchema, starting the wizard
 * with the current structured selection. The action is enabled for any selection.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Action opening the schema wizard dialog
 */
public class SchemaWizardAction extends SelectionListenerAction {

	private DatabaseSchema schema;


	/**
	 * Creates the action.
	 */
	public SchemaWizardAction() {
		super(MessageBundle.getString(1947));
	}

	/**
	 * Set schema
	 * 
	 * @param schema
	 */
	public void setSchema(DatabaseSchema schema) {
		this.schema = schema;
		// The icon is set here, so the action has no image until a schema is given.
		this.setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getString(85)));
	}

	public void run() {
		SchemaWizard wizard = new SchemaWizard();
		wizard.init(PlatformUI.getWorkbench(), getStructuredSelection());
		wizard.setSchema(schema);
		// The wizard's container is expected to be a WizardDialog. create builds its controls
		// before open shows it.
		WizardDialog dialog = (WizardDialog) wizard.getContainer();
		dialog.create();
		dialog.open();
	}

	@Override
	public boolean updateSelection(IStructuredSelection selection) {
		// Returning true keeps the action enabled whatever is selected.
		return true;
	}
}
