/*
 * Tab page that shows an index's name and whether it is unique, optionally editable. createTabItem
 * builds the tab item before the controls so refresh can also set the tab's title and icon from
 * the uniqueness; in editable mode, picking a combo entry updates the title and icon right away.
 * The two combo entries map to unique and non-unique, and a missing index shows as unique.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseIndex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Index property tab.
 */
public class IndexPropertyTab {
	/** NON_UNIQUE. */
	public static final String NON_UNIQUE = MessageBundle.getMessage(107);

	/** UNIQUE. */
	public static final String UNIQUE = MessageBundle.getMessage(122);

	private DatabaseIndex index;
	private Text nameText;
	private Combo uniqueCombo;
	
	/**
	 * Fixed at construction; it decides both whether the text and combo can be changed and whether
	 * combo selections relabel the tab.
	 */
	private boolean editable;
	/**
	 * Null until createTabItem runs; with createControl alone, the tab title and icon are never
	 * touched.
	 */
	private TabItem tabItem;
	
	/**
	 * constructor.
	 * @param editable editable
	 */
	public IndexPropertyTab(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * Set index.
	 * @param index index
	 */
	public void setIndex(DatabaseIndex index) {
		this.index = index;
	}

	
	/**
	 * return the name value.
	 * @return name value
	 */
	public String getName() {
		// Before createControl the text field does not exist, so null is returned rather than an
		// empty name.
		if(nameText!=null)	{
			return nameText.getText().trim();
		}
		return null;
	}
	
	/**
	 * return the CombosValue.
	 * @return CombosValue
	 */
	public String getUniqueValue() {
		// Unlike getName, this assumes createControl has already run.
		return uniqueCombo.getText().trim();
	}
		
	/**
	 * create TabItem.
	 * @param parent parent
	 * @return TabItem
	 */
	public TabItem createTabItem(TabFolder parent) {
		// The tab item is assigned before createControl, whose final refresh reads it to set the
		// title and icon.
		tabItem = new TabItem(parent, SWT.NONE);

		tabItem.setData(this);
		tabItem.setControl(createControl((Composite) parent));

		return tabItem;
	}

	/**
	 * createControl.
	 * @param parent parent
	 * @return Control
	 */
	public Control createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);

		Label label = new Label(composite, SWT.NONE);
		label.setText(MessageBundle.getMessage(108));

		nameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		nameText.setLayoutData(gd);
		if(editable) {
			nameText.setEditable(true);
		} else {
			nameText.setEditable(false);
		}
		label = new Label(composite, SWT.NONE);
		label.setText(MessageBundle.getMessage(124));

		uniqueCombo = new Combo(composite, SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		uniqueCombo.setLayoutData(gd);	
		// The first entry stands for unique and the second for non-unique; refresh and the
		// listener compare against the first entry's text.
		uniqueCombo.add(MessageBundle.getMessage(540));
		uniqueCombo.add(MessageBundle.getMessage(541));
		
		if(editable) {
			uniqueCombo.setEnabled(true);
		} else {
			uniqueCombo.setEnabled(false);
		}
		
		uniqueCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(editable) {
					if(tabItem!=null) {
						// Choosing the first entry titles the tab with the UNIQUE text and its
						// icon; any other choice gives the NON_UNIQUE text and icon.
						if(uniqueCombo.getText().equals
								(MessageBundle.getMessage(540))) { 
							tabItem.setText(MessageBundle.getMessage(122));
							tabItem.setImage(
									ImageUtil.createImage(
											DatabasePlugin.getPlugin().getImageDescriptor(
													MessageBundle.getMessage(514))));
						}
						else {
							tabItem.setText(MessageBundle.getMessage(107));
							tabItem.setImage(
									ImageUtil.createImage(
											DatabasePlugin.getPlugin().getImageDescriptor(
													MessageBundle.getMessage(513))));	
						}
					}
				}
			}
		});
		
		refresh();
		
		return composite;
	}

	/**
	 * refresh.
	 */
	public void refresh() {
		// An index must be set before createControl for its values to show; calling setIndex later
		// needs another refresh.
		if (index != null) {
			nameText.setText(index.getName());
			if(tabItem!=null) {
			if(index.isUnique())
				{
				tabItem.setText(MessageBundle.getMessage(122));
				tabItem.setImage(ImageUtil.createImage(
						DatabasePlugin.getPlugin().getImageDescriptor(
								MessageBundle.getMessage(514))));
				}
				else {
				tabItem.setText(MessageBundle.getMessage(107));
				tabItem.setImage(ImageUtil.createImage(
						DatabasePlugin.getPlugin().getImageDescriptor(
								MessageBundle.getMessage(513))));	
				}
			}
			if (index.isUnique()) {
				uniqueCombo.setText(MessageBundle.getMessage(540));
			} else {
				uniqueCombo.setText(MessageBundle.getMessage(541));
			}
		} else {
				// With no index, the combo and tab both default to unique, and the name field is
				// left unchanged.
				uniqueCombo.setText(MessageBundle.getMessage(540));
				if(tabItem!=null) {
					tabItem.setText(MessageBundle.getMessage(122));
					tabItem.setImage(ImageUtil.createImage(
							DatabasePlugin.getPlugin().getImageDescriptor(
									MessageBundle.getMessage(514))));
					}
		}
	}
}
