/*
 * Drives a wizard that creates or edits a database connection, a schema, a DTD and a diagram. init
 * resolves the selection and preloads any existing connection, first schema and DTD. addPages then
 * picks new-object or edit pages depending on which of these were found. performFinish runs the
 * create/update steps in order inside one workspace operation. handleEvent keeps the pages' target
 * container and default names in step. The calls must come in the order init, addPages,
 * performFinish, because each reads the fields the previous one set.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseDiagramResourceWizard;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseDiagram;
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

public class DatabaseDiagramWizardController {
	private IStructuredSelection selection;
	private DatabaseDiagramResourceWizard wizard;
	private ConnectionPage2 connectionPage;
	private ConnectionPage schemaPage;
	private DatabaseWizardPage indexColumnPage;
	private DatabaseSchemaPage indexPage;
	private ButtonLayoutTarget diagramPage;

	/**
	 * connection, schema and dtd are set only by init from the selection; null means the wizard
	 * must create that object instead of updating it.
	 */
	private DatabaseConnection connection;
	private DatabaseSchema schema;
	private DatabaseDTD dtd;
	/**
	 * Holds dtd.isAttached() from init; in performFinish, when a schema already existed, a true
	 * value skips opening the DTD file.
	 */
	private boolean schemaIsNew;

	public DatabaseDiagramWizardController(DatabaseDiagramResourceWizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * The image key is itself looked up through MessageBundle, so changing the message entry
	 * changes the image the plugin loads.
	 */
	public void initializePageImage() {
		ImageDescriptor descriptor = DatabasePlugin
				.getPlugin()
				.getImageDescriptor(
						MessageBundle.getMessage(1915));
		wizard.setDefaultPageImageDescriptor(descriptor);
	}

	/**
	 * True only when init found no connection, i.e. the wizard is creating everything from
	 * scratch.
	 */
	public boolean hasNoConnection() {
		return connection == null;
	}

	/**
	 * True when init found no existing schema, for instance when the connection has none.
	 */
	public boolean hasValidLocation() {
		return schema == null;
	}

	/**
	 * True when no DTD was loaded, either because none exists or because the schema could not be
	 * loaded.
	 */
	public boolean hasValidContent() {
		return dtd == null;
	}

	/**
	 * Pages are added in the order connection, diagram, schema, index, index column, and the
	 * wizard shows them in that order.
	 */
	public void addPages() {
		// New-object branch: connectionPage exists only here, which is why performFinish and
		// handleEvent check it for null.
		if (connection == null) {
			connectionPage = new ConnectionPage2(wizard, MessageBundle
					.getMessage(142), selection);
			wizard.addPage(connectionPage);
			diagramPage = new ButtonLayoutTarget(wizard, connectionPage.getSelectedParent(),
					MessageBundle
							.getMessage(435));
			wizard.addPage(diagramPage);
			schemaPage = new ConnectionPage(wizard, connectionPage.getSelectedParent(),
					MessageBundle.getMessage(146));
			wizard.addPage(schemaPage);
			indexPage = new DatabaseSchemaPage(
					wizard,
					connectionPage.getSelectedParent(),
					MessageBundle.getMessage(211));
			wizard.addPage(indexPage);
			indexColumnPage = new DatabaseWizardPage(
					wizard,
					connectionPage.getSelectedParent(),
					indexPage,
					MessageBundle
							.getMessage(212));
			wizard.addPage(indexColumnPage);
		} else {
			diagramPage = new ButtonLayoutTarget(wizard,
					connection.getParent(), connection, MessageBundle
							.getMessage(435));
			wizard.addPage(diagramPage);
			schemaPage = new ConnectionPage(wizard, connection.getParent(),
					connection, MessageBundle
							.getMessage(273));
			wizard.addPage(schemaPage);
			if (schema != null) {
				indexPage = new DatabaseSchemaPage(wizard, schema.getParent(),
						schema, MessageBundle
								.getMessage(289));
				wizard.addPage(indexPage);
				if (dtd != null) {
					// Places the DTD page in the DTD's own parent, falling back to the schema's
					// parent when the DTD has none.
					indexColumnPage = new DatabaseWizardPage(wizard,
							dtd == null || dtd.getParent() == null ? schema
									.getParent() : dtd.getParent(), dtd,
							indexPage, MessageBundle
									.getMessage(290));
				} else {
					indexColumnPage = new DatabaseWizardPage(wizard,
							schema.getParent(), dtd, indexPage, MessageBundle
									.getMessage(212));
				}
				wizard.addPage(indexColumnPage);
			} else {
				indexPage = new DatabaseSchemaPage(
						wizard,
						connection.getParent(),
						MessageBundle
								.getMessage(211));
				wizard.addPage(indexPage);
				indexColumnPage = new DatabaseWizardPage(
						wizard,
						connection.getParent(),
						indexPage,
						MessageBundle
								.getMessage(212));
				wizard.addPage(indexColumnPage);
			}
		}
	}

	/**
	 * The raw selection is replaced by the selected workspace resources or, when there are none,
	 * by the file of the active editor.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
		List list = IDE.computeSelectedResources(this.selection);
		if (!list.isEmpty()) {
			this.selection = new StructuredSelection(list);
		} else {
			IWorkbenchWindow window = DatabasePlugin.getActiveWorkbenchWindow();
			if (window != null) {
				IWorkbenchPart part = window.getPartService().getActivePart();
				if (part instanceof IEditorPart) {
					IEditorInput input = ((IEditorPart) part).getEditorInput();
					if (input instanceof IFileEditorInput) {
						this.selection = new StructuredSelection(
								((IFileEditorInput) input).getFile());
					}
				}
			}
		}
		// Only the connection's first schema is considered, and its DTD is read only if the schema
		// is, or can be, loaded.
		connection = ErrorDialogs.getConnectionFromSelection(this.selection);
		if (connection != null) {
			schema = connection.getFirstSchema();
			if (schema != null) {
				boolean loaded = schema.isLoaded();
				if (!loaded) {
					loaded = schema.load();
				}
				if (loaded) {
					dtd = schema.getDtd();
					if (dtd != null) {
						schemaIsNew = dtd.isAttached();
					}

				}
			}
		}
		wizard.setWindowTitle(MessageBundle
				.getMessage(440));
		// Required because performFinish runs its operation through the wizard container with a
		// progress monitor.
		wizard.setNeedsProgressMonitor(true);
	}

	/**
	 * Each step depends on the one before it: the schema is added to the connection just created
	 * or updated, the DTD to that schema, and the diagram to the connection. Any failing step
	 * returns early and leaves success false.
	 */
	public boolean performFinish() {
		// A one-element array lets the anonymous operation report its result, since it cannot
		// assign a local variable.
		final boolean[] success = new boolean[1];
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) throws CoreException {
				try {
					monitor.beginTask(MessageBundle
							.getMessage(440), 9);
					monitor
							.subTask(MessageBundle
									.getMessage(794)
									+ " " + MessageBundle.getMessage(1413)); //$NON-NLS-1$
					boolean connectionOk;
					if (connection == null) {
						// A new connection counts as successful only if the page returns a
						// non-null connection.
						connectionOk = schemaPage.createConnection() != null;
					} else {
						connectionOk = schemaPage.updateConnection();
					}
					if (!connectionOk) {
						return;
					}
					monitor.worked(1);
					monitor
							.subTask(MessageBundle
									.getMessage(941)
									+ " " + MessageBundle.getMessage(1413));
					if (schema == null) {
						if (indexPage.createSchema(schemaPage.getConnection()) == null) {
							return;
						}
						if (!schemaPage.getConnection().addChildren(
								indexPage.getSchema())) {
							DatabasePlugin.log(MessageBundle
									.getMessage(1437));
							return;
						}
					} else {
						if (!indexPage.updateSchema()) {
							return;
						}
					}
					monitor.worked(1);
					monitor
							.subTask(MessageBundle
									.getMessage(1004)
									+ " " + MessageBundle.getMessage(1413));
					if (dtd == null) {
						if (indexColumnPage
								.createDtd(indexPage.getSchema()) == null) {
							return;
						}
						if (!indexPage.getSchema().addDtd(
								indexColumnPage.getDtd())) {
							DatabasePlugin.log(MessageBundle
									.getMessage(1439));
							return;
						}
					} else {
						if (!indexColumnPage.updateDtd()) {
							return;
						}
					}
					monitor.worked(1);
					monitor
							.subTask(MessageBundle
									.getMessage(1005)
									+ " " + MessageBundle.getMessage(1413));

					DatabaseDiagram diagram = diagramPage
							.createDiagram(schemaPage.getConnection());
					if (diagram == null) {
						return;
					}
					monitor.worked(1);
					// Schema generation is told whether the connection is new; the index-column
					// generation runs only if the schema generation succeeded.
					if (!indexPage.generateSchema(monitor, schemaPage
							.isNewConnection())
							|| !indexColumnPage.generate(monitor)) {
						return;

					}
					if (!schemaPage.getConnection().addChildren(
							diagram)) {
						DatabasePlugin.log(MessageBundle
								.getMessage(1435));
						return;
					}
					if (!diagramPage.save(monitor)
							|| !schemaPage.generate(monitor)) {
						return;
					}
					success[0] = true;
				} finally {
					monitor.done();
				}
			}
		};
		// Only present in the new-connection flow; any error while preparing aborts the finish
		// before the workspace is touched.
		if (connectionPage != null) {
			try {
				connectionPage.prepareFinish();
			} catch (Throwable t) {
				return false;
			}
		}
		try {
			// Runs in the UI thread (not forked) and is not cancelable; an exception is logged and
			// counted as failure.
			wizard.getContainer().run(false, false, op);
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle
					.getMessage(1434), t);
			return false;
		}
		// Generated files are opened only if the preference allows it, but the diagram file is
		// opened on every successful finish.
		if (success[0]) {
			if (DatabasePreferences.getInstance().isOpenGeneratedFiles()) {
				if (schema == null) {
					if (indexColumnPage.getDtd().isAttached()) {
						MessageBundle.openFileEditor(indexColumnPage
								.getFile());
					}
					MessageBundle.openFileEditor(indexPage
							.getGeneratedFile());
				} else {
					if (schemaIsNew) {
					} else {
						if (indexColumnPage
								.getDtd().isAttached()) {
							MessageBundle.openFileEditor(indexColumnPage
									.getFile());
						}
					}
				}
				if (hasNoConnection())
					MessageBundle.openFileEditor(schemaPage.getGeneratedFile());
			}
			MessageBundle.openFileEditor(diagramPage
					.getDiagram().getFile2());
		}
		return success[0];
	}

	/**
	 * Passes the selected container and the page names on to the pages
	 * 
	 * @param event
	 *            the event which has occurred
	 */

	public void handleEvent(Event event) {

		// The container chosen on the connection page is pushed to every other page so that all
		// generated files land in the same place.
		if (connectionPage != null && connectionPage.getSelectedParent() != null) {

			IContainer container = MessageBundle.findContainer(connectionPage
					.getSelectedParent());
			if (schemaPage != null && container != null) {
				schemaPage.setSelection(container);
			}
			if (indexPage != null && container != null) {
				indexPage.setSelection(container);
			}
			if (indexColumnPage != null && container != null) {
				indexColumnPage.setSelection(container);
			}
			if (diagramPage != null && container != null) {
				diagramPage.setTargetContainer(container);
			}
			
		}
		// Names cascade in order: the schema name suggests the index page name, which then becomes
		// the index-column default. Reordering these calls would let a page read a stale name.
		if (indexPage != null && schemaPage != null) {
			indexPage.setSuggestedName(schemaPage.getName());
		}
		if (indexColumnPage != null && indexPage != null) {
			indexColumnPage.updateDefaultName(indexPage.getName());
		}
		if (diagramPage != null && schemaPage != null) {
			diagramPage.setParentName(schemaPage.getName());
		}

	}

	/**
	 * These static getters expose the controller's private state to code holding the controller,
	 * with no instance getters involved.
	 */
	public static DatabaseConnection getConnection(
			DatabaseDiagramWizardController controller) {
		return controller.connection;
	}

	public static ConnectionPage getSchemaPage(
			DatabaseDiagramWizardController controller) {
		return controller.schemaPage;
	}

	public static DatabaseSchema getSchema(
			DatabaseDiagramWizardController controller) {
		return controller.schema;
	}

	public static DatabaseSchemaPage getIndexPage(
			DatabaseDiagramWizardController controller) {
		return controller.indexPage;
	}

	public static DatabaseDTD getDtd(DatabaseDiagramWizardController controller) {
		return controller.dtd;
	}

	public static DatabaseWizardPage getIndexColumnPage(
			DatabaseDiagramWizardController controller) {
		return controller.indexColumnPage;
	}

	public static ButtonLayoutTarget getDiagramPage(
			DatabaseDiagramWizardController controller) {
		return controller.diagramPage;
	}

}
