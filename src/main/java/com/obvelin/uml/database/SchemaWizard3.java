package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * "Modify database" wizard: edits an existing connection, its schema and the schema's DTD on the
 * connection wizard's pages and rewrites their files. A schema or DTD the connection does not
 * have yet is created, the schema then being generated from the database.
 */
public class SchemaWizard3 extends Wizard implements Listener {

	private DatabaseConnection connection;

	/** The connection's first schema, or null when it has none yet. */
	private DatabaseSchema schema;

	/** The schema's DTD, or null when there is none yet. */
	private DatabaseDTD dtd;

	private ConnectionPage connectionPage;

	private DatabaseSchemaPage schemaPage;

	private DatabaseWizardPage dtdPage;

	public SchemaWizard3(DatabaseConnection connection) {
		this.connection = connection;
		// The schema and DTD are read once, here. Both the page layout and the create-or-update
		// choice in performFinish follow these values, not later changes.
		schema = connection.getFirstSchema();
		if (schema != null) {
			dtd = schema.getDtd();
		}
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(MessageBundle.getMessage(328));
		setNeedsProgressMonitor(true);
	}

	/**
	 * True when the connection has no schema yet: a new one is then generated from the database,
	 * else the existing one is updated from it.
	 */
	public boolean isCreateDatabase() {
		return schema == null;
	}

	/**
	 * True when the schema has no DTD yet, so that its file has to be written.
	 */
	public boolean needsFinishCheck() {
		return dtd == null;
	}

	@Override
	public void addPages() {
		connectionPage = new ConnectionPage(this, connection.getParent(), connection,
				MessageBundle.getMessage(273));
		addPage(connectionPage);
		if (schema != null) {
			schemaPage = new DatabaseSchemaPage(this, schema.getParent(), schema, MessageBundle
					.getMessage(289));
			addPage(schemaPage);
			// The DTD page sits in the DTD's own container when it has one, otherwise in the
			// schema's. The title message differs between a missing and an existing DTD.
			dtdPage = new DatabaseWizardPage(this, dtd == null || dtd.getParent() == null ? schema
					.getParent() : dtd.getParent(), dtd, schemaPage, MessageBundle
					.getMessage(dtd == null ? 212 : 290));
		} else {
			// With no schema, both new pages start in the connection's container.
			schemaPage = new DatabaseSchemaPage(this, connection.getParent(), MessageBundle
					.getMessage(211));
			addPage(schemaPage);
			dtdPage = new DatabaseWizardPage(this, connection.getParent(), schemaPage,
					MessageBundle.getMessage(212));
		}
		addPage(dtdPage);
	}

	/**
	 * Updates the connection, creates or updates the schema and the DTD, then writes the schema,
	 * DTD and connection files. A failed step ends the finish; earlier steps are not undone.
	 */
	@Override
	public boolean performFinish() {
		// A one-element array lets the anonymous operation report success to performFinish.
		final boolean[] success = new boolean[1];
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) throws CoreException {
				try {
					monitor.beginTask(MessageBundle.getMessage(328), 3);
					monitor.subTask(MessageBundle.getMessage(794) + " "
							+ MessageBundle.getMessage(1413)); //$NON-NLS-1$
					// Every early return leaves success false, so the wizard stays open. Steps
					// already done stay done.
					if (!connectionPage.updateConnection()) {
						return;
					}
					monitor.subTask(MessageBundle.getMessage(941) + " "
							+ MessageBundle.getMessage(1413)); //$NON-NLS-1$
					if (schema == null) {
						if (schemaPage.createSchema(connection) == null) {
							return;
						}
						// The new schema is registered before the DTD step, which builds the DTD
						// from schemaPage.getSchema().
						if (!connection.addChildren(schemaPage.getSchema())) {
							DatabasePlugin.log(MessageBundle.getMessage(1437));
							return;
						}
					} else if (!schemaPage.updateSchema()) {
						return;
					}
					monitor.subTask(MessageBundle.getMessage(1004) + " "
							+ MessageBundle.getMessage(1413)); //$NON-NLS-1$
					if (dtd == null) {
						if (dtdPage.createDtd(schemaPage.getSchema()) == null) {
							return;
						}
						if (!schemaPage.getSchema().addDtd(dtdPage.getDtd())) {
							DatabasePlugin.log(MessageBundle.getMessage(1439));
							return;
						}
					} else if (!dtdPage.updateDtd()) {
						return;
					}
					// Files are written schema, then DTD, then connection. The || stops at the
					// first failure, leaving later files unwritten.
					if (!schemaPage.generateSchema(monitor, connectionPage.isNewConnection())
							|| !dtdPage.generate(monitor) || !connectionPage.generate(monitor)) {
						return;
					}
					success[0] = true;
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// This runs in the UI thread and cannot be cancelled. Any Throwable is logged and ends
			// the finish with false.
			getContainer().run(false, false, op);
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(1433), t);
			return false;
		}
		// Only files this finish created are opened: the schema when there was none, and the DTD
		// when it is new and attached.
		if (success[0] && DatabasePreferences.getInstance().isOpenGeneratedFiles()) {
			if (schema == null) {
				MessageBundle.openFileEditor(schemaPage.getGeneratedFile());
			}
			if (dtd == null && dtdPage.getDtd().isAttached()) {
				MessageBundle.openFileEditor(dtdPage.getFile());
			}
		}
		return success[0];
	}

	/**
	 * A page changed: the default names follow from the connection to the schema to the DTD.
	 */
	public void handleEvent(Event event) {
		// The null checks cover events that arrive before addPages has built the pages. Names flow
		// connection, then schema, then DTD, so each update uses the name just set.
		if (schemaPage != null && connectionPage != null) {
			schemaPage.setSuggestedName(connectionPage.getName());
		}
		if (dtdPage != null && schemaPage != null) {
			dtdPage.updateDefaultName(schemaPage.getName());
		}
	}
}
