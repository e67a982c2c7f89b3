/*
 * Builds and drives an SWT form for editing one database column, either a plain table column or a
 * column inside a primary index, index or foreign key, and reads the edited values back through
 * getters. The owner sets the table and column, then calls createTabItem or createControl, which
 * builds the widgets, decides which are editable from the column kind and the page kind, and ends
 * with refresh to copy the column's values in. Edits are reported to the page by sending it an
 * empty Event whenever the page is a Listener. validate checks the name, size and scale text, and
 * encode and decode convert the default value to and from Base64 or hex.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Holds the model objects and the form's widgets; the widget fields stay null until createControl
 * runs, and some of them (nameText or nameCombo, indexSpinner, indexTypeCombo) are only created
 * for certain pages or column kinds, so callers must check which ones exist.
 */
public class ColumnGeneralPart {
	/**
	 * Table whose columns fill the name combo and whose schema supplies the domains; when it is
	 * null, the domains come from the column's schema instead.
	 */
	public DatabaseTable table;
	/**
	 * Column being shown; refresh copies its values into the widgets, and picking a name in the
	 * combo, or refresh with no column, replaces it with the matching table column.
	 */
	public DatabaseAbstractColumn column;
	/**
	 * Owning page; its class decides which widgets appear and which are locked, and if it
	 * implements Listener it is sent an empty Event on each edit.
	 */
	public DialogPage page;

	/**
	 * Only one of nameText and nameCombo is created, so getColumnName and refresh test nameText
	 * for null to know which one holds the name.
	 */
	private Text nameText;
	private Combo nameCombo;

	private Combo notNullCombo;
	private Combo autoIncrementCombo;
	private Text sizeText;
	private Text scaleText;
	private Combo typeCombo;
	private Text defaultValueText;

	/**
	 * Created only for index, primary index and foreign key columns or pages; getIndex and
	 * setIndex fall back when it is null.
	 */
	private Spinner indexSpinner;
	private Combo indexTypeCombo;
	/**
	 * Tab that holds this form when it is built through createTabItem; it is null if createControl
	 * is called directly, so most code that sets its text or image tests it first.
	 */
	private TabItem tabItem;

	private Button encodeButton;
	private Combo encodeMethodCombo;
	private Button decodeButton;
	private Combo decodeMethodCombo;

	private Combo domainCombo;

	/**
	 * Choices shown in both the encode and the decode combo; encode and decode treat messageKeyC
	 * as Base64 and messageKeyB as hex, and any other text yields an empty string.
	 */
	public static final String[] encodingMethods = {
			DatabaseConstants.messageKeyC, DatabaseConstants.messageKeyB };

	/**
	 * Tab labels are read once from the message bundle when the class loads, and createControl
	 * picks one by column kind or page kind.
	 */
	public static final String columnTabLabel = MessageBundle
			.getMessage(109);

	public static final String indexTabLabel = MessageBundle
			.getMessage(507);

	public static final String foreignTabLabel = MessageBundle
			.getMessage(509);

	public static final String primaryTabLabel = MessageBundle
			.getMessage(508);

	/**
	 * Starts as the constructor argument, but createControl sets it to false for foreign key
	 * columns and for primary index columns under a foreign key, and that value then holds for
	 * later calls such as refresh and the type listener.
	 */
	public boolean editable;

	/**
	 * @param page
	 *            DialogPage
	 */
	public ColumnGeneralPart(DialogPage page, boolean editable) {
		this.page = page;
		this.editable = editable;
	}

	/**
	 * @param table
	 *            DatabaseTable
	 */
	public void setTable(DatabaseTable table) {
		// Must be set before createControl, because whether it is present decides between the name
		// combo and the name text and where the domains come from.
		this.table = table;
	}

	/**
	 * @param column
	 *            DatabaseAbstractColumn
	 */
	public void setColumn(DatabaseAbstractColumn column) {
		// Only stores the reference; the widgets show the column after the next createControl or
		// refresh.
		this.column = column;
	}

	/**
	 *
	 * @return DatabaseAbstractColumn
	 */
	public DatabaseAbstractColumn getColumn() {
		return column;
	}

	/**
	 * @return String
	 */
	public String getColumnName() {
		// The name text exists only when no name combo was built; calling this before
		// createControl fails because neither widget exists yet.
		if (nameText != null) {
			return nameText.getText().trim();
		}
		return nameCombo.getText().trim();
	}

	/**
	 *
	 * @return String
	 */
	public String getSize() {
		// Requires createControl to have run; the text is trimmed but not checked here, which is
		// left to validate.
		return sizeText.getText().trim();
	}

	/**
	 *
	 * @return String
	 */
	public String getScale() {
		return scaleText.getText().trim();
	}

	/**
	 *
	 * @return int
	 */
	public int getIndex() {
		// Returns -1 when the form has no position spinner, as for a plain table column; otherwise
		// a value from 1 up to the maximum that refresh sets.
		if (indexSpinner != null) {
			return indexSpinner.getSelection();
		}
		return -1;
	}

