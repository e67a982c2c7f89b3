/*
 * Shows and edits the attributes of one class-level doclet tag in an SWT tab. createTabItem builds
 * the widgets through createControl. load then fills them from the first matching tag of a QDox
 * JavaClass, with the loading flag raised so that the fill does not count as a user edit. Widget
 * listeners set the shared dirty flag and ping the optional Listener. buildTag turns the widget
 * state into an attribute map and passes it to MappingAttributes.appendTag. readOnly, the tag
 * checkbox, updateControlStates and setReadOnly together decide which widgets accept input, and
 * getStatus exposes any warning left by the last load.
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
 * Tab that edits the attributes of a class-level tag. Fields are loaded from the first tag under
 * HIBERNATE_CLASS_KEY, and buildTag writes back only values that differ from their defaults.
 */
public class TagEditorTab extends AbstractTabPanel {

	/**
	 * Set by createTabItem and returned by getTabItem. It stays null until createTabItem has run.
	 */
	private TabItem tabItem;
	/**
	 * May be null. When set, it receives a new empty Event after each user edit, but only while
	 * the tab is writable and no load is running.
	 */
	private Listener listener;
	/**
	 * When true, buildTag and getStatus return null, updateControlStates does nothing, and no
	 * listener sets dirty. It is read by createControl for the first enabled and editable state of
	 * each widget.
	 */
	private boolean readOnly;
	/**
	 * Set by the widget listeners. The only place in this class that clears it is load, which does
	 * so at its start.
	 */
	private boolean dirty;
	/**
	 * True while load writes into the widgets. setText on Text and Combo widgets raises modify
	 * events, and this flag keeps those events from marking the tab dirty. Every exit path of load
	 * sets it back to false.
	 */
	private boolean loading;
	/**
	 * Holds the warning built by load when the tag has no usable parameters and MappingAttributes
	 * reports defaulted settings; otherwise null. load clears it at the start of each call.
	 */
	private IStatus status;
	private IProject project;
	private IType type;
	/**
	 * load and buildTag pair each widget below with one tag attribute: nameText TABLE_KEY,
	 * descriptionText DISCRIMINATOR_KEY, optionOneButton MUTABLE_KEY, optionTwoButton
	 * DYNAMIC_UPDATE_KEY, optionThreeButton DYNAMIC_INSERT_KEY, optionFourButton
	 * SELECT_BEFORE_UPDATE_KEY, firstCombo OPTIMISTIC_LOCK_KEY, secondCombo POLYMORPHISM_KEY,
	 * thirdText SCHEMA_KEY, optionFiveButton LAZY_KEY, fourthText PROXY_KEY and notesText
	 * WHERE_KEY.
	 */
	private Button tagEnabledButton;
	private Text nameText;
	private Text descriptionText;
	private Button optionOneButton;
	private Button optionTwoButton;
	private Button optionThreeButton;
	private Button optionFourButton;
	private Combo firstCombo;
	private Combo secondCombo;
	private Text thirdText;
	private Button optionFiveButton;
	private Text fourthText;
	private Text notesText;

	public String getNameText() {
		return nameText.getText();
	}

	public String getDescriptionText() {
		return descriptionText.getText();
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

	public boolean isOptionFour() {
		return optionFourButton.getSelection();
	}

	public String getFirstComboText() {
		return firstCombo.getText();
	}

	public String getSecondComboText() {
		return secondCombo.getText();
	}

	public String getThirdText() {
		return thirdText.getText();
	}

	public boolean isOptionFive() {
		return optionFiveButton.getSelection();
	}

	public String getFourthText() {
		return fourthText.getText();
	}

	public String getNotesText() {
		return notesText.getText();
	}

	/**
	 * Creates a push button with the parent's font. Its layout data comes from the inherited
	 * setButtonLayoutData.
	 */
	public Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(text);
		setButtonLayoutData(button);
		
		return button;
	}

	public TabItem createTabItem(TabFolder folder) {
		// This creates every widget through createControl, so it has to run once before load,
		// buildTag, isTagEnabled or getStatus. Those methods use the widgets without null checks.
		tabItem = new TabItem(folder, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(1656));
		tabItem.setToolTipText(MessageBundle.getMessage(1682));
		// Stores this panel as the item's data, so code that holds only the TabItem can get back
		// to the panel through getData.
		tabItem.setData(this);
		tabItem.setControl(createControl((Composite)folder));
		return tabItem;
	}

	public TabItem getTabItem() {
		return tabItem;
	}
	

	/**
	 * Construct a new <code>TagEditorTab</code> for a read/write environment. 
	 */
	public TagEditorTab() {
		// With no listener, edits only set the dirty flag.
		this(null, false);
	}

