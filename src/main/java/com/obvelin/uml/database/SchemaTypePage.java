/*
 * Builds an Eclipse new-type wizard page that pairs a database schema file with a target package
 * and collects code-generation options in check boxes, text fields and a combo. The schema path
 * reaches the page either from the selection in initFromSelection or from the browse dialog in
 * chooseSchemaFile. A schema that is loaded, or at least resolved, fills the read-only schema
 * field and sets the package. Widget and field events go through ChangeForwarder and the static
 * notify methods to private handlers, which recompute schemaNameStatus and baseNameStatus and then
 * call revalidate to merge them with the superclass statuses. createType only creates the package
 * fragment and keeps it for getTargetPackage, so it must run before that getter returns anything.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Wizard page whose own state is the schema field group, the option widgets built in
 * createControl, two public status fields and the package created by createType.
 */
public class SchemaTypePage extends NewTypeWizardPage {
    /**
     * Passed to the superclass constructor as the page name; the text is resolved once, when the
     * class loads.
     */
    private static final String PAGE_NAME = MessageBundle
            .getMessage(719);

    /**
     * Each widget field below stays null until createControl runs. The text getters check for that
     * and return null, but the isOption getters do not.
     */
    private Text baseNameText;
    private Button optionAButton;
    private Button optionBButton;
    private Combo modeCombo;
    private Button optionCButton;
    private Text suffixText;
    private Button optionDButton;
    private Button optionEButton;
    private Button optionFButton;
    private Button optionGButton;
    private Button optionHButton;
    private Button optionIButton;
    private Button optionJButton;
    private Text secondaryNameText;
    private Text columnNameText;
    private Text typeNameText;
    private Text lengthText;
    private Text scaleText;
    private Text defaultValueText;
    private Text commentText;
    private Text tagText;

    /**
     * Created in the constructor, before any controls exist, so initFromSelection and the
     * validators can read and set its text before createControl. Its text holds the chosen
     * schema's path.
     */
    private FieldGroup fieldGroup;

    /**
     * Stays null until createType creates the package fragment.
     */
    private IPackageFragment targetPackage;
    /**
     * Recomputed by validateSchemaName in the change handlers and read by revalidate; the
     * constructor's initial value stands until the first handler runs.
     */
    public IStatus schemaNameStatus;
    /**
     * Recomputed by validateBaseName on every base-name edit and in handleFieldChanged; merged by
     * revalidate.
     */
    public IStatus baseNameStatus;

    /**
     * Passing true to NewTypeWizardPage makes the page one for creating a class rather than an
     * interface.
     */
    public SchemaTypePage() {
        super(true, PAGE_NAME);
        setTitle(MessageBundle.getMessage(699));
        setDescription(MessageBundle
                .getMessage(700));

        // One ChangeForwarder serves both as the field group's constructor argument and as its
        // field listener, so both browse and change events from the schema field come back to this
        // page.
        ChangeForwarder forwarder = new ChangeForwarder();

        fieldGroup = new FieldGroup(forwarder);
        fieldGroup.setFieldListener(forwarder);
        fieldGroup.setLabelText(MessageBundle.getMessage(701));
        fieldGroup.setButtonLabel(MessageBundle.getMessage(702));

        // The user cannot type a path; the text changes only through the browse button or
        // initFromSelection, both of which first check that the schema is loaded or resolved.
        fieldGroup.setTextEditable(false);
        fieldGroup.setButtonEnabled(true);

        // Starting both statuses as DbStatus objects keeps the array in revalidate free of nulls,
        // even if it runs before any validation.
        schemaNameStatus = new DbStatus();
        baseNameStatus = new DbStatus();
    }

    /**
     * Single-column grid with one-pixel margins that fills its parent horizontally; createControl
     * stacks the container rows, a separator and the generation settings group in it.
     */
    public Composite createPageComposite(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 1;
        gridLayout.marginHeight = 1;
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return composite;
    }

