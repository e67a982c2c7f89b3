/*
 * Provides a tab for editing a list of prefix settings kept as doc tags on a Java class, with a
 * check box that turns the feature on and a TagTable of NameSettings rows. createTab calls
 * createControl to build the widgets. These must exist before loadTags, buildTagText,
 * isTagSelected or getStatus are called, since those methods use enableButton and tagTable without
 * null checks. loadTags turns the class's tags into rows and buildTagText writes the rows back out
 * as tag text. getStatus checks the rows. The readOnly, loading and modified flags decide when the
 * table is enabled and when a change counts as an edit.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * The loading flag is true while loadTags fills the widgets, so the check-box listener does not
 * treat those changes as user edits. The status field keeps a warning found during loading, and
 * getStatus returns it ahead of its own checks.
 */
public class DatabaseTagsTab extends AbstractTabPanel {
	private TabItem tabItem;
	private Listener listener;
	private TagTable tagTable;
	private Button enableButton;
	private IStatus status;
	private boolean readOnly;
	private boolean modified;
	private boolean loading;

	private IProject project;
	private IType type;

	public DatabaseTagsTab() {
		this(null, false);
	}

	public DatabaseTagsTab(Listener listener) {
		this(listener, false);
	}

	public DatabaseTagsTab(Listener listener, boolean readOnly) {
		this.readOnly = readOnly;
		this.listener = listener;
	}

	public Button createButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(label);

		// The button takes its layout data from the inherited setButtonLayoutData.
		this.setButtonLayoutData(button);

