/*
 * Edits a location as text whose first path segment names a classpath variable and whose remaining
 * segments form a path relative to it. The field fills four grid columns: a label, the text, a
 * push button built lazily by getVariableButtonControl, and a second button from
 * createBrowseButton. Pressing the lazy button goes through handleBrowseAction to openPathDialog,
 * which opens PathSelectionDialog seeded with the current root segment. On OK it swaps in the
 * chosen root and keeps the relative part. getResolvedPath maps the root through JavaCore's
 * classpath variables and appends the relative part.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ClasspathLocationField extends BrowseFieldEditor {
	/**
	 * Created on the first call to getVariableButtonControl and reused after that; refresh and
	 * getActiveShell both cope with it not existing yet.
	 */
	private Button browseButton;
	/**
	 * Read only when the button is created, so setButtonLabel has to run before doFillIntoGrid for
	 * the text to show.
	 */
	private String buttonLabel;

	/**
	 * Creates a new classpath location field.
	 */
	public ClasspathLocationField(BrowseCallback callback) {
		super(callback);

	}

	/**
	 * Sets the button label.
	 */
	public void setButtonLabel(String label) {
		buttonLabel = label;
	}

	@Override
	public Control[] doFillIntoGrid(Composite parent, int numColumns) {
		checkColumns(numColumns);
		Label label = getLabelControl(parent);
		label.setLayoutData(createLabelGridData(1));
		Text text = getTextControl(parent);
		// The text spans numColumns - 3 columns, leaving one each for the label and the two
		// buttons; with the 4 from getNumColumns it spans exactly one.
		text.setLayoutData(createTextGridData(numColumns - 3));
		Button button = getVariableButtonControl(parent);
		button.setLayoutData(createButtonGridData(button, 1));
		Button varButton = createBrowseButton(parent);
		varButton.setLayoutData(createButtonGridData(varButton, 1));
		return new Control[] { label, text, button, varButton };
	}

	@Override
	public int getNumColumns() {
		return 4;
	}

	public Button getVariableButtonControl(Composite parent) {
		// The null check keeps it to one button per field however often this is called; its
		// enabled state is taken from isEnabled here and re-synced in refresh.
		if (browseButton == null) {
			checkParent(parent);
			browseButton = new Button(parent, SWT.PUSH);
			browseButton.setText(buttonLabel);
			browseButton.setEnabled(isEnabled());
			browseButton.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					ClasspathLocationField.handleBrowseAction(ClasspathLocationField.this);
				}

				public void widgetSelected(SelectionEvent e) {
					ClasspathLocationField.handleBrowseAction(ClasspathLocationField.this);
				}
			});
		}
		return browseButton;
	}

	public IPath getFullPath() {
		return new Path(getStringValue());
	}

	/**
	 * Returns null only for an empty path; for "VAR/lib/a.jar" it returns "VAR".
	 */
	public String getRootSegment() {
		IPath path = getFullPath();
		if (!path.isEmpty()) {
			return path.segment(0);
		}
		return null;
	}

	/**
	 * Drops the first segment and any device, so "VAR/lib/a.jar" gives "lib/a.jar" and a
	 * one-segment value gives an empty path.
	 */
	public IPath getRelativePath() {
		return new Path(getStringValue())
				.removeFirstSegments(1).setDevice(null);
	}

	/**
	 * Null when the value is empty or JavaCore has no classpath variable by that root name; with
	 * VAR bound to /opt/x, "VAR/lib/a.jar" resolves to /opt/x/lib/a.jar.
	 */
	public IPath getResolvedPath() {
		String s = getRootSegment();
		if (s != null) {
			IPath ip = JavaCore.getClasspathVariable(s);
			if (ip != null) {
				return ip.append(getRelativePath());
			}			
		}
		return null;
	}

	private Shell getActiveShell() {
		// Uses the button's shell so the dialog belongs to the field's window, and falls back to
		// the workbench shell before the button exists.
		if (browseButton != null) {
			return browseButton.getShell();
		}
		return DatabasePlugin
				.getActiveWorkbenchShell();
	}

	/**
	 * Opens the path dialog.
	 */
	private void openPathDialog() {
		String path = getRootSegment();
		PathSelectionDialog d = new PathSelectionDialog(getActiveShell(),
				path);
		if (d.open() == Window.OK) {
			// The relative part is read again from the current value, so choosing "OTHER" for
			// "VAR/lib/a.jar" stores "OTHER/lib/a.jar".
			setStringValue(new Path(d.getSelectedPath())
					.append(getRelativePath()).toString());
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		if (isUsable(browseButton)) {
			browseButton.setEnabled(isEnabled());
		}
	}

	public static void handleBrowseAction(ClasspathLocationField field) {
		field.openPathDialog();
	}

	/**
	 * Lets the user pick one entry from a ResourceTreePanel; through the dialog status,
	 * selectionChanged allows confirmation only when exactly one entry is selected.
	 */
	public static class PathSelectionDialog extends StatusDialog implements
			ISelectionChangedListener, IDoubleClickListener {
		private ResourceTreePanel treePanel;

		public PathSelectionDialog(Shell parentShell, String path) {
			super(parentShell);
			setShellStyle(getShellStyle() | SWT.MAX | SWT.RESIZE);
			setTitle(MessageBundle.getMessage(370));
			treePanel = new ResourceTreePanel(false, path);
		}

		@Override
		public Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			Control c = treePanel.createControl(composite);
			GridData data = new GridData(GridData.FILL_BOTH);
			data.widthHint = convertWidthInCharsToPixels(80);
			data.heightHint = convertHeightInCharsToPixels(15);
			c.setLayoutData(data);
			treePanel.addDoubleClickListener((IDoubleClickListener) this);
			treePanel
					.addSelectionChangedListener((ISelectionChangedListener) this);
			applyDialogFont(composite);
			return composite;
		}

		@Override
		public void okPressed() {
			treePanel.removeStaleEntries();
			super.okPressed();
		}

		public String getSelectedPath() {
			// Takes the first selected entry, which selectionChanged has required to be the only
			// one; meant to be called after open returns OK.
			return ((PathEntry) treePanel.getSelectedEntries().get(0)).getName();
		}

		public void doubleClick(DoubleClickEvent event) {
			// Double-click confirms only when the current status is OK.
			if (getStatus().isOK()) {
				okPressed();
			}
		}

		public void selectionChanged(SelectionChangedEvent event) {
			List list = treePanel.getSelectedEntries();
			DbStatus status = new DbStatus();
			// No selection or several selections set an error with an empty message, which makes
			// doubleClick decline; exactly one entry leaves a fresh DbStatus with no error.
			if (list.size() != 1) {
				status.setError("");
			}
			setStatus(status);
		}

		@Override
		public void configureShell(Shell newShell) {
			super.configureShell(newShell);
		}
	}
}
