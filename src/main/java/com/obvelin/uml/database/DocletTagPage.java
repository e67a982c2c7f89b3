/*
 * Builds a tab page that edits one member's timestamp doclet tag, with a check box that turns the
 * tag on and a text field for its column parameter. createTabItem or createControl must run first,
 * because initialize, buildTagValue, validate, isSelected and getValue all use the two widgets.
 * initialize copies the tag from a parsed class into the widgets while the pending flag keeps the
 * listeners from marking the page modified, and buildTagValue turns the widget state back into tag
 * text. validate parses source with QDox and reports an error when another method in the class, or
 * in its super- or subclasses up to a mapping boundary, carries the timestamp or version tag.
 */
package com.obvelin.uml.database;

import static com.obvelin.database.DatabasePlugin.DATABASE_PLUGIN_ID;
import static com.obvelin.uml.database.HibernateAttributeValidator.hibernateVersionKey;
import static com.obvelin.uml.database.MappingAttributes.HIBERNATE_CLASS_KEY;
import static com.obvelin.uml.database.MessageBundle.getMessage;
import static com.obvelin.uml.database.ValidatorRegistry.COLUMN_KEY;
import static com.obvelin.uml.database.ValidatorRegistry.EMPTY_VALUE;
import static com.obvelin.uml.database.ValidatorRegistry.TIMESTAMP_KEY;

import com.obvelin.database.DatabasePlugin;
import com.thoughtworks.qdox.JavaDocBuilder;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaMethod;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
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
 * The tab page editing a Jdoclet tag of a class member.
 * 
 */

public class DocletTagPage extends AbstractTabPanel {

    /**
     * Created by createTabItem; its data points back to this page.
     */
    private TabItem tabItem;

    /**
     * Project set by initialize, used only to build log and status messages.
     */
    private IProject project;

    /**
     * Notified after each user edit; may be null, and then no one is told.
     */
    private Listener changeListener;

    /**
     * When true, the check box is disabled, the text cannot be edited, and buildTagValue and
     * validate both return null.
     */
    private boolean readOnly;

    /**
     * Set by the listeners on a user edit and cleared by initialize; callers read it through
     * isModified.
     */
    private boolean modified;

    /**
     * True only while initialize fills the widgets, so that its own setText calls are not taken as
     * user edits.
     */
    private boolean pending;

    /**
     * Warning set by initialize or result kept by validate; when not null, validate returns it
     * without parsing again.
     */
    private IStatus status;

    /**
     * The type whose source validate parses; set by initialize.
     */
    private IType type;

    /**
     * Name of the method being edited; checkMethods skips a method with this name so the member
     * does not clash with itself.
     */
    private String memberName;

    /**
     * Optional; when null, validate checks only the type itself and skips superclasses and
     * subclasses.
     */
    private ITypeHierarchy typeHierarchy;

    /**
     * The check box control.
     */
    private Button enableCheckBox;

    /**
     * The text control to hold the column name.
     */
    private Text valueText;

    /**
     * DocletTagPage Constructor. 
     */

    public DocletTagPage() {
        // No change listener and editable.
        this(null, false);
    }

    /**
     * DocletTagPage Constructor.
     * @param adapter
     */

    public DocletTagPage(Listener adapter) {
        // Editable page that reports edits to the given listener.
        this(adapter, false);
    }

    /**
     * DocletTagPage Constructor.
     * @param adapter
     * @param readOnly
     */

    public DocletTagPage(Listener adapter, boolean readOnly) {
        // Only the fields are set here; widgets are built later by createControl, which reads
        // readOnly.
        this.readOnly = readOnly;
        this.changeListener = adapter;
    }

    /**
     * Get the value associated with this adapter.
     * @return the value of the tag. 
     */
    public String getValue() {
        // Reads the text field, so createControl must have run.
        return valueText.getText();
    }

    /**
     * Create Button with parent and text.
     * @param parent parent Composite.
     * @param text The button's text contents
     * @return Button
     */

