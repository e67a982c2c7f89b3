/*
 * Wizard page that collects the name of an SQL file and proposes a default name built from the
 * target container or the connection. It validates the entered name against workspace naming rules
 * and against names entered on sibling pages, then builds a DatabaseSQL and generates its file.
 * createControl must run first, because it creates the SqlFileChooser; refreshDefaultName and
 * createDatabaseSql use that chooser without a null check. defaultName records the last proposed
 * name, so later changes to the base name replace only an untouched entry.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.EclipseDatabase;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SqlGenerationPage extends WizardPageBase {
	private SqlFileChooser schemaPage;
	private DatabaseConnection connection;
	private Object selection;
	private IFile resultFile;
	/**
	 * Default Name.
	 */
	private String defaultName;

	public SqlGenerationPage(Listener listener, Object selection, String name) {
		super(listener, name);
		this.selection = selection;
	}

	public SqlGenerationPage(Listener listener, Object selection, DatabaseConnection connection, String name) {
		super(listener, name);
		this.selection = selection;
		this.connection = connection;
	}

	public String getEnteredName() {
		// Returns null until createControl has built the chooser.
		return schemaPage != null ? schemaPage.getFileName() : null;
	}

	public IFile getResultFile() {
		return resultFile;
	}

	public void handleEvent(Event e) {
		// The base class handles the event first, then it is forwarded to the listener given at
		// construction, if any.
		super.handleEvent(e);

		if (listener != null) {
			listener.handleEvent(e);
		}
	}

	public void setTargetContainer(Object newSelection) {
		selection = newSelection;
	}

	public IWizardPage getPreviousPage() {
		// Before returning a neighbouring WizardPageBase, its completion flag is refreshed from
		// its own isComplete, so the wizard buttons match its current state.
		IWizardPage page = super.getPreviousPage();
		if (page != null && page instanceof WizardPageBase) {
			((WizardPageBase) page).setPageComplete(((WizardPageBase) page).isComplete());
		}
		return page;
	}

	public IWizardPage getNextPage() {
		IWizardPage page = super.getNextPage();
		if (page != null && page instanceof WizardPageBase) {
			((WizardPageBase) page).setPageComplete(((WizardPageBase) page).isComplete());
		}

		return page;
	}

	public boolean canFlipToNextPage() {

		// Depends only on whether a next page exists; this page's completion is not consulted.
		if (super.getNextPage() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Creates the wizard's UI.
	 *
	 * @param parent
	 *            org.eclipse.swt.widgets.Composite
	 */
	public void createControl(Composite parent) {
		// top level group
		initializeDialogUnits(parent);
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setFont(parent.getFont());
		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));

		schemaPage = new SqlFileChooser(this);
		schemaPage.createContents(topLevel);

		// Fills in the default name only after the chooser exists, since refreshDefaultName writes
		// into it.
		refreshDefaultName();

		setErrorMessage(null);
		setMessage(null);
		setControl(topLevel);
	}

	public void refreshDefaultName() {
		setTitle(getName());
		setDescription(MessageBundle.getMessage(276));
		schemaPage.refresh();

		// Without a selection, no default name is proposed and the chooser is left as it is.
		// Without a connection, an IContainer selection prefixes its last path segment, so a
		// container at /proj/sql gives "sql-" followed by message 1372. With a connection, its
		// name prefixes the text and the count of existing SQLs is appended when non-zero; for
		// example, a connection named db with 2 SQLs gives "db-", message 1372, "-2".
		if (selection != null) {
			if (connection == null) {
				if (selection instanceof IContainer) {
					defaultName = (((IContainer) selection).getFullPath().lastSegment() + "-" + MessageBundle.getMessage(1372));
				} else {
					defaultName = MessageBundle.getMessage(1372);
				}
			} else {
				if (connection.getSqls().size() > 0) {
					if (connection.getName() == null || connection.getName().trim().length() == 0) {
						defaultName = (MessageBundle.getMessage(1372) + "-" + connection.getSqls().size());
					} else {
						defaultName = (connection.getName() + "-" + MessageBundle.getMessage(1372) + "-" + connection.getSqls().size());
					}
				} else {
					if (connection.getName() == null || connection.getName().trim().length() == 0) {
						defaultName = MessageBundle.getMessage(1372);
					} else {
						defaultName = (connection.getName() + "-" + MessageBundle.getMessage(1372));
					}
				}
			}
			schemaPage.setFileName(defaultName);

		}
		setPageComplete(isComplete());
	}

	/**
	 * Recomputes the default name from the given schema name and replaces the
	 * entered name only while the user has not changed it.
	 */
	public void setBaseName(String schemaName) {
		String newDefaultName = null;
		// Builds the candidate with the same pattern as refreshDefaultName, with the given schema
		// name in place of the container or connection name.
		if (connection == null) {
			if (schemaName == null || schemaName.trim().length() == 0) {
				newDefaultName = MessageBundle.getMessage(1372);
			} else {
				newDefaultName = schemaName + "-" + MessageBundle.getMessage(1372);
			}
		} else {
			if (connection.getSqls().size() > 0) {
				if (schemaName == null || schemaName.trim().length() == 0) {
					newDefaultName = (MessageBundle.getMessage(1372) + "-" + connection.getSqls().size());
				} else {
					newDefaultName = (schemaName + "-" + MessageBundle.getMessage(1372) + "-" + connection.getSqls().size());
				}
			} else {
				if (schemaName == null || schemaName.trim().length() == 0) {
					newDefaultName = MessageBundle.getMessage(1372);
				} else {
					newDefaultName = schemaName + "-" + MessageBundle.getMessage(1372);
				}
			}
		}
		if (defaultName != null) {
			if (schemaPage != null) {
				if (schemaPage.getEnteredText() != null) {
					// The entered text is replaced only when it still equals the previous default
					// and the new default differs. For example, an untouched "a-" plus message
					// 1372 becomes "b-" plus message 1372 for schema name b, while a user-typed
					// name is kept.
					if (defaultName.equals(schemaPage.getEnteredText()) && !defaultName.equals(newDefaultName)) {
						schemaPage.setFileName(newDefaultName);
					}
				} else {
					// With no entered text, any differing non-null default is written into the
					// chooser.
					if (newDefaultName != null && !defaultName.equals(newDefaultName)) {
						schemaPage.setFileName(newDefaultName);
					}
				}
			}
			defaultName = newDefaultName;
		} else {
			// On the first call there is no previous default, so any non-null candidate is written
			// into an existing chooser.
			defaultName = newDefaultName;
			if (schemaPage != null) {
				if (newDefaultName != null) {
					schemaPage.setFileName(newDefaultName);
				}
			}
		}
	}

	/**
	 * @see WizardPageBase#isComplete
	 */
	public boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IStatus status = null;

		// Before createControl the chooser is null, and the page counts as valid.
		if (schemaPage != null) {
			status = schemaPage.validate();
			if (status != null) {
				// An ERROR status from the chooser stops validation; a WARNING is shown as a
				// message and checking continues.
				if (status.getSeverity() == IStatus.ERROR) {
					setMessage(null);
					setErrorMessage(status.getMessage());
					return false;
				} else if (status.getSeverity() == IStatus.WARNING) {
					setMessage(status.getMessage(), IStatus.WARNING);
				}
			}
			String path = schemaPage.getFileName();
			if (path != null) {
				// Path could be an absolute path or simply the file name, or
				// even a relative path.
				if (path.indexOf('/') != -1) {
					// Each slash-separated segment is validated as a folder name, stopping at the
					// first invalid one.
					StringTokenizer stringtokenizer = new StringTokenizer(path, String.valueOf('/'));
					while (stringtokenizer.hasMoreTokens()) {
						String name = stringtokenizer.nextToken();
						status = workspace.validateName(name, IResource.FOLDER);
						if (!status.isOK()) {
							break;
						}
					}
				}
				// The whole path is validated as a single folder name only when no status was
				// produced earlier.
				if (status == null) {
					if (path.length() > 0) {
						status = workspace.validateName(path, IResource.FOLDER);
					}
				}

				if (status != null && !status.isOK()) {
					setErrorMessage(status.getMessage());
					return false;
				} else {
					// The name must differ, exactly and case-sensitively, from the file names
					// entered on the connection, schema and diagram pages of the same wizard.
					for (int i = 0; i < getWizard().getPageCount(); i++) {
						if (getWizard().getPages()[i] instanceof ConnectionPage) {
							ConnectionPage connectionPage = (ConnectionPage) getWizard().getPages()[i];
							if (connectionPage.getFileName() != null) {
								if ((path.compareTo(connectionPage.getFileName())) == 0) {
									setMessage(null);
									setErrorMessage(MessageBundle.getMessage(275));
									return false;
								}
							}
						} else if (getWizard().getPages()[i] instanceof DatabaseSchemaPage) {
							DatabaseSchemaPage schemaPage = (DatabaseSchemaPage) getWizard().getPages()[i];
							if (schemaPage.getLocationText() != null) {
								if ((path.compareTo(schemaPage.getLocationText())) == 0) {
									setMessage(null);
									setErrorMessage(MessageBundle.getMessage(478));
									return false;
								}
							}
						} else if (getWizard().getPages()[i] instanceof DatabaseWizardPage) {
							DatabaseWizardPage diagramPage = (DatabaseWizardPage) getWizard().getPages()[i];
							if (diagramPage.getEnteredName() != null) {
								if ((path.compareTo(diagramPage.getEnteredName())) == 0) {
									setMessage(null);
									setErrorMessage(MessageBundle.getMessage(479));
									return false;
								}
							}
						}
					}

					// Last, when the selection is a container, the name must still be free inside
					// it.
					if (selection != null) {
						boolean nameValid = true;
						if (selection instanceof IContainer) {
							nameValid = ErrorDialogs.isNameAvailable(((IContainer) selection), path);
						}


						if (!nameValid) {
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(41));
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	public DatabaseSQL createDatabaseSql(DatabaseConnection newConnection) {
		// resultFile is cleared so a failed or aborted run leaves no stale file from an earlier
		// attempt.
		resultFile = null;

		boolean nameValid = true;
		if (selection instanceof IContainer) {
			nameValid = ErrorDialogs.isNameAvailable(((IContainer) selection), schemaPage.getFileName());
		}

		// The name is checked again at creation time. If it is taken, an error dialog is shown and
		// null is returned.
		if (!nameValid) {
			ErrorDialogs.showError(MessageBundle.getMessage(220), MessageBundle.getMessage(303) + "->" + schemaPage.getFileName());
			return null;
		}
		DatabaseSQL sql = new DatabaseSQL(selection);
		sql.setName(schemaPage.getFileName());
		sql.setFileName(schemaPage.getFileName());
		sql.setConnection(newConnection);
		// A connection in the data root keeps its SQL beside its connection file, as createSchema
		// does its schema.
		IPath dsqlPath = selection instanceof EclipseDatabase ? newConnection.getLocation()
				.removeLastSegments(1) : ((IContainer) selection).getLocation();
		sql.setLocation(dsqlPath.append(schemaPage.getFileName()));
		return sql;
	}

	/**
	 * @return boolean
	 * @param monitor
	 *            org.eclipse.core.runtime.IProgressMonitor
	 */
	public boolean generateFile(IProgressMonitor monitor, DatabaseSQL sql) {
		monitor.subTask(MessageBundle.getMessage(1006) + " " + MessageBundle.getMessage(1410));
		try {
			// Any failure during generation returns false, and the SQL's previous name and stored
			// paths are left unchanged.
			resultFile = SqlLoader.generateDdlFile(sql, monitor);
		} catch (Throwable t) {
			return false;
		}
		// Once the file exists, the SQL records its current name as the previous one and stores
		// its workspace path and file location.
		sql.updatePreviousName();
		sql.setResourcePath(sql.getFullPath2());
		sql.setFileLocation(sql.getLocation2());
		monitor.worked(1);
		return true;

	}

	/*
	 * @see DialogPage#setButtonLayoutData(Button)
	 */
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}
}
