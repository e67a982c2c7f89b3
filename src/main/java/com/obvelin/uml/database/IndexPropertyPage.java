package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Page of the New Index Column wizard: the column tab lets the user pick a column of the index's
 * table, its position in the index and its direction; finish adds the column to the index and
 * saves the schema file.
 */
public class IndexPropertyPage extends WizardPage implements Listener {

	private DatabaseIndex index;

	private ColumnGeneralPart columnTab;

	public IndexPropertyPage(DatabaseIndex index, String title) {
		super(title);
		setTitle(title);
		this.index = index;
	}

	/**
	 * The index the column is added to; the column tab reads its size for the position range.
	 */
	public DatabaseIndex getIndex() {
		return index;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());

		columnTab = new ColumnGeneralPart(this, true);
		// The column is picked among the columns of the table that owns the index.
		columnTab.setTable((DatabaseTable) index.getParent());
		columnTab.createTabItem(tabFolder);
		// Picks the first column of the table and sets the position range.
		columnTab.refresh();
		// The new column goes to the end of the index unless another position is chosen.
		columnTab.setIndex(index.getChildren().size() + 1);

		// Completeness is computed before the message is cleared. A freshly opened page therefore
		// shows no error even if its first choice is invalid, yet Finish stays disabled.
		setPageComplete(validatePage());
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
	 * Adds the chosen column to the index and writes the schema file. A refused column is logged,
	 * its reason shown on the page, and the wizard stays open.
	 */
	public boolean finish() {
		CreateIndexColumnCommand command = new CreateIndexColumnCommand(index, columnTab
				.getColumnName());
		// The command takes the position as a Short, so the tab's int is narrowed.
		command.setPosition(new Short((short) columnTab.getIndex()));
		command.setDirection(columnTab.getIndexType());
		DatabaseCommandResult result = command.execute();
		// Status 1 is a refused column: the wizard stays open. Any other status goes on, with its
		// warnings logged.
		if (result.getStatus() == 1) {
			DatabasePlugin.log(result);
			setErrorMessage(DdlGenerator.describe(result).trim());
			return false;
		}
		DatabasePlugin.warn(result);
		// The wizard closes only when the schema validates.
		return SchemaValidator.validate(index.getSchema());
	}
}
