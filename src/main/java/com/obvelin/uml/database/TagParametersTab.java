/*
 * Shows and edits, in an SWT tab, the mapping options carried by the DocletTagRegistry.TAG_NAME
 * Javadoc tags of a parsed JavaClass. createTabItem or createControl must run before load,
 * buildTagText, validate or isTagEnabled, because those use enableButton and tagViewer without
 * null checks. load turns each tag's parameters into a MappingOptions entry in the table, and
 * buildTagText turns the entries back into tag text, writing only values that differ from the
 * registry defaults. The flags loading and modified, and the status set by load, link loading, the
 * enable checkbox's listener, isDirty and validate.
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

public class TagParametersTab extends AbstractTabPanel {
	private TabItem tabItem;
	// listeners
	private Listener listener;
	// states
	private boolean readOnly;
	/**
	 * Set only when the user toggles the enable checkbox outside of load while editable; cleared
	 * by each load, and combined with the viewer's own changes in isDirty.
	 */
	private boolean modified;
	/**
	 * True while load fills the widgets; the checkbox listener checks it so that loading is not
	 * counted as a user edit.
	 */
	private boolean loading;
	/**
	 * Warning built by load when some tags were skipped and the registry marks the tag as
	 * required; validate returns it before checking the entries, and each load clears it.
	 */
	private IStatus status;
	private IProject project;
	private org.eclipse.jdt.core.IType type;

	// widgets
	private Button enableButton;
	private TagTableViewer tagViewer;

	public TagParametersTab() {
		this(null);
	}

	public TagParametersTab(Listener listener) {
		this(listener, false);
	}

	/**
	 * The listener is notified when the checkbox is toggled and is also handed to the
	 * TagTableViewer; readOnly disables both the checkbox and the table once the controls exist.
	 */
	public TagParametersTab(Listener listener, boolean readOnly) {
		super();
		this.readOnly = readOnly;
		this.listener = listener;
	}

	public Button createButton(Composite container, String label) {
		Button button = new Button(container, SWT.PUSH);
		button.setFont(container.getFont());
		button.setText(label);
		setButtonLayoutData(button);
		return button;
	}

	/**
	 * The widgets are created here, so the other methods can be used after this call;
	 * setData(this) lets code that holds the TabItem reach this panel.
	 */
	public TabItem createTabItem(TabFolder tabFolder) {
		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(1775));
		tabItem.setToolTipText(MessageBundle.getMessage(1776));
		tabItem.setData(this);
		tabItem.setControl(createControl(tabFolder));
		return tabItem;
	}

	public TabItem getTabItem() {
		return tabItem;
	}

	public void refresh2() {
	}

	public boolean isDirty() {
		// Dirty when the table reports edits, otherwise when the checkbox was toggled since the
		// last load.
		return tagViewer.hasChanges() ? true : modified;
	}

	public void load(IProject project, org.eclipse.jdt.core.IType type,
			String filePath, JavaClass jclass) {
		this.project = project;
		this.type = type;
		// Per-load state is reset, so a warning or edit flag from a previous class does not carry
		// over.
		status = null;
		loading = true;
		modified = false;
		DocletTag[] tags = jclass
				.getTagsByName(DocletTagRegistry.TAG_NAME);
		// No tag at all: the checkbox is cleared, the table is made read-only and shows an empty
		// list.
		if (tags == null || tags.length == 0) {
			loading = false;
			enableButton.setSelection(false);
			updateTagEditor();
			tagViewer.setEntries(new TagEntryList());
		} else {
			enableButton.setSelection(true);
			List list = new ArrayList();
			boolean changed = false;
			for (int i = 0; i < tags.length; i++) {

				// A tag with no parameters, or whose parameters parse to an empty map, adds no
				// entry and marks the load as changed, so the entry list can be shorter than the
				// tag array.
				String[] ps = tags[i].getParameters();
				if (ps == null || ps.length == 0) {
					changed = true;
					continue;
				}

				Map params = DocletTagRegistry.getInstance().parseParameters(ps);

				if (params.isEmpty()) {
					changed = true;
					continue;
				}

				MappingOptions entry = new MappingOptions();

				for (final Iterator ite2 = params.entrySet().iterator(); ite2
						.hasNext();) {
					Map.Entry mapEntry = (Map.Entry) ite2.next();
					String key = (String) mapEntry.getKey();
					String value = (String) mapEntry.getValue();

					Boolean obj = DocletTagRegistry.getInstance().convertValue(
							key, value);
					// convertValue decides how each key is handled. A null result is logged as an
					// error and leaves the key unset. A FALSE result is logged as a warning and
					// resets the key to its registry default. A TRUE result applies the raw value.
					if (obj == null) {
						DatabasePlugin.info(project.getName() + "->"
								+ type.getFullyQualifiedName() + "->"
								+ filePath);
						DatabasePlugin.log(MessageBundle
								.getMessage(1687)
								+ ", "
								+ MessageBundle.getMessage(1690));
						DatabasePlugin
								.log(DocletTagRegistry.TAG_NAME + "->" + key
										+ "->" + value);
					} else if (!obj.booleanValue()) {
						DatabasePlugin.info(project.getName() + "->"
								+ type.getFullyQualifiedName() + "->"
								+ filePath);
						DatabasePlugin.warn(MessageBundle
								.getMessage(1690)
								+ ", "
								+ MessageBundle
										.getMessage(1691));
						DatabasePlugin
								.warn(DocletTagRegistry.TAG_NAME + "->" + key
										+ "->" + value);
						if (key.equals(DocletTagRegistry.KEY_NAME)) {
							entry.setMappingName(DocletTagRegistry.DEFAULT_NAME);
						} else if (key.equals(DocletTagRegistry.KEY_VALUE)) {
							entry
									.setMappingValue(DocletTagRegistry.DEFAULT_VALUE);
						} else if (key.equals(DocletTagRegistry.KEY_LAZY)) {
							entry
									.setLazy(DocletTagRegistry.DEFAULT_LAZY);
						} else if (key.equals(DocletTagRegistry.KEY_NULLABLE)) {
							entry
									.setNullable(DocletTagRegistry.DEFAULT_NULLABLE);
						} else if (key.equals(DocletTagRegistry.KEY_CASCADE)) {
							entry.setCascade(DocletTagRegistry.DEFAULT_CASCADE);
						} else if (key.equals(DocletTagRegistry.KEY_FETCH_MODE)) {
							entry
									.setFetchMode(DocletTagRegistry.DEFAULT_FETCH_MODE);
						} else if (key.equals(DocletTagRegistry.KEY_INDEX_NAME)) {
							entry
									.setIndexName(DocletTagRegistry.DEFAULT_INDEX_NAME);
						} else if (key.equals(DocletTagRegistry.KEY_UNIQUE_NAME)) {
							entry
									.setUniqueName(DocletTagRegistry.DEFAULT_UNIQUE_NAME);
						}
					} else {
						if (DocletTagRegistry.KEY_NAME.equals(key)) {
							entry.setMappingName(value);
						} else if (DocletTagRegistry.KEY_VALUE.equals(key)) {
							entry.setMappingValue(value);
						} else if (DocletTagRegistry.KEY_LAZY.equals(key)) {
							// new Boolean(value) is true only for "true" in any case, so a value
							// such as "yes" loads as false.
							entry.setLazy(new Boolean(value).booleanValue());
						} else if (DocletTagRegistry.KEY_NULLABLE.equals(key)) {
							entry.setNullable(new Boolean(value).booleanValue());
						} else if (DocletTagRegistry.KEY_CASCADE.equals(key)) {
							entry.setCascade(value);
						} else if (DocletTagRegistry.KEY_FETCH_MODE
								.equals(key)) {
							entry.setFetchMode(value);
						} else if (DocletTagRegistry.KEY_INDEX_NAME
								.equals(key)) {
							entry.setIndexName(value);
						} else if (DocletTagRegistry.KEY_UNIQUE_NAME
								.equals(key)) {
							entry.setUniqueName(value);
						}
					}
				}
				// Each tag that has parameters yields one entry, even when none of its keys
				// matched a known option.
				list.add(entry);
			}
			// Skipped tags only produce a warning when the registry requires the tag; otherwise
			// they are dropped silently.
			if (changed && DocletTagRegistry.getInstance().isRequired()) {
				status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.WARNING, MessageBundle
								.getMessage(1830)
								+ " " + DocletTagRegistry.TAG_NAME, null); //$NON-NLS-1$
			}
			tagViewer.setEntries(new TagEntryList(list));
			updateTagEditor();
			loading = false;
		}
	}

	public StringBuffer buildTagText(IProject project,
			org.eclipse.jdt.core.IType type, JavaClass jclass) {
		// Returns null, not an empty buffer, when read-only or when the tag is disabled. An
		// enabled tab with no entries returns an empty buffer.
		if (readOnly || !enableButton.getSelection())
			return null;

		DocletTag[] tags = jclass.getTagsByName(DocletTagRegistry.TAG_NAME);
		StringBuffer sb = new StringBuffer();
		TagEntryList entryList = tagViewer.getEntries();
		if (entryList != null) {
			for (int i = 0; i < entryList.getItems().size(); i++) {
				MappingOptions entry = (MappingOptions) entryList.getItems().get(i);
				Map params = new HashMap();
				String name = DocletTagRegistry.KEY_NAME;
				String value = DocletTagRegistry.KEY_VALUE;
				String lazy = DocletTagRegistry.KEY_LAZY;
				String nullable = DocletTagRegistry.KEY_NULLABLE;
				String cascade = DocletTagRegistry.KEY_CASCADE;
				String fetch = DocletTagRegistry.KEY_FETCH_MODE;
				String indexName = DocletTagRegistry.KEY_INDEX_NAME;
				String uniquekey = DocletTagRegistry.KEY_UNIQUE_NAME;

				// Only options that differ from their defaults go into params. For example, an
				// entry with a custom name and every other option at its default gives a one-key
				// map.
				if (!entry.getMappingName().equals(DocletTagRegistry.DEFAULT_NAME)) {
					params.put(name, entry.getMappingName());
				}
				if (!entry.getMappingValue().equals(DocletTagRegistry.DEFAULT_VALUE)) {
					params.put(value, entry.getMappingValue());
				}
				if (entry.isLazy() != DocletTagRegistry.DEFAULT_LAZY) {
					params.put(lazy, new Boolean(entry.isLazy()));
				}
				if (entry.isNullable() != DocletTagRegistry.DEFAULT_NULLABLE) {
					params.put(nullable, new Boolean(entry.isNullable()));
				}
				if (!entry.getCascade().equals(DocletTagRegistry.DEFAULT_CASCADE)) {
					params.put(cascade, entry.getCascade());
				}
				if (!entry.getFetchMode().equals(DocletTagRegistry.DEFAULT_FETCH_MODE)) {
					params.put(fetch, entry.getFetchMode());
				}
				if (!entry.getIndexName().equals(DocletTagRegistry.DEFAULT_INDEX_NAME)) {
					params.put(indexName, entry.getIndexName());
				}
				if (!entry.getUniqueName().equals(DocletTagRegistry.DEFAULT_UNIQUE_NAME)) {
					params.put(uniquekey, entry.getUniqueName());
				}

				// The i-th entry is paired with the i-th existing tag by position, and with null
				// once the entries outnumber the tags.
				DocletTag tag = tags != null && tags.length > i ? tags[i] : null;

				// appendTag returns the buffer to keep appending to, so the result is reassigned
				// instead of being ignored.
				sb = DocletTagRegistry.getInstance().appendTag(tag, params, sb); 
			}
		}
		return sb;
	}

	public Composite createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout containerLayout = new GridLayout();
		containerLayout.marginWidth = 0;
		containerLayout.marginHeight = 0;
		container.setLayout(containerLayout);
		GridData containerData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		containerData.grabExcessHorizontalSpace = true;
		container.setLayoutData(containerData);
		container.setFont(parent.getFont());

		// Checkbox that turns the tag on or off; toggling it switches the table's editability
		// through updateTagEditor.
		enableButton = new Button(container, SWT.CHECK | SWT.LEFT | SWT.TOP);
		enableButton.setText(MessageBundle
				.getMessage(1696));
		enableButton.setToolTipText(MessageBundle
				.getMessage(1697));
		enableButton.setFont(parent.getFont());
		enableButton.setEnabled(!readOnly);
		enableButton.setSelection(false);
		enableButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				updateTagEditor();
				// Only user toggles outside of load mark the tab modified and notify the listener;
				// the editor state is updated either way.
				if (!loading && !readOnly) {
					modified = true;
					if (listener != null)
						listener.handleEvent(new Event());
				}
			}

			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		Group group = new Group(container, SWT.LEFT);
		GridLayout groupLayout = new GridLayout();
		groupLayout.marginWidth = 5;
		groupLayout.marginHeight = 5;
		group.setLayout(groupLayout);
		GridData groupData = new GridData(GridData.FILL_BOTH);
		groupData.grabExcessHorizontalSpace = true;
		group.setLayoutData(groupData);
		group.setFont(parent.getFont());

		Composite tagGroup = new Composite(group, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		tagGroup.setLayout(gl);
		tagGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		tagGroup.setFont(parent.getFont());
		// The table gets the same listener as the checkbox, and its editability follows readOnly
		// until updateTagEditor applies the checkbox state.
		tagViewer = new TagTableViewer(tagGroup, listener);
		tagViewer.setEditable(!readOnly);
		tagViewer.getControl().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// Refreshes the viewer when its control is disposed.
				tagViewer.refresh();
			}
		});
		return container;
	}

	/**
	 * Can run before createControl, hence the null checks. Going editable re-enables the checkbox
	 * and restores the table's editability from the checkbox state, instead of simply enabling it.
	 */
	public void setReadOnly(boolean readOnly) {
		if (readOnly) {
			this.readOnly = readOnly;
			if (enableButton != null)
				enableButton.setEnabled(false);
			if (tagViewer != null) {
				tagViewer.setEditable(false);
			}
		} else {
			this.readOnly = readOnly;
			if (enableButton != null)
				enableButton.setEnabled(true);
			if (enableButton != null && tagViewer != null)
				updateTagEditor();
		}
	}

	private void updateTagEditor() {
		// When read-only, the table stays non-editable, since setReadOnly(true) already turned
		// editing off.
		if (readOnly)
			return;

		if (enableButton.getSelection()) {
			tagViewer.setEditable(true);
		} else {
			tagViewer.setEditable(false);
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isTagEnabled() {
		return enableButton.getSelection();
	}

	/**
	 * Null-safe, so it can be asked before the controls are built or before any load; true only
	 * when at least one entry exists.
	 */
	public boolean hasTags() {
		if (tagViewer == null || tagViewer.getEntries() == null
				|| tagViewer.getEntries().getItems() == null) {
			return false;
		} else {
			return tagViewer.getEntries().getItems().size() > 0;
		}
	}

    /**
     * Checks run in order. It returns null when read-only or when the tag is disabled. Next it
     * returns the stored load warning. Then it returns an ERROR for the first entry with a null or
     * blank name. Then it returns a WARNING for an empty list when the tag is required. Otherwise
     * it returns null, meaning valid.
     */
    public IStatus validate() {
		if (readOnly)
			return null;

		if (!enableButton.getSelection())
			return null;

		if (status != null)
			return status;

		if (tagViewer == null || tagViewer.getEntries() == null
				|| tagViewer.getEntries().getItems() == null) {
			return null;
		} else {
			List list = tagViewer.getEntries().getItems();
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					MappingOptions t = (MappingOptions) list.get(i);
					if (t.getMappingName() == null
							|| t.getMappingName().trim().length() == 0) {
						// The offending row is selected so the user sees which entry the error
						// refers to.
						tagViewer.selectEntry(t);
						return new Status(
								IStatus.ERROR,
								DatabasePlugin.DATABASE_PLUGIN_ID,
								IStatus.ERROR,
								MessageBundle.getMessage(1807),
								null);
					}
				}
				return null; // success
			} else {
				if (DocletTagRegistry.getInstance().isRequired()) {
					return new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.WARNING, MessageBundle
									.getMessage(1830)
									+ " " + DocletTagRegistry.TAG_NAME, null); //$NON-NLS-1$
				} else {
					return null;
				}
			}
		}
	}
}
