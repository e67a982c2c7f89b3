package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of a database diagram's outline: the elements drawn on the diagram (its tables), and
 * under each the models drawn in it (columns, keys, indexes and their columns).
 */
public class OutlineContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object input) {
		// The top-level elements follow the same rules as any other children.
		return getChildren(input);
	}

	public Object[] getChildren(Object parent) {
		List children = new ArrayList();
		// Anything but a GraphicalEditModel has no children.
		if (parent instanceof GraphicalEditModel) {
			for (Iterator i = ((GraphicalEditModel) parent).getChildren().iterator(); i.hasNext();) {
				Object child = i.next();
				// Only SchemaEditModel children appear; other children are left out of the
				// outline.
				if (child instanceof SchemaEditModel) {
					children.add(child);
				}
			}
		}
		return children.toArray();
	}

	public Object getParent(Object element) {
		// Null for anything but a GraphicalEditModel.
		return element instanceof GraphicalEditModel ? ((GraphicalEditModel) element).getParentModel() : null;
	}

	public boolean hasChildren(Object element) {
		// Builds the whole child list just to test for one.
		return getChildren(element).length > 0;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}
}
