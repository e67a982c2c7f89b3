/*
 * Drop action for database connections: the workbench passes the dragged source and the drop
 * target to run. The helper's result reports whether the drop succeeded.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ConnectionDropHandler;

import org.eclipse.ui.part.IDropActionDelegate;

/**
 * Database connections drop adapter.
 */
public class DatabaseConnectionDropAdapter implements IDropActionDelegate {

	private ConnectionDropHandler helper = new ConnectionDropHandler(this);

	public boolean run(Object source, Object target) {
		return helper.performDrop(source, target);
	}
}