    /**
     * Initializes the container and type parts from the selection first, then overrides the schema
     * path and package from the first schema of a selected database connection. The same
     * loaded-or-resolved rule applies as when browsing.
     */
    public void initFromSelection(IStructuredSelection selection) {
        // Turns the selection into a Java element for the two init calls. The container is
        // initialized first because the type part works from the package root that the container
        // part sets.
        IJavaElement element = getInitialJavaElement(selection);

        // After these two calls getPackageFragmentRoot reflects the selection, and the schema's
        // package below can override the package chosen here.
        initContainerPage(element);
        initTypePage(element);

        if ((selection != null) && (!selection.isEmpty())) {
            // Only a selection that yields a database connection can set the schema. Any other
            // selection keeps the container and package set above.
            DatabaseConnection conn = ErrorDialogs.getConnection(selection);
            if (conn != null) {
                // Only the connection's first schema is considered; other schemas of the
                // connection are not looked at.
                DatabaseSchema schema = conn.getFirstSchema();

                if ((schema != null)) {
                    // A schema counts as usable if it is loaded or, failing that, resolved; with
                    // neither, nothing below changes.
                    boolean b = schema.isLoaded();
                    if (!b) {
                        b = schema.isResolved();
                    }
                    if (b) {
                        fieldGroup.setText(schema.getPath().toString());

                        // A null or empty package name maps to the default package (empty name).
                        // For example, a schema whose package name is a.b makes
                        // getPackageFragment("a.b") the page's package, still editable because the
                        // second argument is true.
                        if (schema.getPackageName() == null || schema.getPackageName().length() <= 0) {
                            // With no source folder selected no package is set, but the schema
                            // path has already been written to the field.
                            if (getPackageFragmentRoot() != null) {
                                setPackageFragment(getPackageFragmentRoot()
                                        .getPackageFragment(""), true); //$NON-NLS-1$
                            }

                        } else {
                            if (getPackageFragmentRoot() != null) {
                                setPackageFragment(getPackageFragmentRoot()
                                        .getPackageFragment(schema
                                                .getPackageName()), true);
                            }
                        }

                    }
                }
            }
        }

        // Runs whether or not a schema was applied. The two page statuses are not recomputed here,
        // so they keep the values they held before this call.
        revalidate();
    }

    /**
     * The superclass calls this whenever one of its own fields changes. The field name argument is
     * ignored: every change recomputes both page statuses and then the combined page status.
     */
    public void handleFieldChanged(String refresh) {
        schemaNameStatus = validateSchemaName();
        baseNameStatus = validateBaseName();
        revalidate();
    }

    /**
     * updateStatus shows the most severe of the four statuses as the page message and marks the
     * page complete only without errors. For example, with a valid container but an empty base
     * name, the base-name error is shown and Finish stays disabled.
     */
    private void revalidate() {
        IStatus[] status = {fContainerStatus, fTypeNameStatus, schemaNameStatus,
                baseNameStatus};
        updateStatus(status);
    }

    /**
     * Null until createType has run.
     */
    public IPackageFragment getTargetPackage() {
        return targetPackage;
    }

    /*
     * @see NewContainerWizardPage#packageChanged()
     */
    public IStatus packageChanged() {
        // Returns a fresh DbStatus instead of the superclass's package check. The same holds for
        // the five overrides below, so the statuses the superclass stores from these hooks are
        // whatever a new DbStatus reports.
        return new DbStatus();
    }

    /*
     * @see NewTypeWizardPage#enclosingTypeChanged()
     */
    public IStatus enclosingTypeChanged() {
        return new DbStatus();
    }

    /*
     * @see NewTypeWizardPage#typeNameChanged()
     */
    public IStatus typeNameChanged() {
        // The superclass stores this result in fTypeNameStatus, which revalidate includes, so the
        // type-name entry there is always a fresh DbStatus.
        return new DbStatus();
    }

    /*
     * @see NewTypeWizardPage#superClassChanged()
     */
    public IStatus superClassChanged() {
        return new DbStatus();
    }

    /*
     * @see NewTypeWizardPage#superInterfacesChanged()
     */
    public IStatus superInterfacesChanged() {
        return new DbStatus();
    }

    /*
     * @see NewTypeWizardPage#modifiersChanged()
     */
    public IStatus modifiersChanged() {
        return new DbStatus();
    }

