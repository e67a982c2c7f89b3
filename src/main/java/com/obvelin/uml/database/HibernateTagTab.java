package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Tab page that edits one Hibernate class-level doclet tag whose attributes are plain values: an
 * enable checkbox and, for each attribute, a text field or a combo of the values it takes. Only
 * the first such tag is edited; values equal to their defaults are left out of the tag written.
 */
public abstract class HibernateTagTab extends AbstractTabPanel {

	/**
	 * keys, defaults, choices and labels are parallel arrays, indexed by attribute, and each must
	 * be at least as long as keys.
	 */
	private final String tagName;
	private final String[] keys;
	private final String[] defaults;
	private final String[][] choices;
	private final int[] labels;
	private final int name;

	private Listener listener;
	private boolean readOnly;
	private boolean dirty;
	/** True while load fills the widgets, so that its changes neither mark the page dirty nor notify. */
	private boolean loading;

	private TabItem tabItem;
	private Button enableButton;
	/**
	 * fields[i] is a Text when choices[i] is null and a Combo otherwise; getText and setText cast
	 * by this rule.
	 */
	private Control[] fields;

	/**
	 * choices[i] lists the values of attribute keys[i] for a combo, or is null for a text field;
	 * labels holds the message of each attribute and name the message of the tab.
	 */
	protected HibernateTagTab(Listener listener, boolean readOnly, String tagName, String[] keys,
			String[] defaults, String[][] choices, int[] labels, int name) {
		this.listener = listener;
		this.readOnly = readOnly;
		this.tagName = tagName;
		this.keys = keys;
		this.defaults = defaults;
		this.choices = choices;
		this.labels = labels;
		this.name = name;
	}

	/**
	 * Returns true for an accepted value, false for a missing or empty value where one is
	 * required, and null for an unknown key or an unlisted value.
	 */
	protected abstract Boolean validateValue(String key, String value);

