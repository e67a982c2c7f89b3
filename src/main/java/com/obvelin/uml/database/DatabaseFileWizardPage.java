/*
 * Builds a wizard page on top of NewTypeWizardPage that gathers a workspace container file, a
 * template file location and a set of radio and check options, which the wizard reads back through
 * public getters. Two FieldGroup instances share one DialogListener. It passes their events
 * through static forward methods to private handlers, which open selection dialogs for browse
 * requests and otherwise revalidate. The inherited fContainerStatus, containerStatus and
 * typeStatus are combined into the page status. Button listeners enable or disable dependent
 * options and refresh that status through static accessors, and initFromSelection can prefill the
 * container from a selected file.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseHibernateConfiguration;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class DatabaseFileWizardPage extends NewTypeWizardPage {
    /**
     * Page name passed to the superclass constructor, read from the message bundle once when the
     * class loads.
     */
    private final static String PAGE_NAME = MessageBundle.getMessage(1289);

    /**
     * Plugin-wide dialog settings; chooseTemplateLocation reads and writes the last browsed folder
     * here so the next file dialog starts there.
     */
    private final IDialogSettings dialogSettings = DatabasePlugin.getPlugin().getDialogSettings();

    /**
     * Browse field for the container file; it stays null when the page is built with
     * hideContainer, so code that reads it must allow for that.
     */
    private FieldGroup containerGroup;

    /**
     * createButton, deleteButton and constructorButton share one parent composite and so form one
     * SWT radio group; subpackageButton and staticButton form a second radio group nested under
     * create.
     */
    private Button createButton;
    private Button subpackageButton;
    /**
     * Check boxes below the subpackage option; the listeners enable them when create and
     * subpackage are both selected.
     */
    private Button abstractButton;
    private Button staticButton;
    private Button constructorButton;
    /**
     * Check box under the constructor option; while it is checked the template field stays
     * disabled.
     */
    private Button emptyBodyButton;

    /**
     * Read-only and disabled unless the constructor option is chosen with the empty-body box
     * cleared; its text is what validateTemplate checks.
     */
    private FieldGroup typeGroup; // template input field manager
    private Button finalButton;
    private Button deleteButton;

    /* validation results */
    public IStatus containerStatus;

    /**
     * Result of validateTemplate; the constructor and empty-body listeners refresh it as well as
     * the group handlers.
     */
    public IStatus typeStatus;

    /**
     * When true the container group is never created, getContainerPath returns null and
     * validateContainer therefore reports no error.
     */
    private boolean hideContainer;

    /**
     * Creates the page; the container field is omitted when hideContainer is set.
     */
    public DatabaseFileWizardPage(boolean hideContainer) {
        // true selects the class variant of NewTypeWizardPage.
        super(true, PAGE_NAME);

        setTitle(MessageBundle.getMessage(1290));
        setDescription(MessageBundle.getMessage(1291));

        // One listener instance serves as browse callback and field listener for both groups, so
        // the handlers tell the groups apart by identity.
        DialogListener adapter = new DialogListener();

        /* initialize the source container group manager */
        if (!hideContainer) {
            containerGroup = new FieldGroup(adapter);
            containerGroup.setFieldListener(adapter);
            containerGroup.setLabelText(MessageBundle.getMessage(1292));
            containerGroup.setButtonLabel(MessageBundle.getMessage(1293));
            // The container text is filled by the browse handler and initFromSelection rather than
            // typed.
            containerGroup.setEditable(false);
            containerGroup.setEnabled(true);
        }

        /* initialize the template group manager */
        typeGroup = new FieldGroup(adapter);
        typeGroup.setFieldListener(adapter);
        typeGroup.setLabelText(MessageBundle.getMessage(1315));
        typeGroup.setButtonLabel(MessageBundle.getMessage(1316));
        typeGroup.setEditable(false);
        // Starts disabled because the constructor option, the only choice that enables it, is not
        // selected at first.
        typeGroup.setEnabled(false);

        /* preset validation result */
        containerStatus = new DbStatus();
        // Both statuses start as fresh DbStatus objects, so updatePageStatus never passes a null
        // entry before the first validation has run.
        typeStatus = new DbStatus();

        // Later methods read this field to decide whether containerGroup exists.
        this.hideContainer = hideContainer;
    }

    /**
     * Builds a one-column grid composite with one-pixel margins that fills horizontally;
     * createControl uses it for the page root and for nested option areas.
     */
    public Composite createGridComposite(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 1;
        gridLayout.marginHeight = 1;
        composite.setLayout(gridLayout);

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        composite.setLayoutData(gd);

        return composite;
    }

    /**
     * Seeds the inherited source-folder and type fields from the selection's Java element, then
     * copies a matching file's workspace path into the container field, and finally recomputes the
     * page status.
     */
    public void initFromSelection(IStructuredSelection selection) {
        IJavaElement jelem = getInitialJavaElement(selection);

        initContainerPage(jelem);
        initTypePage(jelem);

        // Skipped when the container group does not exist, since containerGroup is null then.
        if (selection != null && !selection.isEmpty() && !hideContainer) {
            if (selection.getFirstElement() instanceof IFile) {
                IFile file = (IFile) selection.getFirstElement();
                // The match tests the file's file-system path but stores its workspace path; a
                // file whose name ends with a dot plus BASE_NAME is accepted, with or without the
                // extra separator-token suffix.
                if (file.getLocation().toOSString().endsWith(
                        "." + DatabaseHibernateConfiguration.BASE_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN) //$NON-NLS-1$//$NON-NLS-2$
                        || file.getLocation().toOSString().endsWith("." + DatabaseHibernateConfiguration.BASE_NAME)) //$NON-NLS-1$ 
                {
                    containerGroup.setText(file.getFullPath().toString());
                }
            }
        }

        // Recomputes the combined status without rerunning validateContainer, so the statuses from
        // the constructor or earlier handlers are used.
        updatePageStatus();
    }

    /**
     * Handles field change.
     */
    public void handleFieldChanged(String name) {
        // Overrides the inherited handler and recomputes both page-specific statuses on every
        // field change, whatever name is passed.
        containerStatus = validateContainer();
        typeStatus = validateTemplate();

        updatePageStatus();
    }

    private void updatePageStatus() {
        // fContainerStatus is kept by the superclass for the source folder; the inherited
        // updateStatus shows the most severe of the three.
        updateStatus(new IStatus[] {fContainerStatus, containerStatus, typeStatus });
    }

    /**
     * The six overrides below return an empty DbStatus, so the matching NewTypeWizardPage checks
     * never report a problem on this page.
     */
    public IStatus packageChanged() {
        return new DbStatus();
    }

    public IStatus enclosingTypeChanged() {
        return new DbStatus();
    }

    public IStatus typeNameChanged() {
        return new DbStatus();
    }

    public IStatus superClassChanged() {
        return new DbStatus();
    }

    public IStatus superInterfacesChanged() {
        return new DbStatus();
    }

    public IStatus modifiersChanged() {
        return new DbStatus();
    }

    /**
     * Called by the wizard when this page is created.
     */
    public void createControl(Composite parent) {
        // Dialog units must be set up before layoutContainerFields and layoutTypeFields call
        // getMaxFieldWidth, which converts a character count to pixels.
        initializeDialogUnits(parent);
        Composite composite = createGridComposite(parent);

        // Column count handed to the inherited container controls and to both field groups,
        // matching the four-column grids below.
        int nColumns = 4;

        Composite containerComposite = new Composite(composite, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 4;
        containerComposite.setLayout(layout);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        containerComposite.setLayoutData(gd);

        // Inherited source-folder controls, whose status lands in fContainerStatus; they are laid
        // out even when hideContainer is set.
        createContainerControls(containerComposite, nColumns);

        if (!hideContainer) {
            /* create the container field */
            layoutContainerFields(containerComposite, nColumns);
        }

        // add spacer between existing fields and grouped template controls
        SeparatorUtil.addSeparator(composite);

        // The grouped options follow: one group holds the radio choices, and dependent options sit
        // in child composites so that their radios form separate SWT radio groups.
        Group group = new Group(composite, SWT.LEFT);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 5;
        gridLayout.marginHeight = 5;
        group.setLayout(gridLayout);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        group.setLayoutData(gd);
        group.setText(MessageBundle.getMessage(1288));
        group.setFont(parent.getFont());

        Composite optionGroupComposite = createGridComposite(group);

        createButton = new Button(optionGroupComposite, SWT.RADIO | SWT.LEFT);
        createButton.setText(MessageBundle.getMessage(1320));
        createButton.setFont(parent.getFont());

        // Create is the initial choice, which is why subpackage, abstract and final start enabled
        // while the empty-body box starts disabled.
        createButton.setSelection(true);

        // SWT also sends a selection event to a radio button when it is cleared, so this listener
        // reads the current selection and disables the create sub-options in the else branch.
        createButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                if (getCreateButton(DatabaseFileWizardPage.this).getSelection()) {
                    getSubpackageButton(DatabaseFileWizardPage.this).setEnabled(true);
                    if (getSubpackageButton(DatabaseFileWizardPage.this).getSelection()) {
                        getFinalButton(DatabaseFileWizardPage.this).setEnabled(true);
                        getAbstractButton(DatabaseFileWizardPage.this).setEnabled(true);
                    } else {
                        getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                        getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                    }
                    // Static stays enabled regardless of subpackage because it is the other radio
                    // in the same nested group.
                    getStaticButton(DatabaseFileWizardPage.this).setEnabled(true);
                } else {
                    getSubpackageButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getStaticButton(DatabaseFileWizardPage.this).setEnabled(false);
                }
                // Status is refreshed from the stored statuses; nothing is revalidated here.
                refreshState(DatabaseFileWizardPage.this);
            }

            // Default-selection events get the same enabling logic as widgetSelected.
            public void widgetDefaultSelected(SelectionEvent e) {
                if (getCreateButton(DatabaseFileWizardPage.this).getSelection()) {
                    getSubpackageButton(DatabaseFileWizardPage.this).setEnabled(true);
                    if (getSubpackageButton(DatabaseFileWizardPage.this).getSelection()) {
                        getFinalButton(DatabaseFileWizardPage.this).setEnabled(true);
                        getAbstractButton(DatabaseFileWizardPage.this).setEnabled(true);
                    } else {
                        getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                        getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                    }
                    getStaticButton(DatabaseFileWizardPage.this).setEnabled(true);
                } else {
                    getSubpackageButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getStaticButton(DatabaseFileWizardPage.this).setEnabled(false);
                }
                refreshState(DatabaseFileWizardPage.this);
            }
        });

        // Nested composite giving subpackage and static their own radio group, indented under
        // create by its five-pixel margin.
        Composite optionGroupComposite0 = new Composite(optionGroupComposite, SWT.NULL);
        gridLayout = new GridLayout();
        gridLayout.marginWidth = 5;
        gridLayout.marginHeight = 1;
        optionGroupComposite0.setLayout(gridLayout);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        optionGroupComposite0.setLayoutData(gd);

        subpackageButton = new Button(optionGroupComposite0, SWT.RADIO | SWT.LEFT);
        subpackageButton.setText(MessageBundle.getMessage(1312));
        subpackageButton.setFont(parent.getFont());
        // Subpackage is preselected, so abstract and final start usable.
        subpackageButton.setSelection(true);

        // Fires for both the newly selected and the cleared radio of the subpackage/static pair;
        // abstract and final follow the subpackage state.
        subpackageButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                if (getSubpackageButton(DatabaseFileWizardPage.this).getSelection()) {
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(true);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(true);
                } else {
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                }
                refreshState(DatabaseFileWizardPage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                if (getSubpackageButton(DatabaseFileWizardPage.this).getSelection()) {
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(true);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(true);
                } else {
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                }
                refreshState(DatabaseFileWizardPage.this);
            }
        });

        // Holds the abstract and final check boxes one level deeper, under subpackage.
        Composite composite0 = new Composite(optionGroupComposite0, SWT.NULL);
        gridLayout = new GridLayout();
        gridLayout.marginWidth = 5;
        gridLayout.marginHeight = 1;
        composite0.setLayout(gridLayout);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        composite0.setLayoutData(gd);

        abstractButton = new Button(composite0, SWT.CHECK | SWT.LEFT);
        abstractButton.setText(MessageBundle.getMessage(1321));
        abstractButton.setFont(parent.getFont());
        abstractButton.setSelection(false);

        // These check boxes only refresh the page status; they have no dependent controls.
        abstractButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                refreshState(DatabaseFileWizardPage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                refreshState(DatabaseFileWizardPage.this);
            }
        });

        finalButton = new Button(composite0, SWT.CHECK | SWT.LEFT);
        finalButton.setText(MessageBundle.getMessage(1317));
        finalButton.setFont(parent.getFont());
        finalButton.setSelection(false);

        finalButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                refreshState(DatabaseFileWizardPage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                refreshState(DatabaseFileWizardPage.this);
            }
        });

        // Static is the second radio beside subpackage; selecting it clears subpackage, so its
        // listener disables abstract and final through the same test.
        staticButton = new Button(optionGroupComposite0, SWT.RADIO | SWT.LEFT);
        staticButton.setText(MessageBundle.getMessage(1313));
        staticButton.setFont(parent.getFont());
        staticButton.setSelection(false);

        staticButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                if (getSubpackageButton(DatabaseFileWizardPage.this).getSelection()) {
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(true);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(true);
                } else {
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                }
                refreshState(DatabaseFileWizardPage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                if (getSubpackageButton(DatabaseFileWizardPage.this).getSelection()) {
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(true);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(true);
                } else {
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                }
                refreshState(DatabaseFileWizardPage.this);
            }
        });

        // Delete is a top-level radio; choosing it clears create or constructor in the same group.
        deleteButton = new Button(optionGroupComposite, SWT.RADIO | SWT.LEFT);
        deleteButton.setText(MessageBundle.getMessage(1319));
        deleteButton.setFont(parent.getFont());
        deleteButton.setSelection(false);

        // Disables the template field, the empty-body box and all create sub-options.
        deleteButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                getTypeGroup(DatabaseFileWizardPage.this).setEditable(false);
                getTypeGroup(DatabaseFileWizardPage.this).setEnabled(false);
                getEmptyBodyButton(DatabaseFileWizardPage.this).setEnabled(false);

                getSubpackageButton(DatabaseFileWizardPage.this).setEnabled(false);
                getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                getStaticButton(DatabaseFileWizardPage.this).setEnabled(false);

                refreshState(DatabaseFileWizardPage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                getTypeGroup(DatabaseFileWizardPage.this).setEditable(false);
                getTypeGroup(DatabaseFileWizardPage.this).setEnabled(false);
                getEmptyBodyButton(DatabaseFileWizardPage.this).setEnabled(false);

                getSubpackageButton(DatabaseFileWizardPage.this).setEnabled(false);
                getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                getStaticButton(DatabaseFileWizardPage.this).setEnabled(false);

                refreshState(DatabaseFileWizardPage.this);
            }
        });

        // Constructor is the third top-level radio and the only choice that enables the empty-body
        // box and, through it, the template field.
        constructorButton = new Button(optionGroupComposite, SWT.RADIO | SWT.LEFT);
        constructorButton.setText(MessageBundle.getMessage(1314));
        constructorButton.setFont(parent.getFont());
        constructorButton.setSelection(false);

        constructorButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // When selected, the template field is editable only while the empty-body box is
                // unchecked; with the box checked, as it starts, the field stays disabled.
                if (getConstructorButton(DatabaseFileWizardPage.this).getSelection()) {
                    getEmptyBodyButton(DatabaseFileWizardPage.this).setEnabled(true);
                    if (getEmptyBodyButton(DatabaseFileWizardPage.this).getSelection()) {
                        getTypeGroup(DatabaseFileWizardPage.this).setEditable(false);
                        getTypeGroup(DatabaseFileWizardPage.this).setEnabled(false);
                    } else {
                        getTypeGroup(DatabaseFileWizardPage.this).setEditable(true);
                        getTypeGroup(DatabaseFileWizardPage.this).setEnabled(true);
                    }

                    // Create sub-options are disabled because create is no longer the selected
                    // radio.
                    getSubpackageButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getStaticButton(DatabaseFileWizardPage.this).setEnabled(false);

                } else {
                    // Cleared: the template field and the empty-body box go back to disabled.
                    getTypeGroup(DatabaseFileWizardPage.this).setEditable(false);
                    getTypeGroup(DatabaseFileWizardPage.this).setEnabled(false);
                    getEmptyBodyButton(DatabaseFileWizardPage.this).setEnabled(false);
                }
                // Revalidating here adds or removes the empty-template error as the constructor
                // choice changes, before the status is refreshed.
                typeStatus = validateTemplate();
                refreshState(DatabaseFileWizardPage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                if (getConstructorButton(DatabaseFileWizardPage.this).getSelection()) {
                    getEmptyBodyButton(DatabaseFileWizardPage.this).setEnabled(true);
                    if (getEmptyBodyButton(DatabaseFileWizardPage.this).getSelection()) {
                        getTypeGroup(DatabaseFileWizardPage.this).setEditable(true);
                        getTypeGroup(DatabaseFileWizardPage.this).setEnabled(true);
                    } else {
                        getTypeGroup(DatabaseFileWizardPage.this).setEditable(false);
                        getTypeGroup(DatabaseFileWizardPage.this).setEnabled(false);
                    }

                    getSubpackageButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getFinalButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getAbstractButton(DatabaseFileWizardPage.this).setEnabled(false);
                    getStaticButton(DatabaseFileWizardPage.this).setEnabled(false);

                } else {
                    getTypeGroup(DatabaseFileWizardPage.this).setEditable(false);
                    getTypeGroup(DatabaseFileWizardPage.this).setEnabled(false);
                    getEmptyBodyButton(DatabaseFileWizardPage.this).setEnabled(false);
                }
                typeStatus = validateTemplate();
                refreshState(DatabaseFileWizardPage.this);
            }
        });

        // Nested composite under constructor holding the empty-body box and the template field
        // group.
        Composite optionGroupComposite1 = new Composite(optionGroupComposite, SWT.NULL);
        gridLayout = new GridLayout();
        gridLayout.marginWidth = 5;
        gridLayout.marginHeight = 1;
        optionGroupComposite1.setLayout(gridLayout);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        optionGroupComposite1.setLayoutData(gd);

        emptyBodyButton = new Button(optionGroupComposite1, SWT.CHECK | SWT.LEFT);
        emptyBodyButton.setText(MessageBundle.getMessage(1324));
        emptyBodyButton.setFont(parent.getFont());
        // Checked and disabled at first, so validateTemplate reports no template error until
        // constructor is chosen and this box is cleared.
        emptyBodyButton.setSelection(true);
        emptyBodyButton.setEnabled(false);

        // Toggles the template field opposite to the box and revalidates, since clearing the box
        // makes an empty template text an error.
        emptyBodyButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                if (getEmptyBodyButton(DatabaseFileWizardPage.this).getSelection()) {
                    getTypeGroup(DatabaseFileWizardPage.this).setEditable(false);
                    getTypeGroup(DatabaseFileWizardPage.this).setEnabled(false);
                } else {
                    getTypeGroup(DatabaseFileWizardPage.this).setEditable(true);
                    getTypeGroup(DatabaseFileWizardPage.this).setEnabled(true);
                }
                typeStatus = validateTemplate();
                refreshState(DatabaseFileWizardPage.this);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                if (getEmptyBodyButton(DatabaseFileWizardPage.this).getSelection()) {
                    getTypeGroup(DatabaseFileWizardPage.this).setEditable(false);
                    getTypeGroup(DatabaseFileWizardPage.this).setEnabled(false);
                } else {
                    getTypeGroup(DatabaseFileWizardPage.this).setEditable(true);
                    getTypeGroup(DatabaseFileWizardPage.this).setEnabled(true);
                }
                typeStatus = validateTemplate();
                refreshState(DatabaseFileWizardPage.this);
            }
        });

        // Extra one-column layer so the four-column template row sits beneath the empty-body box.
        Composite optionGroupComposite2 = createGridComposite(optionGroupComposite1);

        Composite composite1 = new Composite(optionGroupComposite2, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = nColumns;
        composite1.setLayout(layout);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        composite1.setLayoutData(gd);

        // Fills the template group's widgets into the four-column grid.
        layoutTypeFields(composite1, nColumns);

        // The outer composite becomes the page control the wizard shows.
        setControl(composite);

        // Applies the dialog font to every child created above.
        Dialog.applyDialogFont(composite);
    }

    @Override
    public void setVisible(boolean b) {
        // Focus moves only when the page is shown, not when it is hidden.
        super.setVisible(b);
        if (b) {
            setFocus();
        }
    }

    // ------------------------------------------------------------------------
    // Private
    // ------------------------------------------------------------------------

    /**
     * Called when a group's browse button was pressed.
     */
    private void handleGroupChanged(DialogField2 field) {

        // Container browse opens a workspace file list and template browse opens a native file
        // dialog; a result that is not cancelled becomes the group text, and only that group's
        // status is revalidated.
        if (field == containerGroup) {
            // opens file selection dialog
            IFile file = selectTemplateFile();

            // null means the list dialog was cancelled; the old text stays, but the status is
            // still recomputed.
            if (file != null) {
                containerGroup.setText(file.getFullPath().toString());
            }

            containerStatus = validateContainer();
            updatePageStatus();

        } else if (field == typeGroup) {
            // opens file dialog
            String text = chooseTemplateLocation();

            if (text != null) { // if input canceled, do not change settings

                typeGroup.setText(text);
            }

            typeStatus = validateTemplate();
            updatePageStatus();
        }
    }

    /**
     * Called when an item of a group changed; nothing to do here.
     */
    private void handleGroupLayout(DialogField2 field, int index) {
    }

    /**
     * Called when group changed validation status.
     */
    private void handleGroupValidated(DialogField2 field) {

        if (field == containerGroup) {
            // packageChanged yields an empty DbStatus, so this clears the inherited package
            // status; that status is not part of updatePageStatus's array.
            fPackageStatus = packageChanged();
            containerStatus = validateContainer();
            updatePageStatus();

        } else if (field == typeGroup) {
            typeStatus = validateTemplate();
            updatePageStatus();
        }
    }

    private IFile selectTemplateFile() {

        // The project and output folder come from the current package fragment root; if there is
        // none, project stays null and the list is empty.
        IPackageFragmentRoot root = getPackageFragmentRoot();

        IPath outPath = null;
        IProject project = null;
        if (root != null) {
            IJavaProject javaProject = root.getJavaProject();
            if (javaProject != null) {
                project = javaProject.getProject();
                try {
                    // The output folder is excluded from the search so its contents are not
                    // offered.
                    outPath = javaProject.getOutputLocation();
                } catch (JavaModelException e) {
                    // On failure the error is logged and outPath stays null, so no folder is
                    // excluded.
                    DatabasePlugin.log(e);
                }
            }
        }

        ILabelProvider labelProvider = WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider();

        ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
        // Filtering in the list is case-sensitive.
        dialog.setIgnoreCase(false);
        dialog.setTitle(MessageBundle.getMessage(1294));

        dialog.setMessage(MessageBundle.getMessage(1295));
        dialog.setEmptyListMessage(MessageBundle.getMessage(1296));

        // Raw list built by a recursive walk of the project.
        ArrayList list = findTemplateFiles(project, outPath);

        dialog.setElements(list.toArray());

        // Only the first selected element is used; cancel returns null.
        if (dialog.open() == Window.OK) {
            return ((IFile) dialog.getFirstResult());
        }
        return null;
    }

    /**
     * Collects the matching files below the container, skipping the output folder.
     */
    public ArrayList findTemplateFiles(IContainer container, IPath outPath) {
        // Walks the container depth-first, collecting files whose file-system path ends with a dot
        // and a bundle suffix, optionally followed by a dot and a second bundle string, and
        // recursing into every folder except outPath.
        ArrayList files = new ArrayList();
        try {
            // A null container, for example when there is no project, yields an empty list.
            if (container == null) return files;
            IResource[] resources = container.members();
            if (resources == null) return files;
            for (int i = 0; i < resources.length; i++) {
                if (resources[i] instanceof IFile) {
                    IFile file = (IFile) resources[i];
                    // With suffix S and token T, a file ending in .S.T or .S matches; any other
                    // file is ignored.
                    if (file.getLocation().toOSString().endsWith(
                            "." + MessageBundle.getMessage(1302) + "." + MessageBundle.getMessage(1272)) //$NON-NLS-1$//$NON-NLS-2$
                            || file.getLocation().toOSString().endsWith(
                                    "." + MessageBundle.getMessage(1302))) //$NON-NLS-1$
                    {
                        files.add(file);
                    }
                } else if (resources[i] instanceof IFolder
                        && (outPath == null || !resources[i].getFullPath().toString().equals(outPath.toString()))) {
                    // Folders are compared to the output location by full-path string; when
                    // outPath is null, no folder is skipped.
                    files.addAll(findTemplateFiles((IFolder) resources[i], outPath));
                }
            }
        } catch (Throwable e) {
        }
        // Exceptions are caught, so a failure stops the scan of that container and returns what it
        // had gathered.
        return files;
    }

    /**
     * Opens a file dialog for the type group and remembers the chosen folder.
     * 
     * @return the chosen file name or null
     */
    private String chooseTemplateLocation() {

        // Starts in the last folder saved under HBM_TO_JAVA_CONFIG_FILES_PROPERTY, or in the
        // workspace root's file-system location the first time.
        String stored = dialogSettings.get(DatabaseConstants.HBM_TO_JAVA_CONFIG_FILES_PROPERTY);
        if (stored == null) {
            stored = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
        }

        FileDialog dialog = new FileDialog(getShell());
        // The filter is a single pattern built from two bundle strings joined by a dot.
        dialog
                .setFilterExtensions(new String[] {String.valueOf(MessageBundle.getMessage(1403)) + "." + MessageBundle.getMessage(1272) }); //$NON-NLS-1$
        dialog.setFilterPath(stored);

        String propertiesFilename = dialog.open(); // get the filename
        if (propertiesFilename == null) {
            return null; // canceled
        }
        // Saves the folder the dialog ended in, not the file, so the next browse opens there.
        dialogSettings
                .put(DatabaseConstants.HBM_TO_JAVA_CONFIG_FILES_PROPERTY, new Path(dialog.getFilterPath()).toOSString());

        // Returns the full chosen file-system path, which handleGroupChanged puts into the
        // template field.
        return propertiesFilename;
    }

    // ------------------------------------------------------------------------
    // Public
    // ------------------------------------------------------------------------

    public String getContainerPath() {
        // Returns null, not an empty string, when the container group is hidden; validateContainer
        // treats only the empty string as an error.
        if (!hideContainer) {
            return containerGroup.getText();
        }

        return null;
    }

    public String getTemplateText() {
        // Read by validateTemplate even while the field is disabled.
        return typeGroup.getText();
    }

    /* create grouped controls */
    public void layoutContainerFields(Composite parent, int nColumns) {
        /* ask field manager to layout specified dialog line fields */
        containerGroup.doFillIntoGrid(parent, nColumns);

        /* set the width hint of the text field */
        LayoutHelper.setWidthHint(containerGroup.getTextControl((Composite) null), getMaxFieldWidth());

        /* stretch the text field */
        LayoutHelper.setHorizontalGrabbing(containerGroup.getTextControl((Composite) null));
    }

    /**
     * Same steps as layoutContainerFields, applied to the template group: fill the grid row, cap
     * the text width and let the text grab extra space.
     */
    public void layoutTypeFields(Composite parent, int nColumns) {
        /* ask field manager to layout specified dialog line fields */
        typeGroup.doFillIntoGrid(parent, nColumns);

        /* set the width hint of the text field */
        LayoutHelper.setWidthHint(typeGroup.getTextControl((Composite) null), getMaxFieldWidth());

        /* stretch the text field */
        LayoutHelper.setHorizontalGrabbing(typeGroup.getTextControl((Composite) null));
    }

    /* container path validation */
    public IStatus validateContainer() {

        // Starts with an empty DbStatus, which counts as no error.
        DbStatus status = new DbStatus();
        // the container path must not be empty
        String container = getContainerPath();

        // For example, "" gives error message 1297, while null from a hidden group or any
        // non-empty path passes.
        if (container != null && container.length() == 0) {
            status.setError(MessageBundle.getMessage(1297));
            return status;
        }

        return status;
    }

    /*
     * Requires the type field when the constructor option is chosen without an empty body.
     */
    public IStatus validateTemplate() {

        DbStatus status = new DbStatus();

        // Null checks let this run before createControl builds the buttons, in which case it
        // always passes.
        boolean create = constructorButton != null && emptyBodyButton != null
                && constructorButton.getSelection()
                && !emptyBodyButton.getSelection();
        // Example: constructor selected, empty body cleared and template text "" gives error
        // message 1318; with the box checked, the same empty text passes.
        if (create && getTemplateText().length() == 0) {
            status.setError(MessageBundle
                    .getMessage(1318));
            return status;
        }

        return status;
    }

    /**
     * These getters read widget state directly, so they need the controls built by createControl.
     */
    public boolean isSubpackageSelected() {
        return subpackageButton.getSelection();
    }

    public boolean isStaticSelected() {
        return staticButton.getSelection();
    }

    public boolean isConstructorSelected() {
        return constructorButton.getSelection();
    }

    public boolean isFinalSelected() {
        return finalButton.getSelection();
    }

    public boolean isAbstractSelected() {
        return abstractButton.getSelection();
    }

    public boolean isDeleteSelected() {
        return deleteButton.getSelection();
    }

    public boolean isCreateSelected() {
        return createButton.getSelection();
    }

    public boolean isEmptyBodySelected() {
        return emptyBodyButton.getSelection();
    }

    /**
     * Forwards the field group events to the page.
     */
    private class DialogListener implements BrowseCallback, ContainerListener,
            MappingChangeListener {

        /**
         * A browse button press is routed to handleGroupChanged.
         */
        public void browse(DialogField2 field) {
            // forwarding method
            forwardGroupChanged(DatabaseFileWizardPage.this, field);
        }

        /**
         * Item changes go to handleGroupLayout, which does nothing.
         */
        public void itemChanged(DialogElement element, int index) {
            // forwarding method
            forwardGroupLayout(DatabaseFileWizardPage.this, element, index);
        }

        /**
         * Add and remove notifications are ignored.
         */
        public void itemAdded(DialogElement element) {
        }

        /**
         * Field edits go to handleGroupValidated, which revalidates the matching group.
         */
        public void dialogFieldChanged(DialogField2 field) {
            // forwarding method
            forwardGroupValidated(DatabaseFileWizardPage.this, field);
        }

        public void itemRemoved(DialogElement element) {
        }

    }

    /* Forwarding Methods */
    /**
     * A group content changed, forward event to outer instance.
     */
    public static void forwardGroupChanged(DatabaseFileWizardPage instance, DialogField2 field) {

        // Static bridges give the inner listener and the anonymous button listeners access to the
        // page's private members.
        instance.handleGroupChanged(field);
    }

    /**
     * A group layout changed, forward event to outer instance.
     */
    public static void forwardGroupLayout(DatabaseFileWizardPage instance, DialogField2 field,
            int elements) {

        instance.handleGroupLayout(field, elements);
    }

    /**
     * A group status changed, forward event to outer instance.
     */
    public static void forwardGroupValidated(DatabaseFileWizardPage instance, DialogField2 field) {

        instance.handleGroupValidated(field);
    }

    /**
     * Static accessors return the page's widget fields; they are null until createControl has run.
     */
    public static Button getCreateButton(DatabaseFileWizardPage instance) {
        return instance.createButton;
    }

    public static Button getSubpackageButton(DatabaseFileWizardPage instance) {
        return instance.subpackageButton;
    }

    public static Button getFinalButton(DatabaseFileWizardPage instance) {
        return instance.finalButton;
    }

    public static Button getAbstractButton(DatabaseFileWizardPage instance) {
        return instance.abstractButton;
    }

    public static Button getStaticButton(DatabaseFileWizardPage instance) {
        return instance.staticButton;
    }

    /**
     * Recomputes the combined page status from the statuses currently stored.
     */
    public static void refreshState(DatabaseFileWizardPage instance) {
        instance.updatePageStatus();
    }

    public static FieldGroup getTypeGroup(DatabaseFileWizardPage instance) {
        return instance.typeGroup;
    }

    public static Button getEmptyBodyButton(DatabaseFileWizardPage instance) {
        return instance.emptyBodyButton;
    }

    public static Button getConstructorButton(DatabaseFileWizardPage instance) {
        return instance.constructorButton;
    }
}
