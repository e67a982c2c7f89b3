/*
 * Builds four palette tool entries and adds them to the inherited actions list. Each entry's run
 * stores the clicked edit part's model in the shared editModel field, opens a dialog on that
 * model, and only on an OK result hands the dialog's command to ConnectionFactory.execute. The
 * foreign-key entry also stores the model's table and chains two dialogs: a name dialog whose
 * choices come from the schema's keyed tables, then a connection dialog. Because every run
 * overwrites editModel and table, those fields always hold the values of the most recent run.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;

/**
 * Actions that add an index, a constraint, a column or a foreign key to a table.
 *
 */
public class TablePart extends ActionGroup
{

  //---------------------------------------------
  public void createActions()
  {
    // The order of these adds is the order of the entries in actions: index, constraint, column,
    // foreign key.
    actions.add(createIndexAction());
    actions.add(createConstraintAction());
    actions.add(createColumnAction());
    actions.add(createForeignKeyAction());
  }
  //---------------------------------------------
  public PaletteToolEntry createIndexAction()
  {
    return new PaletteToolEntry()
    {
      public ImageDescriptor getImageDescriptor()
      {
        return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(82));  //$NON-NLS-1$
      }
      //---------------------------------------------
      public String getLabel()
      {
        return UiMessages.getMessage(558);   //$NON-NLS-1$
      }
      //---------------------------------------------
      public void run()
      {
        // This must happen before the dialog is built, because both the dialog and the executed
        // command read the model back through getEditModel.
        TablePart.setEditModel(TablePart.this,(TableEditModel)editPart.getModel());
        // The dialog starts from a new empty list.
        TableEditDialog dialog =
          new TableEditDialog(TablePart.getEditModel(TablePart.this),new ArrayList(),true);
        // On any result other than OK, nothing is executed.
        if(dialog.open() == Window.OK)
          ConnectionFactory.execute(TablePart.getEditModel(TablePart.this),dialog.getCommand());
      }
    };
  }
  //---------------------------------------------
  public PaletteToolEntry createColumnAction()
  {
    return new PaletteToolEntry()
    {
      public ImageDescriptor getImageDescriptor()
      {
        return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(84));  //$NON-NLS-1$
      }
      //---------------------------------------------
      public String getLabel()
      {
        return UiMessages.getMessage(559);   //$NON-NLS-1$
      }
      //---------------------------------------------
      public void run()
      {
        TablePart.setEditModel(TablePart.this,(TableEditModel)editPart.getModel());
        ColumnMappingDialog dialog = new ColumnMappingDialog(TablePart.getEditModel(TablePart.this),true);
        if(dialog.open() == Window.OK)
          ConnectionFactory.execute(TablePart.getEditModel(TablePart.this),dialog.getCommand());
      }
    };
  }
  //---------------------------------------------
  public PaletteToolEntry createForeignKeyAction()
  {
    return new PaletteToolEntry()
    {
      public ImageDescriptor getImageDescriptor()
      {
        return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(86));  //$NON-NLS-1$
      }
      //---------------------------------------------
      public String getLabel()
      {
        return UiMessages.getMessage(560);   //$NON-NLS-1$
      }
      //---------------------------------------------
      public void run()
      {
        TablePart.setEditModel(TablePart.this,(TableEditModel)editPart.getModel());
        // The cast throws ClassCastException if the model's database object is not a
        // DatabaseTable.
        TablePart.setTable(TablePart.this,(DatabaseTable)TablePart.getEditModel(TablePart.this).getDatabaseObject());
        // The candidates come from a HashSet, which has no defined order, so which name ends up at
        // index 0 is not fixed.
        String[] tableNames = toStringArray(collectTableNames(getTable(TablePart.this)));
        String defaultTableName = null;
        // This is the fallback when there are no candidates: model name, "_fk__", then the foreign
        // key count plus one. For example, a model named ORDERS with 2 foreign keys gives
        // "ORDERS_fk__3".
        String defaultNewName = TablePart.getEditModel(TablePart.this).getName() +  //$NON-NLS-1$
                              "_fk_" + //$NON-NLS-1$
                              "_" + //$NON-NLS-1$
                              Integer.toString(TablePart.getTable(TablePart.this).getForeignKeys().size()+1); //$NON-NLS-1$
        // With candidates, the name uses the table's name and the first candidate. For example,
        // table ORDERS, first candidate CUSTOMER and 2 existing foreign keys give
        // "ORDERS_fk_CUSTOMER_3", and CUSTOMER becomes the preselected table.
        if(tableNames != null && tableNames.length > 0)
        {
          //Create a new name of foreignkey.
          defaultNewName = TablePart.getTable(TablePart.this).getName() +  //$NON-NLS-1$
                           "_fk_" + //$NON-NLS-1$
                           tableNames[0] +
                           "_" + //$NON-NLS-1$
                           Integer.toString(TablePart.getTable(TablePart.this).getForeignKeys().size()+1); //$NON-NLS-1$
          defaultTableName = tableNames[0];
        }
        // defaultTableName is still null here when no candidate was found.
        ForeignKeyNameDialog nameDialog = new ForeignKeyNameDialog(tableNames,defaultNewName,TablePart.getTable(TablePart.this),defaultTableName,true);
        if(nameDialog.open() == Window.OK)
        {
          // The second dialog is built from the name and the column chosen in the first dialog, so
          // it only opens after the first one returns OK.
          ConnectionDialog connectionDialog = new ConnectionDialog(TablePart.getEditModel(TablePart.this),nameDialog.getForeignKeyName(),nameDialog.getSelectedColumn(),true);
          if(connectionDialog.open() == Window.OK)
            ConnectionFactory.execute(TablePart.getEditModel(TablePart.this),connectionDialog.getConnection());
        }
      }

      // Scans every child of the table's schema and keeps the names of those that are tables with
      // a primary index, including this table itself if it has one. A set is used, so duplicate
      // names appear only once.
      private Set collectTableNames (DatabaseTable table)
      {
        Set result = new HashSet();
        List schemas = table.getSchema().getChildren();
        Iterator iter = schemas.iterator();
        while (iter.hasNext())
        {
          DatabaseObject node = (DatabaseObject)iter.next();
          if(node instanceof DatabaseTable &&
             ((DatabaseTable)node).getPrimaryIndex() != null)
          {
            result.add(node.getName());
          }
        }
        return (result);
      }
      private final String[] toStringArray(Set set)
      {
        // An empty set gives a zero-length array, which sends run down the no-candidate naming
        // path.
        return (String[]) set.toArray(new String[set.size()]);
      }
    };
  }
  //---------------------------------------------
  public PaletteToolEntry createConstraintAction()
  {
    return new PaletteToolEntry()
    {
      public ImageDescriptor getImageDescriptor()
      {
        return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(520));  //$NON-NLS-1$
      }
      //---------------------------------------------
      public String getLabel()
      {
        return UiMessages.getMessage(561);   //$NON-NLS-1$
      }
      //---------------------------------------------
      public void run()
      {
         TablePart.setEditModel(TablePart.this,(TableEditModel)editPart.getModel());
         IndexEditDialog dialog =
           new IndexEditDialog(TablePart.getEditModel(TablePart.this),null,new ArrayList(),true);
         if(dialog.open() == Window.OK)
           ConnectionFactory.execute(TablePart.getEditModel(TablePart.this),dialog.getCommand());
      }
    };
  }
//---------------------------------------------------------------------------
  public static void setEditModel(TablePart part,TableEditModel e)
  {
    // The setter and getters are static but act on the given instance, so the anonymous entries
    // reach the fields through TablePart.this.
    part.editModel = e;
  }
  /**
   * @return Returns the editModel.
   */
  public static TableEditModel getEditModel(TablePart part)
  {
    return part.editModel;
  }

  public static void setTable(TablePart part,DatabaseTable t)
  {
    part.table = t;
  }
  /**
   * @return Returns the table.
   */
  public static DatabaseTable getTable(TablePart part)
  {
    return part.table;
  }
  //---------------------------------------------------------------------------
  /**
   * the editModel for this part.
   */
  private TableEditModel editModel;
  // ---------------------------------------------

  private DatabaseTable table;
}
