package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.UMLPlugin;

import java.util.Iterator;

import org.eclipse.jdt.internal.ui.util.PixelConverter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.LayoutUtil;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.StringDialogField;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The dialog for specifying the foreign key name.
 */
public class ForeignKeyNameDialog extends AbstractTitleAreaDialog
{
	private String tableName;
	public StringDialogField nameField;
	private ComboDialogField columnCombo;
	private StringDialogField tableField;
	private String[] columnNames;
	private String originalName;
	private DatabaseTable table;
	private boolean isNew;

	/**
	 * Creates a ForeignKeyNameDialog instance.
	 * @param columnNames - the column names.
	 * @param originalName - the foreign key name.
	 * @param table - the database table.
	 * @param tableName - the table name.
	 * @param isNew - <code>true</code> if a new foreign key name is being created, <code>false</code> otherwise.
	 */
	public ForeignKeyNameDialog(String[] columnNames, String originalName, DatabaseTable table, String tableName, boolean isNew) {
		super(UMLPlugin.getActiveWorkbenchShell());
		this.columnNames = columnNames;
		this.table = table;
		this.tableName = tableName;
		this.originalName = originalName;
		this.isNew = isNew;
	}
	
	@Override
	public Control createDialogArea(Composite parent) {
		setTitle(UiMessages.getString(535));
		getShell().setText(UiMessages.getString(536));
		setMessage(null);
		Composite composite = (Composite)super.createDialogArea(parent);
		Composite innerComp = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		innerComp.setLayout(layout);
		innerComp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL |
				GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		createFields(innerComp);
		populateFields();
		addListeners();
		return innerComp;
	}
	
	@Override
	public Control createButtonBar(Composite parent) {
		Control buttonBar = super.createButtonBar(parent);
		// Disabled first so OK stays off until validateName runs below with the buttons in place.
		this.getButton(IDialogConstants.OK_ID).setEnabled(false);
		validateName();
		return buttonBar;
	}
	
	private void addListeners() {
		nameField.setDialogFieldListener(new IDialogFieldListener() {
			public void dialogFieldChanged(DialogField field) {
				validateName();
			}
		});
	}

	/**
	 * Validates the name of foreign key. As a necessary condition,
	 * the name shouldn't be empty, table name shouldn't be empty and
	 * should belong to current database schema, and the name shouldn't
	 * match an existing foreign name of the table on any side of connection
	 * (both at the source side and the destination side).
	 */
	private void validateName() {
		setErrorMessage(null);
		Button button = this.getButton(IDialogConstants.OK_ID);
		// Validation can run from populateFields before the button bar exists; it returns early
		// here, and createButtonBar runs it again.
		if(button == null) {
			return;
		}
	
		String text = nameField.getText();
		boolean ok = true;
	    // An empty name is rejected first, and each branch reports at most one message.
	    if (text.equals("")) { //$NON-NLS-1$
	    	ok = false;
	    	setErrorMessage(UiMessages.getString(545));
	    } else if ((tableName == null) || (tableName.trim().length() == 0)) {
	    	ok = false;
	    } else if (isNew || (!isNew && !text.equals(originalName))) {
	    	if (DatabaseForeign.getDatabaseForeign(
	    			table.getForeignKeys(), text) != null) {
	    		ok = false;
	    		setErrorMessage(UiMessages.getString(361));
	    	}
	    	// Checks the other end of the connection as well. findTable throws if tableName is not
	    	// in the schema.
	    	if (DatabaseForeign.getDatabaseForeignReference(
	    			findTable(tableName).getForeignKeysReference(), text) != null) {
	    		ok = false;
	    		setErrorMessage(UiMessages.getString(361));
	    	}
	    }
	    if(button != null) {
	    	button.setEnabled(ok);
	    }
	}

	/**
	 * Populates the dialog fields with default values.
	 */
	private void populateFields() {
		if(originalName != null) {
			nameField.setText(originalName);
		}
		if(tableName != null) {
			columnCombo.setText(tableName);
		}
		// Assumes the table is non-null, because the constructor does not check it.
		tableField.setText(table.getName());
		validateName();
	}

	/**
	 * Creates and setups dialog fields.
	 * @param parent - the parent composite.
	 */
	private void createFields(Composite parent) {
		PixelConverter conv = new PixelConverter(parent);
		// The width hint is fifty average characters, converted to pixels for the current font.
		int fieldWidthHit = conv.convertWidthInCharsToPixels(50);
		nameField = new StringDialogField();
		nameField.setLabelText(UiMessages.getString(544));
		nameField.doFillIntoGrid(parent, 4);
		LayoutUtil.setHorizontalGrabbing(nameField.getTextControl(parent));
		LayoutUtil.setWidthHint(nameField.getTextControl(parent), fieldWidthHit);
		nameField.setFocus();
		columnCombo = new ComboDialogField(SWT.READ_ONLY);
		columnCombo.setLabelText(UiMessages.getString(523));
		columnCombo.setItems(columnNames);
		columnCombo.doFillIntoGrid(parent, 4);
		tableField = new StringDialogField();
		tableField.setLabelText(UiMessages.getString(524));
		tableField.doFillIntoGrid(parent, 4);
		tableField.getTextControl(parent).setEditable(false);
	}

	/**
	 * Returns the foreign key name.
	 * @return the foreign key name.
	 */
	public String getForeignKeyName() {
		return this.nameField.getText();
	}

	/**
	 * Returns selected column name.
	 * @return selected column name.
	 */
	public String getSelectedColumn() {
		return this.columnCombo.getText();
	}

	/**
	 * Finds the database table by the specified name.
	 * @param tableName - the name.
	 * @return the database table.
	 */
	private DatabaseTable findTable(String tableName) {
		Iterator it = table.getSchema().getTables().iterator();
		while(it.hasNext()) {
			DatabaseTable table = (DatabaseTable) it.next();
			if(table.getName().equals(tableName)) {
				return table;
			}
		}
		// An unknown name is treated as a broken state, not a missing result, so callers never see
		// null.
		throw new IllegalStateException();
	}
}
