/*
 * Provides a page section with a file-name text and a browse chooser for picking a workspace file
 * whose name ends in the DatabaseData extension. It keeps the chosen IFile and the resource taken
 * from the workbench selection. createControl builds the widgets only when the page is a
 * FileSelectionPage, and every accessor that reads fileText or fileChooser needs those widgets to
 * exist. setSelection seeds the chooser from the selection, and a browse lists matching files from
 * the selected resource's project. Text edits and browses notify the page when it implements an
 * SWT Listener, and getStatus turns blank inputs into error statuses.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseSQL;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class SqlFileSelectionField {
	private DialogPage page;
	/**
	 * Null until initFontMetrics runs; width conversions give 0 until then.
	 */
	private FontMetrics fontMetrics;

	/**
	 * Read only in createControl, so it must be set before that call.
	 */
	private boolean editable;
	private Text fileText;
	private FieldGroup fileChooser;
	/**
	 * Chosen file, set by a browse or by setSelection when the selection is a matching file.
	 */
	private IFile selectedFile;
	/**
	 * Resource adapted from the last non-empty selection; chooseFile searches its project.
	 */
	private IResource selectedResource;

	/**
	 * Routes the chooser's browse request to handleBrowseEvent and its item and field change
	 * callbacks to the matching handlers.
	 */
	private class FileChooserListener implements BrowseCallback, ContainerListener, MappingChangeListener {
		public void browse(DialogField2 chooser) {
			handleBrowseEvent(chooser);
		}

		public void itemChanged(DialogElement item, int index) {
			handleChooserIndex(item, index);
		}

		public void itemAdded(DialogElement item) {
		}

		public void dialogFieldChanged(DialogField2 chooser) {
			handleChooserChange(chooser);
		}

		public void itemRemoved(DialogElement item) {
		}
	}

	/**
	 * Creates a new SqlFileSelectionField.
	 * 
	 * @param page
	 *            the page
	 */
	public SqlFileSelectionField(DialogPage page) {
		this.page = page;
	}

	/**
	 * Gets the page.
	 * 
	 * @return page
	 */
	public DialogPage getPage() {
		return page;
	}

	/**
	 * Sets the editable.
	 * 
	 * @param editable
	 *            the editable to set
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Get file name.
	 * 
	 * @return String file name
	 */
	public String getFileName() {
		// Trims the text and ensures the suffix: " orders " gives "orders." followed by
		// DatabaseSQL.DEFAULT_NAME, text already ending in that suffix is returned trimmed, and
		// blank text gives null.
		if (fileText.getText() == null || fileText.getText().trim().length() == 0) {
			return null;
		}
		if (fileText.getText().trim().endsWith("." + DatabaseSQL.DEFAULT_NAME)) { //$NON-NLS-1$
			return fileText.getText().trim();
		}

		return fileText.getText().trim() + "." + DatabaseSQL.DEFAULT_NAME; //$NON-NLS-1$
	}

	public IFile getSelectedFile() {
		return selectedFile;
	}

	public String getBaseName() {
		if (fileText.getText() == null || fileText.getText().trim().length() == 0) {
			return null;
		}
		if (fileText.getText().trim().endsWith("." + DatabaseSQL.DEFAULT_NAME)) { //$NON-NLS-1$
			// Cuts at the last occurrence of the suffix, so a name ending in it twice loses only
			// the final one.
			return fileText.getText().trim().substring(
					0,
					fileText.getText().trim()
							.lastIndexOf("." + DatabaseSQL.DEFAULT_NAME)); //$NON-NLS-1$
		}

		return fileText.getText().trim();

	}

	/**
	 * Set text.
	 * 
	 * @param text
	 *            String
	 */
	public void setText(String text) {
		fileText.setText(text);
	}

	/**
	 * Creates the control.
	 * 
	 * @param parent
	 *            parent Composite
	 * @return the control
	 */
	public Composite createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// The default single column stacks the label, the text and the browse area.
		GridLayout g = new GridLayout();
		g.marginWidth = 1;
		g.marginHeight = 1;
		comp.setLayout(g);
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Other page types get an empty composite, and fileText and fileChooser stay null.
		if (page instanceof FileSelectionPage) {
			Label label;

			label = new Label(comp, SWT.NONE);
			label.setText(MessageBundle.getMessage(283));
			label.setFont(parent.getFont());

			fileText = new Text(comp, SWT.BORDER | SWT.SINGLE);
			fileText.setFont(parent.getFont());
			if (editable) {
				fileText.setEditable(true);
				fileText.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent event) {
						// Each edit sends the page a new empty Event when the page is an SWT
						// Listener.
						if (getDialogPage(SqlFileSelectionField.this) != null && getDialogPage(SqlFileSelectionField.this) instanceof Listener) {
							((Listener) getDialogPage(SqlFileSelectionField.this))
									.handleEvent(new Event());
						}
					}
				});
			} else {
				fileText.setEditable(false);
			}
			fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			final FileChooserListener fileChooserListener = new FileChooserListener();
			fileChooser = new FieldGroup(fileChooserListener);
			fileChooser.setFieldListener(fileChooserListener);
			fileChooser.setLabelText(MessageBundle.getMessage(1573));
			fileChooser.setButtonLabel(MessageBundle.getMessage(1574));
			// The chooser text cannot be typed into; it is filled only by a browse or by
			// setSelection.
			fileChooser.setTextEditable(false);
			fileChooser.setButtonEnabled(true);

			Composite browseAreaComposite = new Composite(comp, SWT.NONE);
			GridLayout areaLayout = new GridLayout();
			areaLayout.numColumns = 4;
			browseAreaComposite.setLayout(areaLayout);
			browseAreaComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			// Four grid columns, matching the four-column layout of the browse area.
			fileChooser.fillIntoGrid(browseAreaComposite, 4);
			// The width hint is 0 unless initFontMetrics ran before this.
			LayoutHelper.setWidthHint(fileChooser.getTextControl((Composite) null), getDefaultWidth());
			LayoutHelper.setHorizontalGrabbing(fileChooser.getTextControl((Composite) null));

		}
		return comp;
	}

	/**
	 * Method getStatus.
	 * 
	 * @return IStatus
	 */
	public IStatus getStatus() {
		// The name is checked first, so a blank name hides a blank chooser; null, not an OK
		// status, means both are filled.
		if (fileText.getText() == null || fileText.getText().trim().length() == 0) {
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
					MessageBundle.getMessage(284), null);
		} else if (fileChooser.getText() == null || fileChooser.getText().trim().length() == 0) {
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
					MessageBundle.getMessage(1575),
					null);
		}
		return null;
	}

	private IFile chooseFile() {
		IProject project;
		IPath outputLocation = null;
		project = null;

		IJavaModel model = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot());
		// Without a selected resource the project stays null, and the list dialog opens with no
		// elements.
		if (model != null && selectedResource != null) {
			project = selectedResource.getProject();
			IJavaProject javaProject = model.getJavaProject(project.getName());
			if (javaProject != null) {
				try {
					// The Java output folder is later excluded from the search, so files inside it
					// are not listed.
					outputLocation = javaProject.getOutputLocation();
				} catch (JavaModelException exception) {
					// Without an output location no folder is excluded.
				}
			}
		}

		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
				DatabasePlugin.getActiveWorkbenchShell(),
				WorkbenchLabelProvider
						.getDecoratingWorkbenchLabelProvider());
		dialog.setIgnoreCase(false);
		dialog.setTitle(MessageBundle.getMessage(1570));
		dialog.setMessage(MessageBundle
				.getMessage(1571));
		dialog.setEmptyListMessage(MessageBundle
				.getMessage(1572));

		ArrayList sqlFiles = findSqlFiles(project, outputLocation);
		dialog.setElements(sqlFiles.toArray());
		if (dialog.open() == Window.OK) {
			// Returns the first chosen element, or null when the dialog is cancelled.
			return (IFile) dialog.getFirstResult();
		}

		return null;
	}

	/**
	 * Walks the container depth first and collects files whose OS path ends in "." plus
	 * DatabaseData.EXTENSION, optionally followed by "." and Database.EXTENSION_SEPARATOR_TOKEN; a
	 * null source gives an empty list.
	 */
	public ArrayList findSqlFiles(IContainer source, IPath exclude) {
		ArrayList resources = new ArrayList();
		if (source == null) {
			return resources;
		}
		try {
			IResource[] resouceArray = source.members();
			if (resouceArray == null) {
				return resources;
			}
			for (int i = 0; i < resouceArray.length; i++) {
				if (resouceArray[i] instanceof IFile) {
					IFile file = (IFile) resouceArray[i];
					if (file.getLocation().toOSString().endsWith(
							"." + DatabaseData.EXTENSION + "." + Database.EXTENSION_SEPARATOR_TOKEN) || //$NON-NLS-1$ //$NON-NLS-2$
							file.getLocation().toOSString().endsWith(
									"." + DatabaseData.EXTENSION)) //$NON-NLS-1$
					{
						resources.add(file);
					}
				} else if (resouceArray[i] instanceof IFolder) {
					if (exclude != null) {
						// Only the folder whose full path equals the excluded path is skipped,
						// together with everything under it.
						if (resouceArray[i].getFullPath().toString().equals(exclude.toString())) {
							continue;
						}
					}
					// A failure inside a subfolder is caught by that nested call, which returns
					// what it found so far, so the outer walk goes on; a failure at this level
					// ends the walk with the partial list.
					resources.addAll(findSqlFiles((IFolder) resouceArray[i], exclude));
				}
			}
		} catch (Throwable exception) {
			// Do nothing.
		}
		return resources;
	}

	public int getDefaultWidth() {
		// Forty characters in the dialog font, or 0 before initFontMetrics.
		return convertCharsToPixels(40);
	}

	public int convertCharsToPixels(int chars) {
		if (fontMetrics == null) {
			return 0;
		}
		return Dialog.convertWidthInCharsToPixels(fontMetrics, chars);
	}

	public void initFontMetrics(Control control) {
		GC gc = new GC(control);
		// Measures with the dialog font, not the control's own font, and disposes the GC because
		// it holds a system resource.
		gc.setFont(JFaceResources.getDialogFont());
		fontMetrics = gc.getFontMetrics();
		gc.dispose();
	}

	/**
	 * Lets the user choose a file when the file chooser asks for it and notifies the page.
	 * 
	 * @param field
	 *            Field group
	 */
	private void handleBrowseEvent(DialogField2 field) {
		// Only browses from this field's own chooser are handled.
		if (field == fileChooser) {
			// A cancelled dialog sets selectedFile to null and leaves the chooser text as it was;
			// the page is notified either way.
			selectedFile = chooseFile();
			if (selectedFile != null) {
				fileChooser.setText(selectedFile.getFullPath().toString());
			}
			if (page != null && page instanceof Listener) {
				((Listener) page).handleEvent(new Event());
			}
		}

	}

	private void handleChooserIndex(DialogField2 field, int index) {

	}

	private void handleChooserChange(DialogField2 field) {
	}

	/**
	 * Method setSelection.
	 * 
	 * @param ssel
	 *            IStructuredSelection
	 */
	public void setSelection(IStructuredSelection ssel) {
		// The resource is kept even when it is not a matching file, so chooseFile can still search
		// its project.
		if (ssel != null && !ssel.isEmpty()) {
			Object selectedObj = ((IStructuredSelection) ssel)
					.getFirstElement();
			if (selectedObj instanceof IAdaptable) {
				selectedResource = (IResource) ((IAdaptable) selectedObj)
						.getAdapter(IResource.class);
				if (selectedResource != null
						&& (selectedResource instanceof IFile)
						&& (selectedResource
								.getLocation()
								.toOSString()
								.endsWith(
										"." + DatabaseData.EXTENSION + "." + Database.EXTENSION_SEPARATOR_TOKEN) || //$NON-NLS-1$ //$NON-NLS-2$
								selectedResource
										.getLocation()
										.toOSString()
										.endsWith(
												"." + DatabaseData.EXTENSION))) //$NON-NLS-1$ 
				{
					selectedFile = (IFile) selectedResource;
					fileChooser.setText(selectedResource.getFullPath().toString());
				}
			}
		}

		// The file text is set to the same message text on every call, whatever the selection.
		fileText.setText(MessageBundle.getMessage(1369));
	}

	// Access to private attributes or methods.

	/**
	 * Dispatches the event 'fileChooser' from field to page.
	 * 
	 * @param chooserField
	 *            field of fileChooser
	 * @see SqlFileSelectionField#handleBrowseEvent(DialogField2)
	 */
	public static void dispatchChooserEvent(SqlFileSelectionField target, DialogField2 chooserField) {
		// Static bridges to private members for code outside the class; getDialogPage is also used
		// by the text modify listener.
		target.handleBrowseEvent(chooserField);
	}

	/**
	 * Dispatches the event 'handleChooserIndex' from field to page.
	 * 
	 * @param field
	 *            field of fileChooser
	 * @see SqlFileSelectionField#handleChooserIndex(DialogField2, int)
	 */
	public static void dispatchChooserIndex(SqlFileSelectionField target, DialogField2 field, int index) {
		target.handleChooserIndex(field, index);
	}

	/**
	 * Dispatches the event 'handleChooserChange' from field to page.
	 * 
	 * @param field
	 *            field of fileChooser
	 * @see SqlFileSelectionField#handleChooserChange(DialogField2)
	 */
	public static void dispatchChooserChange(SqlFileSelectionField target, DialogField2 field) {
		target.handleChooserChange(field);
	}

	/**
	 * Get page.
	 * 
	 * @param target
	 *            FileSelectionField
	 * @return DialogPage
	 */
	public static DialogPage getDialogPage(SqlFileSelectionField target) {
		return target.page;

	}
}
