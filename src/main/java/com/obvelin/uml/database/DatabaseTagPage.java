/*
 * Edits the discriminator doclet tag of a Java class on an SWT tab page. The page has an enable
 * check box, a column text, a type combo, a length text and three flag check boxes (not-null,
 * force and insert). load reads the first discriminator tag's parameters into the widgets through
 * HibernateMappingDefaults. buildTag turns the widgets back into tag text, keeping only values
 * that differ from the defaults, and getStatus checks the input. createTabItem or createControl
 * must run first, because load, buildTag, getStatus and the getters use the widget fields without
 * null checks. The loading flag keeps widget listeners from counting load's own changes as user
 * edits.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Database tag UI panel
 */
public class DatabaseTagPage extends AbstractTabPanel {

	private TabItem tabItem;
	/**
	 * Notified with an empty Event after each user edit. It may be null, as in the no-argument
	 * constructor, so every caller checks it before use.
	 */
	private Listener listener;
	/**
	 * Read by createControl when the widgets are built; afterwards, only setReadOnly changes both
	 * the flag and the widgets.
	 */
	private boolean readOnly;
	/**
	 * Set to true only by the widget listeners through setModified, cleared by load, and reported
	 * by isDirty.
	 */
	private boolean modified;
	/**
	 * True while load writes into the widgets, so the modify listeners treat those writes as not
	 * coming from the user.
	 */
	private boolean loading;
	/**
	 * Warning produced by load for the current class; getStatus returns it before running any
	 * input checks.
	 */
	private IStatus status;
	private IProject project;
	private IType type;
	private Button enableButton;
	private Text valueText;
	private Combo typeCombo;
	private Text sizeText;
	private Button optionOneButton;
	private Button optionTwoButton;
	private Button optionThreeButton;

	/**
	 * Has no listener and is editable.
	 */
	public DatabaseTagPage() {
		this(null, false);
	}

	public DatabaseTagPage(Listener listner) {
		this(listner, false);
	}

	/**
	 * Only stores the settings, because the widgets don't exist until createControl runs.
	 */
	public DatabaseTagPage(Listener listener, boolean readOnly) {
		super();
		this.readOnly = readOnly;
		this.listener = listener;
	}

	public String getValue() {
		return valueText.getText();
	}

	public String getType() {
		return typeCombo.getText();
	}

	public boolean isOptionOne() {
		return optionOneButton.getSelection();
	}

	public boolean isOptionTwo() {
		return optionTwoButton.getSelection();
	}

	public boolean isOptionThree() {
		return optionThreeButton.getSelection();
	}

