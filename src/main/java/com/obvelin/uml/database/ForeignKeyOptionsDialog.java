/*
 * Builds a tabbed dialog of foreign-key rule options, with four tabs made by createUpdateTab,
 * createDeleteTab, createInsertTab and createSelectTab. Each tab holds a rule group and a
 * no-action group of selection buttons. Under the tabs, four action buttons set or clear
 * selections across groups. Subclasses must set the title strings in the public fields before the
 * dialog area is made, and they load or store the selections in applyChanges. The groups in
 * buttonGroups are driven together: the first three action buttons each select one index, 0, 1 or
 * 2, in every listed group, and each is disabled while all listed groups already have its index.
 * Any field change or action re-enables OK.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * An abstract of foreign key option dialog.
 * 
 */
public abstract class ForeignKeyOptionsDialog extends DatabaseSettingsDialog {

	// Update tab settings
	public SelectionButtonDialogFieldGroup updateNoActionGroup;
	/**
	 * Made by createSecondGroup and left out of buttonGroups, so the apply buttons and
	 * isAllSelected never touch it; only Clear all resets it, one index at a time.
	 */
	public SelectionButtonDialogFieldGroup updateRuleGroup;

	// Delete tab settings
	public SelectionButtonDialogFieldGroup deleteRuleGroup;
	public SelectionButtonDialogFieldGroup deleteNoActionGroup;

	// Insert tab settings
	public SelectionButtonDialogFieldGroup insertRuleGroup;
	public SelectionButtonDialogFieldGroup insertNoActionGroup;

	// Select tab settings
	public SelectionButtonDialogFieldGroup selectRuleGroup;
	public SelectionButtonDialogFieldGroup selectNoActionGroup;

	/**
	 * The seven groups the action buttons act on together, filled in createDialogArea.
	 */
	private List buttonGroups = new ArrayList();

	private TabFolder tabFolder;

	// Dialog Strings
	public String dialogTitle;
	public String dialogMessage;
	public String shellTitle;

	private Button applyCascadeButton;
	private Button applySetNullButton;
	private Button applyRestrictButton;
	private Button clearAllButton;
	/**
	 * Shared listener returned by getListener; any field change recomputes the action button
	 * states and enables OK.
	 */
	private final IDialogFieldListener fieldListener = new IDialogFieldListener() {
		public void dialogFieldChanged(DialogField field) {
			refreshButtonStates(ForeignKeyOptionsDialog.this);
			ForeignKeyOptionsDialog.getButtonAt(ForeignKeyOptionsDialog.this, IDialogConstants.OK_ID).setEnabled(true);
		}
	};

	public ForeignKeyOptionsDialog(Shell parentShell) {
		super(parentShell);

	}

