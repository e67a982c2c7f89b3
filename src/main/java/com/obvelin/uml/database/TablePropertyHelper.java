package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseTablePropertyPage;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Backs the property page of a table: the general tab (name, skip SQL), the Torque options tab
 * and the description tab. OK applies the edit with a TableCommand and saves the schema file.
 */
public class TablePropertyHelper {

	private DatabaseTablePropertyPage page;

	private DatabaseTable table;

	private TableGeneralTab generalTab;

	private TableOptionsPage optionsTab;

	private DescriptionTab descriptionTab;

	/**
	 * True only when the table's schema lies in a workspace container and the table is not a
	 * referenced one: only then can it be edited and saved.
	 */
	private boolean editable;

	public TablePropertyHelper(DatabaseTablePropertyPage page) {
		this.page = page;
	}

	public DatabaseTable getDatabaseTable() {
		return table;
	}

	/**
	 * The page element must be a table.
	 */
	public Control createContents(Composite parent) {
		table = (DatabaseTable) page.getElement();
		DatabaseSchema schema = table.getSchema();
		// The check runs once per createContents; the flag does not follow later changes of the
		// schema.
		editable = schema != null && schema.getParent() instanceof IContainer
				&& !table.isReferencedTable();
		page.setTitle(table.getName());

		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayout(new TabFolderLayout());
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());

		generalTab = new TableGeneralTab(page, editable);
		generalTab.createTabItem(tabFolder);
		optionsTab = new TableOptionsPage(page, editable);
		optionsTab.createTabItem(tabFolder);
		descriptionTab = new DescriptionTab(page, editable);
		descriptionTab.createTab(tabFolder);

		// The tabs are filled only once all exist.
		generalTab.refresh();
		optionsTab.loadFromTable();
		descriptionTab.loadText();
		// isTableValid may set a warning or error here; the next lines clear it, so only the valid
		// flag is kept.
		page.setValid(isTableValid());
		// A freshly opened page shows no message.
		page.setErrorMessage(null);
		page.setMessage(null);
		return tabFolder;
	}

	public void handleEvent(Event e) {
		page.setValid(isTableValid());
		// Rechecks all tabs on each event and refreshes the container's buttons from the new valid
		// flag.
		page.getContainer().updateButtons();
	}

	/**
	 * Sets the page's message or error as a side effect; false only for an error on a tab.
	 */
	public boolean isTableValid() {
		// Cleared first, so a message from an earlier check never outlives its cause.
		page.setErrorMessage(null);
		page.setMessage(null);
		// generalTab is null until createContents has run; such a page, like a read-only one,
		// always counts as valid.
		if (!editable || generalTab == null) {
			return true;
		}
		// Tab order sets precedence: the first error of general, options, description wins; a null
		// status counts as no problem.
		IStatus[] statuses = new IStatus[] { generalTab.validate(), optionsTab.validate(),
				descriptionTab.getStatus() };
		for (int i = 0; i < statuses.length; i++) {
			if (statuses[i] == null) {
				continue;
			}
			if (statuses[i].getSeverity() == IStatus.ERROR) {
				page.setMessage(null);
				page.setErrorMessage(statuses[i].getMessage());
				return false;
			} else if (statuses[i].getSeverity() == IStatus.WARNING) {
				// A later warning replaces an earlier one, and checking goes on in case a later
				// tab has an error.
				page.setMessage(statuses[i].getMessage(), IMessageProvider.WARNING);
			}
		}
		return true;
	}

	/**
	 * Adds the button that shows what applying the edit would do; only for an editable table.
	 */
	public void addButtons(Composite parent, int widthHint) {
		if (!editable) {
			return;
		}
		// One more grid column keeps the new button on the row of the page's own buttons.
		if (parent.getLayout() instanceof GridLayout) {
			((GridLayout) parent.getLayout()).numColumns++;
		}
		Button button = new Button(parent, SWT.PUSH);
		button.setText(UiMessages.getMessage(439));
		Dialog.applyDialogFont(button);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		Point minSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		// At least widthHint, wider only when the label needs it: a hint of 75 and a label 90 wide
		// give 90.
		data.widthHint = Math.max(widthHint, minSize.x);
		button.setLayoutData(data);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Builds a command from the current tab values and calls getStatus, not execute,
				// on it; the dialog shows the described result.
				DatabaseCommandResult result = createCommand().getStatus();
				MessageDialog.openInformation(page.getShell(), MessageBundle.getMessage(1228),
						DdlGenerator.describe(result));
			}
		});
	}

	/**
	 * Applies the edit to the table and writes the schema file; a refused edit is logged and keeps
	 * the page open.
	 */
	public boolean performOk() {
		if (!editable) {
			return true;
		}
		DatabaseCommandResult result = createCommand().execute();
		if (result.getStatus() == 1) {
			DatabasePlugin.log(result);
			return false;
		}
		DatabasePlugin.warn(result);
		return SchemaValidator.validate(table.getSchema());
	}

	/**
	 * The update command for the values on the tabs. TableCommand carries each table field in a
	 * setter of another name (see TableCommand.execute); the Java name and naming method are
	 * not on the tabs and keep the table's values.
	 */
	private TableCommand createCommand() {
		// The command is keyed by the table's current name; the general tab's name goes in as the
		// new name.
		TableCommand command = new TableCommand(table.getSchema(), table.getName());
		command.setOldName(table.getName());
		command.setNewName(generalTab.getName());
		command.setTableName(optionsTab.getIdMethod());
		command.setReadOnly(generalTab.isSkipSqlSelected());
		command.setNullable(optionsTab.isAbstract());
		command.setComment(optionsTab.getBaseClass());
		command.setAlias(optionsTab.getBasePeer());
		command.setOwner(optionsTab.getAlias());
		command.setDisplayName(table.getJavaName());
		command.setPrefix(table.getMappingJavaNamingMethod());
		command.setHidden(optionsTab.isHeavyIndexing());
		command.setSqlName(descriptionTab.getText());
		return command;
	}
}
