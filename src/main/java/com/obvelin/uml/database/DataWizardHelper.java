package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseGenerationDataResourceWizard;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseSchema;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.IDE;

/**
 * Drives the wizard that dumps the rows of the database into a data file. initFrom records any
 * connection, schema and DTD already in the selection; addPagesToWizard and performFinish create
 * only the parts that are still missing and update the others, then write the data DTD and the
 * data file.
 */
public class DataWizardHelper {
	private IStructuredSelection selection;
	private DatabaseGenerationDataResourceWizard wizard;
	/**
	 * Created only when initFrom found no connection. performFinish and handleEvent test it for
	 * null.
	 */
	private ConnectionPage2 connectionPage;
	private ConnectionPage modelPage;
	private DatabaseWizardPage sqlPage;
	private DatabaseSchemaPage schemaPage;
	private ColumnPage targetPage;

	private DatabaseConnection connection;
	private DatabaseSchema schema;
	private DatabaseDTD dtd;
	/**
	 * Recorded at initFrom and never updated, so performFinish can tell whether the DTD became a
	 * workspace file during this run.
	 */
	private boolean dtdAttached;

	public DataWizardHelper(DatabaseGenerationDataResourceWizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * Sets the default page image of the wizard.
	 */
	public void initPageImage() {
		ImageDescriptor imageDescriptor = DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getString(1915));
		wizard.setDefaultPageImageDescriptor(imageDescriptor);
	}

	/**
	 * performFinish never assigns connection, schema or dtd, so these three answers keep their
	 * initFrom values.
	 */
	public boolean needsProjectSelection() {
		return connection == null;
	}

	public boolean needsFolderSelection() {
		return schema == null;
	}

	public boolean needsFinishCheck() {
		return dtd == null;
	}

	/**
	 * Reads the fields set by initFrom, so initFrom must run first. With no existing connection,
	 * every page takes its container from connectionPage.
	 */
	public void addPagesToWizard() {
		if (connection == null) {
			connectionPage = new ConnectionPage2(wizard, MessageBundle.getString(142), selection);

			wizard.addPage(connectionPage);
			// Wizard pages appear in the order they are added. The target page comes right after
			// the connection page.
			targetPage = new ColumnPage(wizard, connectionPage.getSelectedParent(), MessageBundle.getString(656));
			wizard.addPage(targetPage);
			modelPage = new ConnectionPage(wizard, connectionPage.getSelectedParent(), MessageBundle.getString(146));
			wizard.addPage(modelPage);
			schemaPage = new DatabaseSchemaPage(wizard, connectionPage.getSelectedParent(), MessageBundle.getString(211));
			wizard.addPage(schemaPage);
			sqlPage = new DatabaseWizardPage(wizard, connectionPage.getSelectedParent(), schemaPage, MessageBundle.getString(212));
			wizard.addPage(sqlPage);
		} else {
			// With an existing connection, pages start in that connection's parent container, and
			// there is no connection page.
			targetPage = new ColumnPage(wizard, connection.getParent(), connection, MessageBundle.getString(656));
			wizard.addPage(targetPage);
			modelPage = new ConnectionPage(wizard, connection.getParent(), connection, MessageBundle.getString(273));

			wizard.addPage(modelPage);
			if (schema != null) {
				schemaPage = new DatabaseSchemaPage(wizard, schema.getParent(), schema, MessageBundle.getString(289));
				wizard.addPage(schemaPage);
				if (dtd != null) {
					// The container is the DTD's parent when it has one, otherwise the schema's
					// parent.
					sqlPage = new DatabaseWizardPage(wizard, dtd != null && dtd.getParent() != null ? dtd.getParent() : schema.getParent(), dtd, schemaPage,
							MessageBundle.getString(290));
				} else {
					// dtd is null on this path, so the page starts without a DTD and performFinish
					// creates one.
					sqlPage = new DatabaseWizardPage(wizard, schema.getParent(), dtd, schemaPage, MessageBundle.getString(212));
				}
				wizard.addPage(sqlPage);
			} else {
				// With a connection but no schema, the schema and SQL pages start in the
				// connection's parent container.
				schemaPage = new DatabaseSchemaPage(wizard, connection.getParent(), MessageBundle.getString(211));
				wizard.addPage(schemaPage);
				sqlPage = new DatabaseWizardPage(wizard, connection.getParent(), schemaPage, MessageBundle.getString(212));
				wizard.addPage(sqlPage);
			}
		}
	}

