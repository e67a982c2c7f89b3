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

/**
 * Tab that edits the DatabaseTagDefinition.TAG_NAME doclet tag of a class. A checkbox turns the
 * tag on or off, and a text field holds the KEY_NAME value.
 */
public class DatabaseTagTab extends AbstractTabPanel {

	private TabItem tabItem;

	private Listener listener;

	private boolean readOnly;

	private boolean dirty;

	private boolean loading;

	private IStatus status;

	private IProject project;

	private IType type;

	private Button enableButton;

	private Text valueText;

	public DatabaseTagTab() {
		this(null, false);
	}

	public DatabaseTagTab(Listener listener) {
		this(listener, false);
	}

	public DatabaseTagTab(Listener listener, boolean readOnly) {
		this.readOnly = readOnly;
		this.listener = listener;
	}

	public String getValueText() {
		return valueText.getText();
	}

	public Button createButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(label);
		setButtonLayoutData(button);
		return button;
	}

	public TabItem createTabItem(TabFolder tabFolder) {
		tabItem = new TabItem(tabFolder, SWT.NULL);
		tabItem.setText(MessageBundle.getMessage(1808));
		tabItem.setToolTipText(MessageBundle.getMessage(1809));
		tabItem.setData(this);
		tabItem.setControl(createPanel((Composite) tabFolder));
		return tabItem;
	}

	public TabItem getTabItem() {
		return tabItem;
	}

	public void refresh2() {

	}

	/**
	 * Returns whether the state of this panel has been changed by the user.
	 * 
	 * @return true if anything has changed that is not in sync with the
	 *         contents of the java doc comment
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Must be called after createPanel, because it writes to enableButton and valueText. While
	 * loading is true, widget changes made here do not mark the tab dirty or notify the listener.
	 * Every return path resets loading to false.
	 */
	public void load(IProject project, IType type, JavaClass javaClass) {
		this.project = project;
		this.type = type;
		status = null;
		loading = true;
		dirty = false;
		DocletTag[] tags = javaClass.getTagsByName(DatabaseTagDefinition.TAG_NAME);
		// If tag not exist
		if (tags == null || tags.length == 0) {
			valueText.setText(DatabaseTagDefinition.DEFAULT_VALUE);
			loading = false;
			enableButton.setSelection(false);
			updateEditable();
			return;
		}
		enableButton.setSelection(true);
		// Only the first tag is read. Any extra tags are logged and otherwise ignored here.
		if (tags != null && tags.length > 1) {
			DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName());//$NON-NLS-1$
			DatabasePlugin.log(MessageBundle.getMessage(1686) + ", " + MessageBundle.getMessage(1685));//$NON-NLS-1$
			DatabasePlugin.log(DatabaseTagDefinition.TAG_NAME);
		}
		String[] parameters = tags[0].getParameters();
		// A tag without parameters leaves the checkbox on and keeps a warning status. getStatus
		// returns that status while the tab is enabled. updateEditable still runs on this path.
		if (parameters == null || parameters.length == 0) {
			if (DatabaseTagDefinition.getInstance().isReportingEnabled()) {
				status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.WARNING, //
						MessageBundle.getMessage(1830) + " " + DatabaseTagDefinition.TAG_NAME, null);//$NON-NLS-1$
			}
			updateEditable();
			loading = false;
			return;
		}
		Map paramMap = DatabaseTagDefinition.getInstance().parseParameters(parameters);
		if (paramMap.isEmpty()) {
			if (DatabaseTagDefinition.getInstance().isReportingEnabled()) {
				status = new Status(IStatus.WARNING, DatabasePlugin.DATABASE_PLUGIN_ID, //
						IStatus.WARNING, MessageBundle.getMessage(1830) + " " + DatabaseTagDefinition.TAG_NAME, null);//$NON-NLS-1$
			}
			updateEditable();
			loading = false;
			return;
		}
		Iterator paramIter = paramMap.entrySet().iterator();
		while (paramIter.hasNext()) {
			Map.Entry element = (Map.Entry) paramIter.next();
			String key = (String) element.getKey();
			String value = (String) element.getValue();
			// parseValue returns three states. null means the key is not recognised and is only
			// logged. false means the value is invalid, so KEY_NAME falls back to DEFAULT_VALUE.
			// true means KEY_NAME is copied into the text field.
			Boolean validate = DatabaseTagDefinition.getInstance().parseValue(key, value);
			if (validate == null) {
				DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName());//$NON-NLS-1$
				DatabasePlugin.log(MessageBundle.getMessage(1687) + ", " + MessageBundle.getMessage(1690));//$NON-NLS-1$
				DatabasePlugin.log(DatabaseTagDefinition.TAG_NAME + "->" + key + "->" + value);//$NON-NLS-1$ //$NON-NLS-2$
			} else if (!validate) {
				DatabasePlugin.info(project.getName() + "->" + type.getFullyQualifiedName());//$NON-NLS-1$
				DatabasePlugin.warn(MessageBundle.getMessage(1690) + ", " + MessageBundle.getMessage(1691));//$NON-NLS-1$
				DatabasePlugin.warn(DatabaseTagDefinition.TAG_NAME + "->" + key + "->" + value);//$NON-NLS-1$ //$NON-NLS-2$
				if (key.equals(DatabaseTagDefinition.KEY_NAME)) {
					valueText.setText(DatabaseTagDefinition.DEFAULT_VALUE);
				}
			} else {
				if (DatabaseTagDefinition.KEY_NAME.equals(key)) {
					valueText.setText(value);
				}
			}
		}
		updateEditable();
		loading = false;
	}

	/**
	 * 
	 * Returns the database tag that should replace the existing one in the
	 * java doc comment of the given class.
	 * 
	 * @param projec -
	 *            the project context
	 * @param ty -
	 *            the type on which the tag will be used
	 * @param javaClass -
	 *            the class whose java doc comment is modified
	 * @return the new java doc tag, <code>null</code> is returned if no
	 *         change should take place
	 */
	public StringBuffer buildTag(IProject projec, IType ty, JavaClass javaClass) {
		if (readOnly || !enableButton.getSelection()) {
			return null;
		}
		// retrieve the old tag, may be null
		DocletTag[] tag = javaClass.getTagsByName(DatabaseTagDefinition.TAG_NAME);
		StringBuffer result = new StringBuffer();
		// When there are n tags, lowerTags holds the n-1 tags after index 0. tag[0] is passed
		// separately as the tag being replaced.
		if (tag != null && tag.length > 1) {
			// multiple tags of this type, preserve lower tags
			DocletTag[] lowerTags = new DocletTag[tag.length - 1];
			System.arraycopy(tag, 1, lowerTags, 0, tag.length - 1);
			result = new StringBuffer(DocletTagUtils.formatTags(lowerTags));
		}
		Map<String, String> map = new HashMap<String, String>();
		// Only KEY_NAME is written. Any other parameters reach appendTag only through the old tag,
		// if at all.
		map.put(DatabaseTagDefinition.KEY_NAME, valueText.getText());
		return DatabaseTagDefinition.getInstance()//
				.appendTag(tag != null && tag.length != 0 ? tag[0] : null, map, result);
	}

	/**
	 * Builds the widgets that load, buildTag, getStatus and isTagEnabled depend on, so it must run
	 * first. createTabItem calls it.
	 */
	public Composite createPanel(Composite parent) {
		// create composite
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		composite.setLayoutData(data);
		composite.setFont(parent.getFont());
		// no padding around the panel
		// create the enabling checkbox button
		enableButton = new Button(composite, SWT.CHECK | SWT.TOP | SWT.LEFT);
		enableButton.setText(MessageBundle.getMessage(1696));
		enableButton.setToolTipText(MessageBundle.getMessage(1697));
		// set the same font as the tab folder
		enableButton.setFont(parent.getFont());
		enableButton.setEnabled(!readOnly);
		enableButton.setSelection(false);
		// listen for the enable checkbox
		enableButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				onSelectionChanged(DatabaseTagTab.this);
				// Clicks caused by load or in read-only mode do not set dirty and do not notify
				// the listener. The editable state still updates either way.
				if (!isLoading(DatabaseTagTab.this) && !isReadOnlyFlag(DatabaseTagTab.this)) {
					setModified(DatabaseTagTab.this, true);
					if (getListener(DatabaseTagTab.this) != null) {
						getListener(DatabaseTagTab.this).handleEvent(new Event());
					}
				}
			}
		});
		// create a group to enclose the tag options
		Composite group = new Group(composite, SWT.LEFT);
		layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		group.setFont(parent.getFont());
		// create a panel to host the value widgets
		Composite valuePanel = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		valuePanel.setLayout(layout);
		valuePanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		valuePanel.setFont(parent.getFont());
		// Create a label and a text widget to hold the tag value
		Label timeoutLabel = new Label(valuePanel, SWT.NULL);
		timeoutLabel.setText(MessageBundle.getMessage(1810));
		timeoutLabel.setToolTipText(MessageBundle.getMessage(1811));
		timeoutLabel.setFont(parent.getFont());
		valueText = new Text(valuePanel, SWT.SINGLE | SWT.BORDER);
		valueText.setFont(parent.getFont());
		valueText.setEditable(!readOnly);
		valueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// This default is set before the modify listener is attached, so it does not mark the tab
		// dirty.
		valueText.setText(DatabaseTagDefinition.DEFAULT_VALUE);
		valueText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isLoading(DatabaseTagTab.this) && !isReadOnlyFlag(DatabaseTagTab.this)) {
					setModified(DatabaseTagTab.this, true);
					if (getListener(DatabaseTagTab.this) != null) {
						getListener(DatabaseTagTab.this).handleEvent(new Event());
					}
				}
			}
		});
		// Resets dirty after construction so a freshly built panel reads as unchanged.
		dirty = false;
		return composite;
	}

	/**
	 * Leaving read-only mode re-applies the checkbox state to the text field. Entering it locks
	 * both widgets regardless of the checkbox.
	 */
	public void setReadOnly(boolean value) {
		if (value) {
			this.readOnly = value;
			if (enableButton != null) {
				enableButton.setEnabled(false);
			}
			if (valueText != null) {
				valueText.setEditable(false);
			}
		} else {
			this.readOnly = value;
			if (enableButton != null) {
				enableButton.setEnabled(true);
			}
			updateEditable();
		}
	}

	/**
	 * In read-only mode the text stays non-editable whatever the checkbox shows.
	 */
	private void updateEditable() {
		if (readOnly) {
			return;
		}
		if (enableButton.getSelection()) {
			valueText.setEditable(true);
		} else {
			valueText.setEditable(false);
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isTagEnabled() {
		return enableButton.getSelection();
	}

	/**
	 * Returns the status of the validation of this tab. Returns <code>null</code>
	 * if the tab is not in error.
	 * 
	 * @return the validation status
	 */
	public IStatus getStatus() {
		if (readOnly || !enableButton.getSelection()) {
			return null;
		}
		if (status != null) {
			return status;
		}
		if ((valueText != null) && ((valueText.getText() == null) || (valueText.getText().length() == 0))) {
			valueText.setFocus();
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,//
					MessageBundle.getMessage(1812), null);
		}
		return null;
	}

	public static void onSelectionChanged(DatabaseTagTab s) {
		s.updateEditable();
	}

	public static boolean isLoading(DatabaseTagTab s) {
		return s.loading;
	}

	public static boolean isReadOnlyFlag(DatabaseTagTab s) {
		return s.readOnly;
	}

	public static void setModified(DatabaseTagTab s, boolean b) {
		s.dirty = b;
	}

	public static Listener getListener(DatabaseTagTab s) {
		return s.listener;
	}
}
