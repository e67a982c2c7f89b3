/*
 * Wizard that sends selected SQL files to the database described by a DatabaseSQL. init records
 * the first selected file and, if no DatabaseSQL came through the constructor, loads one from that
 * file; addPages builds the single page whose folder, filter and rule values steer the insert.
 * performFinish loads the driver, tests the connection and runs the insert inside a workspace
 * operation, reporting success through a one-element array.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSQL;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class ForwardSQLWizard extends Wizard implements INewWizard {

	private ButtonLayoutProvider mainPage;
	private DatabaseSQL sql;
	/**
	 * Raw list of IFile, filled by init with at most one file.
	 */
	private ArrayList selectedFiles;

	public ForwardSQLWizard() {
		super();
	}

	public ForwardSQLWizard(DatabaseSQL sql) {
		super();
		this.sql = sql;
	}

	public void initPageImage() {
		setDefaultPageImageDescriptor(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1915)));
	}

	/**
	 * Adds the forward SQL page.
	 */
	@Override
	public void addPages() {
		super.addPages();
		ErrorDialogs.initialize();
		mainPage = new ButtonLayoutProvider(null, MessageBundle.getMessage(300));
		addPage(mainPage);
	}

	/**
	 * Performs any actions appropriate in response to the user having pressed
	 * the Finish button, or refuse if finishing now is not permitted.
	 */
	public boolean performFinish() {
		// The anonymous runnable cannot assign a local, so it writes its outcome into this slot;
		// it stays false on every early return or caught failure.
		final boolean[] result = new boolean[1];
		IWorkspaceRunnable operation = new IWorkspaceRunnable() {

			public void run(IProgressMonitor monitor) throws CoreException {
				try {
					monitor.beginTask("Database Forward SQL", 2000); //$NON-NLS-1$
					// A driver that fails to load, or a connection that fails its test, ends the
					// run with false before anything is inserted.
					if (DatabaseConnectionHelper.loadDriver(sql.getConnection().getDriverClass(), sql
							.getConnection().getClasspathUrls(), false)) {
						if (!DatabaseConnectionHelper.testConnection(sql.getConnection().getDriverClass(), sql
								.getConnection().getUrl2(), sql.getConnection().getUserName(), sql.getConnection()
								.getPassword(), sql.getConnection().getClasspathUrls(), false)) {
							result[0] = false;
							return;
						}
						SqlInserter inserter = new SqlInserter(new ConnectionManager(sql.getConnection()),
								selectedFiles);
						inserter.setFolder(mainPage.getFolder());
						inserter.setFilter(mainPage.getFilter());
						// The rule accepts one of three message values and takes its current value
						// from the page before it is handed to the inserter.
						ConstrainedAttribute rule = new ConstrainedAttribute() {
							@Override
							public String[] getValues() {
								return new String[] { MessageBundle.getMessage(859),
										MessageBundle.getMessage(860),
										MessageBundle.getMessage(861) };
							}
						};
						try {
							rule.setValue(mainPage.getRuleValue());
							inserter.setRule(rule);
							inserter.execute();
						} catch (Throwable t) {
							DatabasePlugin.log("Unable to insert sqlFiles : " + t);
							return;
						}
					} else {
						result[0] = false;
						return;
					}
					result[0] = true;
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// With no DatabaseSQL, no connection or no selected file, nothing runs and false is
			// returned.
			if (sql != null && sql.getConnection() != null && !selectedFiles.isEmpty()) {
				ResourcesPlugin.getWorkspace().run(operation, null);
			}

		} catch (Throwable throwable) {
			DatabasePlugin.log(MessageBundle.getMessage(1440), throwable);
		}

		return result[0];
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(MessageBundle.getMessage(299));
		setNeedsProgressMonitor(true);

		selectedFiles = new ArrayList();
		// Only an IFile as first element is used; any other selection leaves the file list empty,
		// which later makes performFinish return false.
		if (selection != null && selection.getFirstElement() != null
				&& selection.getFirstElement() instanceof IFile) {
			if (sql == null) {
				sql = SqlLoader.loadSql((IFile) selection.getFirstElement());
			}
			selectedFiles.add((IFile) selection.getFirstElement());
		}
	}
}
