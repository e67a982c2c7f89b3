/*
 * Builds a tabbed dialog for creating or editing a table column: the main tab holds the name,
 * three check boxes, size, scale, SQL type, default value and domain, and further tabs hold the
 * description, the generated Java name with its naming method, and the Java type, inheritance and
 * related settings. Callers preset values through the setters or readFrom, open the dialog, then
 * read results through writeTo or getCommand. createDialogArea builds every widget and only then
 * calls restoreFields to load presets, and each edit runs validateInput, which gates the OK
 * button. okPressed copies widget values into plain fields and, when an edit model was given,
 * packs column and inheritance commands into one CompoundCommand.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseTorqueColumnInheritance;
import com.obvelin.uml.UMLPlugin;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.torque.engine.database.model.NameFactory;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jdt.internal.ui.util.PixelConverter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.LayoutUtil;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.StringDialogField;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * The dialog keeps two kinds of state: SWT widgets, which exist only between createDialogArea and
 * closing, and plain value fields, which carry presets in and results out and outlive the widgets.
 */
@SuppressWarnings("unchecked")
public class TableEditDialog extends AbstractTitleAreaDialog {
	/**
	 * Chooses the title texts, the uniqueness rule in validateInput, whether restoreFields loads
	 * presets, which column command okPressed builds and whether the details button is created.
	 */
	private boolean creating;

	/**
	 * Supplies the schema's default naming method, default Java type and domain list; when null
	 * the schema defaults are used and the domain combo stays empty.
	 */
	private DatabaseTable table;

	/**
	 * Names checked for clashes in validateInput; it is iterated on every validation, so it must
	 * not be null and must hold Strings.
	 */
	private List existingNames;

	private String dialogTitle;

	private String title;

	private String message;

	/**
	 * Stays null unless OK is pressed on a dialog built with an edit model.
	 */
	private Command command;

	// defaultTab
	private StringDialogField nameField;
	/**
	 * Read-only copy of the name field shown on the schema tab. Until the name listener updates
	 * it, it still holds the previous name, which is how the listener tells whether the Java name
	 * was left at its generated value.
	 */
	private Text nameText;

	/**
	 * Editable Java name; when its text equals what the generator gives for the current name and
	 * naming method, computeGeneratedName reports no override.
	 */
	private Text generatedNameText;
	private SelectionButtonDialogField inheritanceButton;
	private SelectionButtonDialogField uniqueButton;
	private SelectionButtonDialogField primaryKeyButton;
	private SelectionButtonDialogField requiredButton;

	private ComboDialogField domainCombo;

	private StringDialogField sizeField;
	private StringDialogField scaleField;
	private Text defaultValueText;
	private Text descriptionText;

	/**
	 * Main tab whose title and image switch with the inheritance check box.
	 */
	private TabItem mainTab;

	private TabItem noteTab;

	private TabItem schemaTab;

	private TabItem typeTab;

	private Combo typeCombo;
	private Combo inheritanceCombo;
	private Text sqlTypeText;
	private Combo schemaCombo;
	private Combo domainNameCombo;

	/**
	 * Inheritance check box state at load or at the last OK; okPressed compares the current state
	 * against it to decide whether an extra column command is needed.
	 */
	private boolean previousInheritance;

	private boolean unique;

	private boolean primaryKey;

	private boolean required;

	/**
	 * Holds the preset name and, after OK, the entered one; validateInput lets an edited column
	 * keep this name even though it appears in existingNames.
	 */
	private String name;

	/**
	 * Set only by setName, so it keeps the name the column had when loaded and is handed to the
	 * column and inheritance commands alongside the new name.
	 */
	private String originalName;

	/**
	 * Null means the Java name follows the generator; otherwise it is the text the user typed in
	 * its place.
	 */
	private String generatedName;

	private String comment;

	private String javaType;

	private String size;

	private String scale;

	private String defaultValue;

	private String typeName;

	private String inheritanceName;

	private String sqlType;

	private String schemaName;

	private String domainName;

	/**
	 * List of DatabaseTorqueColumnInheritance entries; okPressed turns each into a command when
	 * the list is not null.
	 */
	private List inheritances;

	private Button encodeButton;
	private Combo encodeCombo;
	private Button decodeButton;
	private Combo decodeCombo;
	/**
	 * encodeValue and decodeValue pick Base64 for MESSAGE_1613 and hexadecimal for MESSAGE_1612 by
	 * comparing the selected combo text, so the order here only affects display.
	 */
	public static final String[] encodingOptions = {
			DatabaseConstants.MESSAGE_1613, DatabaseConstants.MESSAGE_1612 };
	/**
	 * Main tab title while the inheritance box is clear; checkedTabTitle replaces it when the box
	 * is checked.
	 */
	public static final String defaultTabTitle = MessageBundle
			.getMessage(109);
	public static final String checkedTabTitle = MessageBundle
			.getMessage(508);

	/**
	 * Text shown by the details button; stays empty until the name field changes while editing,
	 * when a preview regenerates it.
	 */
	private String ownerName = ""; //$NON-NLS-1$

	// EditModel
	private TableEditModel editModel;

