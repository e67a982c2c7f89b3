package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * An action that opens the table wizard dialog for a database table.
 */
public class TableWizardAction extends SelectionListenerAction {

   private DatabaseTable table;

   /**
    * Creates a TableWizardAction instance.
    */
   public TableWizardAction() {
      // Only the label is set here. The image is set in setTable, so it is absent until a table
      // has been set.
      super(MessageBundle.getString(1519));
   }

   /**
    * Sets the database table passed to the wizard and the image of the action.
    * @param table the database table
    */
   public void setTable(final DatabaseTable table) {
      this.table = table;
      setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getString(82)));
   }

   public void run() {
      NewTableWizard wizard = new NewTableWizard();
      // init runs before setTable, so the wizard receives the table after its workbench
      // initialisation.
      wizard.init(PlatformUI.getWorkbench(), getStructuredSelection());
      wizard.setTable(table);
      // The cast assumes NewTableWizard has already put itself in a WizardDialog, because a plain
      // wizard has no container until one is attached.
      WizardDialog dialog = (WizardDialog) wizard.getContainer();
      dialog.create();
      dialog.open();
   }

   @Override
   public boolean updateSelection(final IStructuredSelection selection) {
      // Always enabled, whatever the selection, even when it is empty.
      return true;
   }
}
