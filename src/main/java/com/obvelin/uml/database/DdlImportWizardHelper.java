package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseDDLImportWizard;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Listener;

/**
 * Drives the DDL import wizard: the DDL file page reads the tables of the script, the other pages
 * make the connection, schema and DTD that hold them.
 */
public class DdlImportWizardHelper extends SchemaImportWizardHelper {

	private OutputDirectoryPage ddlPage;

	public DdlImportWizardHelper(DatabaseDDLImportWizard wizard) {
		super(wizard);
	}

	@Override
	protected String getTitle() {
		return MessageBundle.getMessage(1489);
	}

	@Override
	protected IWizardPage createImportPage(Listener listener) {
		// Kept so getTables can read the page's files once the wizard finishes.
		ddlPage = new OutputDirectoryPage(listener, MessageBundle.getMessage(1489));
		return ddlPage;
	}

	@Override
	protected List getTables() {
		// ddlPage is set only in createImportPage, which must have run before this.
		return ddlPage.getFiles();
	}
}