	/**
	 *
	 * @param index
	 *            int
	 */
	public void setIndex(int index) {
		// Ignored when there is no spinner; SWT adjusts an out-of-range value into the spinner's
		// current minimum and maximum.
		if (indexSpinner != null) {
			indexSpinner.setSelection(index);
		}
	}

	/**
	 * @return String
	 */
	public String getDefaultValue() {
		return defaultValueText.getText().trim();
	}

	/**
	 * @return String
	 */
	public String getIndexType() {
		// Null rather than empty text when the index type combo was not built, so callers can tell
		// an index column form from the others.
		if (indexTypeCombo != null) {
			return indexTypeCombo.getText().trim();
		}
		return null;
	}

	/**
	 * @return String
	 */
	public String getType() {
		return typeCombo.getText().trim();
	}

	/**
	 * @return String
	 */
	public String getNotNull() {
		return notNullCombo.getText().trim();
	}

	/**
	 * @return String
	 */
	public String getAutoIncrement() {
		return autoIncrementCombo.getText().trim();
	}

	/**
	 * @return String
	 */
	public String getDomainName() {
		// Empty when the blank first entry of the domain combo is chosen, which stands for no
		// domain.
		return domainCombo.getText().trim();
	}

	/**
	 * The column name; same as getColumnName.
	 */
	public String getName() {
		return getColumnName();
	}

	/**
	 * The position in the index; same as getIndex.
	 */
	public int getPosition() {
		return getIndex();
	}

	/**
	 * The not-null choice; same as getNotNull.
	 */
	public String getNullable() {
		return getNotNull();
	}

	/**
	 * The domain name; same as getDomainName.
	 */
	public String getDomain() {
		return getDomainName();
	}

	/**
	 *
	 * @param folder
	 *            TabFolder
	 * @return TabItem
	 */
	public TabItem createTabItem(TabFolder folder) {
		// The tab is created and stored before createControl so that createControl can set its
		// label and image; setData(this) lets code holding only the tab find this form again.
		tabItem = new TabItem(folder, SWT.NONE);
		tabItem.setData(this);
		tabItem.setControl(createControl(folder));
		return tabItem;
	}

