package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.common.notify.impl.NotifierImpl;

import com.obvelin.uml.database.EditContext;

/**
 * Stand-in for the host UML modeller's graphical edit model, which is not available: an element
 * drawn on a diagram. It holds the diagram model the element is drawn on, the model element it
 * shows and its name, the model it is drawn in, the models drawn in it, the wires attached to it,
 * its location and size; its changes reach the adapters in {@link #eAdapters()}, as the host's EMF
 * edit models' do, and those of the diagram it is drawn on.
 */
public class GraphicalEditModel extends NotifierImpl {

	private GraphicalEditModel diagramModel;

	private Object modelElement;

	private String name;

	private GraphicalEditModel parent;

	private List children = new ArrayList();

	private List wires = new ArrayList();

	private Point location;

	private Dimension size;

	/**
	 * @param diagramModel
	 *            the diagram model the element is drawn on
	 * @param name
	 *            the name of the element shown
	 * @param modelElement
	 *            the model element shown
	 */
	public GraphicalEditModel(GraphicalEditModel diagramModel, String name, Object modelElement) {
		this.diagramModel = diagramModel;
		this.name = name;
		this.modelElement = modelElement;
	}

	/**
	 * Returns the diagram model this element is drawn on: the one it was made for, else that of
	 * the model it is drawn in.
	 */
	public GraphicalEditModel getDiagramModel() {
		if (diagramModel == null && parent != null) {
			return parent.getDiagramModel();
		}
		return diagramModel;
	}

	/**
	 * Same as {@link #getDiagramModel()}, the name some callers use.
	 */
	public GraphicalEditModel getDiagram() {
		return getDiagramModel();
	}

	/**
	 * Returns the edit context of the diagram this element is drawn on, or null.
	 */
	public EditContext getEditContext() {
		GraphicalEditModel diagram = getDiagramModel();
		return diagram == null || diagram == this ? null : diagram.getEditContext();
	}

	/**
	 * Returns the model element this element shows.
	 */
	public Object getModelElement() {
		return modelElement;
	}

	/**
	 * Returns what the element shows in the model: the model element.
	 */
	public Object getSemanticElement() {
		return getModelElement();
	}

	/**
	 * Returns the name of the element shown.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		fireChanged();
	}

	/**
	 * Same as {@link #getName()}, the name some callers use.
	 */
	public String getModelName() {
		return getName();
	}

	/**
	 * Same as {@link #getName()}: the name of the element shown, as its label reads.
	 */
	public String getLabelText() {
		return getName();
	}

	/**
	 * Same as {@link #getName()}: the name of the element shown.
	 */
	public String getElementName() {
		return getName();
	}

	/**
	 * Returns the model this element is drawn in, or null.
	 */
	public GraphicalEditModel getParentModel() {
		return parent;
	}

	public void setParent(GraphicalEditModel parent) {
		this.parent = parent;
	}

	/**
	 * Same as {@link #getParentModel()}, the name some callers use.
	 */
	public GraphicalEditModel getParent() {
		return parent;
	}

	/**
	 * Same as {@link #getParentModel()}, the name some callers use.
	 */
	public GraphicalEditModel getOwner() {
		return parent;
	}

	/**
	 * Puts a model at the end of the models drawn in this element.
	 */
	public void addChild(GraphicalEditModel child) {
		children.add(child);
		child.setParent(this);
		fireChanged();
	}

	/**
	 * Takes this element off the model it is drawn in.
	 */
	public void removeFromParent() {
		GraphicalEditModel oldParent = parent;
		if (oldParent != null) {
			oldParent.getChildren().remove(this);
			parent = null;
			oldParent.fireChanged();
		}
	}

	/**
	 * Same as {@link #removeFromParent()}, the name some callers use.
	 */
	public void remove() {
		removeFromParent();
	}

	/**
	 * Returns the models drawn in this element, in drawing order; the list is the model's own.
	 */
	public List getChildren() {
		return children;
	}

	/**
	 * Same as {@link #getChildren()}: the items (rows) the element shows.
	 */
	public List getItems() {
		return children;
	}

	/**
	 * Returns the wires attached to the element at either end; the list is the model's own.
	 */
	public List getWires() {
		return wires;
	}

	/**
	 * Returns the wires starting at the element.
	 */
	public List getSourceConnections() {
		List sourceWires = new ArrayList();
		for (int i = 0; i < wires.size(); i++) {
			Object wire = wires.get(i);
			if (wire instanceof WireEditModel && ((WireEditModel) wire).getSource() == this) {
				sourceWires.add(wire);
			}
		}
		return sourceWires;
	}

	/**
	 * Same as {@link #getWires()}, the name some callers use.
	 */
	public List getConnections() {
		return wires;
	}

	/**
	 * Returns where the element is drawn in the model it is drawn in, or null when it was not
	 * placed.
	 */
	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
		fireChanged();
	}

	/**
	 * Returns the size the element was given, or null when it takes its figure's preferred size.
	 */
	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
		fireChanged();
	}

	/**
	 * Tells the adapters that the element changed and has to be drawn again; returns the model
	 * element shown.
	 */
	public Object refresh() {
		fireChanged();
		return modelElement;
	}

	/**
	 * Tells the adapters that the element changed, and those of the diagram it is drawn on.
	 */
	public void fireChanged() {
		if (eNotificationRequired()) {
			eNotify(new NotificationImpl(Notification.SET, null, null) {
				public Object getNotifier() {
					return GraphicalEditModel.this;
				}
			});
		}
		GraphicalEditModel diagram = getDiagramModel();
		if (diagram instanceof DiagramEditModel) {
			((DiagramEditModel) diagram).modelChanged(this);
		}
	}

	/**
	 * Reads the element's name, location and size from the properties of a diagram file, under
	 * the prefix.
	 */
	public void readLayout(Properties properties, String prefix) {
		if (properties.getProperty(prefix + "name") != null) { //$NON-NLS-1$
			name = properties.getProperty(prefix + "name"); //$NON-NLS-1$
		}
		int[] values = readInts(properties, prefix + "location"); //$NON-NLS-1$
		if (values != null && values.length == 2) {
			location = new Point(values[0], values[1]);
		}
		values = readInts(properties, prefix + "size"); //$NON-NLS-1$
		if (values != null && values.length == 2) {
			size = new Dimension(values[0], values[1]);
		}
	}

	/**
	 * Writes the element's name, location and size into the properties of a diagram file, under
	 * the prefix.
	 */
	public void writeLayout(Properties properties, String prefix) {
		if (getName() != null) {
			properties.setProperty(prefix + "name", getName()); //$NON-NLS-1$
		}
		if (location != null) {
			properties.setProperty(prefix + "location", location.x + "," + location.y); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (size != null) {
			properties.setProperty(prefix + "size", size.width + "," + size.height); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Returns the Boolean under the key, or null when there is none.
	 */
	protected static Boolean readBoolean(Properties properties, String key) {
		String value = properties.getProperty(key);
		return value == null ? null : Boolean.valueOf(value);
	}

	/**
	 * Writes the Boolean under the key, unless it is null.
	 */
	protected static void writeBoolean(Properties properties, String key, Boolean value) {
		if (value != null) {
			properties.setProperty(key, value.toString());
		}
	}

	private static int[] readInts(Properties properties, String key) {
		String value = properties.getProperty(key);
		if (value == null) {
			return null;
		}
		String[] parts = value.split(","); //$NON-NLS-1$
		int[] values = new int[parts.length];
		try {
			for (int i = 0; i < parts.length; i++) {
				values[i] = Integer.parseInt(parts[i].trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return values;
	}
}
