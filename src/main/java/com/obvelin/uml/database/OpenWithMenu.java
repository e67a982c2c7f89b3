/*
 * Builds a dynamic Open With menu listing editors for either a selected workspace file or a
 * Database, and opens the chosen one. fill asks the workbench editor registry for matching editors
 * and the default editor. It adds one radio item per distinct editor, sorted by label, then a
 * separator, then the default text editor if it was not already listed. For files it also adds the
 * system external, in-place and default-editor items. Each item's listener calls openEditor, which
 * opens a FileEditorInput for a file or a location-based or DatabaseEditorInput for a database; a
 * selected file takes precedence over a database.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;

import java.io.File;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.ide.DialogUtil;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Open With menu for a selected file or database.
 * 
 */
public class OpenWithMenu extends ContributionItem {
	private IWorkbenchPage workbenchPage;
	/**
	 * Set only by the third constructor; getSelectedFile resolves it to an IFile, either directly
	 * or through its IResource adapter.
	 */
	private IAdaptable selection;
	/**
	 * Set only by the second constructor; used when no file is selected.
	 */
	private Database database;
	/**
	 * Looked up once per instance when the menu item is constructed.
	 */
	private IEditorRegistry editorRegistry = PlatformUI.getWorkbench()
			.getEditorRegistry();

	public static final String MENU_ID = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".OpenWithMenu"; //$NON-NLS-1$

	/**
	 * Orders editor descriptors by label with the default locale's Collator, so ordering follows
	 * locale rules rather than raw character codes; one comparator is shared by all instances.
	 */
	private static final Comparator EDITOR_LABEL_COMPARATOR = new Comparator() {
		private Collator collator = Collator.getInstance();

		public int compare(Object o1, Object o2) {
			String s1 = ((IEditorDescriptor) o1).getLabel();
			String s2 = ((IEditorDescriptor) o2).getLabel();
			return collator.compare(s1, s2);
		}
	};

	/**
	 * Create OpenWith Menu
	 * 
	 * @param page
	 */
	public OpenWithMenu(IWorkbenchPage page) {
		super(MENU_ID);
		this.workbenchPage = page;
	}

	/**
	 * Create OpenWith menu for Database
	 * 
	 * @param page
	 * @param database
	 */
	public OpenWithMenu(IWorkbenchPage page, Database database) {
		super(MENU_ID);
		this.workbenchPage = page;
		this.database = database;
	}

	/**
	 * Create OpenWith menu for Adapter
	 * 
	 * @param page
	 * @param selection
	 */
	public OpenWithMenu(IWorkbenchPage page, IAdaptable selection) {
		super(MENU_ID);
		this.workbenchPage = page;
		this.selection = selection;
	}

	/**
	 * Returns the icon image of the given editor descriptor.
	 * 
	 * @param descriptor
	 *            the editor descriptor
	 * @return the image, or <code>null</code> if unable to find an image
	 */
	private Image getEditorImage(IEditorDescriptor descriptor) {
		ImageDescriptor image = getEditorImageDescriptor(descriptor);
		if (image == null) {
			return null;
		}
		return ImageUtil.getImage(image);
	}

	/**
	 * Returns the icon image descriptor of the given editor descriptor.
	 * 
	 * @param descriptor
	 *            the editor descriptor, or <code>null</code> for the image
	 *            registered for the database's name
	 * @return the image, or <code>null</code> if unable to find an image
	 */
	private ImageDescriptor getEditorImageDescriptor(
			IEditorDescriptor descriptor) {
		// With a null descriptor, the image registered for the database's full name is used, so
		// that branch needs database to be set.
		ImageDescriptor image = null;
		if (descriptor == null) {
			image = editorRegistry.getImageDescriptor(database.getFullName());
		} else {
			image = descriptor.getImageDescriptor();
		}
		// Falls back to the operating system's icon only for the system external editor. The name
		// passed is the database's full name when a database is set, and otherwise the selected
		// file's name.
		if (image == null
				&& descriptor.getId().equals(IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID)) {
			image = editorRegistry
					.getSystemExternalEditorImageDescriptor(database != null
							? database.getFullName() : getSelectedFile().getName());
		}
		return image;
	}

	/**
	 * Looks up the default editor by the file's simple name and falls back to the default text
	 * editor id when the registry has none. For example, an unregistered extension yields
	 * org.eclipse.ui.DefaultTextEditor.
	 */
	private String getDefaultEditorId(File location) {
		IEditorRegistry editorReg = DatabasePlugin.getActiveWorkbenchWindow()
				.getWorkbench().getEditorRegistry();
		IEditorDescriptor descriptor = editorReg.getDefaultEditor(location
				.getName());
		String st = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
		if (descriptor != null) {
			st = descriptor.getId();
		}
		return st;
	}

	/**
	 * Prefers a workspace FileEditorInput for the database's location. If the location maps to no
	 * workspace file, or the user cancels the choice, a DatabaseEditorInput is used instead.
	 */
	private IEditorInput createEditorInput(Database database) {
		File file = database.getLocation2().toFile();
		IFile ifile = findWorkspaceFile(file);
		if (ifile != null) {
			return new FileEditorInput(ifile);
		}
		return new DatabaseEditorInput(database);
	}

