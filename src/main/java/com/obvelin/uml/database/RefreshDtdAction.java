/*
 * An action whose label, tooltip and normal, hover and disabled icons come from message-bundle
 * keys and plugin images. Running it refreshes the given console viewer while SWT shows a busy
 * cursor on that viewer's display until the refresh returns.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

public class RefreshDtdAction extends Action {
	private ConsoleTextViewer view;
	
	public RefreshDtdAction(ConsoleTextViewer view){
		super(MessageBundle.getMessage(251));
		this.view = view;
		setToolTipText(MessageBundle.getMessage(252));
		setHoverImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(254)));
		setDisabledImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(255)));
		setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(253)));
	}
	
	public void run() {
		BusyIndicator.showWhile(view.getControl().getDisplay(), new Runnable(){
			public void run() {
				view.refresh();
			}
		});
	}
	
}
