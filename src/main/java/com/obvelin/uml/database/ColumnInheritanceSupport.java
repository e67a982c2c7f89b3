/*
 * Backs a property page for a Torque column inheritance element: createControl builds a tab folder
 * holding a ColumnPanel, and validate, the preview button and runTest read that panel's name,
 * default value and comment. The containerBacked flag is set only when the element's schema has an
 * IContainer parent, and it switches on the preview button, panel validation and the rename test.
 * Without it, validation passes, no button is added and runTest returns true. Because the flag
 * becomes true only inside createControl, which also creates the panel, every guarded path sees a
 * non-null panel, so createControl must run before those calls.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseTorqueColumnInheritancePropertyPage;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTorqueColumnInheritance;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;

public class ColumnInheritanceSupport {
	private ColumnPanel page;
	private DatabaseTorqueColumnInheritancePropertyPage page2;
	/**
	 * Decided once in createControl and never reset; false means the element is edited without
	 * panel validation, preview or rename test.
	 */
	private boolean containerBacked = false;

	public ColumnInheritanceSupport(DatabaseTorqueColumnInheritancePropertyPage page2) {
		this.page2 = page2;
	} 

	/**
	 * The event is not read; the page's own isInputValid decides validity, and updateButtons then
	 * enables or greys the container's buttons to match.
	 */
	public void onModify(Event evt) {
		page2.setValid(page2.isInputValid());
		page2.getContainer().updateButtons();
	}
	
	public Control createControl(Composite parent) {
		DatabaseTorqueColumnInheritance elem = (DatabaseTorqueColumnInheritance) page2
				.getElement();
		DatabaseSchema schema = elem.getSchema();
		if (schema != null && schema.getParent() instanceof IContainer) {
			containerBacked = true;
		}
		final TabFolder folder= new TabFolder(parent, SWT.NONE);
		folder.setLayout(new TabFolderLayout());
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		folder.setFont(parent.getFont());
		
		// The panel receives the flag before its contents exist; refresh then fills the widgets
		// from the element set just above.
		page = new ColumnPanel(containerBacked);
		page.setInheritance(elem);
		page.createContents(folder);
		page.refresh();
		return folder;
	}
	


	public boolean validate() {
		// Both messages are cleared first so text from an earlier validation does not survive
		// input that is now valid.
		page2.setErrorMessage(null);
		page2.setMessage(null);
		if (!containerBacked) {
			return true;
		}
		if (page != null) {
			IStatus status = page.validate();
			// Only ERROR blocks the page; a WARNING is shown but still returns true, and any other
			// severity leaves the page clear.
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					page2.setMessage(null);
					page2.setErrorMessage(status.getMessage());
					return false;
				} else if (status.getSeverity() == IStatus.WARNING) {
					page2.setMessage(status.getMessage(),
							IMessageProvider.WARNING);
				}
			}
		}
		return true;
	}

	
	public void addPreviewButton(Composite parent, int minButtonWidth) {
		if (containerBacked) {
			// Widening the grid by one column keeps the new button on the same row as the existing
			// ones instead of wrapping below them.
			if (parent.getLayout() instanceof GridLayout) {
				((GridLayout) parent.getLayout()).numColumns++;
			}
			Button button = new Button(parent, SWT.PUSH);
			button.setText(MessageBundle.getMessage(439));
			Dialog.applyDialogFont(button);
			final GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			// The button is at least minButtonWidth wide: with a minimum of 61 and a preferred
			// width of 45 the hint is 61, with a preferred width of 80 it is 80.
			data.widthHint = Math.max(minButtonWidth, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			button.setLayoutData(data);
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					previewFrom(ColumnInheritanceSupport.this);
				}
			});
		}
	}

	public static void previewFrom(ColumnInheritanceSupport test) {
		test.showPreview();
	}

	private void showPreview() {
		DatabaseTorqueColumnInheritance element = (DatabaseTorqueColumnInheritance) page2
				.getElement();
		// The command is built from the panel's current values, with the default value as the
		// Torque class and the comment as the Torque extends; the result of check, not execute, is
		// what DdlGenerator turns into the preview, and a null DDL is shown as an empty box.
		RenameInheritanceCommand command = new RenameInheritanceCommand(
				(DatabaseColumn) element.getParent(), page.getName());
		command.setOldName(element.getName());
		command.setNewName(page.getName());
		command.setTorqueClass(page.getDefaultValue());
		command.setTorqueExtends(page.getComment());
		String ddl = DdlGenerator.generate(command.check());
		new MessageBox2(page2.getShell(), MessageBundle
				.getMessage(1228), ddl != null ? ddl : "").open();//$NON-NLS-1$
	}

	public boolean runTest() {
		if (containerBacked) {
			DatabaseTorqueColumnInheritance element = (DatabaseTorqueColumnInheritance) page2
					.getElement();
			RenameInheritanceCommand command = new RenameInheritanceCommand(
					(DatabaseColumn) element.getParent(), page.getName());
			command.setOldName(element.getName());
			command.setNewName(page.getName());
			command.setTorqueClass(page.getDefaultValue());
			command.setTorqueExtends(page.getComment());
			// Status 1 is treated as failure and logged; any other status is passed to warn, and
			// then the schema of the returned aggregate decides the result.
			DatabaseCommandResult execute = command.execute();
			if (execute.getStatus() == 1) {
				DatabasePlugin.log(execute);
				return false;
			} else {
				DatabasePlugin.warn(execute);
			}
			DatabaseSchema schema = ((DatabaseAggregate) execute.getObject())
					.getSchema();
			return SchemaValidator.validate(schema);
		}
		return true;
	}
}
