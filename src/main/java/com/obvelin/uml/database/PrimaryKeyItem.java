package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;

import org.eclipse.gef.commands.Command;

/**
 * Command that sets a primary key's state flag (its columns shown, hidden, or null: as the Diagram
 * Editor preferences say) and restores the previous value on undo; the key's table is drawn again
 * after both.
 */
public class PrimaryKeyItem extends Command {

	private final PrimaryKeyEditModel model;

	private Boolean oldState;

	private Boolean state;

	public PrimaryKeyItem(PrimaryKeyEditModel model) {
		super(UiMessages.getMessage(325));
		this.model = model;
	}

	public void setState(Boolean state) {
		this.state = state;
	}

	@Override
	public void execute() {
		// The old state is read at execute rather than at construction, so undo restores whatever
		// the key held just before, null included.
		oldState = model.getState();
		apply(state);
	}

	@Override
	public void undo() {
		apply(oldState);
	}

	private void apply(Boolean value) {
		model.setState(value);
		model.fireChanged();
		// A key with no parent model is only fired changed; its table is not refreshed.
		if (model.getParentModel() != null) {
			model.getParentModel().refresh();
		}
	}
}