	/**
	 * Takes the selected resources and the database model they belong to.
	 */
	public void initFrom(IWorkbench workbench, IStructuredSelection selection) {
		// Selected resources replace the raw selection. When there are none, the file in the
		// active editor is used, if any.
		this.selection = selection;
		List selectedResources = IDE.computeSelectedResources(this.selection);

		if (!selectedResources.isEmpty()) {
			this.selection = new StructuredSelection(selectedResources);
		} else {
			// If the current selection in the workbench does not contain a
			// resource,
			// determine if the active editor does so.
			IWorkbenchWindow window = DatabasePlugin.getActiveWorkbenchWindow();

			if (window != null) {
				IWorkbenchPart part = window.getPartService().getActivePart();

				if (part instanceof IEditorPart) {
					IEditorInput input = ((IEditorPart) part).getEditorInput();

					if (input instanceof IFileEditorInput) {
						this.selection = new StructuredSelection(((IFileEditorInput) input).getFile());
					}
				}
			}
		}

		// Reads the possibly replaced selection, so the active editor's file can supply the
		// connection.
		connection = ErrorDialogs.getConnectionFromSelection(this.selection);
		if (connection != null) {
			// getSchema can return null. Then schema and dtd stay null, and performFinish creates
			// both.
			schema = connection.getSchema();
			if (schema != null) {
				// The DTD is read only from a schema that is loaded or imported. Otherwise dtd stays
				// null and dtdAttached stays false.
				boolean loaded = (schema.isLoaded() || schema.isInitialized());
				if (loaded) {
					dtd = schema.getDtd();
					if (dtd != null) {
						dtdAttached = dtd.isAttached();
					}
				}
			}
		}
		wizard.setWindowTitle(MessageBundle.getString(657));
		wizard.setNeedsProgressMonitor(true);

	}

