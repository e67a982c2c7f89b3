package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;

import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.swt.widgets.Shell;

/**
 * The display options of a diagram, each shown, hidden or as the preferences say: whether its
 * tables are packed and show their columns, whether they show their indexes, primary keys and
 * foreign keys and the columns of these. OK builds one command giving them to the diagram.
 */
public class DatabaseDiagramOptionsDialog extends ForeignKeyOptionsDialog {

	private final DatabaseDiagramEditModel model;

	public DatabaseDiagramOptionsDialog(Shell parentShell, DatabaseDiagramEditModel model) {
		super(parentShell);
		this.model = model;
		// The titles are set after super(), so they replace the parent dialog's own.
		shellTitle = UiMessages.getMessage(331);
		dialogTitle = UiMessages.getMessage(332);
		dialogMessage = UiMessages.getMessage(333);
	}

	@Override
	public void applyChanges() {
		// Each group of the parent dialog carries one display option here; okPressed must read the
		// groups with this same pairing.
		show(updateRuleGroup, model.getShowRulers());
		show(updateNoActionGroup, model.getShowNames());
		show(deleteRuleGroup, model.getShowTooltips());
		show(deleteNoActionGroup, model.getShowGuides());
		show(insertRuleGroup, model.getShowPorts());
		show(insertNoActionGroup, model.getShowGridLines());
		show(selectRuleGroup, model.getShowLabels());
		show(selectNoActionGroup, model.getShowComments());
	}

	/**
	 * Selects the choice of the state: 0 for true, 1 for false, 2 (as the preferences say) for
	 * null.
	 */
	private static void show(SelectionButtonDialogFieldGroup group, Boolean state) {
		// Boolean.TRUE gives 0, Boolean.FALSE gives 1 and null gives 2; exactly one of the three
		// buttons ends up selected.
		int choice = state == null ? 2 : state.booleanValue() ? 0 : 1;
		for (int i = 0; i < 3; i++) {
			group.setSelection(i, i == choice);
		}
	}

	@Override
	public void okPressed() {
		ModelOptionsCommand options = new ModelOptionsCommand(model);
		options.setShowRulers(readTriState(updateRuleGroup, model.getShowRulers()));
		options.setShowNames(readTriState(updateNoActionGroup, model.getShowNames()));
		options.setShowTooltips(readTriState(deleteRuleGroup, model.getShowTooltips()));
		options.setShowGuides(readTriState(deleteNoActionGroup, model.getShowGuides()));
		options.setShowPorts(readTriState(insertRuleGroup, model.getShowPorts()));
		options.setShowGridLines(readTriState(insertNoActionGroup, model.getShowGridLines()));
		options.setShowLabels(readTriState(selectRuleGroup, model.getShowLabels()));
		options.setShowComments(readTriState(selectNoActionGroup, model.getShowComments()));
		// The command is set before super.okPressed closes the dialog, so callers can read it
		// afterwards.
		command = options;
		super.okPressed();
	}
}
