package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.EclipseDatabase;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Page of the data SQL wizard: the data file the INSERT script is made from (SqlFileSelectionField)
 * and the name of the script, created in the selected container.
 */
public class FileSelectionPage extends WizardPageBase {

	private SqlFileSelectionField pageContent;

	/**
	 * The target of the script: an IContainer or the EclipseDatabase data root.
	 */
	private Object selection;

	private IStructuredSelection fileSelection;

	private IFile sqlFile;

	/**
	 * fileSelection is the wizard's selection: a data file in it is the one proposed.
	 */
	public FileSelectionPage(Listener listener, Object selection, IStructuredSelection fileSelection, String name) {
		super(listener, name);
		this.selection = selection;
		this.fileSelection = fileSelection;
	}

	public IFile getSqlFile() {
		return sqlFile;
	}

	@Override
	public void handleEvent(Event event) {
		// The base class handles the event first, then it is passed on to the wizard's listener.
		super.handleEvent(event);
		if (listener != null) {
			listener.handleEvent(event);
		}
	}

	public void setSelection(Object selection) {
		this.selection = selection;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		pageContent = new SqlFileSelectionField(this);
		pageContent.setEditable(true);
		pageContent.initFontMetrics(composite);
		pageContent.createControl(composite);
		// The proposed data file is set only after the controls exist.
		pageContent.setSelection(fileSelection);

		setTitle(getName());
		setDescription(MessageBundle.getMessage(1624));
		// validatePage may set an error message; the page still opens without one, while its
		// completeness reflects the check.
		setPageComplete(validatePage());
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
	}

	@Override
	public boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);
		// Before createControl there is no content and the page counts as valid.
		if (pageContent != null) {
			IStatus status = pageContent.getStatus();
			// Any non-null status counts as an error, whatever its severity.
			if (status != null) {
				setErrorMessage(status.getMessage());
				return false;
			}
			// The script must not exist yet in the selected container.
			if (selection instanceof IContainer
					&& !ErrorDialogs.isNameAvailable((IContainer) selection, pageContent.getFileName())) {
				setErrorMessage(MessageBundle.getMessage(41));
				return false;
			}
		}
		return true;
	}

	/**
	 * The script of the connection in the selected container; null, after showing an error, if
	 * the name is already taken.
	 */
	public DatabaseSQL createSql(DatabaseConnection connection) {
		// Reset so a refused run does not report an earlier file.
		sqlFile = null;
		// Checked again because the name may have been taken since the page was validated.
		if (selection instanceof IContainer
				&& !ErrorDialogs.isNameAvailable((IContainer) selection, pageContent.getFileName())) {
			ErrorDialogs.showError(MessageBundle.getMessage(220), MessageBundle.getMessage(303) + "->"
					+ pageContent.getFileName());
			return null;
		}
		DatabaseSQL sql = new DatabaseSQL(selection);
		sql.setName(pageContent.getFileName());
		sql.setConnection(connection);
		// A connection in the data root keeps its SQL beside its connection file.
		sql.setLocation((selection instanceof EclipseDatabase ? connection.getLocation().removeLastSegments(1)
				: ((IContainer) selection).getLocation()).append(pageContent.getFileName()));
		return sql;
	}

	/**
	 * Writes the INSERT script of the chosen data file (SqlLoader.generateFileInto). A failure has
	 * been shown and gives false.
	 */
	public boolean generateSqlFile(IProgressMonitor monitor, DatabaseSQL sql) {
		monitor.subTask(MessageBundle.getMessage(1006) + " " + MessageBundle.getMessage(1410));
		try {
			// On any Throwable, sqlFile keeps its earlier value and the name and path updates
			// below are skipped.
			sqlFile = SqlLoader.generateFileInto(sql, pageContent.getSelectedFile(), monitor);
		} catch (Throwable e) {
			return false;
		}
		// The name and paths are recorded only after the file has been written.
		sql.updatePreviousName();
		sql.setResourcePath(sql.getFullPath2());
		sql.setFileLocation(sql.getLocation2());
		monitor.worked(1);
		return true;
	}
}
