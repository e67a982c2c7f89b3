/*
 * Tab page that edits the attributes of the hibernateVersionKey doclet tag on one Java element: a
 * check box switches the tag on, and four controls hold its columnKey, typeKey, accessKey and
 * unsavedValueKey values. load reads the first such tag from a parsed JavaClass into the controls;
 * serialize writes the non-default values back as a tag buffer; validate checks the class and its
 * hierarchy for conflicting tags. The loading flag silences change notifications while load fills
 * the controls, and each user edit sets changed and sends an empty Event to the optional listener.
 * createControl must run before load, serialize, validate or the text getters, because they use
 * the controls directly.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.thoughtworks.qdox.JavaDocBuilder;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaMethod;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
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
 * Tag editor page
 * 
 */
public class DatabaseTagPage4 extends AbstractTabPanel {
	private TabItem tabItem;
	private Listener listener;
	/**
	 * When true, every control is disabled, and both serialize and validate return null.
	 */
	private boolean readOnly;
	/**
	 * Set only by user edits through setChanged and cleared by load; isModified reports it.
	 */
	private boolean changed;
	/**
	 * True while load writes into the controls, so that their modify listeners ignore those
	 * programmatic changes.
	 */
	private boolean loading;
	/**
	 * Holds a warning from load or an error from validateMethods. validate returns any non-null
	 * value here unchanged until the next load clears it.
	 */
	private IStatus status;
	private IProject project;
	private IType type;
	/**
	 * Name of the element being edited; validateMethods skips the method with this name in the
	 * element's own class.
	 */
	private String elementName;
	/**
	 * Optional; when it is null or has no focus type, validate checks only the class itself.
	 */
	private ITypeHierarchy hierarchy;

	/** Controls */
	private Button enableCheck;
	private Text keyText;
	private Combo valueCombo;
	private Combo typeCombo;
	private Combo modeCombo;

	/**
	 * Constructor for DatabaseTagPage4
	 */
	public DatabaseTagPage4() {
		// No listener and editable.
		this(null, false);
	}

	public DatabaseTagPage4(Listener listener) {
		this(listener, false);
	}

	/**
	 * Constructor for DatabaseTagPage4
	 * 
	 * @param readOnly
	 */
	public DatabaseTagPage4(Listener listener, boolean readOnly) {
		this.readOnly = readOnly;
		this.listener = listener;
	}
	/**
	 * Valid only after createControl; returns the raw text even when the tag is switched off.
	 */
	public String getKeyText(){
		return keyText.getText();
	}
	public String getValueText(){
		return valueCombo.getText();
	}
	public String getTypeText(){
		return typeCombo.getText();
	}
	public String getModeText(){
		return modeCombo.getText();
	}
	/*
	 * @see AbstractTabPanel#createButton(Composite, String)
	 */
	public Button createButton(Composite composite, String name) {
		Button button = new Button(composite, SWT.PUSH);
		button.setFont(composite.getFont());
		button.setText(name);
		// Applies the button layout helper from AbstractTabPanel.
		setButtonLayoutData(button);
		return button;
	}

