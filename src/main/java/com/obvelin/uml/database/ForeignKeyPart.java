/*
 * Builds and drives an SWT form for one foreign key, used either to create a key on a given table
 * or to show an existing key. The first constructor leaves foreignKey null and selects creation
 * mode; the second selects display or edit mode for that key. createControl must run before any
 * getter, fillControls or validate, because it creates every widget and ends by calling
 * fillControls to load values. Each edit fires handleEvent on the owning page when that page
 * implements Listener, so the page can call validate, which returns the first error found or null.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ForeignKeyPart {

	/**
	 * Supplies the table names for the foreign-table combo and, when creating, the default
	 * on-update and on-delete actions.
	 */
	private DatabaseSchema schema;
	/**
	 * Set only by the creation constructor; fillControls reads its name for the local-table field
	 * when foreignKey is null.
	 */
	private DatabaseTable table;
	/**
	 * Null means a new key is being created; non-null means the form shows this existing key.
	 */
	private DatabaseForeign foreignKey;
	/**
	 * Initial value from the constructor, which createControl may override before any widget reads
	 * it.
	 */
	private boolean editable;

	/**
	 * Receives a blank Event after every user change, but only if it implements Listener.
	 */
	private DialogPage page;
	private Text nameText;
	private Text localTableText;
	private Combo foreignTableCombo;
	private Combo onUpdateCombo;
	private Combo onDeleteCombo;

	private Text minCardinalityText;
	private Text maxCardinalityText;
	private Button infiniteButton;

	/**
	 * Creation mode: editing is always allowed and the schema is taken from the local table.
	 */
	public ForeignKeyPart(DialogPage page, DatabaseTable table) {
		this.page = page;
		this.editable = true;
		this.table = table;
		this.schema = table.getSchema();
	}

	/**
	 * 
	 * @param page
	 * @param foreignKey
	 * @param editable
	 *            true allow editing foreign key
	 */
	public ForeignKeyPart(DialogPage page, DatabaseForeign foreignKey,
			boolean editable) {
		// In this mode table stays null, so fillControls takes the local table name from the key
		// itself.
		this.page = page;
		this.editable = editable;
		this.foreignKey = foreignKey;
		this.schema = foreignKey.getSchema();
	}

	/**
	 * Returns the raw text, untrimmed, unlike the other text getters.
	 */
	public String getName3() {
		return nameText.getText();
	}

	/**
	 * Resolves the combo's current text back to a table object by name; the combo is read-only, so
	 * the text is one of the schema's table names or empty.
	 */
	public DatabaseTable getSelectedTable() {
		return DatabaseTable.getDatabaseTable(schema.getTables(),
				foreignTableCombo.getText());
	}

	public String getOnUpdateText() {
		return onUpdateCombo.getText().trim();
	}

	public String getOnDeleteText() {
		return onDeleteCombo.getText().trim();
	}

	public String getMinCardinalityText() {
		return minCardinalityText.getText().trim();
	}

	public String getMaxCardinalityText() {
		return maxCardinalityText.getText().trim();
	}

	/**
	 * When true, validate skips every check on the max cardinality text.
	 */
	public boolean isInfinite() {
		return infiniteButton.getSelection();
	}

	/**
	 * Outer single-column container with one-pixel margins that stretches horizontally;
	 * createControl stacks the field grid and the cardinality group inside it.
	 */
	public Composite createComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		composite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gridData);
		return composite;
	}

	/**
	 * Precedes all other use of the widgets. A key whose isForeignKey is false is forced
	 * read-only; a new key on a ForeignKeyWizardPage is forced editable, whatever the constructor
	 * received.
	 */
	public Control createControl(Composite parent) {
		// Only editable if it is a relation
		if (foreignKey != null) {
			if (!foreignKey.isForeignKey()) {
				editable = false;
			}
		} else {
			if (page instanceof ForeignKeyWizardPage) {
				if (!editable) {
					editable = true;
				}
			}
		}
		Composite composite = createComposite(parent);
		Composite fkComposite = new Composite(composite, SWT.NONE);
		// create a 2-column layout
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		fkComposite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		fkComposite.setLayoutData(gridData);

		// name
		Label label = new Label(fkComposite, SWT.NONE);
		label.setText(MessageBundle.getMessage(112));

		nameText = new Text(fkComposite, SWT.SINGLE | SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		nameText.setLayoutData(gridData);
		nameText.setEditable(editable);
		// Each keystroke notifies the page so it can revalidate; the null test guards a part built
		// without a page.
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (getPage(ForeignKeyPart.this) != null) {
					if (getPage(ForeignKeyPart.this) instanceof Listener) {
						((Listener) getPage(ForeignKeyPart.this))
								.handleEvent(new Event());
					}
				}
			}
		});

		// local table
		label = new Label(fkComposite, SWT.NONE);
		label.setText(MessageBundle.getMessage(1511));

		localTableText = new Text(fkComposite, SWT.SINGLE | SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		localTableText.setLayoutData(gridData);
		// Always read-only: the local table is fixed by the constructor and shown only for
		// reference.
		localTableText.setEditable(false);

		// foreign table
		label = new Label(fkComposite, SWT.NONE);
		label.setText(MessageBundle.getMessage(1508));

		// Read-only, so the user can pick only one of the table names, listed in the schema's
		// order.
		foreignTableCombo = new Combo(fkComposite, SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		foreignTableCombo.setLayoutData(gridData);
		List tables = schema.getTables();
		for (int i = 0; i < tables.size(); i++) {
			foreignTableCombo.add(((DatabaseTable) tables.get(i)).getName());
		}
		// An existing key's target table can never be changed, even when the rest of the form is
		// editable.
		if (foreignKey != null) {
			foreignTableCombo.setEnabled(false);
		} else {
			foreignTableCombo.setEnabled(editable);
		}
		foreignTableCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (getPage(ForeignKeyPart.this) instanceof Listener) {
					((Listener) getPage(ForeignKeyPart.this)).handleEvent(new Event());
				}
			}
		});

		// onUpdate
		label = new Label(fkComposite, SWT.NONE);
		label.setText(MessageBundle.getMessage(651));

		onUpdateCombo = new Combo(fkComposite, SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		onUpdateCombo.setLayoutData(gridData);
		// Both action combos offer the same four constants; fillControls later selects one by its
		// text.
		onUpdateCombo.add(DatabaseForeign.TORQUE_METHOD_CASCADE);
		onUpdateCombo.add(DatabaseForeign.TORQUE_METHOD_NONE);
		onUpdateCombo.add(DatabaseForeign.TORQUE_METHOD_RESTRICT);
		onUpdateCombo.add(DatabaseForeign.TORQUE_METHOD_SETNULL);
		onUpdateCombo.setEnabled(editable);

		// onDelete
		label = new Label(fkComposite, SWT.NONE);
		label.setText(MessageBundle.getMessage(652));

		onDeleteCombo = new Combo(fkComposite, SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		onDeleteCombo.setLayoutData(gridData);
		onDeleteCombo.add(DatabaseForeign.TORQUE_METHOD_CASCADE);
		onDeleteCombo.add(DatabaseForeign.TORQUE_METHOD_NONE);
		onDeleteCombo.add(DatabaseForeign.TORQUE_METHOD_RESTRICT);
		onDeleteCombo.add(DatabaseForeign.TORQUE_METHOD_SETNULL);
		onDeleteCombo.setEnabled(editable);

		// foreign key cardinality
		Composite cardinalityGroup = new Group(composite, SWT.LEFT);
		layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		cardinalityGroup.setLayout(layout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		cardinalityGroup.setLayoutData(gridData);
		((Group) cardinalityGroup).setText(MessageBundle
				.getMessage(665));
		cardinalityGroup.setFont(parent.getFont());
		// min cardinality
		Composite minMaxComposite = new Composite(cardinalityGroup, SWT.NONE);
		layout = new GridLayout();
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		minMaxComposite.setLayout(layout);
		minMaxComposite.setLayoutData(gridData);

		label = new Label(minMaxComposite, SWT.NONE);
		label.setText(MessageBundle.getMessage(666));
		minCardinalityText = new Text(minMaxComposite, SWT.SINGLE | SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		minCardinalityText.setLayoutData(gridData);
		minCardinalityText.setEditable(editable);
		minCardinalityText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (getPage(ForeignKeyPart.this) != null) {
					if (getPage(ForeignKeyPart.this) instanceof Listener) {
						((Listener) getPage(ForeignKeyPart.this))
								.handleEvent(new Event());
					}
				}
			}
		});
		// max cardinality
		Composite maxcardinalityComposite = new Composite(cardinalityGroup,
				SWT.NONE);
		layout = new GridLayout();
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		maxcardinalityComposite.setLayout(layout);
		maxcardinalityComposite.setLayoutData(gridData);

		label = new Label(maxcardinalityComposite, SWT.NONE);
		label.setText(MessageBundle.getMessage(667));
		// Created before maxCardinalityText, but its listener reads that field only when an event
		// fires, after createControl has finished.
		infiniteButton = new Button(maxcardinalityComposite, SWT.LEFT
				| SWT.CHECK);
		infiniteButton.setText(MessageBundle.getMessage(668));
		infiniteButton.setFont(parent.getFont());
		infiniteButton.setEnabled(editable);
		infiniteButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				// Checking the box locks the max field and unchecking unlocks it; the button is
				// disabled when the form is read-only, so the unlock only happens in editable
				// mode.
				if (infiniteButton.getSelection()) {
					maxCardinalityText.setEditable(false);
				} else {
					maxCardinalityText.setEditable(true);
				}
				if (getPage(ForeignKeyPart.this) != null) {
					if (getPage(ForeignKeyPart.this) instanceof Listener) {
						((Listener) getPage(ForeignKeyPart.this))
								.handleEvent(new Event());
					}
				}
			}

			// Default selection gets the same lock-and-notify handling as a normal click.
			public void widgetDefaultSelected(SelectionEvent event) {
				if (infiniteButton.getSelection()) {
					maxCardinalityText.setEditable(false);
				} else {
					maxCardinalityText.setEditable(true);
				}
				if (getPage(ForeignKeyPart.this) != null) {
					if (getPage(ForeignKeyPart.this) instanceof Listener) {
						((Listener) getPage(ForeignKeyPart.this))
								.handleEvent(new Event());
					}
				}
			}
		});
		maxCardinalityText = new Text(maxcardinalityComposite, SWT.SINGLE
				| SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		maxCardinalityText.setLayoutData(gridData);
		maxCardinalityText.setEditable(editable);
		maxCardinalityText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (getPage(ForeignKeyPart.this) != null) {
					if (getPage(ForeignKeyPart.this) instanceof Listener) {
						((Listener) getPage(ForeignKeyPart.this))
								.handleEvent(new Event());
					}
				}
			}
		});

		// Called last so every widget it writes already exists; setText on the text fields fires
		// their modify listeners, so the page is notified while values load.
		fillControls();
		return composite;
	}

	/**
	 * Loads widget values from the existing key or, when creating, from defaults; createControl
	 * must have run first.
	 */
	public void fillControls() {
		if (foreignKey != null) {
			nameText.setText(foreignKey.getName());
			localTableText.setText(foreignKey.getLocal().getName());
			foreignTableCombo.setText(foreignKey.getForeign().getName());
			onUpdateCombo.setText(foreignKey.getOnUpdate());
			onDeleteCombo.setText(foreignKey.getOnDelete());
			// Cardinalities are stored as ints and shown as decimal text.
			minCardinalityText
					.setText((new Integer(foreignKey.getLocalMinCardinality()))
							.toString());
			maxCardinalityText
					.setText((new Integer(foreignKey.getLocalMaxCardinality()))
							.toString());
			// An infinite max always locks the field; otherwise the field follows the editable
			// flag.
			if (foreignKey.isLocalMaxCardinalityInfinite()) {
				infiniteButton.setSelection(true);
				maxCardinalityText.setEditable(false);
			} else {
				infiniteButton.setSelection(false);
				maxCardinalityText.setEditable(editable);
			}
		} else {
			// Creation a foreign key
			onUpdateCombo.setText(schema.getDefaultOnUpdate());
			onDeleteCombo.setText(schema.getDefaultOnDelete());
			localTableText.setText(table.getName());
			// default set
			minCardinalityText.setText((new Integer(0)).toString());
			maxCardinalityText.setText((new Integer(1)).toString());
			infiniteButton.setSelection(true);
			maxCardinalityText.setEditable(false);
		}
	}

	/**
	 * Checks run in order and the first failure is returned as an ERROR status. Example: min "2",
	 * max "1", infinite unchecked parses 2 and 1, and 2 > 1 returns the min-greater-than-max
	 * error; with infinite checked, min "3" passes and the max text is never read.
	 */
	public IStatus validate() {
		if (minCardinalityText != null
				&& (minCardinalityText.getText() == null || minCardinalityText
						.getText().trim().length() == 0)) {
			return new Status(IStatus.ERROR,
					DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
					MessageBundle.getMessage(669), null);
		}
		// Declared outside the try so the later min-versus-max comparison can use it.
		int minCardinality = 0;
		try {
			minCardinality = Integer.parseInt(minCardinalityText.getText()
					.trim());
			if (minCardinality < 0) {
				return new Status(IStatus.ERROR,
						DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
						MessageBundle.getMessage(673), null);
			}
		} catch (NumberFormatException e) {
			return new Status(IStatus.ERROR,
					DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
					MessageBundle.getMessage(671), null);
		}
		// With infinite checked, the max text may be empty or non-numeric without error.
		if (!infiniteButton.getSelection()) {
			if (maxCardinalityText != null
					&& (maxCardinalityText.getText() == null || maxCardinalityText
							.getText().trim().length() == 0)) {
				return new Status(IStatus.ERROR,
						DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
						MessageBundle.getMessage(670), null);
			}
			try {
				int maxCardinality = Integer.parseInt(maxCardinalityText
						.getText().trim());
				if (maxCardinality < 0) {
					return new Status(IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR, MessageBundle
									.getMessage(674), null);
				}
				// Equal bounds pass, so min 1 and max 1 is valid.
				if (minCardinality > maxCardinality) {
					return new Status(IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR, MessageBundle
									.getMessage(675), null);
				}
			} catch (NumberFormatException e) {
				return new Status(IStatus.ERROR,
						DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
						MessageBundle.getMessage(672), null);
			}
		}
		// Null signals that all fields are valid.
		return null;
	}

	/**
	 * Static accessor used by the anonymous listeners to reach the page that receives change
	 * events.
	 */
	public static DialogPage getPage(ForeignKeyPart foreignKeyPart) {
		return foreignKeyPart.page;
	}

	/**
	 * Returns null until createControl has built the widget.
	 */
	public static Button getInfiniteButton(ForeignKeyPart foreignKeyPart) {
		return foreignKeyPart.infiniteButton;
	}

	/**
	 * Returns null until createControl has built the widget.
	 */
	public static Text getMaxCardinalityText(ForeignKeyPart foreignKeyPart) {
		return foreignKeyPart.maxCardinalityText;
	}
}
