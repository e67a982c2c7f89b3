/*
 * Edits the index tags in a Java class's doc comment through a dialog tab made of an enabling
 * check box and an editor of name/value entries. createTab or createControl must run first,
 * because initialize, generateTags, computeStatus and updateButtons use the check box and editor
 * they create. initialize reads the tags through qdox into NamedValue entries and may keep a
 * warning status. The loading and modified flags decide whether a check box change counts as a
 * user edit. generateTags writes the entries back as tag text, and computeStatus reports whether
 * they are complete.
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
import java.util.Map.Entry;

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

public class IndexOptionsTab extends AbstractDialogLayout {
	private TabItem tabItem;
	/**
	 * Notified when the user changes the check box outside loading and read-only mode. It is also
	 * handed to the column editor, and it may be null.
	 */
	private Listener listener;
	private boolean readOnly;
	private boolean modified;
	/**
	 * True while initialize fills the widgets. While it is set, the check box listener neither
	 * marks the tab modified nor notifies the listener.
	 */
	private boolean loading;
	/**
	 * Warning found while loading tags. computeStatus returns it ahead of its own checks until the
	 * next initialize clears it.
	 */
	private IStatus status;
	private IProject project;
	private IType type;
	private Button enableButton;
	private IndexColumnEditor columnEditor;
	/**
	 * Constructor for IndexOptionsTab.
	 */
	public IndexOptionsTab() {
		this(null, false);
	}
	/**
	 * Constructor for IndexOptionsTab.
	 */
	public IndexOptionsTab(Listener listener) {
		this(listener, false);
	}
	/**
	 * Creates a new index options tab.
	 *
	 * @param listener a listener or <code>null</code>
	 * @param readOnly <code>true</code> to create a read-only tab, <code>false</code> otherwise
	 */
	public IndexOptionsTab(Listener listener, boolean readOnly) {
		this.readOnly = readOnly;
		this.listener = listener;
	}
	/**
	 * Creates a button with default button data associated with it, placed in
	 * the specified parent composite.
	 */
	public Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(text);
		setButtonLayoutData(button);
		return button;
	}
	/**
	 * Creates the tab item for this tab and associates it with the given
	 * tab folder.
	 */
	public TabItem createTab(TabFolder folder) {
		tabItem = new TabItem(folder, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(1873));
		tabItem.setToolTipText(MessageBundle.getMessage(1874));
		// Storing the tab as the item's data lets code that holds only the TabItem reach this tab.
		tabItem.setData(this);
		tabItem.setControl(createControl(folder));
		return tabItem;
	}
	/**
	 * Returns the tab item created by this tab.
	 */
	public TabItem getTabItem() {
		return tabItem;
	}

	@Override
	public void refresh2() {
	}
	/**
	 * Indicates whether the field is changed.
	 *
	 * @return <code>true</code> if the field is changed, <code>false</code>
	 * 		otherwise
	 */
	public boolean isChanged() {
		// An edit in the column editor or a user change of the check box both count as a change.
		return (columnEditor.isDirty()) ? true : modified;
	}
	/**
	 * Initializes the tab.
	 */
	public void initialize(IProject project, IType type, String filePath, JavaClass javaClass) {
		this.project = project;
		this.type = type;
		// Each call resets the load status and the modified flag, so the tab can be reloaded for
		// another class.
		status = null;
		loading = true;
		modified = false;
		DocletTag[] tags = javaClass.getTagsByName(IndexTagSupport.TAG_NAME);
		// If any tag is present the box is checked. With none, the box is cleared and the editor
		// gets an empty model.
		if (!(tags == null || tags.length == 0)) {
			enableButton.setSelection(true);
			ArrayList columnValues = new ArrayList();
			boolean invalid = false;
			for (int i = 0; i < tags.length; i++) {
				String[] parameters = tags[i].getParameters();
				// A tag with no parameters, or whose parameters parse to nothing, adds no entry
				// and only marks the load invalid.
				if (parameters == null || parameters.length == 0) {
					invalid = true;
					continue;
				}
				Map map = IndexTagSupport.getInstance().parseParameters(parameters);
				if (map.isEmpty()) {
					invalid = true;
					continue;
				}
				NamedValue indexColumnValue = new NamedValue();
				Iterator iterator = map.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry entry = (Entry) iterator.next();
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					// checkValue has three outcomes. null is logged as an error and leaves that
					// field of the entry untouched. false is logged as a warning and falls back to
					// the default name or value. true stores the value.
					Boolean valid = IndexTagSupport.getInstance().checkValue(key, value);
					if (valid == null) {
						DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName() + "->" + filePath);
						DatabasePlugin.log(MessageBundle.getMessage(1687) + ", "
								+ MessageBundle.getMessage(1690));
						DatabasePlugin.log(IndexTagSupport.TAG_NAME + "->" + key + "->" + value);
					} else {
						if (valid.booleanValue() != true) {
							DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName() + "->" + filePath);
							DatabasePlugin.warn(MessageBundle.getMessage(1690) + ", "
									+ MessageBundle.getMessage(1691));
							DatabasePlugin.warn(IndexTagSupport.TAG_NAME + "->" + key + "->" + value);
							if (key.equals(IndexTagSupport.NAME_KEY)) {
								indexColumnValue.setName(IndexTagSupport.DEFAULT_NAME);
							} else if (key.equals(IndexTagSupport.VALUE_KEY)) {
								indexColumnValue.setValue(IndexTagSupport.DEFAULT_VALUE);
							}
						} else if (IndexTagSupport.NAME_KEY.equals(key)) {
							indexColumnValue.setName(value);
						} else if (IndexTagSupport.VALUE_KEY.equals(key)) {
							indexColumnValue.setValue(value);
						}
					}
				}
				// Entries are added in tag order, one per usable tag. generateTags relies on this
				// order to pair entries with tags.
				columnValues.add(indexColumnValue);
			}
			if (invalid) {
				// Skipped tags produce a status only in strict mode; otherwise they are dropped
				// with no status.
				if (IndexTagSupport.getInstance().isStrict())
					status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING, MessageBundle
							.getMessage(1830) + " " + IndexTagSupport.TAG_NAME, null);
			}
			columnEditor.setModel(new PropertyModel(columnValues));
			updateButtons();
			// loading is cleared only after the model and buttons are set.
			loading = false;

		} else {
			loading = false;
			enableButton.setSelection(false);
			updateButtons();
			columnEditor.setModel(new PropertyModel());
		}
	}
	public StringBuffer generateTags(IProject project, IType type, JavaClass javaClass) {
	    // null means no tag text should be produced. It differs from the empty buffer returned
	    // when the editor has no model.
	    if(readOnly || !enableButton.getSelection()){
            return null;
        }
	
		DocletTag[] tags = javaClass.getTagsByName(IndexTagSupport.TAG_NAME);
		StringBuffer buffer = new StringBuffer();
		PropertyModel model = columnEditor.getModel();
		if (model == null)
			return buffer;
		for (int i = 0; i < model.getValues().size(); i++) {
			NamedValue namedValue = (NamedValue) model.getValues().get(i);
			Map map = new HashMap();
			// A name or value equal to its default is left out of the map, so the written tag
			// carries only non-default parameters.
			if (!namedValue.getName().equals(IndexTagSupport.DEFAULT_NAME))
				map.put(IndexTagSupport.NAME_KEY, namedValue.getName());
			if (!namedValue.getValue().equals(IndexTagSupport.DEFAULT_VALUE))
				map.put(IndexTagSupport.VALUE_KEY, namedValue.getValue());
			// Entry i is paired with the i-th existing tag so appendTag can build on it, and
			// entries past the last tag get null. With three entries and two tags, the third entry
			// gets null.
			DocletTag tag = (tags == null || tags.length <= i) ? null : tags[i];
			buffer = IndexTagSupport.getInstance().appendTag(tag, map, buffer);
		}
		return buffer;
	}
	/**
	 * Creates the control of this tab.
	 */
	public Composite createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		control.setLayout(layout);
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		control.setLayoutData(gridData);
		control.setFont(parent.getFont());
		// The check box gates the editor: updateButtons enables the editor only while the box is
		// checked.
		enableButton = new Button(control, SWT.CHECK | SWT.LEFT | SWT.TOP);
		enableButton.setText(MessageBundle.getMessage(1696));
		enableButton.setToolTipText(MessageBundle.getMessage(1697));
		enableButton.setFont(parent.getFont());
		enableButton.setEnabled(!readOnly);
		enableButton.setSelection(false);
		enableButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// The buttons are refreshed even while loading or read-only. Only the modified
				// flag and the listener notification are suppressed then.
				refreshButtons(IndexOptionsTab.this);
				if (isLoading(IndexOptionsTab.this) || isReadOnly(IndexOptionsTab.this))
					return;
				setModified(IndexOptionsTab.this, true);
				if (getListener(IndexOptionsTab.this) != null) {
				    getListener(IndexOptionsTab.this).handleEvent(new Event());
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		Group controlGroup = new Group(control, SWT.LEFT);
		layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		controlGroup.setLayout(layout);
		gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL);
		gridData.grabExcessHorizontalSpace = true;
		controlGroup.setLayoutData(gridData);
		controlGroup.setFont(parent.getFont());
		Composite tableGroup = new Composite(controlGroup, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		tableGroup.setLayout(layout);
		tableGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		tableGroup.setFont(parent.getFont());
		columnEditor = new IndexColumnEditor(tableGroup, listener);
		columnEditor.setEnabled(!readOnly);
		// Disposing the editor's control also disposes the editor, so closing the dialog releases
		// it.
		columnEditor.getControl().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				getColumnEditor(IndexOptionsTab.this).dispose();
			}
		});
		return control;
	}
	/**
	 * Toggles the tab's read-only property.
	 */
	public void setReadOnly(boolean readOnly) {
		// Going read-only disables both widgets. Leaving read-only re-enables the check box and
		// lets updateButtons enable the editor only if the box is checked. The null checks allow a
		// call before createControl.
		if (readOnly) {
			this.readOnly = readOnly;
			if (enableButton != null) {
				enableButton.setEnabled(false);
			}
			if (columnEditor != null) {
				columnEditor.setEnabled(false);
			}
		} else {
			this.readOnly = readOnly;
			if (enableButton != null) {
				enableButton.setEnabled(true);
			}
			updateButtons();
		}
	}
	/**
	 * Updates the buttons.
	 */
	private void updateButtons() {
		// In read-only mode the editor keeps whatever enabled state it already has.
		if (readOnly)
			return;
		if (enableButton.getSelection()) {
			columnEditor.setEnabled(true);
		} else {
			columnEditor.setEnabled(false);
		}
	}
	/**
	 * Indicates whether this tab is in read-only mode.
	 *
	 * @return <code>true</code> if this tab is in read-only mode,
	 * 		<code>false</code> otherwise
	 */
	public boolean isReadOnly() {
		return readOnly;
	}
	/**
	 * Indicates whether the check box is checked or not.
	 *
	 * @return <code>true</code> if the check box is checked, <code>false</code>
	 * 		otherwise
	 */
	public boolean isSelected() {
		return enableButton.getSelection();
	}
	/**
	 * Indicates whether there are entries.
	 *
	 * @return <code>true</code> if there are entries, <code>false</code>
	 * 		otherwise
	 */
	public boolean hasEntries() {
		if (columnEditor == null)
			return false;
		if (columnEditor.getModel() == null)
			return false;
		if (columnEditor.getModel().getValues() == null)
			return false;
		return columnEditor.getModel().getValues().size() > 0;
	}
	/**
	 * Computes the status of the tab.
	 *
	 * @return the status
	 */
	public IStatus computeStatus() {
		// null means there is nothing to report: the tag is disabled, the tab is read-only, or
		// every entry is complete.
		if (readOnly || !enableButton.getSelection())
			return null;
		if (status != null)
			return status;
		if (columnEditor == null)
			return null;
		if (columnEditor.getModel() == null)
			return null;
		if (columnEditor.getModel().getValues() == null)
			return null;
		List columnValues = columnEditor.getModel().getValues();
		if (columnValues.size() > 0) {
			// For the first entry with a blank name or value, the editor selects that entry and an
			// error is returned. Trimming makes whitespace-only text count as blank.
			for (int i = 0; i < columnValues.size(); i++) {
				NamedValue column = (NamedValue) columnValues.get(i);
				if (column.getName() == null || column.getName().trim().length() == 0) {
					columnEditor.select(column);
					return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
							MessageBundle.getMessage(1875), null);
				}
				if (column.getValue() == null || column.getValue().trim().length() == 0) {
					columnEditor.select(column);
					return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
							MessageBundle.getMessage(1876), null);
				}
			}
		} else {
			// An enabled but empty tag list is only a warning, and only in strict mode.
			if (IndexTagSupport.getInstance().isStrict())
				return new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING, MessageBundle
						.getMessage(1830)
						+ " " + IndexTagSupport.TAG_NAME, null);
		}
		return null;
	}

	/**
	 * Refreshes the buttons.
	 */
	public static void refreshButtons(IndexOptionsTab tab) {
		tab.updateButtons();
	}
	/**
	 * Indicates whether the tab is loading.
	 *
	 * @return <code>true</code> if the tab is loading, <code>false</code>
	 * otherwise
	 */
	public static boolean isLoading(IndexOptionsTab tab) {
		return tab.loading;
	}
	/**
	 * Indicates whether the tab is read-only.
	 *
	 * @return <code>true</code> if the tab is read-only, <code>false</code>
	 * otherwise
	 */
	public static boolean isReadOnly(IndexOptionsTab tab) {
		return tab.readOnly;
	}
	/**
	 * Sets the modified status.
	 *
	 * @param modified <code>true</code> to mark the tab as modified, <code>false</code>
	 * 		otherwise
	 */
	public static void setModified(IndexOptionsTab tab, boolean modified) {
		tab.modified = modified;
	}
	/**
	 * Returns a listener.
	 *
	 * @return the listener
	 */
	public static Listener getListener(IndexOptionsTab tab) {
		return tab.listener;
	}
	/**
	 * Returns the column editor.
	 *
	 * @return the column editor
	 */
	public static IndexColumnEditor getColumnEditor(IndexOptionsTab tab) {
		return tab.columnEditor;
	}
}