    public Button createButton(Composite parent, String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setFont(parent.getFont());
        button.setText(text);
        setButtonLayoutData(button);
        return button;
    }

    /**
     * Create the DocletTagPage.
     * @param tabFolder parent TabFolder.
     * @return TabItem for the created page.
     */
    public TabItem createTabItem(TabFolder tabFolder) {
        tabItem = new TabItem(tabFolder, SWT.NONE);
        tabItem.setText(getMessage(1856));
        tabItem.setToolTipText(getMessage(1857));
        // Storing the page on the tab item lets code that holds only the TabItem get back to this
        // page.
        tabItem.setData(this);
        // The control is built here, so after this call the widgets exist and initialize may be
        // called.
        tabItem.setControl(createControl(tabFolder));
        return tabItem;
    }

    /**
     * Get the TabItem corresponding to this DocletTagPage.
     * @return  TabItem
     */

    public TabItem getTabItem() {
        return tabItem;
    }

    public void noOp() {
    }

    /**
     * Check if the value be modified.
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Must be set before validate for the hierarchy checks to run.
     */
    public void setTypeHierarchy(ITypeHierarchy typeHierarchy) {
        this.typeHierarchy = typeHierarchy;
    }

    /**
     * Initialize this DocletTagPage from the source.
     * @param project current IProject.
     * @param type current IType.
     * @param memberName The name of the class member.
     * @param javaTag The parsed class holding the tags.
     */
    public void initialize(IProject project, IType type, String memberName,
            JavaClass javaTag) {
        this.project = project;
        this.type = type;
        this.memberName = memberName;
        // Clears any status cached from the previous member, so validate works on the new tag.
        status = null;
        // Raised before any widget change, because Text.setText fires modify events that would
        // otherwise set modified and call the change listener.
        pending = true;
        modified = false;

        DocletTag[] tags = javaTag.getTagsByName(TIMESTAMP_KEY);
        // No timestamp tag: the box is unchecked and the text made read-only; the text keeps
        // whatever it held before.
        if (tags == null || tags.length == 0) {
            pending = false;
            enableCheckBox.setSelection(false);
            updateEditable();
            return;
        }
        enableCheckBox.setSelection(true);
        // Several timestamp tags are logged as a problem, but only the first one is read below.
        if (tags != null && tags.length > 1) {
            DatabasePlugin.info(project.getName() + "->"
                    + type.getFullyQualifiedName() + "->" + memberName);
            DatabasePlugin.log(getMessage(1686) + ", " + getMessage(1685));
            DatabasePlugin.log(TIMESTAMP_KEY);
        }
        DocletTag lastTag = tags[0];

        String[] params = lastTag.getParameters();
        // A tag with no parameters yields a warning, kept only when the registry reports
        // isComplete, and validate later returns it as is.
        if (params == null || params.length == 0) {
            if (ValidatorRegistry.getInstance().isComplete()) {
                status = new Status(IStatus.WARNING, DATABASE_PLUGIN_ID,
                        IStatus.WARNING, getMessage(1830) + " " + TIMESTAMP_KEY,
                        null);
            }
            updateEditable();
            pending = false;
            return;
        }
        // The registry filters the raw parameters into a key-to-value map; an empty map is treated
        // like no parameters.
        Map props = ValidatorRegistry.getInstance().filter(params);
        if (props.isEmpty()) {
            if (ValidatorRegistry.getInstance().isComplete()) {
                status = new Status(IStatus.WARNING, DATABASE_PLUGIN_ID,
                        IStatus.WARNING, getMessage(1830) + " " + TIMESTAMP_KEY,
                        null);
            }
            updateEditable();
            pending = false;
            return;
        }

        Iterator e = props.entrySet().iterator();
        while (e.hasNext()) {
            Map.Entry entry = (Map.Entry) e.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();

            // defaultValue has three results: null means the key is not known and it is logged and
            // skipped; FALSE means the value is invalid, it is warned and, for the column key, the
            // text is reset to the empty value; TRUE copies a column value into the text.
            Boolean valid = ValidatorRegistry.getInstance().defaultValue(key,
                    value);
            if (valid == null) {
                DatabasePlugin.info(project.getName() + "->"
                        + type.getFullyQualifiedName() + "->" + memberName);
                DatabasePlugin.log(getMessage(1687) + ", "
                        + getMessage(1690));
                DatabasePlugin.log(TIMESTAMP_KEY + "->" + key + "->" + value);
                continue;
            }
            if (!valid.booleanValue()) {
                DatabasePlugin.info(project.getName() + "->"
                        + type.getFullyQualifiedName() + "->" + memberName);
                DatabasePlugin.warn(getMessage(1690)
                        + ", " + getMessage(1691));
                DatabasePlugin.warn(TIMESTAMP_KEY + "->" + key + "->" + value);
                if (key.equals(COLUMN_KEY)) {
                    valueText.setText(EMPTY_VALUE);
                }
                continue;
            }
            if (COLUMN_KEY.equals(key)) {
                valueText.setText(value);
            }
        }
        // pending is lowered only after every widget update, so none of the setText calls above
        // counted as an edit.
        updateEditable();
        pending = false;
    }