	/**
	 * Construct a new <code>TagEditorTab</code> for a read/write environment. 
	 */
	public TagEditorTab(Listener listener) {
		this(listener, false);
	}

	/**
	 * Construct a new <code>TagEditorTab</code> for a read only or read/write environment. 
	 */
	public TagEditorTab(Listener listener, boolean readOnly) {
		// Must be set before createControl runs, because createControl reads it to decide the
		// starting enabled and editable state of the widgets.
		this.readOnly = readOnly;
		this.listener = listener;
	}

	public void onReset(){
	}
	
	/**
	 * Determine if user edit has occured. 
	 */
	public boolean isDirty() {
		return dirty;
	}
	
	/**
	 * Load the tab fields from the specified type and tag. 
	 */
	public void load(IProject project, IType type, JavaClass clazz) {
		this.project = project;
		this.type = type;
		// Clears the warning from any earlier load, so getStatus reports only what this call
		// finds.
		this.status = null;
		this.loading = true;
		// Loading a class throws away any unsaved edit state. Only later user edits set dirty
		// again.
		this.dirty = false;
		
		// Extract tags from the class
		final DocletTag tags[] = clazz.getTagsByName(MappingAttributes.HIBERNATE_CLASS_KEY);
		
		// Check for class tags
		if (tags == null || tags.length == 0) {
			this.loading = false;
			// Nothing found so disable tag support
			tagEnabledButton.setSelection(false);
			// Turning the checkbox off here disables every field but keeps its current text or
			// check state. setSelection made in code does not fire the checkbox's selection
			// listener, so dirty stays false.
			updateControlStates();			
		} else {
			// Tag found so enable tag support
			tagEnabledButton.setSelection(true);
			// Makes the fields editable before they are filled. The same call is made again after
			// the loop, because the loaded dynamic update value decides whether firstCombo is
			// enabled.
			updateControlStates();
			
			// Check for duplicate tags
			if (tags != null && tags.length > 1) {
				// Only tags[0] is read into the fields. buildTag later keeps the text of tags[1]
				// and onward unchanged.
				DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName()); //$NON-NLS-1$
				DatabasePlugin.log(MessageBundle.getMessage(1686) + ", " + MessageBundle.getMessage(1685)); //$NON-NLS-1$
				DatabasePlugin.log(MappingAttributes.HIBERNATE_CLASS_KEY);
			}
			
			// Get the tag parameters from the tag
			final String parameters[] = tags[0].getParameters(); 

			// Check for tag parameters
			if (parameters == null || parameters.length == 0) {
				// Check if any settings were defaulted
				if (MappingAttributes.getInstance().hasDefaultedSettings()) {
					// Create the tab status and place the parameter error status
					status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING, 
							MessageBundle.getMessage(1830) + " " + MappingAttributes.HIBERNATE_CLASS_KEY, null); //$NON-NLS-1$
				}
				// On this return and the one for an empty mapping, field values stay as they were
				// before this call; only loading, the control states and the warning status change.
				this.loading = false;
				return;
			}
			
