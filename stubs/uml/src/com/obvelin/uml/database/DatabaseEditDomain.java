package com.obvelin.uml.database;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.IEditorPart;

/**
 * Stand-in for the host UML modeller's edit domain of a diagram editor, which is not available: a
 * GEF edit domain whose tools are chosen with the buttons of the editor's tool bar. The first tool
 * of the tool bar is the default tool, and a button pressed makes its tool the active one.
 */
public class DatabaseEditDomain extends DefaultEditDomain {

	public DatabaseEditDomain(IEditorPart editorPart) {
		super(editorPart);
	}

	/**
	 * Hooks each tool bar button to its tool; the first one's tool becomes the default tool and
	 * its button is pressed.
	 * 
	 * @param toolEntries
	 *            the {@link ToolEntry}s of the tool bar, in its order
	 */
	public void setToolEntries(List toolEntries) {
		for (Iterator i = toolEntries.iterator(); i.hasNext();) {
			final ToolEntry entry = (ToolEntry) i.next();
			entry.getToolItem().addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (entry.getToolItem().getSelection()) {
						setActiveTool(entry.getTool());
					}
				}
			});
		}
		if (!toolEntries.isEmpty()) {
			ToolEntry first = (ToolEntry) toolEntries.get(0);
			setDefaultTool(first.getTool());
			setActiveTool(first.getTool());
			first.getToolItem().setSelection(true);
		}
	}
}