	/**
	 * Shared by the check boxes and the size, scale and SQL type fields, and chained from the name
	 * field's own listener. Besides retitling the main tab and updating the Java name, it ends in
	 * validateInput for every field.
	 */
	private final IDialogFieldListener changeListener = new IDialogFieldListener() {
		public void dialogFieldChanged(DialogField field) {
			if (field == inheritanceButton) {
				if (inheritanceButton.isSelected()) {
					mainTab.setText(checkedTabTitle);
					mainTab.setImage(ImageUtil.getImage(DatabasePlugin
							.getPlugin().getImageDescriptor(
									MessageBundle.getMessage(515))));
				} else {
					mainTab.setText(defaultTabTitle);
					mainTab.setImage(ImageUtil.getImage(DatabasePlugin
							.getPlugin().getImageDescriptor(
									MessageBundle.getMessage(82))));
				}
			} else if (field == nameField) {
				// Generates from nameText, which still holds the old name, to learn whether the
				// Java name text was left untouched. Example: if the old name and method give
				// exactly the text shown, the text is regenerated from the new name; if the user
				// typed their own Java name the comparison fails and their text is kept.
				String generatedName = generateName(nameText.getText(),
						schemaCombo.getText());
				if (generatedName != null
						&& generatedName.equals(generatedNameText.getText())) {
					generatedName = generateName(nameField.getText(),
							schemaCombo.getText());
					if (generatedName != null) {
						generatedNameText.setText(generatedName);
					}
				}
				// Must run after the comparison above, because it overwrites the old name that the
				// comparison relies on.
				nameText.setText(nameField.getText());
			}
			// Runs for fields that need no other handling too, so the OK button always reflects
			// the current input.
			validateInput();
		}
	};

	/**
	 * The edit model supplies the table, and its presence makes okPressed build the
	 * CompoundCommand that getCommand returns.
	 */
	public TableEditDialog(TableEditModel editModel, List existingNames,
			boolean creating) {
		this((DatabaseTable) editModel.getTable(), existingNames, creating);
		this.editModel = editModel;
	}

	/**
	 * Without an edit model okPressed only captures values, which callers read back with writeTo.
	 */
	public TableEditDialog(DatabaseTable table, List existingNames,
			boolean creating) {
		super(UMLPlugin.getActiveWorkbenchShell());
		this.table = table;
		this.existingNames = existingNames;
		this.creating = creating;

		// Both modes leave the message empty; validateInput restores this empty message whenever
		// no error is shown.
		if (creating) {
			dialogTitle = MessageBundle.getMessage(301);
			title = MessageBundle.getMessage(302);
			message = ""; //$NON-NLS-1$
		} else {
			dialogTitle = MessageBundle.getMessage(303);
			title = MessageBundle.getMessage(304);
			message = ""; //$NON-NLS-1$
		}
	}

	/**
	 * Null until OK is pressed, and still null when no edit model was given.
	 */
	public Command getCommand() {
		return command;
	}

