package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseForeignPropertyPage;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Helper of the foreign key property page: the key on a foreign key part, editable when its schema
 * lies in a workspace container; OK renames the key and sets its cardinality and rules through
 * ForeignKeyCommand, then writes the schema file.
 */
public class ForeignPropertyPageHelper {

	private DatabaseForeignPropertyPage page;

	private ForeignKeyPart foreignKeyPart;

	public ForeignPropertyPageHelper(DatabaseForeignPropertyPage page) {
		this.page = page;
	}

	/**
	 * A field of the foreign key part changed.
	 */
	public void handleWidgetEvent(Event event) {
		// Every change re-runs the whole check, so the page's validity and message always match
		// the current fields.
		page.setValid(isFormValid());
	}

	public Control createControl(Composite parent) {
		DatabaseForeign foreign = (DatabaseForeign) page.getElement();
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());
		// The part's flag is true only when the schema exists and its parent is a workspace
		// container. A schema without a parent container, or no schema at all, gives false.
		foreignKeyPart = new ForeignKeyPart(page, foreign, foreign.getSchema() != null
				&& foreign.getSchema().getParent() instanceof IContainer);
		foreignKeyPart.createControl(composite);
		foreignKeyPart.fillControls();
		return composite;
	}

	/**
	 * A name and a referenced table are needed, and the cardinality must be valid.
	 */
	public boolean isFormValid() {
		// Clears any stale message first, so a form that passes every check shows no error.
		page.setErrorMessage(null);
		// Checks stop at the first failure, in this order: name, referenced table, then the part's
		// own validation. A name of only spaces counts as empty.
		if (foreignKeyPart.getName3().trim().length() == 0) {
			page.setErrorMessage(MessageBundle.getMessage(1950));
			return false;
		}
		if (foreignKeyPart.getSelectedTable() == null) {
			page.setErrorMessage(MessageBundle.getMessage(1506));
			return false;
		}
		IStatus status = foreignKeyPart.validate();
		if (status != null) {
			page.setErrorMessage(status.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * The page has no buttons of its own.
	 */
	public void addButtons(Composite parent, int minButtonWidth) {
	}

	/**
	 * Changes the key and writes the schema file. A refused change is logged, its reason shown on
	 * the page, and the page stays open.
	 */
	public boolean performOk() {
		DatabaseForeign foreign = (DatabaseForeign) page.getElement();
		ForeignKeyCommand command = new ForeignKeyCommand((DatabaseTable) foreign.getParent(), foreignKeyPart
				.getSelectedTable(), foreign.getName());
		command.setOldName(foreign.getName());
		command.setNewName(foreignKeyPart.getName3().trim());
		// The cardinality texts are parsed as ints, so they must hold whole numbers when OK runs.
		// An infinite maximum never parses the maximum text.
		command.setLocalMinCardinality(Integer.parseInt(foreignKeyPart.getMinCardinalityText()));
		if (foreignKeyPart.isInfinite()) {
			command.setLocalMaxCardinalityInfinite(true);
		} else {
			command.setLocalMaxCardinality(Integer.parseInt(foreignKeyPart
					.getMaxCardinalityText()));
		}
		command.setOnUpdate(foreignKeyPart.getOnUpdateText());
		command.setOnDelete(foreignKeyPart.getOnDeleteText());
		DatabaseCommandResult result = command.execute();
		// Only status 1 refuses the change. Any other status goes to warn, and OK then returns the
		// schema validator's result.
		if (result.getStatus() == 1) {
			DatabasePlugin.log(result);
			page.setErrorMessage(DdlGenerator.describe(result).trim());
			return false;
		}
		DatabasePlugin.warn(result);
		return SchemaValidator.validate(foreign.getSchema());
	}
}
