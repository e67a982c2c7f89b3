/*
 * Builds an SWT panel for editing an ordered classpath list: a title label, a multi-select table
 * fed by an ItemContentProvider, and a column of buttons made through the host ButtonFactory.
 * setHost must be called before createControl, because createButtons calls the host. createControl
 * must come before the other public methods, because it creates the viewer and model they use.
 * Button handlers open file, folder or variable dialogs, change the model and call host.refresh2.
 * Selection changes recompute button states while updatesEnabled is true, and getClasspathUrls
 * turns the rows into URLs, resolving classpath variables.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

/**
 * Panel for selecting classpath components.
 */
public class ClasspathPanel {
	private TableViewer viewer;
	/**
	 * Holds the rows; it is created in createTable, so it stays null until createControl runs.
	 */
	private ItemContentProvider model;
	private Button moveUpButton;
	private Button moveDownButton;
	private Button removeButton;
	private Button addFolderButton;
	private Button addFileButton;
	private Button addExternalButton;
	private Button editButton;
	private final ClasspathLabelProvider labelProvider;
	/**
	 * Plugin dialog settings that remember the last folder used by the folder dialog and by the
	 * file dialog.
	 */
	private final IDialogSettings dialogSettings;
	/**
	 * While false, the table's selection listener leaves the button states alone.
	 */
	private boolean updatesEnabled;
	/**
	 * Creates the buttons and is called through refresh2 after each change; it must be set before
	 * createControl.
	 */
	private ButtonFactory host;

	/**
	 * Creates a new ClasspathPanel.
	 */
	public ClasspathPanel() {
		labelProvider = new ClasspathLabelProvider();
		dialogSettings = com.obvelin.database.DatabasePlugin.getPlugin()
				.getDialogSettings();
		updatesEnabled = true;
	}

	public void setHost(ButtonFactory host) {
		this.host = host;
	}

