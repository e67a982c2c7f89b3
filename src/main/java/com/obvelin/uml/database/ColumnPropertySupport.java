/*
 * Builds and backs the four-tab property page for a database column, decides whether the column
 * may be edited, validates the general tab, previews the DDL of a pending change and applies it.
 * createControl must run first: it reads the column from the page, sets resourceBacked and creates
 * the general, description, constraint and properties tabs that the other methods read. The
 * editing paths pick a command by column kind: PrimaryIndexColumnOrderCommand for primary index
 * columns, IndexColumnMover for index columns, and ColumnValidator for other columns of a table.
 * generateSql only previews that command and shows the text, while checkDatabase executes it and
 * then validates the schema.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseColumnPropertyPage;
import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseView;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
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

public class ColumnPropertySupport {

	private DatabaseColumnPropertyPage propertyPage;
	private DatabaseAbstractColumn column;
	private ColumnGeneralPart generalPart;
	private DescriptionTab descriptionPart;
	private ColumnConstraintPart constraintPart;
	private ColumnPropertiesTab indexPart;
	/**
	 * True only when the column's schema sits in a workspace container and the column is neither a
	 * primary key column of a referenced table nor a view column. Every tab receives this flag,
	 * and isValid, addPreviewButton and checkDatabase skip their work when it is false.
	 */
	private boolean resourceBacked = false;

	public ColumnPropertySupport(DatabaseColumnPropertyPage propertyPage) {
		super();
		this.propertyPage = propertyPage;
	}

	public void onApply(Event event) {
		// The tab fields are assigned only in createControl, so before it runs only the page
		// validity is refreshed. descriptionPart is created before constraintPart and indexPart,
		// so it is set whenever they are.
		if (generalPart != null && constraintPart != null && indexPart != null) {
			// For index columns the general tab exposes the underlying column, which is pushed
			// into the description, constraint and properties tabs so they show its values. For
			// other columns only the edited name is passed to the constraint tab.
			if (column instanceof DatabasePrimaryIndexColumn
					|| column instanceof DatabaseIndexColumn) {
				descriptionPart.setText(generalPart.getColumn().getDescription());
				constraintPart.setColumn(generalPart.getColumn());
				constraintPart.populateFields();
				indexPart.setColumn(generalPart.getColumn());
				indexPart.populateFields();
			}else{
				constraintPart.setName(generalPart.getName());
			}
		}
		// Revalidating and updating the buttons after each change keeps the container's buttons in
		// step with the current input.
		this.propertyPage.setValid(propertyPage.validatePage());
		this.propertyPage.getContainer().updateButtons();
	}

	public DatabaseAbstractColumn getColumn() {
		return column;
	}

	public Control createControl(Composite parent) {
		column = (DatabaseAbstractColumn) propertyPage.getElement();

		DatabaseSchema schema = column.getSchema();
		// A schema whose parent is an IContainer lives in the workspace, which makes the column
		// editable unless the checks below turn it off.
		if (schema != null && schema.getParent() instanceof IContainer) {
			resourceBacked = true;
		}

		// Primary key columns of referenced tables and columns of views are not editable.
		if (column instanceof DatabasePrimaryIndexColumn) {
			// The casts assume a primary index column sits under a DatabasePrimaryIndex whose
			// parent is a DatabaseTable; any other parent type makes them throw
			// ClassCastException.
			DatabasePrimaryIndex primaryIndex = (DatabasePrimaryIndex) ((DatabasePrimaryIndexColumn) column)
					.getParent();
			DatabaseTable table = (DatabaseTable) primaryIndex.getParent();
			if (table.isReferencedTable()) {
				resourceBacked = false;
			}
		} else if (column.getParent() instanceof DatabaseView) {
			resourceBacked = false;
		}
		TabFolder composite = new TabFolder(parent, SWT.NONE);

		composite.setLayout(new TabFolderLayout());

		composite.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL));

		composite.setFont(parent.getFont());

		// Create general tab.
		generalPart = new ColumnGeneralPart(propertyPage, resourceBacked);
		generalPart.setColumn(column);
		// Editable index and primary index columns give the general tab their owning table,
		// reached through the index; plain columns leave it unset.
		if (resourceBacked) {
			Object tableBase = null;
			if (column instanceof DatabaseIndexColumn) {
				DatabaseIndex indexBase = (DatabaseIndex) ((DatabaseIndexColumn) column)
						.getParent();
				tableBase = indexBase.getParent();
				generalPart.setTable((DatabaseTable) tableBase);
			} else if (column instanceof DatabasePrimaryIndexColumn) {
				DatabasePrimaryIndex indexBase = (DatabasePrimaryIndex) ((DatabasePrimaryIndexColumn) column)
						.getParent();
				tableBase = indexBase.getParent();
				generalPart.setTable((DatabaseTable) tableBase);
			}
		}
		generalPart.createTabItem(composite);

		// Create description tab.
		descriptionPart = new DescriptionTab(propertyPage, resourceBacked);
		descriptionPart.createTab(composite);

		// Create constraint tab.
		constraintPart = new ColumnConstraintPart(propertyPage, resourceBacked);
		constraintPart.setColumn(column);
		constraintPart.createTab(composite);

		// Create database properties tab.
		indexPart = new ColumnPropertiesTab(propertyPage, resourceBacked);
		indexPart.setColumn(column);
		indexPart.createTab(composite);

		// Fields are filled only after all four tabs exist. isValid may set a message, but the two
		// calls after it clear both messages, so the page opens showing only its validity flag.
		generalPart.refresh();
		descriptionPart.loadText();
		constraintPart.populateFields();
		indexPart.populateFields();
		propertyPage.setValid(isValid());
		this.propertyPage.setErrorMessage(null);
		this.propertyPage.setMessage(null);
		return composite;
	}

	/**
	 * Validates the general tab of an editable column.
	 * 
	 * @return boolean false if the general tab reports an error, otherwise
	 *         true
	 */

	public boolean isValid() {
		// Messages are cleared first so a result from an earlier call does not linger.
		// Non-editable columns always pass, and only DatabaseColumn instances are checked. A null
		// status or any severity other than ERROR passes, and a WARNING is shown but still returns
		// true.
		this.propertyPage.setErrorMessage(null);
		this.propertyPage.setMessage(null);

		if (!resourceBacked) {
			return true;
		}

		if (column instanceof DatabaseColumn && generalPart != null) {
			IStatus status = generalPart.validate();
			if (null != status) {
				if (status.getSeverity() == IStatus.ERROR) {
					this.propertyPage.setMessage(null);
					this.propertyPage.setErrorMessage(status.getMessage());
					return false;
				} else if (status.getSeverity() == IStatus.WARNING) {
					this.propertyPage.setMessage(status.getMessage(),
							IMessageProvider.WARNING);
				}
			}
		}

		return true;
	}

	public void addPreviewButton(Composite parent, int widthhint) {

		// Non-editable columns get no button. When the parent uses a GridLayout, its column count
		// grows by one so the new button gets its own cell in the row.
		if (resourceBacked) {
			// increase the size of the grid layout by one
			if (parent.getLayout() instanceof GridLayout) {
				((GridLayout) parent.getLayout()).numColumns++;
			}

			// Add in the preview button
			Button previewButton = new Button(parent, SWT.PUSH);
			previewButton.setText(UiMessages.getMessage(439));
			Dialog.applyDialogFont(previewButton);
			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			Point minSize = previewButton.computeSize(SWT.DEFAULT, SWT.DEFAULT,
					true);
			// The width is the larger of the hint and the button's preferred width. A hint of 75
			// with text needing 60 pixels gives 75, while text needing 90 gives 90.
			data.widthHint = Math.max(widthhint, minSize.x);
			previewButton.setLayoutData(data);

			previewButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					previewSql(ColumnPropertySupport.this);
				}
			});
		}
	}

	private void generateSql() {
		
		// Stays null when the column is neither kind of index column and its parent is not a
		// table; the message box then shows an empty string.
		String sql = null; 
		
		if (column instanceof DatabasePrimaryIndexColumn) {
			PrimaryIndexColumnOrderCommand command = new PrimaryIndexColumnOrderCommand(
					(DatabaseTable) ((DatabasePrimaryIndex) ((DatabasePrimaryIndexColumn) column)
							.getParent()).getParent(), generalPart.getName());

			command.setOldName(column.getName());
			command.setNewName(generalPart.getName());
			// The int position is narrowed to a short, which keeps its low 16 bits: 3 stays 3, but
			// 40000 becomes -25536.
			Short s = new Short(new Integer(generalPart.getPosition())
					.shortValue());
			command.setPosition(s);
			// Only preview is called here, never execute. DdlGenerator.describe renders its result
			// into the text shown at the end.
			sql = DdlGenerator.describe(command.preview());

		} else if (column instanceof DatabaseIndexColumn) {
			IndexColumnMover command = new IndexColumnMover(
					(DatabaseIndex) ((DatabaseIndexColumn) column).getParent(),
					generalPart.getName());

			command.setOldName(column.getName());
			command.setNewName(generalPart.getName());
			command.setDirection(generalPart.getIndexType());
			Short s = new Short(new Integer(generalPart.getPosition())
					.shortValue());
			command.setPosition(s);
			// Index columns also pass the sort direction from the general tab, which the primary
			// key command does not take.
			sql = DdlGenerator.describe(command.check());

		} else {
			// Columns under a view or any other non-table parent build no command.
			if (column.getParent() instanceof DatabaseTable) {
				ColumnValidator cmd = new ColumnValidator(
						(DatabaseTable) column.getParent(), generalPart
								.getName());
				cmd.setOldName(column.getName());
				cmd.setNewName(generalPart.getName());
				// Only the exact NOT_NULL value marks the column as required; any other
				// nullability value leaves it optional.
				if (generalPart.getNullable().equals(
						DatabaseColumn.NOT_NULL))
					cmd.setRequired(true);
				else
					cmd.setRequired(false);
				cmd.setTypeName(generalPart.getType());
				// Default value and domain are set only when present, so a null leaves the
				// command's own starting value in place.
				if (generalPart.getDefaultValue() != null)
					cmd.setDefaultValue(generalPart.getDefaultValue());
				if (generalPart.getDomain() != null)
					cmd.setDomain(generalPart.getDomain());
				cmd.setScale(generalPart.getScale());
				// Auto-increment and protection are stored as localized labels, so they are compared
				// with the same message text.
				if (generalPart.getAutoIncrement().equals(
						MessageBundle.getMessage(540)))
					cmd.setAutoIncrement(true);
				else
					cmd.setAutoIncrement(false);
				if (indexPart.getProtected().equals(
						MessageBundle.getMessage(540)))
					cmd.setProtected(true);
				else
					cmd.setProtected(false);
				
				// The remaining values come from every tab: size from the general tab, the
				// description text, the Java type, inheritance and validator from the properties
				// tab, and the Java name and naming method from the constraint tab.
				cmd.setSize(generalPart.getSize());
				cmd.setDescription(descriptionPart.getText());
				cmd.setPropertyJavaType(indexPart.getJavaType());
				cmd.setPropertyInheritance(indexPart.getInheritance());
				cmd.setPropertyValidator(indexPart.getInputValidator());
				cmd.setJavaName(constraintPart.getJavaName());
				cmd.setMappingJavaNamingMethod(constraintPart.getJavaNamingMethod());
			
				sql = DdlGenerator.describe(cmd.preview());
			}
		}
		
		
		// The text is shown in a MessageBox2 parented to the property page's shell.
		new MessageBox2(propertyPage.getShell(),
				MessageBundle.getMessage(1228),
				sql==null?"":sql).open(); //$NON-NLS-1$
		
		
	}

	/**
	 * Applies the edit through the command for the column's kind; returns false when a command
	 * reports status 1, logging it, and otherwise logs any warning and writes the schema
	 * file.
	 */
	public boolean checkDatabase() {
		// Non-editable columns skip every command and the schema write, and report success.
		if (resourceBacked) {
			DatabaseCommandResult r = null;
			if (column instanceof DatabasePrimaryIndexColumn) {
				PrimaryIndexColumnOrderCommand cmd = new PrimaryIndexColumnOrderCommand(
						(DatabaseTable) ((DatabasePrimaryIndex) ((DatabasePrimaryIndexColumn) column)
								.getParent()).getParent(), generalPart
								.getName());

				cmd.setOldName(column.getName());
				cmd.setNewName(generalPart.getName());
				Short s = new Short(new Integer(generalPart.getPosition())
						.shortValue());
				cmd.setPosition(s);
				r = cmd.execute();
				// Status 1 is the only failure checked. It is logged and stops the apply before
				// the schema is written; any other status is passed to DatabasePlugin.warn.
				if (r.getStatus() == 1) {
					DatabasePlugin.log(r);
					return false;
				}
				DatabasePlugin.warn(r);
			} else if (column instanceof DatabaseIndexColumn) {
				IndexColumnMover cmd = new IndexColumnMover(
						(DatabaseIndex) ((DatabaseIndexColumn) column)
								.getParent(), generalPart.getName());

				cmd.setOldName(column.getName());
				cmd.setNewName(generalPart.getName());
				cmd.setDirection(generalPart.getIndexType());
				Short s = new Short(new Integer(generalPart.getPosition())
						.shortValue());
				cmd.setPosition(s);
				r = cmd.execute();
				if (r.getStatus() == 1) {
					DatabasePlugin.log(r);
					return false;
				}
				DatabasePlugin.warn(r);
			} else {
				if (column.getParent() instanceof DatabaseTable) {
					ColumnValidator cmd = new ColumnValidator(
							(DatabaseTable) column.getParent(), generalPart
									.getName());

					// The same values that generateSql collects for the preview are set here, so
					// the applied change matches what was previewed; here execute runs it.
					cmd.setOldName(column.getName());
					cmd.setNewName(generalPart.getName());
					if (generalPart.getNullable().equals(
							DatabaseColumn.NOT_NULL))
						cmd.setRequired(true);
					else
						cmd.setRequired(false);
					cmd.setTypeName(generalPart.getType());
					if (generalPart.getDefaultValue() != null)
						cmd.setDefaultValue(generalPart.getDefaultValue());
					if (generalPart.getDomain() != null)
						cmd.setDomain(generalPart.getDomain());
					if (generalPart.getAutoIncrement().equals(
							MessageBundle.getMessage(540)))
						cmd.setAutoIncrement(true);
					else
						cmd.setAutoIncrement(false);
					if (indexPart.getProtected().equals(
							MessageBundle.getMessage(540)))
						cmd.setProtected(true);
					else
						cmd.setProtected(false);

					cmd.setScale(generalPart.getScale());

					cmd.setSize(generalPart.getSize());
					cmd.setDescription(descriptionPart.getText());
					cmd.setPropertyJavaType(indexPart.getJavaType());
					cmd.setPropertyInheritance(indexPart.getInheritance());
					cmd.setPropertyValidator(indexPart.getInputValidator());
					cmd.setJavaName(constraintPart.getJavaName());
					cmd.setMappingJavaNamingMethod(constraintPart.getJavaNamingMethod());

					r = cmd.execute();
					if (r.getStatus() == 1) {
						DatabasePlugin.log(r);
						return false;
					}
					DatabasePlugin.warn(r);
				}

			}

			// Reached for every editable column, including columns whose parent is not a table, so
			// the schema is written even when nothing ran.
			return SchemaValidator.validate(column.getSchema());
		} else {
			return true;
		}
	}

	/**
	 * Static entry point used by the preview button's listener; it only delegates to the
	 * instance's generateSql.
	 */
	public static void previewSql(final ColumnPropertySupport support) {
		support.generateSql();
	}

}