	/**
	 * Creates a push button in the parent's font and sizes it with the inherited
	 * setButtonLayoutData.
	 */
	public Button createButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(label);
		setButtonLayoutData(button);
		return button;
	}

	/**
	 * The page is stored as the item's data so that code holding only the TabItem can reach it;
	 * the item's control comes from createControl.
	 */
	public TabItem createTabItem(TabFolder tabFolder) {
		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(1792));
		tabItem.setToolTipText(MessageBundle.getMessage(1793));
		tabItem.setData(this);
		Composite composite = createControl(tabFolder);
		tabItem.setControl(composite);
		return tabItem;
	}

	public TabItem getTabItem() {
		return tabItem;
	}

	public void reset() {
		// Nothing to do.
	}

	public boolean isDirty() {
		return modified;
	}

	/**
	 * The widgets must already exist and javaClass must not be null. All widget writes happen with
	 * loading set, and every return path clears it.
	 */
	public void load(IProject project, IType type, JavaClass javaClass) {
		this.project = project;
		this.type = type;

		// The status is cleared on every load, so a warning from a previous class never carries
		// over to getStatus().
		status = null;
		loading = true;
		// A fresh load starts clean, so isDirty stays false until the user edits something.
		modified = false;

		DocletTag[] tags = javaClass.getTagsByName(HibernateMappingDefaults.DISCRIMINATOR_KEY);

		// Without a discriminator tag, the check box is cleared and the fields are locked. The
		// fields keep whatever text they last held.
		if (tags == null || tags.length == 0) { // No discriminator
			loading = false;
			enableButton.setSelection(false);
			updateEnablement();
			return;
		}

		// Every field is reset to its default first, so any key missing from the tag shows its
		// default value.
		enableButton.setSelection(true);
		valueText.setText(HibernateMappingDefaults.EMPTY_STRING);
		typeCombo.setText(HibernateMappingDefaults.STRING_TYPE_NAME);
		sizeText.setText(HibernateMappingDefaults.DEFAULT_LENGTH);
		optionOneButton.setSelection(HibernateMappingDefaults.NOT_NULL_FLAG);
		optionTwoButton.setSelection(HibernateMappingDefaults.FORCE_FLAG);
		optionThreeButton.setSelection(HibernateMappingDefaults.INSERT_FLAG);

		// Extra discriminator tags are only logged. Only tags[0] is read, and buildTag writes the
		// others back unchanged.
		if (tags != null && tags.length > 1) { // Add warning for duplicate discriminator tag
			DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName()); //$NON-NLS-1$
			DatabasePlugin.log(MessageBundle.getMessage(1686) + ", " + MessageBundle.getMessage(1685)); //$NON-NLS-1$
			DatabasePlugin.log(HibernateMappingDefaults.DISCRIMINATOR_KEY);
		}

		String[] parameters = tags[0].getParameters(); // Only handle the first discriminator

		// With no parameters, the fields keep their defaults, and a warning status is set only
		// when defaultsMatch() returns true.
		if (parameters == null || parameters.length == 0) { // No parameters
			if (HibernateMappingDefaults.getInstance().defaultsMatch()) {
				status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING,
						MessageBundle.getMessage(1830) + " " + HibernateMappingDefaults.DISCRIMINATOR_KEY, null); //$NON-NLS-1$
			}
			updateEnablement();
			loading = false;
			return;
		}

		// Keys and values of the returned map are cast to String below. An empty map is handled
		// exactly like a tag with no parameters.
		Map sortedMap = HibernateMappingDefaults.getInstance().filterDefaults(parameters);

		if (sortedMap.isEmpty()) {
			if (HibernateMappingDefaults.getInstance().defaultsMatch()) {
				status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING,
						MessageBundle.getMessage(1830) + " " + HibernateMappingDefaults.DISCRIMINATOR_KEY, null); //$NON-NLS-1$
			}
			updateEnablement();
			loading = false;
			return;
		}

		Set entries = sortedMap.entrySet();

		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();

			// The result has three states: null means the key is unknown, FALSE means the value
			// was rejected, and TRUE means the value is accepted.
			Boolean validate = HibernateMappingDefaults.getInstance().validateValue(key, value);

			// An unknown key is logged and skipped, and no widget changes.
			if (validate == null) { // Invalid key
				DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName()); //$NON-NLS-1$
				DatabasePlugin.log(MessageBundle.getMessage(1687) + ", " + MessageBundle.getMessage(1690)); //$NON-NLS-1$
				DatabasePlugin.log(HibernateMappingDefaults.DISCRIMINATOR_KEY + "->" + key + "->" + value); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (!validate.booleanValue()) { // Value Error
				DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName()); //$NON-NLS-1$
				DatabasePlugin.warn(MessageBundle.getMessage(1690) + ", " //$NON-NLS-1$
						+ MessageBundle.getMessage(1691));
				DatabasePlugin.warn(HibernateMappingDefaults.DISCRIMINATOR_KEY + "->" + key + "->" + value); //$NON-NLS-1$ //$NON-NLS-2$

				// A rejected value is logged and the matching widget is set back to its default.
				if (key.equals(HibernateMappingDefaults.COLUMN_KEY)) {
					valueText.setText(HibernateMappingDefaults.EMPTY_STRING);
				} else if (key.equals(HibernateMappingDefaults.TYPE_KEY)) {
					typeCombo.setText(HibernateMappingDefaults.STRING_TYPE_NAME);
				} else if (key.equals(HibernateMappingDefaults.LENGTH_KEY)) {
					sizeText.setText(HibernateMappingDefaults.DEFAULT_LENGTH);
				} else if (key.equals(HibernateMappingDefaults.NOT_NULL_KEY)) {
					optionOneButton.setSelection(HibernateMappingDefaults.NOT_NULL_FLAG);
				} else if (key.equals(HibernateMappingDefaults.FORCE_KEY)) {
					optionTwoButton.setSelection(HibernateMappingDefaults.FORCE_FLAG);
				} else if (key.equals(HibernateMappingDefaults.INSERT_KEY)) {
					optionThreeButton.setSelection(HibernateMappingDefaults.INSERT_FLAG);
				}
			} else if (HibernateMappingDefaults.COLUMN_KEY.equals(key)) {
				// An accepted value is copied into the widget that belongs to its key.
				valueText.setText(value);
			} else if (HibernateMappingDefaults.TYPE_KEY.equals(key)) {
				// The combo is READ_ONLY, and SWT ignores setText on a read-only combo when the
				// string is not one of its items. In that case the combo keeps the default type
				// set above.
				typeCombo.setText(value);
			} else if (HibernateMappingDefaults.LENGTH_KEY.equals(key)) {
				sizeText.setText(value);
			} else if (HibernateMappingDefaults.NOT_NULL_KEY.equals(key)) {
				// Boolean(String) gives true only for "true" in any case, so a value such as "yes"
				// clears the check box.
				optionOneButton.setSelection(new Boolean(value).booleanValue());
			} else if (HibernateMappingDefaults.FORCE_KEY.equals(key)) {
				optionTwoButton.setSelection(new Boolean(value).booleanValue());
			} else if (HibernateMappingDefaults.INSERT_KEY.equals(key)) {
				optionThreeButton.setSelection(new Boolean(value).booleanValue());
			}
		}

		updateEnablement();
		loading = false;
	}

	/**
	 * Returns null when the page is read-only or the tag is disabled, which means there is nothing
	 * to write. Otherwise it returns whatever appendDefaults builds from the first existing tag,
	 * the changed values and the kept text.
	 */
	public StringBuffer buildTag(IProject project, IType type, JavaClass srcClass) {
		if (readOnly || !enableButton.getSelection()) { // Nothing to update
			return null;
		}

		DocletTag[] tags = srcClass.getTagsByName(HibernateMappingDefaults.DISCRIMINATOR_KEY);
		StringBuffer keep = new StringBuffer();

		// Every tag after the first is preserved as formatted text. For example, with three tags,
		// kept holds tags[1] and tags[2], and only tags[0] is rebuilt.
		if (tags != null && tags.length > 1) {
			DocletTag[] kept = new DocletTag[tags.length - 1];
			System.arraycopy(tags, 1, kept, 0, tags.length - 1);
			keep = new StringBuffer(DocletTagUtils.formatTags(kept));
		}

		// Only values that differ from their defaults go into the map, so a page left at its
		// defaults apart from the column produces a single COLUMN_KEY entry. Text fields are
		// stored as Strings and flags as Boolean objects.
		Map valueMap = new HashMap();

		if (!valueText.getText().equals(HibernateMappingDefaults.EMPTY_STRING)) {
			valueMap.put(HibernateMappingDefaults.COLUMN_KEY, valueText.getText());
		}

		if (!typeCombo.getText().equals(HibernateMappingDefaults.STRING_TYPE_NAME)) {
			valueMap.put(HibernateMappingDefaults.TYPE_KEY, typeCombo.getText());
		}

		if (!sizeText.getText().equals(HibernateMappingDefaults.DEFAULT_LENGTH)) {
			valueMap.put(HibernateMappingDefaults.LENGTH_KEY, sizeText.getText());
		}

		if (optionOneButton.getSelection() != HibernateMappingDefaults.NOT_NULL_FLAG) {
			valueMap.put(HibernateMappingDefaults.NOT_NULL_KEY, new Boolean(optionOneButton.getSelection()));
		}

		if (optionTwoButton.getSelection() != HibernateMappingDefaults.FORCE_FLAG) {
			valueMap.put(HibernateMappingDefaults.FORCE_KEY, new Boolean(optionTwoButton.getSelection()));
		}

		if (optionThreeButton.getSelection() != HibernateMappingDefaults.INSERT_FLAG) {
			valueMap.put(HibernateMappingDefaults.INSERT_KEY, new Boolean(optionThreeButton.getSelection()));
		}

		// When the class has no discriminator tag, null is passed in place of the existing tag.
		return HibernateMappingDefaults.getInstance().appendDefaults(
				tags != null && tags.length != 0 ? tags[0] : null, valueMap, keep);
	}

	/**
	 * Builds the widgets and records them in the fields. Each edit listener sets modified and
	 * notifies the listener, but only when the page is neither loading nor read-only.
	 */
	public Composite createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		control.setLayout(layout);
		GridData data = new GridData(SWT.FILL);
		data.grabExcessHorizontalSpace = true;
		control.setLayoutData(data);
		control.setFont(parent.getFont());

		enableButton = new Button(control, SWT.LEFT | SWT.TOP | SWT.CHECK);
		enableButton.setText(MessageBundle.getMessage(1696));
		enableButton.setToolTipText(MessageBundle.getMessage(1697));
		enableButton.setFont(parent.getFont());
		enableButton.setEnabled(!readOnly);
		enableButton.setSelection(false);
		enableButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Enablement is refreshed before the loading and read-only check, so the fields
				// follow the check box even during load. updateEnablement itself does nothing in
				// read-only mode.
				refreshUi(DatabaseTagPage.this);

				if (!isLoading(DatabaseTagPage.this) && !isReadOnlyOf(DatabaseTagPage.this)) {
					setModified(DatabaseTagPage.this, true);

					if (getListener(DatabaseTagPage.this) != null) {
						getListener(DatabaseTagPage.this).handleEvent(new Event());
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// A Group holds the text fields and the flag check boxes, with a separator between them.
		Composite groupsComposite = new Group(control, SWT.LEFT);
		GridLayout groupsLayout = new GridLayout();
		groupsLayout.marginWidth = 5;
		groupsLayout.marginHeight = 5;
		groupsComposite.setLayout(groupsLayout);
		GridData groupsData = new GridData(GridData.FILL_BOTH);
		groupsData.grabExcessHorizontalSpace = true;
		groupsComposite.setLayoutData(groupsData);
		groupsComposite.setFont(parent.getFont());

		Composite databaseComposite = new Composite(groupsComposite, SWT.NONE);
		GridLayout databaseLayout = new GridLayout();
		// Each row holds a label followed by its input field.
		databaseLayout.numColumns = 2;
		databaseLayout.marginWidth = 0;
		databaseLayout.marginHeight = 0;
		databaseComposite.setLayout(databaseLayout);
		databaseComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		databaseComposite.setFont(parent.getFont());

		Label valueLabel = new Label(databaseComposite, SWT.NONE);
		valueLabel.setText(MessageBundle.getMessage(1794));
		valueLabel.setToolTipText(MessageBundle.getMessage(1795));
		valueLabel.setFont(parent.getFont());
		valueText = new Text(databaseComposite, SWT.BORDER | SWT.SINGLE);
		valueText.setFont(parent.getFont());
		valueText.setEditable(!readOnly);
		valueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		valueText.setText(HibernateMappingDefaults.EMPTY_STRING);
		valueText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isLoading(DatabaseTagPage.this) && !isReadOnlyOf(DatabaseTagPage.this)) {
					setModified(DatabaseTagPage.this, true);

					if (getListener(DatabaseTagPage.this) != null) {
						getListener(DatabaseTagPage.this).handleEvent(new Event());
					}
				}
			}
		});

		Label typeLabel = new Label(databaseComposite, SWT.NONE);
		typeLabel.setText(MessageBundle.getMessage(1796));
		typeLabel.setToolTipText(MessageBundle.getMessage(1797));
		typeLabel.setFont(parent.getFont());
		// The user can only pick from the list, whose items are the keys of
		// IdentifierUtil.typeNames in that set's iteration order.
		typeCombo = new Combo(databaseComposite, SWT.READ_ONLY);
		typeCombo.setFont(parent.getFont());
		typeCombo.setEnabled(!readOnly);
		typeCombo.setLayoutData(new GridData());
		typeCombo.setItems((String[]) (IdentifierUtil.typeNames.keySet().toArray(new String[IdentifierUtil.typeNames
				.keySet().size()])));
		typeCombo.setText(HibernateMappingDefaults.STRING_TYPE_NAME);
		typeCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isLoading(DatabaseTagPage.this) && !isReadOnlyOf(DatabaseTagPage.this)) {
					setModified(DatabaseTagPage.this, true);

					if (getListener(DatabaseTagPage.this) != null) {
						getListener(DatabaseTagPage.this).handleEvent(new Event());
					}
				}
			}
		});

		Label sizeLabel = new Label(databaseComposite, SWT.NONE);
		sizeLabel.setText(MessageBundle.getMessage(1798));
		sizeLabel.setToolTipText(MessageBundle.getMessage(1799));
		sizeLabel.setFont(parent.getFont());

		sizeText = new Text(databaseComposite, SWT.BORDER | SWT.SINGLE);
		sizeText.setFont(parent.getFont());
		sizeText.setEditable(!readOnly);
		sizeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sizeText.setText(HibernateMappingDefaults.DEFAULT_LENGTH);
		sizeText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isLoading(DatabaseTagPage.this) && !isReadOnlyOf(DatabaseTagPage.this)) {
					setModified(DatabaseTagPage.this, true);

					if (getListener(DatabaseTagPage.this) != null) {
						getListener(DatabaseTagPage.this).handleEvent(new Event());
					}
				}
			}
		});

		// Divides the column, type and length fields from the flag check boxes.
		SeparatorUtil.addSeparator(groupsComposite);

		Composite optionsComposite = new Composite(groupsComposite, SWT.NONE);
		GridLayout optionsLayout = new GridLayout();
		optionsLayout.numColumns = 1;
		optionsLayout.marginWidth = 0;
		optionsLayout.marginHeight = 0;
		optionsComposite.setLayout(optionsLayout);
		optionsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		optionsComposite.setFont(parent.getFont());

		// load and buildTag tie this check box to NOT_NULL_KEY, and its default is NOT_NULL_FLAG.
		optionOneButton = new Button(optionsComposite, SWT.LEFT | SWT.TOP | SWT.CHECK);
		optionOneButton.setText(MessageBundle.getMessage(1800));
		optionOneButton.setToolTipText(MessageBundle.getMessage(1801));
		optionOneButton.setFont(parent.getFont());
		optionOneButton.setEnabled(!readOnly);
		optionOneButton.setSelection(HibernateMappingDefaults.NOT_NULL_FLAG);
		optionOneButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (!isLoading(DatabaseTagPage.this) && !isReadOnlyOf(DatabaseTagPage.this)) {
					setModified(DatabaseTagPage.this, true);

					if (getListener(DatabaseTagPage.this) != null) {
						getListener(DatabaseTagPage.this).handleEvent(new Event());
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// load and buildTag tie this check box to FORCE_KEY, and its default is FORCE_FLAG.
		optionTwoButton = new Button(optionsComposite, SWT.LEFT | SWT.CHECK);
		optionTwoButton.setText(MessageBundle.getMessage(1802));
		optionTwoButton.setToolTipText(MessageBundle.getMessage(1803));
		optionTwoButton.setFont(parent.getFont());
		optionTwoButton.setEnabled(!readOnly);
		optionTwoButton.setSelection(HibernateMappingDefaults.FORCE_FLAG);
		optionTwoButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (!isLoading(DatabaseTagPage.this) && !isReadOnlyOf(DatabaseTagPage.this)) {
					setModified(DatabaseTagPage.this, true);

					if (getListener(DatabaseTagPage.this) != null) {
						getListener(DatabaseTagPage.this).handleEvent(new Event());
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// load and buildTag tie this check box to INSERT_KEY, and its default is INSERT_FLAG.
		optionThreeButton = new Button(optionsComposite, SWT.LEFT | SWT.CHECK);
		optionThreeButton.setText(MessageBundle.getMessage(1804));
		optionThreeButton.setToolTipText(MessageBundle.getMessage(1805));
		optionThreeButton.setFont(parent.getFont());
		optionThreeButton.setEnabled(!readOnly);
		optionThreeButton.setSelection(HibernateMappingDefaults.INSERT_FLAG);
		optionThreeButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (!isLoading(DatabaseTagPage.this) && !isReadOnlyOf(DatabaseTagPage.this)) {
					setModified(DatabaseTagPage.this, true);

					if (getListener(DatabaseTagPage.this) != null) {
						getListener(DatabaseTagPage.this).handleEvent(new Event());
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		return control;
	}

	/**
	 * The null checks let this run before createControl, in which case only the flag changes and
	 * createControl applies it later. Text fields are made non-editable, while the combo and check
	 * boxes are disabled.
	 */
	public void setReadOnly(boolean readOnly) {
		if (readOnly) {
			this.readOnly = readOnly;

			if (enableButton != null) {
				enableButton.setEnabled(false);
			}

			if (valueText != null) {
				valueText.setEditable(false);
			}

			if (typeCombo != null) {
				typeCombo.setEnabled(false);
			}

			if (sizeText != null) {
				sizeText.setEditable(false);
			}

			if (optionOneButton != null) {
				optionOneButton.setEnabled(false);
			}

			if (optionTwoButton != null) {
				optionTwoButton.setEnabled(false);
			}

			if (optionThreeButton != null) {
				optionThreeButton.setEnabled(false);
			}
		} else {
			// Leaving read-only mode re-enables only the check box. updateEnablement then unlocks
			// the fields only if the tag is enabled.
			this.readOnly = readOnly;

			if (enableButton != null) {
				enableButton.setEnabled(true);
				updateEnablement();
			}
		}
	}

	/**
	 * Returns at once in read-only mode, so toggling the check box can never unlock widgets that
	 * setReadOnly locked.
	 */
	private void updateEnablement() {
		if (readOnly) { // Keep readonly
			return;
		}

		if (enableButton.getSelection()) {
			valueText.setEditable(true);
			typeCombo.setEnabled(true);
			sizeText.setEditable(true);
			optionOneButton.setEnabled(true);
			optionTwoButton.setEnabled(true);
			optionThreeButton.setEnabled(true);
		} else {
			valueText.setEditable(false);
			typeCombo.setEnabled(false);
			sizeText.setEditable(false);
			optionOneButton.setEnabled(false);
			optionTwoButton.setEnabled(false);
			optionThreeButton.setEnabled(false);
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isTagEnabled() {
		return enableButton.getSelection();
	}

	/**
	 * Whitespace is trimmed here, so "  " counts as no value, while getStatus() only rejects a
	 * zero-length column.
	 */
	public boolean hasValue() {
		return valueText != null && valueText.getText().trim().length() > 0 ? true : false;
	}

	/**
	 * Checks run in this order: a disabled or read-only page returns null; a warning from load is
	 * returned next and hides the remaining checks; then the column must not be empty; then the
	 * length must parse as a Short.
	 */
	public IStatus getStatus() {
		if (readOnly || !enableButton.getSelection()) { // Nothing to update
			return null;
		}

		if (status != null) { // Display the warning message
			return status;
		}

		// A column of only spaces passes here, although hasValue treats it as empty.
		if (valueText != null && (valueText.getText() == null || valueText.getText().length() == 0)) {
			// Focus moves to the field that failed, so the user lands on what needs fixing.
			valueText.setFocus();
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR, MessageBundle
					.getMessage(1806), null);
		}

		try {
			// Parsing is done only to validate the text. For example, "255" and "-5" pass, while
			// "", "2.5" and "40000" throw, because a Short holds only -32768 to 32767.
			new Short(sizeText.getText());
		} catch (NumberFormatException nfe) {
			sizeText.setFocus();
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR, MessageBundle
					.getMessage(1375), null);
		}

		// Null means the input is valid.
		return null;
	}

	// Accessors used by the anonymous widget listeners.

	public static void refreshUi(DatabaseTagPage page) {
		page.updateEnablement();
	}

	public static boolean isLoading(DatabaseTagPage page) {
		return page.loading;
	}

	public static boolean isReadOnlyOf(DatabaseTagPage page) {
		return page.readOnly;
	}

	/**
	 * This is the only path that sets modified to true; load clears it by writing the field
	 * directly.
	 */
	public static void setModified(DatabaseTagPage page, boolean modified) {
		page.modified = modified;
	}

	public static Listener getListener(DatabaseTagPage page) {
		return page.listener;
	}

}
