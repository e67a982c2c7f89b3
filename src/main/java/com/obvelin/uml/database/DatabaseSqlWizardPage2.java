/*
 * Wizard page that lets the user name a new SQL file, proposes a default name from the selected
 * container or database connection, checks that name, and then builds and writes the SQL resource.
 * createControl must run first, because it creates the SqlFileChooser that refreshPage,
 * updateDefaultName and validatePage read. validatePage checks workspace naming rules, clashes
 * with names entered on the wizard's connection, schema and database pages, and whether the name
 * is free in the selected container. createSql builds the DatabaseSQL model from the chosen name,
 * and generateSqlFile writes it and keeps the resulting file in sqlFile.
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
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DatabaseSqlWizardPage2 extends WizardPageBase {

	/**
	 * Created in createControl and null until then, which makes getSqlName return null and
	 * validatePage return true.
	 */
	private SqlFileChooser pageContent;

	/**
	 * Optional; when null the default name comes from the selection, otherwise from this
	 * connection's name and SQL count.
	 */
	private DatabaseConnection connection;

	private Object selection;

	private IFile sqlFile;

	/**
	 * Last proposed default name; updateDefaultName compares it with the chooser's text to tell
	 * whether the user has edited the name.
	 */
	private String sqlName;

	public DatabaseSqlWizardPage2(Listener listener, Object selection,
			String name) {
		super(listener, name);
		this.selection = selection;
	}

	public DatabaseSqlWizardPage2(Listener listener, Object selection,
			DatabaseConnection connection, String name) {
		super(listener, name);
		this.selection = selection;
		this.connection = connection;
	}

	/**
	 * Reads the chooser's current text, which may differ from the proposed default held in
	 * sqlName.
	 */
	public String getSqlName() {
		return pageContent != null ? pageContent.getFileName() : null;
	}

	/**
	 * Set by a successful generateSqlFile; createSql resets it to null first.
	 */
	public IFile getSqlFile() {
		return sqlFile;
	}

	@Override
	public void handleEvent(Event event) {
		super.handleEvent(event);
		// The event is forwarded to the listener only after the base class has handled it.
		if (listener != null) {
			listener.handleEvent(event);
		}
	}

	public void setSelection(Object selection) {
		this.selection = selection;
	}

	@Override
	public IWizardPage getPreviousPage() {
		// Revalidating the neighbouring page before it is shown keeps its completion state in step
		// with entries made since it was last validated.
		IWizardPage page = super.getPreviousPage();
		if (page != null && page instanceof WizardPageBase) {
			((WizardPageBase) page).setPageComplete(((WizardPageBase) page)
					.validatePage());
		}
		return page;
	}

	@Override
	public IWizardPage getNextPage() {
		IWizardPage page = super.getNextPage();
		if (page != null && page instanceof WizardPageBase) {
			((WizardPageBase) page).setPageComplete(((WizardPageBase) page)
					.validatePage());
		}
		return page;
	}

	/**
	 * Only checks that a next page exists; this page's own completion state is not consulted.
	 */
	public boolean canFlipToNextPage() {
		if (super.getNextPage() != null) {
			return true;
		}
		return false;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The chooser must exist before refreshPage runs, because refreshPage calls into it.
		pageContent = new SqlFileChooser(this);
		pageContent.createContents(composite);

		refreshPage();
		// Cleared after refreshPage so the page opens without the error text its first validation
		// may have set; the completion state from that validation is kept.
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
	}

	public void refreshPage() {
		setTitle(getName());
		setDescription(MessageBundle.getMessage(1463));
		pageContent.refresh();

		// Default names, for example: container 'proj' with no connection gives 'proj-' plus
		// message 1465; connection 'Orders' with 2 SQLs gives 'Orders-2'; an unnamed connection
		// with 2 SQLs gives message 1465 plus '-2'; a connection with no SQLs gives its name
		// alone.
		if (selection != null) {
			if (connection == null) {
				if (selection instanceof IContainer) {
					sqlName = new StringBuilder().append(
							((IContainer) selection).getFullPath()
									.lastSegment()).append("-").append(
							MessageBundle.getMessage(1465)).toString();
				} else {
					sqlName = MessageBundle.getMessage(1465);
				}
			} else {
				if (connection.getSqls().size() > 0) {
					if (connection.getName() == null
							|| connection.getName().trim().length() == 0) {
						sqlName = new StringBuilder().append(
								MessageBundle.getMessage(1465)).append("-")
								.append(connection.getSqls().size())
								.toString();
					} else {
						sqlName = new StringBuilder().append(
								connection.getName()).append("-").append(
								connection.getSqls().size()).toString();
					}

				} else {
					if (connection.getName() == null
							|| connection.getName().trim().length() == 0) {
						sqlName = MessageBundle.getMessage(1465);
					} else {
						sqlName = connection.getName();
					}
				}
			}
			pageContent.setFileName(sqlName);
		}
		// Runs even when no selection is set, so completion reflects whatever the chooser already
		// holds.
		setPageComplete(validatePage());
	}

	/**
	 * Recomputes the default from an externally supplied name; for example, 'Sales' with a
	 * connection holding 3 SQLs gives 'Sales-' plus message 1465 plus '3', with no dash before the
	 * count.
	 */
	public void updateDefaultName(String name) {
		String sname = null;
		if (connection == null) {
			if (name == null || name.trim().length() == 0) {
				sname = MessageBundle.getMessage(1465);
			} else {
				sname = new StringBuilder().append(name).append("-").append(
						MessageBundle.getMessage(1465)).toString();
			}
		} else {
			if (connection.getSqls().size() > 0) {
				if (name == null || name.trim().length() == 0) {
					sname = new StringBuilder().append(
							MessageBundle.getMessage(1465)).append("-").append(
							connection.getSqls().size()).toString();
				} else {
					sname = new StringBuilder().append(name).append("-")
							.append(MessageBundle.getMessage(1465)).append(
									connection.getSqls().size()).toString();
				}
			} else {
				if (connection.getName() != null
						&& connection.getName().trim().length() != 0) {
					sname = new StringBuilder().append(name).append("-")
							.append(MessageBundle.getMessage(1465)).toString();
				} else {
					sname = MessageBundle.getMessage(1465);
				}
			}
		}
		// The chooser's text is replaced only while it still equals the previous default, so a
		// name the user typed is kept; sqlName is updated either way.
		if (sqlName != null) {
			if (pageContent != null) {
				if (pageContent.getEnteredText() != null) {
					if (sqlName.equals(pageContent.getEnteredText())
							&& !sqlName.equals(sname)) {
						pageContent.setFileName(sname);
					}
				} else if (sname != null && !sqlName.equals(sname)) {
					pageContent.setFileName(sname);
				}
			}
			sqlName = sname;
		} else {
			sqlName = sname;
			if (pageContent != null && sname != null) {
				pageContent.setFileName(sname);
			}
		}
	}

	@Override
	public boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);
		// Checks run in order: chooser status, workspace naming, clashes with other wizard pages,
		// then availability in the selected container; the first failure sets the error message
		// and returns false.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		IStatus status = null;
		if (pageContent != null) {
			status = pageContent.validate();
			if (status != null) {
				// An error stops validation; a warning is shown but checking continues.
				if (status.getSeverity() == IStatus.ERROR) {
					setMessage(null);
					setErrorMessage(status.getMessage());
					return false;
				} else if (status.getSeverity() == IStatus.WARNING) {
					setMessage(status.getMessage(),
							IMessageProvider.WARNING);
				}
			}

			String fileName = pageContent.getFileName();
			// A missing name counts as valid.
			if (fileName == null) {
				return true;
			}
			// Each slash-separated segment must be a valid folder name; for example, 'sql/main'
			// checks 'sql' and then 'main', and the loop stops at the first invalid segment.
			if (fileName.indexOf('/') != -1) {
				StringTokenizer tokenizer = new StringTokenizer(fileName, String
						.valueOf('/'));
				while (tokenizer.hasMoreTokens()) {
					String token = tokenizer.nextToken();
					status = workspace.validateName(token, IResource.FOLDER);
					if (!status.isOK()) {
						break;
					}
				}
			}
			// The whole name is checked only when neither the chooser nor the segment loop has set
			// a status.
			if (status == null && fileName.length() > 0) {
				status = workspace.validateName(fileName, IResource.FOLDER);
			}
			if (status != null && !status.isOK()) {
				setErrorMessage(status.getMessage());
				return false;
			}
			// A name equal, case-sensitively, to the name entered on another page is rejected,
			// with a different message for each page type.
			int max = getWizard().getPageCount();
			for (int i = 0; i < max; i++) {
				if (getWizard().getPages()[i] instanceof ConnectionPage) {
					ConnectionPage page = (ConnectionPage) getWizard()
							.getPages()[i];
					if (page.getFileName() == null) {
						continue;
					}
					if (fileName.compareTo(page.getFileName()) == 0) {
						setMessage(null);
						setErrorMessage(MessageBundle
								.getMessage(275));
						return false;
					}
				} else if (getWizard().getPages()[i] instanceof DatabaseSchemaPage) {
					DatabaseSchemaPage page = (DatabaseSchemaPage) getWizard()
							.getPages()[i];
					if (page.getLocationText() == null) {
						continue;
					}
					if (fileName.compareTo(page.getLocationText()) == 0) {
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(478));
						return false;
					}
				} else if (getWizard().getPages()[i] instanceof DatabaseWizardPage) {
					DatabaseWizardPage page = (DatabaseWizardPage) getWizard()
							.getPages()[i];
					if (page.getEnteredName() == null) {
						continue;
					}
					if (fileName.compareTo(page.getEnteredName()) == 0) {
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(479));
						return false;
					}
				}
			}
			// Only an IContainer selection is checked for a free name; any other selection passes.
			if (selection != null) {
				boolean isExists = true;
				if (selection instanceof IContainer) {
					isExists = ErrorDialogs.isNameAvailable(((IContainer) selection),
							fileName);
				}
				if (!isExists) {
					setMessage(null);
					setErrorMessage(MessageBundle.getMessage(41));
					return false;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * After showing an error, returns null when the name is already taken in the selected
	 * container.
	 */
	public DatabaseSQL createSql(DatabaseConnection connection) {
		sqlFile = null;
		boolean isExists = true;
		if (selection instanceof IContainer) {
			isExists = ErrorDialogs.isNameAvailable(((IContainer) selection),
					pageContent.getFileName());
		}
		if (isExists == false) {
			ErrorDialogs.showError(MessageBundle.getMessage(220),
					new StringBuilder().append(MessageBundle.getMessage(303)).append(
							"->").append(pageContent.getFileName()).toString());
			return null;
		}
		DatabaseSQL sql = null;
		sql = new DatabaseSQL(selection);
		sql.setName(pageContent.getFileName());
		sql.setConnection(connection);
		// A connection in the data root keeps its SQL beside its connection file, as createSchema
		// does its schema.
		IPath sqlPath = selection instanceof EclipseDatabase ? connection.getLocation()
				.removeLastSegments(1) : ((IContainer) selection).getLocation();
		// The selection must be an EclipseDatabase with a non-null connection, or an IContainer,
		// or the cast fails; the file name becomes the last segment, so /ws/proj with 'q1' gives
		// /ws/proj/q1.
		sql.setLocation(sqlPath.append(pageContent.getFileName()));
		return sql;
	}

	/**
	 * Any Throwable from generation yields false, leaving sqlFile unchanged and the model's paths
	 * untouched.
	 */
	public boolean generateSqlFile(IProgressMonitor monitor, DatabaseSQL sql) {
		monitor.subTask(new StringBuilder().append(
				MessageBundle.getMessage(1006)).append(" ").append(
				MessageBundle.getMessage(1410)).toString());
		try {
			sqlFile = SqlLoader.generateFile(sql, monitor);
		} catch (Throwable e) {
			return false;
		}
		// These updates run only after the file exists, and they copy the generated file's path
		// and location into the model.
		sql.updatePreviousName();
		sql.setResourcePath(sql.getFullPath2());
		sql.setFileLocation(sql.getLocation2());
		monitor.worked(1);
		return true;
	}

	/**
	 * Sets the width hint and height hint
	 */
	@Override
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}

}