    /**
     * Build the tag value of this tag.
     * @param project current IProject.
     * @param type current IType.
     * @param javaTag The parsed class holding the tags.
     * @return the value of generated tag.
     */
    public StringBuffer buildTagValue(IProject project, IType type,
            JavaClass javaTag) {
        // Null means no tag is produced, either because the page is read-only or because the box
        // is unchecked.
        if (readOnly || !enableCheckBox.getSelection()) {
            return null;
        }
        DocletTag[] tags = javaTag.getTagsByName(TIMESTAMP_KEY);
        StringBuffer otherBuf = new StringBuffer();
        // Tags after the first are kept as formatted text; with three tags, otherTags holds
        // tags[1] and tags[2] and only tags[0] is rebuilt.
        if (tags != null && tags.length > 1) {
            DocletTag[] otherTags = new DocletTag[tags.length - 1];
            System.arraycopy(tags, 1, otherTags, 0, tags.length - 1);
            otherBuf = new StringBuffer(DocletTagUtils.formatTags(otherTags));
        }
        Map result = new HashMap();
        // The column key goes into the map only when the text differs from the empty value, so a
        // blank field adds no column parameter.
        if (!valueText.getText().equals(EMPTY_VALUE)) {
            result.put(COLUMN_KEY, valueText.getText());
        }
        // The first existing tag, or null when there is none, is merged by the registry with the
        // new map and the kept text.
        return ValidatorRegistry.getInstance().appendTo(
                tags == null || tags.length == 0 ? null : tags[0], result,
                otherBuf);
    }

    /**
     * Create the UI for this DocletTagPage.
     * @param parent parent Composite.
     * @return the created Composite.
     */

    public Composite createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        composite.setLayout(gridLayout);
        GridData data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        data.grabExcessHorizontalSpace = true;
        composite.setLayoutData(data);
        composite.setFont(parent.getFont());

