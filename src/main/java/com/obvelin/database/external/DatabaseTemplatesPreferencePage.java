/*
 * Workbench preference page that forwards init, content creation, restore-defaults and OK to one
 * controller built with this page. Because the page is also an SWT Listener, any event delivered
 * to handleEvent is passed to the controller's onModify.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.TemplatesPreferenceController;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the database templates.
 */

public class DatabaseTemplatesPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, Listener {

	private TemplatesPreferenceController delegate = new TemplatesPreferenceController(this);

	public void init(IWorkbench workbench) {
		this.delegate.init(workbench);
	}

	public Control createContents(Composite parent) {
		// Dialog units must be set from the parent's font before the controller builds anything,
		// since dialog-unit conversions on this page depend on them.
		initializeDialogUnits(parent);
		return this.delegate.createContents(parent);
	}

	public void performDefaults() {
		// The superclass restores its defaults first, then the controller resets its own values.
		super.performDefaults();
		this.delegate.performDefaults();
	}

	public boolean performOk() {
		// The page's result comes from the superclass, not from the controller call before it.
		this.delegate.performOk();
		return super.performOk();
	}

	/**
	 * Overridden as public so code outside the page hierarchy can apply the standard button
	 * layout.
	 */
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
	}

	public void handleEvent(Event e) {
		this.delegate.onModify(e);
	}
}
