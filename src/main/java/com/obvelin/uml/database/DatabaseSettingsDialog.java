/*
 * Dialog base that ties each Boolean setting to a three-button radio group, where button 0 stands
 * for true, button 1 for false and button 2 for null. The create methods build such a group in a
 * titled two-column Group and attach the one shared listener, which enables OK on any change.
 * createButtonBar disables OK as soon as the buttons exist, so OK stays off until some group
 * changes. readTriState and writeTriState convert between a group and a Boolean, and
 * showCommonState sends a list of values either to writeTriState or to markSelectionAsChanged.
 */
package com.obvelin.uml.database;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class DatabaseSettingsDialog extends AbstractTitleAreaDialog {
	public DatabaseSettingsDialog(Shell parentShell) {
		super(parentShell);
	}

	public Command command;

	/**
	 * @return the command
	 */
	public Command getCommand() {
		return command;
	}

	/**
	 * Button 2 is checked first, so it wins over the others; when no button is selected the passed
	 * state comes back unchanged, for example none selected with state TRUE gives TRUE.
	 */
	public Boolean readTriState(SelectionButtonDialogFieldGroup buttons,
			Boolean state) {
		if (buttons.isSelected(2))
			return null;
		if (buttons.isSelected(0))
			return Boolean.TRUE;
		if (buttons.isSelected(1))
			return Boolean.FALSE;
		return state;
	}

	public void writeTriState(SelectionButtonDialogFieldGroup buttons,
			Boolean state, boolean markAsChanged) {
		// Exactly one of the three buttons ends up selected: null selects button 2, true button 0
		// and false button 1.
		if (state == null) {
			buttons.setSelection(0, false);
			buttons.setSelection(1, false);
			buttons.setSelection(2, true);
		} else {
			if (state.booleanValue()) {
				buttons.setSelection(0, true);
				buttons.setSelection(1, false);
			} else {
				buttons.setSelection(0, false);
				buttons.setSelection(1, true);
			}
			buttons.setSelection(2, false);
		}
		// Only when marked as changed does the button of the written true or false state get the change mark.
		if (markAsChanged && state != null) {
			markSelectionAsChanged(buttons, state.booleanValue());
		}
	}

	/**
	 * Shows the state the values share; when they differ, none is selected and only the change
	 * mark is shown.
	 */
	public void showCommonState(SelectionButtonDialogFieldGroup buttons, List states) {
		// The list must hold at least one element, since get(0) throws on an empty list, and each
		// element must be a Boolean or null for the cast below. The comparison is null-aware:
		// [null, null] counts as shared and writes null, while [TRUE, null] marks button 1.
		Object first = states.get(0);
		for (Iterator i = states.iterator(); i.hasNext();) {
			Object next = i.next();
			if (first == null ? next != null : !first.equals(next)) {
				markSelectionAsChanged(buttons, false);
				return;
			}
		}
		writeTriState(buttons, (Boolean) first, false);
	}

	public void markSelectionAsChanged(
			SelectionButtonDialogFieldGroup buttons,
			boolean markTrueSelectionAsChanged) {
		// mark as changed:
		Button trueSelectionButton = buttons
				.getSelectionButton(markTrueSelectionAsChanged ? 0 : 1);
		trueSelectionButton
				.setText(trueSelectionButton.getText() + " *");//$NON-NLS-1$

	}

	public SelectionButtonDialogFieldGroup createFirstGroup(String title,
			Composite parent) {
		Group resultGroup = new Group(parent, SWT.NONE);
		resultGroup.setText(title);
		GridLayout groupLayout = new GridLayout();
		groupLayout.numColumns = 2;
		groupLayout.marginHeight = 5;
		groupLayout.marginWidth = 5;
		GridData groupGridData = new GridData(GridData.FILL_HORIZONTAL);
		resultGroup.setLayout(groupLayout);
		resultGroup.setLayoutData(groupGridData);
		// Labels come from bundle entries 296, 297 and 298 in button order, so the third is the
		// null button that readTriState checks first.
		SelectionButtonDialogFieldGroup resultButtons = new SelectionButtonDialogFieldGroup(
				SWT.RADIO, new String[] { MessageBundle.getString(296),
						MessageBundle.getString(297),
						MessageBundle.getString(298) },
				1);
		resultButtons.doFillIntoGrid(resultGroup, 2);
		resultButtons.setDialogFieldListener(getListener());
		return resultButtons;

	}

	public SelectionButtonDialogFieldGroup createSecondGroup(String title,
			Composite parent) {
		Group resultGroup = new Group(parent, SWT.NONE);
		resultGroup.setText(title);
		GridLayout groupLayout = new GridLayout();
		groupLayout.numColumns = 2;
		groupLayout.marginHeight = 5;
		groupLayout.marginWidth = 5;
		GridData groupGridData = new GridData(GridData.FILL_HORIZONTAL);
		resultGroup.setLayout(groupLayout);
		resultGroup.setLayoutData(groupGridData);
		// Same layout as createFirstGroup, but the true and false buttons take entries 300 and
		// then 299; the null button shares entry 298.
		SelectionButtonDialogFieldGroup resultButtons = new SelectionButtonDialogFieldGroup(
				SWT.RADIO, new String[] { MessageBundle.getString(300),
						MessageBundle.getString(299),
						MessageBundle.getString(298) },
				1);
		resultButtons.doFillIntoGrid(resultGroup, 2);
		resultButtons.setDialogFieldListener(getListener());
		return resultButtons;

	}

	/**
	 * One listener per dialog, shared by every group built here; any change enables OK, and
	 * nothing here disables it again.
	 */
	private final IDialogFieldListener listener = new IDialogFieldListener() {
		public void dialogFieldChanged(DialogField field) {
			getButtonOf(DatabaseSettingsDialog.this, IDialogConstants.OK_ID)
					.setEnabled(true);
		}
	};

	/**
	 * @return the listener
	 */
	public IDialogFieldListener getListener() {
		return listener;
	}

	/**
	 * Create contents of the button bar
	 * 
	 * @param parent
	 */
	@Override
	public Control createButtonBar(Composite parent) {
		Control control = super.createButtonBar(parent);
		// The OK button only exists after the superclass has built the bar, so it must be disabled
		// after that call.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		return control;
	}

	public static Button getButtonOf(DatabaseSettingsDialog dialog, int id) {
		return dialog.getButton(id);
	}
}