	/**
	 * Single-column grid with one-pixel margins that fills the parent's width.
	 */
	public Composite createGridComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	@Override
	public Control createDialogArea(Composite parent) {
		setTitle(title);
		setMessage(message);
		getShell().setText(dialogTitle);

		TabFolder folder = new TabFolder(parent, SWT.NONE);
		folder.setLayout(new TabFolderLayout());
		folder.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.GRAB_VERTICAL));
		folder.setFont(parent.getFont());

		Composite main = new Composite(folder, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		gl.marginHeight = 5;
		gl.marginWidth = 5;
		main.setLayout(gl);
		main.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createDetailsSection(main);

		// Its title and image are set later by restoreFields and by the inheritance check box.
		mainTab = new TabItem(folder, SWT.NONE);
		mainTab.setData(this);
		mainTab.setControl(main);

		noteTab = new TabItem(folder, SWT.NONE);
		noteTab.setText(MessageBundle.getMessage(489));
		noteTab.setData(this);
		noteTab.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1921))));

		Composite descriptionGroup = new Composite(folder, SWT.NONE);
		GridLayout gl2 = new GridLayout();
		gl2.marginWidth = 1;
		gl2.marginHeight = 1;
		descriptionGroup.setLayout(gl2);
		descriptionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		noteTab.setControl(descriptionGroup);

		Label description = new Label(descriptionGroup, SWT.NONE);
		description.setText(MessageBundle.getMessage(489));
		description.setFont(parent.getFont());
		descriptionText = new Text(descriptionGroup, SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL | SWT.MULTI);
		descriptionText.setFont(parent.getFont());
		descriptionText.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Always true here, so each widget guarded by it is editable and gets its listener.
		final boolean enabled = true;
		descriptionText.setEditable(enabled);
		if (enabled) {
			descriptionText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validateInput();
				}
			});
		}

		schemaTab = new TabItem(folder, SWT.NONE);
		schemaTab.setText(MessageBundle.getMessage(1898));
		schemaTab.setData(this);
		schemaTab.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1901))));

		Composite schemaComposite = new Composite(folder, SWT.NONE);
		GridLayout gl3 = new GridLayout();
		gl3.marginWidth = 1;
		gl3.marginHeight = 1;
		schemaComposite.setLayout(gl3);
		schemaComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		schemaTab.setControl(schemaComposite);

		// First row of the schema tab: a label with the read-only mirror of the column name.
		Composite schemaGroup = createGridComposite(schemaComposite);
		Label schemaLabel = new Label(schemaGroup, SWT.NONE);
		schemaLabel.setText(MessageBundle.getMessage(1902));
		schemaLabel.setFont(parent.getFont());
		nameText = new Text(schemaGroup, SWT.SINGLE | SWT.BORDER);
		nameText.setFont(parent.getFont());
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.setEditable(false);
		SeparatorUtil.addSeparator(schemaComposite);

		// The same variable is reused for a Group holding the editable Java name and the naming
		// method combo.
		schemaGroup = new Group(schemaComposite, SWT.LEFT);
		GridLayout gl4 = new GridLayout();
		gl4.marginWidth = 5;
		gl4.marginHeight = 5;
		schemaGroup.setLayout(gl4);
		schemaGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		((Group) schemaGroup).setText(MessageBundle.getMessage(1903));
		schemaGroup.setFont(parent.getFont());
		generatedNameText = new Text(schemaGroup, SWT.SINGLE | SWT.BORDER);
		generatedNameText.setFont(parent.getFont());
		generatedNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		generatedNameText.setEditable(enabled);
		if (enabled) {
			generatedNameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validateInput();
				}
			});
		}
		Composite schemaLabelGroup = new Composite(schemaGroup, SWT.NONE);
		GridLayout gridlayout5 = new GridLayout();
		gridlayout5.numColumns = 2;
		schemaLabelGroup.setLayout(gridlayout5);
		schemaLabelGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label label = new Label(schemaLabelGroup, SWT.NONE);
		label.setText(MessageBundle.getMessage(1141));
		label.setFont(parent.getFont());
		schemaCombo = new Combo(schemaLabelGroup, SWT.READ_ONLY);
		schemaCombo.setFont(parent.getFont());
		schemaCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		schemaCombo.setEnabled(enabled);
		schemaCombo.setItems(DatabaseSchema.getNamingPropertyNames());
		// When editing a column of a table, the naming method comes from the table's schema;
		// otherwise the schema default is used. The same rule applies to the type combo below.
		if (!creating && table != null) {
			schemaCombo.setText(table.getSchema().getDefaultJavaNamingMethod());
		} else {
			schemaCombo.setText(DatabaseSchema.DEFAULT_NAMING_METHOD);
		}
		// Picking a naming method regenerates the Java name, replacing any text typed in its
		// place; a null result from the generator leaves the text as it is.
		schemaCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String generatedName = generateName(nameField.getText(),
						schemaCombo.getText());
				if (generatedName != null) {
					generatedNameText.setText(generatedName);
				}
				validateInput();
			}
		});

		/** typeTab */
		typeTab = new TabItem(folder, SWT.NONE);
		typeTab.setText(MessageBundle.getMessage(1043));
		typeTab.setData(this);
		typeTab.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1089))));

		Composite typeComposite = new Composite(folder, SWT.NONE);
		GridLayout gl8 = new GridLayout();
		gl8.marginWidth = 1;
		gl8.marginHeight = 1;
		typeComposite.setLayout(gl8);
		typeComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeTab.setControl(typeComposite);
		Composite typeGroup = new Composite(typeComposite, SWT.NONE);
		GridLayout gl9 = new GridLayout();
		gl9.numColumns = 2;
		typeGroup.setLayout(gl9);
		typeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label label2 = new Label(typeGroup, SWT.NONE);
		label2.setText(MessageBundle.getMessage(1204));
		typeCombo = new Combo(typeGroup, SWT.READ_ONLY);
		typeCombo.setFont(parent.getFont());
		typeCombo.setItems(DatabaseSchema.getJavaTypes());
		if (!creating && table != null) {
			typeCombo.setText(table.getSchema().getDefaultJavaType());
		} else {
			typeCombo.setText(DatabaseSchema.DEFAULT_JAVA_TYPE);
		}
		typeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeCombo.setEnabled(enabled);
		if (enabled) {
			typeCombo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					validateInput();
				}
			});
		}
		SeparatorUtil.addSeparator(typeComposite);

		typeGroup = new Composite(typeComposite, SWT.NONE);
		GridLayout gl7 = new GridLayout();
		gl7.numColumns = 1;
		typeGroup.setLayout(gl7);
		typeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Its value is stored in required and passed to setProtected and setTorqueProtected.
		requiredButton = new SelectionButtonDialogField(SWT.CHECK);
		requiredButton.setLabelText(MessageBundle.getMessage(2030));
		requiredButton.doFillIntoGrid(typeGroup, 1);
		requiredButton.setDialogFieldListener(changeListener);
		requiredButton.getSelectionButton(typeGroup).setEnabled(enabled);

		SeparatorUtil.addSeparator(typeComposite);

		typeGroup = new Composite(typeComposite, SWT.NONE);
		GridLayout gl10 = new GridLayout();
		gl10.numColumns = 2;
		typeGroup.setLayout(gl10);
		typeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label label3 = new Label(typeGroup, SWT.NONE);
		label3.setText(MessageBundle.getMessage(1205));
		inheritanceCombo = new Combo(typeGroup, SWT.READ_ONLY);
		inheritanceCombo.setFont(parent.getFont());
		inheritanceCombo.setItems(DatabaseAbstractColumn
				.getTorqueInheritances());
		// New columns start from this value; restoreFields replaces it with the preset when
		// editing.
		inheritanceCombo
				.setText(DatabaseAbstractColumn.TORQUE_INHERITANCE_FALSE);
		inheritanceCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		inheritanceCombo.setEnabled(enabled);
		if (enabled) {
			inheritanceCombo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					validateInput();
				}
			});
		}

		SeparatorUtil.addSeparator(typeComposite);

		typeGroup = new Composite(typeComposite, SWT.NONE);
		GridLayout gl11 = new GridLayout();
		gl11.numColumns = 2;
		typeGroup.setLayout(gl11);
		typeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label label4 = new Label(typeGroup, SWT.NONE);
		label4.setText(MessageBundle.getMessage(1206));
		label4.setFont(parent.getFont());
		sqlTypeText = new Text(typeGroup, SWT.SINGLE | SWT.BORDER);
		sqlTypeText.setFont(parent.getFont());
		sqlTypeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sqlTypeText.setEditable(enabled);
		if (enabled) {
			sqlTypeText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validateInput();
				}
			});
		}

		// Loads presets into widgets now that every widget exists.
		restoreFields();
		return folder;
	}

	@Override
	public Control createButtonBar(Composite parent) {
		// The superclass creates the buttons through createButtonsForButtonBar; both are disabled
		// afterwards, so the dialog opens with OK off even if restoreFields already validated, and
		// the first edit re-evaluates them.
		Control control = super.createButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		Button button = getButton(IDialogConstants.DETAILS_ID);
		if (button != null)
			button.setEnabled(false);
		return control;
	}

	@Override
	public void createButtonsForButtonBar(Composite parent) {
		// The details button exists only when editing; in create mode getButton returns null for
		// it, which the null checks in createButtonBar and validateInput cover.
		if (!creating) {
			Button refactor = createButton(parent, IDialogConstants.DETAILS_ID,
					MessageBundle.getMessage(439), false);
			refactor.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Shows ownerName, the text produced by the last name-field preview.
					MessageBox2 dialog = new MessageBox2(getShell(),
							MessageBundle.getMessage(1228), ownerName);
					dialog.open();
				}
			});
		}
		super.createButtonsForButtonBar(parent);
	}

	@Override
	public void okPressed() {
		// Widget values are copied into the fields before super.okPressed closes the dialog and
		// disposes the widgets; writeTo and a reopened dialog read these fields.
		size = sizeField.getText();
		scale = scaleField.getText();
		defaultValue = defaultValueText.getText();
		comment = descriptionText.getText();
		name = nameField.getText();
		domainName = domainNameCombo.getText();
		// Null unless the Java name text differs from the generated one.
		generatedName = computeGeneratedName();
		unique = uniqueButton.isSelected();
		javaType = domainCombo.getText();
		primaryKey = primaryKeyButton.isSelected();
		required = requiredButton.isSelected();
		typeName = typeCombo.getText();
		inheritanceName = inheritanceCombo.getText();
		sqlType = sqlTypeText.getText();
		schemaName = schemaCombo.getText();
		// Only a dialog constructed with an edit model builds commands.
		if (editModel != null) {
			CompoundCommand compoundCommand = new CompoundCommand();

			ColumnConfig columnEditor = null;
			// New columns use ForeignKeyEditorFactory and edited columns ModifyColumnCommand; both
			// are set up through the same ColumnConfig setters.
			if (creating) {
				columnEditor = new ForeignKeyEditorFactory();
			} else {
				columnEditor = new ModifyColumnCommand();
			}
			columnEditor.setDomain(domainName);
			columnEditor.setSize(size);
			columnEditor.setScale(scale);
			columnEditor.setDefaultValue(defaultValue);
			columnEditor.setDescription(comment);
			columnEditor.setName(name);
			columnEditor.setOriginalName(originalName);
			columnEditor.setJavaName(generatedName);
			// Setter names differ from the source fields: unique goes to setRequired, primaryKey
			// to setAutoIncrement, required to setProtected, the SQL type combo to setType, the
			// Java type combo to setJavaType and the type tab's text to setInputValidator; keep
			// this pairing in step with ColumnValidator's in createDetailsSection.
			columnEditor.setRequired(unique);
			columnEditor.setAutoIncrement(primaryKey);
			columnEditor.setProtected(required);
			columnEditor.setType(javaType);
			columnEditor.setJavaType(typeName);
			columnEditor.setInheritance(inheritanceName);
			columnEditor.setInputValidator(sqlType);
			columnEditor.setJavaNamingMethod(schemaName);
			columnEditor.setEditModel(editModel);
			compoundCommand.add(columnEditor);

			// An extra command is added only when the inheritance box changed since load or the
			// last OK: checking it adds an AddMappedColumnCommand at position 1000, clearing it
			// adds an AddPrimaryKeyColumnCommand for the column name.
			if (previousInheritance != inheritanceButton.isSelected()) {
				AbstractColumnEditor inheritanceColumn = null;
				if (inheritanceButton.isSelected()) {
					inheritanceColumn = new AddMappedColumnCommand();
					inheritanceColumn.setPosition(1000);
				} else {
					inheritanceColumn = new AddPrimaryKeyColumnCommand(editModel, name);
				}
				inheritanceColumn.setColumnName(name);
				inheritanceColumn.setEditModel(editModel);
				// The compound's label is taken from the column command only in this branch.
				compoundCommand.setLabel(columnEditor.getLabel());
				compoundCommand.add(inheritanceColumn);
			}
			// Each inheritance entry becomes a command whose previous name, class and extends
			// equal the new ones.
			if (this.inheritances != null) {
				InheritanceCommand torqueInheritance = null;
				for (Iterator iter = inheritances.iterator(); iter.hasNext();) {
					DatabaseTorqueColumnInheritance element = (DatabaseTorqueColumnInheritance) iter
							.next();
					torqueInheritance = new InheritanceCommand();
					torqueInheritance.setEditModel(editModel);
					torqueInheritance.setOriginalName(originalName);
					torqueInheritance.setName(element.getName());
					torqueInheritance.setPreviousName(element.getName());
					torqueInheritance.setClassName(element.getTorqueClass());
					torqueInheritance.setPreviousClassName(element
							.getTorqueClass());
					torqueInheritance.setExtends(element.getTorqueExtends());
					torqueInheritance.setPreviousExtends(element
							.getTorqueExtends());
					compoundCommand.add(torqueInheritance);
				}
				torqueInheritance = null;
			}
			command = compoundCommand;
		}
		// Updated after the commands are built, so the comparison above used the state from before
		// this OK and a reopened dialog compares against this press.
		previousInheritance = inheritanceButton.isSelected();
		super.okPressed();
	}

	/**
	 * Checks run in order: an empty name fails, then a clash with existingNames fails, and only a
	 * passing name has its SQL type checked for emptiness. Example: editing a column loaded as
	 * "id" with existingNames ["id","code"]: "id" passes because it equals the preset name, "code"
	 * fails, and "" fails as empty.
	 */
	private void validateInput() {
		Button okButton = getButton(IDialogConstants.OK_ID);
		String name = nameField.getText();
		boolean valid = true;
		String message = null;
		if (!name.equals("")) //$NON-NLS-1$
		{
			for (Iterator iter = existingNames.iterator(); iter.hasNext();) {
				String existingName = (String) iter.next();
				if (name.equals(existingName)) {
					// When creating, any match fails; when editing, a match passes only if it is
					// the column's own name. The loop stops at the first match either way.
					if (creating || !name.equals(this.name)) {
						valid = false;
						message = MessageBundle.getMessage(306);
					}
					break;
				}
			}
		} else {
			valid = false;
			message = MessageBundle.getMessage(305);
		}
		if (valid) {
			if (domainCombo.getText().equals("")) //$NON-NLS-1$
			{
				valid = false;
				message = MessageBundle.getMessage(307);
			}
			// When a Java type was preset no error text is shown for an empty SQL type, while
			// valid still decides the OK button.
			if (javaType != null) {
				message = null;
			}
		}
		// Restores the empty default message when there is no error; setErrorMessage(null) then
		// clears any earlier error.
		if (message == null) {
			setMessage(this.message);
		}
		setErrorMessage(message);
		if (okButton != null) {
			okButton.setEnabled(valid);
		}
		// The details button, when present, is enabled by every validation whatever the result.
		Button button = getButton(IDialogConstants.DETAILS_ID);
		if (button != null)
			button.setEnabled(true);
	}

	/**
	 * Resets the main tab title and image first, then, when editing, pushes each non-null preset
	 * into its widget; a null preset leaves the widget's default. Creating skips all of it, so new
	 * columns start from the defaults set while building.
	 */
	private void restoreFields() {
		if (mainTab != null) {
			mainTab.setText(defaultTabTitle);
			mainTab.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin()
					.getImageDescriptor(MessageBundle.getMessage(82))));
		}
		if (creating) {
			return;
		}
		if (name != null) {
			// Setting the name fires the name listener, which can rewrite the Java name text; the
			// preset generated name is applied just after, so it wins.
			nameField.setText(name);
			nameText.setText(name);
		}
		if (generatedName != null) {
			generatedNameText.setText(generatedName);
		}
		inheritanceButton.setSelection(previousInheritance);
		uniqueButton.setSelection(unique);
		primaryKeyButton.setSelection(primaryKey);
		requiredButton.setSelection(required);
		if (domainName != null) {
			domainNameCombo.setText(domainName);
		}
		if (javaType != null) {
			domainCombo.setText(javaType);
		}
		if (size != null) {
			sizeField.setText(size);
		}
		if (scale != null) {
			scaleField.setText(scale);
		}
		if (defaultValue != null) {
			defaultValueText.setText(defaultValue);
		}
		if (comment != null) {
			descriptionText.setText(comment);
		}
		if (typeName != null) {
			typeCombo.setText(typeName);
		}
		if (inheritanceName != null) {
			inheritanceCombo.setText(inheritanceName);
		}
		if (sqlType != null) {
			sqlTypeText.setText(sqlType);
		}
		if (schemaName != null) {
			schemaCombo.setText(schemaName);
		}
		// Re-applies the checked title after the reset at the top when the preset marks
		// inheritance.
		if (mainTab != null) {
			if (previousInheritance) {
				mainTab.setText(checkedTabTitle);
				mainTab.setImage(DatabasePlugin.getPlugin()
						.getImageDescriptor(MessageBundle.getMessage(515))
						.createImage());
			}
		}
		// Both encoding combos start on MESSAGE_1612, the hexadecimal choice, but only when
		// editing; in create mode they have no selection and the encode and decode buttons do
		// nothing.
		encodeCombo.setText(DatabaseConstants.MESSAGE_1612);
		decodeCombo.setText(DatabaseConstants.MESSAGE_1612);
	}

	/**
	 * Builds the main tab: name field, three check boxes, and a group with size, scale, SQL type,
	 * default value with encode and decode controls, and a domain selector; text widths are hinted
	 * at 50 average characters.
	 */
	private void createDetailsSection(Composite parent) {
		PixelConverter converter = new PixelConverter(parent);
		int sizeInPixels = converter.convertWidthInCharsToPixels(50);

		final boolean enabled = true;

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridlayout = new GridLayout();
		gridlayout.numColumns = 2;
		composite.setLayout(gridlayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING));

		nameField = new StringDialogField();
		nameField.setLabelText(MessageBundle.getMessage(308));
		nameField.doFillIntoGrid(composite, 2);
		nameField.getTextControl(composite).setEditable(enabled);
		// In edit mode each name change first builds a ColumnValidator from the current widget
		// values and stores the generated DDL preview in ownerName for the details button, then
		// hands off to changeListener for the shared handling.
		nameField.setDialogFieldListener(new IDialogFieldListener() {
			public void dialogFieldChanged(DialogField field) {
				// Prepares the text shown by the details button when editing
				if (!creating) {
					ColumnValidator columnValidator = new ColumnValidator(table,
							nameField.getText());
					columnValidator.setSize(sizeField.getText());
					// Scale comes from the stored field rather than the scale widget, so the
					// preview uses the preset or last confirmed scale.
					columnValidator.setScale(scale);
					columnValidator.setDefaultValue(defaultValueText.getText());
					columnValidator.setDescription(descriptionText.getText());
					columnValidator.setOldName(originalName);
					columnValidator.setJavaName(computeGeneratedName());
					columnValidator.setRequired(uniqueButton.isSelected());
					columnValidator.setAutoIncrement(primaryKeyButton
							.isSelected());
					columnValidator.setTorqueProtected(requiredButton.isSelected());
					columnValidator.setTypeName(domainCombo.getText());
					columnValidator.setTorqueJavaType(typeCombo.getText());
					columnValidator.setTorqueInheritance(inheritanceCombo
							.getText());
					columnValidator.setTorqueInputValidator(sqlTypeText.getText());
					columnValidator.setMappingJavaNamingMethod(schemaCombo.getText());
					DatabaseCommandResult result = columnValidator.preview();
					ownerName = DdlGenerator.generate(result);
				}
				changeListener.dialogFieldChanged(field);
			}
		});
		LayoutUtil.setHorizontalGrabbing(nameField.getTextControl(composite));
		LayoutUtil.setWidthHint(nameField.getTextControl(composite),
				sizeInPixels);
		nameField.setFocus();

		Composite checkGroup = new Composite(parent, SWT.NONE);
		GridLayout gridlayout1 = new GridLayout();
		gridlayout1.numColumns = 3;
		checkGroup.setLayout(gridlayout1);
		checkGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING));
		inheritanceButton = new SelectionButtonDialogField(SWT.CHECK);
		inheritanceButton.setLabelText(MessageBundle.getMessage(309));
		inheritanceButton.doFillIntoGrid(checkGroup, 1);
		inheritanceButton.setDialogFieldListener(changeListener);
		inheritanceButton.getSelectionButton(checkGroup).setEnabled(enabled);
		uniqueButton = new SelectionButtonDialogField(SWT.CHECK);
		uniqueButton.setLabelText(MessageBundle.getMessage(310));
		uniqueButton.doFillIntoGrid(checkGroup, 1);
		uniqueButton.setDialogFieldListener(changeListener);
		uniqueButton.getSelectionButton(checkGroup).setEnabled(enabled);
		primaryKeyButton = new SelectionButtonDialogField(SWT.CHECK);
		primaryKeyButton.setLabelText(MessageBundle.getMessage(501));
		primaryKeyButton.doFillIntoGrid(checkGroup, 1);
		primaryKeyButton.setDialogFieldListener(changeListener);
		primaryKeyButton.getSelectionButton(checkGroup).setEnabled(enabled);

		Composite domainGroup = new Group(parent, SWT.NONE);
		GridLayout gridlayout3 = new GridLayout();
		gridlayout3.numColumns = 1;
		gridlayout3.marginWidth = 5;
		gridlayout3.marginHeight = 5;
		domainGroup.setLayout(gridlayout3);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		domainGroup.setLayoutData(gd);
		((Group) domainGroup).setText(MessageBundle.getMessage(2022));
		domainGroup.setFont(parent.getFont());

		Composite typeGroup = new Composite(domainGroup, SWT.NONE);
		GridLayout gridlayout4 = new GridLayout();
		gridlayout4.numColumns = 4;
		typeGroup.setLayout(gridlayout4);
		typeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING));
		sizeField = new StringDialogField();
		sizeField.setLabelText(MessageBundle.getMessage(312));
		sizeField.doFillIntoGrid(typeGroup, 2);
		sizeField.setDialogFieldListener(changeListener);
		sizeField.getTextControl(typeGroup).setEditable(enabled);
		sizeField.getTextControl(typeGroup).addVerifyListener(
				new VerifyListener() {
					public void verifyText(VerifyEvent e) {
						// Accepts an insertion only if it is a run of the digit string: typing "5"
						// passes, a deletion (empty text, found at index 0) passes, pasting "12"
						// passes because it appears in the string, while "21" or "135" are
						// refused. Length is not limited.
						e.doit = "0123456789".indexOf(e.text) >= 0;
					}
				});
		LayoutUtil.setHorizontalGrabbing(sizeField.getTextControl(typeGroup));
		LayoutUtil.setWidthHint(sizeField.getTextControl(typeGroup),
				sizeInPixels);

		scaleField = new StringDialogField();
		scaleField.setLabelText(MessageBundle.getMessage(552));
		scaleField.doFillIntoGrid(typeGroup, 2);
		scaleField.setDialogFieldListener(changeListener);
		scaleField.getTextControl(typeGroup).setEditable(enabled);
		scaleField.getTextControl(typeGroup).addVerifyListener(
				new VerifyListener() {
					public void verifyText(VerifyEvent e) {
						// Same digit rule as the size field.
						e.doit = "0123456789".indexOf(e.text) >= 0;
					}
				});
		LayoutUtil.setHorizontalGrabbing(scaleField.getTextControl(typeGroup));
		LayoutUtil.setWidthHint(scaleField.getTextControl(typeGroup),
				sizeInPixels);

		Composite typeGroup1 = new Composite(domainGroup, SWT.NONE);
		GridLayout gridlayout5 = new GridLayout();
		gridlayout5.numColumns = 2;
		typeGroup1.setLayout(gridlayout5);
		typeGroup1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING));
		domainCombo = new ComboDialogField(SWT.DROP_DOWN | SWT.READ_ONLY
				| SWT.BORDER);
		domainCombo.setLabelText(MessageBundle.getMessage(311));
		// Offers the SQL type names; leaving it empty makes validateInput report message 307.
		domainCombo.setItems(DatabaseConstants.SQL_TYPE_NAMES);
		domainCombo.doFillIntoGrid(typeGroup1, 2);
		domainCombo.setDialogFieldListener(changeListener);
		domainCombo.getComboControl(typeGroup1).setEnabled(enabled);
		LayoutUtil
				.setHorizontalGrabbing(domainCombo.getComboControl(typeGroup1));

		Composite typeGroup2 = new Group(domainGroup, SWT.NONE);
		GridLayout gridlayout6 = new GridLayout();
		gridlayout6.numColumns = 4;
		gridlayout6.marginWidth = 5;
		gridlayout6.marginHeight = 5;
		typeGroup2.setLayout(gridlayout6);
		GridData grid6 = new GridData(GridData.FILL_HORIZONTAL);
		grid6.horizontalSpan = 4;
		typeGroup2.setLayoutData(grid6);
		((Group) typeGroup2).setText(MessageBundle.getMessage(120));
		typeGroup2.setFont(parent.getFont());

		defaultValueText = new Text(typeGroup2, SWT.SINGLE | SWT.BORDER);
		defaultValueText.setEditable(enabled);
		GridData defaultTextGrid = new GridData(GridData.FILL_HORIZONTAL);
		defaultValueText.setLayoutData(defaultTextGrid);
		if (enabled) {
			defaultValueText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validateInput();
				}
			});
		}

		Composite encodingGroup = new Composite(typeGroup2, SWT.NONE);
		encodingGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout encodingLayout = new GridLayout();
		encodingLayout.numColumns = 4;
		encodingLayout.marginWidth = 0;
		encodingGroup.setLayout(encodingLayout);

		encodeButton = new Button(encodingGroup, SWT.PUSH);
		encodeButton.setText(MessageBundle.getMessage(1617));
		encodeButton.setLayoutData(new GridData(3));
		encodeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Encodes or decodes with whichever option the combo shows; an empty selection
				// matches neither branch and does nothing.
				encodeValue(encodeCombo.getText());
			}
		});
		encodeCombo = new Combo(encodingGroup, SWT.READ_ONLY);
		GridData encodeComboGrid = new GridData(GridData.FILL_HORIZONTAL);
		encodeCombo.setLayoutData(encodeComboGrid);
		for (int i = 0; i < encodingOptions.length; i++) {
			encodeCombo.add(encodingOptions[i]);
		}

		decodeButton = new Button(encodingGroup, SWT.PUSH);
		decodeButton.setText(MessageBundle.getMessage(1618));
		decodeButton.setLayoutData(new GridData(3));
		decodeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				decodeValue(decodeCombo.getText());
			}
		});
		decodeCombo = new Combo(encodingGroup, SWT.READ_ONLY);
		GridData decodeComboGrid = new GridData(GridData.FILL_HORIZONTAL);
		decodeCombo.setLayoutData(decodeComboGrid);
		for (int i = 0; i < encodingOptions.length; i++) {
			decodeCombo.add(encodingOptions[i]);
		}

		Composite domainGroup2 = new Group(domainGroup, SWT.NONE);
		GridLayout gridlayout7 = new GridLayout();
		gridlayout7.numColumns = 2;
		gridlayout7.marginWidth = 5;
		gridlayout7.marginHeight = 5;
		domainGroup2.setLayout(gridlayout7);
		GridData gd7 = new GridData(GridData.FILL_HORIZONTAL);
		gd7.horizontalSpan = 2;
		domainGroup2.setLayoutData(gd7);
		((Group) domainGroup2).setText(MessageBundle.getMessage(2023));
		domainGroup2.setFont(parent.getFont());
		Label label = new Label(domainGroup2, SWT.NONE);
		label.setText(MessageBundle.getMessage(2024));
		domainNameCombo = new Combo(domainGroup2, SWT.READ_ONLY);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		domainNameCombo.setLayoutData(data);
		// Without a table there is no domain list, and the combo stays empty with no listener, so
		// applyDomain never runs from it.
		if (table == null) {
			return;
		}
		List domains = table.getSchema().getDomains();
		// Leading empty item lets the user pick no domain; applyDomain returns early for it and
		// leaves the fields as they are.
		domainNameCombo.add(""); //$NON-NLS-1$
		for (int i = 0; i < domains.size(); i++) {
			DatabaseDomain domainGroup1 = (DatabaseDomain) domains.get(i);
			domainNameCombo.add(domainGroup1.getName());
		}
		domainNameCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				applyDomain();
			}
		});
	}

	/**
	 * Sets the selected domain properties
	 */
	public void applyDomain() {
		// Returns without change on a blank choice, a null table or a name findByName does not
		// match; otherwise copies only the domain attributes that are not null, so the rest keep
		// what the user entered.
		if (domainNameCombo.getText().trim().equals("")) //$NON-NLS-1$
			return;
		if (table == null) {
			return;
		}
		DatabaseDomain domain = DatabaseDomain.findByName(table.getSchema()
				.getDomains(), domainNameCombo.getText().trim());
		if (domain == null) {
			return;
		}
		if (domain.getSize() != null) {
			sizeField.setText(domain.getSize());
		}
		if (domain.getScale() != null) {
			scaleField.setText(domain.getScale());
		}
		if (domain.getType() != null) {
			// The type is applied by name into the SQL type combo.
			domainCombo.setText(domain.getType().getName());
		}
		if (domain.getDefaultValue() != null) {
			defaultValueText.setText(domain.getDefaultValue());
		}
	}

	/**
	 * These setters only store presets; they reach the widgets solely through restoreFields, so
	 * call them before the dialog opens.
	 */
	public void setSize(String size) {
		this.size = size;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setName(String name) {
		this.name = name;
		// Also resets originalName, which the commands receive as the column's earlier name.
		this.originalName = name;
	}

	public void setDomain(String domain) {
		this.domainName = domain;
	}

	public void setGeneratedName(String generatedName) {
		this.generatedName = generatedName;
	}

	public void setPreviousInheritance(boolean previousInheritance) {
		this.previousInheritance = previousInheritance;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public void setJavaType(String javaType) {
		this.javaType = javaType;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setInheritanceName(String inheritanceName) {
		this.inheritanceName = inheritanceName;
	}

	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public void setInheritances(List inheritances) {
		this.inheritances = inheritances;
	}

	/**
	 * Reads presets under the same short keys that writeTo uses for each field. The four Boolean
	 * entries are unboxed directly, so each must be present; a missing one throws
	 * NullPointerException.
	 */
	public void readFrom(ColumnInfo info) {
		setSize((String) info.get("y"));
		setScale((String) info.get("sk"));
		setDefaultValue((String) info.get("u"));
		setComment((String) info.get("t"));
		setDomain((String) info.get("dnk"));
		setName(info.getName());
		setPreviousInheritance(((Boolean) info.get("z")).booleanValue());
		setUnique(((Boolean) info.get("e")).booleanValue());
		setPrimaryKey(((Boolean) info.get("ef")).booleanValue());
		setJavaType((String) info.get("r"));
		setTypeName((String) info.get("tjtk"));
		setInheritanceName((String) info.get("tik"));
		setSqlType((String) info.get("tivk"));
		setGeneratedName((String) info.get("mjn"));
		setSchemaName((String) info.get("tjnmk"));
		setInheritances((List) info.get("tcik"));
		setRequired(((Boolean) info.get("tpk")).booleanValue());
	}

	/**
	 * Writes the stored fields, not the widgets, so values reflect the last OK, or the presets if
	 * OK was never pressed; originalName is not written.
	 */
	public void writeTo(ColumnInfo info) {
		info.put("y", size);
		info.put("sk", scale);
		info.put("u", defaultValue);
		info.put("t", comment);
		info.put("dnk", domainName);
		info.setName(name);
		// Booleans are stored as Boolean objects, matching the casts in readFrom.
		info.put("z", previousInheritance ? Boolean.TRUE : Boolean.FALSE);
		info.put("ef", primaryKey ? Boolean.TRUE : Boolean.FALSE);
		info.put("e", unique ? Boolean.TRUE : Boolean.FALSE);
		info.put("r", javaType);
		info.put("tjtk", typeName);
		info.put("tik", inheritanceName);
		info.put("tivk", sqlType);
		info.put("mjn", generatedName);
		info.put("tjnmk", schemaName);
		info.put("tcik", inheritances);
		info.put("tpk", required ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Returns null when the Java name text matches the generator's output, meaning the generated
	 * name applies, and the typed text otherwise. Example: generator gives "X" and the text is
	 * "X", so null; text "Y" gives "Y". If the generator yields null, null is returned whatever
	 * the text says.
	 */
	public String computeGeneratedName() {
		String generatedName = generateName(nameField.getText(),
				schemaCombo.getText());
		if (generatedName != null) {
			if (generatedName.equals(generatedNameText.getText())) {
				return null;
			} else {
				return generatedNameText.getText();
			}
		}
		return generatedName;
	}

	/**
	 * Passes the column name and naming method as the two tokens to Torque's NameFactory Java
	 * generator. Any Throwable is logged and null returned, so callers treat null as no generated
	 * name.
	 */
	private String generateName(String name, String schemaName) {
		String generatedName = null;
		List tokens = new ArrayList(2);
		tokens.add(name);
		tokens.add(schemaName);
		try {
			generatedName = NameFactory.generateName(
					NameFactory.JAVA_GENERATOR, tokens);
		} catch (Throwable e) {
			DatabasePlugin.log(e.getMessage(), e);
		}
		return generatedName;
	}

	/**
	 * Runs only when a default value was preset or captured by an earlier OK and the text is not
	 * blank. Converts the text's bytes in the platform default charset: Base64 turns "A" into
	 * "QQ==", hexadecimal turns it into "0x41"; pressing twice encodes the already encoded text.
	 */
	private void encodeValue(String type) {
		if (defaultValue == null) {
			return;
		}
		if (defaultValueText.getText().trim().length() == 0) {
			return;
		}
		if (DatabaseConstants.MESSAGE_1613.equals(type)) {
			defaultValueText
					.setText(new String(Base64.encodeBase64(defaultValueText
							.getText().getBytes())));
		}
		else if (DatabaseConstants.MESSAGE_1612.equals(type)) {
			defaultValueText.setText("0x"
					+ new String(Hex.encodeHex(defaultValueText.getText()
							.getBytes())));
		}
	}

	/**
	 * Reverses encodeValue under the same guards; on bad input an error dialog appears and the
	 * text is kept.
	 */
	private void decodeValue(String type) {
		if (defaultValue == null) {
			return;
		}
		if (defaultValueText.getText().trim().length() == 0) {
			return;
		}
		if (DatabaseConstants.MESSAGE_1613.equals(type)) {
			// Checks the characters before decoding, so text outside the Base64 alphabet reaches
			// the error branch instead of decoding.
			if (Base64.isArrayByteBase64(defaultValueText.getText().getBytes())) {
				defaultValueText
						.setText(new String(Base64.decodeBase64(defaultValueText
								.getText().getBytes())));
			} else {
				ErrorDialogs.showError(
						MessageBundle.getMessage(1619),
						MessageBundle.getMessage(1620));
			}
		}
		else if (DatabaseConstants.MESSAGE_1612.equals(type)) {
			try {
				byte[] bytes = null;
				// A leading "0x", as written by encodeValue, is stripped first: "0x41" and "41"
				// both give "A". An odd number of digits or a non-hex character throws
				// DecoderException, handled below.
				if (defaultValueText.getText().startsWith("0x")) {
					bytes = Hex.decodeHex(defaultValueText.getText()
							.substring(2).toCharArray());
				} else {
					bytes = Hex.decodeHex(defaultValueText.getText()
							.toCharArray());
				}
				// Bytes become a String in the platform default charset, matching encodeValue.
				defaultValueText.setText(new String(bytes));
			} catch (DecoderException e) {
				ErrorDialogs.showError(
						MessageBundle.getMessage(1619),
						MessageBundle.getMessage(1621));
			}
		}
	}
}
