package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Page of the New Index wizard: the name of the index and whether it is unique, on the index tab;
 * finish adds the index to the table and saves the schema file.
 */
public class TablePage extends WizardPage {

	private DatabaseTable table;

	private IndexPropertyTab indexTab;

	/**
	 * @param listener
	 *            listener of page changes; this page reports none, the wizard passes null
	 */
	public TablePage(Listener listener, DatabaseTable table, String title) {
		super(title);
		setTitle(title);
		this.table = table;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());

		// No index is given: the tab starts empty, as a unique index.
		indexTab = new IndexPropertyTab(true);
		indexTab.createTabItem(tabFolder);
		setControl(tabFolder);
	}

	/**
	 * Shows the tab's values again.
	 */
	public void refresh() {
		indexTab.refresh();
	}

	/**
	 * Adds the index to the table and writes the schema file. A refused index is logged, its
	 * reason shown on the page, and the wizard stays open.
	 */
	public boolean finish() {
		CreateIndexCommand2 command = new CreateIndexCommand2(table, indexTab.getName());
		// Unique only when the tab's value equals message 540, the text TablePropertySource shows
		// for a true flag; any other value gives a non-unique index.
		command.setUnique(MessageBundle.getMessage(540).equals(indexTab.getUniqueValue()));
		DatabaseCommandResult result = command.execute();
		// Status 1 means refused: the reason stays on the page and false keeps the wizard open.
		if (result.getStatus() == 1) {
			DatabasePlugin.log(result);
			setErrorMessage(DdlGenerator.describe(result).trim());
			return false;
		}
		// Any other status goes to warn; the schema check then decides whether the wizard closes.
		DatabasePlugin.warn(result);
		return SchemaValidator.validate(table.getSchema());
	}
}
