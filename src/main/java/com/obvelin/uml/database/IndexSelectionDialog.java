/*
 * Edits one tri-state value, each index's default value, across several index edit models at once.
 * Opening the dialog builds a field group and seeds it from the models, showing a mixed state when
 * they disagree. Pressing OK builds a CompoundCommand with one IndexEditCommand2 per model and
 * stores it in command before closing.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class IndexSelectionDialog extends DatabaseSettingsDialog {

	private List models;

	private SelectionButtonDialogFieldGroup fieldGroup;

	public IndexSelectionDialog(Shell parentShell, List models) {
		super(parentShell);
		this.models = models;
	}

	@Override
	public Control createDialogArea(Composite parent) {
		setTitle(MessageBundle.getMessage(365));
		setMessage(MessageBundle.getMessage(364));
		getShell().setText(MessageBundle.getMessage(363));

		Composite composite = (Composite) super.createDialogArea(parent);
		Composite contents = new Composite(composite, SWT.NONE);
		contents.setLayout(new TabFolderLayout());
		contents.setLayoutData(new GridData(GridData.FILL_BOTH
				| GridData.GRAB_VERTICAL));

		createFieldGroup(contents);

		initSelection();

		return contents;
	}

	private void initSelection() {

		// Requires at least one model, and the first model's parent must be a TableEditModel. Its
		// nestability is what both branches below pass on.
		IndexEditModel firstModel = (IndexEditModel) models.get(0);
		TableEditModel tableEditModel = (TableEditModel) firstModel.getParentModel();
		Boolean firstDefaultValue = firstModel.getDefaultValue();
		boolean firstNestability = tableEditModel.isNestable();
		boolean allInitValuesEqual = true;

		for (Iterator i = models.iterator(); i.hasNext();) {
			IndexEditModel next = (IndexEditModel) i.next();
			Boolean nextDefaultValue = next.getDefaultValue();

			// The values are compared as Boolean references. If any model's value is not the same
			// as the first's, the group is marked as changed instead of showing one value.
			if (firstDefaultValue != nextDefaultValue) {
				allInitValuesEqual = false;
			}
		}

		if (allInitValuesEqual) {
			writeTriState(fieldGroup, firstDefaultValue, firstNestability);
		} else {
			markSelectionAsChanged(fieldGroup, firstNestability);
		}
	}

	@Override
	public void okPressed() {
		CompoundCommand cmd = new CompoundCommand();
		for (Iterator i = models.iterator(); i.hasNext();) {
			final IndexEditModel next = (IndexEditModel) i.next();
			IndexEditCommand2 tmp = new IndexEditCommand2(next);
			// Each model's command receives the value read from the group, given that model's
			// current value.
			tmp.setNewValue(readTriState(fieldGroup, next.getDefaultValue()));
			cmd.setLabel(tmp.getLabel());
			cmd.add(tmp);
		}
		// The command is assigned before super.okPressed so that callers find it once the dialog
		// closes.
		command = cmd;
		super.okPressed();
	}

	private void createFieldGroup(Composite contents) {
		String message = MessageBundle.getMessage(288);
		fieldGroup = createFirstGroup(message, contents);
	}

}
