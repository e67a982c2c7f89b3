/*
 * Shows the diagram as a tree in the outline view, tied to the DatabaseDiagramEditor that created
 * it. Setting up the tree adds selection, content and label providers and loads the diagram
 * model's outline input when there is one. getDiagramViewer reaches the editor's graphical viewer
 * through getBaseEditor, which returns the editor itself.
 */
package com.obvelin.database.external.uml;

import com.obvelin.uml.database.OutlineSelectionListener;
import com.obvelin.uml.database.OutlineContentProvider;
import com.obvelin.uml.database.OutlineLabelProvider;
import com.obvelin.uml.database.TreeOutlinePageBase;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class DiagramOutlinePage extends TreeOutlinePageBase {

	private final DatabaseDiagramEditor editor;

	public DiagramOutlinePage(DatabaseDiagramEditor editor, EditPartViewer viewer) {
		super(viewer);
		this.editor = editor;
	}

	public GraphicalViewer getDiagramViewer() {
		return editor.getBaseEditor().getGraphicalViewer();
	}

	public void initializeTreeViewer() {
		TreeViewer viewer = getTreeViewer();
		viewer.addSelectionChangedListener(new OutlineSelectionListener(this));
		// The providers are set before setInput because a JFace viewer needs its content provider
		// before it can take an input.
		viewer.setContentProvider(new OutlineContentProvider());
		viewer.setLabelProvider(new OutlineLabelProvider());
		// With no outline input, the tree keeps no input and stays empty.
		if (editor.getDiagramModel().getOutlineInput() != null) {
			viewer.setInput(editor.getDiagramModel().getOutlineInput());
		}
		List selectionList = new ArrayList();
		// An empty selection is set with reveal on before initialized is marked true.
		viewer.setSelection(new StructuredSelection(selectionList), true);
		initialized = true;
	}
}
