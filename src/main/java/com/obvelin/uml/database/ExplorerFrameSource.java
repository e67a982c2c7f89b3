package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseExplorer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.views.framelist.TreeFrame;
import org.eclipse.ui.views.framelist.TreeViewerFrameSource;

/**
 * Frame source of the database explorer's frame list (Go Into, Back, Forward, Up). A frame is
 * named after its input as the explorer shows it, and the view title follows the frame change. A
 * frame inside a closed project is refused: the user is told and the list goes back.
 */
public class ExplorerFrameSource extends TreeViewerFrameSource {

	private DatabaseExplorer explorer;

	public ExplorerFrameSource(DatabaseExplorer explorer) {
		// The explorer must not be null, because its viewer is read before the field is stored.
		super(explorer.getViewer());
		this.explorer = explorer;
	}

	@Override
	protected TreeFrame createFrame(Object input) {
		TreeFrame frame = super.createFrame(input);
		frame.setName(explorer.getElementText(input));
		frame.setToolTipText(explorer.getElementPath(input));
		return frame;
	}

	@Override
	protected void frameChanged(TreeFrame frame) {
		Object input = frame.getInput();
		// Only resources can lie in a closed project; any other input is always accepted.
		IProject project = input instanceof IResource ? ((IResource) input).getProject() : null;
		if (project != null && !project.isOpen()) {
			MessageDialog.openInformation(explorer.getViewSite().getShell(), MessageBundle
					.getMessage(1969), MessageBundle.formatMessage(1970, project.getName()));
			// super.frameChanged is not called, so the viewer input stays as it was, and the list
			// steps back past the refused frame.
			explorer.getFrameList().back();
		} else {
			super.frameChanged(frame);
			// The title is updated after super has set the new input, because it is taken from
			// that input.
			explorer.updateTitle();
		}
	}
}
