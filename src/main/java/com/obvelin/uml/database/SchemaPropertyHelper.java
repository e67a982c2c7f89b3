package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseSchemaPropertyPage;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Backs the property page of a schema: its name and reverse-engineering settings (NameSection),
 * its Torque defaults (DatabaseSchemaSettingsPanel) and its description. OK writes the settings
 * into the schema, renames its file when the name changed and saves it.
 */
public class SchemaPropertyHelper {

	private DatabaseSchemaPropertyPage page;

	private DatabaseSchema schema;

	private NameSection nameSection;

	private DatabaseSchemaSettingsPanel settingsPanel;

	private DescriptionTab descriptionTab;

	public SchemaPropertyHelper(DatabaseSchemaPropertyPage page) {
		this.page = page;
	}

	public DatabaseSchema getDatabaseSchema() {
		return schema;
	}

	public void handleEvent(Event e) {
		// Validity is set before the buttons are updated, so OK reflects the new state.
		page.setValid(isSchemaValid());
		page.getContainer().updateButtons();
	}

	/**
	 * The page element is a schema, or a schema file whose schema is looked up. Without a schema
	 * the page stays empty.
	 */
	public Control createContents(Composite parent) {
		if (page.getElement() instanceof DatabaseSchema) {
			schema = (DatabaseSchema) page.getElement();
		} else if (page.getElement() instanceof IResource) {
			// loadSchema may give null, which leaves the page empty.
			schema = SchemaValidator.loadSchema((IResource) page.getElement());
		}
		// A schema read with its connection has no tables, settings or DTD until it is loaded;
		// OK rewrites the whole file from it.
		if (schema != null && !schema.isLoaded() && !schema.load()) {
			// A schema that fails to load is treated as having no schema, so OK never writes a
			// half-read one.
			schema = null;
		}
		if (schema == null) {
			return new Composite(parent, SWT.NONE);
		}
		page.setTitle(schema.getName());

		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayout(new TabFolderLayout());
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());

		nameSection = new NameSection(page);
		nameSection.createTabItem(tabFolder);
		settingsPanel = new DatabaseSchemaSettingsPanel(page);
		settingsPanel.createTabItem(tabFolder);
		descriptionTab = new DescriptionTab(page, true);
		descriptionTab.createTab(tabFolder);

