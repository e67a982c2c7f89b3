/*
 * Defines a flat workbench preference page with eight boolean options that control how database
 * diagrams show tables, indexes, primary keys and foreign keys. It also defines static getters
 * that read those same options. The page and the getters share one preference store, the database
 * plugin's, so a value applied on the page is what the getters return afterwards. The String key
 * constants tie each check box to its store entry and getter. The label constants are looked up in
 * the message catalog once, when the class is initialized, and stay fixed for the life of the
 * loaded class.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Extends FieldEditorPreferencePage, whose base class loads, stores and resets every editor
 * registered through addField.
 */
public class DatabasePreferencePage2 extends FieldEditorPreferencePage
        implements IWorkbenchPreferencePage
{

    /**
     * Table pack view
     */
    public final static String TABLE_PACK_VIEW = "table.pack.view"; // $NON-NLS-1$

    /**
     * Table Columns
     */
    public final static String TABLE_SHOW_COLUMNS = "table.show.columns"; // $NON-NLS-1$

    /**
     * Foreign Keys
     */
    public final static String SHOW_FOREIGN_KEYS = "show.foreign.keys"; // $NON-NLS-1$

    /**
     * Store key read by isShowForeignKeyColumns; its check box shares the show-columns label with
     * the other three column options.
     */
    public final static String FOREIGN_KEYS_SHOW_COLUMNS = "foreign.keys.show.columns"; // $NON-NLS-1$

    /**
     * Primary Keys
     */
    public final static String SHOW_PRIMARY_KEYS = "show.primary.keys"; // $NON-NLS-1$

    /**
     * Store key read by isShowPrimaryKeyColumns and bound to the second check box of the
     * primary-key group.
     */
    public final static String PRIMARY_KEYS_SHOW_COLUMNS = "primary.keys.show.columns"; // $NON-NLS-1$

    /**
     * Indexes
     */
    public final static String SHOW_INDEXES = "show.indexes"; // $NON-NLS-1$

    /**
     * Store key read by isShowIndexColumns and bound to the second check box of the index group.
     */
    public final static String INDEX_SHOW_COLUMNS = "index.show.columns"; // $NON-NLS-1$

    /**
     * Presentation style
     */
    public final static String PRESENTATION_STYLE = "database.presentation.style"; // $NON-NLS-1$

    /**
     * Standard style.
     */
    public final static String STANDARD_PRESENTATION_STYLE = "database.standard.presentation.style"; // $NON-NLS-1$

    /**
     * Alternative style.
     */
    public final static String ALTERNATIVE_PRESENTATION_STYLE = "database.obvelin.presentation.style"; // $NON-NLS-1$

    /**
     * Static final, so the message is resolved during class initialization, before any page
     * instance exists.
     */
    public final static String DIAGRAM_LABEL = UiMessages.getMessage(405);

    public final static String DIAGRAM_SECTION_LABEL = UiMessages.getMessage(406);

    public final static String DIAGRAM_DETAIL_LABEL = UiMessages.getMessage(407);

    /**
     * Label of the table pack view option
     */
    public final static String TABLE_PACK_VIEW_LABEL = UiMessages.getMessage(408);

    /**
     * Label of the show-columns options
     */
    public final static String SHOW_COLUMNS_LABEL = UiMessages.getMessage(409);

    /**
     * Label of the show-indexes option
     */
    public final static String SHOW_INDEXES_LABEL = UiMessages.getMessage(410);

    /**
     * Label of the show-foreign-keys option
     */
    public final static String SHOW_FOREIGN_KEYS_LABEL = UiMessages.getMessage(411);

    /**
     * Label of the show-primary-keys option
     */
    public final static String SHOW_PRIMARY_KEYS_LABEL = UiMessages.getMessage(412);

    /**
     * The store is attached before any field editor is created, so every editor added later loads
     * from and saves to the database plugin's store.
     */
    public DatabasePreferencePage2()
    {
        // FLAT style lets each field editor be laid out in its own parent rather than in one
        // shared grid, which the group composites below rely on.
        super(FieldEditorPreferencePage.FLAT);
        setPreferenceStore(DatabasePreferencePage2.getDatabaseStore());
        setDescription(UiMessages
                .getMessage(404));
    }

    /**
     * Single source of the store for both the page and the static getters; it needs the plugin
     * instance to be available when called.
     */
    public static IPreferenceStore getDatabaseStore()
    {
        return DatabasePlugin.getPlugin().getPreferenceStore();
    }

    /**
     * Called by the base page while it builds its contents. The order of the add calls fixes the
     * order of the groups from top to bottom: tables, indexes, primary keys, foreign keys.
     */
    public void createFieldEditors()
    {
        Composite composite = getFieldEditorParent();
        // A GridLayout on the parent lets each group's FILL_HORIZONTAL layout data stretch that
        // group across the page width.
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        PreferenceLayout.applyLayout(composite);
        addTableFields(composite);
        addIndexFields(composite);
        addPrimaryKeyFields(composite);
        addForeignKeyFields(composite);
    }

    /**
     * Each group gets a FillLayout, so its two check boxes share the group's space equally side by
     * side. Both editors are registered with addField so the base page handles their values.
     */
    private void addIndexFields(Composite parent)
    {
        Group group = new Group(parent, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        group.setLayoutData(gridData);
        group.setText(UiMessages.getMessage(413));
        FillLayout fillLayout = new FillLayout();
        group.setLayout(fillLayout);
        BooleanFieldEditor qfield = new BooleanFieldEditor(
                DatabasePreferencePage2.SHOW_INDEXES, DatabasePreferencePage2.SHOW_INDEXES_LABEL, group);
        addField(qfield);
        BooleanFieldEditor pfield = new BooleanFieldEditor(
                DatabasePreferencePage2.INDEX_SHOW_COLUMNS, DatabasePreferencePage2.SHOW_COLUMNS_LABEL, group);
        addField(pfield);
    }

    /**
     * Same structure as the index group: a show toggle plus a show-columns toggle, both bound to
     * the primary-key keys.
     */
    private void addPrimaryKeyFields(Composite parent)
    {
        Group group = new Group(parent, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        group.setLayoutData(gridData);
        group.setText(UiMessages.getMessage(414));
        FillLayout fillLayout = new FillLayout();
        group.setLayout(fillLayout);
        BooleanFieldEditor field = new BooleanFieldEditor(
                DatabasePreferencePage2.SHOW_PRIMARY_KEYS, DatabasePreferencePage2.SHOW_PRIMARY_KEYS_LABEL, group);
        addField(field);
        BooleanFieldEditor pfield = new BooleanFieldEditor(
                DatabasePreferencePage2.PRIMARY_KEYS_SHOW_COLUMNS, DatabasePreferencePage2.SHOW_COLUMNS_LABEL, group);
        addField(pfield);
    }

    /**
     * Same structure again, bound to the foreign-key keys.
     */
    private void addForeignKeyFields(Composite parent)
    {
        Group group = new Group(parent, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        group.setLayoutData(gridData);
        group.setText(UiMessages
                .getMessage(415));
        FillLayout fillLayout = new FillLayout();
        group.setLayout(fillLayout);
        BooleanFieldEditor field = new BooleanFieldEditor(
                DatabasePreferencePage2.SHOW_FOREIGN_KEYS, DatabasePreferencePage2.SHOW_FOREIGN_KEYS_LABEL, group);
        addField(field);
        BooleanFieldEditor pfield = new BooleanFieldEditor(
                DatabasePreferencePage2.FOREIGN_KEYS_SHOW_COLUMNS, DatabasePreferencePage2.SHOW_COLUMNS_LABEL, group);
        addField(pfield);
    }

    /**
     * The table group pairs the pack-view toggle with the table show-columns toggle.
     */
    private void addTableFields(Composite parent)
    {
        Group group = new Group(parent, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        group.setLayoutData(gridData);
        group.setText(UiMessages.getMessage(416));
        FillLayout fillLayout = new FillLayout();
        group.setLayout(fillLayout);
        BooleanFieldEditor field = new BooleanFieldEditor(
                DatabasePreferencePage2.TABLE_PACK_VIEW, DatabasePreferencePage2.TABLE_PACK_VIEW_LABEL, group);
        addField(field);
        BooleanFieldEditor pfield = new BooleanFieldEditor(
                DatabasePreferencePage2.TABLE_SHOW_COLUMNS, DatabasePreferencePage2.SHOW_COLUMNS_LABEL, group);
        addField(pfield);
    }

    /**
     * Nothing to prepare here, because the store was attached in the constructor.
     */
    public void init(IWorkbench workbench)
    {
    }

    public Control createContents(Composite parent)
    {
        return super.createContents(parent);
    }

    /**
     * Each getter reads the store at call time, so it reflects the last applied value. For a key
     * with no stored value and no default, IPreferenceStore.getBoolean returns false.
     */
    public static boolean isShowTableColumns()
    {
        return getDatabaseStore().getBoolean(
                DatabasePreferencePage2.TABLE_SHOW_COLUMNS);
    }

    public static boolean isShowIndexColumns()
    {
        return getDatabaseStore().getBoolean(
                DatabasePreferencePage2.INDEX_SHOW_COLUMNS);
    }

    public static boolean isShowPrimaryKeyColumns()
    {
        return getDatabaseStore().getBoolean(
                DatabasePreferencePage2.PRIMARY_KEYS_SHOW_COLUMNS);
    }

    public static boolean isShowForeignKeyColumns()
    {
        return getDatabaseStore().getBoolean(
                DatabasePreferencePage2.FOREIGN_KEYS_SHOW_COLUMNS);
    }

    public static boolean isShowForeignKeys()
    {
        return getDatabaseStore().getBoolean(
                DatabasePreferencePage2.SHOW_FOREIGN_KEYS);
    }

    public static boolean isShowIndexes()
    {
        return getDatabaseStore().getBoolean(
                DatabasePreferencePage2.SHOW_INDEXES);
    }

    public static boolean isShowPrimaryKeys()
    {
        return getDatabaseStore().getBoolean(
                DatabasePreferencePage2.SHOW_PRIMARY_KEYS);
    }

    public static boolean isTablePackView()
    {
        return getDatabaseStore().getBoolean(
                DatabasePreferencePage2.TABLE_PACK_VIEW);
    }

    /**
     * The base class writes every registered field editor's value to the store.
     */
    public void performApply()
    {
        super.performApply();
    }

    /**
     * The base class resets every registered field editor to the store's default value.
     */
    public void performDefaults()
    {
        super.performDefaults();
    }
}
