package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseErwinImportWizard;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Listener;

/**
 * Drives the ERwin 4 model import wizard: the model page imports the tables of the model, the
 * other pages make the connection, schema and DTD that hold them, and the triggers of the model
 * become SQL scripts beside them.
 */
public class ErwinImportWizardHelper extends SchemaImportWizardHelper {

	private ErwinModelPage modelPage;

	public ErwinImportWizardHelper(DatabaseErwinImportWizard wizard) {
		super(wizard);
	}

	@Override
	protected String getTitle() {
		return MessageBundle.getMessage(1889);
	}

	@Override
	protected IWizardPage createImportPage(Listener listener) {
		modelPage = new ErwinModelPage(listener, MessageBundle.getMessage(1888));
		return modelPage;
	}

	@Override
	protected List getTables() {
		// The model page must have been created and must hold an imported model; before that it is
		// null.
		return modelPage.getModel().getChildren();
	}

	@Override
	protected boolean generateScripts(IProgressMonitor monitor) {
		try {
			// Triggers go into the container of the parent chosen on the source page, for the
			// connection named on the name page.
			modelPage.getImporter().createTriggers(monitor,
					MessageBundle.findContainer(sourcePage.getSelectedParent()),
					namePage.getConnection());
			return true;
		} catch (DatabaseException e) {
			// A failure is logged and reported as false, not rethrown.
			DatabasePlugin.log(MessageBundle.getMessage(1926), e);
			return false;
		}
	}
}
