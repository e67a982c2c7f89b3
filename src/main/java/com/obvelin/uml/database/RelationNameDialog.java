package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.uml.UMLPlugin;
import com.obvelin.uml.ui.editors.editmodel.Direction;

import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.LayoutUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Two-field dialog for picking a relation name from the given list and a direction. After OK,
 * getSelectedName returns the chosen name and getIndexType returns the index type mapped from the
 * direction.
 */
public class RelationNameDialog extends AbstractTitleAreaDialog {

	private boolean adding;

	private List names;

	private String shellTitle;

	private String title;

	private String message;

	private ComboDialogField nameField;

	private ComboDialogField directionField;

	private String selectedName;

	private Direction direction;

	private final IDialogFieldListener fieldListener = new IDialogFieldListener() {
		public void dialogFieldChanged(DialogField field) {
			revalidate(RelationNameDialog.this);
		}
	};

	private String selectedIndexType;

	/**
	 * The names list is held, not copied. createFields sorts it in place and addName appends to
	 * it, so the caller's list changes. The add flag only chooses the titles and whether
	 * restoreSelection runs.
	 */
	public RelationNameDialog(List names, boolean add) {
		super(UMLPlugin.getDefault());
		this.names = names;
		this.adding = add;
		if (adding) {
			this.shellTitle = MessageBundle.getMessage(334);
			this.title = MessageBundle.getMessage(335);
			this.message = "";
		} else {
			this.shellTitle = MessageBundle.getMessage(336);
			this.title = MessageBundle.getMessage(337);
			this.message = "";
		}
	}

	/*
	 * (Overridden) Sets the title and message for this dialog.
	 */
	public Control createDialogArea(Composite parent) {
		// Set title and message
		setTitle(title);
		setMessage(message);
		// Get shell and set title
		getShell().setText(shellTitle);
		// Create top-level composite for dialog area
		Composite emc = (Composite) super.createDialogArea(parent);
		// Create second-level composite
		Composite composite = new Composite(emc, SWT.NONE);
		// Set layout
		GridLayout layout = new GridLayout();
		// Set number of columns
		layout.numColumns = 2;
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);
		// Add fill to layout data
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));
		createFields(composite);
		restoreSelection();
		// Return the composite
		return composite;
	}

	/**
	 * OK starts enabled only if the name field already holds text; after that validate() sets it
	 * whenever a field changes.
	 * restoreSelection sets the field text before this bar exists, and at that point getButton
	 * still returns null.
	 */
	public Control createButtonBar(Composite parent) {
		// Method declared on Dialog
		Control control = super.createButtonBar(parent);
		// ok disabled initially unless a non-empty name is already set
		getButton(IDialogConstants.OK_ID).setEnabled(!nameField.getText().equals(""));

		return control;
	}

	/**
	 * The name and index type are read from the widgets before super.okPressed closes the dialog
	 * and disposes them. If the direction text is neither INCOMING nor OUTGOING, selectedIndexType
	 * keeps its earlier value, which may be null.
	 */
	public void okPressed() {
		this.selectedName = nameField.getText();
		String directionName = directionField.getText();
		if (directionName.equals(SortOrderLabels.ASC_LABEL)) {
			selectedIndexType = DatabaseIndex.ID_PROPERTY;
		}
		if (directionName.equals(SortOrderLabels.DESC_LABEL)) {
			selectedIndexType = DatabaseIndex.SCHEMA_CATEGORY;
		}
		super.okPressed();
	}

	/**
	 * Ensure fields are valid before enabling OK button
	 */
	private void validate() {
		// result of validation
		// assume valid until proven otherwise
		Button b = getButton(IDialogConstants.OK_ID);
		String errorMessage = null;
		boolean valid = true;
		// if name is empty
		if (nameField.getText().equals("")) {
			valid = false;
			errorMessage = MessageBundle.getMessage(338);
		}
		// set the dialog valid status
		if (errorMessage == null) {
			// Restores the dialog's own message once the name is non-empty, replacing any earlier
			// prompt.
			setMessage(message);
		}
		// set error message
		setErrorMessage(errorMessage);
		// The button may not exist yet when a listener fires while the dialog area is being built.
		if (b != null) {
			b.setEnabled(valid);
		}
	}

	/**
	 * Restore values when editing.
	 */
	private void restoreSelection() {
		if (adding) {
			return;
		}
		if (selectedName != null) {
			nameField.setText(selectedName);
		}
		if (direction != null) {
			if (direction.equals(Direction.INCOMING)) {
				directionField.setText(SortOrderLabels.ASC_LABEL);
			}
			if (direction.equals(Direction.OUTGOING)) {
				directionField.setText(SortOrderLabels.DESC_LABEL);
			}
		}
	}

	private void createFields(Composite top) {
		// Sorts the caller's list in place. Every element must be a mutually comparable String, or
		// the sort throws a ClassCastException.
		Collections.sort(names);
		nameField = new ComboDialogField(SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		nameField.setLabelText(MessageBundle.getMessage(339));
		nameField.setItems(((String[]) names.toArray(new String[names.size()])));
		nameField.doFillIntoGrid(top, 2);
		nameField.setDialogFieldListener(fieldListener);
		LayoutUtil.setHorizontalGrabbing(nameField.getComboControl(top));
		directionField = new ComboDialogField(SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		directionField.setLabelText(MessageBundle.getMessage(340));
		directionField.setItems(SortOrderLabels.ORDER_LABELS);
		directionField.doFillIntoGrid(top, 2);
		directionField.setDialogFieldListener(fieldListener);
		LayoutUtil.setHorizontalGrabbing(directionField.getComboControl(top));
	}

	/**
	 * selectedName is set even when name is null or empty, but only a non-empty name is added to
	 * the choices. Call this before open() so the name appears in the sorted combo.
	 */
	public void addName(String name) {
		this.selectedName = name;
		// if the name is usable, add it to the list
		if (name != null && !name.equals("")) {
			this.names.add(name);
		}
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public String getIndexType() {
		return selectedIndexType;
	}

	/**
	 * Static bridge so the anonymous field listener can reach the private validate().
	 */
	public static void revalidate(RelationNameDialog dialog) {
		dialog.validate();
	}
}
