/*
 * Action that opens SchemaWizard2 in a wizard dialog for the schema last passed to setSchema, with
 * the current workbench selection as context.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Action that opens the schema wizard for a schema.
 */
public class SchemaWizardAction2 extends SelectionListenerAction {

    private DatabaseSchema schema;

    public SchemaWizardAction2() {
	super(MessageBundle.getMessage(2017)); //$NON-NLS-1$
    }

    /**
     * Also sets the action icon, taken from DatabasePlugin under a key read from the message
     * bundle.
     */
    public void setSchema(DatabaseSchema schema) {
	this.schema = schema;
	setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
		MessageBundle.getMessage(2006))); //$NON-NLS-1$
    }
    
    /**
     * @see Action#run()
     */
    public void run() {
	// The wizard is initialised with the workbench and selection before the schema is set, then
	// its container is created and opened; the schema stays null if setSchema was never called.
	SchemaWizard2 wizard = new SchemaWizard2();
	wizard.init(PlatformUI.getWorkbench(), getStructuredSelection());
	wizard.setSchema(schema);
	WizardDialog dialog = (WizardDialog) wizard.getContainer();
	dialog.create();
	dialog.open();
	 
    }

    /**
     * The action is enabled for any selection.
     * 
     * @param selection
     */
    @Override
    public boolean updateSelection(IStructuredSelection selection) {
        return true;
    }
}
