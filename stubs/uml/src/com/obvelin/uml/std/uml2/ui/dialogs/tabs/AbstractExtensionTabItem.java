package com.obvelin.uml.std.uml2.ui.dialogs.tabs;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import com.obvelin.uml.std.external.profile.ExtensionTabItemNotifier;
import com.obvelin.uml.std.external.profile.ModelDataHolder;

/**
 * Stand-in for the host UML modeller's base of the tab items a profile adds to the class and
 * association dialogs, which is not available: the host creates the item, has it read the element,
 * reads back the status it sets and, on OK, has it save.
 */
public abstract class AbstractExtensionTabItem {

	private boolean readOnly;

	/** The status shown by the dialog; null when the item reports no problem. */
	private IStatus status;

	public abstract String getId();

	public abstract TabItem create(ModelDataHolder holder, TabFolder folder,
			ExtensionTabItemNotifier notifier, boolean readOnly);

	public abstract void read();

	public abstract void save();

	public abstract void checkPerformCompletion();

	public abstract String getAssociatedStereotype();

	public abstract void beforeCompletion();

	public abstract void dispose();

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setStatus(IStatus status) {
		this.status = status;
	}

	public void setErrorStatus(String message) {
		status = new Status(IStatus.ERROR, "com.obvelin.uml", message); //$NON-NLS-1$
	}

	public void setWarningStatus(String message) {
		status = new Status(IStatus.WARNING, "com.obvelin.uml", message); //$NON-NLS-1$
	}

	public IStatus getStatus() {
		return status;
	}
}
