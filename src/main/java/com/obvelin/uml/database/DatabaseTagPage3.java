/*
 * Edits one class-level doclet tag, RequiredTag.TAG_NAME, through a tab page with an enable
 * checkbox, name, value and description text fields, and three option checkboxes. createControl
 * builds those widgets and must run before load, buildTag or any getter touches them. load copies
 * the first such tag of a qdox class into the widgets, falling back to RequiredTag defaults for
 * parameters that fail validation. buildTag turns the widgets back into tag text, writing only
 * values that differ from the defaults and keeping any later tags unchanged. The shared
 * ignoreEvents, dirty and readOnly flags decide whether a widget change marks the page changed and
 * notifies the listener, and updateEnabledState keeps field editability in step with the enable
 * checkbox.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

public class DatabaseTagPage3 extends AbstractTabPanel {

	private TabItem tabItem;
	/**
	 * Optional callback told of each user change; when null, a change only sets dirty.
	 */
	private Listener listener;
	/**
	 * When true every widget is locked and buildTag and getStatus return null; setReadOnly can
	 * change it after construction.
	 */
	private boolean readOnly;

	/**
	 * Set by any user edit or enable toggle made outside load and outside read-only mode; only
	 * load clears it.
	 */
	private boolean dirty;
	/**
	 * True while load fills the widgets, so that its own setText calls neither mark the page
	 * dirty nor notify the listener.
	 */
	private boolean ignoreEvents;
	/**
	 * Warning from the last load; it is cleared at the start of each load.
	 */
	private IStatus status;

	private IProject project;
	private IType type;

	private Button enableButton;
	private Text nameText;
	private Text valueText;

	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;

	private Text descriptionText;

	/**
	 * Builds a writable page with no listener.
	 */
	public DatabaseTagPage3() {

		this(null, false);
	}

	public DatabaseTagPage3(Listener listener) {
		this(listener, false);
	}

	/**
	 * No widgets exist yet; createControl, directly or through createTabItem, must follow before
	 * load, buildTag, the getters or isTagEnabled are called.
	 */
	public DatabaseTagPage3(Listener listener, boolean readOnly) {

		super();

		this.readOnly = readOnly;
		this.listener = listener;
	}

	/**
	 * Like the other getters below, this reads the live widget, so it reflects edits not yet
	 * written back and needs createControl to have run.
	 */
	public String getName() {
		return nameText.getText();
	}

	public String getValue() {
		return valueText.getText();
	}

	public boolean isFirstOption() {
		return firstButton.getSelection();
	}

	public boolean isSecondOption() {
		return secondButton.getSelection();
	}

	public boolean isThirdOption() {
		return thirdButton.getSelection();
	}

	public String getDescription() {
		return descriptionText.getText();
	}

	public Button createButton(Composite parent, String name) {

		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());

		button.setText(name);
		setButtonLayoutData(button);

		return button;
	}

	/**
	 * Stores the page as the item's data so code holding only the TabItem can reach the page, and
	 * builds the page's controls inside the folder as the item's content.
	 */
	public TabItem createTabItem(TabFolder tabFolder) {

		tabItem = new TabItem(tabFolder, SWT.NONE);

		tabItem.setText(MessageBundle.getMessage(1713));
		tabItem.setToolTipText(MessageBundle.getMessage(1714));
		tabItem.setData(this);
		tabItem.setControl(createControl((Composite) tabFolder));

		return tabItem;
	}

	public TabItem getTabItem() {
		return tabItem;
	}

	public void reset() {
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Fills the widgets from the first RequiredTag.TAG_NAME tag of clazz and clears dirty and the
	 * stored warning. With no tag the page is just disabled; with a tag but no usable parameters
	 * it is enabled and a warning is stored if RequiredTag requires parameters. Each parsed key
	 * then goes to its widget: a valid value is stored, an invalid one is replaced by the default,
	 * and one whose check yields null is only logged.
	 */
	public void load(IProject project, IType type, JavaClass clazz) {
		
		this.project = project;
		this.type = type;
		this.status = null;
		
		// Text.setText raises modify events; with this flag set those events leave dirty false and
		// the listener silent.
		ignoreEvents = true;
		dirty = false;

		DocletTag[] tags = clazz.getTagsByName(RequiredTag.TAG_NAME);
		// With no tag, ignoreEvents is cleared before the checkbox is unchecked, which is harmless
		// because Button.setSelection does not raise a selection event.
		if (tags == null || tags.length == 0) {
			ignoreEvents = false;

			// default to no schema specified
			enableButton.setSelection(false);
			updateEnabledState();
			return;
		}

		// Checking the box before the fields are filled lets updateEnabledState make them editable
		// for the rest of this load.
		enableButton.setSelection(true);
		updateEnabledState();
		// Only the first tag is loaded. The extra tags are only logged here and are kept by
		// buildTag.
		if (tags != null && tags.length > 1) {
			// more than one database tag
			DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName());
			DatabasePlugin.log(MessageBundle.getMessage(1686) + ", " + MessageBundle.getMessage(1685) );
			DatabasePlugin.log(RequiredTag.TAG_NAME);
		}

		// Only the first tag's parameters are read.
		String[] parameters = tags[0].getParameters();
		// Both early returns below leave the checkbox checked and the fields as they were, and
		// must clear ignoreEvents themselves because the reset at the end of load is skipped.
		if (parameters == null || parameters.length == 0) {
			if (RequiredTag.getInstance().isParameterRequired()) {
				this.status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING, MessageBundle.getMessage(1830) + " " + RequiredTag.TAG_NAME, null);
			}

			ignoreEvents = false;
			return;
		}

		// An empty parse result is handled exactly like a tag with no parameters.
		Map map = RequiredTag.getInstance().parseParameters(parameters);
		if (map.isEmpty()) {
			if (RequiredTag.getInstance().isParameterRequired()) {
				this.status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING, MessageBundle.getMessage(1830) + " " + RequiredTag.TAG_NAME, null);
			}

			ignoreEvents = false;
			return;
		}

		for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry pair = (Map.Entry) iterator.next();
			String key = (String) pair.getKey();
			String value = (String) pair.getValue();

			// check if parameter is correct
			Boolean valid = RequiredTag.getInstance().validateParameter(key, value);
			// A null check result is only logged and leaves the widget as it is; false restores
			// the key's default; true stores the parsed value.
			if (valid == null) {

				DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName());
				DatabasePlugin.log(MessageBundle.getMessage(1687) + ", " + MessageBundle.getMessage(1690));
				DatabasePlugin.log(RequiredTag.TAG_NAME + "->" + key + "->" + value);

			} else if (valid == false) {

				DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName());
				DatabasePlugin.warn(MessageBundle.getMessage(1690) + ", " + MessageBundle.getMessage(1691));
				DatabasePlugin.warn(RequiredTag.TAG_NAME + "->" + key + "->" + value);

				// restore to default value
				if (key.equals(RequiredTag.NAME_KEY)) {
					nameText.setText(RequiredTag.NAME_DEFAULT);

				} else if (key.equals(RequiredTag.VALUE_KEY)) {
					valueText.setText(RequiredTag.VALUE_DEFAULT);

				} else if (key.equals(RequiredTag.FIRST_OPTION_KEY)) {
					firstButton.setSelection(RequiredTag.FIRST_OPTION_DEFAULT);

				} else if (key.equals(RequiredTag.SECOND_OPTION_KEY)) {
					secondButton.setSelection(RequiredTag.SECOND_OPTION_DEFAULT);

				} else if (key.equals(RequiredTag.THIRD_OPTION_KEY)) {
					thirdButton.setSelection(RequiredTag.THIRD_OPTION_DEFAULT);

				} else if (key.equals(RequiredTag.DESCRIPTION_KEY)) {
					descriptionText.setText(RequiredTag.DESCRIPTION_DEFAULT);
				}

			} else {
				if (RequiredTag.NAME_KEY.equals(key)) {
					nameText.setText((String) value);

				} else if (RequiredTag.VALUE_KEY.equals(key)) {
					valueText.setText((String) value);

				} else if (RequiredTag.FIRST_OPTION_KEY.equals(key)) {
					// new Boolean(String) yields true only for "true" in any letter case, so
					// "TRUE" checks the box while any other text, such as "1", clears it.
					firstButton.setSelection(new Boolean((String) value).booleanValue());

				} else if (RequiredTag.SECOND_OPTION_KEY.equals(key)) {
					secondButton.setSelection(new Boolean((String) value).booleanValue());

				} else if (RequiredTag.THIRD_OPTION_KEY.equals(key)) {
					thirdButton.setSelection(new Boolean((String) value).booleanValue());

				} else if (RequiredTag.DESCRIPTION_KEY.equals(key)) {
					descriptionText.setText((String) value);
				}
			}
		}

		// refresh field states and trigger
		updateEnabledState();
		// From here on, edits count as user changes again.
		ignoreEvents = false;
	}

	/**
	 * Returns null, so no tag is written, when the page is read-only or the enable checkbox is
	 * clear. Otherwise it hands RequiredTag the existing first tag (or null if the class has
	 * none), a map of the values that differ from their defaults, and the text of any later tags.
	 * A page left entirely at its defaults yields an empty map.
	 */
	public StringBuffer buildTag(IProject project, IType type, JavaClass clazz) {

		// bail if now disabled
		if (readOnly || enableButton.getSelection() == false) {
			
			return null;
		}

		DocletTag[] tags = clazz.getTagsByName(RequiredTag.TAG_NAME);

		// append any subsequent tags
		StringBuffer subsequent = new StringBuffer();
		// With three tags, tags[1] and tags[2] are copied into a two-element array and formatted,
		// so tags this page does not edit survive the rewrite; with one tag or none, subsequent
		// stays empty.
		if (tags != null && tags.length > 1) {

			DocletTag[] subsequentTags = new DocletTag[tags.length - 1];
			System.arraycopy(tags, 1, subsequentTags, 0, tags.length - 1);

			subsequent = new StringBuffer(DocletTagUtils.formatTags(subsequentTags));
		}

		// Text values go in as String and option values as Boolean objects.
		Map map = new HashMap();

		// check if name changed
		if (nameText.getText().equals(RequiredTag.NAME_DEFAULT) == false) {
			map.put(RequiredTag.NAME_KEY, nameText.getText());
		}

		// check if value changed
		if (valueText.getText().equals(RequiredTag.VALUE_DEFAULT) == false) {
			map.put(RequiredTag.VALUE_KEY, valueText.getText());
		}

		// check if first option changed
		if (firstButton.getSelection() != RequiredTag.FIRST_OPTION_DEFAULT) {
			map.put(RequiredTag.FIRST_OPTION_KEY, new Boolean(firstButton.getSelection()));
		}

		// check if second option changed
		if (secondButton.getSelection() != RequiredTag.SECOND_OPTION_DEFAULT) {
			map.put(RequiredTag.SECOND_OPTION_KEY, new Boolean(secondButton.getSelection()));
		}

		// check if third option changed
		if (thirdButton.getSelection() != RequiredTag.THIRD_OPTION_DEFAULT) {
			map.put(RequiredTag.THIRD_OPTION_KEY, new Boolean(thirdButton.getSelection()));
		}

		// check if description changed
		if (descriptionText.getText().equals(RequiredTag.DESCRIPTION_DEFAULT) == false) {
			map.put(RequiredTag.DESCRIPTION_KEY, descriptionText.getText());
		}

		return RequiredTag.getInstance().buildTag((tags == null || tags.length == 0 ? null : tags[0]), map, subsequent);
	}

	/**
	 * Builds the widget tree: an outer panel with no margins holds the enable checkbox and a
	 * group. The group holds a two-column label and text grid for name, value and description, a
	 * separator, and a one-column stack of the three option checkboxes. Every field starts at its
	 * RequiredTag default and, in read-only mode, is locked from the start.
	 */
	public Composite createControl(Composite parent) {

		Composite panel = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		panel.setLayout(layout);
		GridData data = new GridData(GridData.FILL);
		data.grabExcessHorizontalSpace = true;
		panel.setLayoutData(data);
		panel.setFont(parent.getFont());

		// add enable/disable button
		enableButton = new Button(panel, SWT.CHECK | SWT.LEFT | SWT.TOP);
		enableButton.setText(MessageBundle.getMessage(1696));
		enableButton.setToolTipText(MessageBundle.getMessage(1697));
		enableButton.setFont(parent.getFont());
		enableButton.setEnabled(readOnly == false);

		enableButton.setSelection(false);
		// A toggle always updates field editability, even during load; only dirtiness and
		// notification are held back.
		enableButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {

				updateEnabledState();

				// trigger change event
				if (ignoreEvents == false && readOnly == false) {

					dirty = true;

					if (listener != null) {
						listener.handleEvent(new Event());
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// The group frames the fields with 5-pixel margins, unlike the margin-free outer panel.
		Composite fieldPanel = new Group(panel, SWT.LEFT);

		layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;

		fieldPanel.setLayout(layout);
		GridData fieldData = new GridData(GridData.FILL_BOTH);
		fieldData.grabExcessHorizontalSpace = true;
		fieldPanel.setLayoutData(fieldData);
		fieldPanel.setFont(parent.getFont());

		// Two columns pair each label with its text field, and the field stretches to fill the
		// width.
		Composite namePanel = new Composite(fieldPanel, SWT.NONE);

		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		namePanel.setLayout(layout);
		namePanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		namePanel.setFont(parent.getFont());

		// add name label
		Label namePrefix = new Label(namePanel, SWT.NONE);
		namePrefix.setText(MessageBundle.getMessage(1657));
		namePrefix.setToolTipText(MessageBundle.getMessage(1658));
		namePrefix.setFont(parent.getFont());

		// add name text
		nameText = new Text(namePanel, SWT.SINGLE | SWT.BORDER);
		nameText.setFont(parent.getFont());
		nameText.setEditable(readOnly == false);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The fields start at the tag defaults, which buildTag treats as unchanged.
		nameText.setText(RequiredTag.NAME_DEFAULT);
		// Each edit listener marks the page dirty and notifies listener, except during load or
		// in read-only mode.
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {

				// trigger change event
				if (ignoreEvents == false && readOnly == false) {

					dirty = true;

					if (listener != null) {
						listener.handleEvent(new Event());
					}
				}

			}
		});

		// add value label
		Label valuePrefix = new Label(namePanel, SWT.NONE);
		valuePrefix.setText(MessageBundle.getMessage(1659));
		valuePrefix.setToolTipText(MessageBundle.getMessage(1660));
		valuePrefix.setFont(parent.getFont());

		// add value text
		valueText = new Text(namePanel, SWT.SINGLE | SWT.BORDER);
		valueText.setFont(parent.getFont());
		valueText.setEditable(readOnly == false);
		valueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		valueText.setText(RequiredTag.VALUE_DEFAULT);
		valueText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {

				// trigger change event
				if (ignoreEvents == false && readOnly == false) {

					dirty = true;

					if (listener != null) {
						listener.handleEvent(new Event());
					}
				}
			}
		});

		// add description label
		Label optionsPrefix = new Label(namePanel, SWT.NONE);
		optionsPrefix.setText(MessageBundle.getMessage(1677));
		optionsPrefix.setToolTipText(MessageBundle.getMessage(1678));
		optionsPrefix.setFont(parent.getFont());

		// add description text
		descriptionText = new Text(namePanel, SWT.SINGLE | SWT.BORDER);
		descriptionText.setFont(parent.getFont());
		descriptionText.setEditable(readOnly == false);
		descriptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		descriptionText.setText(RequiredTag.DESCRIPTION_DEFAULT);
		descriptionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {

				// trigger change event
				if (ignoreEvents == false && readOnly == false) {

					dirty = true;

					if (listener != null) {
						listener.handleEvent(new Event());
					}
				}
			}
		});

		// add separator
		SeparatorUtil.addSeparator(fieldPanel);

		Composite buttonPanel = new Composite(fieldPanel, SWT.NONE);

		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		buttonPanel.setLayout(layout);
		buttonPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttonPanel.setFont(parent.getFont());

		// add first option button
		firstButton = new Button(buttonPanel, SWT.CHECK | SWT.LEFT | SWT.TOP);
		firstButton.setText(MessageBundle.getMessage(1663));
		firstButton.setToolTipText(MessageBundle.getMessage(1664));
		firstButton.setFont(parent.getFont());
		firstButton.setEnabled(readOnly == false);

		firstButton.setSelection(RequiredTag.FIRST_OPTION_DEFAULT);
		firstButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {

				// trigger change event
				if (ignoreEvents == false && readOnly == false) {

					dirty = true;

					if (listener != null) {
						listener.handleEvent(new Event());
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// add second option button
		secondButton = new Button(buttonPanel, SWT.CHECK | SWT.LEFT);
		secondButton.setText(MessageBundle.getMessage(1665));
		secondButton.setToolTipText(MessageBundle.getMessage(1666));
		secondButton.setFont(parent.getFont());
		secondButton.setEnabled(readOnly == false);

		secondButton.setSelection(RequiredTag.SECOND_OPTION_DEFAULT);
		secondButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {

				// trigger change event
				if (ignoreEvents == false && readOnly == false) {

					dirty = true;

					if (listener != null) {
						listener.handleEvent(new Event());
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// add third option button
		thirdButton = new Button(buttonPanel, SWT.CHECK | SWT.LEFT);
		thirdButton.setText(MessageBundle.getMessage(1675));
		thirdButton.setToolTipText(MessageBundle.getMessage(1676));
		thirdButton.setFont(parent.getFont());
		thirdButton.setEnabled(readOnly == false);

		thirdButton.setSelection(RequiredTag.THIRD_OPTION_DEFAULT);
		thirdButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {

				// trigger change event
				if (ignoreEvents == false && readOnly == false) {

					dirty = true;

					if (listener != null) {
						listener.handleEvent(new Event());
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		return panel;
	}

	/**
	 * Turning read-only on locks every widget that exists, whatever the enable checkbox says, and
	 * the null checks let this run before createControl. Turning it off re-enables the checkbox
	 * and lets updateEnabledState restore the fields from its state.
	 */
	public void setReadOnly(boolean readOnly) {
		if (readOnly == true) {
			this.readOnly = readOnly;
			if (enableButton != null) {
				enableButton.setEnabled(false);
			}

			if (nameText != null) {
				nameText.setEditable(false);
			}
			if (valueText != null) {
				valueText.setEditable(false);
			}

			if (descriptionText != null) {
				descriptionText.setEditable(false);
			}

			if (firstButton != null) {
				firstButton.setEnabled(false);
			}

			if (secondButton != null) {
				secondButton.setEnabled(false);
			}

			if (thirdButton != null) {
				thirdButton.setEnabled(false);
			}
		} else {

			this.readOnly = readOnly;
			if (enableButton != null) {
				enableButton.setEnabled(true);
			}

			updateEnabledState();
		}
	}

	/**
	 * Does nothing in read-only mode, so it never unlocks widgets that setReadOnly locked;
	 * otherwise all six field widgets follow the enable checkbox.
	 */
	private void updateEnabledState() {

		if (readOnly)
			return;

		if (enableButton.getSelection()) {
			nameText.setEditable(true);
			valueText.setEditable(true);
			descriptionText.setEditable(true);

			firstButton.setEnabled(true);
			secondButton.setEnabled(true);
			thirdButton.setEnabled(true);
		} else {

			nameText.setEditable(false);
			valueText.setEditable(false);
			descriptionText.setEditable(false);

			firstButton.setEnabled(false);
			secondButton.setEnabled(false);
			thirdButton.setEnabled(false);
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Reads the live checkbox, so it needs createControl to have run.
	 */
	public boolean isTagEnabled() {
		return enableButton.getSelection();
	}

	/**
	 * A status is reported only while the page is writable and enabled. Otherwise it is null, even
	 * if load recorded a warning.
	 */
	public IStatus getStatus() {

		if (readOnly || enableButton.getSelection() == false) {
			return null;
		}

		// look for configuration errors
		if (status != null) {
			return status;
		}
		return null;
	}

}