	/**
	 * Maps an absolute file-system path to workspace files. One path can match more than one
	 * IFile, in which case the user chooses.
	 */
	private IFile findWorkspaceFile(File file) {
		// Get the workspace.

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// Get the location of the file on the file system.

		IPath location = new Path(file.getAbsolutePath());
		// Obtain the files.

		IFile[] files = workspace.getRoot().findFilesForLocation(location);
		// No match returns null, so createEditorInput falls back to a non-workspace input.
		if (files == null || files.length == 0) {
			return null;
		}

		// Check that we have only one file.

		if (files.length == 1) {
			return files[0];
		} else {
			return chooseWorkspaceFile(files);
		}
	}

	/**
	 * Shows each candidate by its full workspace path, or an empty string when that path is null.
	 * Returns the first selected file, or null when the dialog is cancelled.
	 */
	private IFile chooseWorkspaceFile(IFile[] files) {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
				DatabasePlugin.getActiveWorkbenchShell(),
				new LabelProvider() {
					@Override
					public String getText(Object element) {
						if (element instanceof IFile) {
							IPath p = ((IFile) element).getFullPath();
							return p != null ? p.toString() : ""; //$NON-NLS-1$
						}
						return super.getText(element);
					}
				});
		dialog.setElements(files);
		dialog.setTitle(MessageBundle.getMessage(1698));
		dialog.setMessage(MessageBundle.getMessage(1699));
		if (dialog.open() == Window.OK) {
			return (IFile) dialog.getFirstResult();
		}
		return null;
	}

	/**
	 * Adds an item for the given editor descriptor to the menu.
	 * 
	 * @param menu
	 *            the menu
	 * @param editor
	 *            the editor descriptor
	 * @param defEditor
	 *            the preferred editor for the resource
	 */
	private void addEditorItem(final Menu menu,
			final IEditorDescriptor editor, IEditorDescriptor defEditor) {
		// create menu item
		final MenuItem item = new MenuItem(menu, SWT.RADIO);
		// The item starts checked only when its id matches the default editor's id.
		item
				.setSelection(defEditor != null
						&& editor.getId().equals(defEditor.getId()));
		item.setText(editor.getLabel());
		Image image = getEditorImage(editor);
		if (image != null) {
			item.setImage(image);
		}

		// Radio items also fire Selection when they become unchecked, so the getSelection check
		// limits opening to the item that was just checked.
		item.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Selection:
					if (item.getSelection()) {
						openEditor(editor);
					}
					break;
				}
			}
		});
	}

	/**
	 * Does nothing when there is neither a file nor a database. For a file, editors come from its
	 * name and content type; for a database, from its full name only.
	 */
	public void fill(Menu menu, int index) {
		IFile file = getSelectedFile();
		if (file == null && database == null) {
			return;
		}
		IEditorDescriptor defTextEditor = editorRegistry
				.findEditor("org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
		IEditorDescriptor[] editors = (IEditorDescriptor[]) null;
		IEditorDescriptor defEditor = null;
		if (file != null) {
			defEditor = IDE.getDefaultEditor(file);
			editors = editorRegistry.getEditors(file.getName(), IDE
					.getContentType(file));
		} else {
			defEditor = editorRegistry.getDefaultEditor(database.getFullName());
			editors = editorRegistry.getEditors(database.getFullName());
		}
		// Arrays.asList is backed by editors, so sorting the list also sorts the array the loop
		// below walks.
		List editorsList = Arrays.asList(editors);
		Collections.sort(editorsList, EDITOR_LABEL_COMPARATOR);
		boolean textEditorAdded = false;
		// Tracks editors already added, so a descriptor returned twice gets one item; duplicates
		// are judged by the descriptors' equals.
		List editorArray = new ArrayList();
		for (int i = 0; i < editors.length; i++) {
			IEditorDescriptor editor = editors[i];
			if (!editorArray.contains(editor)) {
				addEditorItem(menu, editor, defEditor);
				// Remembers whether the default text editor was among the listed editors so it is
				// not added a second time below.
				if (defTextEditor != null
						&& editor.getId().equals(defTextEditor.getId())) {
					textEditorAdded = true;
				}
				editorArray.add(editor);
			}
		}
		// The separator appears only when at least one registry editor was listed.
		if (editors.length > 0) {
			// add separator
			new MenuItem(menu, SWT.SEPARATOR);
		}
		// The default text editor is offered after the separator whenever the registry has it and
		// it was not already listed.
		if (!textEditorAdded) {
			// add the text editor next
			if (defTextEditor != null) {
				addEditorItem(menu, defTextEditor, defEditor);
			}
		}
		// The system editors and the Default Editor item appear only for files, never for
		// databases.
		if (file != null) {
			// add the system editor
			IEditorDescriptor systemEditor = editorRegistry
					.findEditor(IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID);
			addEditorItem(menu, systemEditor, defEditor);
			IEditorDescriptor inPlaceEditor = editorRegistry
					.findEditor(IEditorRegistry.SYSTEM_INPLACE_EDITOR_ID);
			if (inPlaceEditor != null) {
				addEditorItem(menu, inPlaceEditor, defEditor);
			}

			addDefaultEditorItem(menu, file);
		}
	}

	/**
	 * A selection that is an IFile is returned directly; otherwise its IResource adapter is tried.
	 * A non-file resource or a missing adapter gives null.
	 */
	private IFile getSelectedFile() {
		if (selection == null) {
			return null;
		}
		if (selection instanceof IFile) {
			return (IFile) selection;
		}
		IResource resource = (IResource) selection.getAdapter(IResource.class);
		if (resource instanceof IFile) {
			return (IFile) resource;
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.ContributionItem#isDynamic()
	 */
	public boolean isDynamic() {
		// Returning true makes fill rebuild the items each time the menu is shown, so they reflect
		// the current registry and defaults.
		return true;
	}

	/**
	 * Opens an editor on the selected resource using the specified editor
	 * descriptor.
	 * 
	 * @param editorDescriptor
	 *            the editor descriptor to open the file with. If
	 *            <code>null</code>, use the system external editor.
	 */
	private void openEditor(IEditorDescriptor editorDescriptor) {
		// Re-reads the selection at click time and uses the same precedence as fill: a file is
		// handled first, a database only when no file is selected. For a file, a null descriptor
		// means the system external editor, and open failures show an error dialog.
		IFile file = getSelectedFile();
		if (file == null && database == null) {
			return;
		}
		if (file != null) {
			try {
				String id;
				if (editorDescriptor == null) {
					id = IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID;
				} else {
					id = editorDescriptor.getId();
				}
				workbenchPage.openEditor(new FileEditorInput(file), id);
				// only remember the default editor if the open succeeds
				IDE.setDefaultEditor(file, id);
			} catch (PartInitException exception) {
				DialogUtil.openError(workbenchPage.getWorkbenchWindow()
						.getShell(),
						IDEWorkbenchMessages.OpenWithMenu_dialogTitle,
						exception.getMessage(), exception);
			}
		} else {
			// For a database, a null descriptor hands the work to
			// MessageBundle.openExternalEditor.
			if (editorDescriptor == null) {
				MessageBundle.openExternalEditor(database, workbenchPage);
			} else {
				// An attached database opens from its location. If that file does not exist, a
				// warning naming it is shown instead; when getLocation2().toFile() is null,
				// nothing is shown at all.
				if (database.isAttached()) {
					if (database.getLocation2().toFile() == null
							|| !database.getLocation2().toFile().exists()) {
						if (database.getLocation2().toFile() != null) {
							String message = MessageFormat
									.format(
											MessageBundle.getMessage(1701),
											new String[] { database
													.getLocation2().toFile()
													.getName() });
							MessageDialog.openWarning(DatabasePlugin
									.getActiveWorkbenchShell(), MessageBundle
									.getMessage(1700), message);
						}
					} else {
						try {
							workbenchPage.openEditor(
									createEditorInput(database),
									editorDescriptor.getId());
						} catch (PartInitException e) {
							// Failures are both logged through the plugin and reported in an error
							// dialog.
							DatabasePlugin.log(MessageBundle.getMessage(312),
									e);
							ErrorDialogs.openError(MessageBundle
									.getMessage(312), e.getMessage());
						}
					}
				} else {
					// A database that is not attached opens straight on a DatabaseEditorInput,
					// with no workspace file lookup.
					try {
						DatabaseEditorInput ei = new DatabaseEditorInput(
								database);
						workbenchPage.openEditor(ei, editorDescriptor.getId());
					} catch (PartInitException e) {
						DatabasePlugin.log(MessageBundle.getMessage(312), e);
						ErrorDialogs.openError(MessageBundle
								.getMessage(312), e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Adds the "Default Editor" item to the menu.
	 * 
	 * @param menu
	 *            the menu
	 * @param file
	 *            the file
	 */
	private void addDefaultEditorItem(Menu menu, final IFile file) {
		// Starts checked when the file has no explicitly set default editor. Choosing it clears
		// that setting and reopens the file, activated, with whatever editor the IDE picks.
		final MenuItem item = new MenuItem(menu, SWT.RADIO);
		item.setSelection(IDE.getDefaultEditor(file) == null);
		item.setText(IDEWorkbenchMessages.DefaultEditorDescription_name);
		item.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Selection:
					if (item.getSelection()) {
						// Clearing the setting first makes IDE.openEditor choose an editor by the
						// file's name and content type rather than a remembered one.
						IDE.setDefaultEditor(file, null);
						try {
							IDE.openEditor(workbenchPage, file, true);
						} catch (PartInitException e) {
							DialogUtil.openError(workbenchPage
									.getWorkbenchWindow().getShell(),
									IDEWorkbenchMessages.OpenWithMenu_dialogTitle,
									e.getMessage(), e);
						}
					}
					break;
				}
			}
		});
	}
}
