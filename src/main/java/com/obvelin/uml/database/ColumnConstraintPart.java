package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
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
 * Mapping tab of a column: the column name, the Java name of the column and the Java naming method
 * the name is generated with. The Java name follows the column name and the naming method until
 * the user types a name of their own. Members of an index, primary index or foreign key are shown
 * read-only.
 */
public class ColumnConstraintPart {

	private DatabaseAbstractColumn column;

	private DialogPage page;

	private boolean editable;

	private Text nameText;

	private Text javaNameText;

	private Combo namingMethodCombo;

	public ColumnConstraintPart(DialogPage page, boolean editable) {
		this.page = page;
		this.editable = editable;
	}

	public void setColumn(DatabaseAbstractColumn column) {
		this.column = column;
	}

	/**
	 * The Java name as entered; valid only after createTab.
	 */
	public String getJavaName() {
		return javaNameText.getText().trim();
	}

	/**
	 * The chosen Java naming method; valid only after createTab.
	 */
	public String getJavaNamingMethod() {
		return namingMethodCombo.getText().trim();
	}

	/**
	 * Takes the column name edited on the general tab. A Java name still equal to the one
	 * generated from the previous name is generated again from the new name; a Java name the user
	 * typed is kept.
	 */
	public void setName(String name) {
		// Before createTab there are no fields, so the name is dropped; a null name changes
		// nothing.
		if (nameText == null || name == null) {
			return;
		}
		// This is the Java name the previous name gives under the current method. Only a field
		// still holding exactly that is generated again, so a typed name survives renames.
		String generated = DatabaseAbstractColumn.generateJavaName(nameText.getText(),
				namingMethodCombo.getText());
		if (generated != null && generated.equals(javaNameText.getText())) {
			generated = DatabaseAbstractColumn.generateJavaName(name, namingMethodCombo.getText());
			// Setting the same text again would tell the page once more, which calls this again.
			if (generated != null && !generated.equals(javaNameText.getText())) {
				javaNameText.setText(generated);
			}
		}
		// Set last, because the comparison above needs the previous name.
		nameText.setText(name);
	}

	public TabItem createTab(TabFolder folder) {
		TabItem tabItem = new TabItem(folder, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(1898));
		// The tab carries this part, so code holding the tab can reach it.
		tabItem.setData(this);
		tabItem.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(1901))));
		tabItem.setControl(createControl(folder));
		return tabItem;
	}

	private Composite createControl(Composite parent) {
		// Members of an index, primary index or foreign key are read-only whatever flag the
		// constructor got.
		if (column instanceof DatabasePrimaryIndexColumn || column instanceof DatabaseIndexColumn
				|| column instanceof DatabaseForeignColumn) {
			editable = false;
		}
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout panelLayout = new GridLayout();
		panelLayout.marginWidth = 1;
		panelLayout.marginHeight = 1;
		panel.setLayout(panelLayout);
		panel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite nameComposite = new Composite(panel, SWT.NONE);
		GridLayout nameLayout = new GridLayout();
		nameLayout.numColumns = 2;
		nameComposite.setLayout(nameLayout);
		nameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label nameLabel = new Label(nameComposite, SWT.NONE);
		nameLabel.setText(MessageBundle.getMessage(1902));
		nameLabel.setFont(parent.getFont());
		nameText = new Text(nameComposite, SWT.SINGLE | SWT.BORDER);
		nameText.setFont(parent.getFont());
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The column name is only shown here; it is edited on the general tab and arrives through
		// setName.
		nameText.setEditable(false);
		SeparatorUtil.addSeparator(panel);

		Group javaGroup = new Group(panel, SWT.LEFT);
		GridLayout groupLayout = new GridLayout();
		groupLayout.marginWidth = 5;
		groupLayout.marginHeight = 5;
		javaGroup.setLayout(groupLayout);
		javaGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		javaGroup.setText(MessageBundle.getMessage(1903));
		javaGroup.setFont(parent.getFont());
		javaNameText = new Text(javaGroup, SWT.SINGLE | SWT.BORDER);
		javaNameText.setFont(parent.getFont());
		javaNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		javaNameText.setEditable(editable);
		// Without editing no listener is added, so a read-only field never tells the page.
		if (editable) {
			javaNameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					notifyPage();
				}
			});
		}

		Composite methodComposite = new Composite(javaGroup, SWT.NONE);
		GridLayout methodLayout = new GridLayout();
		methodLayout.numColumns = 2;
		methodComposite.setLayout(methodLayout);
		methodComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label methodLabel = new Label(methodComposite, SWT.NONE);
		methodLabel.setText(MessageBundle.getMessage(1207));
		methodLabel.setFont(parent.getFont());
		namingMethodCombo = new Combo(methodComposite, SWT.READ_ONLY);
		namingMethodCombo.setFont(parent.getFont());
		namingMethodCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		namingMethodCombo.setItems(DatabaseAbstractColumn.getMappingJavaNaming());
		// The listener is added even when disabled; a disabled combo gets no selections from the
		// user.
		namingMethodCombo.setEnabled(editable);
		// Another naming method always generates the Java name again.
		namingMethodCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String generated = DatabaseAbstractColumn.generateJavaName(nameText.getText(),
						namingMethodCombo.getText());
				// A null generated name leaves the Java name as it was, but the page is told
				// either way.
				if (generated != null) {
					javaNameText.setText(generated);
				}
				notifyPage();
			}
		});
		return panel;
	}

	/**
	 * Shows the values of the column; a null column leaves the fields as they are.
	 */
	public void populateFields() {
		// Does nothing before createTab as well.
		if (column != null && nameText != null) {
			nameText.setText(column.getName() != null ? column.getName() : ""); //$NON-NLS-1$
			// A column without a naming method leaves the combo's current choice.
			if (column.getMappingJavaNamingMethod() != null) {
				namingMethodCombo.setText(column.getMappingJavaNamingMethod());
			}
			// Set after the naming method; in an editable field this fires the modify listener and
			// tells the page.
			javaNameText.setText(column.getJavaName() != null ? column.getJavaName() : ""); //$NON-NLS-1$
		}
	}

	private void notifyPage() {
		// Only a page that is a Listener hears of changes; it gets an empty event.
		if (page instanceof Listener) {
			((Listener) page).handleEvent(new Event());
		}
	}
}
