/*
 * Tab panel that edits the attributes of one id tag: column name, type, length, unsaved value and
 * generator. A check box decides whether the tag is written at all. createControl, or
 * createTabItem which calls it, must run first, because loadTags, buildTagText and validate all
 * use the controls. loadTags fills the controls from the first id tag of a parsed class and raises
 * the loading flag, so that change listeners do not mark the panel modified. buildTagText sends
 * every non-default value, together with any extra tags, to HibernateIdMetadata. validate parses
 * the source of the type and its hierarchy with QDox to check where id tags and class-level tags
 * appear. The status it caches persists between validate calls until loadTags clears it.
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
 * A composite that edits the attributes of the id tag.
 */
public class DatabaseTagPage2 extends AbstractTabPanel {

	/**
	 * Check box that turns the id mapping on or off. When it is clear, buildTagText and validate
	 * both return null.
	 */
	private Button enableButton;

	private Text nameText;

	private Combo typeCombo;

	private Text sizeText;

	private Text valueText;

	private Combo optionCombo;

	private TabItem tabItem;

	/**
	 * Receives an empty Event after each user edit. It may be null.
	 */
	private Listener listener;

	/**
	 * Once true, all controls stay disabled, and updateEnablement no longer changes them.
	 */
	private boolean readOnly;

	/**
	 * Set by user edits, and cleared only by loadTags.
	 */
	private boolean modified;

	/**
	 * True while loadTags writes into the controls, so the modify listeners do not treat those
	 * writes as user edits.
	 */
	private boolean loading;

	/**
	 * Warning recorded by loadTags, or an error cached by validate. While it is non-null, validate
	 * returns it directly.
	 */
	private IStatus status;

	/**
	 * Optional. When it is null, or has no focus type, validate skips every superclass and
	 * subclass check.
	 */
	private ITypeHierarchy typeHierarchy;

	private IType type;

	/**
	 * Project, type and method name are stored by loadTags for later use by validate.
	 */
	private IProject project;

	private String methodName;

