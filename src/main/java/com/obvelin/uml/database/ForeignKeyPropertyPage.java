package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Page of the New Foreign Column wizard: the column tab lets the user pick the column of the
 * local table that refers to the next primary key column of the referenced table (the position is
 * fixed); finish adds the pair to the foreign key and to its counterpart on the referenced table,
 * and saves the schema file.
 */
public class ForeignKeyPropertyPage extends WizardPage implements Listener {

	private DatabaseForeign foreign;

	private DatabaseTable localTable;

	private ColumnGeneralPart columnTab;

	/**
	 * @param localTable
	 *            the table that holds the foreign key (not the copy shown under the key)
	 */
	public ForeignKeyPropertyPage(DatabaseForeign foreign, DatabaseTable localTable, String title) {
		super(title);
		setTitle(title);
		this.foreign = foreign;
		this.localTable = localTable;
	}

	/**
	 * The foreign key the column is added to.
	 */
	public DatabaseForeign getForeign() {
		return foreign;
	}

	/**
	 * Position of the new pair: the one after the columns the key already has.
	 */
	private int getNextPosition() {
		// Positions start at 1: a key that already has 2 columns gets its new pair at 3.
		return foreign.getLocal().getChildren().size() + 1;
	}

	/**
	 * The primary key column of the referenced table at the next position, or null when every
	 * primary key column is already referred to.
	 */
	private DatabasePrimaryIndexColumn getNextKeyColumn() {
		List keyColumns = foreign.getForeign().getPrimaryIndex().getChildren();
		for (int i = 0; i < keyColumns.size(); i++) {
			DatabasePrimaryIndexColumn column = (DatabasePrimaryIndexColumn) keyColumns.get(i);
			// A primary key column without a position never matches.
			if (column.getPosition() != null
					&& column.getPosition().intValue() == getNextPosition()) {
				return column;
			}
		}
		return null;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());

		columnTab = new ColumnGeneralPart(this, true);
		columnTab.setTable(localTable);
		columnTab.createTabItem(tabFolder);
		// Picks the first column of the table.
		columnTab.refresh();
		// The position is set after refresh and shows where the pair goes.
		columnTab.setIndex(getNextPosition());

		setPageComplete(validatePage());
		// The page may still be incomplete, but it opens without an error shown.
		setErrorMessage(null);
		setControl(tabFolder);
	}

	/**
	 * A field of the column tab changed.
	 */
	public void handleEvent(Event event) {
		setPageComplete(validatePage());
	}

	private boolean validatePage() {
		if (getNextKeyColumn() == null) {
			setErrorMessage(MessageBundle.getMessage(1378));
			return false;
		}
		IStatus status = columnTab.validate();
		// The tab gives null when its fields are valid.
		if (status != null && !status.isOK()) {
			setErrorMessage(status.getMessage());
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	/**
	 * Adds the column pair to the key and to its counterpart on the referenced table, then writes
	 * the schema file. A refused pair is logged, its reason shown on the page, and the wizard stays
	 * open.
	 */
	public boolean finish() {
		// The position, column and key column are all read before addForeign. Adding grows the
		// key, so reading them afterwards would give the next position. The counterpart gets the
		// same position.
		Short position = new Short((short) getNextPosition());
		String local = columnTab.getColumnName();
		String key = getNextKeyColumn().getName();
		try {
			foreign.addForeign(position, local, key);
			DatabaseTable foreignTable = foreign.getForeign().getReference();
			// Found by the key's name on the referenced table; when there is none, only the key
			// itself gets the pair.
			DatabaseForeign counterpart = DatabaseForeign.getDatabaseForeignReference(
					foreignTable.getForeignKeysReference(), foreign.getName());
			if (counterpart != null) {
				counterpart.addForeign(position, local, key);
			}
		} catch (DatabaseException e) {
			DatabasePlugin.log(e);
			setErrorMessage(e.getMessage());
			return false;
		}
		localTable.getSchema().validate();
		// The result of saving the schema file decides whether the wizard closes.
		return SchemaValidator.validate(localTable.getSchema());
	}
}
