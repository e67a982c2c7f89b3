/*
 * Edits the parameters of one class-level doclet tag, named by JoinedSubclassAttributes.tagName,
 * through a tab with an enable check box, three text fields and three check boxes. createTabItem
 * or createControl must run first, because load, buildTag and the getters read the widgets that
 * createControl builds. load copies the first matching tag's parameters into the widgets while the
 * updating flag silences their listeners, and later user edits set modified and notify the
 * optional listener. buildTag turns the widget values back into tag text, keeping only values that
 * differ from the defaults. A warning found during load is returned by getStatus.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class TagPropertiesTab extends AbstractTabPanel {

	/**
	 * Optional callback that receives an empty Event after each user edit. It may be null.
	 */
	private Listener listener;
	/**
	 * When true, the widgets are built disabled, edits are not recorded, and buildTag and
	 * getStatus return null.
	 */
	private boolean readOnly;
	/**
	 * Set by user edits and cleared by load. isDirty returns it.
	 */
	private boolean modified;
	/**
	 * True while load fills the widgets, so the listeners do not count these changes made by code
	 * as user edits.
	 */
	private boolean updating;
	/**
	 * Warning set by load when the tag has no usable parameters and hasMatchingDefaults is true.
	 * Otherwise it is null.
	 */
	private IStatus status;

	private IProject project;
	private IType type;

	private TabItem tabItem;

	private Button enableButton;
	private Text valueText;
	private Button boolButton;
	private Button secondBoolButton;
	private Text secondText;
	private Button thirdButton;
	private Text thirdText;

	public TagPropertiesTab() {
		this(null, false);
	}

	public TagPropertiesTab(Listener listener) {
		this(listener, false);
	}

	public TagPropertiesTab(Listener listener, boolean readOnly) {
		super();
		this.readOnly = readOnly;
		this.listener = listener;
	}

	/**
	 * The getters read the widgets directly, so createControl must have run before they are
	 * called.
	 */
	public String getValue() {
		return valueText.getText();
	}

	public boolean isBoolValue() {
		return boolButton.getSelection();
	}

	public boolean isSecondBoolValue() {
		return secondBoolButton.getSelection();
	}

	public String getSecondValue() {
		return secondText.getText();
	}

	public boolean isThirdBoolValue() {
		return thirdButton.getSelection();
	}

	public String getThirdValue() {
		return thirdText.getText();
	}

	public Button createButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(label);
		setButtonLayoutData(button);
		return button;
	}

	public TabItem createTabItem(TabFolder tabFolder) {
		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(MessageBundle
				.getMessage(1715));
		tabItem.setToolTipText(MessageBundle
				.getMessage(1716));
		// Lets code that holds only the TabItem get back to this panel.
		tabItem.setData(this);
		tabItem.setControl(createControl(tabFolder));

		return tabItem;
	}

	public TabItem getTabItem() {
		return tabItem;
	}

	public void reset() {

	}

	public boolean isDirty() {
		return modified;
	}

	/**
	 * Clears modified and status, then looks up tags by name on the parsed class. The enable box
	 * is ticked exactly when at least one such tag exists.
	 */
	public void load(IProject project, IType type, JavaClass jClass) {
		this.project = project;
		this.type = type;
		status = null;

		// Set before any widget is changed so the listener callbacks return early. Every return
		// path below sets it back to false.
		updating = true;
		modified = false;

		DocletTag[] tags = jClass
				.getTagsByName(JoinedSubclassAttributes.tagName);

		if (tags == null || tags.length == 0) {
			updating = false;
			// SWT's setSelection does not fire selection events, so updateEditable is called here
			// to disable the fields. Field values from an earlier load are left as they were.
			enableButton.setSelection(false);
			updateEditable();
			return;
		}
		enableButton.setSelection(true);
		updateEditable();

		// Only the first tag is edited. Duplicates are logged here, and buildTag writes them
		// back unchanged.
		if (tags != null && tags.length > 1) {

			DatabasePlugin.info(project.getName() + "->"
					+ type.getFullyQualifiedName());
			DatabasePlugin.log(MessageBundle
					.getMessage(1686)
					+ ", "
					+ MessageBundle
							.getMessage(1685));
			DatabasePlugin.log(JoinedSubclassAttributes.tagName);
		}

		// Only the first tag's parameters are read.
		String[] attributes = tags[0].getParameters();

		// A tag with no parameters leaves every field value unchanged. A warning status is
		// recorded only when hasMatchingDefaults returns true.
		if (attributes == null || attributes.length == 0) {
			if (JoinedSubclassAttributes.getInstance().hasMatchingDefaults())
				status = new Status(
						IStatus.WARNING,
						DatabasePlugin.DATABASE_PLUGIN_ID,
						2,
						MessageBundle
								.getMessage(1830)
								+ " "
								+ JoinedSubclassAttributes.tagName, null);
			updating = false;
			return;
		}

		// filterAttributes returns a map from parameter name to value. An empty map is handled the
		// same way as a tag with no parameters.
		Map filtered = JoinedSubclassAttributes.getInstance().filterAttributes(
				attributes);

		if (filtered.isEmpty()) {
			if (JoinedSubclassAttributes.getInstance().hasMatchingDefaults())
				status = new Status(
						IStatus.WARNING,
						DatabasePlugin.DATABASE_PLUGIN_ID,
						2,
						MessageBundle
								.getMessage(1830)
								+ " "
								+ JoinedSubclassAttributes.tagName, null);

			updating = false;
			return;
		}

		Entry entry;

		// Each attribute is checked. A null result is only logged, and the widget keeps its value.
		// False is logged as a warning, and the widget is reset to that attribute's default. True
		// copies the value into the matching widget. Names that match none of the six attributes
		// are ignored.
		for (Iterator I = filtered.entrySet().iterator(); I.hasNext();) {
			entry = (Entry) I.next();

			String attrName = (String) entry.getKey();
			String attrValue = (String) entry.getValue();

			Boolean check = JoinedSubclassAttributes.getInstance()
					.validateValue(attrName, attrValue);
			if (check == null) {// error

				DatabasePlugin.info(project.getName() + "->"
						+ type.getFullyQualifiedName());
				DatabasePlugin.log(MessageBundle
						.getMessage(1687)
						+ ", "
						+ MessageBundle
								.getMessage(1690));
				DatabasePlugin.log(JoinedSubclassAttributes.tagName + "->"
						+ attrName + "->" + attrValue);
			} else if (!check) {// illegal
				DatabasePlugin.info(project.getName() + "->"
						+ type.getFullyQualifiedName());
				DatabasePlugin
						.warn(MessageBundle
								.getMessage(1690)
								+ ", "
								+ MessageBundle
										.getMessage(1691));
				DatabasePlugin.warn(JoinedSubclassAttributes.tagName + "->"
						+ attrName + "->" + attrValue);

				if (attrName.equals(JoinedSubclassAttributes.tableAttr)) {
					valueText.setText(JoinedSubclassAttributes.tableEmpty);
				} else if (attrName
						.equals(JoinedSubclassAttributes.dynamicUpdateAttr)) {
					boolButton
							.setSelection(JoinedSubclassAttributes.dynamicUpdateFlag);
				} else if (attrName
						.equals(JoinedSubclassAttributes.dynamicInsertAttr)) {
					secondBoolButton
							.setSelection(JoinedSubclassAttributes.dynamicInsertFlag);
				} else if (attrName.equals(JoinedSubclassAttributes.schemaAttr)) {
					secondText.setText(JoinedSubclassAttributes.schemaEmpty);
				} else if (attrName.equals(JoinedSubclassAttributes.lazyAttr)) {
					thirdButton.setSelection(JoinedSubclassAttributes.lazyFlag);
				} else if (attrName.equals(JoinedSubclassAttributes.proxyAttr)) {
					thirdText.setText(JoinedSubclassAttributes.proxyEmpty);
				}
			} else {
				if (JoinedSubclassAttributes.tableAttr.equals(attrName)) {
					valueText.setText(attrValue);
				} else if (JoinedSubclassAttributes.dynamicUpdateAttr
						.equals(attrName)) {
					// new Boolean(String) gives true only for the text "true" in any letter case,
					// so a value such as "yes" leaves the box unticked.
					boolButton.setSelection(new Boolean(attrValue)
							.booleanValue());
				} else if (JoinedSubclassAttributes.dynamicInsertAttr
						.equals(attrName)) {
					secondBoolButton.setSelection(new Boolean(attrValue)
							.booleanValue());
				} else if (JoinedSubclassAttributes.schemaAttr.equals(attrName)) {
					secondText.setText(attrValue);
				} else if (JoinedSubclassAttributes.lazyAttr.equals(attrName)) {
					thirdButton.setSelection(new Boolean(attrValue)
							.booleanValue());
				} else if (JoinedSubclassAttributes.proxyAttr.equals(attrName)) {
					thirdText.setText(attrValue);
				}
			}
		}
		// Runs again after the fields are filled, while updating is still true.
		updateEditable();
		updating = false;
	}

	public StringBuffer buildTag(IProject project, IType type,
			JavaClass jClass) {

		// Returns null when the tab is read-only or the enable box is unticked.
		if (readOnly || !enableButton.getSelection())
			return null;

		DocletTag[] tags = jClass
				.getTagsByName(JoinedSubclassAttributes.tagName);

		StringBuffer classTagTextBuffer = new StringBuffer();
		// Every tag after the first is formatted into the starting buffer. For example, with three
		// tags the second and third are copied into a two-element array, and their text becomes
		// the buffer that appendAttributes receives.
		if (tags != null && tags.length > 1) {
			// every tag after the first one is kept as written
			DocletTag[] otherTags = new DocletTag[tags.length - 1];
			System.arraycopy(tags, 1, otherTags, 0, tags.length - 1);
			String otherTagText = DocletTagUtils.formatTags(otherTags);
			classTagTextBuffer = new StringBuffer(otherTagText);
		}

		// A value goes into the map only when it differs from its default, so an untouched field
		// adds nothing. For example, while the table field still equals tableEmpty, no table entry
		// is written. Check boxes are stored as Boolean objects and text fields as Strings.
		Map attributes = new HashMap();

		if (!valueText.getText().equals(JoinedSubclassAttributes.tableEmpty)) {
			attributes.put(JoinedSubclassAttributes.tableAttr, valueText
					.getText());
		}
		if (boolButton.getSelection() != JoinedSubclassAttributes.dynamicUpdateFlag) {
			attributes.put(JoinedSubclassAttributes.dynamicUpdateAttr,
					new Boolean(boolButton.getSelection()));
		}
		if (secondBoolButton.getSelection() != JoinedSubclassAttributes.dynamicInsertFlag) {
			attributes.put(JoinedSubclassAttributes.dynamicInsertAttr,
					new Boolean(secondBoolButton.getSelection()));
		}
		if (!secondText.getText().equals(JoinedSubclassAttributes.schemaEmpty)) {
			attributes.put(JoinedSubclassAttributes.schemaAttr, secondText
					.getText());
		}
		if (thirdButton.getSelection() != JoinedSubclassAttributes.lazyFlag) {
			attributes.put(JoinedSubclassAttributes.lazyAttr, new Boolean(
					thirdButton.getSelection()));
		}
		if (!thirdText.getText().equals(JoinedSubclassAttributes.proxyEmpty)) {
			attributes.put(JoinedSubclassAttributes.proxyAttr, thirdText
					.getText());
		}

		// The first tag, or null when there is none, is handed to appendAttributes along with the
		// map and the buffer.
		DocletTag tag = null;
		if (tags != null && tags.length != 0) {
			tag = tags[0];
		}

		return JoinedSubclassAttributes.getInstance().appendAttributes(tag,
				attributes, classTagTextBuffer);
	}

	/**
	 * Builds the enable box above a group. The group holds a two-column grid of three labelled
	 * text fields, then a separator, then a column of three check boxes. Each widget starts at its
	 * default and is enabled only when the tab is not read-only.
	 */
	public Composite createControl(Composite tabFolder) {

		Composite composite = new Composite(tabFolder, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		composite.setLayoutData(data);
		composite.setFont(tabFolder.getFont());

		enableButton = new Button(composite, SWT.CHECK | SWT.LEFT | SWT.TOP);
		enableButton
				.setText(MessageBundle
						.getMessage(1696));
		enableButton
				.setToolTipText(MessageBundle
						.getMessage(1697));
		enableButton.setFont(tabFolder.getFont());
		enableButton.setEnabled(!readOnly);
		enableButton.setSelection(false);
		enableButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			// updateEditable runs before the guard, so the fields follow the box even while load
			// is running.
			public void widgetSelected(SelectionEvent e) {

				updateEditable();
				if (updating || readOnly) {
					return;
				}
				modified = true;

				if (listener != null) {
					listener.handleEvent(new Event());
				}
			}
		});

		Group group = new Group(composite, SWT.LEFT);
		layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		group.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		group.setLayoutData(data);
		group.setFont(tabFolder.getFont());

		Composite subComposite = new Composite(group, 0);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		subComposite.setLayout(layout);
		data = new GridData(GridData.FILL_HORIZONTAL);
		subComposite.setLayoutData(data);
		subComposite.setFont(tabFolder.getFont());

		Label label = new Label(subComposite, SWT.NONE);
		label
				.setText(MessageBundle
						.getMessage(1657));
		label
				.setToolTipText(MessageBundle
						.getMessage(1658));
		label.setFont(tabFolder.getFont());

		valueText = new Text(subComposite, SWT.BORDER | SWT.SINGLE);
		valueText.setFont(tabFolder.getFont());
		valueText.setEditable(!readOnly);
		valueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		valueText.setText(JoinedSubclassAttributes.tableEmpty);
		// The three text fields and three value check boxes share one rule. Changes made during
		// load or while read-only are ignored. Any other change marks the tab modified and
		// notifies the listener.
		valueText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (updating || readOnly) {
					return;
				}
				modified = true;

				if (listener != null) {
					listener.handleEvent(new Event());
				}
			}
		});

		label = new Label(subComposite, SWT.NONE);
		label
				.setText(MessageBundle
						.getMessage(1673));
		label
				.setToolTipText(MessageBundle
						.getMessage(1674));
		label.setFont(tabFolder.getFont());

		secondText = new Text(subComposite, SWT.BORDER | SWT.SINGLE);
		secondText.setFont(tabFolder.getFont());
		secondText.setEditable(!readOnly);
		secondText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		secondText.setText(JoinedSubclassAttributes.schemaEmpty);
		secondText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (updating || readOnly) {
					return;
				}
				modified = true;

				if (listener != null) {
					listener.handleEvent(new Event());
				}
			}
		});

		label = new Label(subComposite, SWT.NONE);
		label
				.setText(MessageBundle
						.getMessage(1677));
		label
				.setToolTipText(MessageBundle
						.getMessage(1678));
		label.setFont(tabFolder.getFont());

		thirdText = new Text(subComposite, SWT.BORDER | SWT.SINGLE);
		thirdText.setFont(tabFolder.getFont());
		thirdText.setEditable(!readOnly);
		thirdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		thirdText.setText(JoinedSubclassAttributes.proxyEmpty);
		thirdText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (updating || readOnly) {
					return;
				}
				modified = true;

				if (listener != null) {
					listener.handleEvent(new Event());
				}
			}
		});

		SeparatorUtil.addSeparator(group);

		Composite subComposite2 = new Composite(group, 0);
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		subComposite2.setLayout(layout);
		data = new GridData(GridData.FILL_HORIZONTAL);
		subComposite2.setLayoutData(data);
		subComposite2.setFont(tabFolder.getFont());

		boolButton = new Button(subComposite2, SWT.CHECK | SWT.LEFT | SWT.TOP);
		boolButton
				.setText(MessageBundle
						.getMessage(1663));
		boolButton
				.setToolTipText(MessageBundle
						.getMessage(1664));
		boolButton.setFont(tabFolder.getFont());
		boolButton.setEnabled(!readOnly);
		boolButton
				.setSelection(JoinedSubclassAttributes.dynamicUpdateFlag);
		boolButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {

				if (updating || readOnly) {
					return;
				}
				modified = true;

				if (listener != null) {
					listener.handleEvent(new Event());
				}
			}
		});

		secondBoolButton = new Button(subComposite2, SWT.CHECK | SWT.LEFT);
		secondBoolButton
				.setText(MessageBundle
						.getMessage(1665));
		secondBoolButton
				.setToolTipText(MessageBundle
						.getMessage(1666));
		secondBoolButton.setFont(tabFolder.getFont());
		secondBoolButton.setEnabled(!readOnly);
		secondBoolButton
				.setSelection(JoinedSubclassAttributes.dynamicInsertFlag);
		secondBoolButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {

				if (updating || readOnly) {
					return;
				}
				modified = true;

				if (listener != null) {
					listener.handleEvent(new Event());
				}
			}
		});

		thirdButton = new Button(subComposite2, SWT.CHECK | SWT.LEFT);
		thirdButton
				.setText(MessageBundle
						.getMessage(1675));
		thirdButton
				.setToolTipText(MessageBundle
						.getMessage(1676));
		thirdButton.setFont(tabFolder.getFont());
		thirdButton.setEnabled(!readOnly);
		thirdButton.setSelection(JoinedSubclassAttributes.lazyFlag);
		thirdButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {

				if (updating || readOnly) {
					return;
				}
				modified = true;

				if (listener != null) {
					listener.handleEvent(new Event());
				}
			}
		});

		return composite;
	}

	public void setReadOnly(boolean b) {

		// Assigns b to readOnly and tests it in one step. Turning read-only on disables every
		// widget that exists. Turning it off enables only the enable box and lets updateEditable
		// set the other widgets from its state.
		if (readOnly = b) {
			if (enableButton != null)
				enableButton.setEnabled(false);
			if (valueText != null)
				valueText.setEditable(false);
			if (secondText != null)
				secondText.setEditable(false);
			if (thirdText != null)
				thirdText.setEditable(false);
			if (boolButton != null)
				boolButton.setEnabled(false);
			if (secondBoolButton != null)
				secondBoolButton.setEnabled(false);
			if (thirdButton != null)
				thirdButton.setEnabled(false);
		} else {
			if (enableButton != null) {
				enableButton.setEnabled(true);
				updateEditable();
			}
		}
	}

	/**
	 * Enables all six value widgets when the enable box is ticked and disables them otherwise. It
	 * returns at once when the tab is read-only, so it never enables anything on a read-only tab.
	 */
	private void updateEditable() {
		if (readOnly)
			return;

		if (!enableButton.getSelection()) {
			valueText.setEditable(false);
			secondText.setEditable(false);
			thirdText.setEditable(false);
			boolButton.setEnabled(false);
			secondBoolButton.setEnabled(false);
			thirdButton.setEnabled(false);
		} else {
			valueText.setEditable(true);
			secondText.setEditable(true);
			thirdText.setEditable(true);
			boolButton.setEnabled(true);
			secondBoolButton.setEnabled(true);
			thirdButton.setEnabled(true);
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isTagEnabled() {
		return enableButton.getSelection();
	}

	/**
	 * Returns the warning from the last load only when the tab is editable and the tag is enabled.
	 * Otherwise it returns null.
	 */
	public IStatus getStatus() {
		if (readOnly)
			return null;

		if (!enableButton.getSelection()) {
			return null;
		}

		return (status == null) ? null : status;
	}

}
