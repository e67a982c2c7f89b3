package com.obvelin.uml.database;

import com.obvelin.uml.common.diagrams.AnchorType;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.NodeEditPart;

/**
 * <p>
 * Add wire anchor
 * </p>
 * <p>
 * 添加连线锚点
 * </p>
 */
public class WireAnchorFactory extends AbstractAnchorFactory {

	public WireAnchorFactory(NodeEditPart part) {
		super(part);
	}

	/**
	 * Any type value other than 1 yields a default anchor on the owner, and location is not used
	 * in that case.
	 */
	public ConnectionAnchor getConnectionAnchor(Point location, AnchorType type, WireEditModel wire,
			SourceModel sourceModel) {

		// anchor type value 1 pins the anchor to the given location
		if (type.getValue() == 1) {
			return new LocationAnchor(getOwner(), location);
		}
		return new DefaultAnchor(getOwner());
	}

}