	public TabItem createTabItem(TabFolder tabFolder) {
		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(name));
		tabItem.setData(this);
		tabItem.setControl(createControl(tabFolder));
		return tabItem;
	}

	public TabItem getTabItem() {
		return tabItem;
	}

	public boolean isDirty() {
		return dirty;
	}

	public boolean isTagEnabled() {
		return enableButton.getSelection();
	}

	/**
	 * The page reports no problem of its own: a refused value is set back to its default at load.
	 */
	public IStatus getStatus() {
		return null;
	}

	public void load(IProject project, IType type, JavaClass javaClass) {
		// This is set before the first setText, because each setText fires a modify event that
		// would otherwise reach changed.
		loading = true;
		dirty = false;
		DocletTag[] tags = javaClass.getTagsByName(tagName);
		enableButton.setSelection(tags != null && tags.length > 0);
		// Every field goes back to its default first. An attribute missing from the tag then shows
		// its default, and nothing is left over from the previous class.
		for (int i = 0; i < keys.length; i++) {
			setText(i, defaults[i]);
		}
		if (tags != null && tags.length > 0) {
			Map known = new HashMap();
			for (int i = 0; i < keys.length; i++) {
				known.put(keys[i], Boolean.TRUE);
			}
			// Only the first tag of this name is read; any later ones are ignored here.
			Map values = DocletTagUtils.parseOptions(known, tagName, tags[0].getParameters());
			for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				Boolean valid = validateValue(key, value);
				// null (unknown key or unlisted value) is only logged and the field keeps its
				// default. false is warned and the field is set back to its default.
				if (valid == null) {
					DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName()); //$NON-NLS-1$
					DatabasePlugin.log(MessageBundle.getMessage(1687) + ", " + MessageBundle.getMessage(1690)); //$NON-NLS-1$
					DatabasePlugin.log(tagName + "->" + key + "->" + value); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					if (!valid.booleanValue()) {
						DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName()); //$NON-NLS-1$
						DatabasePlugin.warn(MessageBundle.getMessage(1690) + ", " + MessageBundle.getMessage(1691)); //$NON-NLS-1$
						DatabasePlugin.warn(tagName + "->" + key + "->" + value); //$NON-NLS-1$ //$NON-NLS-2$
					}
					// A key that matches none of keys sets no field.
					for (int i = 0; i < keys.length; i++) {
						if (keys[i].equals(key)) {
							setText(i, valid.booleanValue() ? value : defaults[i]);
						}
					}
				}
			}
		}
		// Fields become editable only when the page is not read-only and the tag is enabled.
		updateEnabledState();
		loading = false;
	}

	/**
	 * Returns null when read-only or disabled; later tags of the same name are kept as they are.
	 */
	public StringBuffer buildTag(IProject project, IType type, JavaClass javaClass) {
		if (readOnly || !enableButton.getSelection()) {
			return null;
		}
		DocletTag[] tags = javaClass.getTagsByName(tagName);
		// Tags after the first are formatted and passed on as they are, so only the first tag is
		// rewritten.
		StringBuffer subsequent = new StringBuffer();
		if (tags != null && tags.length > 1) {
			DocletTag[] subsequentTags = new DocletTag[tags.length - 1];
			System.arraycopy(tags, 1, subsequentTags, 0, tags.length - 1);
			subsequent = new StringBuffer(DocletTagUtils.formatTags(subsequentTags));
		}
		Map known = new HashMap();
		Map values = new HashMap();
		for (int i = 0; i < keys.length; i++) {
			known.put(keys[i], Boolean.TRUE);
			// A value equal to its default is left out of the tag. For example, with default
			// "true", a field showing "true" writes no attribute. An emptied field whose default
			// is not empty is written as an empty value.
			if (!getText(i).equals(defaults[i])) {
				values.put(keys[i], getText(i));
			}
		}
		// With no existing tag, null is passed as the tag to replace.
		return DocletTagUtils.appendTag(known, tagName, tags == null || tags.length == 0 ? null
				: tags[0], values, subsequent);
	}

	public Composite createControl(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));
		panel.setLayoutData(new GridData(GridData.FILL_BOTH));
		panel.setFont(parent.getFont());

		enableButton = new Button(panel, SWT.CHECK | SWT.LEFT | SWT.TOP);
		enableButton.setText(MessageBundle.getMessage(1696));
		enableButton.setToolTipText(MessageBundle.getMessage(1697));
		enableButton.setFont(parent.getFont());
		// When read-only, neither the checkbox nor the fields can be changed.
		enableButton.setEnabled(!readOnly);
		enableButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		enableButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateEnabledState();
				changed();
			}
		});

		fields = new Control[keys.length];
		for (int i = 0; i < keys.length; i++) {
			Label label = new Label(panel, SWT.LEFT);
			label.setText(MessageBundle.getMessage(labels[i]));
			label.setFont(parent.getFont());
			if (choices[i] == null) {
				Text text = new Text(panel, SWT.SINGLE | SWT.BORDER);
				text.setText(defaults[i]);
				text.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						changed();
					}
				});
				fields[i] = text;
			} else {
				// A read-only combo lets the user pick only a listed value.
				Combo combo = new Combo(panel, SWT.DROP_DOWN | SWT.READ_ONLY);
				combo.setItems(choices[i]);
				combo.setText(defaults[i]);
				combo.addModifyListener(new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						changed();
					}
				});
				fields[i] = combo;
			}
			fields[i].setFont(parent.getFont());
			fields[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		// The checkbox starts unselected, so the fields start disabled until load runs.
		updateEnabledState();
		return panel;
	}

	private String getText(int i) {
		return fields[i] instanceof Text ? ((Text) fields[i]).getText() : ((Combo) fields[i]).getText();
	}

	private void setText(int i, String value) {
		if (fields[i] instanceof Text) {
			((Text) fields[i]).setText(value);
		} else {
			((Combo) fields[i]).setText(value);
		}
	}

	private void updateEnabledState() {
		for (int i = 0; i < fields.length; i++) {
			fields[i].setEnabled(!readOnly && enableButton.getSelection());
		}
	}

	private void changed() {
		// Read-only pages never become dirty.
		if (loading || readOnly) {
			return;
		}
		dirty = true;
		if (listener != null) {
			// The listener only learns that something changed; the event carries no data.
			listener.handleEvent(new Event());
		}
	}
}
