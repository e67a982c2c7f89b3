package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.common.notify.impl.NotifierImpl;

/**
 * Stand-in for the host UML modeller's graphical edit model, which is not available: an element
 * drawn on a diagram. It holds the diagram model the element is drawn on, the model element it
 * shows and its name, the model it is drawn in, the models drawn in it, the wires attached to it
 * and its size; its changes reach the adapters in {@link #eAdapters()}, as the host's EMF edit
 * models' do.
 */
public class GraphicalEditModel extends NotifierImpl {

	private GraphicalEditModel diagramModel;

	private Object modelElement;

	private String name;

	private GraphicalEditModel parent;

	private List children = new ArrayList();

	private List wires = new ArrayList();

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
	 * Returns the diagram model this element is drawn on.
	 */
	public GraphicalEditModel getDiagramModel() {
		return diagramModel;
	}

	/**
	 * Returns the model element this element shows.
	 */
	public Object getModelElement() {
		return modelElement;
	}

	/**
	 * Returns the name of the element shown.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Same as {@link #getName()}, the name some callers use.
	 */
	public String getModelName() {
		return name;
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
	 * Returns the size the element was given, or null when it takes its figure's preferred size.
	 */
	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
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
	 * Tells the adapters that the element changed.
	 */
	public void fireChanged() {
		if (eNotificationRequired()) {
			eNotify(new NotificationImpl(Notification.SET, null, null) {
				public Object getNotifier() {
					return GraphicalEditModel.this;
				}
			});
		}
	}
}
