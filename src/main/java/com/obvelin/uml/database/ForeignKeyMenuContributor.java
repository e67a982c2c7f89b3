package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A class that contributes actions to the right click menu associated with a
 * table edit part.
 *
 */
public class ForeignKeyMenuContributor extends AbstractTableEditPart implements MenuContributor {
	/**
	 * Keeps the base class's menu entries, then adds the foreign key entries after the
	 * "group.show" group and the submenu after "group-tools".
	 */
	@Override
	public void fillMenu(IMenuManager menu) {
		super.fillMenu(menu);

		/* Adds the create foreign key action */
		final ForeignKeyCreateAction createCommand = new ForeignKeyCreateAction(getTableEditModel());
		// Enablement is asked of the command each time the menu is shown, so the entry is greyed
		// out whenever the create command cannot run.
		Action createAction = new Action(MessageBundle.getString(194), null) {
			public void run() {
				executeCommand(createCommand);
				refreshView();
			}

			@Override
			public boolean isEnabled() {
				return createCommand.canExecute();
			}
		};
		createAction.setToolTipText(MessageBundle.getString(195));
		// Each insertAfter on the same group puts its item directly after the group marker, so
		// entries added later appear above earlier ones: delete, then label, then create.
		menu.insertAfter("group.show", createAction);


		/* Adds the action whose text is the label of its command */
		final ForeignKeyLabelAction fd = new ForeignKeyLabelAction(getTableEditModel());
		// The text comes from the command's label each time it is read, not fixed at construction,
		// so it follows the command's current state.
		Action labelAction = new Action() {
			public void run() {
				executeCommand(fd);
				refreshView();
			}
			public String getText() {
				return fd.getLabel();
			}
		};
		labelAction.setToolTipText(MessageBundle.getString(195));
		menu.insertAfter("group.show", labelAction);
		/* Adds the delete foreign key action */
		final ForeignKeyDeleteAction d = new ForeignKeyDeleteAction(getTableEditModel());
		Action deleteAction = new Action(MessageBundle.getString(196), null) {
			public void run() {
				executeCommand(d);
				refreshView();
			}
			@Override
			public boolean isEnabled() {
				return d.canExecute();
			}
		};
		deleteAction.setToolTipText(MessageBundle.getString(197));
		menu.insertAfter("group.show", deleteAction);

		/* Adds the add foreign key sub menu */
		menu.insertAfter("group-tools", createForeignKeyMenu());
	}

	private TableEditModel getTableEditModel() {
		return (TableEditModel) getHost().getModel();
	}

	/**
	 * Returns the keys associated with this table that are not
	 * currently linked to a foreign key relationship.
	 * 
	 * @return an array of {@link DatabaseForeign} objects that are not
	 *         being used
	 */
	private DatabaseForeign[] getUnlinkedForeignKeys() {
		// Gather up all the table's foreign keys
		HashSet foreignKeys = new HashSet();
		// Exported and imported keys are merged into one set, so a key reached through both routes
		// is counted once.
		DatabaseForeign[] foreign = getTableForeignKeys();
		for (int i = 0; i < foreign.length; i++) {
			foreignKeys.add(foreign[i]);
		}
		// Remove any keys that are already present as associations
		TableEditModel table = (TableEditModel) ((EditPart) getHost()).getModel();
		Iterator it = table.getWires().iterator();
		while (it.hasNext()) {
			Object object = it.next();
			if (object instanceof DatabaseAssociationEditModel) {
				DatabaseAssociationEditModel asso = (DatabaseAssociationEditModel) object;
				// Each association wire wraps the key it draws; removing those keys leaves only
				// the keys that have no wire on the diagram yet.
				DatabaseForeign fkey = (DatabaseForeign) ((SemanticElement) asso.getSemanticElement()).getWrappedObject();
				if (foreignKeys.contains(fkey)) {
					foreignKeys.remove(fkey);
				}
			}
		}
		foreign = new DatabaseForeign[foreignKeys.size()];
		return (DatabaseForeign[]) foreignKeys.toArray(foreign);
	}

	/**
	 * Returns all the foreign keys (both imported and exported).
	 * 
	 * @return an array of {@link DatabaseForeign}, the foreign keys for this table
	 */
	private DatabaseForeign[] getTableForeignKeys() {
		DatabaseTable table = (DatabaseTable) ((TableEditModel) ((EditPart) getHost()).getModel()).getTable();
		List foreign = new ArrayList();
		List exported = table.getForeignKeysReference();
		Iterator it = exported.iterator();
		while (it.hasNext()) {
			DatabaseForeign dbf = (DatabaseForeign) it.next();
			// An exported key is stored on the referencing side; its foreign reference is used so
			// it can be matched against the keys that association wires wrap.
			DatabaseForeign f = dbf.getForeignReference();
			foreign.add(f);
		}
		foreign.addAll(table.getForeignKeys());
		return (DatabaseForeign[]) foreign.toArray(new DatabaseForeign[foreign.size()]);
	}

	/**
	 * Constructs a menu manager with available foreign key relationships that
	 * can be created.
	 * 
	 * @return the sub menu
	 */
	public MenuManager createForeignKeyMenu() {
		// The submenu holds one entry per unlinked key; with none it is still returned, only
		// empty.
		DatabaseForeign[] foreignKeys = getUnlinkedForeignKeys();

		MenuManager menuManager = new MenuManager(MessageBundle.getString(207));
		String localTableName = getTableEditModel().getTableName();
		if (foreignKeys.length > 0) {
			for (int i = 0; i < foreignKeys.length; i++) {

				final DatabaseForeign foreign = foreignKeys[i];
				final String localKey = foreign.getLocal().getName();
				final String foreignKey = foreign.getForeign().getName();
				String text = null;
				ImageDescriptor desc = null;
				// Compares the table name with the local side's name: a match means this table
				// exports the key, otherwise the key is imported.
				if (localTableName.equals(localKey)) {
					// Exported key
					text = "-> " + foreignKey;
					desc = DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(84));
				} else {
					// Imported Key
					text = "<- " + localKey;
					desc = DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(83));
				}
				// Keeps the outer instance so the anonymous action calls this contributor's
				// addForeignWire.
				final ForeignKeyMenuContributor _this = this;
				menuManager.add(new Action(text, desc) {
					public void run() {
						_this.addForeignWire(foreign);
						refreshView();
					}
				});

			}
		}

		return menuManager;
	}

	private void addForeignWire(DatabaseForeign foreign) {
		DatabaseDiagramEditModel model = (DatabaseDiagramEditModel) getTableEditModel().getDiagram();
		GraphicalEditPart part = (GraphicalEditPart) getHost().getParent();
		// The new wire is created at a location worked out from the parent edit part.
		Point location = EditPartPositions.findLocation(part);
		executeCommand(new ForeignKeyCreateCommand(model, foreign, location));
	}
}
