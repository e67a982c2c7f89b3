/*
 * Diagram editor for database schemas that adds to the context menu and reacts to model events.
 * fillContextMenu adds the diagram submenu, file entries, an optional export entry, a
 * create-element entry at the cursor, a refresh entry that rechecks the schema, and a schema
 * properties entry. Most entries either run a command from a dialog or factory through
 * executeCommand, or refresh the viewer. createElementAt is shared by the create entry and
 * initializeEmptyDiagram, and a package name change event starts a model synchronization inside a
 * progress dialog.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.uml.UMLPlugin;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.WorkbenchImages;

public class DatabaseDiagramEditor extends com.obvelin.database.external.uml.DatabaseDiagramEditor implements
		DiagramEditorHandler {
	/**
	 * Builds the diagram submenu after the preferences group: two grid options, the inherited
	 * preferences entries, the options dialog, then the layout of the diagram.
	 */
	private void addDiagramMenu(IMenuManager menuManager) {
		MenuManager submenu = new MenuManager(MessageBundle
				.getMessage(833));
		// The inherited menu must already contain group-preferences for this insert to find its
		// anchor.
		menuManager.insertAfter("group-preferences", submenu);// $NON-NLS-1$
		MenuManager gridPreferenceGroup = new MenuManager(MessageBundle
				.getMessage(1626));
		submenu.add(gridPreferenceGroup);
		// The two grid actions differ only in their second argument.
		gridPreferenceGroup.add(new GridOptionAction(
				this, 0));
		gridPreferenceGroup.add(new GridOptionAction(
				this, 1));
		fillPreferencesMenu(submenu);
		submenu.add(new Action(MessageBundle.getMessage(1585)) {
			public void run() {
				DatabaseDiagramOptionsDialog dialog = new DatabaseDiagramOptionsDialog(UMLPlugin.getActiveShell(),
						((DatabaseDiagramEditModel) getEditModel()));
				// The dialog's command runs only on OK; cancel leaves the diagram unchanged.
				if (dialog.open() == Window.OK) {
					executeCommand(dialog.getCommand());
				}
			}
		});
		submenu.add(new Action(MessageBundle.getMessage(12)) {
			public void run() {
				// Layout runs as a command through executeCommand, the same way as the other
				// edits.
				executeCommand(new SimpleLayoutCommand((DatabaseDiagramEditModel) getEditModel()));
			}
		});
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		addDiagramMenu(menu);

		// Both entries are inserted right after the same anchor, so the file action, added second,
		// ends up above the file submenu.
		menu.insertAfter("group-file", createFileSubmenu(menu));
		menu.insertAfter("group-file", createFileAction());
		Action export = getExportAction();
		// Export is optional, and when there is none nothing is added.
		if (export != null) {
			menu.insertAfter("group-tools", export);
		}
		menu.insertBefore("group.open", new Action(UiMessages
				.getMessage(285),
				WorkbenchImages.getImageDescriptor("IMG_ETOOL_IMPORT_WIZ")) {//$NON-NLS-1$
					public void run() {
						// The current cursor position is used as the point where the element is
						// created.
						Point location = Display.getDefault()
								.getCursorLocation();
						createElementAt(location);
						refreshViewer();
					}
				});
		menu.insertBefore("group.open", new Action(UiMessages
				.getMessage(428), DatabaseImages.refreshIcon) {
					public void run() {
						DiagramEditModel model = (DiagramEditModel) getContentsEditPart()
								.getModel();
						DatabaseSchema database = (DatabaseSchema) model
								.getModelElement();
						// With unsaved changes, the schema is rechecked only after the user
						// confirms; otherwise it is rechecked at once. The viewer is refreshed
						// either way.
						if (model.isModified()) {
							boolean isRefresh = MessageDialog
									.openConfirm(
											UMLPlugin.getActiveShell(),
											UiMessages
													.getMessage(556),
											UiMessages
													.getMessage(557));
							if (isRefresh) {
								database.check(true);
							}
						} else {
							database.check(true);
						}
						refreshViewer();
					}
				});
		Action propertyPreferences = new Action(UiMessages
				.getMessage(543), null) {
			public void run() {
				DatabaseDiagramEditModel m = (DatabaseDiagramEditModel) getContentsEditPart()
						.getModel();
				DatabaseSchemaDialog dialog = new DatabaseSchemaDialog(m);
				if (dialog.open() == Window.OK) {
					Command cmd = dialog.getCommand();
					// The dialog may return no command even on OK, so null is skipped.
					if (cmd != null) {
						executeCommand(cmd);
					}
				}
				refreshViewer();
			}
		};
		// A separator goes before the group first, so the properties entry inserted after it
		// appears below the separator.
		menu.insertBefore("group.properties", new Separator());//$NON-NLS-1$

		menu.insertBefore("group.properties", propertyPreferences);//$NON-NLS-1$
	}

	/**
	 * Opens the properties dialog on the active shell and runs its command only on OK.
	 */
	public void showDiagramProperties() {
		DiagramEditModel model = (DiagramEditModel) getEditModel();
		Shell parentShell = UMLPlugin.getActiveShell();
		DiagramPropertiesDialog dialog = new DiagramPropertiesDialog(parentShell, model, getEditorContext());

		if (dialog.open() == Window.OK) {
			executeCommand(dialog.getCommand());
		}
	}

	public void createElementAt(Point point) {
		DatabaseDiagramEditModel diagramModel = (DatabaseDiagramEditModel) getContentsEditPart()
				.getModel();
		// The factory builds a command for the contents edit part at the point's x and y. A null
		// command means there is nothing to create, and nothing runs.
		AggregateChooserCommandFactory action = new AggregateChooserCommandFactory(diagramModel);
		Command command = action.createCommand((GraphicalEditPart) getContentsEditPart(), point.x, point.y);
		if (command != null) {
			executeCommand(command);
		}
	}

	public void onPropertyChange(Object evt) {
		// Events of any other type, or for any other property, are ignored.
		if (!(evt instanceof PropertyChangeEvent)) {
			return;
		}
		PropertyChangeEvent event = (PropertyChangeEvent) evt;
		if (!"Model.package.name".equals(event.getPropertyName())) { //$NON-NLS-1$
			return;
		}
		DiagramEditModel model = (DiagramEditModel) getEditModel();
		ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(
				UMLPlugin.getActiveShell());
		// Runtime exceptions are rethrown and CoreException is only logged. In both cases the
		// finally block closes the progress dialog.
		try {
			progressDialog.open();
			IProgressMonitor monitor = progressDialog.getProgressMonitor();
			ModelSynchronizer.synchronize(model.getModelRoot(), monitor);
		} catch (RuntimeException t) {
			throw t;
		} catch (CoreException ex) {
			DatabasePlugin.log(ex);
		} finally {
			progressDialog.close();
		}
	}

	// Adds a first element at the origin when the diagram is empty.
	public void initializeEmptyDiagram() {
		DatabaseDiagramEditModel diagramModel = (DatabaseDiagramEditModel) getContentsEditPart()
				.getModel();
		// A loaded diagram is left alone even when empty, so only a new, empty diagram gets an
		// element at 0,0.
		if (diagramModel.isLoaded()) {
			return;
		}
		if (diagramModel.getElements().size() != 0) {
			return;
		}
		createElementAt(new Point(0, 0));
		// After the element is added, the diagram is updated.
		updateDiagram();
	}

	/**
	 * Makes links to the workspace files dropped on the diagram.
	 */
	@Override
	public void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		// The listener is added after the inherited setup, so the viewer already exists.
		getGraphicalViewer().addDropTargetListener(new DiagramDropTargetListener(getGraphicalViewer()));
	}

	public void refreshDiagram() {
		DatabaseDiagramEditModel model = (DatabaseDiagramEditModel) getContentsEditPart()
				.getModel();
		refreshViewer();
	}
}
