/*
 * Builds and runs one "properties" tab of a database column dialog, with a Java type combo, a
 * protected combo, an inheritance combo and an input validator text field. Call setColumn before
 * createTab or createControl, because createControl reads the column to decide editability and the
 * initial Java type. populateFields can run only after the widgets exist. The getters read the
 * user's choices back as trimmed strings. Selecting a value in the Java type or inheritance combo
 * notifies the owning dialog page, but only when that page also implements Listener.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class ColumnPropertiesTab {

    /**
     * Column being edited; may be null, in which case defaults are shown and populateFields does
     * nothing.
     */
    private DatabaseAbstractColumn column;

    private DialogPage page;

    private Combo javaTypeCombo;

    private Combo protectedCombo;

    private Combo inheritanceCombo;

    private Text validatorText;

    /**
     * Whether the widgets accept input; createControl may force this to false and the change
     * persists in the field.
     */
    private boolean editable;

    public ColumnPropertiesTab(DialogPage page, boolean editable) {
        super();
        this.page = page;
        this.editable = editable;
    }

    public void setColumn(DatabaseAbstractColumn column) {
        this.column = column;
    }

    /**
     * Each getter dereferences a widget made in createControl, so calling one before createControl
     * throws a NullPointerException.
     */
    public String getJavaType() {
        return javaTypeCombo.getText().trim();
    }

    public String getProtected() {
        return protectedCombo.getText().trim();
    }

    public String getInheritance() {
        return inheritanceCombo.getText().trim();
    }

    public String getInputValidator() {
        return validatorText.getText().trim();
    }

    /**
     * One-column grid with 1-pixel margins that stretches horizontally; createControl stacks its
     * sections and separators into it.
     */
    public Composite createPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 1;
        layout.marginHeight = 1;
        panel.setLayout(layout);
        panel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return panel;
    }

    public TabItem createTab(TabFolder parent) {
        TabItem tabItem = new TabItem(parent, SWT.NONE);
        tabItem.setText(MessageBundle.getMessage(1043));
        // Stores this tab object on the item so code holding only the TabItem can get back to it.
        tabItem.setData(this);
        tabItem.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin().getImageDescriptor(
			MessageBundle.getMessage(1089))));
        // The control is built with the TabFolder itself as parent, since SWT requires a tab
        // item's control to be a child of its folder.
        tabItem.setControl(createControl(parent));
        return tabItem;
    }

    public Composite createControl(Composite tabFolder) {
        // Primary index, index and foreign key columns are always shown read-only, whatever the
        // constructor was given.
        if (column instanceof DatabasePrimaryIndexColumn) {
            editable = false;
        } else if (column instanceof DatabaseIndexColumn) {
            editable = false;
        } else if (column instanceof DatabaseForeignColumn) {
            editable = false;
        }
        Composite panel = createPanel(tabFolder);
        Composite composite = new Composite(panel, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label l = new Label(composite, SWT.NONE);
        l.setText(MessageBundle.getMessage(1204));
        javaTypeCombo = new Combo(composite, SWT.READ_ONLY);
        javaTypeCombo.setFont(tabFolder.getFont());
        // The combo is READ_ONLY, so in SWT setText has no effect unless the string is one of
        // these items; an unknown type leaves the combo unselected.
        javaTypeCombo.setItems(DatabaseSchema.getJavaTypes());
        if (column != null) {
            javaTypeCombo.setText(column.getSchema().getJavaType());
        } else {
            javaTypeCombo.setText(DatabaseSchema.DEFAULT_JAVA_TYPE);
        }
        javaTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        javaTypeCombo.setEnabled(editable);
        javaTypeCombo.addSelectionListener(new SelectionAdapter() {

            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e) {
                // Sends an empty Event to the page so it can re-validate or refresh; pages that
                // don't implement Listener are not told of the change.
                if (ColumnPropertiesTab.getDialogPage(ColumnPropertiesTab.this) != null
                        && ColumnPropertiesTab.getDialogPage(ColumnPropertiesTab.this) instanceof Listener) {
                    Listener listener = (Listener) ColumnPropertiesTab.getDialogPage(ColumnPropertiesTab.this);
                    listener.handleEvent(new org.eclipse.swt.widgets.Event());
                }
            }
        });
        SeparatorUtil.addSeparator(panel);
        // protected section
        Composite composite0 = new Composite(panel, SWT.NONE);
        GridLayout layout0 = new GridLayout();
        layout0.numColumns = 2;
        composite0.setLayout(layout0);
        composite0.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label l0 = new Label(composite0, SWT.NONE);
        l0.setText(MessageBundle.getMessage(2029));
        protectedCombo = new Combo(composite0, SWT.READ_ONLY);
        GridData protectedGrid = new GridData(GridData.FILL_HORIZONTAL);
        protectedCombo.setLayoutData(protectedGrid);
        // Message 540 stands for "protected" and 541 for "not protected", matching how
        // populateFields maps isTorqueProtected onto them.
        protectedCombo.add(MessageBundle.getMessage(540));
        protectedCombo.add(MessageBundle.getMessage(541));
        // No initial selection is set here, so this combo stays blank until populateFields runs.
        protectedCombo.setEnabled(editable);
        SeparatorUtil.addSeparator(panel);
        Composite composite2 = new Composite(panel, SWT.NONE);
        GridLayout layout2 = new GridLayout();
        layout2.numColumns = 2;
        composite2.setLayout(layout2);
        composite2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label l2 = new Label(composite2, SWT.NONE);
        l2.setText(MessageBundle.getMessage(1205));
        inheritanceCombo = new Combo(composite2, SWT.READ_ONLY);
        inheritanceCombo.setFont(tabFolder.getFont());
        inheritanceCombo.setItems(DatabaseAbstractColumn.getTorqueInheritances());
        // Starts at the "false" inheritance value even when a column is set; the column's real
        // value comes only from populateFields.
        inheritanceCombo.setText(DatabaseAbstractColumn.TORQUE_INHERITANCE_FALSE);
        inheritanceCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        inheritanceCombo.setEnabled(editable);
        inheritanceCombo.addSelectionListener(new SelectionAdapter() {

            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e) {
                if (ColumnPropertiesTab.getDialogPage(ColumnPropertiesTab.this) != null
                        && ColumnPropertiesTab.getDialogPage(ColumnPropertiesTab.this) instanceof Listener) {
                    Listener listener = (Listener) ColumnPropertiesTab.getDialogPage(ColumnPropertiesTab.this);
                    listener.handleEvent(new org.eclipse.swt.widgets.Event());
                }
            }
        });
        SeparatorUtil.addSeparator(panel);
        Composite composite3 = new Composite(panel, SWT.NONE);
        GridLayout layout3 = new GridLayout();
        layout3.numColumns = 2;
        composite3.setLayout(layout3);
        composite3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label l3 = new Label(composite3, SWT.NONE);
        l3.setText(MessageBundle.getMessage(1206));
        l3.setFont(tabFolder.getFont());
        validatorText = new Text(composite3, SWT.SINGLE | SWT.BORDER);
        validatorText.setFont(tabFolder.getFont());
        validatorText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // setEditable, not setEnabled, keeps a read-only validator's text selectable and copyable.
        validatorText.setEditable(editable);
        return panel;
    }

    public IStatus getStatus() {
        // Returns null, so callers get no validation status from this tab.
        return null;
    }

    /**
     * Static accessor used by the anonymous selection listeners to reach the page.
     */
    public static DialogPage getDialogPage(ColumnPropertiesTab tab) {
        return tab.page;
    }

    public void populateFields() {
        if (column != null) {
            if (javaTypeCombo != null) {
                // Replaces the Java type set in createControl from the schema with the column's
                // own Torque Java type.
                javaTypeCombo.setText(column.getTorqueJavaType());
            }
            // protectedCombo has no null check, unlike the others, so this must run after
            // createControl.
            if (column.isTorqueProtected()) {
                protectedCombo.setText(MessageBundle.getMessage(540));
            } else {
                protectedCombo.setText(MessageBundle.getMessage(541));
            }
            if (inheritanceCombo != null) {
                inheritanceCombo.setText(column.getTorqueInheritance());
            }
            // A null validator leaves whatever text the field already holds.
            if (column.getTorqueInputValidator() != null && validatorText != null) {
                validatorText.setText(column.getTorqueInputValidator());
            }
        }
    }

    public void onSelected() {
        // do nothing.
    }
}
