/*
 * Edits the default settings of a database schema in a four-tab dialog and, on OK, turns the
 * edited values into a SchemaUpdateCommand that callers fetch with getCommand. The constructor
 * takes the schema from the edit model. createDialogArea builds the pages, copies the schema's
 * values into them, lets them initialize and then refreshes them. Every page reports edits through
 * the shared changeListener, which marks the dialog ready and recomputes the banner message and
 * button states. OK stays disabled until the first reported change, and while any page reports an
 * error.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.uml.UMLPlugin;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;

/**
 * DatabaseSchemaDialog
 * 
 */
public class DatabaseSchemaDialog extends AbstractTitleAreaDialog {
	/**
	 * Set by the first change a page reports and never cleared; until then OK and the details
	 * button stay disabled, even when no page reports an error.
	 */
	private boolean ready;
	private DatabaseDiagramEditModel editModel;
	private DatabaseSchema schema;
	private String shellTitle;
	private String dialogTitle;
	private String message;
	private Command command;
	private TabFolder tabFolder;
	/**
	 * Shared by all four pages. Each reported edit refreshes every page, not just the one that
	 * changed, and then recomputes the message and buttons.
	 */
	private ColumnMappingListener changeListener = new ColumnMappingListener() {

		public void onModelChanged() {
			ready = true;
			updatePages();
			refreshMessage();
		}
	};
	/**
	 * createDialogArea fixes the positions: 0 NamePage, 1 OptionsPage, 2 ExtraPage, 3 ColumnPage3.
	 * populatePages and okPressed cast by these indexes, so reordering the array breaks both.
	 */
	private DatabasePage[] pages;

	/**
	 * Constructor for DatabaseSchemaDialog.
	 */
	public DatabaseSchemaDialog(DatabaseDiagramEditModel editModel) {
		super(UMLPlugin.getActiveShell());
		this.editModel = editModel;
		// The edit model's object must be a DatabaseSchema, otherwise this cast throws
		// ClassCastException.
		this.schema = (DatabaseSchema) editModel.getModel();
		this.shellTitle = UiMessages.getMessage(499);
		this.dialogTitle = UiMessages.getMessage(500);
		// Empty fallback that refreshMessage shows when no page has a message of its own.
		this.message = "";
	}

	/**
	 * Update pages.
	 */
	private void updatePages() {
		for (int i = 0; i < pages.length; i++) {
			pages[i].refresh();
		}
	}

