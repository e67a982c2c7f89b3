/*
 * Moves the primary-index and index columns selected in a database explorer up or down, from the
 * context menu or from Ctrl+Up and Ctrl+Down. createActions must run before the other instance
 * methods, since they read the two action fields it fills. updateActionBars enables each action
 * from canMoveUp and canMoveDown, and keyPressed checks that state. Both the menu and the keys end
 * in moveSelection, which rechecks the live selection before moveColumns builds and executes one
 * reorder command per selected column.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

public class ColumnReorderActionGroup extends ExplorerActionGroup {
    /**
     * Null until createActions runs. Its enabled state is whatever updateActionBars last wrote.
     */
    private Action moveUpAction;
    private Action moveDownAction;
    public ColumnReorderActionGroup(DatabaseExplorer context) {
        super(context);
    }
    @Override
    public void fillContextMenu(IMenuManager menu) {
        // The selection is cast to IStructuredSelection, so the explorer must supply one. The
        // actions are added, between separators, only when every selected element is a column of a
        // primary or other index.
        Object[] target = ((IStructuredSelection) getContext().getSelection()).toArray();
        if (isIndexColumnSelection(target)) {
            menu.add(new Separator());
            menu.add(moveUpAction);
            menu.add(moveDownAction);
            menu.add(new Separator());
        }
    }
    @Override
    public void keyPressed(KeyEvent event) {
        // stateMask must equal SWT.CTRL exactly, so Ctrl+Shift+Up does not match. doit is cleared
        // even when the action is disabled, so the key never reaches the explorer's default
        // handling.
        if ((event.keyCode == SWT.ARROW_UP) && (event.stateMask == SWT.CTRL)) {
            if (moveUpAction.isEnabled())
                moveSelection(true);
            event.doit = false;
        } else if ((event.keyCode == SWT.ARROW_DOWN) && (event.stateMask == SWT.CTRL)) {
            if (moveDownAction.isEnabled())
                moveSelection(false);
            event.doit = false;
        }
    }
    @Override
    public void createActions() {
        // Both actions delegate to moveSelection, so a menu run gets the same boundary recheck as
        // a key press.
        moveUpAction = new Action(MessageBundle.getMessage(525)) {
            @Override
            public void run() {
                moveSelection(true);
            }
        };
        moveUpAction.setText(MessageBundle.getMessage(526));
        moveUpAction.setToolTipText(MessageBundle.getMessage(527));
        moveUpAction
                .setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(524)));
        moveDownAction = new Action(MessageBundle.getMessage(528)) {
            @Override
            public void run() {
                moveSelection(false);
            }
        };
        moveDownAction.setText(MessageBundle.getMessage(529));
        moveDownAction.setToolTipText(MessageBundle.getMessage(530));
        moveDownAction.setImageDescriptor(DatabasePlugin.getPlugin()
                .getImageDescriptor(MessageBundle.getMessage(523)));
    }
    @Override
    public void updateActionBars() {
        // Recomputed from the current selection on each call. An empty selection disables both
        // actions.
        Object[] target = ((IStructuredSelection) getContext().getSelection()).toArray();
        if (canMoveUp(target))
            moveUpAction.setEnabled(true);
        else
            moveUpAction.setEnabled(false);
        if (canMoveDown(target))
            moveDownAction.setEnabled(true);
        else
            moveDownAction.setEnabled(false);
    }
    public void moveSelection(boolean up) {
        // Rechecks the current selection, so a stale enabled state cannot move a column past the
        // first or last slot.
        Object[] target = ((IStructuredSelection) getContext().getSelection()).toArray();
        if (up) {
            if (canMoveUp(target))
                moveColumns(target, true);
        } else {
            if (canMoveDown(target))
                moveColumns(target, false);
        }
    }
    /**
     * Moves a set of columns.
     *
     * @param columns a set of columns
     * @param up <code>true</code> to move up, <code>false</code> to move down
     */
    private void moveColumns(Object[] columns, boolean up) {
        if (columns == null)
            return;
        // Moving down walks the selection from its end, so for a selection listed top to bottom
        // the lowest column moves first and frees the slot for the one above it. Moving up walks
        // it from the start for the same reason. Elements of neither column type are skipped.
        for (int i = 0; i < columns.length; i++) {
            Object target = columns[up ? i : columns.length - 1 - i];
            if (target instanceof DatabasePrimaryIndexColumn) {
                DatabasePrimaryIndexColumn column = (DatabasePrimaryIndexColumn) target;
                // The command is built from the table that owns the primary index and from the
                // column name, not from the column object.
                PrimaryIndexColumnOrderCommand action = new PrimaryIndexColumnOrderCommand(
                        (DatabaseTable) ((DatabasePrimaryIndex) column.getParent()).getParent(), column.getName());
                if (up)
                    action.setMoveUp(true);
                else
                    action.setMoveDown(true);
                DatabaseCommandResult result = action.execute();
                // Status 1 stops the loop: columns already moved stay moved, and later ones are
                // not touched. Any other result goes to warn, and the returned aggregate's schema
                // is revalidated.
                if (result.getStatus() == 1) {
                    DatabasePlugin.log(result);
                    return;
                }
                DatabasePlugin.warn(result);
                DatabaseAggregate aggregate = (DatabaseAggregate) result.getObject();
                SchemaValidator.validate(aggregate.getSchema());
                continue;
            } else if (target instanceof DatabaseIndexColumn) {
                DatabaseIndexColumn column = (DatabaseIndexColumn) target;
                // The column's sort direction is passed along with the move.
                IndexColumnMover mover = new IndexColumnMover((DatabaseIndex) column.getParent(), column.getName());
                if (up)
                    mover.setMoveUp(true);
                else
                    mover.setMoveDown(true);
                mover.setDirection(column.getDirection());
                DatabaseCommandResult result = mover.execute();
                if (result.getStatus() == 1) {
                    DatabasePlugin.log(result);
                    return;
                }
                DatabasePlugin.warn(result);
                DatabaseAggregate aggregate = (DatabaseAggregate) result.getObject();
                SchemaValidator.validate(aggregate.getSchema());
                continue;
            }
        }
    }
    public static boolean isIndexColumnSelection(Object[] target) {
        // An empty selection yields false. Otherwise every element must be one of the two column
        // types.
        if (target.length == 0) {
            return false;
        }
        for (int i = 0; i < target.length; i++) {
            Object column = target[i];
            if (!(column instanceof DatabasePrimaryIndexColumn)) {
                if (!(column instanceof DatabaseIndexColumn)) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Positions are 1-based, so position 1 is the top slot. One selected column already at the top
     * blocks the move for the whole selection, and so does any element of another type.
     */
    public static boolean canMoveUp(Object[] target) {
        if (target.length == 0) {
            return false;
        }
        for (int i = 0; i < target.length; i++) {
            Object column = target[i];
            if (column instanceof DatabasePrimaryIndexColumn) {
                if (((DatabasePrimaryIndexColumn) column).getPosition().intValue() == 1) {
                    return false;
                }
            } else if (column instanceof DatabaseIndexColumn) {
                if (((DatabaseIndexColumn) column).getPosition().intValue() == 1)
                    return false;
            } else {
                return false;
            }
        }
        return true;
    }
    public static boolean canMoveDown(Object[] target) {
        if (target.length == 0) {
            return false;
        }
        for (int i = 0; i < target.length; i++) {
            Object column = target[i];
            if (column instanceof DatabasePrimaryIndexColumn) {
                DatabasePrimaryIndexColumn c = (DatabasePrimaryIndexColumn) column;
                // A column whose position equals its parent index's child count is last. In an
                // index of three columns, position 3 cannot move down.
                if (c.getPosition().intValue() == ((DatabasePrimaryIndex) c.getParent()).getChildren().size())
                    return false;
            } else if (column instanceof DatabaseIndexColumn) {
                DatabaseIndexColumn c = (DatabaseIndexColumn) column;
                if (c.getPosition().intValue() == ((DatabaseIndex) c.getParent()).getChildren().size())
                    return false;
            } else {
                return false;
            }
        }
        return true;
    }
}
