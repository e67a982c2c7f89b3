package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.UMLPlugin;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Makes a foreign key from a table of the diagram to another table of its schema, or changes one:
 * the key's name, its update and delete rules and, for each key column of the table referred to,
 * the column of the table that refers to it. A key needs a name no other key of the table has and
 * at least one column. OK builds the command that makes or changes the key and its columns, and
 * draws its wire.
 */
public class ConnectionDialog extends AbstractTitleAreaDialog {

	private final TableEditModel localModel;

	/**
	 * The key's name as the dialog opens (a proposed name for a new key).
	 */
	private final String foreignKeyName;

	private final String foreignTableName;

	private final boolean creating;

	private Text nameText;

	private Combo onUpdateCombo;

	private Combo onDeleteCombo;

	/**
	 * The names of the key columns of the table referred to, each with the combo choosing the
	 * column referring to it.
	 */
	private final List keyColumns = new ArrayList();

	private final List columnCombos = new ArrayList();

	private Command command;

	public ConnectionDialog(TableEditModel localModel, String foreignKeyName, String foreignTableName,
			boolean creating) {
		super(UMLPlugin.getActiveWorkbenchShell());
		this.localModel = localModel;
		this.foreignKeyName = foreignKeyName;
		this.foreignTableName = foreignTableName;
		this.creating = creating;
	}

	/**
	 * Null until the dialog closes with OK; stays null after Cancel.
	 */
	public Command getCommand() {
		return command;
	}

	/**
	 * Same as {@link #getCommand()}, the name some callers use.
	 */
	public Command getConnection() {
		return command;
	}

	/**
	 * Same as {@link #getCommand()}, the name some callers use.
	 */
	public Command getResult() {
		return command;
	}

	private DatabaseTable getLocalTable() {
		return (DatabaseTable) localModel.getModel();
	}

	/**
	 * The key being changed; null for a new key.
	 */
	private DatabaseForeign getForeignKey() {
		// While creating, this is null even if a key of that name exists. Otherwise the key is
		// looked up by the name the dialog opened with.
		return creating ? null : DatabaseForeign.getDatabaseForeign(getLocalTable().getForeignKeys(), foreignKeyName);
	}

