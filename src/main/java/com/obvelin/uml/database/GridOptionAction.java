package com.obvelin.uml.database;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ToggleGridAction;
import org.eclipse.gef.ui.actions.ToggleSnapToGeometryAction;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * A grid option of a diagram editor's viewer, checked while it is on: 0 shows the grid and snaps
 * to it, 1 snaps to the figures' edges (GEF's toggles of the viewer's properties).
 */
public class GridOptionAction extends Action {

	private final IAction option;

	public GridOptionAction(DiagramEditorBase editor, int option) {
		super(null, IAction.AS_CHECK_BOX);
		GraphicalViewer viewer = editor.getGraphicalViewer();
		// Any option other than 0 gives the snap-to-geometry toggle.
		this.option = option == 0 ? (IAction) new ToggleGridAction(viewer) : new ToggleSnapToGeometryAction(viewer);
		setText(this.option.getText());
		setToolTipText(this.option.getToolTipText());
		// Text, tooltip and checked state are copied from the GEF toggle once, here.
		setChecked(this.option.isChecked());
	}

	@Override
	public void run() {
		option.run();
	}
}
