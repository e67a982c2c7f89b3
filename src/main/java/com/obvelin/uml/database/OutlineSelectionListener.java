package com.obvelin.uml.database;

import com.obvelin.database.external.uml.DiagramOutlinePage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Selects in the diagram the parts of the models selected in its outline, and shows the first.
 */
public class OutlineSelectionListener implements ISelectionChangedListener {

	private final DiagramOutlinePage page;

	public OutlineSelectionListener(DiagramOutlinePage page) {
		this.page = page;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		GraphicalViewer viewer = page.getDiagramViewer();
		// Ignored while the page is updating, without a diagram viewer, or for a non-structured
		// selection.
		if (viewer == null || page.isUpdating() || !(event.getSelection() instanceof IStructuredSelection)) {
			return;
		}
		List parts = new ArrayList();
		for (Iterator i = ((IStructuredSelection) event.getSelection()).iterator(); i.hasNext();) {
			// The registry maps a model to its edit part; models not drawn on the diagram are
			// dropped.
			Object part = viewer.getEditPartRegistry().get(i.next());
			if (part != null) {
				parts.add(part);
			}
		}
		// Set even when empty, which clears the diagram's selection.
		viewer.setSelection(new StructuredSelection(parts));
		if (!parts.isEmpty()) {
			// Only the first selected part is scrolled into view.
			viewer.reveal((EditPart) parts.get(0));
		}
	}
}
