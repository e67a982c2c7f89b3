/*
 * Lets the user set one tri-state value for several primary keys at once. The dialog area shows a
 * single selection group filled from the models. On OK, the chosen value becomes one compound
 * command of PrimaryKeyItem entries, which is stored in command.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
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

public class PrimaryKeyEditDialog extends DatabaseSettingsDialog {

	private List models;

	private SelectionButtonDialogFieldGroup selectionGroup;

	public PrimaryKeyEditDialog(Shell shell, List models) {
		super(shell);
		this.models = models;
	}

	@Override
	public Control createDialogArea(Composite parent) {
		setTitle(UiMessages.getMessage(377));
		setMessage(UiMessages.getMessage(378));
		getShell().setText(UiMessages.getMessage(379));

		Composite inner = new Composite((Composite) super.createDialogArea(parent),
				SWT.NONE);
		inner.setLayout(new TabFolderLayout());
		inner.setLayoutData(new GridData(GridData.FILL_BOTH));
		createSelectionGroup(inner);
		// Must come after createSelectionGroup, since it writes into selectionGroup.
		updateSelection();

		return inner;
	}

	private void updateSelection() {
		Boolean state = null;
		boolean markAsChanged = false;

		// The list must not be empty; the first key supplies the reference state, and its parent,
		// which must be a TableEditModel, decides whether the group is shown as changed.
		PrimaryKeyEditModel primaryKey = (PrimaryKeyEditModel) models.get(0);
		state = primaryKey.getState();
		TableEditModel table = (TableEditModel) primaryKey.getParent();
		markAsChanged = table.isChanged();

		// the common state is shown only when all keys agree
		boolean allSame = true;
		for (Iterator iter = models.iterator(); iter.hasNext();) {
			PrimaryKeyEditModel model = (PrimaryKeyEditModel) iter.next();
			// If any key's state differs from the first key's, the group shows no common value and
			// is only marked with the table's changed flag.
			if (state != model.getState()) {
				allSame = false;
			}
		}

		if (allSame) {
			writeTriState(selectionGroup, state, markAsChanged);
		} else {
			markSelectionAsChanged(selectionGroup, markAsChanged);
		}
	}

	@Override
	public void okPressed() {
		CompoundCommand c = new CompoundCommand();

		for (Iterator iter = models.iterator(); iter.hasNext();) {
			PrimaryKeyEditModel primaryKey = (PrimaryKeyEditModel) iter.next();
			PrimaryKeyItem item = new PrimaryKeyItem(primaryKey);
			// Each key gets the group's value, with its own current state passed as the fallback;
			// the compound label ends up as the last item's label.
			item.setState(readTriState(selectionGroup, primaryKey.getState()));
			c.setLabel(item.getLabel());
			c.add(item);
		}

		this.command = c;

		super.okPressed();
	}

	private void createSelectionGroup(Composite tabFolder) {
		selectionGroup = createFirstGroup(UiMessages.getMessage(380),
				tabFolder);
	}
}
