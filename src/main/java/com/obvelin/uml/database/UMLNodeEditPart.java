package com.obvelin.uml.database;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;

/**
 * Base of the parts of the elements drawn on a diagram that are not tables (notes): a click on the
 * selected part opens its editor in place (openDirectEditor).
 */
public abstract class UMLNodeEditPart extends DatabaseGraphicalEditPart {

	@Override
	public void performRequest(Request request) {
		// A double-click (REQ_OPEN) opens the same in-place editor as a direct-edit request. All
		// other requests keep the default handling.
		if (RequestConstants.REQ_DIRECT_EDIT.equals(request.getType())
				|| RequestConstants.REQ_OPEN.equals(request.getType())) {
			openDirectEditor();
		} else {
			super.performRequest(request);
		}
	}

	/**
	 * Opens the editor of the part's text in place; nothing here.
	 */
	public void openDirectEditor() {
	}
}
