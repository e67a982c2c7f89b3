package com.obvelin.uml.database;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Stand-in for the host UML modeller's context menu of a diagram editor, which is not available:
 * the groups of the menu (open, show, the GEF edit groups, file, tools, preferences, properties) with
 * undo, redo, delete and the selection's settings ("classifierPreference") from the editor's action
 * registry; the editor and the edit parts add their
 * own entries to the groups.
 */
public class DiagramContextMenuProvider extends ContextMenuProvider {

	public static final String GROUP_OPEN = "group.open"; //$NON-NLS-1$

	public static final String GROUP_SHOW = "group.show"; //$NON-NLS-1$

	public static final String GROUP_FILE = "group-file"; //$NON-NLS-1$

	public static final String GROUP_TOOLS = "group-tools"; //$NON-NLS-1$

	public static final String GROUP_PREFERENCES = "group-preferences"; //$NON-NLS-1$

	public static final String GROUP_PROPERTIES = "group.properties"; //$NON-NLS-1$

	private final ActionRegistry actionRegistry;

	public DiagramContextMenuProvider(EditPartViewer viewer, ActionRegistry actionRegistry) {
		super(viewer);
		this.actionRegistry = actionRegistry;
	}

	@Override
	public void buildContextMenu(IMenuManager menu) {
		menu.add(new Separator(GROUP_OPEN));
		menu.add(new Separator(GROUP_SHOW));
		GEFActionConstants.addStandardActionGroups(menu);
		menu.add(new Separator(GROUP_FILE));
		menu.add(new Separator(GROUP_TOOLS));
		menu.add(new Separator(GROUP_PREFERENCES));
		menu.add(new Separator(GROUP_PROPERTIES));
		add(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.UNDO.getId());
		add(menu, GEFActionConstants.GROUP_UNDO, ActionFactory.REDO.getId());
		add(menu, GEFActionConstants.GROUP_EDIT, ActionFactory.DELETE.getId());
		add(menu, GROUP_PREFERENCES, "classifierPreference"); //$NON-NLS-1$
	}

	private void add(IMenuManager menu, String group, String actionId) {
		IAction action = actionRegistry.getAction(actionId);
		if (action != null && action.isEnabled()) {
			menu.appendToGroup(group, action);
		}
	}
}
