package com.obvelin.uml.database;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Base of the plug-in's wizard pages. The page listens to the changes of its own controls: each
 * change validates the page again, and subclasses then pass the event on to the listener given at
 * construction (usually the wizard, which updates the other pages).
 */
public abstract class WizardPageBase extends WizardPage implements Listener {

	/** The listener that also receives this page's events; may be null. */
	protected Listener listener;

	/**
	 * @param listener
	 *            the listener that also receives this page's events
	 * @param name
	 *            the page name
	 */
	public WizardPageBase(Listener listener, String name) {
		super(name);
		// This may be null, so subclasses must check it before forwarding an event.
		this.listener = listener;
	}

	/**
	 * A control of the page changed: the page completion is computed again.
	 */
	public void handleEvent(Event event) {
		// Subclasses that override this to forward events must still call it. Otherwise the
		// wizard's Next and Finish buttons stop following the fields.
		setPageComplete(validatePage());
	}

	/**
	 * Checks the page's values and shows the problem found, if any.
	 * 
	 * @return true if the page is complete
	 */
	public abstract boolean validatePage();

	/**
	 * Same as {@link #validatePage()}, the name some pages use.
	 */
	public boolean isComplete() {
		// This validates again on each call, so the problem message is refreshed each time.
		return validatePage();
	}

	/**
	 * Same as {@link #validatePage()}, the name some pages use.
	 */
	public boolean isPageValid() {
		return validatePage();
	}
}
