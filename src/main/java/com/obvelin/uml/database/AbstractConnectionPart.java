package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.NodeEditPart;

/**
 * Base of the part of a wire between two tables: the wire's figure (createConnectionFigure), routed
 * as the diagram's wires are, ends at the table it refers to on the anchor it makes
 * (createAnchor), and carries the labels of its ends as its children.
 */
public abstract class AbstractConnectionPart extends DatabaseConnectionEditPart {

	@Override
	protected IFigure createFigure() {
		return createConnectionFigure();
	}

	/**
	 * Makes the figure of the wire.
	 */
	public abstract PolylineConnection createConnectionFigure();

	/**
	 * Makes the anchor of the wire at the table it refers to.
	 */
	public abstract ConnectionEndpoint createAnchor();

	/**
	 * Returns the router of the diagram's wires: that of its connection layer.
	 */
	public ConnectionRouter getRouter() {
		// The diagram's connection layer must be a ConnectionLayer, or this cast fails.
		return ((ConnectionLayer) getLayer(LayerConstants.CONNECTION_LAYER)).getConnectionRouter();
	}

	/**
	 * Returns the maker of the anchors on the figure of the table the wire refers to.
	 */
	public AbstractAnchorFactory getEndpointProvider() {
		// The target must be a NodeEditPart, or this cast fails with a ClassCastException.
		return new WireAnchorFactory((NodeEditPart) getTarget());
	}

	@Override
	protected ConnectionAnchor getTargetConnectionAnchor() {
		// A null target, or one that is not a node part, gets the inherited anchor.
		if (getTarget() instanceof NodeEditPart) {
			return createAnchor();
		}
		return super.getTargetConnectionAnchor();
	}

	/**
	 * The labels at the ends of the wire of a foreign key.
	 */
	@Override
	protected List getModelChildren() {
		List ends = new ArrayList();
		// Any other model has no end labels and gets an empty list. A new list is made on each
		// call.
		if (getModel() instanceof DatabaseAssociationEditModel) {
			ends.add(((DatabaseAssociationEditModel) getModel()).getLocalEnd());
			ends.add(((DatabaseAssociationEditModel) getModel()).getForeignEnd());
		}
		return ends;
	}
}