	/**
	 * Constructor.
	 */
	public DatabaseTagPage2() {
		this(null, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param aListener notified when a value is modified
	 */
	public DatabaseTagPage2(Listener aListener) {
		this(aListener, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param aListener notified when a value is modified
	 * @param aReadOnly whether the controls are read only
	 */
	public DatabaseTagPage2(Listener aListener, boolean aReadOnly) {
		this.readOnly = aReadOnly;
		this.listener = aListener;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName4() {
		return nameText.getText();
	}

	/**
	 * @return Returns the type name.
	 */
	public String getTypeName() {
		return typeCombo.getText();
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return valueText.getText();
	}

	/**
	 * @return Returns the option.
	 */
	public String getOption() {
		return optionCombo.getText();
	}

	/**
	 * Creates a push button.
	 * 
	 * @param parent the parent composite
	 * @param label the button text
	 * @return the new button
	 */
	public Button createButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(label);
		setButtonLayoutData(button);
		return button;
	}

	/**
	 * Builds the page contents as the control of a new tab and stores this panel as the tab's
	 * data.
	 */
	public TabItem createTabItem(TabFolder tabFolder) {
		tabItem = new TabItem(tabFolder, SWT.NULL);
		tabItem.setText(MessageBundle.getMessage(1777));
		tabItem.setToolTipText(MessageBundle.getMessage(1778));
		tabItem.setData(this);
		tabItem.setControl(createControl((Composite) tabFolder));
		return tabItem;
	}

	public TabItem getTabItem() {
		return tabItem;
	}

	/**
	 * Intentionally empty: calling it changes no state.
	 */
	public void reset() {

	}

	public boolean isModified() {
		return modified;
	}

	public void setTypeHierarchy(ITypeHierarchy aTypeHierarchy) {
		this.typeHierarchy = aTypeHierarchy;
	}

	/**
	 * Load the hibernate tags into the controls.
	 * 
	 * @param aProject the project of the type
	 * @param aType the edited type
	 * @param aMethodName the edited method
	 * @param aJavaClass the parsed element holding the tags
	 */
	public void loadTags(IProject aProject, IType aType, String aMethodName,
			JavaClass aJavaClass) {
		// The context is saved first, so validate can later reparse this type and leave out this
		// method in checkMethodTags.
		project = aProject;
		type = aType;
		methodName = aMethodName;
		status = null;

		// loading is raised before any setText call below. Each of those calls fires a modify
		// listener, which must return early instead of setting modified.
		loading = true;
		modified = false;

		DocletTag[] docletTags = aJavaClass.getTagsByName(HibernateIdMetadata.ID_KEY);
		// With no id tag the mapping is unchecked and the fields are locked. Field values are not
		// reset here.
		if (docletTags == null || docletTags.length == 0) {
			loading = false;
			enableButton.setSelection(false);
			updateEnablement();
			return;
		}

		enableButton.setSelection(true);
		updateEnablement();
		// Duplicate id tags are only logged, and the first tag is the one that gets loaded.
		if (docletTags != null && docletTags.length > 1) {
			DatabasePlugin.info(aProject.getName() + "->" //$NON-NLS-1$
					+ aType.getFullyQualifiedName() + "->" + aMethodName); //$NON-NLS-1$
			DatabasePlugin.log(MessageBundle
					.getMessage(1686) + ", " //$NON-NLS-1$
					+ MessageBundle.getMessage(1685));
			DatabasePlugin.log(HibernateIdMetadata.ID_KEY);
		}

		String[] attributes = docletTags[0].getParameters();
		// A tag without parameters yields a warning only when HibernateIdMetadata reports required
		// attributes. This return leaves the controls untouched and modified false.
		if (attributes == null || attributes.length == 0) {
			if (HibernateIdMetadata.getInstance().hasRequired()) {
				status = new Status(
						IStatus.WARNING,
						DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.WARNING,
						MessageBundle.getMessage(1830) + " " + HibernateIdMetadata.ID_KEY, null); //$NON-NLS-1$
			}
			loading = false;
			return;
		}

		// Attribute key to value map built by HibernateIdMetadata from the tag's raw parameters.
		// An empty map is handled in the same way as no parameters.
		Map valueMap = HibernateIdMetadata.getInstance()
				.getDefaults(attributes);

		if (valueMap.isEmpty()) {
			if (HibernateIdMetadata.getInstance().hasRequired()) {
				status = new Status(
						IStatus.WARNING,
						DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.WARNING,
						MessageBundle.getMessage(1830) + " " + HibernateIdMetadata.ID_KEY, null); //$NON-NLS-1$
			}
			loading = false;
			return;
		}

		Iterator iter = valueMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String keyName = (String) entry.getKey();
			String valueName = (String) entry.getValue();
			Boolean valid = HibernateIdMetadata.getInstance().validateValue(
					keyName, valueName);
			// A null result is logged, and the entry is skipped, so its control keeps its current
			// value.
			if (valid == null) {
				DatabasePlugin.info(aProject.getName() + "->" //$NON-NLS-1$
						+ aType.getFullyQualifiedName() + "->" + aMethodName); //$NON-NLS-1$
				DatabasePlugin
						.log(MessageBundle.getMessage(1687)
								+ ", " //$NON-NLS-1$
								+ MessageBundle
										.getMessage(1690));
				DatabasePlugin.log(HibernateIdMetadata.ID_KEY + "->" + keyName //$NON-NLS-1$
						+ "->" + valueName); //$NON-NLS-1$
				continue;
			}
			// An invalid value is logged as a warning, and its control is reset to the same
			// default that createControl sets. Keys outside the five known ones are ignored in
			// both branches.
			if (!valid.booleanValue()) {
				DatabasePlugin.info(aProject.getName() + "->" //$NON-NLS-1$
						+ aType.getFullyQualifiedName() + "->" + aMethodName); //$NON-NLS-1$
				DatabasePlugin
						.warn(MessageBundle
								.getMessage(1690)
								+ ", " //$NON-NLS-1$
								+ MessageBundle
										.getMessage(1691));
				DatabasePlugin.warn(HibernateIdMetadata.ID_KEY + "->" //$NON-NLS-1$
						+ keyName + "->" + valueName); //$NON-NLS-1$
				if (keyName.equals(HibernateIdMetadata.COLUMN_KEY)) {
					nameText.setText(HibernateIdMetadata.EMPTY_VALUE);
				} else if (keyName.equals(HibernateIdMetadata.TYPE_KEY)) {
					typeCombo.setText(HibernateIdMetadata.DEFAULT_TYPE);
				} else if (keyName.equals(HibernateIdMetadata.LENGTH_KEY)) {
					sizeText.setText(HibernateIdMetadata.DEFAULT_LENGTH);
				} else if (keyName
						.equals(HibernateIdMetadata.UNSAVED_VALUE_KEY)) {
					valueText.setText(HibernateIdMetadata.NULL_VALUE);
				} else if (keyName.equals(HibernateIdMetadata.GENERATOR_KEY)) {
					optionCombo.setText(HibernateIdMetadata.NATIVE_GENERATOR);
				}
			} else {
				if (HibernateIdMetadata.COLUMN_KEY.equals(keyName)) {
					nameText.setText(valueName);
				} else if (HibernateIdMetadata.TYPE_KEY.equals(keyName)) {
					typeCombo.setText(valueName);
				} else if (HibernateIdMetadata.LENGTH_KEY.equals(keyName)) {
					sizeText.setText(valueName);
				} else if (HibernateIdMetadata.UNSAVED_VALUE_KEY
						.equals(keyName)) {
					valueText.setText(valueName);
				} else if (HibernateIdMetadata.GENERATOR_KEY.equals(keyName)) {
					optionCombo.setText(valueName);
				}
			}
		}
		// Applied again after the values are filled in, so editability follows the check box
		// before loading drops.
		updateEnablement();
		loading = false;
	}

	/**
	 * Build the id tag from the values of the controls.
	 * 
	 * @param aProject the project of the type
	 * @param aType the edited type
	 * @param aJavaClass the parsed element holding the tags
	 * @return the tag text, or null if the mapping is not enabled
	 */
	public StringBuffer buildTagText(IProject aProject, IType aType,
			JavaClass aJavaClass) {
		// A read-only or unchecked panel produces no tag text, and the caller gets null.
		if (this.readOnly || !this.enableButton.getSelection()) {
			return null;
		}
		DocletTag[] docletTags = aJavaClass.getTagsByName(HibernateIdMetadata.ID_KEY);
		StringBuffer buffer = new StringBuffer();
		// Every id tag after the first is formatted first into the buffer, so duplicates are
		// carried into the result alongside the rebuilt tag.
		if (docletTags != null && docletTags.length > 1) {
			DocletTag[] leftTag = new DocletTag[docletTags.length - 1];
			System.arraycopy(docletTags, 1, leftTag, 0, docletTags.length - 1);
			String text = DocletTagUtils.formatTags(leftTag);
			buffer = new StringBuffer(text);
		}

		// Only values that differ from the defaults set in createControl are added. An untouched
		// panel therefore yields an empty map, for example column EMPTY_VALUE, type DEFAULT_TYPE
		// and generator NATIVE_GENERATOR.
		Map attributes = new HashMap();
		if (!this.nameText.getText().equals(HibernateIdMetadata.EMPTY_VALUE)) {
			attributes.put(HibernateIdMetadata.COLUMN_KEY, this.nameText
					.getText());
		}
		if (!this.typeCombo.getText().equals(HibernateIdMetadata.DEFAULT_TYPE)) {
			attributes.put(HibernateIdMetadata.TYPE_KEY, this.typeCombo
					.getText());
		}
		if (!this.sizeText.getText()
				.equals(HibernateIdMetadata.DEFAULT_LENGTH)) {
			attributes.put(HibernateIdMetadata.LENGTH_KEY, this.sizeText
					.getText());
		}
		if (!this.valueText.getText().equals(HibernateIdMetadata.NULL_VALUE)) {
			attributes.put(HibernateIdMetadata.UNSAVED_VALUE_KEY, this.valueText
					.getText());
		}
		if (!this.optionCombo.getText().equals(HibernateIdMetadata.NATIVE_GENERATOR)) {
			attributes.put(HibernateIdMetadata.GENERATOR_KEY, this.optionCombo
					.getText());
		}

		// This stays null when the class has no id tag, and the existing first tag is passed to
		// appendTag otherwise.
		DocletTag docletTag = null;
		if (docletTags != null && docletTags.length != 0) {
			docletTag = docletTags[0];
		}
		return HibernateIdMetadata.getInstance().appendTag(docletTag,
				attributes, buffer);
	}

	/**
	 * Create the contents of this component.
	 * 
	 * @param parent The parent composite
	 * @return The composite that was created
	 */
	public Composite createControl(Composite parent) {
		Composite panel = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		panel.setLayout(layout);
		GridData data = new GridData(SWT.FILL);
		data.grabExcessHorizontalSpace = true;
		panel.setLayoutData(data);
		panel.setFont(parent.getFont());

		enableButton = new Button(panel, SWT.CHECK | SWT.LEFT | SWT.TOP);
		enableButton.setText(MessageBundle
				.getMessage(1696));
		enableButton.setToolTipText(MessageBundle
				.getMessage(1697));
		enableButton.setFont(parent.getFont());
		// In read-only mode the check box cannot be toggled.
		enableButton.setEnabled(!this.readOnly);
		enableButton.setSelection(false);
		enableButton.addSelectionListener(new SelectionListener() {

			// Enablement is updated even during loading, so the fields follow every change of the
			// check box. The modified flag and the listener are reached only for user changes in
			// an editable panel.
			public void widgetSelected(SelectionEvent e) {
				updateEnablement();
				if (loading)
					return;
				if (readOnly)
					return;
				modified = true;
				if (listener != null)
					listener.handleEvent(new Event());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Composite container = new Group(panel, SWT.LEFT);
		layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		container.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		container.setLayoutData(data);
		container.setFont(parent.getFont());

		Composite subPanel = new Composite(container, SWT.NULL);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		subPanel.setLayout(layout);
		subPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		subPanel.setFont(parent.getFont());

		Label label = new Label(subPanel, SWT.NULL);
		label.setText(MessageBundle.getMessage(1779));
		label
				.setToolTipText(MessageBundle
						.getMessage(1780));
		label.setFont(parent.getFont());
		nameText = new Text(subPanel, SWT.SINGLE | SWT.BORDER);
		nameText.setFont(parent.getFont());
		nameText.setEditable(!this.readOnly);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Each field starts at the default that buildTagText leaves out, so a new, untouched panel
		// writes no attributes.
		nameText.setText(HibernateIdMetadata.EMPTY_VALUE);
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (loading)
					return;
				if (readOnly)
					return;
				modified = true;
				if (listener != null)
					listener.handleEvent(new Event());
			}
		});

		label = new Label(subPanel, SWT.NULL);
		label.setText(MessageBundle.getMessage(1781));
		label.setToolTipText(MessageBundle.getMessage(1782));
		label.setFont(parent.getFont());
		typeCombo = new Combo(subPanel, SWT.READ_ONLY);
		typeCombo.setFont(parent.getFont());
		typeCombo.setEnabled(!this.readOnly);
		typeCombo.setLayoutData(new GridData());
		// The type choices are the keys of IdentifierUtil.TYPES, listed in that map's iteration
		// order.
		typeCombo.setItems((String[]) IdentifierUtil.TYPES.keySet().toArray(
				new String[IdentifierUtil.TYPES.keySet().size()]));
		typeCombo.setText(HibernateIdMetadata.DEFAULT_TYPE);
		typeCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (loading)
					return;
				if (readOnly)
					return;
				modified = true;
				if (listener != null)
					listener.handleEvent(new Event());
			}
		});

		label = new Label(subPanel, SWT.NULL);
		label.setText(MessageBundle.getMessage(1783));
		label.setToolTipText(MessageBundle.getMessage(1784));
		label.setFont(parent.getFont());
		sizeText = new Text(subPanel, SWT.SINGLE | SWT.BORDER);
		sizeText.setFont(parent.getFont());
		sizeText.setEditable(!this.readOnly);
		sizeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sizeText.setText(HibernateIdMetadata.DEFAULT_LENGTH);
		sizeText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (loading)
					return;
				if (readOnly)
					return;
				modified = true;
				if (listener != null)
					listener.handleEvent(new Event());
			}
		});

		label = new Label(subPanel, SWT.NULL);
		label.setText(MessageBundle.getMessage(1785));
		label.setToolTipText(MessageBundle.getMessage(1786));
		label.setFont(parent.getFont());
		valueText = new Text(subPanel, SWT.SINGLE | SWT.BORDER);
		valueText.setFont(parent.getFont());
		valueText.setEditable(!this.readOnly);
		valueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		valueText.setText(HibernateIdMetadata.NULL_VALUE);
		valueText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (loading)
					return;
				if (readOnly)
					return;
				modified = true;
				if (listener != null)
					listener.handleEvent(new Event());
			}
		});

		label = new Label(subPanel, SWT.NULL);
		label.setText(MessageBundle.getMessage(1787));
		label.setToolTipText(MessageBundle
				.getMessage(1788));
		label.setFont(parent.getFont());
		optionCombo = new Combo(subPanel, SWT.READ_ONLY);
		optionCombo.setFont(parent.getFont());
		optionCombo.setEnabled(!this.readOnly);
		optionCombo.setLayoutData(new GridData());
		optionCombo.setItems(HibernateIdMetadata.GENERATOR_CLASSES);
		optionCombo.setText(HibernateIdMetadata.NATIVE_GENERATOR);
		optionCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (loading)
					return;
				if (readOnly)
					return;
				modified = true;
				if (listener != null)
					listener.handleEvent(new Event());
			}
		});

		return panel;
	}

	/**
	 * Passing true disables every control that exists, and the null checks allow this before
	 * createControl.
	 */
	public void setReadOnly(boolean bool) {
		if (bool) {
			this.readOnly = bool;
			if (enableButton != null) {
				enableButton.setEnabled(false);
			}
			if (nameText != null) {
				nameText.setEditable(false);
			}
			if (typeCombo != null) {
				typeCombo.setEnabled(false);
			}
			if (sizeText != null) {
				sizeText.setEditable(false);
			}
			if (valueText != null) {
				valueText.setEditable(false);
			}
			if (optionCombo != null) {
				optionCombo.setEnabled(false);
			}
		} else {
			// Passing false re-enables the check box, and updateEnablement then sets the field
			// state from its selection.
			this.readOnly = bool;
			if (enableButton != null) {
				enableButton.setEnabled(true);
			}
			updateEnablement();
		}
	}

	private void updateEnablement() {
		// Read-only mode takes priority, so loading or toggling the check box cannot re-enable any
		// field.
		if (readOnly) {
			return;
		}
		if (enableButton.getSelection()) {
			nameText.setEditable(true);
			typeCombo.setEnabled(true);
			sizeText.setEditable(true);
			valueText.setEditable(true);
			optionCombo.setEnabled(true);
		} else {
			nameText.setEditable(false);
			typeCombo.setEnabled(false);
			sizeText.setEditable(false);
			valueText.setEditable(false);
			optionCombo.setEnabled(false);
		}
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public boolean isEnableSelected() {
		return enableButton.getSelection();
	}

	/**
	 * It is safe to call before the controls exist. Whitespace-only text counts as no name.
	 */
	public boolean hasName() {
		if (nameText == null) {
			return false;
		}
		if (nameText.getText().trim().length() > 0) {
			return true;
		}
		return false;
	}

	public IStatus validate() {
		// Checks run in this order: off or read-only, then the cached status, then the tags on
		// this type and its superclasses, then class-level tags, then subclasses, and finally the
		// length field.
		if (this.readOnly || !this.enableButton.getSelection()) {
			return null;
		}
		if (this.status != null) {
			return status;
		}
		// type1 is set only when the parse succeeds, since a failure returns the error status from
		// the catch block.
		JavaClass type1 = null;
		try {
			JavaDocBuilder javaDocBuilder = new JavaDocBuilder();
			javaDocBuilder.addSource(new StringReader(SourceHelper
					.getSource(type)));
			type1 = javaDocBuilder.getClassByName(type.getFullyQualifiedName());
			// The edited method is excluded, so its own id tag is allowed while any other method's
			// id tag is an error. The result is also stored in status, so a later call returns it
			// at once.
			status = checkMethodTags(type1, methodName);
		} catch (Throwable e) {
			return new Status(
					IStatus.ERROR,
					DatabasePlugin.DATABASE_PLUGIN_ID,
					IStatus.ERROR,
					MessageBundle.getMessage(1718) + "->" + project.getName() + "->" //$NON-NLS-1$ //$NON-NLS-2$
							+ type.getFullyQualifiedName(), e);
		}
		if (status != null) {
			return status;
		}
		if (typeHierarchy != null && typeHierarchy.getType() != null) {
			IType[] superClasses = typeHierarchy.getAllSuperclasses(type);
			if (superClasses != null && superClasses.length > 0) {
				// The superclass walk stops at the first superclass with a class, required or
				// joined-subclass tag, and that superclass itself is not checked. Every other
				// superclass is checked with a null method name, so any of its id tags counts as a
				// conflict.
				for (int i = 0; i < superClasses.length; i++) {
					// java.lang.Object
					if (superClasses[i].getFullyQualifiedName().equals(
							"java.lang.Object")) //$NON-NLS-1$
						continue;

					JavaDocBuilder javaDocBuilder = new JavaDocBuilder();
					try {
						javaDocBuilder.addSource(new StringReader(
								SourceHelper.getSource(superClasses[i])));
					} catch (Throwable e) {
						return new Status(
								IStatus.ERROR,
								DatabasePlugin.DATABASE_PLUGIN_ID,
								IStatus.ERROR,
								MessageBundle
										.getMessage(1718) + "->" + project.getName() + "->" //$NON-NLS-1$ //$NON-NLS-2$
										+ superClasses[i].getFullyQualifiedName(),
								e);
					}
					JavaClass superType = javaDocBuilder
							.getClassByName(superClasses[i].getFullyQualifiedName());

					if (superType.getTagByName(
							MappingAttributes.HIBERNATE_CLASS_KEY) != null
							|| superType.getTagByName(
									RequiredTag.TAG_NAME) != null
							|| superType.getTagByName(
									JoinedSubclassAttributes.tagName) != null) {
						break;
					}
					status = checkMethodTags(superType, null);
					if (status != null) {
						return status;
					}
				}
			}
		}
		// A class-level mapping tag on the type itself means validation succeeds here, before the
		// subclass and length checks. A required tag or a joined-subclass tag gives an error
		// instead.
		DocletTag cls = type1.getTagByName(
				MappingAttributes.HIBERNATE_CLASS_KEY);
		if (cls != null) {
			return null;
		}
		cls = type1.getTagByName(RequiredTag.TAG_NAME);
		if (cls != null) {
			return new Status(IStatus.ERROR,
					DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
					MessageBundle.getMessage(1863),
					null);
		}
		cls = type1.getTagByName(JoinedSubclassAttributes.tagName);
		if (cls != null) {
			return new Status(IStatus.ERROR,
					DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
					MessageBundle.getMessage(1864),
					null);
		}

		if (typeHierarchy != null && typeHierarchy.getType() != null) {
			IType[] childClasses = typeHierarchy.getAllSubtypes(type);
			if (childClasses != null && childClasses.length > 0) {
				// Each subtype is checked for id tags on any method. The walk stops before a
				// subtype with a required or joined-subclass tag, and it stops after checking the
				// first subtype that carries a class mapping tag.
				for (int i = 0; i < childClasses.length; i++) {
					JavaDocBuilder javaDocBuilder = new JavaDocBuilder();
					try {
						javaDocBuilder.addSource(new StringReader(
								SourceHelper.getSource(childClasses[i])));
					} catch (Throwable e) {
						return new Status(
								IStatus.ERROR,
								DatabasePlugin.DATABASE_PLUGIN_ID,
								IStatus.ERROR,
								MessageBundle
										.getMessage(1718) + "->" + project.getName() + "->" //$NON-NLS-1$ //$NON-NLS-2$
										+ childClasses[i].getFullyQualifiedName(),
								e);
					}
					JavaClass subType = javaDocBuilder
							.getClassByName(childClasses[i].getFullyQualifiedName());

					if (subType.getTagByName(RequiredTag.TAG_NAME) != null
							|| subType.getTagByName(
									JoinedSubclassAttributes.tagName) != null) {
						break;
					}
					status = checkMethodTags(subType, null);
					if (status != null) {
						return status;
					}

					cls = subType.getTagByName(
							MappingAttributes.HIBERNATE_CLASS_KEY);
					if (cls != null) {
						break;
					}
				}
			}
		}

		// The length must parse as a Java short. For example "12" passes, while "40000", which is
		// above 32767, or an empty field fails, moves focus to the field and returns an error.
		try {
			new Short(sizeText.getText());
		} catch (NumberFormatException e) {
			sizeText.setFocus();
			return new Status(
					IStatus.ERROR,
					DatabasePlugin.DATABASE_PLUGIN_ID,
					IStatus.ERROR,
					MessageBundle.getMessage(1375),
					null);
		}
		return null;
	}

	/**
	 * Returns an error status if a method other than the given one carries the
	 * id tag.
	 */
	private IStatus checkMethodTags(JavaClass beanType, String methodName1) {
		// The first method in getMethods order that carries an id tag decides the result. With a
		// null methodName1, equals is always false, so every tagged method is a conflict.
		JavaMethod[] methodTypes = beanType.getMethods();
		if (methodTypes != null && methodTypes.length > 0) {
			for (int i = 0; i < methodTypes.length; i++) {
				DocletTag[] methodTags = methodTypes[i].getTagsByName(
						HibernateIdMetadata.ID_KEY);
				if (methodTags != null && methodTags.length > 0
						&& !methodTypes[i].getName().equals(methodName1)) {
					DatabasePlugin
							.log(MessageBundle
									.getMessage(1845) + "->" + project.getName() + "->" + beanType.getFullyQualifiedName() + "->" + methodTypes[i].getName()); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
					return new Status(
							IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR,
							MessageBundle
									.getMessage(1845) + "->" + project.getName() + "->" + beanType.getFullyQualifiedName() + "->" + methodTypes[i].getName(), null); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
				}
			}
		}
		return null;
	}
}
