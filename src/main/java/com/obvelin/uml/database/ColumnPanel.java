/*
 * Builds a two-column form of three labelled single-line text fields and fills it from a
 * DatabaseTorqueColumnInheritance: the name field from getName, the default-value field from
 * getTorqueClass and the comment field from getTorqueExtends. createTab wraps the form in a
 * TabItem, and createControl builds the widgets and then calls populate. So setInheritance must
 * come before createControl, or be followed by refresh. populate, addModifyListener and the
 * default-value and comment getters all touch the text widgets, so they need createControl to have
 * run first.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTorqueColumnInheritance;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class ColumnPanel
{
	private DatabaseTorqueColumnInheritance inheritance;

	private Text nameText;

	private Text defaultValueText;

	private Text commentText;

	/** Whether the fields of this tab can be edited */
	private boolean editable;

	public static final String TAB_TITLE = MessageBundle.getMessage(1223);

	/**
	 * Constructor - create a new instance of the {@link ColumnPanel} class.
	 */
	public ColumnPanel(boolean editable)
	{
		this.editable = editable;
	}

	public void setInheritance(DatabaseTorqueColumnInheritance inheritance)
	{
		this.inheritance = inheritance;
	}

	/**
	 * Returns null instead of failing when the controls have not been built yet; otherwise it
	 * returns the trimmed text, so "  id " gives "id".
	 */
	public String getName()
	{
		if (nameText != null)
		{
			return nameText.getText().trim();
		}
		else
		{
			return null;
		}
	}

	/**
	 * The listener is told of each change of the name, the one field validate checks.
	 */
	public void addModifyListener(Listener listener)
	{
		// Needs createControl first, since nameText stays null until then.
		nameText.addListener(SWT.Modify, listener);
	}

	public String getDefaultValue()
	{
		return defaultValueText.getText().trim();
	}

	public String getComment()
	{
		return commentText.getText().trim();
	}

	public TabItem createTab(TabFolder tabFolder)
	{
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		// Stores the panel on the item, so code holding only the TabItem can get back to this
		// panel.
		tabItem.setData(this);

		tabItem.setText(TAB_TITLE);
		tabItem.setImage(ImageUtil.createImage(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(1217))));

		Control control = createControl((Composite) tabFolder);
		tabItem.setControl(control);

		return tabItem;
	}

	/**
	 * Same as createTab.
	 */
	public TabItem createContents(TabFolder tabFolder)
	{
		return createTab(tabFolder);
	}

	public Control createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;

		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label spaceLabel = null;

		Label spaceLabel2 = null;

		Label nameLabel = new Label(container, SWT.NONE);
		nameLabel.setText(MessageBundle.getMessage(1224));

		nameText = new Text(container, SWT.SINGLE | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		nameText.setLayoutData(gridData);
		// Each field's editability follows the flag given to the constructor and is set once, when
		// the widget is built; nothing later in this class changes it.
		if (editable)
		{
			nameText.setEditable(true);
		}
		else
		{
			nameText.setEditable(false);
		}

		Label defaultLabel = new Label(container, SWT.NONE);
		defaultLabel.setText(MessageBundle.getMessage(1225));
		defaultValueText = new Text(container, SWT.SINGLE | SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		defaultValueText.setLayoutData(gridData);
		if (editable)
		{
			defaultValueText.setEditable(true);
		}
		else
		{
			defaultValueText.setEditable(false);
		}

		Label commentLabel = new Label(container, SWT.NONE);
		commentLabel.setText(MessageBundle.getMessage(1226));
		commentText = new Text(container, SWT.SINGLE | SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		commentText.setLayoutData(gridData);
		if (editable)
		{
			commentText.setEditable(true);
		}
		else
		{
			commentText.setEditable(false);
		}

		// load values from inheritance
		populate();
		return container;
	}

	/**
	 * Copies values only when an inheritance was set; a null torque class or extends value leaves
	 * that field's current text in place rather than clearing it.
	 */
	public void populate()
	{
		if (inheritance != null)
		{
			nameText.setText(inheritance.getName());
			if (inheritance.getTorqueClass() != null)
			{
				defaultValueText.setText(inheritance.getTorqueClass());
			}
			if (inheritance.getTorqueExtends() != null)
			{
				commentText.setText(inheritance.getTorqueExtends());
			}
		}
	}

	/**
	 * Same as populate.
	 */
	public void refresh()
	{
		populate();
	}

	/**
	 * Returns null when the form is acceptable, including before the controls exist, and an error
	 * status when the name is empty or only whitespace, e.g. "   " trims to length 0.
	 */
	public IStatus validate()
	{
		if (nameText != null)
		{
			if (nameText.getText() == null || nameText.getText().trim().length() == 0)
			{
				return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR, MessageBundle
						.getMessage(1950), null);
			}
		}
		return null;
	}
}
