package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseHibernateMappingImportWizard;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseHibernateConfiguration;
import com.obvelin.database.external.model.DatabaseHibernateMapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.IDE;

/**
 * Drives the Hibernate mapping import wizard: the selected mapping files (or jars of them), or the
 * mappings of a Hibernate configuration, are read into the tables and foreign keys of a new schema,
 * with its connection and DTD.
 */
public class HibernateMappingImportWizardHelper {

	private DatabaseHibernateMappingImportWizard wizard;

	/**
	 * True when the selected mapping files are imported; otherwise, or when none is selected, a
	 * first page reads a Hibernate configuration whose connection and mappings are imported.
	 */
	private boolean importSDKMode;

	private HibernateConfigPage configPage;

	/**
	 * The configuration whose connection was last given to the connection page.
	 */
	private DatabaseHibernateConfiguration configuration;

	private ConnectionPage2 sourcePage;

	private ConnectionPage namePage;

	private DatabaseSchemaPage folderPage;

	private DatabaseWizardPage filePage;

	private IStructuredSelection selection;

	/**
	 * The DatabaseHibernateMapping instances read on finish.
	 */
	private List mappings = new ArrayList();

	public HibernateMappingImportWizardHelper(
			DatabaseHibernateMappingImportWizard wizard) {
		// The one-argument form uses mapping-file mode.
		this(wizard, true);
	}

	public HibernateMappingImportWizardHelper(
			DatabaseHibernateMappingImportWizard wizard, boolean isImportSDKMode) {
		this.wizard = wizard;
		this.importSDKMode = isImportSDKMode;
	}

