/*
 * Builds the General tab of a table property dialog: a name field, a read-only reference field
 * shown only for referenced tables, and a skip-SQL checkbox. createControl, called from
 * createTabItem, creates the widgets, so getName, isSkipSqlSelected and refresh need it to have
 * run first. When the page is a DatabaseTablePropertyPage, refresh loads values from its table and
 * createControl locks editing for referenced tables. Edits to the name notify the page when it is
 * a Listener, and validate reports an error for a blank name.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseTablePropertyPage;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class TableGeneralTab implements ButtonFactory {

    /**
     * Any DialogPage; table-specific behaviour applies only when it is a
     * DatabaseTablePropertyPage, checked with instanceof at each use.
     */
    private DialogPage page;

    private Text nameText;

    private Text referenceText;

    private Button skipSqlButton;

    /**
     * Set by the constructor but forced to false in createControl when the table is a referenced
     * one.
     */
    private boolean editable = false;

    /**
     * Decides whether the reference row is built, and so whether referenceText stays null.
     */
    private boolean referencedTable;

    public TableGeneralTab(DialogPage page, boolean editable) {
        this.page = page;
        this.editable = editable;
    }

    /**
     * The name is returned trimmed; nameText exists only after createControl.
     */
    public String getName() {
        return nameText.getText().trim();
    }

    public boolean isSkipSqlSelected() {
        return skipSqlButton.getSelection();
    }

    /**
     * Single-column grid with one-pixel margins that fills the parent's width.
     */
    public Composite createComposite(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 1;
        layout.marginHeight = 1;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return composite;
    }

    public Button createButton(Composite parent, String label) {
        Button button = new Button(parent, SWT.PUSH);
        button.setFont(parent.getFont());
        button.setText(label);

        // Button layout data comes from the page only when it is a DatabaseTablePropertyPage;
        // otherwise the button keeps default layout.
        if (page instanceof DatabaseTablePropertyPage) {
            ((DatabaseTablePropertyPage) page)
                    .setButtonLayoutData(button);
        }
        return button;
    }

    public TabItem createTabItem(TabFolder tabfolder) {
        TabItem item = new TabItem(tabfolder, SWT.NONE);
        item.setText(MessageBundle.getMessage(102));
        // The tab stores itself as the item's data so code holding the TabItem can reach it.
        item.setData(this);
        item.setImage(ImageUtil.createImage(DatabasePlugin
                .getPlugin()
                .getImageDescriptor(MessageBundle.getMessage(81))));
        item.setControl(createControl(tabfolder));
        return item;
    }
    
    public void refresh2() {
    }

    public void refresh() {
    	
        // Does nothing unless the page can supply a DatabaseTable.
        if (page instanceof DatabaseTablePropertyPage) {
            DatabaseTable table = ((DatabaseTablePropertyPage) page)
                    .getDatabaseTable();
            nameText.setText(table.getName());
            // referenceText exists only for referenced tables, so other tables skip this row.
            if (referenceText != null) {
                if (table.isReferencedTableLocal()) {
                    referenceText.setText(MessageBundle.getMessage(270));
                } else {
                    referenceText.setText(MessageBundle.getMessage(271));
                }
            }
            skipSqlButton.setSelection(table.isTorqueSkipSQL());
        }
    }

    public Composite createControl(Composite tabfolder) {
        // This must run before any widget is built, because the widgets read editable when they
        // are created.
        if ((page instanceof DatabaseTablePropertyPage)
                && ((DatabaseTablePropertyPage) page)
                        .getDatabaseTable().isReferencedTable()) {
            editable = false;
            referencedTable = true;
        }
        Composite composite0 = createComposite(tabfolder);
        // The inner composite holds the label and text rows; the outer one holds separators and
        // the checkbox.
        Composite composite = createComposite(composite0);
        Label nameLabel = new Label(composite, SWT.NONE);
        nameLabel.setText(MessageBundle.getMessage(101));
        nameLabel.setFont(tabfolder.getFont());

        nameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        nameText.setFont(tabfolder.getFont());
        nameText.setEditable(editable);

        nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Every keystroke sends an empty Event to the page when it is a Listener, so the page can
        // recheck its state.
        nameText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            	if (TableGeneralTab.this.page != null && TableGeneralTab.this.page instanceof Listener) {
            		((Listener) TableGeneralTab.this.page).handleEvent(new Event());
            	}
            }
        });

        SeparatorUtil.addSeparator(composite0);

        if (referencedTable) {
            Label label = new Label(composite, SWT.NONE);
            label.setText(MessageBundle.getMessage(272));
            referenceText = new Text(composite, SWT.SINGLE | SWT.BORDER);
            GridData data = new GridData(GridData.FILL_HORIZONTAL);
            referenceText.setLayoutData(data);
            referenceText.setEditable(false);
        }

        SeparatorUtil.addSeparator(composite0);

        skipSqlButton = new Button(composite0, SWT.CHECK | SWT.LEFT);
        skipSqlButton.setText(MessageBundle.getMessage(1147));
        skipSqlButton.setFont(tabfolder.getFont());
        // The checkbox follows editable, so it is disabled for referenced tables.
        skipSqlButton.setEnabled(editable);
        return composite0;
    }

    /**
     * Returns null both when the name is filled in and before the controls exist; a blank or
     * whitespace-only name yields an ERROR status with the plugin id.
     */
    public IStatus validate() {
        if (nameText != null) {
            if (nameText.getText() == null
                    || nameText.getText().trim().length() == 0) {
                return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID,
                        IStatus.ERROR, MessageBundle.getMessage(1140), null);
            }
        }
        return null;
    }
}
