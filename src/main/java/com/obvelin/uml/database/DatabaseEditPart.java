package com.obvelin.uml.database;

import org.eclipse.gef.GraphicalEditPart;

/**
 * A part of a database diagram's viewer: the diagram, an element drawn on it or in a table, or the
 * wire of a foreign key. The actions of the diagram editor work on the selected parts of this kind.
 */
public interface DatabaseEditPart extends GraphicalEditPart {
}
