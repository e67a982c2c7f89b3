/*
 * Opens the Torque mapping import wizard for a database file picked in the workbench.
 * selectionChanged records the selection and its first element as the target file, and
 * setActivePart records the part whose workbench initialises the wizard; both must have been
 * called before runImportWizard. That method picks a loader by the file's name suffix or extension
 * and derives a schema from what it loads. It logs and shows an error whenever a load or check
 * fails, and otherwise hands the schema's children, minus its DTD, to the wizard in a dialog.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseTorqueMappingImportAction;
import com.obvelin.database.external.DatabaseTorqueMappingImportWizard;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPart;

public class TorqueMappingImportDelegate{
	private IFile file;
	private IWorkbenchPart activePart;
	private ISelection selection;

	public TorqueMappingImportDelegate(DatabaseTorqueMappingImportAction databaseTorqueMappingImportAction) {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.activePart = targetPart;
	}
	
	public void runImportWizard(IAction action) {
		// A missing file means the last selection was empty or not structured, so there is nothing
		// to import.
		if (file == null) {
			return;
		}
		DatabaseSchema schema;
		DatabaseConnection connection = null;
		// Branches are tried in order and the first match wins; a connection or schema file is
		// recognised with or without the trailing separator token, so for example a name ending in
		// "." + DatabaseSchema.DEFAULT_NAME takes the second branch.
		if (file.getFullPath().lastSegment().endsWith("." + DatabaseConnection.DEFAULT_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN)
		|| file.getFullPath().lastSegment().endsWith("." + DatabaseConnection.DEFAULT_NAME)){
			connection = DatabaseConnectionHelper.getConnection(file);
			if (connection == null) {
				DatabasePlugin.log(MessageBundle.getMessage(325) + " " + file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(1460), MessageBundle.getMessage(325));
				return;
			}
			schema = connection.getFirstSchema();
		}
		else if (file.getFullPath().lastSegment().endsWith("." + DatabaseSchema.DEFAULT_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN)
		|| file.getFullPath().lastSegment().endsWith("." + DatabaseSchema.DEFAULT_NAME)) {
			schema = SchemaValidator.loadSchema(file);
			if (schema == null) {
				DatabasePlugin.log(MessageBundle.getMessage(326) + " " + file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(1460), MessageBundle.getMessage(326));
				return;
			}
			// Unlike the other branches, a schema read straight from its file is loaded explicitly
			// before its state is checked below.
			schema.load();
		}
		else if (file.getFullPath().getFileExtension().equals(DatabaseDTD.EXTENSION)) {
			DatabaseDTD dtd = DtdFileFactory.loadDtd(file);
			if (dtd == null) {
				DatabasePlugin.log(MessageBundle.getMessage(327) + " " + file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(1460), MessageBundle.getMessage(327));
				return;
			}
			schema = dtd.getConnection().getFirstSchema();
		}
		else if (file.getFullPath().getFileExtension().equals(DatabaseSQL.DEFAULT_NAME)) {
			DatabaseSQL sql = SqlLoader.loadSql(file);
			if (sql == null) {
				DatabasePlugin.log(MessageBundle.getMessage(438) + " " + file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(1460), MessageBundle.getMessage(438));
				return;
			}
			schema = sql.getConnection().getFirstSchema();
		}
		else if (file.getFullPath().lastSegment().endsWith("." + DatabaseDiagram.DEFAULT_NAME)) {
			DatabaseDiagram databaseDiagram = DatabaseDiagramHelper.findDiagram(file);
			if (databaseDiagram == null) {
				DatabasePlugin.log(MessageBundle.getMessage(439) + " " + file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(1460), MessageBundle.getMessage(439));
				return;
			}
			schema = databaseDiagram.getConnection().getFirstSchema();
		}
		else {
			if (file.getFullPath().lastSegment().endsWith("." + DatabaseData.DEFAULT_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN)
			|| file.getFullPath().lastSegment().endsWith("." + DatabaseData.DEFAULT_NAME)) {
				DatabaseData data = DataLoader.loadData(file);
				if (data == null) {
					DatabasePlugin.log(MessageBundle.getMessage(688) + " " + file.getFullPath());
					ErrorDialogs.showError(MessageBundle.getMessage(1460), MessageBundle.getMessage(688));
					return;
				}
				schema = data.getConnection().getFirstSchema();
			}
			else {
				// Files matching none of the known kinds are ignored without any message.
				return;
			}
		}
		// The branches that go through a connection can still yield a null first schema, which is
		// reported here with its own message.
		if (schema == null) {
			DatabasePlugin.log(MessageBundle.getMessage(1346) + " " + file.getFullPath());
			ErrorDialogs.showError(MessageBundle.getMessage(1460), MessageBundle.getMessage(1346));
			return;
		}
		// A schema passes if it is either initialised or loaded; only when both are false is it
		// rejected.
		if (!schema.isInitialized() && !schema.isLoaded()) {
			DatabasePlugin.log(MessageBundle.getMessage(1461) + " " + file.getFullPath());
			ErrorDialogs.showError(MessageBundle.getMessage(1460), MessageBundle.getMessage(1461));
			return;
		}
		// The tables, views and domains go to the new schema; its DTD is the one the wizard writes.
		List children = new ArrayList(schema.getChildren());
		// The removal works on the copied list, so the schema's own children are left as they
		// were.
		children.remove(schema.getDtd());
		DatabaseTorqueMappingImportWizard wizard = new DatabaseTorqueMappingImportWizard(children);
		// The cast holds because selectionChanged leaves the file null for any non-structured
		// selection, and that case already returned above.
		wizard.init(activePart.getSite().getWorkbenchWindow().getWorkbench(), (IStructuredSelection) selection);
		WizardDialog wizardDialog = new WizardDialog(DatabasePlugin.getActiveWorkbenchShell(), wizard);
		// create builds the dialog shell before open shows it and blocks until the wizard closes.
		wizardDialog.create();
		wizardDialog.open();
	}

	/**
	 * An empty structured selection or any other kind of selection clears the file, so a later
	 * runImportWizard returns at once.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		if (selection instanceof IStructuredSelection) {
			if (((IStructuredSelection)selection).getFirstElement() != null) {
				file = (IFile)((IStructuredSelection)selection).getFirstElement();
			} else {
				file = null;
			}
		} else {
			file = null;
		}
	}
}
