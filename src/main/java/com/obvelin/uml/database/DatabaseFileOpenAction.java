/*
 * Opens the schema wizard for the connection behind the single selected database file.
 * selectionChanged records the selection and takes its first element as the file, and
 * setActivePart records the part. run resolves the file to a connection by its name suffix, then
 * shows the wizard in a dialog. Each failure to load a model is logged with the file path and
 * reported in an error dialog, after which run stops.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseModificationAction;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPart;

public class DatabaseFileOpenAction {
	/**
	 * The first element of the latest structured selection, or null for an empty or non-structured
	 * selection; run returns at once while it is null.
	 */
	private IFile file;
	private ISelection selection;
	/**
	 * run needs this to reach the workbench for the wizard, so setActivePart must have been called
	 * before a supported file is run.
	 */
	private IWorkbenchPart part;

	/**
	 * The argument is not kept; the action works only from the state set by selectionChanged and
	 * setActivePart.
	 */
	public DatabaseFileOpenAction(DatabaseModificationAction dbModify) {
	}

	public void setActivePart(IAction action, IWorkbenchPart part) {
		this.part = part;
	}

	public void run(IAction action) {
		if (file == null) {
			return;
		}
		DatabaseConnection connection = null;

		// Unlike the other kinds, a connection file is checked for a null connection right after
		// loading. Only connection, schema and data files accept the extra separator token at the
		// end of the name, and a name that matches no case ends run quietly.
		if (file.getFullPath().lastSegment().endsWith(
				"." + DatabaseConnection.DEFAULT_NAME + "."
						+ Database.EXTENSION_SEPARATOR_TOKEN)
				|| file.getFullPath().lastSegment().endsWith(
						"." + DatabaseConnection.DEFAULT_NAME)) {
			connection = DatabaseConnectionHelper.getConnection(file);
			if (connection == null) {
				DatabasePlugin.log(MessageBundle.getMessage(325) + " "
						+ file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(324),
						MessageBundle.getMessage(325));
				return;
			}
		} else if (file.getFullPath().lastSegment().endsWith(
				"." + DatabaseSchema.DEFAULT_NAME + "."
						+ Database.EXTENSION_SEPARATOR_TOKEN)
				|| file.getFullPath().lastSegment().endsWith(
						"." + DatabaseSchema.DEFAULT_NAME)) {
			DatabaseSchema schema = SchemaValidator.loadSchema(file);
			if (schema == null) {
				DatabasePlugin.log(MessageBundle.getMessage(326) + " "
						+ file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(324),
						MessageBundle.getMessage(326));
				return;
			}
			connection = schema.getConnection();// get Connection
		} else if (file.getFullPath().lastSegment().endsWith(
				"." + DatabaseDTD.DEFAULT_NAME)) {
			DatabaseDTD dtd = DtdFileFactory.loadDtd(file);
			if (dtd == null) {
				DatabasePlugin.log(MessageBundle.getMessage(327) + " "
						+ file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(324),
						MessageBundle.getMessage(327));
				return;
			}
			connection = dtd.getConnection();// get Connection
		} else if (file.getFullPath().lastSegment().endsWith(
				"." + DatabaseSQL.DEFAULT_NAME)) {
			DatabaseSQL sql = SqlLoader.loadSql(file);
			if (sql == null) {
				DatabasePlugin.log(MessageBundle.getMessage(438) + " "
						+ file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(324),
						MessageBundle.getMessage(438));
				return;
			}
			connection = sql.getConnection();// get Connection
		} else if (file.getFullPath().lastSegment().endsWith(
				"." + DatabaseDiagram.DEFAULT_NAME)) {
			DatabaseDiagram diagram = DatabaseDiagramHelper.findDiagram(file);
			if (diagram == null) {
				DatabasePlugin.log(MessageBundle.getMessage(439) + " "
						+ file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(324),
						MessageBundle.getMessage(439));
				return;
			}
			connection = diagram.getConnection();// get Connection
		} else if (file.getFullPath().lastSegment().endsWith(
				"." + DatabaseData.DEFAULT_NAME + "."
						+ Database.EXTENSION_SEPARATOR_TOKEN)
				|| file.getFullPath().lastSegment().endsWith(
						"." + DatabaseData.DEFAULT_NAME)) {
			DatabaseData diagram = DataLoader.loadData(file);
			if (diagram == null) {
				DatabasePlugin.log(MessageBundle.getMessage(688) + " "
						+ file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(324),
						MessageBundle.getMessage(688));
				return;
			}
			connection = diagram.getConnection();// get Connection
		} else {
			return;
		}
		DatabaseSchema firstSchema = connection.getFirstSchema();
		// The wizard opens when the connection has no schema yet or its first schema is loaded or
		// initialized; any other first schema gets the error dialog below instead.
		if (firstSchema == null || firstSchema.isLoaded()
				|| firstSchema.isInitialized()) {
			SchemaWizard3 wizard = new SchemaWizard3(connection);
			// The cast holds because file is non-null only when the stored selection was
			// structured.
			wizard.init(this.part.getSite().getWorkbenchWindow()
					.getWorkbench(), (IStructuredSelection) selection);
			WizardDialog dialog = new WizardDialog(DatabasePlugin
					.getActiveWorkbenchShell(), wizard);
			dialog.create();
			dialog.open();
			return;
		}
		ErrorDialogs.showError(MessageBundle.getMessage(324), MessageBundle
				.getMessage(326));

	}

	/**
	 * The first element is cast to IFile, so it must be a workspace file; the raw selection is
	 * also kept for the wizard's init.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		if (selection instanceof IStructuredSelection) {
			if (((IStructuredSelection) selection).getFirstElement() != null) {
				this.file = (IFile) ((IStructuredSelection) selection)
						.getFirstElement();
			} else {
				this.file = null;
			}
		} else {
			this.file = null;
		}

	}

}