	/**
	 * getCommand method comment.
	 */
	public Command getCommand() {
		// Null until okPressed runs, so a cancelled dialog yields null.
		return command;
	}

	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	public Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);
		setTitle(dialogTitle);
		setMessage(message);
		getShell().setText(shellTitle);

		tabFolder = new TabFolder(composite, SWT.NONE);
		tabFolder.setLayout(new TabFolderLayout());
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The pages must exist before populatePages and initPages read this array, and the order
		// here fixes the indexes used by every cast.
		pages = new DatabasePage[] {
				NamePage.create(schema, changeListener, tabFolder),
				OptionsPage.create(schema, changeListener, tabFolder),
				ExtraPage.create(schema, changeListener, tabFolder),
				ColumnPage3.create(schema, changeListener, tabFolder), };

		// Schema values are copied in before initialize, so the pages start from the schema's
		// current settings; updatePages then refreshes their display.
		populatePages();
		initPages();
		updatePages();

		return composite;
	}

	public Control createButtonBar(Composite parent) {
		Control control = super.createButtonBar(parent);
		// Disabled so an unchanged dialog cannot be confirmed; refreshMessage enables it once
		// ready is set and no page reports an error.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		return control;
	}

	/*
	 * @see Dialog#okPressed()
	 */
	public void okPressed() {
		// command
		command = new SchemaUpdateCommand(
				editModel,
				((ColumnPage3) pages[3]).getDefaultIdMethod(),
				((ColumnPage3) pages[3]).getDefaultJavaType(),
				((ExtraPage) pages[2]).getJavaNamingMethod(),
				((ColumnPage3) pages[3]).getPackage(),
				((ColumnPage3) pages[3]).getBaseClass(),
				((ColumnPage3) pages[3]).getBasePeer(),
				((ColumnPage3) pages[3]).getDefaultPackage(),
				((ColumnPage3) pages[3]).getDefaultBasePeer(),
				((ColumnPage3) pages[3]).getDefaultBaseClass(),
				((ColumnPage3) pages[3]).isHeavyIndexing(),
				((NamePage) pages[0]).getForeignKeyOnUpdate(),
				((NamePage) pages[0]).getForeignKeyOnDelete(),
				((OptionsPage) pages[1]).getDescription());

		// done
		super.okPressed();
	}

	/**
	 * Populate pages.
	 */
	private void populatePages() {
		// name
		((NamePage) pages[0]).setForeignKeyOnDelete(schema.getDefaultForeignKeyOnDelete());
		((NamePage) pages[0]).setForeignKeyOnUpdate(schema.getDefaultForeignKeyOnUpdate());

		// options
		((OptionsPage) pages[1]).setDescription(schema.getDescription());

		// extra
		((ExtraPage) pages[2]).setJavaNamingMethod(schema.getDefaultJavaNamingMethod());

		// column
		((ColumnPage3) pages[3]).setDefaultIdMethod(schema.getDefaultIdMethod());
		((ColumnPage3) pages[3]).setDefaultJavaType(schema.getDefaultJavaType());
		((ColumnPage3) pages[3]).setPackage(schema.getPackage());
		((ColumnPage3) pages[3]).setBaseClass(schema.getBaseClass());
		((ColumnPage3) pages[3]).setBasePeer(schema.getBasePeer());
		((ColumnPage3) pages[3]).setDefaultPackage(schema.getDefaultPackage());
		((ColumnPage3) pages[3]).setDefaultBasePeer(schema.getDefaultBasePeer());
		((ColumnPage3) pages[3]).setDefaultBaseClass(schema.getDefaultBaseClass());
		((ColumnPage3) pages[3]).setHeavyIndexing(schema.isHeavyIndexing());
	}

	/**
	 * Init pages
	 */
	private void initPages() {
		// Switching tabs recomputes the message from all pages, not only the selected one.
		tabFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DatabaseSchemaDialog.this.refreshMessage();
			}
		});
		// Each page is initialized after the schema values are in place.
		for (int i = 0; i < pages.length; i++) {
			pages[i].initialize();
		}
	}

	/**
	 * Update message
	 */
	private void refreshMessage() {

		// compute status message
		final Button okButton = getButton(IDialogConstants.OK_ID);

		ModelStatus pageStatus;
		String message = null;
		int type = IMessageProvider.NONE;
		// Keeps the highest-severity message. Because the test is >=, a later page wins ties: a
		// WARNING on page 0 and a WARNING on page 2 show page 2's text, while an ERROR on any page
		// outranks both.
		for (int i = 0; i < pages.length; i++) {
			pageStatus = pages[i].getStatus();

			if (pageStatus.message != null
					&& pageStatus.severity >= type) {
				message = pageStatus.message;
				type = pageStatus.severity;
			}
		}

		// No page had a message, so the dialog's own default is shown with severity NONE.
		if (message == null) {
			message = this.message; // nothing inside
		}
		setMessage(message, type);

		// getButton returns null for a button that has not been created yet, so calls made before
		// the button bar exists skip this step.
		if (okButton != null) {
			okButton
					.setEnabled(type != IMessageProvider.ERROR
							&& ready);
		}

		// The details button depends on readiness alone, not on page errors.
		Button detailsButton = getButton(IDialogConstants.DETAILS_ID);
		if (detailsButton != null) {
			detailsButton.setEnabled(ready);
		}
	}
}