	public void configure() {
		wizard.setDefaultPageImageDescriptor(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1915)));
	}

	/**
	 * Pages are added in display order; filePage takes folderPage, so folderPage must be created
	 * first.
	 */
	public void createPages() {
		// The configuration page is added in configuration mode, or in mapping-file mode when no
		// mapping file was found. init must run first, or mappings is always empty and the page is
		// always added.
		if (!importSDKMode || mappings.isEmpty()) {
			configPage = new HibernateConfigPage(wizard, MessageBundle.getMessage(1409));
			wizard.addPage(configPage);
		}
		sourcePage = new ConnectionPage2(wizard, MessageBundle.getMessage(142), selection);
		wizard.addPage(sourcePage);
		namePage = new ConnectionPage(wizard, null, MessageBundle.getMessage(146));
		wizard.addPage(namePage);
		folderPage = new DatabaseSchemaPage(wizard, null, MessageBundle.getMessage(211));
		wizard.addPage(folderPage);
		filePage = new DatabaseWizardPage(wizard, null, folderPage, MessageBundle.getMessage(212));
		wizard.addPage(filePage);
	}

	/**
	 * Keeps the selected resources and takes the mapping files and jars among them.
	 */
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		wizard.setWindowTitle(MessageBundle.getMessage(1417));
		wizard.setNeedsProgressMonitor(true);
		// Selected elements become workspace resources. Clearing mappings keeps a second init from
		// adding files twice.
		this.selection = new StructuredSelection(IDE.computeSelectedResources(currentSelection));
		mappings.clear();
		for (Iterator i = selection.iterator(); i.hasNext();) {
			Object element = i.next();
			// Non-files, and files matching neither suffix, are skipped. The first suffix is
			// tested first, so a name matching both counts as updated.
			if (!(element instanceof IFile)) {
				continue;
			}
			IFile file = (IFile) element;
			DatabaseHibernateMapping mapping = new DatabaseHibernateMapping(file.getParent());
			if (file.getName().endsWith("." + DatabaseHibernateMapping.BASE_NAME + "." + MessageBundle.getMessage(1272))) {
				mapping.setUpdated();
			} else if (file.getName().endsWith("." + MessageBundle.getMessage(1365))) {
				mapping.setCreated();
			} else {
				continue;
			}
			mapping.setNameFromPath(file.getFullPath());
			mapping.updatePreviousName();
			mapping.setLocation(file.getLocation());
			mapping.setFileLocation(file.getLocation());
			mappings.add(mapping);
		}
	}

	/**
	 * Creates the connection, the schema and its DTD, reads the mappings into the schema and
	 * saves the files. Errors are logged.
	 *
	 * @return whether the import succeeded
	 */
	public boolean performFinish() {
		// A one-element array lets the anonymous operation report success back to this method.
		final boolean result[] = { false };
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			public void execute(IProgressMonitor monitor) throws CoreException {
				try {
					// Total work is 3 + number of mappings: one unit each for connection, schema
					// and DTD, the rest passed on through the monitor. For example, 4 mappings
					// give 7 units.
					monitor.beginTask(MessageBundle.getMessage(1417), 3 + mappings.size());
					monitor.subTask(MessageBundle.getMessage(794) + " " + MessageBundle.getMessage(1413));
					// Each step returns early on failure, leaving result false. Earlier steps are
					// not undone here.
					if (namePage.createConnection() == null) {
						return;
					}
					monitor.worked(1);
					monitor.subTask(MessageBundle.getMessage(941) + " " + MessageBundle.getMessage(1413));
					if (folderPage.createSchema(namePage.getConnection()) == null) {
						return;
					}
					monitor.worked(1);
					monitor.subTask(MessageBundle.getMessage(1004) + " " + MessageBundle.getMessage(1413));
					if (filePage.createDtd(folderPage.getSchema()) == null) {
						return;
					}
					monitor.worked(1);
					// The schema joins the connection, and the DTD joins the schema, before any
					// mapping is read.
					if (!namePage.getConnection().addChildren(folderPage.getSchema())) {
						DatabasePlugin.log(MessageBundle.getMessage(1437));
						return;
					}
					if (!folderPage.getSchema().addDtd(filePage.getDtd())) {
						DatabasePlugin.log(MessageBundle.getMessage(1439));
						return;
					}
					// the tables, keys and indexes of every mapping become the schema's children
					if (!ForeignKeyBuilder.buildForeignKeys(folderPage.getSchema(),
							configPage != null ? configPage.getConfiguration().getMappings() : mappings, monitor)) {
						return;
					}
					// Files are written in the order schema, DTD, connection. Any failure stops
					// the rest.
					if (!folderPage.generateSchema(monitor, false)) {
						return;
					}
					if (!filePage.generate(monitor)) {
						return;
					}
					if (!namePage.generate(monitor)) {
						return;
					}
					// Success is set only after every step has passed.
					result[0] = true;
				} finally {
					// Runs on early returns too, so the monitor always ends.
					monitor.done();
				}
			}
		};
		try {
			// A failure here is not logged. finish returns false and the wizard stays open.
			sourcePage.prepareFinish();
		} catch (Throwable e) {
			return false;
		}
		try {
			// Runs in the UI thread (not forked) and cannot be cancelled.
			wizard.getContainer().run(false, false, op);
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(1433), e);
			return false;
		}
		// The editor opens only after success, and only when the preference is on.
		if (result[0] && DatabasePreferences.getInstance().isOpenGeneratedFiles()) {
			MessageBundle.openFileEditor(folderPage.getGeneratedFile());
		}
		return result[0];
	}

	/**
	 * Passes the selected container and the default names on to the pages.
	 */
	public void onSelectionChanged(Event event) {
		// the connection page starts from the connection properties of a newly read configuration
		if (configPage != null && configPage.getConnection() != null && namePage != null
				&& configPage.getConfiguration() != configuration) {
			// Remembering the configuration by identity fills the connection page once per
			// configuration read, not on every event.
			configuration = configPage.getConfiguration();
			DatabaseConnection connection = configPage.getConnection();
			// The name is always taken. Other fields replace the page's value only when the
			// configuration has one.
			namePage.setSuggestedName(connection.getName());
			if (connection.getDatabaseName() != null) {
				namePage.setDatabaseName(connection.getDatabaseName());
			}
			if (connection.getDriverClass() != null) {
				namePage.setDriverClass(connection.getDriverClass());
			}
			if (connection.getUserName() != null) {
				namePage.setUserName(connection.getUserName());
			}
			if (connection.getPassword() != null) {
				namePage.setPassword(connection.getPassword());
			}
			if (connection.getUrl2() != null) {
				namePage.setUrl(connection.getUrl2());
			}
		}
		if (sourcePage != null && sourcePage.getSelectedParent() != null) {
			// Without a container found, the pages keep their earlier selection.
			IContainer container = MessageBundle.findContainer(sourcePage.getSelectedParent());
			if (namePage != null && container != null) {
				namePage.setSelection(container);
			}
			if (folderPage != null && container != null) {
				folderPage.setSelection(container);
			}
			if (filePage != null && container != null) {
				filePage.setSelection(container);
			}
		}
		// Order matters: the connection page's name suggests the schema name, which then sets the
		// DTD file's default name.
		if (folderPage != null && namePage != null) {
			folderPage.setSuggestedName(namePage.getName());
		}
		if (filePage != null && folderPage != null) {
			filePage.updateDefaultName(folderPage.getName());
		}
	}
}
