/*
 * Edits the doclet tag named by HibernatePropertyAttributes.mappingName on a parsed JavaClass,
 * using an enable checkbox, column, type and length fields, four flag checkboxes and a multi-line
 * text. createControl must run first: loadTags copies the first matching tag's parameters into the
 * controls, and buildTagText turns the controls back into tag text, writing only values that
 * differ from the HibernatePropertyAttributes defaults. The data-field and checkbox listeners
 * follow one pattern: unless loading or read-only, they set modified and pass a fresh Event to the
 * optional change listener. readOnly and the enable checkbox together decide, through
 * updateEditable and setReadOnly, which controls accept input.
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class TorqueOptionsTab extends AbstractTabPanel
{
	private TabItem tabItem;
	/**
	 * Optional; when null, user edits still set modified but notify no one.
	 */
	private Listener changeListener;

	/** Whether this tab is in read-only mode */
	private boolean readOnly;

	/** Whether this tab is dirty and needs to save */
	private boolean modified;

	/**
	 * Set while the controls are being filled from the tags, so that no
	 * change is reported
	 */
	private boolean loading;

	/**
	 * Warning left by loadTags when the tag has no usable parameters; validate returns it before
	 * checking the length, and the next loadTags clears it.
	 */
	private IStatus status;

	private IProject project;

	private IType type;

	private Button enableButton;

	private Text valueText;

	private Combo typeCombo;

	private Text sizeText;

	private Button primaryKeyButton;

	private Button autoIncrementButton;

	private Button notNullButton;

	private Button uniqueButton;

	private Text commentText;

	public TorqueOptionsTab()
	{
		this(null, false);
	}

	/**
	 * Constructor - create a new instance of the
	 * {@link TorqueOptionsTab} class.
	 */
	public TorqueOptionsTab(Listener listener)
	{
		this(listener, false);
	}

	/**
	 * Constructor - create a new instance of the
	 * {@link TorqueOptionsTab} class.
	 */
	public TorqueOptionsTab(Listener listener, boolean readOnly)
	{
		// The flag is applied to controls only when createControl builds them; once they exist,
		// setReadOnly is what changes their state.
		this.readOnly = readOnly;
		this.changeListener = listener;
	}

	/**
	 * Gets the column name
	 * 
	 * @return String value of the column name
	 */
	public String getValueText()
	{
		return valueText.getText();
	}

	/**
	 * Gets the column type
	 * 
	 * @return String value of the column type
	 */
	public String getTypeName()
	{
		return typeCombo.getText();
	}

	/**
	 * Whether the column is part of the primary key
	 * 
	 * @return boolean value of whether the column is part of the primary key
	 */
	public boolean isPrimaryKey()
	{
		return primaryKeyButton.getSelection();
	}

	/**
	 * Whether the column is auto incremented
	 * 
	 * @return boolean value of whether the column is auto incremented
	 */
	public boolean isAutoIncrement()
	{
		return autoIncrementButton.getSelection();
	}

	/**
	 * Whether the column is required (not null)
	 * 
	 * @return boolean value of whether the column is required (not null)
	 */
	public boolean isNotNull()
	{
		return notNullButton.getSelection();
	}

	/**
	 * Whether this column is unique
	 * 
	 * @return boolean value of whether this column is unique
	 */
	public boolean isUnique()
	{
		return uniqueButton.getSelection();
	}

	/**
	 * Gets the column description
	 * 
	 * @return String value of the column description
	 */
	public String getComment()
	{
		return commentText.getText();
	}

	public Button createPushButton(Composite parent, String label)
	{
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(label);
		setButtonLayoutData(button);
		return button;
	}

	public TabItem createTab(TabFolder tabFolder)
	{
		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(1741));
		tabItem.setToolTipText(MessageBundle.getMessage(1742));
		// Stores the panel on the item, so code holding only the TabItem can get back to this
		// panel.
		tabItem.setData(this);

		Control control = createControl((Composite) tabFolder);
		tabItem.setControl(control);

		return tabItem;
	}

	public TabItem getTabItem()
	{
		return tabItem;
	}

	public void clearState()
	{
	}

	/**
	 * True after any user change since the last loadTags, which is the only place that resets it.
	 */
	public boolean isModified()
	{
		return this.modified;
	}

	/**
	 * Clears status and modified, then sets loading so the setText and setSelection calls below
	 * neither mark the tab modified nor notify the listener. Every return path clears loading
	 * again, and must keep doing so, or later user edits would go unreported.
	 */
	public void loadTags(IProject project, IType type, String key, JavaClass javaClass)
	{
		this.project = project;
		this.type = type;
		this.status = null;

		this.loading = true;
		this.modified = false;
		DocletTag[] tags = javaClass.getTagsByName(HibernatePropertyAttributes.mappingName);
		// With no tag, the enable box is cleared and the fields are disabled, but they keep
		// whatever text and selections they held before.
		if (tags == null || tags.length == 0)
		{
			this.loading = false;
			this.enableButton.setSelection(false);
			updateEditable();
			return;
		}
		this.enableButton.setSelection(true);
		// Only the first tag is read; further tags are only logged here and are kept as they are
		// by buildTagText.
		if (tags != null && tags.length > 1)
		{
			DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName() + "->" + key);
			DatabasePlugin.log(MessageBundle.getMessage(1686) + ", " + MessageBundle.getMessage(1685));
			DatabasePlugin.log(HibernatePropertyAttributes.mappingName);
		}
		String[] parameters = tags[0].getParameters();
		// A tag with no parameters, or none that getAttributeMap recognises, leaves the controls
		// at their current values; the warning status is set only when isConsistent reports true.
		if (parameters == null || parameters.length == 0)
		{
			if (HibernatePropertyAttributes.getInstance().isConsistent())
			{
				this.status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING,
						MessageBundle.getMessage(1830) + " " + HibernatePropertyAttributes.mappingName, null);
			}
			updateEditable();
			this.loading = false;
			return;
		}
		Map parameterMap = HibernatePropertyAttributes.getInstance().getAttributeMap(parameters);
		if (parameterMap.isEmpty())
		{
			if (HibernatePropertyAttributes.getInstance().isConsistent())
			{
				this.status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING,
						MessageBundle.getMessage(1830) + " " + HibernatePropertyAttributes.mappingName, null);
			}
			updateEditable();
			this.loading = false;
			return;
		}
		Iterator parameterIter = parameterMap.entrySet().iterator();
		while (parameterIter.hasNext())
		{
			Map.Entry entry = (Map.Entry) parameterIter.next();
			String parameterKey = (String) entry.getKey();
			String parameterValue = (String) entry.getValue();
			// validateValue has three outcomes: null logs and skips the pair, false logs a warning
			// and puts the control back to its default, and true copies the value in. Keys absent
			// from the tag leave their controls unchanged.
			Boolean booleanValue = HibernatePropertyAttributes.getInstance().validateValue(parameterKey, parameterValue);
			if (booleanValue == null)
			{
				DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName() + "->" + key);
				DatabasePlugin.log(MessageBundle.getMessage(1687) + ", " + MessageBundle.getMessage(1690));
				DatabasePlugin.log(HibernatePropertyAttributes.mappingName + "->" + parameterKey + "->" + parameterValue);
				continue;
			}
			if (!booleanValue.booleanValue())
			{
				DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName() + "->" + key);
				DatabasePlugin.warn(MessageBundle.getMessage(1690) + ", " + MessageBundle.getMessage(1691));
				DatabasePlugin.warn(HibernatePropertyAttributes.mappingName + "->" + parameterKey + "->" + parameterValue);
				// Keys pair with controls as stored here: notNullKey with primaryKeyButton,
				// uniqueKey with autoIncrementButton, insertKey with notNullButton, updateKey with
				// uniqueButton and formulaKey with commentText. buildTagText uses the same
				// pairing, so a change on one side must be mirrored on the other.
				if (parameterKey.equals(HibernatePropertyAttributes.columnKey))
				{
					// The reset values are the same defaults buildTagText leaves out, so an
					// invalid attribute is dropped on the next save unless the user changes that
					// control.
					this.valueText.setText(HibernatePropertyAttributes.emptyValue);
					continue;
				}
				if (parameterKey.equals(HibernatePropertyAttributes.typeKey))
				{
					this.typeCombo.setText(HibernatePropertyAttributes.stringType);
					continue;
				}
				if (parameterKey.equals(HibernatePropertyAttributes.lengthKey))
				{
					this.sizeText.setText(HibernatePropertyAttributes.defaultLength);
					continue;
				}
				if (parameterKey.equals(HibernatePropertyAttributes.notNullKey))
				{
					this.primaryKeyButton.setSelection(HibernatePropertyAttributes.notNullFlag);
					continue;
				}
				if (parameterKey.equals(HibernatePropertyAttributes.uniqueKey))
				{
					this.autoIncrementButton.setSelection(HibernatePropertyAttributes.uniqueFlag);
					continue;
				}
				if (parameterKey.equals(HibernatePropertyAttributes.insertKey))
				{
					this.notNullButton.setSelection(HibernatePropertyAttributes.insertFlag);
					continue;
				}
				if (parameterKey.equals(HibernatePropertyAttributes.updateKey))
				{
					this.uniqueButton.setSelection(HibernatePropertyAttributes.updateFlag);
					continue;
				}
				if (parameterKey.equals(HibernatePropertyAttributes.formulaKey))
				{
					this.commentText.setText(HibernatePropertyAttributes.emptyString);
					continue;
				}
				// A key that failed validation and matches none of the known keys is ignored.
				continue;
			}
			if (HibernatePropertyAttributes.columnKey.equals(parameterKey))
			{
				this.valueText.setText(parameterValue);
			}
			else if (HibernatePropertyAttributes.typeKey.equals(parameterKey))
			{
				// The combo is read-only, so setText only takes effect when the value is one of
				// its identifier items.
				this.typeCombo.setText(parameterValue);
			}
			else if (HibernatePropertyAttributes.lengthKey.equals(parameterKey))
			{
				this.sizeText.setText(parameterValue);
			}
			else if (HibernatePropertyAttributes.notNullKey.equals(parameterKey))
			{
				// new Boolean(String) is true only for "true" in any letter case, so "TRUE" checks
				// the box, while "yes" or "1" clears it.
				this.primaryKeyButton.setSelection((new Boolean(parameterValue)).booleanValue());
			}
			else if (HibernatePropertyAttributes.uniqueKey.equals(parameterKey))
			{
				this.autoIncrementButton.setSelection((new Boolean(parameterValue)).booleanValue());
			}
			else if (HibernatePropertyAttributes.insertKey.equals(parameterKey))
			{
				this.notNullButton.setSelection((new Boolean(parameterValue)).booleanValue());
			}
			else if (HibernatePropertyAttributes.updateKey.equals(parameterKey))
			{
				this.uniqueButton.setSelection((new Boolean(parameterValue)).booleanValue());
			}
			else if (HibernatePropertyAttributes.formulaKey.equals(parameterKey))
			{
				this.commentText.setText(parameterValue);
			}
		}
		updateEditable();
		this.loading = false;
	}

	public StringBuffer buildTagText(IProject p, IType t, JavaClass javaClass)
	{
		// Null means no tag text is to be written, because the tab is read-only or the tag is
		// switched off.
		if (this.readOnly || !enableButton.getSelection())
		{
			return null;
		}
		DocletTag[] tags = javaClass.getTagsByName(HibernatePropertyAttributes.mappingName);

		StringBuffer tagBuffer = new StringBuffer();
		// add extra tags
		if (tags != null && tags.length > 1)
		{
			// Tags after the first are formatted first, so the buffer handed to appendAttributes
			// already holds them; with one tag or none, the buffer starts empty.
			DocletTag[] extraTags = new DocletTag[tags.length - 1];
			System.arraycopy(tags, 1, extraTags, 0, tags.length - 1);
			tagBuffer = new StringBuffer(DocletTagUtils.formatTags(extraTags));
		}
		// Only non-default values go in, so a field left at its default is omitted; e.g. a length
		// equal to defaultLength writes no length attribute. Text values are stored as strings,
		// and flags as Boolean objects.
		Map map = new HashMap<Object, Object>();
		if (!valueText.getText().equals(HibernatePropertyAttributes.emptyValue))
		{
			map.put(HibernatePropertyAttributes.columnKey, valueText.getText());
		}
		if (!typeCombo.getText().equals(HibernatePropertyAttributes.stringType))
		{
			map.put(HibernatePropertyAttributes.typeKey, typeCombo.getText());
		}
		if (!sizeText.getText().equals(HibernatePropertyAttributes.defaultLength))
		{
			map.put(HibernatePropertyAttributes.lengthKey, sizeText.getText());
		}
		// A checkbox is written only when it differs from its default flag: if notNullFlag is
		// false and primaryKeyButton is checked, notNullKey is stored as Boolean.TRUE.
		if (primaryKeyButton.getSelection() != HibernatePropertyAttributes.notNullFlag)
		{
			map.put(HibernatePropertyAttributes.notNullKey, new Boolean(primaryKeyButton.getSelection()));
		}
		if (autoIncrementButton.getSelection() != HibernatePropertyAttributes.uniqueFlag)
		{
			map.put(HibernatePropertyAttributes.uniqueKey, new Boolean(autoIncrementButton.getSelection()));
		}
		if (notNullButton.getSelection() != HibernatePropertyAttributes.insertFlag)
		{
			map.put(HibernatePropertyAttributes.insertKey, new Boolean(notNullButton.getSelection()));
		}
		if (uniqueButton.getSelection() != HibernatePropertyAttributes.updateFlag)
		{
			map.put(HibernatePropertyAttributes.updateKey, new Boolean(uniqueButton.getSelection()));
		}
		if (!commentText.getText().equals(HibernatePropertyAttributes.emptyString))
		{
			map.put(HibernatePropertyAttributes.formulaKey, commentText.getText());
		}
		// The existing first tag, or null when there is none, is passed on together with the map
		// and the buffer holding any extra tags.
		DocletTag tag = (tags != null && tags.length != 0 ? tags[0] : null);
		return HibernatePropertyAttributes.getInstance().appendAttributes(tag, map, tagBuffer);
	}

	public Composite createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		container.setLayout(layout);
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		container.setLayoutData(gridData);
		container.setFont(parent.getFont());

		// Starts cleared and cannot be toggled in read-only mode; loadTags later sets it according
		// to whether the tag exists.
		enableButton = new Button(container, SWT.CHECK | SWT.LEFT | SWT.TOP);
		enableButton.setText(MessageBundle.getMessage(1696));
		enableButton.setToolTipText(MessageBundle.getMessage(1697));
		enableButton.setFont(parent.getFont());
		enableButton.setEnabled(!this.readOnly);
		enableButton.setSelection(false);
		// Unlike the other listeners, this one runs updateEditable even while loading, so toggling
		// the tag always enables or disables the fields at once.
		enableButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent event)
			{
				updateEditable();
				if (!loading)
				{
					if (!TorqueOptionsTab.this.readOnly)
					{
						TorqueOptionsTab.this.modified = true;
						if (changeListener != null)
						{
							changeListener.handleEvent(new Event());
						}
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
		});
		Group settingsContainer = new Group(container, SWT.LEFT);
		layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		settingsContainer.setLayout(layout);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		settingsContainer.setLayoutData(gridData);
		settingsContainer.setFont(parent.getFont());

		{ // name, type and size
			Composite nameTypeContainer = new Composite(settingsContainer, SWT.NONE);
			layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			nameTypeContainer.setLayout(layout);
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			nameTypeContainer.setLayoutData(gridData);
			nameTypeContainer.setFont(parent.getFont());

			Label valueLabel = new Label(nameTypeContainer, SWT.NONE);
			valueLabel.setText(MessageBundle.getMessage(1743));
			valueLabel.setToolTipText(MessageBundle.getMessage(1744));
			valueLabel.setFont(parent.getFont());

			valueText = new Text(nameTypeContainer, SWT.SINGLE | SWT.BORDER);
			valueText.setFont(parent.getFont());
			valueText.setEditable(!this.readOnly);

			gridData = new GridData(GridData.FILL_HORIZONTAL);
			valueText.setLayoutData(gridData);
			// The field starts at the value buildTagText treats as default, so leaving it
			// untouched writes no column attribute.
			valueText.setText(HibernatePropertyAttributes.emptyValue);
			// Edits made by loadTags, which run while loading is set, and any edits in read-only
			// mode neither set modified nor notify.
			valueText.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent evt)
				{
					if (!loading)
					{
						if (!readOnly)
						{
							modified = true;
							if (changeListener != null)
							{
								changeListener.handleEvent(new Event());
							}
						}
					}
				}
			});

			Label typeLabel = new Label(nameTypeContainer, SWT.NONE);
			typeLabel.setText(MessageBundle.getMessage(1745));
			typeLabel.setToolTipText(MessageBundle.getMessage(1746));
			typeLabel.setFont(parent.getFont());
			typeCombo = new Combo(nameTypeContainer, SWT.READ_ONLY);
			typeCombo.setFont(parent.getFont());
			typeCombo.setEnabled(!this.readOnly);

			gridData = new GridData();
			typeCombo.setLayoutData(gridData);
			// The items are the keys of IdentifierUtil.identifiers, in that map's iteration order.
			typeCombo.setItems((String[]) IdentifierUtil.identifiers.keySet().toArray(new String[IdentifierUtil.identifiers.keySet().size()]));
			typeCombo.setText(HibernatePropertyAttributes.stringType);
			typeCombo.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent evt)
				{
					if (!loading)
					{
						if (!readOnly)
						{
							modified = true;
							if (changeListener != null)
							{
								changeListener.handleEvent(new Event());
							}
						}
					}
				}
			});

			Label sizeLabel = new Label(nameTypeContainer, SWT.NONE);
			sizeLabel.setText(MessageBundle.getMessage(1747));
			sizeLabel.setToolTipText(MessageBundle.getMessage(1748));
			sizeLabel.setFont(parent.getFont());

			sizeText = new Text(nameTypeContainer, SWT.SINGLE | SWT.BORDER);
			sizeText.setFont(parent.getFont());
			sizeText.setEditable(!this.readOnly);
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			sizeText.setLayoutData(gridData);
			sizeText.setText(HibernatePropertyAttributes.defaultLength);
			sizeText.addModifyListener(new ModifyListener()
			{
				public void modifyText(ModifyEvent evt)
				{
					if (!loading)
					{
						if (!readOnly)
						{
							modified = true;
							if (changeListener != null)
							{
								changeListener.handleEvent(new Event());
							}
						}
					}
				}
			});
		}
		SeparatorUtil.addSeparator(settingsContainer);

		Composite settingsPanel = new Composite(settingsContainer, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		settingsPanel.setLayout(layout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		settingsPanel.setLayoutData(gridData);
		settingsPanel.setFont(parent.getFont());

		primaryKeyButton = new Button(settingsPanel, SWT.CHECK | SWT.LEFT | SWT.TOP);
		primaryKeyButton.setText(MessageBundle.getMessage(1749));
		primaryKeyButton.setToolTipText(MessageBundle.getMessage(1750));
		primaryKeyButton.setFont(parent.getFont());
		primaryKeyButton.setEnabled(!this.readOnly);
		// Starts at notNullFlag, the value buildTagText compares this box against.
		primaryKeyButton.setSelection(HibernatePropertyAttributes.notNullFlag);
		primaryKeyButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent event)
			{
				if (!loading)
				{
					if (!readOnly)
					{
						modified = true;
						if (changeListener != null)
						{
							changeListener.handleEvent(new Event());
						}
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
		});

		autoIncrementButton = new Button(settingsPanel, SWT.CHECK | SWT.LEFT);
		autoIncrementButton.setText(MessageBundle.getMessage(1751));
		autoIncrementButton.setToolTipText(MessageBundle.getMessage(1752));
		autoIncrementButton.setFont(parent.getFont());
		autoIncrementButton.setEnabled(!this.readOnly);
		autoIncrementButton.setSelection(HibernatePropertyAttributes.uniqueFlag);
		autoIncrementButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent event)
			{
				if (!loading)
				{
					if (!readOnly)
					{
						modified = true;
						if (changeListener != null)
						{
							changeListener.handleEvent(new Event());
						}
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
		});

		notNullButton = new Button(settingsPanel, SWT.CHECK | SWT.LEFT);
		notNullButton.setText(MessageBundle.getMessage(1753));
		notNullButton.setToolTipText(MessageBundle.getMessage(1754));
		notNullButton.setFont(parent.getFont());
		notNullButton.setEnabled(!this.readOnly);
		notNullButton.setSelection(HibernatePropertyAttributes.insertFlag);
		notNullButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent event)
			{
				if (!loading)
				{
					if (!readOnly)
					{
						modified = true;
						if (changeListener != null)
						{
							changeListener.handleEvent(new Event());
						}
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
		});

		uniqueButton = new Button(settingsPanel, SWT.CHECK | SWT.LEFT);
		uniqueButton.setText(MessageBundle.getMessage(1755));
		uniqueButton.setToolTipText(MessageBundle.getMessage(1756));
		uniqueButton.setFont(parent.getFont());
		uniqueButton.setEnabled(!this.readOnly);
		uniqueButton.setSelection(HibernatePropertyAttributes.insertFlag);
		uniqueButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent event)
			{
				if (!loading)
				{
					if (!readOnly)
					{
						modified = true;
						if (changeListener != null)
						{
							changeListener.handleEvent(new Event());
						}
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
		});

		// Created as a Group and cast back below, so that it can carry a title and a tooltip.
		Composite commentContainer = new Group(settingsContainer, SWT.LEFT);
		layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		commentContainer.setLayout(layout);
		commentContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
		((Group) commentContainer).setText(MessageBundle.getMessage(1757));
		((Group) commentContainer).setToolTipText(MessageBundle.getMessage(1758));
		commentContainer.setFont(parent.getFont());

		commentText = new Text(commentContainer, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		commentText.setFont(parent.getFont());
		commentText.setEditable(!this.readOnly);

		commentText.setLayoutData(new GridData(GridData.FILL_BOTH));
		commentText.setText(HibernatePropertyAttributes.emptyString);
		commentText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent evt)
			{
				if (!loading)
				{
					if (!readOnly)
					{
						modified = true;
						if (changeListener != null)
						{
							changeListener.handleEvent(new Event());
						}
					}
				}
			}
		});
		return container;
	}

	/**
	 * Turning read-only on disables only the controls that already exist, so it may be called
	 * before createControl. Turning it off re-enables the checkbox and leaves the rest to
	 * updateEditable, which needs the controls to exist.
	 */
	public void setReadOnly(boolean readOnly)
	{
		if (readOnly)
		{
			this.readOnly = readOnly;

			if (this.enableButton != null)
			{
				this.enableButton.setEnabled(false);
			}
			if (this.valueText != null)
			{
				this.valueText.setEditable(false);
			}
			if (this.typeCombo != null)
			{
				this.typeCombo.setEnabled(false);
			}
			if (this.sizeText != null)
			{
				this.sizeText.setEditable(false);
			}
			if (this.primaryKeyButton != null)
			{
				this.primaryKeyButton.setEnabled(false);
			}
			if (this.autoIncrementButton != null)
			{
				this.autoIncrementButton.setEnabled(false);
			}
			if (this.notNullButton != null)
			{
				this.notNullButton.setEnabled(false);
			}
			if (this.uniqueButton != null)
			{
				this.uniqueButton.setEnabled(false);
			}
			if (this.commentText != null)
			{
				this.commentText.setEditable(false);
			}
		}
		else
		{
			this.readOnly = readOnly;

			if (this.enableButton != null)
			{
				this.enableButton.setEnabled(true);
			}

			updateEditable();
		}
	}

	/**
	 * Does nothing in read-only mode, so it never re-enables controls that setReadOnly switched
	 * off; otherwise all eight data controls follow the enable checkbox.
	 */
	private void updateEditable()
	{
		if (this.readOnly)
		{
			return;
		}
		if (this.enableButton.getSelection())
		{
			this.valueText.setEditable(true);
			this.typeCombo.setEnabled(true);
			this.sizeText.setEditable(true);
			this.primaryKeyButton.setEnabled(true);
			this.autoIncrementButton.setEnabled(true);
			this.notNullButton.setEnabled(true);
			this.uniqueButton.setEnabled(true);
			this.commentText.setEditable(true);
		}
		else
		{
			this.valueText.setEditable(false);
			this.typeCombo.setEnabled(false);
			this.sizeText.setEditable(false);
			this.primaryKeyButton.setEnabled(false);
			this.autoIncrementButton.setEnabled(false);
			this.notNullButton.setEnabled(false);
			this.uniqueButton.setEnabled(false);
			this.commentText.setEditable(false);
		}
	}

	public boolean isReadOnly()
	{
		return this.readOnly;
	}

	/**
	 * Requires createControl first, since enableButton is null until then.
	 */
	public boolean isTagEnabled()
	{
		return this.enableButton.getSelection();
	}

	/**
	 * False before createControl and for whitespace-only text; it ignores the enable checkbox.
	 */
	public boolean hasValue()
	{
		return this.valueText != null && this.valueText.getText().trim().length() > 0;
	}

	/**
	 * Null means valid. There is no check at all when the tab is read-only or the tag is off;
	 * next, a status stored by loadTags is returned; otherwise the length must parse as a Java
	 * short.
	 */
	public IStatus validate()
	{
		if (this.readOnly || !this.enableButton.getSelection())
		{
			return null;
		}
		if (this.status != null)
		{
			return this.status;
		}
		try
		{
			// Short parsing accepts -32768 to 32767 and no surrounding spaces: "255" passes, while
			// "40000", "" and " 10" throw and give the error status after the field takes focus.
			new Short(this.sizeText.getText());

			return null;
		}
		catch (NumberFormatException ex)
		{
			sizeText.setFocus();
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR, MessageBundle.getMessage(1375), null);
		}
	}
}
