/*
 * Dialog field around one SWT button whose style (push, check or radio) is fixed at construction,
 * with a selected flag that mirrors the button and enables or disables a set of dependent fields.
 * Clicks and setSelected both go through applySelection, which updates the flag, sets the
 * dependents' enabled state, moves focus to the first dependent that accepts it and then reports
 * the change through fieldChanged.
 */
package com.obvelin.uml.database;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ButtonFieldEditor extends DialogField2 {

	private Button button;
	private boolean selected = false;
	private DialogField2[] dependents = null;
	private int style;

	public ButtonFieldEditor(int style) {
		this.style = style;
	}

	public void setDependent(DialogField2 dependent) {
		setDependents(new DialogField2[] { dependent });
	}

	/**
	 * Each dependent takes the current selection as its enabled state at once, so fields attached
	 * after the button is checked start out enabled.
	 */
	public void setDependents(DialogField2[] dependents) {
		this.dependents = dependents;
		for (int i = 0; i < dependents.length; i++) {
			dependents[i].setEnabled(selected);
		}
	}

	public boolean isDependent(DialogField2 dependent) {
		if (dependents != null) {
			for (int i = 0; i < dependents.length; i++) {
				// Compares by identity, so an equal but distinct field instance does not count as
				// a dependent.
				if (dependents[i] == dependent) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		checkColumns(nColumns);
		Button control = createButton(parent);
		GridData gd = new GridData();
		gd.horizontalSpan = nColumns;
		gd.horizontalAlignment = GridData.FILL;
		// Only push buttons get a computed width hint; check and radio buttons keep the default
		// width.
		if (style == SWT.PUSH) {
			gd.widthHint = WidgetUtil.computeButtonWidth(control);
		}
		control.setLayoutData(gd);
		return new Control[] { control };
	}

	public int getNumColumns() {
		return 1;
	}

	public Button createButton(Composite parent) {
		// Created once; later calls return the same button even when they pass another parent.
		if (button == null) {
			checkParent(parent);
			button = new Button(parent, style);
			button.setFont(parent.getFont());
			button.setText(labelText);
			button.setEnabled(isEnabled());
			button.setSelection(selected);
			button.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
					handleSelection(e);
				}

				public void widgetSelected(SelectionEvent e) {
					handleSelection(e);
				}
			});
		}
		return button;
	}

	private void handleSelection(SelectionEvent e) {
		if (isUsable(button)) {
			applySelection(button.getSelection());
		}
	}

	private void applySelection(boolean state) {
		if (selected != state) {
			selected = state;
			if (dependents != null) {
				boolean enabled = false;
				for (int i = 0; i < dependents.length; i++) {
					dependents[i].setEnabled(selected);
					// Focus goes to the first dependent whose setFocus succeeds; the dependents
					// after it are only enabled.
					if (selected && !enabled){
						enabled = dependents[i].setFocus();
					}
						
				}
			}
			fieldChanged();
		} else {
			// a push button reports every press even though its state
			// does not change
			if (style == SWT.PUSH) {
				fieldChanged();
			}
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selection) {
		// SWT sends no selection event when setSelection is called in code, so the flag and
		// dependents are updated here first and the widget is brought in line afterwards.
		applySelection(selection);
		if (isUsable(button)) {
			button.setSelection(selection);
		}
	}

	public void refresh() {
		super.refresh();
		if (isUsable(button)) {
			button.setEnabled(isEnabled());
		}
	}

}
