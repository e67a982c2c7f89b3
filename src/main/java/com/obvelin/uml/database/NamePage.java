package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TabFolder;

/**
 * The page of the schema properties dialog with what its foreign keys do by default on an update
 * and on a delete of the row they refer to.
 */
public class NamePage extends DatabasePage {

	private final Combo onUpdate;

	private final Combo onDelete;

	/**
	 * Both combos are filled from the same DatabaseForeign.getTorqueDefaultMethod list.
	 */
	private NamePage(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		super(schema, listener, folder, UiMessages.getMessage(531));
		onUpdate = createCombo(MessageBundle.getMessage(1101), DatabaseForeign.getTorqueDefaultMethod());
		onDelete = createCombo(MessageBundle.getMessage(1102), DatabaseForeign.getTorqueDefaultMethod());
	}

	public static NamePage create(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		return new NamePage(schema, listener, folder);
	}

	/**
	 * Registers the combos with the page's listener; runs after the constructor has created both.
	 */
	@Override
	public void initialize() {
		listenTo(onUpdate);
		listenTo(onDelete);
	}

	public String getForeignKeyOnUpdate() {
		return valueOf(onUpdate.getText());
	}

	/**
	 * A null value clears the combo's text rather than failing.
	 */
	public void setForeignKeyOnUpdate(String value) {
		onUpdate.setText(value == null ? "" : value); //$NON-NLS-1$
	}

	public String getForeignKeyOnDelete() {
		return valueOf(onDelete.getText());
	}

	public void setForeignKeyOnDelete(String value) {
		onDelete.setText(value == null ? "" : value); //$NON-NLS-1$
	}
}
