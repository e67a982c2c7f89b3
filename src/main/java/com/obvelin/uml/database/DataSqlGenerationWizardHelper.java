package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseGenerationDataSQLResourceWizard;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseSQL;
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
 * Drives the wizard that makes the INSERT script of a data file of a connection: the connection,
 * schema and DTD are reused from the selection or created, then the script is written from the
 * chosen data file through the Torque "sql load" templates and registered under the connection.
 */
public class DataSqlGenerationWizardHelper {
	private IStructuredSelection selection;

	private DatabaseGenerationDataSQLResourceWizard wizard;

	/**
	 * Created only when init found no connection. It stays null otherwise, which is why
	 * performFinish and onSelectionChanged test it.
	 */
	private ConnectionPage2 connectionPage;

	private ConnectionPage tablePage;

	private DatabaseWizardPage sqlPage;

	private DatabaseSchemaPage schemaPage;

	private FileSelectionPage dtdPage;

	private DatabaseConnection connection;

	private DatabaseSchema schema;

	private DatabaseDTD dtd;

	/**
	 * Whether the DTD was already a workspace file when init ran. It is not updated afterwards.
	 */
	private boolean dtdExists;

	public DataSqlGenerationWizardHelper(DatabaseGenerationDataSQLResourceWizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * Sets the defaultPageImageDescriptor image.
	 */
	public void setPageImage() {
		ImageDescriptor desc = DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(1915));
		wizard.setDefaultPageImageDescriptor(desc);
	}

	/**
	 * Returns whether the database connection is selected or not.
	 * 
	 * @return true if database connection is not selected in the UI.
	 */
	public boolean hasNoConnection() {
		return connection == null;
	}

	/**
	 * Creates the UI pages.
	 */
	public void createPages() {
		// Reads connection, schema and dtd as set by init, so init must run first.
		if (connection == null) {
			connectionPage = new ConnectionPage2(wizard,
					MessageBundle.getMessage(142), selection);
			wizard.addPage(connectionPage);
			// Pages get the connection page's container as it is now. Later container changes
			// reach them only through onSelectionChanged.
			dtdPage = new FileSelectionPage(wizard, connectionPage.getSelectedParent(), selection,
					MessageBundle.getMessage(1569));
			wizard.addPage(dtdPage);
			tablePage = new ConnectionPage(wizard, connectionPage.getSelectedParent(),
					MessageBundle.getMessage(146));
			wizard.addPage(tablePage);
			schemaPage = new DatabaseSchemaPage(wizard, connectionPage.getSelectedParent(),
					MessageBundle.getMessage(211));
			wizard.addPage(schemaPage);
			sqlPage = new DatabaseWizardPage(wizard, connectionPage.getSelectedParent(),
					schemaPage, MessageBundle.getMessage(212));
			wizard.addPage(sqlPage);
		} else {
			dtdPage = new FileSelectionPage(wizard, connection.getParent(), selection,
					MessageBundle.getMessage(1569));
			wizard.addPage(dtdPage);
			tablePage = new ConnectionPage(wizard, connection.getParent(), connection,
					MessageBundle.getMessage(273));
			wizard.addPage(tablePage);
			if (schema != null) {
				schemaPage = new DatabaseSchemaPage(wizard, schema.getParent(),
						schema, MessageBundle
								.getMessage(289));
				wizard.addPage(schemaPage);
				if (dtd != null) {
					// dtd is not null here, so only the DTD parent check decides between the DTD's
					// container and the schema's.
					sqlPage = new DatabaseWizardPage(wizard, (dtd != null
							&& dtd.getParent() != null ? dtd.getParent() : schema
							.getParent()), dtd, schemaPage, MessageBundle
							.getMessage(290));
				} else {
					// dtd is null on this path, so the page starts without a DTD and performFinish
					// creates one.
					sqlPage = new DatabaseWizardPage(wizard, schema.getParent(), dtd,
							schemaPage, MessageBundle
									.getMessage(212));
				}
				wizard.addPage(sqlPage);
			} else {
				// With a connection but no schema, the schema and SQL pages start in the
				// connection's parent container.
				schemaPage = new DatabaseSchemaPage(wizard, connection.getParent(),
						MessageBundle.getMessage(211));
				wizard.addPage(schemaPage);
				sqlPage = new DatabaseWizardPage(wizard, connection.getParent(),
						schemaPage, MessageBundle.getMessage(212));
				wizard.addPage(sqlPage);
			}
		}
	}

