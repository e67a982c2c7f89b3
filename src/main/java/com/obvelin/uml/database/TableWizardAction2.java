/*
 * A workbench action that opens a TableWizard for the table given through setTable. Because
 * updateSelection always returns true, the action is enabled for any selection.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

public class TableWizardAction2 extends SelectionListenerAction {

    private DatabaseTable table;

    public TableWizardAction2() {
        super(MessageBundle.getMessage(551));
    }

    public void setTable(DatabaseTable table) {
        // Setting the table also sets the action's icon, so the icon is only present after
        // setTable has been called.
        this.table = table;
        setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
                MessageBundle.getMessage(520)));
    }

    public void run() {
        TableWizard w = new TableWizard();
        // The wizard is initialised with the action's current structured selection before the
        // table is passed in. The cast below requires the wizard's container to be a WizardDialog
        // at that point.
        w.init(PlatformUI.getWorkbench(), getStructuredSelection());
        w.setTable(table);
        WizardDialog wd = (WizardDialog) w.getContainer();
        wd.create();
        wd.open();
    }

    @Override
    public boolean updateSelection(IStructuredSelection sel) {
        return true;
    }

}