	/**
	 * @param composite
	 *            Composite
	 * @return tableComposite
	 */
	public Composite createControl(Composite composite) {

		// Columns inside a foreign key, directly or as a primary index column whose table's parent
		// is a foreign key, are shown read-only; the casts assume the parent chain column, primary
		// index, table.
		if (column != null) {
			if (column instanceof DatabasePrimaryIndexColumn) {
				DatabaseObject foreign = (DatabaseObject) ((DatabaseTable) ((DatabasePrimaryIndex) column
						.getParent()).getParent()).getParent();
				if (foreign instanceof DatabaseForeign) {
					editable = false;
				}
			} else if (column instanceof DatabaseForeignColumn) {
				editable = false;
			}
		}

		// Two-column grid: each row below is a label followed by its input widget.
		Composite tableComposite = new Composite(composite, SWT.NONE);
		GridLayout tableLayout = new GridLayout();
		tableLayout.numColumns = 2;
		tableComposite.setLayout(tableLayout);
		tableComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING));

		Label nameLabel = new Label(tableComposite, SWT.NONE);
		nameLabel.setText(MessageBundle.getMessage(110));

		// On table-bound pages other than the table editor the name is chosen from the table's
		// existing columns through a read-only combo; otherwise it is typed.
		if (table != null && !(page instanceof TableEditorPage)) {
			nameCombo = new Combo(tableComposite, SWT.READ_ONLY);
			GridData nameText_1GridData = new GridData(
					GridData.FILL_HORIZONTAL);
			nameCombo.setLayoutData(nameText_1GridData);
			nameCombo.setEnabled(editable);
			// Assumes every entry of getColumns is a DatabaseColumn; the cast fails otherwise.
			List columns = table.getColumns();
			for (int i = 0; i < columns.size(); i++) {
				DatabaseColumn c = (DatabaseColumn) columns.get(i);
				nameCombo.add(c.getName());
			}
			nameCombo.addSelectionListener(new SelectionAdapter() {
				/*
				 * (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(SelectionEvent)
				 */
				public void widgetSelected(SelectionEvent e) {
					// Choosing a name swaps the edited column for the table column of that name,
					// tells the page, then refresh reloads every field from the new column.
					column = DatabaseColumn.findColumn(table.getChildren(), nameCombo
							.getText());
					if (page != null && page instanceof Listener) {
						((Listener) page).handleEvent(new Event());
					}
					refresh();
				}
			});
		} else {
			// Typed name; the change listener is only attached when the form is editable.
			nameText = new Text(tableComposite, SWT.BORDER | SWT.SINGLE);
			GridData nameText_1GridData = new GridData(
					GridData.FILL_HORIZONTAL);
			nameText.setLayoutData(nameText_1GridData);
			nameText.setEditable(editable);
			if (editable) {
				nameText.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						if (page != null && page instanceof Listener) {
							((Listener) page).handleEvent(new Event());
						}
					}
				});
			}
		}
		// The index type row appears only for index columns or on the index page; its two entries
		// are the DatabaseIndex constants, and refresh selects one from the column's direction.
		if ((column != null && column instanceof DatabaseIndexColumn)
				|| page instanceof IndexPropertyPage) {
			Label indexTypeLabel = new Label(tableComposite, 0);
			indexTypeLabel.setText(MessageBundle
					.getMessage(126));

			indexTypeCombo = new Combo(tableComposite, SWT.READ_ONLY);
			GridData indexTypeCombol_1GridData = new GridData(
					GridData.FILL_HORIZONTAL);
			indexTypeCombo.setLayoutData(indexTypeCombol_1GridData);

			indexTypeCombo.add(DatabaseIndex.ID_PROPERTY);
			indexTypeCombo.add(DatabaseIndex.SCHEMA_CATEGORY);
			indexTypeCombo.setEnabled(editable);
			indexTypeCombo.addSelectionListener(new SelectionAdapter() {
				/*
				 * (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(SelectionEvent)
				 */
				public void widgetSelected(SelectionEvent e) {
					// Sets the tab image to match the chosen entry; it uses tabItem without a null
					// test, so this path expects the form to have been built by createTabItem.
					if (indexTypeCombo.getText().equals(DatabaseIndex.ID_PROPERTY)) {
						tabItem.setImage(ImageUtil.getImage(DatabasePlugin
								.getPlugin()
								.getImageDescriptor(
										MessageBundle
												.getMessage(511))));
					} else {
						tabItem.setImage(ImageUtil.getImage(DatabasePlugin
								.getPlugin().getImageDescriptor(
										MessageBundle
												.getMessage(512))));
					}
				}
			});
		}
		// The position spinner appears for any column of an index, primary index or foreign key,
		// or on one of those three pages; its range starts at 1 and refresh sets the maximum.
		if ((column != null && (column instanceof DatabaseIndexColumn
				|| column instanceof DatabasePrimaryIndexColumn || column instanceof DatabaseForeignColumn))
				|| page instanceof PrimaryIndexPropertyPage
				|| page instanceof IndexPropertyPage
				|| page instanceof ForeignKeyPropertyPage) {
			Label indexLabel = new Label(tableComposite, SWT.NONE);
			indexLabel.setText(MessageBundle.getMessage(496));

			// SWT.READ_ONLY stops typing, so the value changes only through the arrows, one step
			// at a time.
			indexSpinner = new Spinner(tableComposite, SWT.BORDER | SWT.READ_ONLY);
			indexSpinner.setMinimum(1);
			indexSpinner.setIncrement(1);
			indexSpinner.setPageIncrement(1);
			indexSpinner.setEnabled(editable);
			if (editable) {
				indexSpinner.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						if (page != null && page instanceof Listener) {
							((Listener) page).handleEvent(new Event());
						}
					}
				});
			}
		}
		Label notNullLabel = new Label(tableComposite, SWT.NONE);
		notNullLabel.setText(MessageBundle.getMessage(116));

		// Not-null choice; refresh selects NOT_NULL when the column is required and also when
		// there is no column at all.
		notNullCombo = new Combo(tableComposite, SWT.READ_ONLY);
		GridData notNullCombolGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		notNullCombo.setLayoutData(notNullCombolGridData);
		notNullCombo.add(DatabaseColumn.NOT_NULL);
		notNullCombo.add(DatabaseColumn.NULL);
		// Same rule as for the type, size, scale, default value and domain widgets below: the
		// widget is open only when the form is editable, the page is not a primary index, index or
		// foreign key page, and the column is not a column of an index, primary index or foreign
		// key.
		if (editable) {
			if (page instanceof PrimaryIndexPropertyPage) {
				notNullCombo.setEnabled(false);
			} else if (page instanceof IndexPropertyPage) {
				notNullCombo.setEnabled(false);
			} else if (page instanceof ForeignKeyPropertyPage) {
				notNullCombo.setEnabled(false);
			} else {
				if (column != null
						&& (column instanceof DatabaseIndexColumn
								|| column instanceof DatabasePrimaryIndexColumn || column instanceof DatabaseForeignColumn)) {
					notNullCombo.setEnabled(false);
				} else {
					notNullCombo.setEnabled(true);
				}
			}
		} else {
			notNullCombo.setEnabled(false);
		}

		Label autoIncrementLabel = new Label(tableComposite, SWT.NONE);
		autoIncrementLabel.setText(MessageBundle
				.getMessage(577));
		// Two fixed entries from the message bundle; refresh picks the first when the column is
		// auto-increment, and the second otherwise or when there is no column.
		autoIncrementCombo = new Combo(tableComposite, SWT.READ_ONLY);
		GridData autoIncrementCombolGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		autoIncrementCombo.setLayoutData(autoIncrementCombolGridData);
		autoIncrementCombo.add(MessageBundle
				.getMessage(540));
		autoIncrementCombo.add(MessageBundle
				.getMessage(541));
		if (editable) {
			if (page instanceof PrimaryIndexPropertyPage) {
				autoIncrementCombo.setEnabled(false);
			} else if (page instanceof IndexPropertyPage) {
				autoIncrementCombo.setEnabled(false);
			} else if (page instanceof ForeignKeyPropertyPage) {
				autoIncrementCombo.setEnabled(false);
			} else {
				if (column != null
						&& (column instanceof DatabaseIndexColumn
								|| column instanceof DatabasePrimaryIndexColumn || column instanceof DatabaseForeignColumn)) {
					autoIncrementCombo.setEnabled(false);
				} else {
					autoIncrementCombo.setEnabled(true);
				}
			}
		} else {
			autoIncrementCombo.setEnabled(false);
		}

		// A group spanning both grid columns holds the type row, the size and scale row, the
		// default value group and the domain group.
		Composite typeComposite = new Group(tableComposite, SWT.NONE);
		GridLayout typeLayout = new GridLayout();
		typeLayout.numColumns = 1;
		typeLayout.marginWidth = 5;
		typeLayout.marginHeight = 5;
		typeComposite.setLayout(typeLayout);
		GridData typeCompositeGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		typeCompositeGridData.horizontalSpan = 2;
		typeComposite.setLayoutData(typeCompositeGridData);
		((Group) typeComposite)
				.setText(MessageBundle.getMessage(2022));
		typeComposite.setFont(composite.getFont());

		Composite type1Composite = new Composite(typeComposite, SWT.NONE);
		GridLayout type1Layout = new GridLayout();
		type1Layout.numColumns = 2;
		type1Composite.setLayout(type1Layout);
		type1Composite.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

		Label typeLabel = new Label(type1Composite, SWT.NONE);
		typeLabel.setText(MessageBundle.getMessage(119));

		typeCombo = new Combo(type1Composite, SWT.READ_ONLY);
		GridData typeCombolGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		typeCombo.setLayoutData(typeCombolGridData);

		// Entries are inserted at their array index, so combo item i is SQL_TYPE_NAMES[i].
		for (int i = 0; i < DatabaseConstants.SQL_TYPE_NAMES.length; i++) {
			String type = DatabaseConstants.SQL_TYPE_NAMES[i];
			typeCombo.add(type, i);
		}
		if (editable) {
			if (page instanceof PrimaryIndexPropertyPage) {
				typeCombo.setEnabled(false);
			} else if (page instanceof IndexPropertyPage) {
				typeCombo.setEnabled(false);
			} else if (page instanceof ForeignKeyPropertyPage) {
				typeCombo.setEnabled(false);
			} else {
				if (column != null
						&& (column instanceof DatabaseIndexColumn
								|| column instanceof DatabasePrimaryIndexColumn || column instanceof DatabaseForeignColumn)) {
					typeCombo.setEnabled(false);
				} else {
					typeCombo.setEnabled(true);
				}
			}
		} else {
			typeCombo.setEnabled(false);
		}
		// The listener is only attached when the rule above enabled the type combo; choosing a
		// type reopens the size text on an editable form.
		if (typeCombo.isEnabled()) {
			typeCombo.addSelectionListener(new SelectionAdapter() {
				/*
				 * @see SelectionAdapter#widgetSelected(SelectionEvent)
				 */
				public void widgetSelected(SelectionEvent e) {
					if (editable) {
						sizeText.setEditable(true);
					}
				}
			});
		}

		Composite type2Composite = new Composite(typeComposite, SWT.NONE);
		GridLayout type2Layout = new GridLayout();
		type2Layout.numColumns = 4;
		type2Composite.setLayout(type2Layout);
		type2Composite.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

		Label sizeLabel = new Label(type2Composite, 0);
		sizeLabel.setText(MessageBundle.getMessage(118));

		// Size text; validate requires it to be empty or a number that fits in a Java short.
		sizeText = new Text(type2Composite, SWT.BORDER | SWT.SINGLE);
		GridData sizeTextGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		sizeText.setLayoutData(sizeTextGridData);
		if (editable) {
			if (page instanceof PrimaryIndexPropertyPage) {
				sizeText.setEditable(false);
			} else if (page instanceof IndexPropertyPage) {
				sizeText.setEditable(false);
			} else if (page instanceof ForeignKeyPropertyPage) {
				sizeText.setEditable(false);
			} else {
				if (column != null
						&& (column instanceof DatabaseIndexColumn
								|| column instanceof DatabasePrimaryIndexColumn || column instanceof DatabaseForeignColumn)) {
					sizeText.setEditable(false);
				} else {
					sizeText.setEditable(true);
				}
			}
		} else {
			sizeText.setEditable(false);
		}
		// setEditable does not disable an SWT Text, so isEnabled is true here and the listener is
		// attached on every page; setText calls from refresh or updateFromDomain also reach the
		// page through it.
		if (sizeText.isEnabled()) {
			sizeText.addModifyListener(new ModifyListener() {
				/*
				 * @see ModifyListener#modifyText(ModifyEvent)
				 */
				public void modifyText(ModifyEvent e) {
					if (page != null && page instanceof Listener) {
						((Listener) page).handleEvent(new Event());
					}
				}
			});
		}

		Label scaleLabel = new Label(type2Composite, SWT.NONE);
		scaleLabel.setText(MessageBundle.getMessage(2031));

		// Scale text, checked by validate with the same short-number rule as the size.
		scaleText = new Text(type2Composite, SWT.BORDER | SWT.SINGLE);
		GridData scaleTextGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		scaleText.setLayoutData(scaleTextGridData);
		if (editable) {
			if (page instanceof PrimaryIndexPropertyPage) {
				scaleText.setEditable(false);
			} else if (page instanceof IndexPropertyPage) {
				scaleText.setEditable(false);
			} else if (page instanceof ForeignKeyPropertyPage) {
				scaleText.setEditable(false);
			} else {
				if (column != null
						&& (column instanceof DatabaseIndexColumn
								|| column instanceof DatabasePrimaryIndexColumn || column instanceof DatabaseForeignColumn)) {
					scaleText.setEditable(false);
				} else {
					scaleText.setEditable(true);
				}
			}
		} else {
			scaleText.setEditable(false);
		}
		if (scaleText.isEnabled()) {
			scaleText.addModifyListener(new ModifyListener() {
				/*
				 * @see ModifyListener#modifyText(ModifyEvent)
				 */
				public void modifyText(ModifyEvent e) {
					if (page != null && page instanceof Listener) {
						((Listener) page).handleEvent(new Event());
					}
				}
			});
		}

		// The default value group holds the text and, beneath it, a four-column row of encode and
		// decode buttons, each followed by its method combo.
		Composite defaultValueComposite = new Group(typeComposite, SWT.NONE);
		GridLayout defaultValueLayout = new GridLayout();
		defaultValueLayout.numColumns = 1;
		defaultValueLayout.marginWidth = 5;
		defaultValueLayout.marginHeight = 5;
		defaultValueComposite.setLayout(defaultValueLayout);
		GridData defaultValueCompositeGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		defaultValueCompositeGridData.horizontalSpan = 2;
		defaultValueComposite.setLayoutData(defaultValueCompositeGridData);
		((Group) defaultValueComposite).setText(MessageBundle
				.getMessage(120));
		defaultValueComposite.setFont(composite.getFont());

		defaultValueText = new Text(defaultValueComposite, SWT.BORDER | SWT.SINGLE);
		GridData defaultValueTextGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		defaultValueText.setLayoutData(defaultValueTextGridData);

		if (editable) {
			if (page instanceof PrimaryIndexPropertyPage) {
				defaultValueText.setEditable(false);
			} else if (page instanceof IndexPropertyPage) {
				defaultValueText.setEditable(false);
			} else if (page instanceof ForeignKeyPropertyPage) {
				defaultValueText.setEditable(false);
			} else {
				if (column != null
						&& (column instanceof DatabaseIndexColumn
								|| column instanceof DatabasePrimaryIndexColumn || column instanceof DatabaseForeignColumn)) {
					defaultValueText.setEditable(false);
				} else {
					defaultValueText.setEditable(true);
				}
			}
		} else {
			defaultValueText.setEditable(false);
		}
		Composite encodedComposite = new Composite(defaultValueComposite,
				SWT.NONE);
		encodedComposite
				.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridLayout type3Layout = new GridLayout();
		type3Layout.numColumns = 4;
		type3Layout.marginWidth = 0;
		encodedComposite.setLayout(type3Layout);
		encodeButton = new Button(encodedComposite, SWT.PUSH);
		encodeButton.setText(MessageBundle.getMessage(1617));
		encodeButton.setLayoutData(new GridData(GridData.BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING));
		// Replaces the default value with its encoding by the method chosen beside the button;
		// with hex, for example, ab becomes 0x6162.
		encodeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				defaultValueText.setText(encode(encodeMethodCombo.getText(),
						defaultValueText.getText()));

			}
		});

		encodeMethodCombo = new Combo(encodedComposite, SWT.READ_ONLY);
		GridData encodeMethodComboGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		encodeMethodCombo.setLayoutData(encodeMethodComboGridData);
		for (int i = 0; i < encodingMethods.length; i++)
			encodeMethodCombo.add(encodingMethods[i]);
		// Both method combos start on messageKeyB, the hex method.
		encodeMethodCombo.setText(DatabaseConstants.messageKeyB);

		decodeButton = new Button(encodedComposite, SWT.PUSH);
		decodeButton.setText(MessageBundle.getMessage(1618));

		decodeButton.setLayoutData(new GridData(GridData.BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING));
		// Replaces the default value with its decoding by the chosen method; a failed decode shows
		// a warning and leaves the text empty.
		decodeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				defaultValueText.setText(decode(decodeMethodCombo.getText(),
						defaultValueText.getText()));

			}
		});

		decodeMethodCombo = new Combo(encodedComposite, SWT.READ_ONLY);
		GridData decodeMethodComboGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		decodeMethodCombo.setLayoutData(decodeMethodComboGridData);
		for (int i = 0; i < encodingMethods.length; i++)
			decodeMethodCombo.add(encodingMethods[i]);
		decodeMethodCombo.setText(DatabaseConstants.messageKeyB);

		// Domain group; choosing a domain copies its type, size, scale and default value into the
		// form through updateFromDomain.
		Composite domainComposite = new Group(typeComposite, SWT.NONE);
		GridLayout domainLayout = new GridLayout();
		domainLayout.numColumns = 2;
		domainLayout.marginWidth = 5;
		domainLayout.marginHeight = 5;
		domainComposite.setLayout(domainLayout);
		GridData domainCompositeGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		domainCompositeGridData.horizontalSpan = 2;
		domainComposite.setLayoutData(domainCompositeGridData);
		((Group) domainComposite).setText(MessageBundle.getMessage(2023));
		domainComposite.setFont(composite.getFont());

		Label domainLabel = new Label(domainComposite, SWT.NONE);
		domainLabel.setText(MessageBundle.getMessage(2024));
		domainCombo = new Combo(domainComposite, SWT.READ_ONLY);
		GridData typeComboGridData = new GridData(
				GridData.FILL_HORIZONTAL);
		domainCombo.setLayoutData(typeComboGridData);

		if (editable) {
			if (page instanceof PrimaryIndexPropertyPage) {
				domainCombo.setEnabled(false);
			} else if (page instanceof IndexPropertyPage) {
				domainCombo.setEnabled(false);
			} else if (page instanceof ForeignKeyPropertyPage) {
				domainCombo.setEnabled(false);
			} else {
				if (column != null
						&& (column instanceof DatabaseIndexColumn
								|| column instanceof DatabasePrimaryIndexColumn || column instanceof DatabaseForeignColumn)) {
					domainCombo.setEnabled(false);
				} else {
					domainCombo.setEnabled(true);
				}
			}
		} else {
			domainCombo.setEnabled(false);
		}
		// Domains come from the table's schema when a table is set, otherwise from the column's
		// schema; with neither, the combo stays empty and gets no listener.
		if (table != null || column != null) {
			List domains = null;
			if (table != null) {
				domains = table.getSchema().getDomains();
			} else {
				domains = column.getSchema().getDomains();
			}
			// The blank first entry stands for no domain; updateFromDomain returns without changes
			// when it is chosen.
			domainCombo.add("");
			for (int i = 0; i < domains.size(); i++) {
				domainCombo.add(((DatabaseDomain) domains.get(i)).getName());
			}
			domainCombo.addSelectionListener(new SelectionAdapter() {
				/*
				 * (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(SelectionEvent)
				 */
				public void widgetSelected(SelectionEvent e) {
					// The page is told first, then the chosen domain's values are copied into the
					// fields.
					if (page != null && page instanceof Listener) {
						((Listener) page).handleEvent(new Event());
					}
					updateFromDomain();
				}
			});

		}

		// Tab text and image follow the column kind, taking the first matching branch in the order
		// primary index, foreign, index, plain column; without a column the page kind decides, and
		// the index page sets only the text here.
		if (column != null) {
			if (column instanceof DatabasePrimaryIndexColumn) {
				if (tabItem != null) {
					tabItem.setText(primaryTabLabel);
					tabItem.setImage(ImageUtil.getImage(column
							.getImageDescriptor(column)));
				}
			} else if (column instanceof DatabaseForeignColumn) {
				if (tabItem != null) {
					tabItem.setText(foreignTabLabel);
					tabItem.setImage(ImageUtil.getImage(column
							.getImageDescriptor(column)));
				}
			} else if (column instanceof DatabaseIndexColumn) {
				if (tabItem != null) {
					tabItem.setText(indexTabLabel);
					tabItem.setImage(ImageUtil.getImage(column
							.getImageDescriptor(column)));
				}
			} else if (column instanceof DatabaseColumn) {
				if (tabItem != null) {
					tabItem.setText(columnTabLabel);
					tabItem.setImage(ImageUtil.getImage(column
							.getImageDescriptor(column)));
				}
			}
		} else {
			if (page instanceof PrimaryIndexPropertyPage) {
				if (tabItem != null) {
					tabItem.setText(primaryTabLabel);
					DatabasePlugin plugin = DatabasePlugin.getPlugin();
					tabItem.setImage(ImageUtil
							.getImage(plugin
									.getImageDescriptor(MessageBundle
											.getMessage(515))));
				}
			} else if (page instanceof IndexPropertyPage) {
				if (tabItem != null) {
					tabItem.setText(indexTabLabel);
				}
			} else if (page instanceof ForeignKeyPropertyPage) {
				if (tabItem != null) {
					tabItem.setText(foreignTabLabel);
					DatabasePlugin plugin = DatabasePlugin.getPlugin();
					tabItem
							.setImage(ImageUtil
									.getImage(plugin
											.getImageDescriptor(MessageBundle
													.getMessage(82))));
				}

			} else if (page instanceof TableEditorPage) {
				if (tabItem != null) {
					tabItem.setText(columnTabLabel);
					DatabasePlugin plugin = DatabasePlugin.getPlugin();
					tabItem.setImage(ImageUtil
							.getImage(plugin
									.getImageDescriptor(MessageBundle
											.getMessage(82))));
				}
			}
		}
		// Fills the new widgets from the column, or with default choices when there is none.
		refresh();
		return tableComposite;
	}

	/**
	 * @param method
	 *            String
	 * @param text
	 *            String
	 * @return String
	 */
	public String encode(String method, String text) {
		// Blank or null input gives an empty string; otherwise the trimmed text is turned into
		// bytes with the platform default charset.
		if (text == null || text.trim().length() == 0) {
			return "";
		}
		if (DatabaseConstants.messageKeyC.equals(method)) {
			// Base64 of the bytes; for example ab becomes YWI=.
			return new String(Base64.encodeBase64(text.trim().getBytes()));
		} else if (DatabaseConstants.messageKeyB.equals(method)) {
			// Hex digits of the bytes behind a 0x prefix; for example ab becomes 0x6162, a form
			// that decode accepts back.
			return "0x" + new String(Hex.encodeHex(text.trim().getBytes()));
		}
		// Any method other than the two known ones yields an empty string.
		return "";
	}

	/**
	 * @param method
	 *            String
	 * @param text
	 *            String
	 * @return String
	 */
	public String decode(String method, String text) {
		// Blank or null input gives an empty string, which the decode button then writes into the
		// default value.
		if (text == null || text.trim().length() == 0) {
			return "";
		}
		if (DatabaseConstants.messageKeyC.equals(method)) {
			// Text that the codec does not accept as Base64 gets a warning, after which the method
			// falls through to return an empty string.
			if (Base64.isArrayByteBase64(text.trim().getBytes())) {
				return new String(Base64.decodeBase64(text.trim().getBytes()));
			} else {
				ErrorDialogs
						.showWarning(
								MessageBundle
										.getMessage(1619),
								MessageBundle
										.getMessage(1620));
			}
		} else if (DatabaseConstants.messageKeyB.equals(method)) {
			try {
				byte[] decodedBytes = null;
				// A leading 0x, as written by encode, is stripped before decoding, so 0x6162 and
				// 6162 both give ab.
				if (text.trim().startsWith("0x")) {
					decodedBytes = Hex.decodeHex(text.trim().substring(2)
							.toCharArray());
				} else {
					decodedBytes = Hex.decodeHex(text.trim().toCharArray());
				}
				// Bytes become text through the platform default charset, matching encode.
				return new String(decodedBytes);
			} catch (DecoderException e) {
				// Odd-length or non-hex text raises DecoderException, which gives a warning and an
				// empty result.
				ErrorDialogs.showWarning(MessageBundle.getMessage(1619), MessageBundle
						.getMessage(1621));
				return "";
			}
		}
		return "";
	}

	/**
	 * update from Domain.
	 */
	public void updateFromDomain() {
		// The blank entry means no domain, so nothing is copied.
		if (domainCombo.getText().trim().equals("")) {
			return;
		}
		if (table != null || column != null) {
			DatabaseDomain domain = null;
			if (table != null) {
				// The domain is looked up by its trimmed name in the same schema that filled the
				// combo.
				domain = DatabaseDomain.findDomain(table.getSchema().getDomains(),
						domainCombo.getText().trim());
			} else {
				domain = DatabaseDomain.findDomain(column.getSchema().getDomains(),
						domainCombo.getText().trim());
			}
			if (domain != null) {
				// Only the attributes the domain defines overwrite the form; a null attribute
				// leaves the current value in place.
				if (domain.getSize() != null) {
					sizeText.setText(domain.getSize());
				}

				if (domain.getScale() != null) {
					scaleText.setText(domain.getScale());
				}

				if (domain.getType() != null) {
					typeCombo.setText(domain.getType().getName());
				}

				if (domain.getDefaultValue() != null) {
					defaultValueText.setText(domain.getDefaultValue());
				}

			}
		}
	}

	/**
	 * refresh.
	 */
	public void refresh() {
		// With a column, each widget is set from it; size, scale, type, default value and domain
		// are written only when the column has a value, so older text otherwise stays.
		if (column != null) {
			if (nameText != null) {
				nameText.setText(column.getName());
			} else {
				nameCombo.setText(column.getName());
			}

			if (column.isRequired()) {
				notNullCombo.setText(DatabaseColumn.NOT_NULL);
			} else {
				notNullCombo.setText(DatabaseColumn.NULL);
			}

			if (column.isAutoIncrement()) {
				autoIncrementCombo.setText(MessageBundle
						.getMessage(540));
			} else {
				autoIncrementCombo.setText(MessageBundle
						.getMessage(541));
			}

			if (column.getSize() != null) {
				sizeText.setText(column.getSize());
			}

			if (column.getScale() != null) {
				scaleText.setText(column.getScale());
			}

			// Showing a type reopens the size text on an editable form whose type combo is
			// enabled, as the type listener does.
			if (column.getType() != null) {
				typeCombo.setText(column.getType().getName());
				if (typeCombo.isEnabled()) {
					if (editable) {
						sizeText.setEditable(true);
					}
				}
			}

			if (column.getDefaultValue() != null) {
				defaultValueText.setText(column.getDefaultValue());
			}

			if (column.getDatabaseDomain() != null) {
				domainCombo.setText(column.getDatabaseDomain().getName());
			}
			// For an index column the spinner runs from 1 to the number of columns in its index
			// and is disabled when that index has only one; for example position 2 of 3 columns
			// allows 1 to 3.
			if (column instanceof DatabaseIndexColumn) {
				DatabaseIndex index = (DatabaseIndex) ((DatabaseIndexColumn) column)
						.getParent();
				if (index.getChildren().size() == 1) {
					indexSpinner.setEnabled(false);
				}
				indexSpinner.setMaximum(index.getChildren().size());
				indexSpinner
						.setSelection(((DatabaseIndexColumn) column)
								.getPosition().intValue());
			}
			if (column instanceof DatabasePrimaryIndexColumn) {
				DatabasePrimaryIndex index = (DatabasePrimaryIndex) ((DatabasePrimaryIndexColumn) column)
						.getParent();
				if (index.getChildren().size() == 1) {
					indexSpinner.setEnabled(false);
				}
				indexSpinner.setMaximum(index.getChildren().size());
				indexSpinner.setSelection(((DatabasePrimaryIndexColumn) column)
						.getPosition().intValue());
			}
			// For a read-only SWT combo the direction's text is shown only if it matches one of
			// the two index type entries.
			if (column instanceof DatabaseIndexColumn) {
				indexTypeCombo.setText(((DatabaseIndexColumn) column)
						.getDirection().toString());
			}

		} else {
			// With no column the form shows defaults: not null, the second auto-increment entry
			// and a type text taken from the bundle.
			notNullCombo.setText(DatabaseColumn.NOT_NULL);

			autoIncrementCombo
					.setText(MessageBundle
							.getMessage(541));

			typeCombo.setText(MessageBundle
					.getMessage(1367));

			// When an index type combo exists, its first entry is preselected and the tab, if any,
			// gets a matching image.
			if (indexTypeCombo != null) {
				indexTypeCombo.setText(DatabaseIndex.ID_PROPERTY);
				if (tabItem != null) {
					tabItem.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin()
							.getImageDescriptor(
									MessageBundle
											.getMessage(84))));
				}
			}

			// On a name combo with items, the first table column is selected and loaded as the
			// column, and refresh runs again to fill the form from it before the page is told.
			if (nameCombo != null && nameCombo.getItemCount() > 0) {
				nameCombo.setText(nameCombo.getItem(0));
				column = DatabaseColumn.findColumn(table
						.getChildren(), nameCombo.getText());
				refresh();
				if (page != null && page instanceof Listener) {
					((Listener) page).handleEvent(new Event());
				}
			}
		}
		// These page-based limits run after the column-based ones and override them: on the
		// primary index and index pages the maximum is the index's column count plus one, so 3
		// columns allow positions 1 to 4, and on the foreign key page the spinner is disabled with
		// its maximum at the key's column count.
		if (indexSpinner != null) {
			if (page instanceof PrimaryIndexPropertyPage) {
				DatabasePrimaryIndex index = ((PrimaryIndexPropertyPage) page)
						.getPrimaryIndex();
				if (index != null) {
					indexSpinner.setMaximum(index.getChildren().size() + 1);
				}
			} else if (page instanceof IndexPropertyPage) {
				DatabaseIndex index = ((IndexPropertyPage) page).getIndex();
				if (index != null) {
					indexSpinner.setMaximum(index.getChildren().size() + 1);
				}
			} else if (page instanceof ForeignKeyPropertyPage) {
				indexSpinner.setEnabled(false);
				DatabaseForeign key = ((ForeignKeyPropertyPage) page).getForeign();
				indexSpinner.setMaximum(key.getForeignChildren().size());
			}
		}
	}

	/**
	 * validate.
	 *
	 * @return IStatus
	 */
	public IStatus validate() {
		// Check the Name.
		if (nameText != null) {
			// Only a typed name is checked; an empty or blank one is an error.
			if (nameText.getText() == null
					|| nameText.getText().trim().length() == 0) {
				return new Status(
						IStatus.ERROR,
						DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.ERROR,
						MessageBundle
								.getMessage(1950),
						null);
			}
		}
		// Check the Size.
		if (sizeText != null) {
			// An empty size is accepted; a non-empty one must parse as a short, so 255 passes
			// while 40000 or 10a fail.
			if (sizeText.getText() != null
					&& sizeText.getText().trim().length() > 0) {
				try {
					new Short(sizeText.getText().trim());
				} catch (NumberFormatException nfe) {
					return new Status(
							IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR,
							MessageBundle
									.getMessage(1375),
							null);
				}

			}
		}
		// Check the Scale.
		if (scaleText != null) {
			// Same rule for the scale, reported with its own message.
			if (scaleText.getText() != null
					&& scaleText.getText().trim().length() > 0) {
				try {
					new Short(scaleText.getText().trim());
				} catch (NumberFormatException nfe) {
					return new Status(
							IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR,
							MessageBundle
									.getMessage(1041),
							null);
				}

			}
		}
		// Null, not an OK status, means every check passed; otherwise the first failing check is
		// the one reported.
		return null;
	}
}