	/**
	 * Use to init the wizard with the specified selection.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
		// Only the selected items that map to workspace resources are kept. An empty result falls
		// back to the active editor's file.
		List selectedResources = IDE.computeSelectedResources(this.selection);
		if (!selectedResources.isEmpty()) {
			this.selection = new StructuredSelection(selectedResources);
		} else {
			// Get the selection from the file in editor
			IWorkbenchWindow window = DatabasePlugin.getActiveWorkbenchWindow();
			if (null != window) {
				IWorkbenchPart part = window.getPartService().getActivePart();
				if (part instanceof IEditorPart) {
					IEditorInput input = ((IEditorPart) part).getEditorInput();
					if (input instanceof IFileEditorInput) {
						IFileEditorInput ck = (IFileEditorInput) input;
						this.selection = new StructuredSelection(ck.getFile());
					}
				}
			}
		}

		// Search the connection
		connection = ErrorDialogs.findConnection(this.selection);
		if (connection != null) {
			// Only the connection's first schema is considered. Other schemas are ignored.
			schema = connection.getFirstSchema();
			if (schema != null) {
				boolean hasDtd = schema.isLoaded();

				// A schema may report no DTD yet contain one, and either case loads it.
				if (!hasDtd && schema.isInitialized()) {
					hasDtd = true;
				}

				if (hasDtd) {
					// getDtd may still return null, in which case dtd stays null and performFinish
					// creates a DTD.
					dtd = schema.getDtd();
					if (dtd != null) {
						// Recorded before finishing so performFinish opens the DTD file only when
						// it was newly created.
						dtdExists = dtd.isAttached();
					}
				}
			}
		}
		wizard.setWindowTitle(MessageBundle
				.getMessage(1568));
		wizard.setNeedsProgressMonitor(true);
	}

	/**
	 * Use to finish the work.
	 */
	public boolean performFinish() {

		// A one-element array lets the anonymous operation report success to this method.
		final boolean[] ok = new boolean[1];
		ok[0] = false;

		final WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			public void execute(final IProgressMonitor monitor)
					throws CoreException {
				try {
					// The task total is 9, but only four worked(1) steps are reported; done() in
					// the finally block ends the task either way.
					monitor
							.beginTask(
									MessageBundle
											.getMessage(1568), 9);
					monitor
							.subTask(MessageBundle
									.getMessage(794) + " " + MessageBundle.getMessage(1413)); //$NON-NLS-1$

					// Without a found connection one must have been selected; with one, the page
					// must be valid.
					if (DataSqlGenerationWizardHelper.this.connection == null ? null == tablePage
							.createConnection() : !tablePage.updateConnection()) {
						// Each early return leaves ok false, so the wizard stays open.
						return;
					}
					monitor.worked(1);

					monitor
							.subTask(MessageBundle
									.getMessage(941) + " " + MessageBundle.getMessage(1413)); //$NON-NLS-1$
					// A new schema is created under the connection held by tablePage, then added
					// to it as a child. Failing to add it is logged and stops the run.
					if (schema == null) {
						DatabaseSchema schemaRef = schemaPage
								.createSchema(tablePage.getConnection());
						if (schemaRef == null) {
							return;
						}
						DatabaseConnection resultingConnection = tablePage
								.getConnection();
						if (!resultingConnection.addChildren(schemaPage
								.getSchema())) {
							DatabasePlugin.log(MessageBundle
									.getMessage(1437));
							return;
						}
					} else if (!schemaPage.updateSchema()) {
						return;
					}

					monitor.worked(1);
					monitor
							.subTask(MessageBundle
									.getMessage(1004) + " " + MessageBundle.getMessage(1413)); //$NON-NLS-1$
					if (dtd == null) {
						// This local shadows the field. The field is not assigned here, and later
						// code reads the DTD through sqlPage.getDtd().
						DatabaseDTD dtd = sqlPage.createDtd(schemaPage
								.getSchema());
						if (dtd == null) {
							return;
						}

						DatabaseSchema resultingSchema = schemaPage.getSchema();
						if (!resultingSchema.addDtd(sqlPage.getDtd())) {
							DatabasePlugin.log(MessageBundle
									.getMessage(1439));
							return;
						}
					} else if (!sqlPage.updateDtd()) {
						return;
					}

					monitor.worked(1);
					monitor
							.subTask(MessageBundle
									.getMessage(1006) + " " + MessageBundle.getMessage(1413)); //$NON-NLS-1$
					// The SQL model is created for the connection before anything is generated. A
					// null result stops the run with nothing written past the DTD stage.
					DatabaseSQL sql = dtdPage.createSql(tablePage
							.getConnection());
					if (sql == null) {
						return;
					}

					monitor.worked(1);
					// Without an existing connection the schema is always generated as new.
					if ((connection == null ? !schemaPage.generateSchema(monitor, true)
							: !schemaPage.generateSchema(monitor, tablePage
									.isNewConnection()))
							|| !sqlPage.generate(monitor)) {
						return;
					}
					DatabaseConnection resultingConnection = tablePage
							.getConnection();
					// The SQL model is registered under the connection only after the schema and
					// DTD files were generated.
					if (!resultingConnection.addChildren(sql)) {
						DatabasePlugin.log(MessageBundle
								.getMessage(1442));
						return;
					}
					// tablePage.generate runs only when the SQL file was written, because &&
					// short-circuits.
					if (dtdPage.generateSqlFile(monitor, sql)
							&& tablePage.generate(monitor)) {
						ok[0] = true;
					}
				} finally {
					monitor.done();
				}
			}
		};