	public boolean performFinish() {
		// Array slot so the anonymous operation can report its result. It stays false on any early
		// return.
		final boolean[] success = new boolean[1];

		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) throws CoreException {
				try {
					// 9 steps
					monitor.beginTask(MessageBundle.getString(657), 9);
					monitor.subTask(MessageBundle.getString(794) + " " + MessageBundle.getString(1413));
					// Each stage creates the missing part or updates the existing one. Any failure
					// returns at once, and earlier stages are not rolled back.
					if (connection == null) {
						if (modelPage.createConnection() == null) { // DatabaseConnection
							// not
							// saved.
							return;
						}
					} else if (!modelPage.updateConnection()) {
						return;
					}
					monitor.worked(1);

					monitor.subTask(MessageBundle.getString(941) + " " + MessageBundle.getString(1413));
					if (schema == null) {
						// The schema is created under modelPage's connection, whether that
						// connection is new or updated.
						if (schemaPage.createSchema(modelPage.getConnection()) == null) { // DatabaseSchema
							// not
							// saved.
							return;
						}
						if (!modelPage.getConnection().addChildren(schemaPage.getSchema())) {
							DatabasePlugin.log(MessageBundle.getString(1437));
							return;
						}
					} else {
						if (!schemaPage.updateSchema()) {
							return;
						}
					}
					monitor.worked(1);

					monitor.subTask(MessageBundle.getString(1004) + " " + MessageBundle.getString(1413));
					if (dtd == null) {
						if (sqlPage.createDtd(schemaPage.getSchema()) == null) { // DatabaseDTD
							// not
							// saved.
							return;
						}
						if (!schemaPage.getSchema().addDtd(sqlPage.getDtd())) {
							DatabasePlugin.log(MessageBundle.getString(1439));
							return;
						}
					} else {
						if (!sqlPage.updateDtd()) {
							return;
						}
					}

					monitor.worked(1);

					// Schema and DTD generation run only after both exist and are attached to
					// their parents.
					if (!schemaPage.generateSchema(monitor, modelPage.isNewConnection())) {
						return;
					}

					if (!sqlPage.generate(monitor)) {
						return;
					}

					monitor.subTask(MessageBundle.getString(976) + " " + MessageBundle.getString(1413));

					// The data DTD is made by targetPage for the connection, separately from the
					// schema DTD made by sqlPage.
					DatabaseDTD dataDtd = targetPage.createDtd(modelPage.getConnection());
					if (dataDtd == null) {
						// The model has not been saved.
						return;
					}
					// The data model is created only after its DTD exists. A null result stops the
					// run, leaving the schema and DTD files already generated.
					DatabaseData data = targetPage.createData(modelPage.getConnection());
					if (data == null) {
						return;
					}
					monitor.worked(1);

					// The data model is registered before its files are written, so a failure in
					// generateFiles leaves it registered under the connection.
					if (!modelPage.getConnection().addChildren(data)) {
						DatabasePlugin.log(MessageBundle.getString(1444));
						return;
					}

					// Writes the files for the data DTD and the data model created above.
					if (!targetPage.generateFiles(monitor, dataDtd, data)) {
						return;
					}
					// The connection file is written last, after the data files. Its failure still
					// leaves success false.
					if (!modelPage.generate(monitor)) {
						return;
					}
					success[0] = true;
				} finally {
					// Always ends the task, including after an early return.
					monitor.done();
				}
			}
		};

		// Only present when the connection is new. A failed check returns false so the wizard
		// stays open.
		if (connectionPage != null) {
			try {
				connectionPage.prepareFinish();
			} catch (Throwable t) {
				// The connection can not be edited, so don't close this wizard.
				return false;
			}
		}

		ProjectFileImporter.importIfNeeded();

		try {
			// Runs in the UI thread (not forked) and cannot be cancelled. Any throwable is logged
			// and the wizard stays open.
			this.wizard.getContainer().run(false, false, op);
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getString(1443), t);
			return false;
		}

		// Files are opened only after a full success and only when the preference asks for it.
		if (success[0] && DatabasePreferences.getDefault().isOpenGeneratedFiles()) {
			// A new schema opens its generated file, plus the DTD file when the DTD is a file of
			// the workspace.
			if (schema == null) {
				if (sqlPage.getDtd().isAttached()) {
					MessageBundle.openFileEditor(sqlPage.getFile());
				}
				MessageBundle.openFileEditor(schemaPage.getGeneratedFile());
			} else {
				// With an existing schema, the DTD file opens only if the DTD was not already a
				// workspace file at initFrom.
				if (!dtdAttached) {
					if (sqlPage.getDtd().isAttached()) {
						MessageBundle.openFileEditor(sqlPage.getFile());
					}
				}
			}
			// The connection is still as found at initFrom, so the connection file opens only when
			// this wizard created it.
			if (needsProjectSelection()) {
				MessageBundle.openFileEditor(modelPage.getGeneratedFile());
			}
			// On success the data file is always opened.
			MessageBundle.openFileEditor(targetPage.getDataFile());
		}
		return success[0];
	}

	/**
	 * Update the info on the other pages.
	 */
	public void handleEvent(Event event) {
		// Container changes spread only from the connection page and only when the container
		// resolves.
		if (connectionPage != null && connectionPage.getSelectedParent() != null) {
			IContainer container = MessageBundle.findContainer(connectionPage.getSelectedParent());
			// The selected parent may not resolve to a container. Each page then keeps its current
			// container.
			if (modelPage != null && container != null) {
				modelPage.setSelection(container);
			}
			if (schemaPage != null && container != null) {
				schemaPage.setSelection(container);
			}
			if (sqlPage != null && container != null) {
				sqlPage.setSelection(container);
			}
			// The target page takes the container through setContainer, not setSelection like the
			// other pages.
			if (targetPage != null && container != null) {
				targetPage.setContainer(container);
			}
		}

		if (schemaPage != null && modelPage != null) {
			schemaPage.setSuggestedName(modelPage.getName());
		}

		// Runs after schemaPage has been given its base name in this call.
		if (sqlPage != null && schemaPage != null) {
			sqlPage.updateDefaultName(schemaPage.getName());
		}

		// Data file names follow the connection page's name, like the schema's suggested name
		// above.
		if (targetPage != null && modelPage != null) {
			targetPage.updateNames(modelPage.getName());
		}

	}
}
