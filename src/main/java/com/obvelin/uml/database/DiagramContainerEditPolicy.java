package com.obvelin.uml.database;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Container role of a part holding rows (a table, a key): the models made in it are made by its
 * layout role, which knows where they go, so this role makes none.
 */
public class DiagramContainerEditPolicy extends ContainerEditPolicy {

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		// null means this role offers no create command; creation is left to the layout role.
		return null;
	}
}
