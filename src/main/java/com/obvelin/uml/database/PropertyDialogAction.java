package com.obvelin.uml.database;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.util.Assert;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.window.SameShellProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.dialogs.PropertyDialog;
import org.eclipse.ui.internal.dialogs.PropertyPageContributorManager;

/**
 * Standard action for showing the properties of an object.
 */
public class PropertyDialogAction extends SelectionProviderAction {

	/**
	 * The shell provider of this action.
	 */
	private IShellProvider shellProvider;

	/**
	 * The id of the property page to open up to, or <code>null</code> 
	 * for the default page.
	 */
	private String pageId = null;

	/**
	 * Creates a new PropertyDialogAction.
	 * 
	 * @param shell the shell for any dialogs
	 * @param selectionProvider the selection provider which will give us 
	 *   the object to pop up the property sheet for
	 */
	public PropertyDialogAction(Shell shell, ISelectionProvider selectionProvider) {
		this(new SameShellProvider(shell), selectionProvider);
	}

	/**
	 * Creates a new PropertyDialogAction.
	 * 
	 * @param provider the shell provider for any dialogs
	 * @param selectionProvider the selection provider which will give us 
	 *   the object to pop up the property sheet for
	 */
	public PropertyDialogAction(IShellProvider provider, ISelectionProvider selectionProvider) {
		// A null shell provider fails the assertion here.
		super(selectionProvider, WorkbenchMessages.PropertyDialog_text); 
		Assert.isNotNull(provider);
		shellProvider = provider;
		this.setToolTipText(WorkbenchMessages.PropertyDialog_toolTip); 

		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "org.eclipse.ui.property_dialog_action_context");
	}

	/**
	 * Returns whether we can pop up a property sheet for an
	 * element of the given class. 
	 * 
	 * @param element the element
	 * @return <code>true</code> if we can accept it, <code>false</code> otherwise
	 */
	private boolean hasPropertyPages(Object element) {
		return (PropertyPageContributorManager.getManager().hasContributorsFor(element));
	}

	/**
	 * Returns whether the action is enabled and the current selection has property pages.
	 */
	public boolean isApplicable() {

		if (!isEnabled())
			return false;
		return isSelectionApplicable(getStructuredSelection());
	}

	/**
	 * Returns whether the selection holds exactly one element that has property pages.
	 */
	public boolean isSelectionApplicable(IStructuredSelection selection) {
		// Exactly one element that has registered property pages is needed.
		if (selection.size() == 1 && hasPropertyPages(selection.getFirstElement()))
			return true;
		return false;
	}

	/**
	 * @see org.eclipse.jface.action.IAction#run
	 */
	public void run() {
		PreferenceDialog dlg = createDialog();
		if (dlg != null)
			dlg.open();
	}

	/**
	 * Returns a new property dialog on the selected item. Returns null if there
	 * is no such object.
	 * 
	 * @return a new property dialog
	 */
	public PreferenceDialog createDialog() {
		// The first selected element must be IAdaptable; anything else throws ClassCastException.
		IAdaptable target = (IAdaptable) getStructuredSelection().getFirstElement();

		if (target == null)
			return null;

		// A null pageId opens the dialog on its default page.
		return PropertyDialog.createDialogOn(shellProvider.getShell(), pageId, target);
	}

	/**
	 * @see SelectionProviderAction#selectionChanged(IStructuredSelection)
	 */
	public void selectionChanged(IStructuredSelection sel) {
		// Enabled for any single non-null element, even one without property pages; isApplicable
		// checks for pages as well.
		setEnabled(sel.size() == 1 && sel.getFirstElement() != null);
	}
}
