package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * This class defines the behavior for all Column editors.
 */
public abstract class AbstractColumnEditor extends AbstractEditModel {

    public TableEditModel editModel;
    public String columnName;
    /**
     * Stored boxed so an unset position stays null.
     */
    public Short position;

    /* (non-Javadoc)
       * @see com.obvelin.uml.database.AbstractEditModel#onSave()
       */
    @Override
    public void onSave() {
        super.onSave();
        // Saving or updating a column always refreshes the owning table model afterwards, so
        // editModel must be set first.
        editModel.refreshModel();
    }

    /* (non-Javadoc)
       * @see com.obvelin.uml.database.AbstractEditModel#onUpdate()
       */
    @Override
    public void onUpdate() {
        super.onUpdate();
        editModel.refreshModel();
    }

    /**
     * Sets the edit model.
     * @param editModel
     */
    public void setEditModel(TableEditModel editModel) {
        this.editModel = editModel;
    }

    /**
     * Sets the column name.
     * @param columnName
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Sets the position.
     * @param position
     */
    public void setPosition(int position) {
        // Narrowed to short: values outside -32768..32767 wrap, e.g. 40000 becomes -25536.
        this.position = new Short((short)position);
    }

    /**
     * Gets the table to which this column belongs to.
     * @return DatabaseTable
     */
    public DatabaseTable getTable() {
        return (DatabaseTable)editModel.getModel();
    }

    /**
     * Gets the column object.
     * @return DatabaseColumn
     */
    public DatabaseColumn getColumn() {
        // Looks the column up by name on every call, so a renamed column is found only after
        // columnName is updated.
        return DatabaseColumn.findColumn(
            ((DatabaseTable)editModel.getModel()).getColumns(), columnName);
    }
}
