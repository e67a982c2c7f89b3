/*
 * A wizard page with four tabs for editing a DatabaseTable's primary index around one chosen
 * column. createControl builds the tabs and preselects the table's first column. Each event then
 * loads that column into the constraint and property tabs. showSql and validateTable both build a
 * SqlScriptBuilder from the table, the column name on the general tab and that tab's index as a
 * short size.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;

public class PrimaryIndexPropertyPage extends WizardPageBase {

	private DatabaseTable table;

	private ColumnGeneralPart columnTab;
	private DescriptionTab indexTab;
	private ColumnConstraintPart aggregateTab;
	private ColumnPropertiesTab keyTab;

 public PrimaryIndexPropertyPage(Listener handler, DatabaseTable table,String titleForFailure) {
	super(handler,titleForFailure);
	this.table = table;
	}

public DatabasePrimaryIndex getPrimaryIndex() {
	return table.getPrimaryIndex();
	}

/**
 * Returns null before createControl has built the general tab.
 */
public DatabaseAbstractColumn getColumn() {
	if (columnTab != null)
		return columnTab.getColumn();
	return null;
	}

@Override
public void handleEvent(Event e) {
	// Events that arrive before createControl has created all four tabs skip the resync and only
	// reach the superclass handler.
	if (columnTab != null && indexTab!=null&& aggregateTab!=null && keyTab!=null) {
		indexTab.loadText();
		aggregateTab.setColumn(columnTab.getColumn());
		aggregateTab.populateFields();
		keyTab.setColumn(columnTab.getColumn());
		keyTab.populateFields();
		}

	super.handleEvent(e);
	}

public Short getSizeAsShort() {
	// The index is narrowed to a short, so a value of 40000 becomes -25536.
	return new Short(new Integer(columnTab.getIndex()).shortValue());
}
public void createControl(Composite parent) {
	initializeDialogUnits(parent);

	TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
	tabFolder.setLayout(new TabFolderLayout());
	tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
	tabFolder.setFont(parent.getFont());

	columnTab = new ColumnGeneralPart(this, true);
	columnTab.setTable(table);

	List columnList = table.getColumns();
	DatabaseAbstractColumn column = null;
	// A null or empty column list leaves the column null, and all three tabs that take a column
	// receive null.
	if (columnList != null && columnList.size() > 0) {
		column = (DatabaseAbstractColumn) columnList.get(0);
		}
	columnTab.setColumn(column);
	columnTab.createTabItem(tabFolder);

	indexTab = new DescriptionTab(this, false);
	indexTab.createTab(tabFolder);

	aggregateTab = new ColumnConstraintPart(this, false);
	aggregateTab.setColumn(column);
	aggregateTab.createTab(tabFolder);

	keyTab = new ColumnPropertiesTab(this, false);
	keyTab.setColumn(column);
	keyTab.createTab(tabFolder);

	// The messages are cleared after validatePage so that the page opens without any message.
	refreshPage();
	validatePage();
	setErrorMessage(null);
	setMessage(null);
	setControl(tabFolder);
	}
public void refreshPage() {
	setTitle(getName());
	columnTab.refresh();
	indexTab.loadText();
	aggregateTab.populateFields();
	keyTab.populateFields();

	setPageComplete(validatePage());
	}
@Override
public boolean validatePage() {
	// Clears any message and always reports the page as complete.
	setErrorMessage(null);
	setMessage(null);

	boolean pageComplete = true;
	return pageComplete;
	}
public void showSql() {
	SqlScriptBuilder builder = new SqlScriptBuilder(this.table,columnTab.getColumnName());
	builder.setSize(getSizeAsShort());
	String sql = DdlGenerator.describe(builder.createScript());
	// A null script from DdlGenerator is shown as empty text.
	MessageBox2 dialog = new MessageBox2(getWizard().getContainer().getShell(), MessageBundle.getMessage(1228), sql != null ? sql : ""); //$NON-NLS-1$
	dialog.open();
	}
public boolean validateTable() {
	SqlScriptBuilder builder = new SqlScriptBuilder(table,columnTab.getColumnName());
	builder.setSize(getSizeAsShort());
	DatabaseCommandResult cr = builder.createCommand();
	// A status of 1 is logged as a failure and returns false. Any other status is logged as a
	// warning, and the schema of the resulting DatabaseAggregate is then validated.
	if (cr.getStatus() == 1) {
		DatabasePlugin.log(cr);
		return false;
		}
	DatabasePlugin.warn(cr);
	DatabaseAggregate commandIF = (DatabaseAggregate) cr.getResult();
	return SchemaValidator.validate(commandIF.getSchema());
}
@Override
public GridData setButtonLayoutData(Button button) {
	return super.setButtonLayoutData(button);
	}
}
