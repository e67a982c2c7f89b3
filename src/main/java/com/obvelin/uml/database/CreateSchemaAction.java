/*
 * Makes sure the database connection behind each selected workspace file has a schema, then
 * validates that schema. selectionChanged stores the latest structured selection, and run walks
 * through it. Each file is matched by name to a connection, schema, DTD, SQL, diagram or data
 * file, loaded, and its connection taken from it. A connection without a schema gets a generated
 * schema file that is created and added to it; a connection that already has schemas is checked
 * instead. The connection is then saved and its first schema validated.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class CreateSchemaAction {
	/**
	 * Set only by selectionChanged; it stays null until a structured selection arrives, and run
	 * does nothing while it is null or empty.
	 */
	private IStructuredSelection selection;

	public void setActivePart(IAction action, IWorkbenchPart part) {
	}

	public void run(IAction action) {
		if (selection == null || selection.isEmpty()) {
			return;
		}
		Object objArray[] = selection.toArray();
		// Objects that are not workspace files are skipped, and each file is handled on its own,
		// but a failed schema creation or check ends the whole loop early.
		for (int i = 0; i < objArray.length; i++) {
			if (!(objArray[i] instanceof IFile)) {
				continue;
			}
			final IFile file = (IFile) objArray[i];

			DatabaseConnection connection = null;

			// Connection, schema and data files match by the end of the name, with or without the
			// trailing separator token, while DTD and SQL files must have exactly that file
			// extension; a file that matches none of the cases is skipped.
			if (file.getFullPath().lastSegment().endsWith(
					"." + DatabaseConnection.DEFAULT_NAME + "."
							+ Database.EXTENSION_SEPARATOR_TOKEN)
					|| file.getFullPath().lastSegment().endsWith(
							"." + DatabaseConnection.DEFAULT_NAME)) {
				connection = DatabaseConnectionHelper.getConnection(file);
			} else if (file.getFullPath().lastSegment().endsWith(
					"." + DatabaseSchema.DEFAULT_NAME + "."
							+ Database.EXTENSION_SEPARATOR_TOKEN)
					|| file.getFullPath().lastSegment().endsWith(
							"." + DatabaseSchema.DEFAULT_NAME)) {
				DatabaseSchema schema = SchemaValidator.loadSchema(file);
				// A file that cannot be loaded is logged with its path and reported in a dialog,
				// and the loop moves on to the next file.
				if (schema == null) {
					DatabasePlugin.log(MessageBundle.getMessage(326)
							+ " " + file.getFullPath());
					ErrorDialogs.showError(MessageBundle.getMessage(330),
							MessageBundle.getMessage(326));
					continue;
				}
				connection = schema.getConnection();// get Connection
			} else if (file.getFullPath().getFileExtension().equals(
					DatabaseDTD.DEFAULT_NAME)) {
				DatabaseDTD dtd = DtdFileFactory.loadDtd(file);
				if (dtd == null) {
					DatabasePlugin.log(MessageBundle.getMessage(327)
							+ " " + file.getFullPath());
					ErrorDialogs.showError(MessageBundle.getMessage(330),
							MessageBundle.getMessage(327));
					continue;
				}
				connection = dtd.getConnection();// get Connection
			} else if (file.getFullPath().getFileExtension().equals(
					DatabaseSQL.DEFAULT_NAME)) {
				DatabaseSQL sql = SqlLoader.loadSql(file);
				if (sql == null) {
					DatabasePlugin.log(MessageBundle.getMessage(438)
							+ " " + file.getFullPath());
					ErrorDialogs.showError(MessageBundle.getMessage(330),
							MessageBundle.getMessage(438));
					continue;
				}
				connection = sql.getConnection();// get Connection
			} else if (file.getFullPath().lastSegment().endsWith(
					"." + DatabaseDiagram.DEFAULT_NAME)) {
				DatabaseDiagram diagram = DatabaseDiagramHelper
						.findDiagram(file);

				if (diagram == null) {
					DatabasePlugin.log(MessageBundle.getMessage(439)
							+ " " + file.getFullPath());
					ErrorDialogs.showError(MessageBundle.getMessage(330),
							MessageBundle.getMessage(439));
					continue;
				}
				connection = diagram.getConnection();// get Connection
			} else if (file.getFullPath().lastSegment().endsWith(
					"." + DatabaseData.DEFAULT_NAME + "."
							+ Database.EXTENSION_SEPARATOR_TOKEN)
					|| file.getFullPath().lastSegment().endsWith(
							"." + DatabaseData.DEFAULT_NAME)) {
				DatabaseData diagram = DataLoader.loadData(file);
				if (diagram == null) {
					DatabasePlugin.log(MessageBundle.getMessage(688)
							+ " " + file.getFullPath());
					ErrorDialogs.showError(MessageBundle.getMessage(330),
							MessageBundle.getMessage(688));
					continue;
				}
				connection = diagram.getConnection();// get Connection
			} else {
				continue;
			}

			// Catches both a connection file that the helper could not read and a loaded model
			// that carries no connection.
			if (connection == null) {
				DatabasePlugin.log(MessageBundle.getMessage(325) + " "
						+ file.getFullPath());
				ErrorDialogs.showError(MessageBundle.getMessage(330),
						MessageBundle.getMessage(325));
			} else {
				// The generated schema lives in the connection's parent, which must be an
				// IContainer, and is named <connection name>.<schema extension>; for a connection
				// named sales in a folder at /ws/proj, the location becomes
				// /ws/proj/sales.<extension>.
				if (connection.getFirstSchema() == null) {
					final DatabaseSchema tempSchema = new DatabaseSchema(
							connection.getParent());
					tempSchema.setName(connection.getName());
					tempSchema.setLocation(((IContainer) connection.getParent())
							.getLocation().append(
									new StringBuilder(String.valueOf(
											connection.getName())).append(".")
											.append(DatabaseSchema.getFileExtension())
											.toString()));
					tempSchema.setConnection(connection);
					tempSchema.setGenerated(true);
					boolean result = tempSchema.create();
					// Returning here, rather than continuing, leaves any later selected files
					// unprocessed.
					if (!result) {
						return;
					} else {
						if (!connection.addChildren(tempSchema)) {
							DatabasePlugin.log(MessageBundle
									.getMessage(1437));
							return;
						}
						// Recording the saved name, resource path and file location marks the new
						// schema as unmodified.
						tempSchema.updatePreviousName();
						tempSchema.setResourcePath(tempSchema.getFullPath2());
						tempSchema.setFileLocation(tempSchema.getLocation2());
					}
				} else {
					// If checkSchemas(true) returns false, the whole run stops, just as it does
					// after a failed create.
					if (!connection.checkSchemas(true)) {
						return;
					}
				}
				// Saving before validation stores a newly added schema with the connection; the
				// first schema is then validated twice, once by SchemaValidator and once by its
				// own validate.
				DatabaseConnectionHelper.saveConnection(connection);
				SchemaValidator.validate(connection.getFirstSchema());
				connection.getFirstSchema().validate();
			}
		}
	}

	/**
	 * Selections that are not structured are ignored, so the previous structured selection stays
	 * in effect.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		}
	}

}