	/*
	 * @see AbstractTabPanel#createTabItem(TabFolder)
	 */
	public TabItem createTabItem(TabFolder tabFolder) {
		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(1846));
		tabItem.setToolTipText(MessageBundle
				.getMessage(1847));
		// Stores the page on its tab item, so code holding the item can get back to the page.
		tabItem.setData(this);
		tabItem.setControl(createControl((Composite) tabFolder));
		return tabItem;
	}

	/*
	 * @see AbstractTabPanel#getTabItem()
	 */
	public TabItem getTabItem() {
		return tabItem;
	}

	/*
	 * @see AbstractTabPanel#reset()
	 */
	public void reset() {

	}

	/*
	 * @see AbstractTabPanel#isModified()
	 */
	public boolean isModified() {
		// True only after a user edit since the last load.
		return changed;
	}

	/**
	 * Sets the hierarchy.
	 * 
	 * @param hierarchy
	 *            The hierarchy to set
	 */
	public void setHierarchy(ITypeHierarchy hierarchy) {
		this.hierarchy = hierarchy;
	}

	/**
	 * Load method.
	 * 
	 * @param project
	 * @param type
	 * @param selected
	 * @param javaClass
	 */
	public void load(IProject project, IType type, String selected,
			JavaClass javaClass) {
		// Remembers the context for logging and for a later validate; status and changed restart
		// empty for each load.
		this.project = project;
		this.type = type;
		this.elementName = selected;
		status = null;
		// Set before any control is touched so the modify listeners stay silent during the fill.
		loading = true;
		changed = false;

		DocletTag[] tags = javaClass
				.getTagsByName(HibernateAttributeValidator.hibernateVersionKey);
		// With no tag, the box is cleared and the fields are disabled; the field values are left
		// as they were.
		if (tags == null || tags.length == 0) {
			loading = false;
			enableCheck.setSelection(false);
			updateControls();
			// Done
			return;
		}

		// indicate that tags are present
		enableCheck.setSelection(true);
		// A tag is present, so the box is ticked and the fields are enabled before they are
		// filled.
		updateControls();

		// more than one tag is only logged
		if (tags != null && tags.length > 1) {
			DatabasePlugin.info(project.getName() + "->"
					+ type.getFullyQualifiedName() + "->" + selected);
			DatabasePlugin.log(MessageBundle.getMessage(1686)
					+ ", " + MessageBundle.getMessage(1685));
			DatabasePlugin
					.log(HibernateAttributeValidator.hibernateVersionKey);
		}

		// only the first tag is used
		String[] values = tags[0].getParameters();
		// A tag without parameters leaves the fields unchanged; a warning is recorded only when
		// matchesDefaults says so, and validate then returns it.
		if (values == null || values.length == 0) {
			if (HibernateAttributeValidator.getInstance().matchesDefaults()) {
				// just a warning
				status = new Status(
						IStatus.WARNING,
						DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.WARNING,
						MessageBundle.getMessage(1830) + " "
								+ HibernateAttributeValidator.hibernateVersionKey,
						null);
			}
			loading = false;
			return;
		}

		// retrieve the attributes
		Map attributes = HibernateAttributeValidator.getInstance()
				.getAttributes(values);
		// Parameters that yield no attributes are handled like a tag with no parameters.
		if (attributes.isEmpty()) {
			if (HibernateAttributeValidator.getInstance().matchesDefaults()) {
				// just a warning
				status = new Status(
						IStatus.WARNING,
						DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.WARNING,
						MessageBundle.getMessage(1830) + " "
								+ HibernateAttributeValidator.hibernateVersionKey,
						null);
			}
			loading = false;
			return;
		}

		// check values
		Set entrySet = attributes.entrySet();
		Iterator iterator = entrySet.iterator();
		Entry entry;
		String key;
		String value;
		Boolean isValid;
		// Every control is reset to its default first, so an attribute that is missing from the
		// tag, or cannot be validated, shows the default.
		keyText.setText(HibernateAttributeValidator.emptyValue);
		valueCombo.setText(HibernateAttributeValidator.stringTypeName);
		typeCombo.setText(HibernateAttributeValidator.propertyAccess);
		modeCombo.setText(HibernateAttributeValidator.undefinedValue);
		// Each attribute takes one of three paths. A null result means it could not be validated,
		// so it is logged and skipped. False means a bad value, so the matching control goes back
		// to its default. True stores the value. Keys other than the four handled here are
		// ignored.
		while (iterator.hasNext()) {
			entry = (Entry) iterator.next();
			key = (String) entry.getKey();
			value = (String) entry.getValue();
			isValid = HibernateAttributeValidator.getInstance()
					.validateValue(key, value);
			if (isValid == null) {
				// attribute could not be validated
				DatabasePlugin.info(project.getName() + "->"
						+ type.getFullyQualifiedName() + "->" + selected);
				DatabasePlugin.log(MessageBundle
						.getMessage(1687)
						+ ", "
						+ MessageBundle.getMessage(1690));
				DatabasePlugin.log(HibernateAttributeValidator.hibernateVersionKey
						+ "->" + key + "->" + value);
				continue;
			}
			if (!isValid.booleanValue()) {
				// problem with value!
				DatabasePlugin.info(project.getName() + "->"
						+ type.getFullyQualifiedName() + "->" + selected);
				DatabasePlugin.warn(MessageBundle
						.getMessage(1690)
						+ ", "
						+ MessageBundle.getMessage(1691));
				DatabasePlugin.warn(HibernateAttributeValidator.hibernateVersionKey
						+ "->" + key + "->" + value);

				// set defaults
				if (key.equals(HibernateAttributeValidator.columnKey)) {
					keyText.setText(HibernateAttributeValidator.emptyValue);
					continue;
				}
				// Example: an invalid typeKey value leaves valueCombo at stringTypeName.
				if (key.equals(HibernateAttributeValidator.typeKey)) {
					valueCombo
							.setText(HibernateAttributeValidator.stringTypeName);
					continue;
				}
				if (key.equals(HibernateAttributeValidator.accessKey)) {
					typeCombo
							.setText(HibernateAttributeValidator.propertyAccess);
					continue;
				}
				if (key.equals(HibernateAttributeValidator.unsavedValueKey)) {
					modeCombo
							.setText(HibernateAttributeValidator.undefinedValue);
				}
				continue;
			}
			// value is ok, store it
			if (HibernateAttributeValidator.columnKey.equals(key)) {
				keyText.setText(value);
				continue;
			}
			if (HibernateAttributeValidator.typeKey.equals(key)) {
				valueCombo.setText(value);
				continue;
			}
			if (HibernateAttributeValidator.accessKey.equals(key)) {
				typeCombo.setText(value);
				continue;
			}
			if (HibernateAttributeValidator.unsavedValueKey.equals(key)) {
				modeCombo.setText(value);
			}
		}
		// loading is cleared only after all the setText calls, so none of them reached the
		// listener or set changed.
		updateControls();
		loading = false;
	}

	/*
	 * @see AbstractTabPanel#serialize(IProject, IType, JavaClass)
	 */
	public StringBuffer serialize(IProject project, IType type, JavaClass javaClass) {
		// nothing to do
		if (readOnly || !enableCheck.getSelection()) {
			// Null means there is nothing to write: the page is read-only or the tag is switched
			// off.
			return null;
		}

		// get the tags to keep
		DocletTag[] tags = javaClass
				.getTagsByName(HibernateAttributeValidator.hibernateVersionKey);

		// create buff for tags to keep
		StringBuffer tagBuff = new StringBuffer();
		// Keeps every tag after the first. Example: three tags give a two-element array holding
		// tags[1] and tags[2], which is formatted into the buffer; a single tag leaves the buffer
		// empty.
		if (tags != null && tags.length > 1) {
			DocletTag[] difference = new DocletTag[tags.length - 1];
			System.arraycopy(tags, 1, difference, 0, tags.length - 1);
			tagBuff = new StringBuffer(DocletTagUtils.formatTags(difference));
		}

		// put the attributes in a map
		Map map = new HashMap();
		if (!keyText.getText().equals(HibernateAttributeValidator.emptyValue)) {
			map.put(HibernateAttributeValidator.columnKey, keyText.getText());
		}
		if (!valueCombo.getText().equals(
				HibernateAttributeValidator.stringTypeName)) {
			map.put(HibernateAttributeValidator.typeKey, valueCombo.getText());
		}
		if (!typeCombo.getText().equals(
				HibernateAttributeValidator.propertyAccess)) {
			map
					.put(HibernateAttributeValidator.accessKey, typeCombo
							.getText());
		}
		if (!modeCombo.getText().equals(
				HibernateAttributeValidator.undefinedValue)) {
			map.put(HibernateAttributeValidator.unsavedValueKey, modeCombo
					.getText());
		}

		// add the tag
		return HibernateAttributeValidator.getInstance().appendAttributes(
				(tags == null || tags.length == 0) ? null : tags[0], map,
				tagBuff);
	}

	/**
	 * Used to create the controls for this tab.
	 * 
	 * @param parent
	 */
	public Composite createControl(Composite parent) {
		// create the base composite
		Composite baseComposite = new Composite(parent, SWT.NONE);

		// No margins, so the page lines up flush with the tab folder.
		GridLayout compositeLayout = new GridLayout();
		compositeLayout.marginWidth = 0;
		compositeLayout.marginHeight = 0;
		baseComposite.setLayout(compositeLayout);

		GridData compositeData = new GridData(SWT.FILL);
		compositeData.grabExcessHorizontalSpace = true;
		baseComposite.setLayoutData(compositeData);

		baseComposite.setFont(parent.getFont());

		// create the enable check button
		enableCheck = new Button(baseComposite, SWT.CHECK | SWT.LEFT
				| SWT.TOP);
		enableCheck.setText(MessageBundle.getMessage(1696));
		enableCheck.setToolTipText(MessageBundle
				.getMessage(1697));
		enableCheck.setFont(parent.getFont());
		// A read-only page cannot switch the tag on or off.
		enableCheck.setEnabled(!readOnly);
		enableCheck.setSelection(false);
		enableCheck.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			// The fields are enabled or disabled before the loading and read-only guards, so they
			// always follow the box.
			public void widgetSelected(SelectionEvent e) {
				refreshControls(DatabaseTagPage4.this);
				if (isLoading(DatabaseTagPage4.this)
						|| isLocked(DatabaseTagPage4.this)) {
					return;
				}
				// Only real user edits get here; each marks the page changed and notifies the
				// listener with an empty Event.
				setChanged(DatabaseTagPage4.this, true);
				if (getListener(DatabaseTagPage4.this) != null) {
					getListener(DatabaseTagPage4.this).handleEvent(new Event());
				}
			}
		});

		// create the group
		Group group = new Group(baseComposite, SWT.LEFT);

		GridLayout groupLayout = new GridLayout();
		groupLayout.marginWidth = 5;
		groupLayout.marginHeight = 5;
		group.setLayout(groupLayout);

		GridData groupData = new GridData(GridData.FILL_BOTH);
		groupData.grabExcessHorizontalSpace = true;
		group.setLayoutData(groupData);

		group.setFont(parent.getFont());

		// create composite for the fields
		Composite fields = new Composite(group, SWT.NONE);

		GridLayout fieldsLayout = new GridLayout();
		// Two columns hold the label and control pairs.
		fieldsLayout.numColumns = 2;
		fieldsLayout.marginWidth = 0;
		fieldsLayout.marginHeight = 0;
		fields.setLayout(fieldsLayout);

		GridData fieldsData = new GridData(GridData.FILL_HORIZONTAL);
		fields.setLayoutData(fieldsData);

		fields.setFont(parent.getFont());

		// create elements
		Label keyLabel = new Label(fields, SWT.NONE);
		keyLabel.setText(MessageBundle
				.getMessage(1848));
		keyLabel.setToolTipText(MessageBundle
				.getMessage(1849));
		keyLabel.setFont(parent.getFont());
		keyText = new Text(fields, SWT.SINGLE | SWT.BORDER);
		keyText.setFont(parent.getFont());
		keyText.setEditable(!readOnly);
		keyText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Starts at emptyValue, the same default that serialize leaves out.
		keyText.setText(HibernateAttributeValidator.emptyValue);
		// All four field listeners use the same guard and notification.
		keyText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (isLoading(DatabaseTagPage4.this)
						|| isLocked(DatabaseTagPage4.this)) {
					return;
				}
				setChanged(DatabaseTagPage4.this, true);
				if (getListener(DatabaseTagPage4.this) != null) {
					getListener(DatabaseTagPage4.this).handleEvent(new Event());
				}
			}
		});
		Label valueLabel = new Label(fields, SWT.NONE);

		valueLabel.setText(MessageBundle
				.getMessage(1850));
		valueLabel.setToolTipText(MessageBundle
				.getMessage(1851));
		valueLabel.setFont(parent.getFont());

		// A READ_ONLY combo only lets the user pick from its items, here the validator's list of
		// type names.
		valueCombo = new Combo(fields, SWT.READ_ONLY);
		valueCombo.setFont(parent.getFont());
		valueCombo.setEnabled(!readOnly);
		valueCombo.setLayoutData(new GridData());
		// The item lists come from HibernateAttributeValidator, and the initial texts match the
		// defaults that load and serialize use.
		valueCombo.setItems(HibernateAttributeValidator.typeNames);
		valueCombo.setText(HibernateAttributeValidator.stringTypeName);
		valueCombo.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (isLoading(DatabaseTagPage4.this)
						|| isLocked(DatabaseTagPage4.this)) {
					return;
				}
				setChanged(DatabaseTagPage4.this, true);
				if (getListener(DatabaseTagPage4.this) != null) {
					getListener(DatabaseTagPage4.this).handleEvent(new Event());
				}
			}
		});

		Label typeLabel = new Label(fields, SWT.NONE);
		typeLabel.setText(MessageBundle
				.getMessage(1852));
		typeLabel.setToolTipText(MessageBundle
				.getMessage(1853));
		typeLabel.setFont(parent.getFont());

		typeCombo = new Combo(fields, SWT.READ_ONLY);
		typeCombo.setFont(parent.getFont());
		typeCombo.setEnabled(!readOnly);
		typeCombo.setLayoutData(new GridData());
		typeCombo.setItems(HibernateAttributeValidator.accessNames);
		typeCombo.setText(HibernateAttributeValidator.propertyAccess);
		typeCombo.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (isLoading(DatabaseTagPage4.this)
						|| isLocked(DatabaseTagPage4.this)) {
					return;
				}
				setChanged(DatabaseTagPage4.this, true);
				if (getListener(DatabaseTagPage4.this) != null) {
					getListener(DatabaseTagPage4.this).handleEvent(new Event());
				}
			}
		});

		Label modeLabel = new Label(fields, SWT.NONE);
		modeLabel.setText(MessageBundle
				.getMessage(1854));
		modeLabel.setToolTipText(MessageBundle
				.getMessage(1855));
		modeLabel.setFont(parent.getFont());
		modeCombo = new Combo(fields, SWT.READ_ONLY);
		modeCombo.setFont(parent.getFont());
		modeCombo.setEnabled(!readOnly);
		modeCombo.setLayoutData(new GridData());
		modeCombo.setItems(HibernateAttributeValidator.unsavedValueNames);
		modeCombo.setText(HibernateAttributeValidator.undefinedValue);
		modeCombo.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (isLoading(DatabaseTagPage4.this)
						|| isLocked(DatabaseTagPage4.this)) {
					return;
				}
				setChanged(DatabaseTagPage4.this, true);
				if (getListener(DatabaseTagPage4.this) != null) {
					getListener(DatabaseTagPage4.this).handleEvent(new Event());
				}
			}
		});

		// return the base composite
		return baseComposite;
	}

	/**
	 * Set read only.
	 * 
	 * @param newReadOnly
	 */
	public void setReadOnly(boolean newReadOnly) {
		// Turning read-only on disables each control that exists; the null checks allow a call
		// before createControl.
		if (newReadOnly) {
			// change to read only
			readOnly = newReadOnly;
			if (enableCheck != null) {
				enableCheck.setEnabled(false);
			}
			if (keyText != null) {
				keyText.setEditable(false);
			}
			if (valueCombo != null) {
				valueCombo.setEnabled(false);
			}
			if (typeCombo != null) {
				typeCombo.setEnabled(false);
			}
			if (modeCombo != null) {
				modeCombo.setEnabled(false);
			}
			return;
		}

		// change to modifiable
		readOnly = newReadOnly;
		if (enableCheck != null) {
			enableCheck.setEnabled(true);
		}
		// createControl creates all five controls together, so a non-null enableCheck means the
		// fields exist too.
		if (enableCheck != null) {
			updateControls();
		}
	}

	/**
	 * Update controls.
	 */
	private void updateControls() {
		// do nothing otherwise
		if (readOnly) {
			return;
		}

		// set the controls appropriate
		if (enableCheck.getSelection()) {
			keyText.setEditable(true);
			valueCombo.setEnabled(true);
			typeCombo.setEnabled(true);
			modeCombo.setEnabled(true);
			return;
		}

		keyText.setEditable(false);
		valueCombo.setEnabled(false);
		typeCombo.setEnabled(false);
		modeCombo.setEnabled(false);

	}

	/**
	 * Test for read-only.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Test for check.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean isEnabledChecked() {
		// Requires createControl to have run.
		return enableCheck.getSelection();
	}

	/**
	 * Has key.
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean hasKeyText() {
		// Null-safe before createControl; text that is only whitespace counts as no key.
		return keyText != null && keyText.getText().trim().length() > 0;
	}

	/*
	 * @see AbstractTabPanel#validate()
	 */
	public IStatus validate() {
		// validation necessary only if attributes are present
		if (readOnly || !enableCheck.getSelection()) {
			// Null means nothing to report.
			return null;
		}

		// in case of warnings, there is nothing more to validate
		if (status != null) {
			// Returns a warning from load, or an error from an earlier validate, without checking
			// again.
			return status;
		}

		Object element = null;

		// retrieve the class to which the type belongs
		JavaClass parent;
		try {
			// Parses the type's source with QDox to read its doclet tags. Any exception while
			// reading or parsing becomes an ERROR status naming the project and the type.
			JavaDocBuilder builder = new JavaDocBuilder();
			builder.addSource(new StringReader(SourceHelper
					.getSource(type)));
			parent = builder.getClassByName(type.getFullyQualifiedName());
			// check the methods for timestamp or tag
			status = validateMethods(parent, elementName);
		} catch (Throwable e) {
			return new Status(
					IStatus.ERROR,
					DatabasePlugin.DATABASE_PLUGIN_ID,
					IStatus.ERROR,
					MessageBundle.getMessage(1718)
							+ "->" + project.getName() + "->"
							+ type.getFullyQualifiedName(), e);
		}
		// An error in the element's own class ends validation.
		if (status != null) {
			return status;
		}

		// step up in the hierarchy to search for the class mapping tag
		IType superclass;
		// Superclasses are walked only when a hierarchy with a focus type has been supplied.
		if (hierarchy != null && hierarchy.getType() != null) {
			// getAllSuperclasses lists superclasses from the nearest upward. The walk stops at the
			// first ancestor that carries one of the three class tags, and that ancestor's methods
			// are not checked.
			IType[] superclasses = hierarchy.getAllSuperclasses(type);
			if (superclasses != null && superclasses.length > 0) {
				JavaClass javaClass;
				for (int i = 0; i < superclasses.length; i++) {
					superclass = superclasses[i];
					// java.lang.Object is skipped without being parsed.
					if (superclass.getFullyQualifiedName().equals(
							"java.lang.Object")) {
						// skip
						continue;
					}
					JavaDocBuilder builder = new JavaDocBuilder();
					try {
						builder.addSource(new StringReader(SourceHelper
								.getSource(superclass)));
					} catch (Throwable e) {
						return new Status(
								IStatus.ERROR,
								DatabasePlugin.DATABASE_PLUGIN_ID,
								IStatus.ERROR,
								MessageBundle.getMessage(1718)
										+ "->" + project.getName() + "->"
										+ superclass.getFullyQualifiedName(), e);
					}
					javaClass = builder.getClassByName(superclass
							.getFullyQualifiedName());
					// An ancestor carrying one of the class tags ends the upward walk with no
					// error.
					if (javaClass
							.getTagByName(MappingAttributes.HIBERNATE_CLASS_KEY) != null
							|| javaClass
									.getTagByName(RequiredTag.TAG_NAME) != null
							|| javaClass
									.getTagByName(JoinedSubclassAttributes.tagName) != null) {
						// one of the class tags is already here
						// so everything is ok
						break;
					}
					// else use this class as parent
					status = validateMethods(javaClass, null);
					// Ancestors below the tagged one are checked with no excluded name, so any
					// tagged method in them is an error.
					if (status != null) {
						// statement of failure
						return status;
					}
				}
			}
		}

		// check the class mapping tag in the class itself
		if (parent.getTagByName(MappingAttributes.HIBERNATE_CLASS_KEY) != null) {
			// everything ok
			return null;
		}
		// check the required tag in the class itself
		if (parent.getTagByName(RequiredTag.TAG_NAME) != null) {
			// statement of having a not applicable type
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID,
					IStatus.ERROR, MessageBundle.getMessage(1865),
					null);
		}
		// check the joined subclass tag in the class itself
		if (parent.getTagByName(JoinedSubclassAttributes.tagName) != null) {
			// statement of having a not applicable type
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID,
					IStatus.ERROR, MessageBundle.getMessage(1866),
					null);
		}
		// step down in the hierarchy to search for the class mapping tag
		IType subclass;
		// Reached only when the class has none of the three class tags itself. Direct subclasses
		// are then checked in order.
		if (hierarchy != null && hierarchy.getType() != null) {
			IType[] subclasses = hierarchy.getSubclasses(type);
			if (subclasses != null && subclasses.length > 0) {
				JavaClass javaClass;
				for (int i = 0; i < subclasses.length; i++) {
					subclass = subclasses[i];
					JavaDocBuilder builder = new JavaDocBuilder();
					try {
						builder.addSource(new StringReader(SourceHelper
								.getSource(subclass)));
					} catch (Throwable e) {
						return new Status(
								IStatus.ERROR,
								DatabasePlugin.DATABASE_PLUGIN_ID,
								IStatus.ERROR,
								MessageBundle.getMessage(1718)
										+ "->" + project.getName() + "->"
										+ subclass.getFullyQualifiedName(), e);
					}
					javaClass = builder
							.getClassByName(subclass.getFullyQualifiedName());
					// A subclass carrying the required or joined-subclass tag stops the walk
					// before its methods are checked.
					if (javaClass
							.getTagByName(RequiredTag.TAG_NAME) != null
							|| javaClass
									.getTagByName(JoinedSubclassAttributes.tagName) != null) {
						// one of these tags is present
						// so everything is ok
						break;
					}
					// else use this class as parent
					status = validateMethods(javaClass, null);
					// A subclass whose methods pass but which carries the class mapping tag also
					// stops the walk, after its methods have been checked.
					if (status != null) {
						// statement of failure
						return status;
					}
					// check the class mapping tag in the subclass
					if (javaClass
							.getTagByName(MappingAttributes.HIBERNATE_CLASS_KEY) != null) {
						// the tag is already here
						// so everything is ok
						break;
					}
				}
			}
		}
		// nothing found
		return null;
	}

	/**
	 * Validate methods in class.
	 * 
	 * @param javaClass
	 *            com.thoughtworks.qdox.model.JavaClass
	 * @param elementName
	 *            <code>java.lang.String</code>
	 * @return <code>IStatus</code>
	 */
	private IStatus validateMethods(JavaClass javaClass, String elementName) {
		// check the methods for timestamp or tag
		DocletTag[] tags;
		JavaMethod javaMethod;
		// Returns an ERROR for the first method, in getMethods order, that carries a timestamp or
		// version tag and is not named elementName; for each method the timestamp tag is checked
		// first. With a null elementName no method is excluded, because equals(null) is false.
		JavaMethod[] javaMethods = javaClass.getMethods();
		if (javaMethods != null && javaMethods.length > 0) {
			for (int j = 0; j < javaMethods.length; j++) {
				javaMethod = javaMethods[j];
				tags = javaMethod
						.getTagsByName(ValidatorRegistry.TIMESTAMP_KEY);
				if (tags != null && tags.length > 0
						&& !javaMethod.getName().equals(elementName)) {
					DatabasePlugin
							.log(MessageBundle
									.getMessage(1861)
									+ "->"
									+ project.getName()
									+ "->"
									+ javaClass.getFullyQualifiedName()
									+ "->" + javaMethod.getName());
					// The same text is written to the log and put in the returned status.
					return new Status(
							IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR,
							MessageBundle.getMessage(1861)
									+ "->"
									+ project.getName()
									+ "->"
									+ javaClass.getFullyQualifiedName()
									+ "->" + javaMethod.getName(), null);
				}
				tags = javaMethod
						.getTagsByName(HibernateAttributeValidator.hibernateVersionKey);
				// A second method carrying the version tag is reported the same way, with its own
				// message.
				if (tags != null && tags.length > 0
						&& !javaMethod.getName().equals(elementName)) {
					DatabasePlugin
							.log(MessageBundle.getMessage(1862)
									+ "->"
									+ project.getName()
									+ "->"
									+ javaClass.getFullyQualifiedName()
									+ "->" + javaMethod.getName());
					return new Status(
							IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR,
							MessageBundle.getMessage(1862)
									+ "->"
									+ project.getName()
									+ "->"
									+ javaClass.getFullyQualifiedName()
									+ "->" + javaMethod.getName(), null);
				}
			}
		}
		// done
		return null;
	}

	/**
	 * Method refreshControls.
	 * 
	 * @param page
	 */
	public static void refreshControls(DatabaseTagPage4 page) {
		// These static accessors let the anonymous listeners in createControl reach the page's
		// private state.
		page.updateControls();
	}

	/**
	 * Method isLoading.
	 * 
	 * @param page
	 * @return <code>boolean</code>
	 */
	public static boolean isLoading(DatabaseTagPage4 page) {
		return page.loading;
	}

	/**
	 * Method isLocked.
	 * 
	 * @param page
	 * @return <code>boolean</code>
	 */
	public static boolean isLocked(DatabaseTagPage4 page) {
		// Locked and read-only are the same flag.
		return page.readOnly;
	}

	/**
	 * Method setChanged.
	 * 
	 * @param page
	 * @param changed
	 */
	public static void setChanged(DatabaseTagPage4 page, boolean changed) {
		// Called only from the listeners, after the loading and read-only guards.
		page.changed = changed;
	}

	/**
	 * Method getListener.
	 * 
	 * @param page
	 * @return Listener
	 */
	public static Listener getListener(DatabaseTagPage4 page) {
		// May return null; each caller checks before sending an event.
		return page.listener;
	}
}