        enableCheckBox = new Button(composite, SWT.CHECK | SWT.LEFT | SWT.TOP);
        enableCheckBox.setText(getMessage(1696));
        enableCheckBox.setToolTipText(getMessage(1697));
        enableCheckBox.setFont(parent.getFont());
        enableCheckBox.setEnabled(!readOnly);
        enableCheckBox.setSelection(false);
        // refreshEditable runs before the pending and read-only check, so the text's editability
        // always follows the box even when the click does not count as a modification.
        enableCheckBox.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                refreshEditable();
                if (isPending() || readOnlyOf()) {
                    return;
                }
                setModified(true);
                if (getChangeListener() != null) {
                    getChangeListener().handleEvent(new Event());
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        // A Group frames the column row below the check box.
        Composite columnComposite = new Group(composite, SWT.LEFT);
        GridLayout columnGridLayout = new GridLayout();
        columnGridLayout.marginWidth = 5;
        columnGridLayout.marginHeight = 5;
        columnComposite.setLayout(columnGridLayout);
        GridData columnGridData = new GridData(GridData.FILL_BOTH);
        columnGridData.grabExcessHorizontalSpace = true;
        columnComposite.setLayoutData(columnGridData);
        columnComposite.setFont(parent.getFont());

        Composite columnNameComposite = new Composite(columnComposite, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Two columns hold the label and the text side by side.
        layout.numColumns = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        columnNameComposite.setLayout(layout);
        columnNameComposite.setLayoutData(new GridData(
                GridData.FILL_HORIZONTAL));
        columnNameComposite.setFont(parent.getFont());

        Label columnLabel = new Label(columnNameComposite, SWT.NONE);
        columnLabel.setText(getMessage(1858));
        columnLabel.setToolTipText(getMessage(1859));
        columnLabel.setFont(parent.getFont());

        valueText = new Text(columnNameComposite, SWT.BORDER | SWT.SINGLE);
        valueText.setFont(parent.getFont());
        valueText.setEditable(!readOnly);
        valueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The text starts at the empty value, which buildTagValue later treats as no column.
        valueText.setText(EMPTY_VALUE);
        // Same guard as the check box: edits made while pending or read-only are neither recorded
        // nor reported.
        valueText.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                if (isPending() || readOnlyOf()) {
                    return;
                }

                setModified(true);

                if (getChangeListener() != null) {
                    getChangeListener().handleEvent(new Event());
                }
            }
        });

        return composite;
    }

    /**
     * Set the readOnly property of this page.
     * @param readOnly true if readOnly, otherwise false.
     */
    public void setReadOnly(boolean readOnly) {
        // The null checks allow this call before createControl, with the state applied when the
        // widgets are built.
        if (readOnly) {
            this.readOnly = readOnly;
            if (enableCheckBox != null) {
                enableCheckBox.setEnabled(false);
            }
            if (valueText != null) {
                valueText.setEditable(false);
            }
        } else {
            // Leaving read-only enables the box again and lets updateEditable decide from the box
            // whether the text can be edited.
            this.readOnly = readOnly;
            if (enableCheckBox != null) {
                enableCheckBox.setEnabled(true);
            }
            updateEditable();
        }
    }

    /**
     * Update editable property of this page.
     */
    private void updateEditable() {
        // In read-only mode the text stays non-editable as set elsewhere; the box state is
        // ignored.
        if (readOnly) {
            return;
        }
        if (enableCheckBox.getSelection()) {
            valueText.setEditable(true);
        } else {
            valueText.setEditable(false);
        }
    }

    /**
     * Check whether this UI is readOnly.
     * @return true if readOnly, otherwise false.
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Check whether this page is selected.
     * @return the value of selected.
     */
    public boolean isSelected() {
        return enableCheckBox.getSelection();
    }

    /**
     * Check whether this page has value set to column control.
     * @return true if has value, otherwise false.
     */

    public boolean hasValue() {
        // Safe before createControl; text made only of whitespace counts as no value.
        return valueText != null && valueText.getText().trim().length() > 0;
    }

    /**
     * Validate the value of this page.
     * @return the result of validation.
     */

    public IStatus validate() {
        // Null means no problem, and is also the result when there is nothing to check.
        if (readOnly || !enableCheckBox.getSelection()) {
            return null;
        }
        // status is null when the last check found no conflict, so a clean result is computed
        // again on every call, while a warning or error is returned at once.
        if (status != null) {
            return status;
        }

        JavaDocBuilder builder = null;
        JavaClass classAdapter = null;
        try {
            // The type's source is parsed into a QDox model and its class is looked up by fully
            // qualified name.
            builder = new JavaDocBuilder();
            String source = SourceHelper.getSource(type);
            builder.addSource(new StringReader(source));
            classAdapter = builder.getClassByName(type.getFullyQualifiedName());
            // Passing memberName excludes the edited member from the clash check.
            status = checkMethods(classAdapter, memberName);
        } catch (Throwable e) {
            // A parse or lookup failure becomes an error status carrying the exception, and it is
            // not kept in status.
            return new Status(IStatus.ERROR, DATABASE_PLUGIN_ID, IStatus.ERROR,
                    getMessage(1718)+ "->" + project.getName() + "->"
                            + type.getFullyQualifiedName(), e);
        }
        if (status != null) {
            return status;
        }
        if (typeHierarchy != null) {
            if (typeHierarchy.getType() != null) {
                // Superclasses are walked from the type upward; java.lang.Object is skipped.
                IType superClasses[] = typeHierarchy.getAllSuperclasses(type);
                if (superClasses != null && superClasses.length > 0) {
                    for (int i = 0; i < superClasses.length; i++) {
                        if (superClasses[i].getFullyQualifiedName().equals(
                                "java.lang.Object")) {
                            continue;
                        }
                        builder = new JavaDocBuilder();
                        try {
                            String source = SourceHelper
                                    .getSource(superClasses[i]);
                            builder.addSource(new StringReader(source));
                        } catch (Throwable e) {
                            return new Status(IStatus.ERROR, DATABASE_PLUGIN_ID,
                                    IStatus.ERROR, getMessage(1718)+ "->" + project.getName() + "->"
                                            + superClasses[i]
                                                    .getFullyQualifiedName(), e);
                        }
                        JavaClass classRef = builder
                                .getClassByName(superClasses[i]
                                        .getFullyQualifiedName());
                        // The first superclass with the Hibernate class, required or
                        // joined-subclass tag ends the upward walk, and its own methods are not
                        // checked.
                        if (classRef.getTagByName(HIBERNATE_CLASS_KEY) != null
                                || classRef.getTagByName(RequiredTag.TAG_NAME) != null
                                || classRef
                                        .getTagByName(JoinedSubclassAttributes.tagName) != null) {
                            break;
                        }
                        // memberName is null here, so any tagged method in a superclass counts as
                        // a clash.
                        status = checkMethods(classRef, null);
                        if (status != null) {
                            return status;
                        }
                    }
                }
            }
        }

        // The type with its own Hibernate class tag passes once no clash was found above.
        if (classAdapter.getTagByName(HIBERNATE_CLASS_KEY) != null) {
            return null;
        }
        // Otherwise a required tag or a joined-subclass tag on the type itself is an error.
        if (classAdapter.getTagByName(RequiredTag.TAG_NAME) != null) {
            return new Status(IStatus.ERROR, DATABASE_PLUGIN_ID, IStatus.ERROR,
                    getMessage(1867), null);
        }
        if (classAdapter.getTagByName(JoinedSubclassAttributes.tagName) != null) {
            return new Status(IStatus.ERROR, DATABASE_PLUGIN_ID, IStatus.ERROR,
                    getMessage(1868), null);
        }
        if (typeHierarchy != null) {
            if (typeHierarchy.getType() != null) {
                // getSubclasses gives only direct subclasses, each parsed separately.
                IType subClasses[] = typeHierarchy.getSubclasses(type);
                if (subClasses != null && subClasses.length > 0) {
                    for (int i = 0; i < subClasses.length; i++) {
                        JavaDocBuilder javaDocBuilder = new JavaDocBuilder();
                        try {
                            String source = SourceHelper
                                    .getSource(subClasses[i]);
                            javaDocBuilder.addSource(new StringReader(source));
                        } catch (Throwable e) {
                            return new Status(IStatus.ERROR, DATABASE_PLUGIN_ID,
                                    IStatus.ERROR, getMessage(1718)+ "->" + project.getName() + "->"
                                            + subClasses[i]
                                                    .getFullyQualifiedName(), e);
                        }
                        JavaClass docletClass = javaDocBuilder
                                .getClassByName(subClasses[i].getFullyQualifiedName());
                        // A subclass with the required or joined-subclass tag ends the walk before
                        // its methods are checked.
                        if (docletClass.getTagByName(RequiredTag.TAG_NAME) != null
                                || docletClass
                                        .getTagByName(JoinedSubclassAttributes.tagName) != null) {
                            break;
                        }
                        status = checkMethods(docletClass, null);
                        if (status != null) {
                            return status;
                        }
                        // A subclass with the Hibernate class tag is checked first and then ends
                        // the walk.
                        if (docletClass.getTagByName(HIBERNATE_CLASS_KEY) != null) {
                            break;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns an error for the first method, in declaration order, that has the timestamp tag or
     * the version tag and whose name differs from memberName; a null memberName matches no method,
     * so each tagged method is a clash.
     */
    private IStatus checkMethods(JavaClass javaClass, String memberName) {
        JavaMethod[] javaMethods = javaClass.getMethods();
        if (javaMethods == null || javaMethods.length <= 0) {
            return null;
        }
        for (int j = 0; j < javaMethods.length; j++) {
            DocletTag[] docletTags = javaMethods[j]
                    .getTagsByName(TIMESTAMP_KEY);
            if (docletTags != null && docletTags.length > 0) {
                // A method named memberName is skipped entirely by continue, so its version tag is
                // not checked either.
                if (javaMethods[j].getName().equals(memberName)) {
                    continue;
                }
                // The clash is logged and also returned as an error status naming the project,
                // class and method.
                DatabasePlugin.log(getMessage(1861)+ "->"
                        + project.getName() + "->" + javaClass.getFullyQualifiedName() 
                        + "->" + javaMethods[j].getName());
                return new Status(IStatus.ERROR, DATABASE_PLUGIN_ID,
                        IStatus.ERROR, getMessage(1861)+ "->" + project.getName() + "->"
                                + javaClass.getFullyQualifiedName() + "->"
                                + javaMethods[j].getName(), null);
            }
            // The same rule applies to the version tag, so a member may not share its class with a
            // method that has either tag.
            docletTags = javaMethods[j]
                    .getTagsByName(hibernateVersionKey);
            if (docletTags != null && docletTags.length > 0) {
                if (javaMethods[j].getName().equals(memberName)) {
                    continue;
                }
                DatabasePlugin.log(getMessage(1862)+ "->"
                        + project.getName() + "->" + javaClass.getFullyQualifiedName()
                        + "->" + javaMethods[j].getName());
                return new Status(
                        IStatus.ERROR,
                        DATABASE_PLUGIN_ID,
                        IStatus.ERROR,
                        getMessage(1862)+ "->"
                                + project.getName() + "->"
                                + javaClass.getFullyQualifiedName() + "->"
                                + javaMethods[j].getName(), null);
            }
        }
        return null;
    }

    // Accessors for inner class.
    /**
     * Access method for the changeListener.
     * @return  the value of changeListener.
     */
    public Listener getChangeListener() {
        // Read by the anonymous listeners in createControl.
        return changeListener;
    }

    /**
     * refresh the editable of this page.
     */
    public void refreshEditable() {
        // Public so the check box listener can update the text's editability.
        updateEditable();
    }

    /**
     * Check whether page is pending.
     * @return true if pending, otherwise false.
     */
    public boolean isPending() {
        // Lets the listeners ignore events raised while initialize fills the widgets.
        return pending;
    }
    /**
     * Get the readOnly of this page.
     * @return the value of readOnly.
     */
    public boolean readOnlyOf() {
        return readOnly;
    }
    /**
     * Set the modified property for this page.
     */
    public void setModified(boolean mod) {
        // Called by the listeners with true; initialize clears the flag directly.
        modified = mod;
    }
}