			// Create a mapping from the tag parameters
			final Map map = MappingAttributes.getInstance().buildMapping(parameters);
			if (map.isEmpty()) {
				// Check if any settings were defaulted
				if (MappingAttributes.getInstance().hasDefaultedSettings()) {
					// Create the tab status and place the parameter error status
					status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING, 
							MessageBundle.getMessage(1830) + " " + MappingAttributes.HIBERNATE_CLASS_KEY, null); //$NON-NLS-1$
				}
				this.loading = false;
				return;
			}
			
			// Cycle through each map entry and load it into the approiate property
			final Set mapEntrySet = map.entrySet();
			Map.Entry mapEntry;
			String key;
			String value;
			// Start every field from its default so that values from an earlier load do not carry over
			nameText.setText(MappingAttributes.TABLE_EMPTY);
			descriptionText.setText(MappingAttributes.DISCRIMINATOR_EMPTY);
			optionOneButton.setSelection(MappingAttributes.MUTABLE_DEFAULT);
			optionTwoButton.setSelection(MappingAttributes.DYNAMIC_UPDATE_DEFAULT);
			optionThreeButton.setSelection(MappingAttributes.DYNAMIC_INSERT_DEFAULT);
			optionFourButton.setSelection(MappingAttributes.SELECT_BEFORE_UPDATE_DEFAULT);
			firstCombo.setText(MappingAttributes.VERSION_KEY);
			secondCombo.setText(MappingAttributes.POLYMORPHISM_IMPLICIT);
			thirdText.setText(MappingAttributes.SCHEMA_EMPTY);
			optionFiveButton.setSelection(MappingAttributes.LAZY_DEFAULT);
			fourthText.setText(MappingAttributes.PROXY_EMPTY);
			notesText.setText(MappingAttributes.WHERE_EMPTY);
			// Map keys are unique and each key touches only its own widget, so the order of the
			// entries does not change the result.
			for (final Iterator i = mapEntrySet.iterator();i.hasNext();) {
				mapEntry = (Map.Entry)i.next();
				key = (String)mapEntry.getKey();
				value = (String)mapEntry.getValue();
				
				// Three outcomes: null means the key or value is unknown, FALSE means it is
				// invalid, and TRUE means it is accepted and copied into its widget.
				final Boolean result = MappingAttributes.getInstance().checkValue(key, value);
				
				// An unknown key or value is logged and skipped, so the matching field keeps
				// its default value.
				if (result == null) {
					// The value is not known
					DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName()); //$NON-NLS-1$
					DatabasePlugin.log(MessageBundle.getMessage(1687) + ", " + MessageBundle.getMessage(1690)); //$NON-NLS-1$
					DatabasePlugin.log(MappingAttributes.HIBERNATE_CLASS_KEY + "->" + key + "->" + value); //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				
				// An invalid value puts the field back to its default. Since buildTag writes
				// only non-default values, that attribute is then left out of the saved tag.
				if (result.booleanValue() == false) {
					// The value is invalid
					DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName()); //$NON-NLS-1$
					DatabasePlugin.warn(MessageBundle.getMessage(1690) + ", " + MessageBundle.getMessage(1691)); //$NON-NLS-1$
					DatabasePlugin.warn(MappingAttributes.HIBERNATE_CLASS_KEY + "->" + key + "->" + value); //$NON-NLS-1$ //$NON-NLS-2$
					
					// Reset the tab property back to it's default value
					if (key.equals(MappingAttributes.TABLE_KEY)) {
						nameText.setText(MappingAttributes.TABLE_EMPTY);
					} else if (key.equals(MappingAttributes.DISCRIMINATOR_KEY)) {
						descriptionText.setText(MappingAttributes.DISCRIMINATOR_EMPTY);
					} else if (key.equals(MappingAttributes.MUTABLE_KEY)) {
						optionOneButton.setSelection(MappingAttributes.MUTABLE_DEFAULT);
					} else if (key.equals(MappingAttributes.DYNAMIC_UPDATE_KEY)) {
						optionTwoButton.setSelection(MappingAttributes.DYNAMIC_UPDATE_DEFAULT);
					} else if (key.equals(MappingAttributes.DYNAMIC_INSERT_KEY)) {
						optionThreeButton.setSelection(MappingAttributes.DYNAMIC_INSERT_DEFAULT);
					} else if (key.equals(MappingAttributes.SELECT_BEFORE_UPDATE_KEY)) {
						optionFourButton.setSelection(MappingAttributes.SELECT_BEFORE_UPDATE_DEFAULT);
					} else if (key.equals(MappingAttributes.OPTIMISTIC_LOCK_KEY)) {
						firstCombo.setText(MappingAttributes.VERSION_KEY);
					} else if (key.equals(MappingAttributes.POLYMORPHISM_KEY)) {
						secondCombo.setText(MappingAttributes.POLYMORPHISM_IMPLICIT);
					} else if (key.equals(MappingAttributes.SCHEMA_KEY)) {
						thirdText.setText(MappingAttributes.SCHEMA_EMPTY);
					} else if (key.equals(MappingAttributes.LAZY_KEY)) {
						optionFiveButton.setSelection(MappingAttributes.LAZY_DEFAULT);
					} else if (key.equals(MappingAttributes.PROXY_KEY)) {
						fourthText.setText(MappingAttributes.PROXY_EMPTY);
					} else if (key.equals(MappingAttributes.WHERE_KEY)) {
						notesText.setText(MappingAttributes.WHERE_EMPTY);
					}
					continue;
				}
				
				// Load the tab property with the common value
				if (MappingAttributes.TABLE_KEY.equals(key)) {
					nameText.setText(value);
				} else if (MappingAttributes.DISCRIMINATOR_KEY.equals(key)) {
					descriptionText.setText(value);
				} else if (MappingAttributes.MUTABLE_KEY.equals(key)) {
					// new Boolean(value) is true only for "true" in any letter case. Any other
					// accepted string clears the checkbox.
					optionOneButton.setSelection(new Boolean(value).booleanValue());
				} else if (MappingAttributes.DYNAMIC_UPDATE_KEY.equals(key)) {
					optionTwoButton.setSelection(new Boolean(value).booleanValue());
					// Enables the lock combo as soon as dynamic update is loaded as checked. The
					// updateControlStates call after the loop sets the combo's state again from
					// the final checkbox state.
					if (optionTwoButton.getSelection()) {
						if (!readOnly)
							firstCombo.setEnabled(true);
					}
				} else if (MappingAttributes.DYNAMIC_INSERT_KEY.equals(key)) {
					optionThreeButton.setSelection(new Boolean(value).booleanValue());
				} else if (MappingAttributes.SELECT_BEFORE_UPDATE_KEY.equals(key)) {
					optionFourButton.setSelection(new Boolean(value).booleanValue());
				} else if (MappingAttributes.OPTIMISTIC_LOCK_KEY.equals(key)) {
					// For the two combos, the text comes from a value that checkValue has already
					// accepted.
					firstCombo.setText(value);
				} else if (MappingAttributes.POLYMORPHISM_KEY.equals(key)) {
					secondCombo.setText(value);
				} else if (MappingAttributes.SCHEMA_KEY.equals(key)) {
					thirdText.setText(value);
				} else if (MappingAttributes.LAZY_KEY.equals(key)) {
					optionFiveButton.setSelection(new Boolean(value).booleanValue());
				} else if (MappingAttributes.PROXY_KEY.equals(key)) {
					fourthText.setText(value);
				} else if (MappingAttributes.WHERE_KEY.equals(key)) {
					notesText.setText(value);
				}
			}
	
			// Update the state of the controls
			updateControlStates();
			this.loading = false;
			return;
		}
	}

	public StringBuffer buildTag(IProject project, IType type, JavaClass clazz) {
		// A null result means there is nothing to write: the tab is read only or the tag checkbox
		// is off.
		if (readOnly || !tagEnabledButton.getSelection()) {
			return null;
		}
		
		// Locate the class tags
		final DocletTag tags[] = clazz.getTagsByName(MappingAttributes.HIBERNATE_CLASS_KEY);
		
		// Keep the text of duplicate tags
		StringBuffer oldTags = new StringBuffer();
		// Example: with three tags, a two-slot array receives tags[1] and tags[2], and their
		// formatted text becomes oldTags. With zero or one tag, oldTags stays empty.
		if (tags != null && tags.length > 1) {
			DocletTag nonHibernateClassTags[];
			nonHibernateClassTags = new DocletTag[tags.length - 1];
			System.arraycopy(tags, 1, nonHibernateClassTags, 0, tags.length - 1);
			oldTags = new StringBuffer(DocletTagUtils.formatTags(nonHibernateClassTags));
		}
		
		// Create a map containing the tags common values
		final Map attributes = new HashMap();
		
		// Example: if nameText still holds TABLE_EMPTY, no TABLE_KEY entry is added, so the
		// rebuilt tag leaves that attribute out.
		if (!(nameText.getText().equals(MappingAttributes.TABLE_EMPTY))) {
			attributes.put(MappingAttributes.TABLE_KEY, nameText.getText());
		}
		
		if (!(descriptionText.getText().equals(MappingAttributes.DISCRIMINATOR_EMPTY))) {
			attributes.put(MappingAttributes.DISCRIMINATOR_KEY, descriptionText.getText());
		}
		
		if (optionOneButton.getSelection() != MappingAttributes.MUTABLE_DEFAULT) {
			attributes.put(MappingAttributes.MUTABLE_KEY, new Boolean(optionOneButton.getSelection()));
		}
		
		if (optionTwoButton.getSelection() != MappingAttributes.DYNAMIC_UPDATE_DEFAULT) {
			attributes.put(MappingAttributes.DYNAMIC_UPDATE_KEY, new Boolean(optionTwoButton.getSelection()));
		}
		
		if (optionThreeButton.getSelection() != MappingAttributes.DYNAMIC_INSERT_DEFAULT) {
			attributes.put(MappingAttributes.DYNAMIC_INSERT_KEY, new Boolean(optionThreeButton.getSelection()));
		}
		
		if (optionFourButton.getSelection() != MappingAttributes.SELECT_BEFORE_UPDATE_DEFAULT) {
			attributes.put(MappingAttributes.SELECT_BEFORE_UPDATE_KEY, new Boolean(optionFourButton.getSelection()));
		}
		
		// The lock type is written only with dynamic update checked. Example: dynamic update off
		// and the combo on another value, and nothing is written. Dynamic update on and the combo
		// at VERSION_KEY, and nothing is written either, because that is the combo's default.
		if (optionTwoButton.getSelection() == true && !(firstCombo.getText().equals(MappingAttributes.VERSION_KEY))) {
			attributes.put(MappingAttributes.OPTIMISTIC_LOCK_KEY, firstCombo.getText());
		}
		
		if (!(secondCombo.getText().equals(MappingAttributes.POLYMORPHISM_IMPLICIT))) {
			attributes.put(MappingAttributes.POLYMORPHISM_KEY, secondCombo.getText());
		}
		
		if (!(thirdText.getText().equals(MappingAttributes.SCHEMA_EMPTY))) {
			attributes.put(MappingAttributes.SCHEMA_KEY, thirdText.getText());
		}
		
		if (optionFiveButton.getSelection() != MappingAttributes.LAZY_DEFAULT) {
			attributes.put(MappingAttributes.LAZY_KEY, new Boolean(optionFiveButton.getSelection()));
		}
		
		if (!(fourthText.getText().equals(MappingAttributes.PROXY_EMPTY))) {
			attributes.put(MappingAttributes.PROXY_KEY, fourthText.getText());
		}
		
		if (!(notesText.getText().equals(MappingAttributes.WHERE_EMPTY))) {
			attributes.put(MappingAttributes.WHERE_KEY, notesText.getText());
		}

		// Build a new tag from the first existing tag, the changed values and the kept tag text
		return MappingAttributes.getInstance().appendTag((tags == null || tags.length == 0) ? null : tags[0], attributes , oldTags);
	}
	
	/**
	 * Creates every widget field of the class. The tag checkbox sits above a group holding the
	 * name fields, the dynamic update and lock controls, the remaining checkboxes, the
	 * polymorphism combo and a notes group. The starting text or check values match the defaults
	 * that load restores.
	 */
	public Composite createControl(Composite parent) {
		Composite tabComposite = new Composite(parent, SWT.NONE);
		{
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			tabComposite.setLayout(layout);
			GridData data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
			data.grabExcessHorizontalSpace = true;
			tabComposite.setLayoutData(data);
			tabComposite.setFont(parent.getFont());
	
			tagEnabledButton = new Button(tabComposite, SWT.LEFT | SWT.CHECK | SWT.TOP);
			tagEnabledButton.setText(MessageBundle.getMessage(1696));
			tagEnabledButton.setToolTipText(MessageBundle.getMessage(1697));
			tagEnabledButton.setFont(parent.getFont());
			// The checkbox starts unchecked. Until load runs, the fields are read only because of
			// the updateControlStates call in its listener and in load.
			tagEnabledButton.setEnabled(!readOnly);
			tagEnabledButton.setSelection(false);
			tagEnabledButton.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				// Every toggle updates enablement, even during loading or in read-only mode. Only
				// a user toggle on a writable tab marks the tab dirty.
				public void widgetSelected(SelectionEvent e) {
					updateControlStates();
					
					// Set the editor dirty
					if (!loading && !readOnly) {
						dirty = true;
						if (listener != null) {
							listener.handleEvent(new Event());
						}
					}
				}
			});
			
			// A Group gives the class fields a bordered frame below the tag checkbox.
			Composite classComposite = new Group(tabComposite, SWT.LEFT);
			{
				layout = new GridLayout();
				layout.marginWidth = 5;
				layout.marginHeight = 5;
				classComposite.setLayout(layout);
				data = new GridData(GridData.FILL_BOTH);
				data.grabExcessHorizontalSpace = true;
				classComposite.setLayoutData(data);
				classComposite.setFont(parent.getFont());
				
				// Two-column grid: each label is followed by its single-line text box in the same
				// row.
				Composite namesComposite = new Composite(classComposite, SWT.NONE);
				{
					layout = new GridLayout();
					layout.numColumns = 2;
					layout.marginWidth = 0;
					layout.marginHeight = 0;
					namesComposite.setLayout(layout);
					namesComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					namesComposite.setFont(parent.getFont());
					
					Label label = new Label(namesComposite, SWT.NONE);
					label.setText(MessageBundle.getMessage(1657));
					label.setToolTipText(MessageBundle.getMessage(1658));
					label.setFont(parent.getFont());
					
					nameText = new Text(namesComposite, SWT.BORDER | SWT.SINGLE);
					nameText.setFont(parent.getFont());
					nameText.setEditable(!readOnly);
					nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					// The starting text equals the default that buildTag skips, so an untouched
					// field adds no attribute.
					nameText.setText(MappingAttributes.TABLE_EMPTY);
					nameText.addModifyListener(new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}});
					
					label = new Label(namesComposite, SWT.NONE);
					label.setText(MessageBundle.getMessage(1659));
					label.setToolTipText(MessageBundle.getMessage(1660));
					label.setFont(parent.getFont());
					
					// Text box for the discriminator
					descriptionText = new Text(namesComposite, SWT.BORDER | SWT.SINGLE);
					descriptionText.setFont(parent.getFont());
					descriptionText.setEditable(!readOnly);
					descriptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					descriptionText.setText(MappingAttributes.DISCRIMINATOR_EMPTY);
					descriptionText.addModifyListener(new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}});
					
					label = new Label(namesComposite, SWT.NONE);
					label.setText(MessageBundle.getMessage(1673));
					label.setToolTipText(MessageBundle.getMessage(1674));
					label.setFont(parent.getFont());
					
					// Text box for schema name
					thirdText = new Text(namesComposite, SWT.BORDER | SWT.SINGLE);
					thirdText.setFont(parent.getFont());
					thirdText.setEditable(!readOnly);
					thirdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					thirdText.setText(MappingAttributes.SCHEMA_EMPTY);
					thirdText.addModifyListener(new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}});
					
					label = new Label(namesComposite, SWT.NONE);
					label.setText(MessageBundle.getMessage(1677));
					label.setToolTipText(MessageBundle.getMessage(1678));
					label.setFont(parent.getFont());
					
					// Text box for lazy load proxy name
					fourthText = new Text(namesComposite, SWT.BORDER | SWT.SINGLE);
					fourthText.setFont(parent.getFont());
					fourthText.setEditable(!readOnly);
					fourthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					fourthText.setText(MappingAttributes.PROXY_EMPTY);
					fourthText.addModifyListener(new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}});
				}
			
				// Add a separator
				SeparatorUtil.addSeparator(classComposite);
				
				// Column for dynamic update, with the optimistic lock combo nested under it, since
				// buildTag writes the lock type only when dynamic update is checked.
				Composite basicOptionColumnComposite2 = new Composite(classComposite, SWT.NONE);
				{
					layout = new GridLayout();
					layout.numColumns = 1;
					layout.marginWidth = 0;
					layout.marginHeight = 0;
					basicOptionColumnComposite2.setLayout(layout);
					basicOptionColumnComposite2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					basicOptionColumnComposite2.setFont(parent.getFont());
					
					// Check button for dynamic update
					optionTwoButton = new Button(basicOptionColumnComposite2, SWT.LEFT | SWT.CHECK | SWT.TOP);
					optionTwoButton.setText(MessageBundle.getMessage(1663));
					optionTwoButton.setToolTipText(MessageBundle.getMessage(1664));
					optionTwoButton.setFont(parent.getFont());
					optionTwoButton.setEnabled(!readOnly);
					optionTwoButton.setSelection(MappingAttributes.DYNAMIC_UPDATE_DEFAULT);
					optionTwoButton.addSelectionListener(new SelectionListener() {
						public void widgetDefaultSelected(SelectionEvent e) {
						}
						// The combo follows the checkbox at once. The checkbox itself is enabled
						// only while the tab is writable and the tag checkbox is on.
						public void widgetSelected(SelectionEvent e) {
							// Set the editor dirty
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
							
							if (optionTwoButton.getSelection()) {
								firstCombo.setEnabled(true);
							} else {
								firstCombo.setEnabled(false);
							}								
						}
					});

					// First combo for optimistic lock type
					Composite optimCopmosite;
					optimCopmosite = new Composite(basicOptionColumnComposite2, SWT.NONE);
					optimCopmosite.setLayoutData(new GridData());
					layout = new GridLayout();
					layout.numColumns = 2;
					layout.marginWidth = 5;
					layout.horizontalSpacing = 8;
					optimCopmosite.setLayout(layout);
					Label label = new Label(optimCopmosite, SWT.NONE);
					label.setText(MessageBundle.getMessage(1669));
					label.setToolTipText(MessageBundle.getMessage(1670));
					label.setFont(parent.getFont());

					// READ_ONLY style means the user can only pick one of OPTIMISTIC_LOCK_VALUES
					// and cannot type text.
					firstCombo = new Combo(optimCopmosite, SWT.READ_ONLY);
					firstCombo.setFont(parent.getFont());
					// Starts disabled. It is enabled later by updateControlStates, by load, or by
					// the dynamic update listener when that checkbox is checked.
					firstCombo.setEnabled(false);
					firstCombo.setLayoutData(new GridData());
					firstCombo.setItems(MappingAttributes.OPTIMISTIC_LOCK_VALUES);
					firstCombo.setText(MappingAttributes.VERSION_KEY);
					firstCombo.addModifyListener(new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}});
				}
				
				// Add a separator
				SeparatorUtil.addSeparator(classComposite);				
					
				// Column holding the checkboxes for MUTABLE_KEY, DYNAMIC_INSERT_KEY,
				// SELECT_BEFORE_UPDATE_KEY and LAZY_KEY. Each one only marks the tab dirty.
				Composite basicOptionColumnComposite1 = new Composite(classComposite, SWT.NONE);
				{
					layout = new GridLayout();
					layout.numColumns = 1;
					layout.marginWidth = 0;
					layout.marginHeight = 0;
					basicOptionColumnComposite1.setLayout(layout);
					basicOptionColumnComposite1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					basicOptionColumnComposite1.setFont(parent.getFont());
				
					// A check button to enable mutable state
					optionOneButton = new Button(basicOptionColumnComposite1, SWT.LEFT | SWT.CHECK);
					optionOneButton.setText(MessageBundle.getMessage(1661));
					optionOneButton.setToolTipText(MessageBundle.getMessage(1662));
					optionOneButton.setFont(parent.getFont());
					optionOneButton.setEnabled(!readOnly);
					optionOneButton.setSelection(MappingAttributes.MUTABLE_DEFAULT);
					optionOneButton.addSelectionListener(new SelectionListener() {
						public void widgetDefaultSelected(SelectionEvent e) {
						}
						public void widgetSelected(SelectionEvent e) {
							// Set the editor dirty
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}
					});
						
					// A check button to enable dynamic insert
					optionThreeButton = new Button(basicOptionColumnComposite1, SWT.LEFT | SWT.CHECK);
					optionThreeButton.setText(MessageBundle.getMessage(1665));
					optionThreeButton.setToolTipText(MessageBundle.getMessage(1666));
					optionThreeButton.setFont(parent.getFont());
					optionThreeButton.setEnabled(!readOnly);
					optionThreeButton.setSelection(MappingAttributes.DYNAMIC_INSERT_DEFAULT);
					optionThreeButton.addSelectionListener(new SelectionListener() {
						public void widgetDefaultSelected(SelectionEvent e) {
						}
						public void widgetSelected(SelectionEvent e) {
							// Set the editor dirty
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}
					});
					
					// A check button to enable select before update
					optionFourButton = new Button(basicOptionColumnComposite1, SWT.LEFT | SWT.CHECK);
					optionFourButton.setText(MessageBundle.getMessage(1667));
					optionFourButton.setToolTipText(MessageBundle.getMessage(1668));
					optionFourButton.setFont(parent.getFont());
					optionFourButton.setEnabled(!readOnly);
					optionFourButton.setSelection(MappingAttributes.SELECT_BEFORE_UPDATE_DEFAULT);
					optionFourButton.addSelectionListener(new SelectionListener() {
						public void widgetDefaultSelected(SelectionEvent e) {
						}
						public void widgetSelected(SelectionEvent e) {
							// Set the editor dirty
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}
					});
					
					// A check button to enable lazy load
					optionFiveButton = new Button(basicOptionColumnComposite1, SWT.LEFT | SWT.CHECK);
					optionFiveButton.setText(MessageBundle.getMessage(1675));
					optionFiveButton.setToolTipText(MessageBundle.getMessage(1676));
					optionFiveButton.setFont(parent.getFont());
					optionFiveButton.setEnabled(!readOnly);
					optionFiveButton.setSelection(MappingAttributes.LAZY_DEFAULT);
					optionFiveButton.addSelectionListener(new SelectionListener() {
						public void widgetDefaultSelected(SelectionEvent e) {
						}
						public void widgetSelected(SelectionEvent e) {
							// Set the editor dirty
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}
					});
				}
				
				// Label and combo for POLYMORPHISM_KEY. Unlike firstCombo, this combo depends on
				// no other control.
				Composite secondComboCopmosite = new Composite(classComposite, SWT.NONE);
				{
					layout = new GridLayout();
					layout.numColumns = 2;
					layout.marginWidth = 0;
					layout.marginHeight = 0;
					secondComboCopmosite.setLayout(layout);
					secondComboCopmosite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					secondComboCopmosite.setFont(parent.getFont());

					// Second combo for polymorphism type
					Label label = new Label(secondComboCopmosite, SWT.NONE);
					label.setText(MessageBundle.getMessage(1671));
					label.setToolTipText(MessageBundle.getMessage(1672));
					label.setFont(parent.getFont());

					secondCombo = new Combo(secondComboCopmosite, SWT.READ_ONLY);
					secondCombo.setFont(parent.getFont());
					secondCombo.setEnabled(!readOnly);
					secondCombo.setLayoutData(new GridData());
					secondCombo.setItems(MappingAttributes.POLYMORPHISM_VALUES);
					secondCombo.setText(MappingAttributes.POLYMORPHISM_IMPLICIT);
					secondCombo.addModifyListener(new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}});	
				}					
				
				// A separate Group gives the multi-line WHERE_KEY text its own framed area, which
				// fills the remaining space.
				Composite notesComposite = new Group(classComposite, SWT.LEFT);
				{
					layout = new GridLayout();
					layout.marginWidth = 5;
					layout.marginHeight = 5;
					notesComposite.setLayout(layout);
					notesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
					((Group)notesComposite).setText(MessageBundle.getMessage(1679));
					((Group)notesComposite).setToolTipText(MessageBundle.getMessage(1680));
					notesComposite.setFont(parent.getFont());
					
					// Wrapping and both scroll bars let long multi-line values be edited in place.
					notesText = new Text(notesComposite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
					notesText.setFont(parent.getFont());
					notesText.setEditable(!readOnly);
					notesText.setLayoutData(new GridData(GridData.FILL_BOTH));
					notesText.setText(MappingAttributes.WHERE_EMPTY);
					notesText.addModifyListener(new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							if (!loading && !readOnly) {
								dirty = true;
								if (listener != null) {
									listener.handleEvent(new Event());
								}
							}
						}});
				}
			}
		}
		return tabComposite;
   	}

	/**
	 * Set the composite in read only mode, or leave read only mode when false is passed.
	 */
	public void setReadOnly(final boolean readOnly) {
		// Every widget is checked for null, so this can be called before createControl. Widgets
		// not yet created then take their state from readOnly when createControl runs.
		if (readOnly) {
			// Change the state of controls to read only
			this.readOnly = readOnly;
			if (tagEnabledButton != null) {
				tagEnabledButton.setEnabled(false);
			}			
			if (nameText != null) {
				nameText.setEditable(false);
			}
			if (descriptionText != null) {
				descriptionText.setEditable(false);
			}
			if (thirdText != null) {
				thirdText.setEditable(false);
			} 
			if (fourthText != null) {
				fourthText.setEditable(false);
			} 
			if (optionTwoButton != null) {
				optionTwoButton.setEnabled(false);
			} 
			if (firstCombo != null) {
				firstCombo.setEnabled(false);
			} 
			if (optionOneButton != null) {
				optionOneButton.setEnabled(false);
			} 
			if (optionThreeButton != null) {
				optionThreeButton.setEnabled(false);
			} 
			if (optionFourButton != null) {
				optionFourButton.setEnabled(false);
			} 
			if (optionFiveButton != null) {
				optionFiveButton.setEnabled(false);
			} 
			if (secondCombo != null) {
				secondCombo.setEnabled(false);
			} 
			if (notesText != null) {
				notesText.setEditable(false);
			} 
		} else {
			// Leave read only mode
			this.readOnly = readOnly;
			if (tagEnabledButton != null) {
				tagEnabledButton.setEnabled(true);
				// Update the state of the UI controls
				updateControlStates();
			}
		}
	}
	
	/**
	 * Activate or deactivate the tab UI widgets.
	 */
	private void updateControlStates() {
		// In read only mode the controls keep their disabled state
		if (readOnly) {
			// Read-only mode keeps whatever disabled state setReadOnly or createControl gave the
			// widgets.
			return;
		}

		// With the tag on, every field is editable, and firstCombo follows optionTwoButton so the
		// lock type is editable only when buildTag would write it.
		if (tagEnabledButton.getSelection()) {
			nameText.setEditable(true);
			descriptionText.setEditable(true);
			thirdText.setEditable(true);
			fourthText.setEditable(true);
			optionTwoButton.setEnabled(true);
			if (optionTwoButton.getSelection()) {
				firstCombo.setEnabled(true);
			} else {
				firstCombo.setEnabled(false);
			}						
			optionOneButton.setEnabled(true);
			optionThreeButton.setEnabled(true);
			optionFourButton.setEnabled(true);
			optionFiveButton.setEnabled(true);
			secondCombo.setEnabled(true);	
			notesText.setEditable(true);
		} else {
			// With the tag off, every field is disabled but keeps its value, so checking the tag
			// again brings the earlier values back.
			nameText.setEditable(false);
			descriptionText.setEditable(false);
			thirdText.setEditable(false);
			fourthText.setEditable(false);
			optionTwoButton.setEnabled(false);
			firstCombo.setEnabled(false);						
			optionOneButton.setEnabled(false);
			optionThreeButton.setEnabled(false);
			optionFourButton.setEnabled(false);
			optionFiveButton.setEnabled(false);
			secondCombo.setEnabled(false);	
			notesText.setEditable(false);
		}
	}

	/**
	 * Determine if tab state is read only or not.
	 */
	public boolean isReadOnly() {
		return this.readOnly;
	}

	/**
	 * Determine if user enabled automatic tag support.
	 */
	public boolean isTagEnabled() {
		// Reports the checkbox even in read-only mode, unlike buildTag and getStatus.
		return tagEnabledButton.getSelection();
	}

	public IStatus getStatus() {
		// The load warning is hidden while the tab is read only or the tag is off. The same null
		// result stands for both this case and the case of no warning.
		if (readOnly || !tagEnabledButton.getSelection()) {
			return null;
		}
		
		if (status != null) {
			return status;
		}
		
		return null;		
	}
}