		// prepareFinish exists only when there was no connection at init. Any throwable keeps the
		// wizard open without logging.
		ConnectionPage2 page = connectionPage;
		if (page != null) {
			try {
				page.prepareFinish();
			} catch (Throwable e) {
				return false;
			}
		}
		ProjectFileImporter.importIfNeeded();
		try {
			// Run in the UI thread and not cancelable.
			wizard.getContainer().run(false, false, op);
		} catch (Throwable e) {
			// The error is logged with its cause, and returning false keeps the wizard open.
			DatabasePlugin.log(MessageBundle.getMessage(1441),
					e);
			return false;
		}
		// Files are opened only after a full success and when the preference asks for it.
		if (ok[0] && DatabasePreferences.getInstance().isOpenGeneratedFiles()) {
			// Open file
			if (schema == null) {
				// A new schema always opens its generated file. The DTD file opens only when the
				// DTD is a workspace file.
				if(sqlPage.getDtd().isAttached()){
					MessageBundle.openFileEditor(sqlPage.getFile());
				}
				MessageBundle.openFileEditor(schemaPage.getGeneratedFile());
			} else {
				// With an existing schema, the DTD file opens only when it became a workspace file
				// during this run.
				if (!dtdExists && sqlPage.getDtd().isAttached()) {
					MessageBundle.openFileEditor(sqlPage.getFile());
				}
			}
			// The connection field is never set by performFinish, so this still reflects init: the
			// connection file opens only when this wizard created it.
			if (hasNoConnection()) {
				MessageBundle.openFileEditor(tablePage.getGeneratedFile());
			}
			// On success the generated SQL file is always opened.
			MessageBundle.openFileEditor(dtdPage.getSqlFile());
		}
		return ok[0];
	}

	public void onSelectionChanged(Event e) {
		// Pages are pointed at the chosen container only when it resolves.
		if (connectionPage != null && connectionPage.getSelectedParent() != null) {
			// Refresh all pages.
			IContainer container = MessageBundle.findContainer(connectionPage
					.getSelectedParent());
			// The selected parent may not resolve to a container. Each page is then left at its
			// current container.
			if (tablePage != null && container != null) {
				tablePage.setSelection(container);
			}
			if (schemaPage != null && container != null) {
				schemaPage.setSelection(container);
			}
			if (sqlPage != null && container != null) {
				sqlPage.setSelection(container);
			}

			if (dtdPage != null && container != null) {
				dtdPage.setSelection(container);
			}
		}
		// Suggested names flow table, then schema, so each update uses the previous page's new name.
		if (schemaPage != null && tablePage != null) {
			schemaPage.setSuggestedName(tablePage.getName());
		}
		if (sqlPage != null && schemaPage != null) {
			sqlPage.updateDefaultName(schemaPage.getName());
		}
	}

}
