package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Edits the display options shared by several tables (keys, border, size, comments, indexes,
 * notes, types, defaults), each shown, hidden or as the preferences say, and builds one compound
 * command for all of them; an option the tables differ on and the user leaves keeps each table's
 * value.
 */
public class TableSelectionDialog extends DatabaseSettingsDialog {

	private final List models;

	private SelectionButtonDialogFieldGroup keys;

	private SelectionButtonDialogFieldGroup border;

	private SelectionButtonDialogFieldGroup autoSize;

	private SelectionButtonDialogFieldGroup comments;

	private SelectionButtonDialogFieldGroup indexes;

	private SelectionButtonDialogFieldGroup notes;

	private SelectionButtonDialogFieldGroup types;

	private SelectionButtonDialogFieldGroup defaults;

	/**
	 * models must hold TableEditModel items and be non-empty.
	 */
	public TableSelectionDialog(Shell parentShell, List models) {
		super(parentShell);
		this.models = models;
	}

	@Override
	public Control createDialogArea(Composite parent) {
		setTitle(UiMessages.getMessage(395));
		setMessage(UiMessages.getMessage(396));
		getShell().setText(UiMessages.getMessage(397));

		Composite composite = (Composite) super.createDialogArea(parent);
		Composite contents = new Composite(composite, SWT.NONE);
		// Two equal-width columns filled left to right, so the order of the create calls below
		// sets where each group sits.
		contents.setLayout(new GridLayout(2, true));
		contents.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL));

		List keyStates = new ArrayList();
		List borderStates = new ArrayList();
		List sizeStates = new ArrayList();
		List commentStates = new ArrayList();
		List indexStates = new ArrayList();
		List noteStates = new ArrayList();
		List typeStates = new ArrayList();
		List defaultStates = new ArrayList();
		// Each option gets every table's value, in the order of models, so showCommonState can
		// show what the tables share.
		for (Iterator i = models.iterator(); i.hasNext();) {
			TableEditModel table = (TableEditModel) i.next();
			keyStates.add(table.getShowKeys());
			borderStates.add(table.getBorder());
			sizeStates.add(table.getAutoSize());
			commentStates.add(table.getShowComments());
			indexStates.add(table.getShowIndexes());
			noteStates.add(table.getShowNotes());
			typeStates.add(table.getShowTypes());
			defaultStates.add(table.getShowDefaults());
		}
		keys = createFirstGroup(UiMessages.getMessage(295), contents);
		showCommonState(keys, keyStates);
		border = createFirstGroup(UiMessages.getMessage(407), contents);
		showCommonState(border, borderStates);
		// Auto size alone is built as a second group; every other option uses the first.
		autoSize = createSecondGroup(UiMessages.getMessage(287), contents);
		showCommonState(autoSize, sizeStates);
		comments = createFirstGroup(UiMessages.getMessage(404), contents);
		showCommonState(comments, commentStates);
		indexes = createFirstGroup(UiMessages.getMessage(289), contents);
		showCommonState(indexes, indexStates);
		notes = createFirstGroup(UiMessages.getMessage(405), contents);
		showCommonState(notes, noteStates);
		types = createFirstGroup(UiMessages.getMessage(288), contents);
		showCommonState(types, typeStates);
		defaults = createFirstGroup(UiMessages.getMessage(406), contents);
		showCommonState(defaults, defaultStates);
		return contents;
	}

	@Override
	public void okPressed() {
		// One compound command for all tables, so a single undo restores every table's options.
		CompoundCommand cmd = new CompoundCommand(UiMessages.getMessage(284));
		// Every table gets a command, even when none of its options change.
		for (Iterator i = models.iterator(); i.hasNext();) {
			TableEditModel table = (TableEditModel) i.next();
			// Each table gets the value read from the buttons, with its own current value as the
			// fallback.
			TableEditCommand tableCommand = new TableEditCommand(table);
			tableCommand.setNewShowKeys(readTriState(keys, table.getShowKeys()));
			tableCommand.setNewBorder(readTriState(border, table.getBorder()));
			tableCommand.setNewAutoSize(readTriState(autoSize, table.getAutoSize()));
			tableCommand.setNewShowComments(readTriState(comments, table.getShowComments()));
			tableCommand.setNewShowIndexes(readTriState(indexes, table.getShowIndexes()));
			tableCommand.setNewShowNotes(readTriState(notes, table.getShowNotes()));
			tableCommand.setNewShowTypes(readTriState(types, table.getShowTypes()));
			tableCommand.setNewShowDefaults(readTriState(defaults, table.getShowDefaults()));
			cmd.add(tableCommand);
		}
		// Stored before super.okPressed closes the dialog, so the field holds the command once the
		// dialog returns.
		command = cmd;
		super.okPressed();
	}
}