    /**
     * Builds the page in two parts: the container, package and schema rows, then a separator, then
     * a generation settings group. Each option widget gets its default from GenerationDefaults or
     * a message, plus a listener that refreshes the page status.
     */
    public void createControl(Composite parent) {
        initializeDialogUnits(parent);
        Composite pageComposite = createPageComposite(parent);

        // The container, package and schema-field rows share this four-column grid so that their
        // labels, text fields and buttons line up.
        int nColumns = 4;

        Composite containerGroup = new Composite(pageComposite, SWT.NONE);
        GridLayout containerGroupGridLayout = new GridLayout();
        containerGroupGridLayout.numColumns = nColumns;
        containerGroup.setLayout(containerGroupGridLayout);
        containerGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Row order on the page: source folder, package, then the schema field with its browse
        // button.
        createContainerControls(containerGroup, nColumns);
        createPackageControls(containerGroup, nColumns);
        createFieldControls(containerGroup, nColumns);

        SeparatorUtil.addSeparator(pageComposite);

        // Holds four stacked areas: the check-box grid, the base and secondary name pair, the
        // column settings, and the mode and suffix pair.
        Group generationSettingsGroup = new Group(pageComposite, SWT.LEFT);
        GridLayout generatioSettingsGroupGridLayout = new GridLayout();
        generatioSettingsGroupGridLayout.marginWidth = 2;
        generatioSettingsGroupGridLayout.marginHeight = 2;
        generationSettingsGroup.setLayout(generatioSettingsGroupGridLayout);
        generationSettingsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        generationSettingsGroup.setText(MessageBundle
                .getMessage(1288));
        generationSettingsGroup.setFont(parent.getFont());

        Group genertGroup = new Group(generationSettingsGroup, SWT.LEFT);
        // Three equal columns. The seven check boxes added to this group (A, D, E, F, G, H, I)
        // fill rows of three, three and one, in creation order.
        GridLayout genertGroupGridLayout = new GridLayout(3, true);
        genertGroupGridLayout.marginWidth = 2;
        genertGroupGridLayout.marginHeight = 2;
        genertGroup.setLayout(genertGroupGridLayout);
        genertGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        genertGroup.setFont(parent.getFont());

        optionAButton = new Button(genertGroup, SWT.LEFT | SWT.CHECK);
        optionAButton.setText(MessageBundle
                .getMessage(709));
        optionAButton.setFont(parent.getFont());
        optionAButton.setSelection(Boolean.valueOf(GenerationDefaults.DEFAULT_OPTION_A)
                .booleanValue());
        // Toggling a check box recomputes no status; it only re-applies the current ones through
        // revalidate. The same holds for every check box, combo and column text field below.
        optionAButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        optionDButton = new Button(genertGroup, SWT.LEFT | SWT.CHECK);
        optionDButton.setText(MessageBundle
                .getMessage(712));
        optionDButton.setFont(parent.getFont());
        optionDButton.setSelection(Boolean.valueOf(GenerationDefaults.DEFAULT_OPTION_D)
                .booleanValue());
        optionDButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        optionEButton = new Button(genertGroup, SWT.LEFT | SWT.CHECK);
        optionEButton.setText(MessageBundle
                .getMessage(713));
        optionEButton.setFont(parent.getFont());
        optionEButton.setSelection(Boolean.valueOf(GenerationDefaults.DEFAULT_OPTION_E)
                .booleanValue());
        optionEButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        optionFButton = new Button(genertGroup, SWT.LEFT | SWT.CHECK);
        optionFButton.setText(MessageBundle
                .getMessage(714));
        optionFButton.setFont(parent.getFont());
        optionFButton.setSelection(Boolean.valueOf(GenerationDefaults.DEFAULT_OPTION_F)
                .booleanValue());
        optionFButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        optionGButton = new Button(genertGroup, SWT.LEFT | SWT.CHECK);
        optionGButton.setText(MessageBundle.getMessage(1523));
        optionGButton.setFont(parent.getFont());
        optionGButton.setSelection(Boolean.valueOf(GenerationDefaults.DEFAULT_OPTION_G)
                .booleanValue());
        optionGButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        optionHButton = new Button(genertGroup, SWT.LEFT | SWT.CHECK);
        optionHButton.setText(MessageBundle.getMessage(2044));
        optionHButton.setFont(parent.getFont());
        optionHButton.setSelection(Boolean.valueOf(GenerationDefaults.DEFAULT_OPTION_H)
                .booleanValue());
        optionHButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        optionIButton = new Button(genertGroup, SWT.LEFT | SWT.CHECK);
        // Unlike the other check boxes, this label comes from GenerationDefaults rather than the
        // message bundle.
        optionIButton.setText(GenerationDefaults.OPTION_I_LABEL);
        optionIButton.setFont(parent.getFont());
        optionIButton.setSelection(Boolean.valueOf(GenerationDefaults.DEFAULT_OPTION_I)
                .booleanValue());
        optionIButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

        });


        // Two equal columns: the base name group on the left and the group with check box J and
        // the secondary name on the right.
        Composite optionBaseAndSecondaryComposite = new Composite(generationSettingsGroup, SWT.NONE);
        GridLayout optionBaseAndSecondaryCompositeGridLayout = new GridLayout(2, true);
        optionBaseAndSecondaryComposite.setLayout(optionBaseAndSecondaryCompositeGridLayout);
        optionBaseAndSecondaryComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Group baseNameGroup = new Group(optionBaseAndSecondaryComposite, SWT.LEFT);
        GridLayout baseNameGroupGridLayout = new GridLayout();
        baseNameGroupGridLayout.marginWidth = 2;
        baseNameGroupGridLayout.marginHeight = 2;
        baseNameGroup.setLayout(baseNameGroupGridLayout);
        baseNameGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        baseNameGroup.setText(MessageBundle.getMessage(708));
        baseNameGroup.setFont(parent.getFont());

        baseNameText = new Text(baseNameGroup, SWT.BORDER | SWT.SINGLE);
        baseNameText.setFont(parent.getFont());
        baseNameText.setEditable(true);
        baseNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The non-empty default means baseNameStatus stays free of the empty-name error until the
        // user clears the field.
        baseNameText.setText("Base"); //$NON-NLS-1$

        // The only text field whose edits rerun a validator. Because getBaseName trims, clearing
        // the field or leaving only spaces sets the error from message 715.
        baseNameText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                baseNameStatus = validateBaseName();
                revalidateAll(SchemaTypePage.this);
            }

        });

        // Holds check box J and, nested below it, the group with the secondary name text.
        Group optionSerialGroup = new Group(optionBaseAndSecondaryComposite, SWT.LEFT);
        GridLayout optionSerialGroupLayout = new GridLayout();
        optionSerialGroupLayout.marginWidth = 2;
        optionSerialGroupLayout.marginHeight = 2;
        optionSerialGroup.setLayout(optionSerialGroupLayout);
        optionSerialGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        optionSerialGroup.setText(MessageBundle.getMessage(2045));
        optionSerialGroup.setFont(parent.getFont());

        optionJButton = new Button(optionSerialGroup, SWT.LEFT | SWT.CHECK);
        optionJButton.setText(MessageBundle.getMessage(2046));
        optionJButton.setFont(parent.getFont());
        optionJButton.setSelection(Boolean.valueOf(GenerationDefaults.DEFAULT_OPTION_J)
                .booleanValue());
        optionJButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        Group secondaryNameGroup = new Group(optionSerialGroup, SWT.LEFT);
        GridLayout secondaryNameGroupGridLayout = new GridLayout();
        secondaryNameGroupGridLayout.marginWidth = 2;
        secondaryNameGroupGridLayout.marginHeight = 2;
        secondaryNameGroup.setLayout(secondaryNameGroupGridLayout);
        secondaryNameGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        secondaryNameGroup
                .setText(MessageBundle.getMessage(2047));
        secondaryNameGroup.setFont(parent.getFont());

        secondaryNameText = new Text(secondaryNameGroup, SWT.BORDER | SWT.SINGLE);
        secondaryNameText.setFont(parent.getFont());
        secondaryNameText.setEditable(true);
        secondaryNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        secondaryNameText.setText(GenerationDefaults.DEFAULT_SECONDARY_NAME);

        baseNameText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                baseNameStatus = validateBaseName();
                revalidateAll(SchemaTypePage.this);
            }

        });


        // Two equal columns. The seven sub-groups fill four rows: name and type, length and scale,
        // default value and comment, then the tag alone.
        Group columnsGroup = new Group(generationSettingsGroup, SWT.LEFT);
        GridLayout columnsGroupGridLayout = new GridLayout(2, true);
        columnsGroupGridLayout.marginWidth = 2;
        columnsGroupGridLayout.marginHeight = 2;
        columnsGroup.setLayout(columnsGroupGridLayout);
        columnsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        columnsGroup.setText(GenerationDefaults.COLUMNS_LABEL);
        columnsGroup.setFont(parent.getFont());

        Group colmNameGroup = new Group(columnsGroup, SWT.LEFT);
        GridLayout colmNameGroupGridLayout = new GridLayout();
        colmNameGroupGridLayout.marginWidth = 2;
        colmNameGroupGridLayout.marginHeight = 2;
        colmNameGroup.setLayout(colmNameGroupGridLayout);
        colmNameGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        colmNameGroup.setText(GenerationDefaults.COLUMN_NAME_LABEL);
        colmNameGroup.setFont(parent.getFont());

        columnNameText = new Text(colmNameGroup, SWT.BORDER | SWT.SINGLE);
        columnNameText.setFont(parent.getFont());
        columnNameText.setEditable(true);
        columnNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // None of the column fields is validated. Length and scale are read back as trimmed
        // strings, and no numeric check is made on them here.
        columnNameText.setText(GenerationDefaults.DEFAULT_COLUMN_NAME);

        columnNameText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        Group typeNameGroup = new Group(columnsGroup, SWT.LEFT);
        GridLayout typeNameGroupGridLayout = new GridLayout();
        typeNameGroupGridLayout.marginWidth = 2;
        typeNameGroupGridLayout.marginHeight = 2;
        typeNameGroup.setLayout(typeNameGroupGridLayout);
        typeNameGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        typeNameGroup.setText(GenerationDefaults.COLUMN_TYPE_LABEL);
        typeNameGroup.setFont(parent.getFont());

        typeNameText = new Text(typeNameGroup, SWT.BORDER | SWT.SINGLE);
        typeNameText.setFont(parent.getFont());
        typeNameText.setEditable(true);
        typeNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        typeNameText.setText(GenerationDefaults.DEFAULT_COLUMN_TYPE);

        typeNameText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        Group lengthGroup = new Group(columnsGroup, SWT.LEFT);
        GridLayout lengthGroupGridLayout = new GridLayout();
        lengthGroupGridLayout.marginWidth = 2;
        lengthGroupGridLayout.marginHeight = 2;
        lengthGroup.setLayout(lengthGroupGridLayout);
        lengthGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        lengthGroup.setText(GenerationDefaults.LENGTH_LABEL);
        lengthGroup.setFont(parent.getFont());

        lengthText = new Text(lengthGroup, SWT.BORDER | SWT.SINGLE);
        lengthText.setFont(parent.getFont());
        lengthText.setEditable(true);
        lengthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        lengthText.setText(GenerationDefaults.DEFAULT_LENGTH);

        lengthText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        Group scaleGroup = new Group(columnsGroup, SWT.LEFT);
        GridLayout scaleGroupGridLayout = new GridLayout();
        scaleGroupGridLayout.marginWidth = 2;
        scaleGroupGridLayout.marginHeight = 2;
        scaleGroup.setLayout(scaleGroupGridLayout);
        scaleGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        scaleGroup.setText(GenerationDefaults.SCALE_LABEL);
        scaleGroup.setFont(parent.getFont());

        scaleText = new Text(scaleGroup, SWT.BORDER | SWT.SINGLE);
        scaleText.setFont(parent.getFont());
        scaleText.setEditable(true);
        scaleText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        scaleText.setText(GenerationDefaults.DEFAULT_SCALE);

        scaleText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        Group defaultValueGroup = new Group(columnsGroup, SWT.LEFT);
        GridLayout defaultValueGroupGridLayout = new GridLayout();
        defaultValueGroupGridLayout.marginWidth = 2;
        defaultValueGroupGridLayout.marginHeight = 2;
        defaultValueGroup.setLayout(defaultValueGroupGridLayout);
        defaultValueGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        defaultValueGroup.setText(GenerationDefaults.DEFAULT_VALUE_LABEL);
        defaultValueGroup.setFont(parent.getFont());

        defaultValueText = new Text(defaultValueGroup, SWT.BORDER | SWT.SINGLE);
        defaultValueText.setFont(parent.getFont());
        defaultValueText.setEditable(true);
        defaultValueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        defaultValueText.setText(GenerationDefaults.DEFAULT_DEFAULT_VALUE);

        defaultValueText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        Group commentGroup = new Group(columnsGroup, SWT.LEFT);
        GridLayout commentGroupGridLayout = new GridLayout();
        commentGroupGridLayout.marginWidth = 2;
        commentGroupGridLayout.marginHeight = 2;
        commentGroup.setLayout(commentGroupGridLayout);
        commentGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        commentGroup.setText(GenerationDefaults.COMMENT_LABEL);
        commentGroup.setFont(parent.getFont());

        commentText = new Text(commentGroup, SWT.BORDER | SWT.SINGLE);
        commentText.setFont(parent.getFont());
        commentText.setEditable(true);
        commentText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        commentText.setText(GenerationDefaults.DEFAULT_COMMENT);

        commentText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        Group tagGroup = new Group(columnsGroup, SWT.LEFT);
        GridLayout tagGroupGridLayout = new GridLayout();
        tagGroupGridLayout.marginWidth = 2;
        tagGroupGridLayout.marginHeight = 2;
        tagGroup.setLayout(tagGroupGridLayout);
        tagGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        tagGroup.setText(GenerationDefaults.TAG_LABEL);
        tagGroup.setFont(parent.getFont());

        tagText = new Text(tagGroup, SWT.BORDER | SWT.SINGLE);
        tagText.setFont(parent.getFont());
        tagText.setEditable(true);
        tagText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        tagText.setText(GenerationDefaults.DEFAULT_TAG);

        tagText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        // Two equal columns: the group with check box B and the mode combo on the left, and the
        // group with check box C and the suffix text on the right.
        Composite optionComposite = new Composite(generationSettingsGroup, SWT.NONE);
        GridLayout optionCompositeGridLayout = new GridLayout(2, true);
        optionComposite.setLayout(optionCompositeGridLayout);
        optionComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Group composableGroup = new Group(
                optionComposite, SWT.LEFT);
        GridLayout composableGroupGridLayout = new GridLayout();
        composableGroupGridLayout.marginWidth = 2;
        composableGroupGridLayout.marginHeight = 2;
        composableGroup.setLayout(composableGroupGridLayout);
        composableGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        composableGroup
                .setText(MessageBundle.getMessage(2041));
        composableGroup.setFont(parent.getFont());

        optionBButton = new Button(composableGroup, SWT.LEFT | SWT.CHECK);
        optionBButton.setText(MessageBundle
                .getMessage(710));
        optionBButton.setFont(parent.getFont());
        optionBButton.setSelection(Boolean.valueOf(GenerationDefaults.DEFAULT_OPTION_B)
                .booleanValue());
        optionBButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        Group modeGroup = new Group(composableGroup,
                SWT.LEFT);
        GridLayout modeGroupGridLayout = new GridLayout();
        modeGroupGridLayout.marginWidth = 2;
        modeGroupGridLayout.marginHeight = 2;
        modeGroup.setLayout(modeGroupGridLayout);
        modeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        modeGroup.setText(MessageBundle.getMessage(2040));
        modeGroup.setFont(parent.getFont());

        // Read-only, so its text can only be one of the two added items. setText with the first
        // item's message selects that item at start.
        modeCombo = new Combo(modeGroup, SWT.READ_ONLY);
        modeCombo.setFont(parent.getFont());
        modeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        modeCombo.add(MessageBundle.getMessage(845));
        modeCombo.add(MessageBundle.getMessage(2039));
        modeCombo.setText(MessageBundle.getMessage(845));

        // Fires when the selection changes; getModeValue returns the selected item's trimmed text.
        modeCombo.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        Group suffixGroup = new Group(optionComposite,
                SWT.LEFT);
        GridLayout suffixGroupGridLayout = new GridLayout();
        suffixGroupGridLayout.marginWidth = 2;
        suffixGroupGridLayout.marginHeight = 2;
        suffixGroup.setLayout(suffixGroupGridLayout);
        suffixGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        suffixGroup.setText(MessageBundle
                .getMessage(2042));
        suffixGroup.setFont(parent.getFont());

        optionCButton = new Button(suffixGroup, SWT.LEFT | SWT.CHECK);
        optionCButton.setText(MessageBundle
                .getMessage(711));
        optionCButton.setFont(parent.getFont());
        optionCButton.setSelection(Boolean.valueOf(GenerationDefaults.DEFAULT_OPTION_C)
                .booleanValue());
        optionCButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        Group composableFileSuffixGroup = new Group(
                suffixGroup, SWT.LEFT);
        GridLayout composableFileSuffixGroupGridLayout = new GridLayout();
        composableFileSuffixGroupGridLayout.marginWidth = 2;
        composableFileSuffixGroupGridLayout.marginHeight = 2;
        composableFileSuffixGroup.setLayout(composableFileSuffixGroupGridLayout);
        composableFileSuffixGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        composableFileSuffixGroup
                .setText(MessageBundle
                        .getMessage(2043));
        composableFileSuffixGroup.setFont(parent.getFont());

        suffixText = new Text(composableFileSuffixGroup, SWT.BORDER
                | SWT.SINGLE);
        suffixText.setFont(parent.getFont());
        suffixText.setEditable(true);
        suffixText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The suffix default comes from message 847. Like the column fields, its edits only
        // re-apply the current statuses.
        suffixText.setText(MessageBundle
                .getMessage(847));

        suffixText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent arg0) {
                revalidateAll(SchemaTypePage.this);
            }

        });

        // Computing the status before setControl means the page shows its starting state at once.
        // The dialog font is applied last, after every child widget exists.
        revalidate();
        setControl(pageComposite);
        Dialog.applyDialogFont(pageComposite);
    }

    /*
     * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean visible) {
        // The superclass call runs first so the controls are showing before setFocus runs. Hiding
        // the page does not move focus.
        super.setVisible(visible);
        if (visible) {
            setFocus();
        }

    }

    /**
     * Routes field-group and list events to this page through the static notify methods: browse
     * leads to onFieldGroupChanged, field changes to onGroupStatusChanged, and item changes to
     * onElementChanged.
     */
    private class ChangeForwarder implements MappingChangeListener,
            ContainerListener, BrowseCallback {

        public void browse(DialogField2 field) {
            notifyFieldGroupChanged(SchemaTypePage.this, field);
        }

        public void dialogFieldChanged(DialogField2 field) {
            notifyGroupStatusChanged(SchemaTypePage.this, field);
        }

        public void itemChanged(DialogElement element, int index) {
            notifyElementChanged(SchemaTypePage.this, element, index);
        }

        public void itemAdded(DialogElement element) {
        }

        public void itemRemoved(DialogElement element) {
        }

    }

    /**
     * Handles the browse button of the schema field. A chosen file is loaded, and if the schema is
     * loaded, or at least resolved, its path fills the field and its package becomes the target
     * package.
     */
    private void onFieldGroupChanged(DialogField2 field) {
        // Reacts only to the schema field group; a browse from any other field does nothing.
        if (field == fieldGroup) {
            // Null when the user cancels. Without a source folder the list is empty, because the
            // search has no project to start from.
            IFile file = chooseSchemaFile();
            if ((file != null)) {

                // Reads the chosen file into a schema object; a null result is handled below like
                // an unusable schema.
                DatabaseSchema schema = SchemaValidator.loadSchema(file);

                // A file that fails to load, or a schema that is neither loaded nor resolved,
                // leaves the field text unchanged. The schema status is still recomputed below.
                if ((schema != null)) {
                    boolean b = schema.isLoaded();
                    if (!b) {
                        b = schema.isResolved();
                    }
                    if (b) {
                        // Same rule as initFromSelection. The path string fills the field, and the
                        // package becomes the schema's package, or the default package when its
                        // name is null or empty.
                        fieldGroup.setText(schema.getPath().toString());
                        if (schema.getPackageName() == null || schema.getPackageName().length() <= 0) {
                            if (getPackageFragmentRoot() != null) {
                                setPackageFragment(getPackageFragmentRoot()
                                        .getPackageFragment(""), true); //$NON-NLS-1$
                            }
                        } else {
                            if (getPackageFragmentRoot() != null) {
                                setPackageFragment(getPackageFragmentRoot()
                                        .getPackageFragment(schema
                                                .getPackageName()), true);
                            }
                        }
                    }
                }

            }
            // Recomputed even after a cancel or an unusable file, so an empty field still reports
            // the missing-schema error.
            schemaNameStatus = validateSchemaName();
            revalidate();
        }
    }

    private void onElementChanged(DialogField2 field, int index) {
    }

    /**
     * Runs when the schema field's text changes. It stores packageChanged's fresh DbStatus in
     * fPackageStatus, rechecks the schema name, and refreshes the page.
     */
    private void onGroupStatusChanged(DialogField2 field) {
        if (field == fieldGroup) {
            fPackageStatus = packageChanged();
            schemaNameStatus = validateSchemaName();
            revalidate();
        }

    }

    /**
     * Lists the schema files of the Java project behind the selected source folder and returns the
     * user's pick. Returns null when the dialog is cancelled.
     */
    private IFile chooseSchemaFile() {
        IProject project = null;
        IPath outputPath = null;
        IPackageFragmentRoot root = getPackageFragmentRoot();
        if (root != null) {
            IJavaProject javaProject = root.getJavaProject();
            if (javaProject != null) {
                project = javaProject.getProject();
                // If the output location cannot be read, the error is logged and outputPath stays
                // null, so no folder is skipped during the search.
                try {
                    outputPath = javaProject.getOutputLocation();
                } catch (JavaModelException e) {
                    DatabasePlugin.log(e);
                }
            }
        }
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(
                this.getShell(), WorkbenchLabelProvider
                        .getDecoratingWorkbenchLabelProvider());
        // Makes filtering in the dialog case-sensitive.
        dialog.setIgnoreCase(false);
        dialog.setTitle(MessageBundle.getMessage(703));
        dialog.setMessage(MessageBundle
                .getMessage(704));
        dialog.setEmptyListMessage(MessageBundle
                .getMessage(705));

        // The search starts at the project root, so every folder of the project except the output
        // folder is scanned.
        ArrayList collectBMs2 = collectSchemaFiles(
                project, outputPath);

        dialog.setElements(collectBMs2.toArray());
        if (dialog.open() == Window.OK) {
            // The list holds only IFile members, so casting the first result is consistent with
            // what collectSchemaFiles adds.
            return (IFile) dialog.getFirstResult();
        }

        return null;
    }

    /**
     * Collects the schema files below the container, skipping the output
     * folder.
     * 
     * @param outputPath
     */
    public ArrayList collectSchemaFiles(
            IContainer container, IPath outputPath) {
        // Walks the container depth-first, adding matching files and recursing into folders. A
        // null container gives an empty list.
        ArrayList files = new ArrayList();
        if (container != null) {
            try {
                IResource[] members = container.members();
                if (members != null) {
                    for (int i = 0; i < members.length; i++) {

                        if (members[i] instanceof IFile) {
                            IFile file = (IFile) members[i];

                            // A file matches if its location ends with "." +
                            // DatabaseSchema.EXTENSION, or with that same ending followed by "."
                            // and the separator token. Any other file is left out.
                            if (file
                                    .getLocation()
                                    .toOSString()
                                    .endsWith(
                                            "." + DatabaseSchema.EXTENSION + "." + Database.EXTENSION_SEPARATOR_TOKEN) || file
                                    .getLocation().toOSString()
                                    .endsWith(
                                            "." + DatabaseSchema.EXTENSION)) {
                                files.add(file);
                            }
                        } else {
                            if (members[i] instanceof IFolder) {
                                // Folders are compared by full workspace path string. For example,
                                // with output /p/bin, the folder /p/bin and everything under it
                                // are skipped, while /p/bin2 is still searched.
                                if (outputPath == null
                                        || !members[i].getFullPath().toString()
                                                .equals(outputPath.toString())) {
                                    // Results from subfolders are appended after the files already
                                    // found, so the list follows the member order of each
                                    // container.
                                    files.addAll(collectSchemaFiles(
                                            (IFolder) members[i], outputPath));
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // do nothing
            }
        }
        // If any step above throws, the rest of that container is skipped, but files added before
        // the failure stay in the list and still reach the caller.
        return files;
    }

    /**
     * The path string set by browsing or initFromSelection; it is empty until one of them
     * succeeds.
     */
    public String getSchemaName() {
        return fieldGroup.getText();
    }

    /**
     * Like the text getters below, returns the trimmed text, or null when createControl has not
     * run yet.
     */
    public String getBaseName() {
        if (baseNameText != null) {
            return baseNameText.getText().trim();
        }
        return null;
    }

    public String getModeValue() {
        if (modeCombo != null) {
            return modeCombo.getText().trim();
        }
        return null;
    }

    public String getSuffixValue() {
        if (suffixText != null) {
            return suffixText.getText().trim();
        }
        return null;
    }

    public String getSecondaryName() {
        if (secondaryNameText != null) {
            return secondaryNameText.getText().trim();
        }
        return null;
    }

    public String getColumnName() {
        if (columnNameText != null) {
            return columnNameText.getText().trim();
        }
        return null;
    }

    public String getColumnTypeName() {
        if (typeNameText != null) {
            return typeNameText.getText().trim();
        }
        return null;
    }

    public String getLengthValue() {
        if (lengthText != null) {
            return lengthText.getText().trim();
        }
        return null;
    }

    public String getScaleValue() {
        if (scaleText != null) {
            return scaleText.getText().trim();
        }
        return null;
    }

    public String getDefaultValue() {
        if (defaultValueText != null) {
            return defaultValueText.getText().trim();
        }
        return null;
    }

    public String getCommentValue() {
        if (commentText != null) {
            return commentText.getText().trim();
        }
        return null;
    }

    public String getTagValue() {
        if (tagText != null) {
            return tagText.getText().trim();
        }
        return null;
    }

    /**
     * The isOption getters read the check boxes directly, so they need createControl to have run
     * first.
     */
    public boolean isOptionASelected() {
        return optionAButton.getSelection();
    }

    public boolean isOptionBSelected() {
        return optionBButton.getSelection();
    }

    public boolean isOptionCSelected() {
        return optionCButton.getSelection();
    }

    public boolean isOptionDSelected() {
        return optionDButton.getSelection();
    }

    public boolean isOptionESelected() {
        return optionEButton.getSelection();
    }

    public boolean isOptionFSelected() {
        return optionFButton.getSelection();
    }

    public boolean isOptionGSelected() {
        return optionGButton.getSelection();
    }

    public boolean isOptionHSelected() {
        return optionHButton.getSelection();
    }

    public boolean isOptionJSelected() {
        return optionJButton.getSelection();
    }

    public boolean isOptionISelected() {
        return optionIButton.getSelection();
    }

    /**
     * Creates the controls for the schema field. Expects a
     * <code>GridLayout</code> with at least <code>nColumns</code> columns.
     * 
     * @param composite
     *            the parent composite
     * @param nColumns
     *            number of columns to span
     */
    public void createFieldControls(Composite composite, int nColumns) {
        // fillIntoGrid must come first, because it creates the text control that the next two
        // calls give a width hint and horizontal grabbing.
        fieldGroup.fillIntoGrid(composite, nColumns);
        LayoutHelper.setWidthHint(fieldGroup
                .getTextControl(null), getMaxFieldWidth());
        LayoutHelper.setHorizontalGrabbing(
                fieldGroup.getTextControl(null));
    }

    /**
     * Creates no type; it creates the package named in the package field under the source folder,
     * forcing creation, and keeps the result in targetPackage.
     */
    public void createType(IProgressMonitor monitor) throws CoreException,
            InterruptedException {
        IProgressMonitor monitorToUse = monitor;
        // A null monitor is replaced so that beginTask and done can be called without null checks.
        if (monitorToUse == null) {
            monitorToUse = new NullProgressMonitor();
        }

        // The task is sized at 10 units but no worked call follows. done runs in finally, so the
        // monitor is closed even when package creation throws.
        monitorToUse.beginTask(MessageBundle
                .getMessage(706), 10);
        try {
            targetPackage = getPackageFragmentRoot().createPackageFragment(
                    getPackageText(), true, monitorToUse);
        } finally {
            monitorToUse.done();
        }

    }

    /**
     * Fails only on an empty schema path (message 707). Any non-empty path passes, without
     * checking that the file still exists.
     */
    public IStatus validateSchemaName() {
        DbStatus status = new DbStatus();
        if (getSchemaName().length() == 0) {

            status.setError(MessageBundle
                    .getMessage(707));

            return status;
        } 
        return status;
    }

    /**
     * A null base name, which getBaseName returns before createControl, passes. After trimming, an
     * empty name fails with message 715: for example "  " trims to "" and gives the error.
     */
    public IStatus validateBaseName() {
        DbStatus status = new DbStatus();
        String baseName = getBaseName();
        
        if (baseName != null) {
            if (baseName.length() == 0) {

                status.setError(MessageBundle
                        .getMessage(715));

                return status;
            }
        }

        return status;
    }


    /**
     * Gives the inner ChangeForwarder a route to the private browse handler.
     */
    public static void notifyFieldGroupChanged(SchemaTypePage page,
            DialogField2 field) {
        page.onFieldGroupChanged(field);

    }

    /**
     * Forwards list item changes to onElementChanged with the item's index.
     */
    public static void notifyElementChanged(SchemaTypePage page,
            DialogField2 field, int arg0) {
        page.onElementChanged(field, arg0);

    }

    /**
     * Forwards schema field changes to the private handler that rechecks the schema name.
     */
    public static void notifyGroupStatusChanged(SchemaTypePage page,
            DialogField2 field) {
        page.onGroupStatusChanged(field);

    }

    /**
     * Used by the widget listeners, which only re-merge the current statuses without recomputing
     * any of them.
     */
    public static void revalidateAll(SchemaTypePage schemaTypePage) {
        schemaTypePage.revalidate();

    }

}
