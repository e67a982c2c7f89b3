/*
 * Builds the tool palette for the database diagram editor. populate appends four tools, in order,
 * to the inherited entries list: table creation, association, generalization and selection. The
 * table tool is an anonymous PaletteToolEntry that, when it fires, wraps a GEF CreateRequest in a
 * CreateElementCommand. It runs that command against the diagram model held by the base class.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.jface.resource.ImageDescriptor;

public class DatabaseDiagramPalette extends DiagramPaletteBase {

	public DatabaseDiagramPalette(DatabaseDiagramEditModel model, IProject project) {
		super(model, project);
	}

	/**
	 * The order of the add calls is the order in which the entries are stored in the inherited
	 * list.
	 */
	public void populate() { 
		entries.add(createElementTool()); 
		entries.add(createAssociationTool()); 
		entries.add(createGeneralizationTool());
		entries.add(createSelectionTool()); 
	}

	public PaletteToolEntry createElementTool() {
		return new PaletteToolEntry() {
			public ImageDescriptor getIcon() {
				return DatabasePlugin.getPlugin().getImageDescriptor(
						MessageBundle.getMessage(81));
			}

			public String getLabel() {
				return MessageBundle
						.getMessage(539);
			}

			public void createElement() {
				CreateRequest request = new CreateRequest();
				// Each creation request uses a SimpleFactory for TableElement, and the element
				// is placed at the palette's current location.
				request.setFactory(new SimpleFactory(
						TableElement.class));
				request.setLocation(getLocation());
				executeCommand(new CreateElementCommand(
						request, getDiagramModel(DatabaseDiagramPalette.this)));
			}
		};
	}

	/**
	 * The anonymous tool reaches the inherited model field through this static accessor and the
	 * outer instance, DatabaseDiagramPalette.this.
	 */
	public static DiagramEditModel getDiagramModel(DatabaseDiagramPalette palette) {
		return ((DiagramPaletteBase) palette).model;
	}

}
