/*
 * Carries out a drop of workbench resources onto a module of the diagram as one compound command
 * with two steps. The first, an inner command, creates a resource link child of the module for
 * each dropped file, placed from the drop point, and hands the created models to the second step,
 * a ResourceLinkCommand that runs after it. The progress dialog field is shared: execute opens it
 * around both steps, and the inner command reaches it through getProgressDialog to report one unit
 * per dropped object. Undo removes the created models.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.UMLPlugin;
import com.obvelin.uml.common.utils.ArrayConstants;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.ModuleEditModel;
import com.obvelin.uml.ui.editors.editmodel.ResourceLinkEditModel;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Canvas;

/**
 * Adds resource links to a module for the files dropped on it.
 */
public class DropFilesCommand extends CompoundCommand {

	private ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(UMLPlugin.getActiveShell());

	public DropFilesCommand(GraphicalEditPart graphicalPart, Object selection, Point dropPoint) {
		this(graphicalPart, toSelectedArray(selection), dropPoint);
	}

	public static Object[] toSelectedArray(Object selection) {
		if (selection instanceof IStructuredSelection) {
			return ((IStructuredSelection) selection).toArray();
		}
		return ArrayConstants.EMPTY_OBJECT_ARRAY;
	}

	public DropFilesCommand(final GraphicalEditPart part, final Object[] objects, final Point point) {
		setLabel(MessageBundle.getMessage(339));
		final ResourceLinkCommand resourceLinkCommand = new ResourceLinkCommand();
		add(new Command() {

			private GraphicalEditPart graphicalPart;
			private ModuleEditModel moduleModel;
			private Object[] droppedObjects;
			private Rectangle dropBounds;
			private Point dropPoint;

			private Vector createdModels = new Vector();
			private ResourceLinkCommand compound;
			{
				this.graphicalPart = part;
				moduleModel = (ModuleEditModel) part.getModel();
				droppedObjects = objects;
				dropPoint = point;
				compound = resourceLinkCommand;
				setLabel(MessageBundle.getMessage(339));
			}

			// Converts the drop point from display to canvas coordinates, subtracts the content
			// figure's offset and then the module figure's location, and clamps negatives to 0.
			// For example, a canvas point of (300, 200), an offset of (10, 10) and a module at
			// (50, 40) give (240, 150). Width and height come from the canvas size.
			public void computeDropBounds() {
				EditPartViewer graphicalViewer = graphicalPart.getRoot().getViewer();
				// Control2Diagram
				org.eclipse.swt.graphics.Point dropPoint2 = new org.eclipse.swt.graphics.Point(dropPoint.x, dropPoint.y);
				IFigure contentPartFigure = ((GraphicalEditPart) graphicalViewer.getContents()).getFigure();
				Canvas controlCanvas = (Canvas) graphicalViewer.getControl();
				dropPoint2 = controlCanvas.toControl(dropPoint2);

				org.eclipse.swt.graphics.Point d = controlCanvas.getSize();
				Point o = new Point();
				FigureUtil.computeOffset(contentPartFigure, o);

				dropPoint2.x -= o.x;
				dropPoint2.y -= o.y;
				// Diagram2Group
				Point p = graphicalPart.getFigure().getBounds().getLocation();
				dropPoint2.x -= p.x;
				dropPoint2.y -= p.y;

				if (dropPoint2.x < 0)
					dropPoint2.x = 0;
				if (dropPoint2.y < 0)
					dropPoint2.y = 0;

				dropBounds = new Rectangle(dropPoint2.x, dropPoint2.y, d.x, d.y);
			}

			@Override
			public void execute() {
				if (dropPoint != null) {
					computeDropBounds();
				}
				// A copy is passed because addFiles moves its x and y while placing links, so
				// dropBounds itself stays at the drop point.
				if (dropBounds != null) {
					addFiles(droppedObjects, new Rectangle(dropBounds));
				} else {
					addFiles(droppedObjects, null);
				}
				ProgressMonitorDialog dialog = getProgressDialog(DropFilesCommand.this);
				dialog.getProgressMonitor();
				Object[] newModels = createdModels.toArray();
				compound.setModels(newModels);
			}

			public void addFiles(Object[] objects, Rectangle dropBounds1) {
				moduleModel.prepare();
				new Vector();

				ProgressMonitorDialog dialog = getProgressDialog(DropFilesCommand.this);
				IProgressMonitor monitor = dialog.getProgressMonitor();
				monitor.beginTask(MessageBundle.getMessage(447), objects.length);
				// Each IFile becomes a resource link named after the file and holding its full
				// workspace path, provided the factory can create one for the module; other
				// objects are only written to the debug log. The monitor advances by one for every
				// object either way.
				for (int i = 0; i < objects.length; i++) {
					Object obj = objects[i];

					if (obj instanceof IFile) {
						IFile child = (IFile) obj;
						if (ResourceLinkFactory.DEFAULT.canCreate(moduleModel)) {
							ResourceLinkEditModel resourceLinkEditModel = (ResourceLinkEditModel) ResourceLinkFactory.DEFAULT.create(moduleModel);
							
							resourceLinkEditModel.setName(child.getName());
							resourceLinkEditModel.setPath(child.getFullPath().toString());

							Object object = moduleModel.addChild(resourceLinkEditModel);
							createdModels.addElement(object);

							// Links are laid out 100 units apart along x, and once x passes the
							// width both x and y go back to 0. With a width of 250 and a start x
							// of 40, links go at 40, 140 and 240, and the next one at 0, 0.
							if (dropBounds1 != null) {
								resourceLinkEditModel.setLocation(dropBounds1.x, dropBounds1.y);
								dropBounds1.x += 100;
								if (dropBounds1.x > dropBounds1.width) {
									dropBounds1.x = 0;
									dropBounds1.y = 0;
								}

							}
						}
					} else {
						DatabasePlugin.debug(new StringBuilder(" ").append(i).append(": ").append(obj).toString());
					}
					monitor.worked(1);
				}
			}

			@Override
			public void undo() {
				for (int i = 0; i < createdModels.size(); i++) {
					GraphicalEditModel model = (GraphicalEditModel) createdModels.elementAt(i);
					model.remove();
				}
				createdModels.removeAllElements();
			}

		});
		add(resourceLinkCommand);
	}

	@Override
	public void execute() {
		try {
			this.progressDialog.open();
			super.execute();
			this.progressDialog.getProgressMonitor().done();
		} catch (Exception ie) {
			System.out.println(ie);
			DatabasePlugin.log(ie);
		} finally {
			this.progressDialog.close();
		}
	}

	public static ProgressMonitorDialog getProgressDialog(DropFilesCommand dropFilesCommand) {
		return dropFilesCommand.progressDialog;
	}

}
