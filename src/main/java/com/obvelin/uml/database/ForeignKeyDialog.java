package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;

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
 * Edits the display option shared by several foreign keys (shown, hidden or as the preferences
 * say) and builds one compound command for all of them; when the keys differ and the user leaves
 * the option, each key keeps its value.
 */
public class ForeignKeyDialog extends DatabaseSettingsDialog {

	private final List models;

	private SelectionButtonDialogFieldGroup fieldGroup;

	/**
	 * models must hold ForeignKeyEditModel items and be non-empty.
	 */
	public ForeignKeyDialog(Shell parentShell, List models) {
		super(parentShell);
		this.models = models;
	}

	@Override
	public Control createDialogArea(Composite parent) {
		setTitle(UiMessages.getMessage(507));
		setMessage(UiMessages.getMessage(508));
		getShell().setText(UiMessages.getMessage(509));

		Composite composite = (Composite) super.createDialogArea(parent);
		Composite contents = new Composite(composite, SWT.NONE);
		contents.setLayout(new GridLayout(2, true));
		contents.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL));

		fieldGroup = createFirstGroup(UiMessages.getMessage(294), contents);
		List states = new ArrayList();
		for (Iterator i = models.iterator(); i.hasNext();) {
			states.add(((ForeignKeyEditModel) i.next()).getBooleanValue());
		}
		// The states are read in the order of models, one for each key.
		showCommonState(fieldGroup, states);
		return contents;
	}

	@Override
	public void okPressed() {
		CompoundCommand cmd = new CompoundCommand(UiMessages.getMessage(427));
		for (Iterator i = models.iterator(); i.hasNext();) {
			ForeignKeyEditModel next = (ForeignKeyEditModel) i.next();
			ForeignKeyEditCommand keyCommand = new ForeignKeyEditCommand(next);
			// The key's own value is the fallback, so an option left unset by the user keeps each
			// key as it was.
			keyCommand.setNewValue(readTriState(fieldGroup, next.getBooleanValue()));
			cmd.add(keyCommand);
		}
		// The command must be set before super.okPressed closes the dialog.
		command = cmd;
		super.okPressed();
	}
}
