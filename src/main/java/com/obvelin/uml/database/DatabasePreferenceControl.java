/*
 * Builds the controls of the database preference page and moves five boolean options between those
 * controls and the plugin's preferences. createContents must run before performDefaults or
 * performOk, because it creates the buttons those methods read and write, and it then fills them
 * from the stored preferences. performDefaults only changes the controls; performOk copies their
 * state into the preferences and saves them.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabasePreferencePage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;

public class DatabasePreferenceControl {

	private DatabasePreferencePage page;
	/**
	 * optionOne to optionThree are radio buttons that share one group, so SWT lets only one of
	 * them be selected; optionFour and optionFive are check boxes, each alone in its own group.
	 */
	private Button optionOne;
	private Button optionTwo;
	private Button optionThree;
	private Button optionFour;
	private Button optionFive;

	public DatabasePreferenceControl(DatabasePreferencePage page) {
		this.page = page;
	}

	public void init(IWorkbench workbench) {
		page.setPreferenceStore(DatabasePlugin.getPlugin().getPreferenceStore());
	}

	/**
	 * Three titled groups are stacked in a one-column grid that has no outer margin, each group
	 * with 5-pixel inner margins and filling the width; every control takes the parent's font.
	 */
	public Control createContents(Composite parent) {

		Composite entryTable = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		entryTable.setLayout(gl);

		GridData gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		entryTable.setLayoutData(gd);
		entryTable.setFont(parent.getFont());

		Group group = new Group(entryTable, SWT.LEFT);
		GridLayout ll = new GridLayout();
		ll.marginWidth = 5;
		ll.marginHeight = 5;
		group.setLayout(ll);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setText(MessageBundle.getMessage(389));
		group.setFont(parent.getFont());

		// optionTwo is created before optionOne, so it is shown first in the group.
		optionTwo = new Button(group, SWT.RADIO | SWT.LEFT);
		optionTwo.setText(MessageBundle.getMessage(387));
		optionTwo.setFont(parent.getFont());

		optionOne = new Button(group, SWT.RADIO | SWT.LEFT);
		optionOne.setText(MessageBundle.getMessage(388));
		optionOne.setFont(parent.getFont());

		optionThree = new Button(group, SWT.RADIO | SWT.LEFT);
		optionThree.setText(MessageBundle.getMessage(1521));
		optionThree.setFont(parent.getFont());

		Group group1 = new Group(entryTable, SWT.LEFT);
		GridLayout ll1 = new GridLayout();
		ll1.marginWidth = 5;
		ll1.marginHeight = 5;
		group1.setLayout(ll1);
		group1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group1.setText(MessageBundle.getMessage(521));
		group1.setFont(parent.getFont());

		optionFour = new Button(group1, SWT.CHECK | SWT.LEFT);
		optionFour.setText(MessageBundle.getMessage(522));
		optionFour.setFont(parent.getFont());

		Group group2 = new Group(entryTable, SWT.LEFT);
		GridLayout ll2 = new GridLayout();
		ll2.marginWidth = 5;
		ll2.marginHeight = 5;
		group2.setLayout(ll2);
		group2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group2.setText(MessageBundle.getMessage(1273));
		group2.setFont(parent.getFont());

		optionFive = new Button(group2, SWT.CHECK | SWT.LEFT);
		optionFive.setText(MessageBundle.getMessage(1274));
		optionFive.setFont(parent.getFont());

		// Loading comes after every button exists, because it sets the selection of each one.
		loadPreferences();

		return entryTable;
	}

	/**
	 * Sets each button to its default without saving; the stored values change only when performOk
	 * runs.
	 */
	public void performDefaults() {

		optionOne.setSelection(DatabasePreferences.getDefaultOptionOne());
		optionTwo.setSelection(DatabasePreferences.getDefaultOptionTwo());
		optionThree.setSelection(DatabasePreferences.getDefaultOptionThree());
		optionFour.setSelection(DatabasePreferences.getDefaultOptionFour());
		optionFive.setSelection(DatabasePreferences.getDefaultOptionFive());
	}

	/**
	 * Reads the selections of all five buttons and saves them with one call, so the buttons must
	 * not yet be disposed.
	 */
	public void performOk() {

		DatabasePreferences preferences = DatabasePlugin.getPlugin().getPreferences();

		preferences.setOptionOne(optionOne.getSelection());
		preferences.setOptionTwo(optionTwo.getSelection());
		preferences.setOptionThree(optionThree.getSelection());
		preferences.setOptionFour(optionFour.getSelection());
		preferences.setOptionFive(optionFive.getSelection());

		preferences.save();
	}

	private void loadPreferences() {
		DatabasePreferences preferences = DatabasePreferences.getInstance();

		optionOne.setSelection(preferences.getOptionOne());
		optionTwo.setSelection(preferences.getOptionTwo());
		optionThree.setSelection(preferences.getOptionThree());
		optionFour.setSelection(preferences.getOptionFour());
		optionFive.setSelection(preferences.getOptionFive());
	}
}