	@Override
	public Control createDialogArea(Composite parent) {
		// The shell text, title and message are chosen by whether a key is being made or changed.
		getShell().setText(UiMessages.getMessage(creating ? 512 : 515));
		setTitle(UiMessages.getMessage(creating ? 513 : 516));
		setMessage(UiMessages.getMessage(creating ? 514 : 517));
		Composite area = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(area, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 10;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		nameText = createText(composite, UiMessages.getMessage(532), foreignKeyName);
		// The two table names are shown for reference only and cannot be edited.
		createText(composite, UiMessages.getMessage(524), getLocalTable().getName()).setEditable(false);
		createText(composite, UiMessages.getMessage(523), foreignTableName).setEditable(false);

		DatabaseForeign foreignKey = getForeignKey();
		String[] rules = DatabaseForeign.getTorqueDefaultMethod();
		onUpdateCombo = createCombo(composite, UiMessages.getMessage(527), rules);
		onDeleteCombo = createCombo(composite, UiMessages.getMessage(528), rules);
		if (foreignKey != null) {
			// An existing key shows its own rules, and a new key takes the schema's defaults. On a
			// read-only combo, a text not among the items leaves the selection unchanged.
			onUpdateCombo.setText(text(foreignKey.getOnUpdate()));
			onDeleteCombo.setText(text(foreignKey.getOnDelete()));
		} else {
			onUpdateCombo.setText(text(getLocalTable().getSchema().getDefaultOnUpdate()));
			onDeleteCombo.setText(text(getLocalTable().getSchema().getDefaultOnDelete()));
		}

		Label columnsLabel = new Label(composite, SWT.NONE);
		columnsLabel.setText(UiMessages.getMessage(529));
		GridData data = new GridData();
		data.horizontalSpan = 2;
		columnsLabel.setLayoutData(data);
		List localNames = new ArrayList();
		// The leading empty choice means "no column" for that key column; okPressed skips it, and
		// hasColumn does not count it.
		localNames.add(""); //$NON-NLS-1$
		localNames.addAll(columnNamesOf(getLocalTable()));
		String[] choices = (String[]) localNames.toArray(new String[localNames.size()]);
		DatabaseTable foreignTable = DatabaseTable.getDatabaseTable(getLocalTable().getSchema().getTables(),
				foreignTableName);
		// When the table referred to is missing or has no primary index, no column combos are
		// made. hasColumn then stays false and OK stays disabled.
		if (foreignTable != null && foreignTable.getPrimaryIndex() != null) {
			for (Iterator i = foreignTable.getPrimaryIndex().getChildren().iterator(); i.hasNext();) {
				String keyColumn = ((DatabasePrimaryIndexColumn) i.next()).getName();
				Combo combo = createCombo(composite, keyColumn, choices);
				// Preselects the column the key now uses for this key column. A new key has none,
				// which gives the empty choice.
				combo.setText(text(findLocalColumn(foreignKey, keyColumn)));
				keyColumns.add(keyColumn);
				// keyColumns and columnCombos grow together and stay aligned by index; okPressed
				// pairs them that way.
				columnCombos.add(combo);
			}
		}
		hookListeners();
		return area;
	}

	@Override
	public Control createButtonBar(Composite parent) {
		Control bar = super.createButtonBar(parent);
		// The OK button exists only after the base bar is built, so the first validation runs
		// here.
		validate();
		return bar;
	}

	@Override
	public void okPressed() {
		// The trimmed name is the one validate checked, and it is used for the key and for every
		// column command.
		String name = nameText.getText().trim();
		CompoundCommand compound = new CompoundCommand(UiMessages.getMessage(creating ? 518 : 519));
		DatabaseForeign foreignKey = getForeignKey();
		if (foreignKey == null) {
			CreateForeignKeyCommand create = new CreateForeignKeyCommand();
			create.setParentModel(localModel);
			create.setForeignKeyName(name);
			create.setForeignTableName(foreignTableName);
			create.setOnUpdate(onUpdateCombo.getText());
			create.setOnDelete(onDeleteCombo.getText());
			compound.add(create);
		} else {
			ForeignKeyState change = new ForeignKeyState();
			change.setParentModel(localModel);
			change.setOriginalName(foreignKeyName);
			change.setName(name);
			change.setOnUpdate(onUpdateCombo.getText());
			change.setOnDelete(onDeleteCombo.getText());
			compound.add(change);
			// The key's columns are replaced by those chosen.
			for (Iterator i = foreignKey.getLocalChildren().iterator(); i.hasNext();) {
				ForeignKeyColumnItem removal = new ForeignKeyColumnItem();
				removal.setTable(localModel);
				// The removals and additions name the key by its new name, so they must follow the
				// change that renames it in the compound.
				removal.setForeignKeyName(name);
				// The key's columns are read now, at OK time, from the model.
				removal.setColumnName(((DatabaseForeignColumn) i.next()).getName());
				compound.add(removal);
			}
		}
		for (int i = 0; i < keyColumns.size(); i++) {
			String local = ((Combo) columnCombos.get(i)).getText();
			if (local.length() > 0) {
				ColumnNodeModel addition = new ColumnNodeModel();
				addition.setTable(localModel);
				addition.setForeignKeyName(name);
				addition.setColumnName(local);
				// Pairs the chosen column with the key column it refers to, by the shared index.
				addition.setName3((String) keyColumns.get(i));
				compound.add(addition);
			}
		}
		// The wire of the key is drawn last, as the table dialog draws those of its keys.
		compound.add(new ForeignKeyLinkCommand((DatabaseDiagramEditModel) localModel.getDiagramModel()));
		command = compound;
		// The command is stored before the base closes the dialog, so getCommand has it once open
		// returns.
		super.okPressed();
	}

	/**
	 * Shows why the input is refused, if it is, and enables OK only when it is not.
	 */
	private void validate() {
		String name = nameText.getText().trim();
		String error = null;
		if (name.length() == 0) {
			error = UiMessages.getMessage(545);
		} else if ((creating || !name.equals(foreignKeyName))
				&& DatabaseForeign.getDatabaseForeign(getLocalTable().getForeignKeys(), name) != null) {
			error = UiMessages.getMessage(549);
		} else if (!hasColumn()) {
			error = UiMessages.getMessage(548);
		}
		setErrorMessage(error);
		Button ok = getButton(IDialogConstants.OK_ID);
		// The button is null until the button bar is built.
		if (ok != null) {
			ok.setEnabled(error == null);
		}
	}

	private boolean hasColumn() {
		for (Iterator i = columnCombos.iterator(); i.hasNext();) {
			if (((Combo) i.next()).getText().length() > 0) {
				return true;
			}
		}
		return false;
	}

	private void hookListeners() {
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		for (Iterator i = columnCombos.iterator(); i.hasNext();) {
			((Combo) i.next()).addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					validate();
				}
			});
		}
	}

	/**
	 * The column of the key referring to the key column, or null.
	 */
	private static String findLocalColumn(DatabaseForeign foreignKey, String keyColumn) {
		if (foreignKey == null) {
			return null;
		}
		for (Iterator i = foreignKey.getLocalChildren().iterator(); i.hasNext();) {
			DatabaseForeignColumn column = (DatabaseForeignColumn) i.next();
			// Key columns with no primary index column are skipped.
			if (column.getPrimaryIndexColumn() != null && keyColumn.equals(column.getPrimaryIndexColumn().getName())) {
				return column.getName();
			}
		}
		return null;
	}

	private static List columnNamesOf(DatabaseTable table) {
		List names = new ArrayList();
		for (Iterator i = table.getColumns().iterator(); i.hasNext();) {
			names.add(((DatabaseColumn) i.next()).getName());
		}
		return names;
	}

	private static Text createText(Composite parent, String label, String value) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(text(value));
		return text;
	}

	private static Combo createCombo(Composite parent, String label, String[] items) {
		new Label(parent, SWT.NONE).setText(label);
		// Read-only, so only the listed items can be chosen.
		Combo combo = new Combo(parent, SWT.READ_ONLY);
		combo.setItems(items);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return combo;
	}

	private static String text(String value) {
		// Turns null into the empty string, because SWT's setText refuses null.
		return value == null ? "" : value; //$NON-NLS-1$
	}
}
