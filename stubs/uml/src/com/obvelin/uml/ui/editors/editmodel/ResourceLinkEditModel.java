package com.obvelin.uml.ui.editors.editmodel;

import java.util.Properties;

import org.eclipse.draw2d.geometry.Point;

/**
 * Stand-in for the host UML modeller's resource link edit model, which is not available: a note on
 * a diagram that links to a file of the workspace, showing the file's name and holding its path.
 */
public class ResourceLinkEditModel extends NotepadEditModel {

	private String path;

	/**
	 * @param diagramModel
	 *            the diagram model the link is drawn on
	 */
	public ResourceLinkEditModel(GraphicalEditModel diagramModel) {
		super(diagramModel, null);
	}

	/**
	 * Returns the workspace path of the file linked to.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
		fireChanged();
	}

	public void setLocation(int x, int y) {
		setLocation(new Point(x, y));
	}

	/**
	 * Reads the link's name, place and path from the properties of a diagram file.
	 */
	@Override
	public void readLayout(Properties properties, String prefix) {
		super.readLayout(properties, prefix);
		path = properties.getProperty(prefix + "path"); //$NON-NLS-1$
	}

	/**
	 * Writes the link's name, place and path into the properties of a diagram file.
	 */
	@Override
	public void writeLayout(Properties properties, String prefix) {
		super.writeLayout(properties, prefix);
		if (path != null) {
			properties.setProperty(prefix + "path", path); //$NON-NLS-1$
		}
	}
}