	/**
	 * Creates the panel controls
	 */
	private void createButtons(Composite parent) {
		// Each button is created only while its field is null, so a second call adds no second
		// button or listener.
		if (addFileButton == null) {
			addFileButton = host.createButton(parent, MessageBundle
					.getMessage(1357));
			addFileButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					addFileEntries(viewer);
				}
			});
		}
		if (addFolderButton == null) {
			addFolderButton = host.createButton(parent, MessageBundle
					.getMessage(1358));
			addFolderButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					addFolderEntries(viewer, "");
				}
			});
		}
		if (addExternalButton == null) {
			addExternalButton = host.createButton(parent, MessageBundle
					.getMessage(1359));
			addExternalButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					// A null entry makes addEntry add new variable entries instead of editing one.
					addEntry(viewer, null);
				}
			});
		}
		if (editButton == null) {
			editButton = host.createButton(parent, MessageBundle
					.getMessage(1360));

			editButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					// Only the first PathEntry2 in the selection is edited; URL rows are skipped.
					Iterator iter = ((IStructuredSelection) viewer
							.getSelection()).iterator();
					while (iter.hasNext()) {
						Object element = iter.next();
						if (element instanceof PathEntry2) {
							addEntry(viewer, (PathEntry2) element);
							break;
						}
					}
				}
			});
		}
		if (moveUpButton == null) {
			moveUpButton = host.createButton(parent, MessageBundle
					.getMessage(1361));
			moveUpButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					moveEntries(-1, viewer);
				}
			});
		}
		if (moveDownButton == null) {
			moveDownButton = host.createButton(parent, MessageBundle
					.getMessage(1362));
			moveDownButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					moveEntries(1, viewer);
				}
			});
		}
		if (removeButton == null) {
			removeButton = host.createButton(parent, MessageBundle
					.getMessage(1363));
			removeButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					removeEntries(viewer);
				}
			});
		}
	}

	/**
	 * Moves each selected row by i places (-1 up, 1 down). It puts each selected row into a slot
	 * at its old index plus i, removes the selected rows, then inserts the slots back in ascending
	 * order. Example: rows [A,B,C,D] with B and C selected and i = -1 give moves[0]=B and
	 * moves[1]=C, leave [A,D], then become [B,C,A,D]. The slot index stays in range because
	 * updateButtons disables moving up when the first row is selected and moving down when the
	 * last is.
	 */
	private void moveEntries(int i, TableViewer viewerTemp) {
		List objects = ((IStructuredSelection) viewerTemp.getSelection())
				.toList();
		Object[] es = model.getElements(null);
		List eList = new ArrayList(es.length);
		for (int i1 = 0; i1 < es.length; i1++) {
			eList.add(es[i1]);
		}
		Object[] moves = new Object[eList.size()];
		Iterator iter = objects.iterator();
		while (iter.hasNext()) {
			Object object = (Object) iter.next();
			moves[eList.indexOf(object) + i] = object;
		}
		eList.removeAll(objects);
		for (int i2 = 0; i2 < moves.length; i2++) {
			Object object = moves[i2];
			if (object != null) {
				eList.add(i2, object);
			}
		}
		// The reordered list becomes the viewer's input, and setting the same selection again
		// fires the listener so the move buttons match the new positions.
		viewerTemp.setInput(eList);
		viewerTemp.setSelection(viewerTemp.getSelection());
		host.refresh2();
	}

	private void removeEntries(TableViewer viewerTemp) {
		Iterator iterator = ((IStructuredSelection) viewerTemp.getSelection())
				.iterator();
		while (iterator.hasNext()) {
			model.removeItem(iterator.next());
		}
		host.refresh2();
	}

	/**
	 * Adds one directory, opening the dialog at the folder used last time or else at the workspace
	 * root.
	 */
	private void addFolderEntries(TableViewer viewerTemp, String string) {
		String lastUsedPath = dialogSettings
				.get(DatabaseConstants.CLASSPATH_FOLDER_PROPERTY);
		if (lastUsedPath == null) {
			lastUsedPath = ResourcesPlugin.getWorkspace().getRoot()
					.getLocation().toOSString();
		}

		DirectoryDialog directoryDialog = new DirectoryDialog(viewer
				.getControl().getShell());
		directoryDialog.setMessage(string);
		directoryDialog.setFilterPath(lastUsedPath);
		String selectedDirectory = directoryDialog.open();
		if (selectedDirectory != null) {
			try {
				// The trailing slash makes the URL name a directory, which URL-based class loaders
				// use to tell folders from archives.
				URL dir = new URL(MessageBundle.getMessage(579)
						+ selectedDirectory + "/");
				model.addItem(dir);
				viewerTemp.setSelection(new StructuredSelection(dir));
			} catch (MalformedURLException e) {
				DatabasePlugin.log(MessageBundle.getMessage(582) + " "
						+ selectedDirectory, e);
			}
		}
		dialogSettings.put(DatabaseConstants.CLASSPATH_FOLDER_PROPERTY,
				selectedDirectory);
		host.refresh2();
	}

	/**
	 * Adds one or more archives picked in a multi-select file dialog, starting in the last archive
	 * folder or the workspace root.
	 */
	private void addFileEntries(TableViewer viewerTemp) {
		String lastUsedPath = dialogSettings
				.get(DatabaseConstants.CLASSPATH_JAR_PROPERTY);
		if (lastUsedPath == null) {
			lastUsedPath = ResourcesPlugin.getWorkspace().getRoot()
					.getLocation().toOSString();
		}

		FileDialog fileDialog = new FileDialog(viewer.getControl().getShell(),
				SWT.MULTI);
		// A single filter entry holds two patterns joined by a semicolon, so both file types are
		// listed at once.
		String[] filterExt = { MessageBundle.getMessage(1403) + "."
				+ MessageBundle.getMessage(1365) + ";"
				+ MessageBundle.getMessage(1403) + "."
				+ MessageBundle.getMessage(1366) };
		fileDialog.setFilterExtensions(filterExt);
		fileDialog.setFilterPath(lastUsedPath);
		String res = fileDialog.open();
		// Null means the dialog was cancelled: nothing is added and the remembered folder is kept.
		if (res == null) {
			return;
		}

		IPath filterPath = new Path(fileDialog.getFilterPath());
		// getFileNames returns names relative to the filter path, so each name is appended to it
		// to form an absolute path.
		String[] fileNames = fileDialog.getFileNames();

		for (int i = 0; i < fileNames.length; i++) {
			IPath filePath = filterPath.append(fileNames[i]);
			filePath = filePath.makeAbsolute();
			URL file = null;
			try {
				file = new URL(MessageBundle.getMessage(579)
						+ filePath.toOSString());
				model.addItem(file);
				viewerTemp.setSelection(new StructuredSelection(file));
			} catch (MalformedURLException e) {
				DatabasePlugin.log(MessageBundle.getMessage(582) + " "
						+ filePath.toOSString(), e);
			}
		}
		dialogSettings.put(DatabaseConstants.CLASSPATH_JAR_PROPERTY, filterPath
				.toOSString());
		host.refresh2();
	}

	/**
	 * With a non-null element, edits that variable entry: the paths of all variable entries go to
	 * VariableEntryDialog, and on OK the old entry is replaced by a new CPE_VARIABLE entry. With
	 * null, each path chosen in ClasspathVariableDialog becomes a new variable entry.
	 */
	private void addEntry(TableViewer viewerTemp, PathEntry2 element) {
		if (element != null) {

			Object[] elements = model.getElements(null);
			ArrayList variables = new ArrayList(elements.length);
			for (int i = 0; i < elements.length; i++) {
				if (!(elements[i] instanceof PathEntry2)) {
					continue;
				}
				PathEntry2 pathEntry = (PathEntry2) elements[i];
				if (pathEntry.getIndex() == IClasspathEntry.CPE_VARIABLE) {
					variables.add(pathEntry.getPath());
				}
			}
			VariableEntryDialog dialog = new VariableEntryDialog(viewer
					.getControl().getShell(), element.getPath(), variables);
			dialog.setTitle(MessageBundle.getMessage(383));
			int returnCode = dialog.open();
			if (returnCode == Dialog.OK) {
				// add variable jar
				IPath variablePath = dialog.getResultPath();
				PathEntry2 pentry = new PathEntry2(
						IClasspathEntry.CPE_VARIABLE, variablePath);
				model.removeItem(element);
				model.addItem(pentry);
				viewerTemp.setSelection(new StructuredSelection(pentry));
			}
			return;
		}

		// Variable.
		ClasspathVariableDialog dialog = new ClasspathVariableDialog(viewer
				.getControl().getShell());
		dialog.setTitle(MessageBundle.getMessage(382));

		if (dialog.open() == Dialog.OK) {
			Object[] elements = model.getElements(null);
			IPath[] paths = dialog.getResultPaths();
			for (int i = 0; i < paths.length; i++) {
				PathEntry2 pentry = new PathEntry2(
						IClasspathEntry.CPE_VARIABLE, paths[i]);
				IPath resolvePath = JavaCore.getResolvedVariablePath(paths[i]);
				// An entry is marked visited when its variable cannot be resolved or the resolved
				// file does not exist.
				pentry.setVisited(resolvePath == null
						|| !resolvePath.toFile().exists());
				// Duplicates are found with equals against the rows as they were before this
				// dialog's paths were added.
				if (!ArrayUtils.contains(elements, pentry)) {
					model.addItem(pentry);
					viewerTemp.setSelection(new StructuredSelection(pentry));
				}
			}
		}
	}

	/**
	 * The inner composite has no margins and a one-column grid, so the buttons stack vertically in
	 * a cell that fills the bar's height.
	 */
	private void createButtonBar(Composite buttonBar) {
		Composite inner = new Composite(buttonBar, SWT.NONE);
		GridLayout innerLayout = new GridLayout();
		innerLayout.marginHeight = 0;
		innerLayout.marginWidth = 0;
		inner.setLayout(innerLayout);
		inner.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		inner.setFont(buttonBar.getFont());

		createButtons(inner);
	}

	private void createTable(Composite panel) {
		int style = SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION;
		Table table = new Table(panel, style);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 200;
		// A height hint of one row keeps the requested size small, and FILL_BOTH lets the table
		// grow into free space.
		gd.heightHint = table.getItemHeight();
		gd.horizontalSpan = 1;

		table.setLayoutData(gd);
		table.setFont(panel.getFont());
		model = new ItemContentProvider();
		viewer = new TableViewer(table);
		viewer.setContentProvider(model);
		viewer.setLabelProvider(labelProvider);

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Button states follow selection changes only while updatesEnabled is true.
				if (updatesEnabled) {
					updateButtons((IStructuredSelection) event.getSelection(),
							model, false);
				}
			}
		});
	}

	public void createControl(Composite panel) {
		Font font = panel.getFont();

		Label title = new Label(panel, SWT.NONE);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		// In a two-column GridLayout parent, the two-column span puts the title above the table
		// and the button bar, which fill the next row.
		gd.horizontalSpan = 2;
		title.setLayoutData(gd);
		title.setFont(font);
		title.setText(MessageBundle.getMessage(1364));

		createTable(panel);
		createButtonBar(panel);
	}

	/**
	 * Enables remove for any selection, move up unless the first row is selected, move down unless
	 * the last row is, and edit only when a PathEntry2 is selected. Positions come from indexOf in
	 * the model's current elements. Example: with rows [A,B,C] and C selected, remove and move up
	 * are enabled and move down is disabled.
	 */
	private void updateButtons(IStructuredSelection selection, ItemContentProvider model,
			boolean updatesEnabled) {

		List objs = Arrays.asList(this.model.getElements(null));
		boolean hasSelection = !selection.isEmpty();
		Iterator iter = selection.iterator();
		boolean isEntriesSelected = false;
		boolean isFirstElementSelected = false;
		boolean isLastElementSelected = false;
		int lastElement = objs.size() - 1;
		while (iter.hasNext()) {
			Object element = (Object) iter.next();
			if (!isEntriesSelected && element instanceof PathEntry2) {
				isEntriesSelected = true;
			}
			if (!isFirstElementSelected && objs.indexOf(element) == 0) {
				isFirstElementSelected = true;
			}
			if (!isLastElementSelected && objs.indexOf(element) == lastElement) {
				isLastElementSelected = true;
			}
		}
		removeButton.setEnabled(hasSelection);
		moveUpButton.setEnabled(hasSelection && !isFirstElementSelected);
		moveDownButton.setEnabled(hasSelection && !isLastElementSelected);
		editButton.setEnabled(hasSelection && isEntriesSelected);

	}

	/**
	 * @return the list of elements
	 */
	public ArrayList getEntries() {
		// Returns a new list, so changing it leaves the panel's rows unchanged.
		Object[] objs = model.getElements(null);
		ArrayList tempList = new ArrayList();
		if (objs != null) {
			tempList.addAll(Arrays.asList(objs));
		}
		return tempList;
	}

	/**
	 * @return the classpath items as an array of URLs
	 */
	public URL[] getClasspathUrls() {
		// URL rows are copied as they are. For a variable row, the first path segment is looked up
		// as a classpath variable and the remaining segments are appended, so VAR/lib/a.jar with
		// VAR bound to /opt/v becomes /opt/v/lib/a.jar. Rows with an unbound variable or a
		// malformed URL are left out, the malformed ones being logged.
		ArrayList tempList = new ArrayList();
		Object[] objs = model.getElements(null);

		if (objs != null) {
			for (int i = 0; i < objs.length; i++) {
				if (objs[i] instanceof URL) {
					tempList.add(objs[i]);
				} else if (objs[i] instanceof PathEntry2) { // classpath variable
					IPath path = ((PathEntry2) objs[i]).getPath();
					IPath varPath = JavaCore.getClasspathVariable(path.segment(0));
					if (varPath != null) {
						IPath resultPath = varPath
								.append(path.removeFirstSegments(1));
						URL file = null;
						try {
							file = new URL(MessageBundle.getMessage(579)
									+ resultPath.toOSString());
							tempList.add(file);
						} catch (MalformedURLException e) {
							DatabasePlugin.log(MessageBundle.getMessage(582)
									+ " " + resultPath.toOSString(), e);
						}
					}
				}
			}
		}
		return (URL[]) tempList.toArray(new URL[tempList.size()]);
	}

	public void setEnabled(boolean updatesEnabled) {
		// The flag is set first so that the listener fired by setSelection below already sees the
		// new value.
		setUpdatesEnabled(updatesEnabled);

		addFileButton.setEnabled(updatesEnabled);
		addFolderButton.setEnabled(updatesEnabled);
		addExternalButton.setEnabled(updatesEnabled);
		// Setting the selection again fires listeners, but the unconditional setEnabled calls
		// below override their results, so the selection-based states are applied again after
		// them when enabled.
		viewer.setSelection(viewer.getSelection());
		editButton.setEnabled(updatesEnabled);
		moveDownButton.setEnabled(updatesEnabled);
		removeButton.setEnabled(updatesEnabled);
		moveUpButton.setEnabled(updatesEnabled);
		if (updatesEnabled) {
			updateButtons((IStructuredSelection) viewer.getSelection(), model,
					false);
		}

	}

	public void setInput(Object object) {
		viewer.setInput(object);
	}

	public Image getImage() {
		return labelProvider.getLibraryImage();
	}

	public void setUpdatesEnabled(boolean enable) {
		updatesEnabled = enable;
	}
}