		performDefaults();
		// A freshly opened page shows no message.
		page.setErrorMessage(null);
		page.setMessage(null);
		return tabFolder;
	}

	/**
	 * Without a schema there is nothing to apply or restore.
	 */
	public boolean hidesDefaultAndApply() {
		return schema == null;
	}

	/**
	 * Shows the schema's current values again, dropping the edits.
	 */
	public void performDefaults() {
		if (schema == null) {
			return;
		}
		nameSection.loadSettings();
		settingsPanel.loadPreferences();
		descriptionTab.loadText();
		page.setValid(isSchemaValid());
	}

	/**
	 * Sets the page's message or error as a side effect; false for an error on a tab or a name
	 * that is taken.
	 */
	public boolean isSchemaValid() {
		page.setErrorMessage(null);
		page.setMessage(null);
		// nameSection stays null unless createContents found a schema.
		if (schema == null || nameSection == null) {
			return true;
		}
		IStatus[] statuses = new IStatus[] { nameSection.validatePage(), settingsPanel.validate(),
				descriptionTab.getStatus() };
		for (int i = 0; i < statuses.length; i++) {
			if (statuses[i] == null) {
				continue;
			}
			if (statuses[i].getSeverity() == IStatus.ERROR) {
				page.setMessage(null);
				page.setErrorMessage(statuses[i].getMessage());
				return false;
			} else if (statuses[i].getSeverity() == IStatus.WARNING) {
				page.setMessage(statuses[i].getMessage(), IMessageProvider.WARNING);
			}
		}
		String name = nameSection.getSchemaName();
		// An unchanged name is never checked, so the schema's own file does not count as taken.
		if (name != null && !name.equals(schema.getName()) && !isNameAvailable(name)) {
			page.setMessage(null);
			page.setErrorMessage(MessageBundle.getMessage(41));
			return false;
		}
		return true;
	}

	/**
	 * Writes the tabs into the schema and saves its file, then the connection file. After a rename
	 * the file is written under the new name and the previous file deleted. A failure is logged
	 * and keeps the page open.
	 */
	public boolean performOk() {
		if (schema == null) {
			return true;
		}
		final String name = nameSection.getSchemaName();
		// A non-null schema means createContents built the tabs, so nameSection is set here.
		final boolean renamed = !name.equals(schema.getName());
		// Checked before anything changes, so a taken name leaves the schema untouched.
		if (renamed && !isNameAvailable(name)) {
			ErrorDialogs.showError(MessageBundle.getMessage(220), MessageBundle.getMessage(303)
					+ "->" + fullNameOf(name)); //$NON-NLS-1$
			return false;
		}
		final boolean[] done = new boolean[1];
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			@Override
			protected void execute(IProgressMonitor monitor) throws CoreException {
				try {
					monitor.beginTask(MessageBundle.getMessage(1391), 3);
					// Taken before setName changes them, because deleting the previous file needs
					// the old path and location.
					IPath oldFullPath = schema.getFullPath2();
					IPath oldLocation = schema.getLocation2();

					schema.setValidate(nameSection.isUniqueNameSelected());
					schema.setDefaultSkipSQL(nameSection.isCascadeDeleteSelected());
					schema.setDefaultAlias(nameSection.isNullableSelected());
					schema.setDefaultAbstract(nameSection.isIndexedSelected());
					schema.setDefaultHeavyIndexing(nameSection.isCascadeUpdateSelected());
					schema.setDefaultMappingNaming(nameSection.isLockSelected());
					schema.setDefaultTorqueFlag(nameSection.isAutoIncrementSelected());
					schema.setDefaultForeignKeyOnUpdate(nameSection.getMethodText());
					schema.setDefaultForeignKeyOnDelete(nameSection.getTypeText());

					schema.setDefaultIdMethod(settingsPanel.getType());
					schema.setIdBrokerInitialID(settingsPanel.getInitialSize());
					schema.setIdBrokerInitialIDValue(settingsPanel.getMaxSize());
					schema.setIdBrokerInitialIDStep(settingsPanel.getTimeout());
					schema.setDefaultJavaType(settingsPanel.getCollation());
					schema.setDefaultBaseClass(settingsPanel.getUserName());
					schema.setDefaultBasePeer(settingsPanel.getPassword());
					schema.setHeavyIndexing(settingsPanel.isDefaultSelected());

					schema.setDescription(descriptionTab.getText());

					if (renamed) {
						schema.setName(name);
						// The new file stays in the old folder under the new full name.
						schema.setLocation(oldLocation.removeLastSegments(1).append(
								schema.getFullName()));
					}
					monitor.worked(1);

					// A failed write is logged and ends the operation. done stays false, so the
					// page stays open, but the settings already set on the schema keep their new
					// values.
					try {
						SchemaValidator.generateFile(schema, monitor);
					} catch (Throwable t) {
						DatabasePlugin.log(MessageBundle.getMessage(1394) + " " //$NON-NLS-1$
								+ schema.getFullPath2(), t);
						return;
					}
					monitor.worked(1);

					if (renamed) {
						// The previous file is deleted only after the new one is written, so a
						// failed write never loses the schema. A failed delete is only logged.
						deletePrevious(oldFullPath, oldLocation, monitor);
					}
					// The connection file holds the schema's file name, its reverse-engineering
					// filters and id-broker values.
					try {
						DatabaseConnectionHelper.generateFile(schema.getConnection(), monitor);
					} catch (Throwable t) {
						DatabasePlugin.log(MessageBundle.getMessage(1394) + " " //$NON-NLS-1$
								+ schema.getFullPath2(), t);
						return;
					}
					// Recorded only after the file was written, so they describe the file on disk.
					schema.updatePreviousName();
					schema.setResourcePath(schema.getFullPath2());
					schema.setFileLocation(schema.getLocation2());
					monitor.worked(1);
					done[0] = true;
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// Runs in the UI thread (fork false) and cannot be cancelled.
			PlatformUI.getWorkbench().getProgressService().run(false, false, op);
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(1394), t);
			return false;
		}
		return done[0];
	}

	/**
	 * Removes the schema file written under the previous name, and its bookmark.
	 */
	private void deletePrevious(IPath oldFullPath, IPath oldLocation, IProgressMonitor monitor) {
		boolean deleted;
		// A schema under a workspace container is deleted as a resource and its bookmark removed.
		// Otherwise the file is deleted directly on disk.
		if (schema.getParent() instanceof IContainer) {
			IFile previous = ErrorDialogs.getFileByPath(oldFullPath);
			try {
				previous.delete(true, monitor);
				deleted = true;
			} catch (CoreException e) {
				deleted = false;
			}
			MessageBundle.removeBookmark(oldFullPath);
		} else {
			deleted = oldLocation.toFile().delete();
		}
		if (!deleted) {
			DatabasePlugin.log(MessageBundle.getMessage(1393) + " " + oldFullPath); //$NON-NLS-1$
		} else if (DatabasePlugin.getPlugin().isInfoEnabled()) {
			DatabasePlugin.info(MessageBundle.getMessage(1392) + " " + oldFullPath); //$NON-NLS-1$
		}
	}

	/**
	 * Whether a schema file under the given name can be written beside the current one.
	 */
	private boolean isNameAvailable(String name) {
		// Under EclipseDatabase, or outside any container, the check runs on the file system in
		// the current file's folder. Otherwise it runs in the workspace container.
		if (schema.getParent() instanceof EclipseDatabase || !(schema.getParent() instanceof IContainer)) {
			return DatabaseUtils.isNameAvailable(schema.getLocation2().removeLastSegments(1),
					fullNameOf(name));
		}
		return ErrorDialogs.isNameAvailable((IContainer) schema.getParent(), fullNameOf(name));
	}

	/**
	 * The file name the schema gets under the given name, as Database.getFullName builds it.
	 */
	private String fullNameOf(String name) {
		String extension = schema.getExtension();
		// A null or blank extension gives the bare name.
		if (extension != null && extension.trim().length() > 0) {
			return name + MessageBundle.getMessage(578) + extension;
		}
		return name;
	}
}