		return button;
	}

	public TabItem createTab(TabFolder parent) {
		tabItem = new TabItem(parent, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(1826));
		tabItem.setToolTipText(MessageBundle.getMessage(1827));
		// Storing this panel as the item's data lets code that holds only the TabItem get back to
		// the panel.
		tabItem.setData(this);
		tabItem.setControl(createControl(parent));

		return tabItem;
	}

	public TabItem getTabItem() {
		return this.tabItem;
	}

	public void refresh2() {
	}

	/**
	 * Has modifications.
	 * 
	 * @return <code>true</code> if has modifications
	 */
	public boolean isModified() {
		// A change inside the table, or a toggle of the check box, counts as a modification.
		return this.tagTable.hasChanges() ? true : this.modified;
	}

	/**
	 * Loads the tag settings of the given class into the table.
	 * 
	 * @param project
	 * @param type
	 * @param javaClass
	 */
	public void loadTags(IProject project, IType type, JavaClass javaClass) {
		this.project = project;
		this.type = type;
		this.status = null;

		this.loading = true;
		this.modified = false;

		// 是否支持tag setting?
		DocletTag[] docTags = javaClass
				.getTagsByName(DefaultNames.TAG_NAME);

		boolean error = false;

		// A class without the tag gets a cleared check box, a disabled table and an empty item
		// list.
		if (docTags == null || docTags.length == 0) {
			// load defaults
			this.loading = false;
			this.enableButton.setSelection(false);
			this.refreshTable();
			this.tagTable.setItemList(new ObservableItemList());
			return;
		} else {
			this.enableButton.setSelection(true);
		}

		ArrayList NamesSettingss = new ArrayList();

		// Each tag that has usable parameters becomes one NameSettings row, in tag order. Tags
		// with no parameters, or whose parsed map is empty, are skipped and flagged as errors.
		for (int dt = 0; dt < docTags.length; dt++) {
			String[] params = docTags[dt].getParameters();

			if (params == null || params.length == 0) {
				// TODO: default
				error = true;
				continue;
			}

			Map paramMap = DefaultNames.getInstance()
					.parseParameters(params);

			if (paramMap.isEmpty()) {
				// TODO: default
				error = true;
				continue;
			}

			NameSettings NamesSettings = new NameSettings();

			for (Iterator iter = paramMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();

				String key = (String) entry.getKey();
				String value = (String) entry.getValue();

				Boolean isValid = DefaultNames.getInstance()
						.validateEntry(key, value);

				// validateEntry has three outcomes. Null means the key does not belong to this
				// tag, so it is logged and ignored. False means the value is invalid, so it is
				// warned about and the matching prefix is reset to its default. True means the
				// value is applied to the primary or secondary prefix.
				if (isValid == null) {
					// is not tag specific
					DatabasePlugin.info(project.getName() + "->"
							+ type.getFullyQualifiedName());
					DatabasePlugin.log(MessageBundle.getMessage(1687) + ", "
							+ MessageBundle.getMessage(1690));
					DatabasePlugin.log(DefaultNames.TAG_NAME + "->" + key + "->" + value);
					continue;
				} else if (!isValid) {
					// still error
					DatabasePlugin.info(project.getName() + "->"
							+ type.getFullyQualifiedName());
					DatabasePlugin.warn(MessageBundle.getMessage(1690) + ", "
							+ MessageBundle.getMessage(1691));
					DatabasePlugin.warn(DefaultNames.TAG_NAME + "->" + key + "->" + value);

					if (key.equals(DefaultNames.PRIMARY_KEY)) {
						NamesSettings.setPrimaryPrefix(DefaultNames.DEFAULT_PRIMARY);
					} else if (key.equals(DefaultNames.SECONDARY_KEY)) {
						NamesSettings
								.setSecondaryPrefix(DefaultNames.DEFAULT_SECONDARY);
					}
					continue;
				}

				if (DefaultNames.PRIMARY_KEY.equals(key)) {
					NamesSettings.setPrimaryPrefix(value);
				} else if (DefaultNames.SECONDARY_KEY.equals(key)) {
					NamesSettings.setSecondaryPrefix(value);
				}
			} // for(params)

			NamesSettingss.add(NamesSettings);
		}

		// A skipped tag produces a warning status only in strict mode; otherwise the error is
		// dropped.
		if (error && DefaultNames.getInstance().isStrict()) {
			this.status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING, MessageBundle.getMessage(1830) + " " + DefaultNames.TAG_NAME, null);
		}

		this.tagTable.setItemList(new ObservableItemList(NamesSettingss));

		this.refreshTable();

		// The loading flag is cleared only after the table has been filled and enabled.
		this.loading = false;
	}

	/**
	 * Builds the tag text from the entries of the table.
	 * 
	 * @param project
	 * @param type
	 * @param javaClass
	 * 
	 * @return the tag text, or <code>null</code> if read only or not enabled
	 */
	public StringBuffer buildTagText(IProject project, IType type, JavaClass javaClass) {
		// A read-only tab or an unchecked box produces null, not empty text.
		if (!this.readOnly && this.enableButton.getSelection()) {
			DocletTag[] docTags = javaClass.getTagsByName(DefaultNames.TAG_NAME);
			StringBuffer buff = new StringBuffer();

			ObservableItemList itemList = this.tagTable.getItemList();
			
				if (itemList != null) {
					for (int i = 0; i < itemList.getItems().size(); i++) {
						NameSettings nameSettings = (NameSettings) itemList.getItems()
								.get(i);
	
						Map paramMap = new HashMap();
	
						// Only prefixes that differ from the defaults are written, so a row with
						// both defaults passes an empty map. The prefixes must be non-null,
						// because equals is called on them.
						if (!nameSettings.getPrimaryPrefix().equals(DefaultNames.DEFAULT_PRIMARY)) {
							paramMap.put(DefaultNames.PRIMARY_KEY, nameSettings
									.getPrimaryPrefix());
						}
	
						if (!nameSettings.getSecondaryPrefix().equals(
								DefaultNames.DEFAULT_SECONDARY)) {
							paramMap.put(DefaultNames.SECONDARY_KEY, nameSettings
									.getSecondaryPrefix());
						}
	
						// Row i is paired with the class's i-th existing tag, and rows beyond the
						// existing tags get null. For example, with 3 rows and 2 tags, the third
						// row is passed null.
						buff = DefaultNames.getInstance().appendTag(
								((docTags != null) && (docTags.length > i)) ? docTags[i]
										: null, paramMap, buff);
					}
				}
	
			return buff;
		}

		return null;
	}

	public Composite createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		comp.setLayout(layout);

		GridData gd = new GridData(SWT.FILL);
		gd.grabExcessHorizontalSpace = true;
		comp.setLayoutData(gd);
		comp.setFont(parent.getFont());

		//
		// Enable checkBox
		//
		enableButton = new Button(comp, SWT.CHECK | SWT.LEFT | SWT.TOP);
		enableButton.setText(MessageBundle.getMessage(1696));
		enableButton.setToolTipText(MessageBundle.getMessage(1697));
		enableButton.setFont(parent.getFont());
		// In read-only mode the check box is disabled from the start. A later setReadOnly(false)
		// enables it again.
		enableButton.setEnabled(!this.readOnly);
		enableButton.setSelection(false);
		enableButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				DatabaseTagsTab.this.refreshTable();

				// The box's state is always reapplied to the table. The modified flag is set and
				// the listener notified only for a change made while not loading and not
				// read-only.
				if (!DatabaseTagsTab.this.loading && !DatabaseTagsTab.this.readOnly) {
					DatabaseTagsTab.this.modified = true;

					if (DatabaseTagsTab.this.listener != null) {
						DatabaseTagsTab.this.listener.handleEvent(new Event());
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		//
		// Group and table viewer
		//
		Group group = new Group(comp, SWT.LEFT);
		GridLayout groupLayout = new GridLayout();
		groupLayout.marginWidth = 5;
		groupLayout.marginHeight = 5;
		group.setLayout(groupLayout);
		gd = new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL);
		gd.grabExcessHorizontalSpace = true;
		group.setLayoutData(gd);
		group.setFont(parent.getFont());

		Composite middle = new Composite(group, SWT.NONE);

		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		middle.setLayout(layout);
		middle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		middle.setFont(parent.getFont());

		this.tagTable = new TagTable(middle, this.listener);
		this.tagTable.setEnabled(!this.readOnly);

		this.tagTable.getControl().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				DatabaseTagsTab.this.tagTable.refresh();
			}
		});

		return comp;
	}

	/**
	 * Sets the read-only state.
	 * 
	 * @param isReadOnly
	 *            whether the tab should not be editable
	 */
	public void setReadOnly(boolean isReadOnly) {
		// Both widgets are null-checked because this may run before createControl.
		if (isReadOnly) {
			this.readOnly = isReadOnly;

			if (this.enableButton != null) {
				this.enableButton.setEnabled(false);
			}

			if (this.tagTable != null) {
				this.tagTable.setEnabled(false);
			}
		} else {
			this.readOnly = isReadOnly;

			if (enableButton != null) {
				this.enableButton.setEnabled(true);
			}

			// When the tab leaves read-only mode, the table's enabled state is set from the check
			// box rather than simply turned on.
			refreshTable();
		}
	}

	/**
	 * Enables the table according to the check box, unless read only.
	 */
	private void refreshTable() {
		// In read-only mode the table keeps whatever state setReadOnly gave it.
		if (this.readOnly) {
			return;
		}

		if (this.enableButton.getSelection()) {
			this.tagTable.setEnabled(true);
		} else {
			this.tagTable.setEnabled(false);
		}
	}

	/**
	 * Whether table is in readonly mode.
	 * 
	 * @return if read only
	 */
	public boolean isReadOnly() {
		return this.readOnly;
	}

	/**
	 * Returns whether the tag check box is selected.
	 * 
	 */
	public boolean isTagSelected() {
		return this.enableButton.getSelection();
	}

	/**
	 * Returns whether the table has any entries.
	 * 
	 */
	public boolean hasEntries() {
		if ((this.tagTable == null)
				|| (this.tagTable.getItemList() == null)
				|| (this.tagTable.getItemList().getItems() == null)) {
			return false;
		}

		return this.tagTable.getItemList().getItems().size() > 0;
	}

	/**
	 * Returns the status of the current configuration.
	 * 
	 */
	public IStatus getStatus() {
		// A disabled or read-only tab is never validated. After that, the warning saved during
		// loading takes precedence over the checks below.
		if (this.readOnly || !this.enableButton.getSelection()) {
			return null;
		}

		if (this.status != null) {
			return this.status;
		}

		if ((this.tagTable == null)
				|| (this.tagTable.getItemList() == null)
				|| (this.tagTable.getItemList().getItems() == null)) {
			return null;
		}

		List items = this.tagTable.getItemList().getItems();

		// An empty list is a warning only in strict mode.
		if (!(items.size() > 0)) {
			if (DefaultNames.getInstance().isStrict()) {
				return new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.WARNING, MessageBundle.getMessage(1830) + " "
								+ DefaultNames.TAG_NAME, null);
			} else {
				return null;
			}
		}

		// The first row with a blank primary prefix, or failing that a blank secondary prefix, is
		// selected and reported as an error. For example, with rows [valid, blank secondary], the
		// second row is selected and message 1829 is returned.
		for (int i = 0; i < items.size(); i++) {
			NameSettings nameSettings = (NameSettings) items.get(i);

			if ((nameSettings.getPrimaryPrefix() == null)
					|| (nameSettings.getPrimaryPrefix().trim().length() == 0)) {
				this.tagTable.selectItem(nameSettings);
				return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.ERROR, MessageBundle.getMessage(1828), null);
			} else if ((nameSettings.getSecondaryPrefix() == null)
					|| (nameSettings.getSecondaryPrefix().trim().length() == 0)) {
				this.tagTable.selectItem(nameSettings);
				return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.ERROR, MessageBundle.getMessage(1829), null);
			}
		}

		return null;
	}
}