	@Override
	public Control createDialogArea(Composite parent) {
		// The title, message and shell strings are read here, so subclasses must set them before
		// the dialog area is created.
		setTitle(dialogTitle);
		setMessage(dialogMessage);
		getShell().setText(shellTitle);

		Composite composite = (Composite) super.createDialogArea(parent);

		tabFolder = new TabFolder(composite, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		tabFolder.setLayoutData(gridData);

		// The tabs must be created before their groups are added to the list, or null entries
		// would reach the loops.
		createUpdateTab();
		createDeleteTab();
		createInsertTab();
		createSelectTab();

		buttonGroups.add(updateNoActionGroup);
		buttonGroups.add(deleteRuleGroup);
		buttonGroups.add(deleteNoActionGroup);
		buttonGroups.add(insertRuleGroup);
		buttonGroups.add(insertNoActionGroup);
		buttonGroups.add(selectRuleGroup);
		buttonGroups.add(selectNoActionGroup);
		// Action buttons
		createActionButtons(composite);

		// applyChanges runs after the action buttons exist, so updateButtonStates can read the
		// groups' loaded selections and set each button.
		applyChanges();
		updateButtonStates();
		// updateButtonStates always enables Clear all, so it is disabled again here, after the
		// state update, and the dialog opens with it off.
		clearAllButton.setEnabled(false);
		return composite;

	}

	private void updateButtonStates() {
		// Index 0, 1 and 2 are the ones the first, second and third action buttons select through
		// setSelectionForAll.
		boolean isAllCascade = isAllSelected(0);
		boolean isAllSetNull = isAllSelected(1);
		boolean isAllRestrict = isAllSelected(2);

		applyCascadeButton.setEnabled(!isAllCascade);
		applySetNullButton.setEnabled(!isAllSetNull);
		applyRestrictButton.setEnabled(!isAllRestrict);
		clearAllButton.setEnabled(true);
	}

	private void createActionButtons(Composite parent) {
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Four columns put the four action buttons in one row.
		layout.numColumns = 4;
		layout.marginHeight = 10;

		GridData gridData = new GridData(GridData.FILL_BOTH);

		buttonComposite.setLayout(layout);
		buttonComposite.setLayoutData(gridData);

		applyCascadeButton = new Button(buttonComposite, SWT.PUSH);
		applyCascadeButton.setText(UiMessages.getString(326));
		applyCascadeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Selects index 0 in every listed group and clears 1 and 2, then recomputes the
				// button states and enables OK; the next two handlers do the same for index 1 and
				// 2.
				setAllSelections(ForeignKeyOptionsDialog.this, 0);
				refreshButtonStates(ForeignKeyOptionsDialog.this);
				getButtonAt(ForeignKeyOptionsDialog.this, IDialogConstants.OK_ID).setEnabled(true);
			}
		});

		applySetNullButton = new Button(buttonComposite, SWT.PUSH);
		applySetNullButton.setText(UiMessages.getString(327));
		applySetNullButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				setAllSelections(ForeignKeyOptionsDialog.this, 1);
				refreshButtonStates(ForeignKeyOptionsDialog.this);
				getButtonAt(ForeignKeyOptionsDialog.this, IDialogConstants.OK_ID).setEnabled(true);
			}
		});

		applyRestrictButton = new Button(buttonComposite, SWT.PUSH);
		applyRestrictButton.setText(UiMessages.getString(328));
		applyRestrictButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				setAllSelections(ForeignKeyOptionsDialog.this, 2);
				refreshButtonStates(ForeignKeyOptionsDialog.this);
				getButtonAt(ForeignKeyOptionsDialog.this, IDialogConstants.OK_ID).setEnabled(true);
			}
		});

		clearAllButton = new Button(buttonComposite, SWT.PUSH);
		clearAllButton.setText(UiMessages.getString(438));
		clearAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// updateRuleGroup is outside buttonGroups, so its three indices are cleared here
				// before the -1 setting clears every listed group. applyChanges then runs on the
				// cleared selections, and Clear all stays disabled until the next change.
				updateRuleGroup.setSelection(0, false);
				updateRuleGroup.setSelection(1, false);
				updateRuleGroup.setSelection(2, false);
				setAllSelections(ForeignKeyOptionsDialog.this, -1);
				applyChanges();
				refreshButtonStates(ForeignKeyOptionsDialog.this);
				getClearAllButton(ForeignKeyOptionsDialog.this).setEnabled(false);
			}
		});
	}

	private boolean isAllSelected(int message) {
		boolean result = true;
		Iterator iterator = buttonGroups.iterator();
		while (iterator.hasNext()) {
			SelectionButtonDialogFieldGroup group = (SelectionButtonDialogFieldGroup) iterator.next();
			// True only if every listed group has the index selected; one unselected group makes
			// it false, and an empty list would give true.
			result &= group.isSelected(message);
		}
		return result;
	}

	private void setSelectionForAll(int setting) {
		Iterator iterator = buttonGroups.iterator();
		while (iterator.hasNext()) {
			SelectionButtonDialogFieldGroup group = (SelectionButtonDialogFieldGroup) iterator.next();
			// At most one index is set per group: setting 1 gives false, true, false, and -1 or
			// any other value clears all three.
			group.setSelection(0, setting == 0);
			group.setSelection(1, setting == 1);
			group.setSelection(2, setting == 2);
		}
	}

	/**
	 * Subclass hook, called once the controls exist at creation and again after Clear all resets
	 * the selections.
	 */
	public abstract void applyChanges();

	/**
	 * Create the DELETE rule and NO ACTION setting controls.
	 */
	private void createDeleteTab() {
		Composite deleteTab = new Composite(tabFolder, SWT.NONE);
		TabItem deleteItem = new TabItem(tabFolder, SWT.NONE);
		deleteItem.setText(UiMessages.getString(290));
		deleteItem.setControl(deleteTab);
		deleteItem.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(520))));

		GridLayout deleteLayout = new GridLayout();
		// Three columns per tab; both groups of the tab go into this grid.
		deleteLayout.numColumns = 3;
		deleteLayout.marginHeight = 5;
		deleteLayout.marginWidth = 5;

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);

		deleteTab.setLayout(deleteLayout);
		deleteTab.setLayoutData(gridData);

		deleteRuleGroup = createFirstGroup(UiMessages.getString(289), deleteTab);
		deleteNoActionGroup = createFirstGroup(UiMessages.getString(288), deleteTab);

	}

	/**
	 * Create the INSERT rule and NO ACTION setting controls.
	 */
	private void createInsertTab() {
		Composite insertTab = new Composite(tabFolder, SWT.NONE);
		TabItem insertItem = new TabItem(tabFolder, SWT.NONE);
		insertItem.setText(UiMessages.getString(291));
		insertItem.setControl(insertTab);
		insertItem.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(84))));

		GridLayout insertLayout = new GridLayout();
		insertLayout.numColumns = 3;
		insertLayout.marginHeight = 5;
		insertLayout.marginWidth = 5;

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);

		insertTab.setLayout(insertLayout);
		insertTab.setLayoutData(gridData);

		insertRuleGroup = createFirstGroup(UiMessages.getString(295), insertTab);
		insertNoActionGroup = createFirstGroup(UiMessages.getString(288), insertTab);

	}

	/**
	 * Create the SELECT rule and NO ACTION setting controls.
	 */
	private void createSelectTab() {
		Composite selectTab = new Composite(tabFolder, SWT.NONE);
		TabItem selectItem = new TabItem(tabFolder, SWT.NONE);
		selectItem.setText(UiMessages.getString(292));
		selectItem.setControl(selectTab);
		selectItem.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(87))));

		GridLayout selectLayout = new GridLayout();
		selectLayout.numColumns = 3;
		selectLayout.marginHeight = 5;
		selectLayout.marginWidth = 5;

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);

		selectTab.setLayout(selectLayout);
		selectTab.setLayoutData(gridData);

		selectRuleGroup = createFirstGroup(UiMessages.getString(294), selectTab);
		selectNoActionGroup = createFirstGroup(UiMessages.getString(288), selectTab);

	}

	/**
	 * Create the UPDATE rule and NO ACTION setting controls in the Update Tab.
	 */
	private void createUpdateTab() {
		Composite updateTab = new Composite(tabFolder, SWT.NONE);
		TabItem updateItem = new TabItem(tabFolder, SWT.NONE);
		updateItem.setText(UiMessages.getString(293));
		updateItem.setControl(updateTab);
		updateItem.setImage(ImageUtil.getImage(
				DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(81))));

		GridLayout updateLayout = new GridLayout();
		updateLayout.numColumns = 3;
		updateLayout.marginHeight = 5;
		updateLayout.marginWidth = 5;

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);

		updateTab.setLayout(updateLayout);
		updateTab.setLayoutData(gridData);

		// Only the update tab uses createSecondGroup; the other tabs use createFirstGroup for both
		// groups.
		updateRuleGroup = createSecondGroup(UiMessages.getString(287), updateTab);
		updateNoActionGroup = createFirstGroup(UiMessages.getString(288), updateTab);
	}

	/**
	 * Returns dialog Listener.
	 * 
	 * @return dialog listener
	 */
	@Override
	public IDialogFieldListener getListener() {
		// Returns the same listener instance on each call.
		return fieldListener;
	}

	/**
	 * Static bridges to private members; the listeners above call them.
	 */
	public static void refreshButtonStates(ForeignKeyOptionsDialog dialog) {
		dialog.updateButtonStates();
	}

	public static Button getButtonAt(ForeignKeyOptionsDialog dialog, int buttonId) {
		return dialog.getButton(buttonId);
	}

	public static void setAllSelections(ForeignKeyOptionsDialog dialog, int selectionType) {
		dialog.setSelectionForAll(selectionType);
	}

	/**
	 * Null until createDialogArea has built the action buttons.
	 */
	public static Button getClearAllButton(ForeignKeyOptionsDialog dialog) {
		return dialog.clearAllButton;
	}

}
