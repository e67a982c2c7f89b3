/*
 * Builds and drives a tab of a UML class dialog that edits doclet tags kept in the Javadoc of the
 * class's Java type. create picks the inner tabs from the tags found on the superclass's source
 * and on this class's direct subclasses. read parses the Javadoc once into a shared wrapper class
 * that every tab loads from. save rebuilds the Javadoc from the leading description, the tags no
 * tab handles and each tab's generated text. updateStatus checks the tabs in a fixed order and
 * reports the first problem; read must follow create, and save writes nothing unless read
 * succeeded.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.common.utils.Properties;
import com.obvelin.uml.std.external.profile.ExtensionTabItem;
import com.obvelin.uml.std.external.profile.ExtensionTabItemNotifier;
import com.obvelin.uml.std.external.profile.ModelDataHolder;
import com.obvelin.uml.std.external.profile.UML2Helper;
import com.obvelin.uml.std.uml2.ui.dialogs.tabs.AbstractExtensionTabItem;
import com.thoughtworks.qdox.JavaDocBuilder;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;

import java.io.StringReader;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.uml2.uml.Element;

public class HibernateClassTabItem extends AbstractExtensionTabItem implements
		ExtensionTabItem, Listener {
	private TabFolder tabFolder;
	private TabItem mainItem;
	private TabFolder innerFolder;

	private JavaClassModel model;
	private IProject project;

	private ExtensionTabItemNotifier notifier;

	private Composite container;

	/**
	 * Each tab field stays null unless create adds that tab, which is why every later method
	 * checks each one for null before use.
	 */
	private TagEditorTab attributesTab;

	private TagPropertiesTab associationTab;

	private DatabaseTagTab implementationTab;
	private DatabaseTagPage3 generalizationTab;

	private OperationsTab operationsTab;

	private RelationsTab relationsTab;

	private DatabaseTagPage constraintsTab;

	private CommentTab commentTab;

	private DatabaseTagsTab extraTab;
	private Element element;

	private Properties taggedValues;

	private String stereotype;

	/**
	 * True when the Java type is abstract; every tab is then built with its read-only flag set,
	 * and updateStatus warns about the first tab whose tag is still enabled.
	 */
	private boolean abstractClass;

	/**
	 * Set only after read has parsed the Javadoc; save returns at once while it is false.
	 */
	private boolean loaded;
 
	/**
	 * Text taken from the front of the Javadoc by read and written back first by save.
	 */
	private String header;
	/**
	 * Hierarchy of the Java type, used to find its direct subclasses; stays null when create
	 * returns before building it.
	 */
	private ITypeHierarchy typeHierarchy;
	/**
	 * Parsed form of the Javadoc tags; every tab loads from this one instance and save copies its
	 * remaining tags back.
	 */
	private JavaClass wrapperClass;

	/**
	 * Starts editable; create later applies the dialog's read-only flag.
	 */
	public HibernateClassTabItem(IProject project, String stereotype) {
		super();
		this.project = project;
		setReadOnly(false);
		this.stereotype = stereotype;
	}

	@Override
	public String getId() {
		return "com.obvelin.database.hibernate.profile.hibernateclasstabitem.id"; //$NON-NLS-1$
	}

	@Override
	public TabItem create(ModelDataHolder holder, TabFolder tabFolder,
			ExtensionTabItemNotifier notifier, boolean readOnly) {
		this.tabFolder = tabFolder;
		element = holder.getElement();
		taggedValues = holder.getTaggedValues();
		model = (JavaClassModel) ModelAdapterUtil.getAdapter(holder);
		// The notifier is kept for handleEvent and for reporting a parse failure in read.
		this.notifier = notifier;

		setReadOnly(readOnly);

		// The container is attached to the main tab item before any Java model call, so the item
		// exists even when create returns early below.
		container = new Composite(tabFolder, SWT.NONE);
		container.setFont(tabFolder.getFont());
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		mainItem = new TabItem(tabFolder, SWT.NONE);
		mainItem.setImage(ImageUtil.getImage(DatabasePlugin
				.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1301))));
		mainItem.setText(MessageBundle.getMessage(1684));
		mainItem.setControl(container);

		// If the abstract flag or the hierarchy cannot be read, the main tab comes back with an
		// empty container and no inner tabs, so read, save and updateStatus find every tab null.
		try {
			abstractClass = Flags.isAbstract(model.getJavaType().getFlags());
		} catch (JavaModelException e) {
			DatabasePlugin.log(e);
			return mainItem;
		}
		try {
			typeHierarchy = model.getJavaType().newTypeHierarchy(null);
		} catch (CoreException e) {
			DatabasePlugin.log(e);
			return mainItem;
		}
		Composite com = new Composite(container, SWT.NONE);
		com.setFont(container.getFont());
		com.setLayout(new GridLayout());
		com.setLayoutData(new GridData(GridData.FILL_BOTH));

		innerFolder = new TabFolder(com, SWT.NONE);
		// Inner tabs appear in the order they are created below.
		innerFolder.setLayout(new TabFolderLayout());
		innerFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		innerFolder.setFont(container.getFont());

		IType superType = null;
		String superModelType = null;
		// The element is cast to a UML Class, and only the first listed superclass is looked at;
		// superType stays null when no Java type is found for it.
		org.eclipse.uml2.uml.Class clz = (org.eclipse.uml2.uml.Class) element;
		EList<org.eclipse.uml2.uml.Class> generals = clz.getSuperClasses();
		if (generals.size() > 0) {
			for (org.eclipse.uml2.uml.Class item : generals) {
				superModelType = item.getName();
				superType = UML2Helper.findJavaType(project, item);
				break;
			}
		}
		// Without a Java superclass the class gets the attributes, operations and relations tabs.
		if (superType == null) {
			attributesTab = new TagEditorTab(this, abstractClass || readOnly);
			attributesTab.createTabItem(innerFolder);

			operationsTab = new OperationsTab(this, abstractClass || readOnly);
			operationsTab.createTabItem(innerFolder);

			relationsTab = new RelationsTab(this, abstractClass || readOnly);
			relationsTab.createTabItem(innerFolder);
		} else {
			// The superclass's source is parsed with QDox and looked up by its UML name; the tag
			// it carries picks the tab set.
			JavaDocBuilder builder = new JavaDocBuilder();
			try {
				builder.addSource(new StringReader(SourceHelper.getSource(superType)));
				JavaClass superJavaClass = builder.getClassByName(superModelType);
				// When the superclass carries the class tag, the first direct subclass of this
				// class that carries one of three tags decides: the class tag gives the
				// attributes, operations and relations tabs, RequiredTag gives only
				// DatabaseTagPage3, and the joined-subclass tag gives the TagPropertiesTab and
				// DatabaseTagTab pair.
				if (superJavaClass.getTagByName(MappingAttributes.HIBERNATE_CLASS_KEY) != null) {
					boolean hasinput = false;
					if (typeHierarchy != null) {
						IType[] subTypes = typeHierarchy.getSubclasses(model.getJavaType());
						if (subTypes != null && subTypes.length > 0) {
							for (int j = 0; j < subTypes.length; j++) {
								builder.addSource(new StringReader(SourceHelper
										.getSource(subTypes[j])));
								// Each subclass source is added to the same builder before it is
								// looked up by fully qualified name.
								JavaClass jc = builder.getClassByName(subTypes[j].getFullyQualifiedName());
								if (jc.getTagByName(MappingAttributes.HIBERNATE_CLASS_KEY) != null) {
									hasinput = true;
									attributesTab = new TagEditorTab(this, abstractClass
											|| readOnly);
									attributesTab.createTabItem(innerFolder);
									operationsTab = new OperationsTab(this, abstractClass
											|| readOnly);
									operationsTab.createTabItem(innerFolder);
									relationsTab = new RelationsTab(this, abstractClass
											|| readOnly);
									relationsTab.createTabItem(innerFolder);
									break;
								} else if (jc.getTagByName(RequiredTag.TAG_NAME) != null) {
									generalizationTab = new DatabaseTagPage3(this, abstractClass
											|| readOnly);
									generalizationTab.createTabItem(innerFolder);
									hasinput = true;
									break;
								} else if (jc.getTagByName(JoinedSubclassAttributes.tagName) != null) {
									associationTab = new TagPropertiesTab(this, abstractClass
											|| readOnly);
									associationTab.createTabItem(innerFolder);
									implementationTab = new DatabaseTagTab(this, abstractClass
											|| readOnly);
									implementationTab.createTabItem(innerFolder);
									hasinput = true;
									break;
								}
							}
						}
					}

					// No subclass settled the choice, so every mapping tab is shown.
					if (!hasinput) {
						createAllMappingTabs(readOnly);
					}
				} else if (superJavaClass.getTagByName(RequiredTag.TAG_NAME) != null) {
					// A superclass with RequiredTag gives only the DatabaseTagPage3 tab.
					generalizationTab = new DatabaseTagPage3(this, abstractClass || readOnly);
					generalizationTab.createTabItem(innerFolder);
				} else if (superJavaClass.getTagByName(JoinedSubclassAttributes.tagName) != null) {
					// A superclass with the joined-subclass tag gives the TagPropertiesTab and
					// DatabaseTagTab pair.
					associationTab = new TagPropertiesTab(this, abstractClass || readOnly);
					associationTab.createTabItem(innerFolder);

					implementationTab = new DatabaseTagTab(this, abstractClass || readOnly);
					implementationTab.createTabItem(innerFolder);
				} else {
					// A superclass with none of these tags gives the same three tabs as a class
					// without a Java superclass.
					attributesTab = new TagEditorTab(this, abstractClass || readOnly);
					attributesTab.createTabItem(innerFolder);

					operationsTab = new OperationsTab(this, abstractClass || readOnly);
					operationsTab.createTabItem(innerFolder);

					relationsTab = new RelationsTab(this, abstractClass || readOnly);
					relationsTab.createTabItem(innerFolder);
				}
			} catch (Throwable t) {
				// Any failure while reading or looking up sources, including a null lookup result,
				// lands here and is logged with the class and superclass names.
				DatabasePlugin.log(MessageBundle.getMessage(1718) + "->" //$NON-NLS-1$
						+ model.getModelElement().getName() + "->" //$NON-NLS-1$
						+ superType.getFullyQualifiedName(), t);
				// The mapping style could not be decided, so every choice is offered and the
				// existing mapping tags are loaded and written back by their tabs.
				if (attributesTab == null && generalizationTab == null && associationTab == null) {
					createAllMappingTabs(readOnly);
				}
			}
		}

		// These three tabs are added whenever the hierarchy was read, after the mapping tabs, so
		// they sit last in the inner folder.
		constraintsTab = new DatabaseTagPage(this, abstractClass || readOnly);
		constraintsTab.createTabItem(innerFolder);

		commentTab = new CommentTab(this, abstractClass
				|| readOnly);
		commentTab.createTabItem(innerFolder);

		extraTab = new DatabaseTagsTab(
				this, abstractClass || readOnly);
		extraTab.createTab(innerFolder);

		return mainItem;
	}

	/**
	 * Adds the root, subclass and joined-subclass tabs together, for a class whose mapping style
	 * is not settled by its hierarchy.
	 */
	private void createAllMappingTabs(boolean readOnly) {
		// Callers reach this only when none of the mapping tabs exists yet, so no field set by
		// another branch is overwritten; operationsTab and relationsTab are only ever created
		// together with attributesTab, and implementationTab with associationTab.
		attributesTab = new TagEditorTab(this, abstractClass || readOnly);
		attributesTab.createTabItem(innerFolder);

		operationsTab = new OperationsTab(this, abstractClass || readOnly);
		operationsTab.createTabItem(innerFolder);

		relationsTab = new RelationsTab(this, abstractClass || readOnly);
		relationsTab.createTabItem(innerFolder);

		generalizationTab = new DatabaseTagPage3(this, abstractClass
				|| readOnly);
		generalizationTab.createTabItem(innerFolder);

		associationTab = new TagPropertiesTab(this, abstractClass
				|| readOnly);
		associationTab.createTabItem(innerFolder);

		implementationTab = new DatabaseTagTab(this, abstractClass
				|| readOnly);
		implementationTab.createTabItem(innerFolder);
	}

	/**
	 * Sets at most one status per call. Tabs are checked in a fixed order and the first with a
	 * status wins; abstract classes then get a warning for the first tab whose tag is enabled;
	 * after that, combinations of tags that cannot coexist are rejected. If nothing matches, no
	 * status is set here.
	 */
	public void updateStatus() {
		// One builder is shared by the subclass scans at the end, so each parsed source stays
		// available for later lookups in the same call.
		JavaDocBuilder builder = new JavaDocBuilder();
		if (attributesTab != null) {
			// A non-null status of any severity ends the check; only an ERROR also brings the main
			// tab and this inner tab to the front.
			IStatus status = attributesTab.getStatus();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					tabFolder.setSelection(tabFolder.indexOf(mainItem));
					innerFolder.setSelection(innerFolder
							.indexOf(attributesTab.getTabItem()));
				}
				setStatus(status);
				return;
			}
		}
		// Each warning of this kind applies only to abstract classes and names the tab whose tag
		// is enabled.
		if (abstractClass && attributesTab != null && attributesTab.isTagEnabled()) {
			setWarningStatus(MessageBundle.getMessage(1836));
			return;
		}
		if (associationTab != null) {
			IStatus status = associationTab.getStatus();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					tabFolder.setSelection(tabFolder.indexOf(mainItem));
					innerFolder.setSelection(innerFolder
							.indexOf(associationTab.getTabItem()));
				}
				setStatus(status);
				return;
			}
		}
		if (abstractClass && associationTab != null
				&& associationTab.isTagEnabled()) {
			setWarningStatus(MessageBundle.getMessage(1837));
			return;
		}
		if (implementationTab != null) {
			IStatus status = implementationTab.getStatus();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					tabFolder.setSelection(tabFolder.indexOf(mainItem));
					innerFolder.setSelection(innerFolder
							.indexOf(implementationTab.getTabItem()));
				}
				setStatus(status);
				return;
			}
		}
		if (abstractClass && implementationTab != null
				&& implementationTab.isTagEnabled()) {
			setWarningStatus(MessageBundle.getMessage(1838));
			return;
		}
		if (generalizationTab != null) {
			IStatus status = generalizationTab.getStatus();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					tabFolder.setSelection(tabFolder.indexOf(mainItem));
					innerFolder.setSelection(innerFolder
							.indexOf(generalizationTab.getTabItem()));
				}
				setStatus(status);
				return;
			}
		}
		if (abstractClass && generalizationTab != null
				&& generalizationTab.isTagEnabled()) {
			setWarningStatus(MessageBundle.getMessage(1839));
			return;
		}
		if (operationsTab != null) {
			IStatus status = operationsTab.getStatus();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					tabFolder.setSelection(tabFolder.indexOf(mainItem));
					innerFolder.setSelection(innerFolder
							.indexOf(operationsTab.getTabItem()));
				}
				setStatus(status);
				return;
			}
		}
		if (abstractClass && operationsTab != null && operationsTab.isTagEnabled()) {
			setWarningStatus(MessageBundle.getMessage(1840));
			return;
		}
		if (relationsTab != null) {
			IStatus status = relationsTab.getStatus();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					tabFolder.setSelection(tabFolder.indexOf(mainItem));
					innerFolder.setSelection(innerFolder
							.indexOf(relationsTab.getTabItem()));
				}
				setStatus(status);
				return;
			}
		}
		if (abstractClass && relationsTab != null && relationsTab.isTagEnabled()) {
			setWarningStatus(MessageBundle.getMessage(1841));
			return;
		}
		if (constraintsTab != null) {
			IStatus status = constraintsTab.getStatus();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					tabFolder.setSelection(tabFolder.indexOf(mainItem));
					innerFolder.setSelection(innerFolder
							.indexOf(constraintsTab.getTabItem()));
				}
				setStatus(status);
				return;
			}
		}
		if (abstractClass && constraintsTab != null
				&& constraintsTab.isTagEnabled()) {
			setWarningStatus(MessageBundle.getMessage(1842));
			return;
		}
		if (commentTab != null) {
			IStatus status = commentTab.getStatus();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					tabFolder.setSelection(tabFolder.indexOf(mainItem));
					innerFolder.setSelection(innerFolder
							.indexOf(commentTab.getTabItem()));
				}
				setStatus(status);
				return;
			}
		}
		if (abstractClass && commentTab != null && commentTab.isTagEnabled()) {
			setWarningStatus(MessageBundle.getMessage(1843));
			return;
		}
		if (extraTab != null) {
			IStatus status = extraTab.getStatus();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					tabFolder.setSelection(tabFolder.indexOf(mainItem));
					innerFolder.setSelection(innerFolder
							.indexOf(extraTab.getTabItem()));
				}
				setStatus(status);
				return;
			}
		}
		// The extra tab is tested with isTagSelected rather than isTagEnabled.
		if (abstractClass && extraTab != null && extraTab.isTagSelected()) {
			setWarningStatus(MessageBundle.getMessage(1844));
			return;
		}

		// Check validity
		if (operationsTab != null && operationsTab.isTagEnabled()
				&& relationsTab != null && relationsTab.isTagEnabled()) {
			// The operations and relations tags cannot both be enabled; unlike the later rule
			// errors, this one leaves the selection unchanged.
			setErrorStatus(MessageBundle
					.getMessage(1719));
			return;
		}
		// The attributes tab's tag excludes both the DatabaseTagPage3 tag and the TagPropertiesTab
		// tag, and those two exclude each other.
		if (attributesTab != null && attributesTab.isTagEnabled()
				&& generalizationTab != null
				&& generalizationTab.isTagEnabled()) {
			// Rule errors bring the main tab to the front but do not change the inner selection.
			tabFolder.setSelection(tabFolder.indexOf(mainItem));
			setErrorStatus(MessageBundle
					.getMessage(1832));
			return;
		}
		if (attributesTab != null && attributesTab.isTagEnabled()
				&& associationTab != null
				&& associationTab.isTagEnabled()) {
			tabFolder.setSelection(tabFolder.indexOf(mainItem));
			setErrorStatus(MessageBundle
					.getMessage(1833));
			return;
		}
		if (associationTab != null
				&& associationTab.isTagEnabled()
				&& generalizationTab != null
				&& generalizationTab.isTagEnabled()) {
			tabFolder.setSelection(tabFolder.indexOf(mainItem));
			setErrorStatus(MessageBundle
					.getMessage(1717));
			return;
		}
		// The DatabaseTagTab tag needs the TagPropertiesTab tag, and the operations and relations
		// tags each need the attributes tab's tag; for example, operations on with attributes off
		// ends at the second of these errors.
		if (implementationTab != null
				&& implementationTab.isTagEnabled()
				&& associationTab != null
				&& !associationTab.isTagEnabled()) {
			tabFolder.setSelection(tabFolder.indexOf(mainItem));
			setErrorStatus(MessageBundle
					.getMessage(1813));
			return;
		}
		if (operationsTab != null && operationsTab.isTagEnabled()
				&& attributesTab != null && !attributesTab.isTagEnabled()) {
			tabFolder.setSelection(tabFolder.indexOf(mainItem));
			setErrorStatus(MessageBundle
					.getMessage(1834));
			return;
		}
		if (relationsTab != null && relationsTab.isTagEnabled()
				&& attributesTab != null && !attributesTab.isTagEnabled()) {
			tabFolder.setSelection(tabFolder.indexOf(mainItem));
			setErrorStatus(MessageBundle
					.getMessage(1835));
			return;
		}
		// With the attributes tab's tag off, a direct subclass carrying RequiredTag or the
		// joined-subclass tag is an error, and the message names the first such subclass; a
		// subclass whose source cannot be read is logged and the scan goes on.
		if (attributesTab != null && !attributesTab.isTagEnabled()
				&& typeHierarchy != null) {
			// superTypes holds the direct subclasses returned by getSubclasses.
			IType[] superTypes = typeHierarchy.getSubclasses(model.getJavaType());
			if (superTypes != null && superTypes.length > 0) {
				for (int j = 0; j < superTypes.length; j++) {
					try {
						builder.addSource(new StringReader(SourceHelper
								.getSource(superTypes[j])));
						JavaClass jc = builder
								.getClassByName(superTypes[j].getFullyQualifiedName());
						if (jc.getTagByName(RequiredTag.TAG_NAME) != null) {
							tabFolder.setSelection(tabFolder.indexOf(mainItem));
							setErrorStatus(superTypes[j]
									.getFullyQualifiedName()
									+ " " + MessageBundle.getMessage(1739));
							return;
						} else if (jc.getTagByName(JoinedSubclassAttributes.tagName) != null) {
							tabFolder.setSelection(tabFolder.indexOf(mainItem));
							setErrorStatus(superTypes[j]
									.getFullyQualifiedName()
									+ " " + MessageBundle.getMessage(1740));
							return;
						}
					} catch (Throwable t) {
						DatabasePlugin
								.log(MessageBundle.getMessage(1718) + "->" //$NON-NLS-1$
										+ model.getModelElement().getName()
										+ "->" + superTypes[j] //$NON-NLS-1$
												.getFullyQualifiedName(),
										t);
					}
				}
			}
		}
		// When the DatabaseTagPage3 tab exists without TagPropertiesTab and its tag is off, a
		// direct subclass with RequiredTag is reported.
		if (associationTab == null
				&& generalizationTab != null
				&& !generalizationTab.isTagEnabled()
				&& typeHierarchy != null) {
			IType[] superTypes = typeHierarchy.getSubclasses(model.getJavaType());
			if (superTypes != null && superTypes.length > 0) {
				for (int j = 0; j < superTypes.length; j++) {
					builder.addSource(new StringReader(SourceHelper
							.getSource(superTypes[j])));
					JavaClass jc = builder.getClassByName(superTypes[j]
							.getFullyQualifiedName());
					if (jc.getTagByName(RequiredTag.TAG_NAME) != null) {
						tabFolder.setSelection(tabFolder.indexOf(mainItem));
						setErrorStatus(superTypes[j].getFullyQualifiedName()
								+ " " + MessageBundle.getMessage(1739)); //$NON-NLS-1$//$NON-NLS-2$
						return;
					}
				}
			}
		}
		// When the TagPropertiesTab pair exists without DatabaseTagPage3 and its tag is off, a
		// direct subclass with the joined-subclass tag is reported.
		if (generalizationTab == null && associationTab != null
				&& !associationTab.isTagEnabled() && typeHierarchy != null) {
			IType[] superTypes = typeHierarchy.getSubclasses(model.getJavaType());
			if (superTypes != null && superTypes.length > 0) {
				for (int j = 0; j < superTypes.length; j++) {
					builder.addSource(new StringReader(SourceHelper
							.getSource(superTypes[j])));
					JavaClass jc = builder.getClassByName(superTypes[j]
							.getFullyQualifiedName());
					if (jc.getTagByName(JoinedSubclassAttributes.tagName) != null) {
						tabFolder.setSelection(tabFolder.indexOf(mainItem));
						setErrorStatus(superTypes[j].getFullyQualifiedName()
								+ " " + MessageBundle.getMessage(1740)); //$NON-NLS-1$
						return;
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void handleEvent(Event event) {
		// Any event delivered to this listener is passed on as a change of this whole item;
		// nothing is sent once dispose has cleared the notifier.
		if (notifier != null) {
			notifier.hasChanged(this);
		}
	}

	@Override
	public void read() {
		// Cleared first, so a failed parse leaves save with nothing to write.
		loaded = false;
		StringBuffer input = new StringBuffer(model.getJavadoc());
		// header takes the value returned for the buffer, and what remains in the buffer
		// afterwards is what gets parsed below.
		header = DocletTagUtils.consumeDescription(input);
		JavaDocBuilder builder = new JavaDocBuilder();
		try {
			// The comment is attached to a dummy class so that its tags can be parsed
			String content = DocletTagUtils.formatComment(input.toString())
					+ "public class Wrapper {}"; //$NON-NLS-1$
			builder.addSource(new StringReader(content));
		} catch (Throwable t) {
			// On a parse failure the error is logged, set as this item's status and announced to
			// the notifier, and no tab is loaded.
			DatabasePlugin.log(MessageBundle.getMessage(1681), t);
			setErrorStatus(MessageBundle.getMessage(1681));
			if (notifier != null) {
				notifier.hasChanged(this);
			}
			return;
		}
		loaded = true;
		// Every tab loads from this same wrapper instance, which save reads again for the tags it
		// copies back.
		wrapperClass = builder.getClassByName("Wrapper"); //$NON-NLS-1$
		if (attributesTab != null) {
			attributesTab.load(project, model.getJavaType(),
					wrapperClass);
		}
		if (generalizationTab != null) {
			generalizationTab.load(project, model.getJavaType(),
					wrapperClass);
		}
		if (associationTab != null) {
			associationTab.load(project, model.getJavaType(),
					wrapperClass);
		}
		if (implementationTab != null) {
			implementationTab.load(project, model.getJavaType(), wrapperClass);
		}
		if (operationsTab != null) {
			operationsTab.load(project, model.getJavaType(),
					wrapperClass);
		}
		if (relationsTab != null) {
			relationsTab.load(project, model.getJavaType(),
					wrapperClass);
		}
		if (constraintsTab != null) {
			constraintsTab.load(project, model.getJavaType(),
					wrapperClass);
		}
		if (commentTab != null) {
			commentTab.load(project, model.getJavaType(),
					wrapperClass);
		}
		if (extraTab != null) {
			extraTab.loadTags(project,model.getJavaType(),wrapperClass);
		}
	}

	@Override
	public void save() {
		// Without a successful read there is no parsed wrapper, so nothing is written.
		if (!loaded) {
			return;
		}
		// The scan stops at the first tab with changes; the extra tab reports through isModified
		// instead of isDirty.
		boolean dirty = false;
		if (!dirty && attributesTab != null && attributesTab.isDirty()) {
			dirty = true;
		}
		if (!dirty && associationTab != null
				&& associationTab.isDirty()) {
			dirty = true;
		}
		if (!dirty && implementationTab != null
				&& implementationTab.isDirty()) {
			dirty = true;
		}
		if (!dirty && generalizationTab != null
				&& generalizationTab.isDirty()) {
			dirty = true;
		}
		if (!dirty && operationsTab != null && operationsTab.isDirty()) {
			dirty = true;
		}
		if (!dirty && relationsTab != null && relationsTab.isDirty()) {
			dirty = true;
		}
		if (!dirty && constraintsTab != null
				&& constraintsTab.isDirty()) {
			dirty = true;
		}
		if (!dirty && commentTab != null && commentTab.isDirty()) {
			dirty = true;
		}
		if (!dirty && extraTab != null && extraTab.isModified()) {
			dirty = true;
		}
		if (!dirty) {
			// With no changes, the current Javadoc is written back as it is.
			model.setJavadoc(model.getJavadoc());
			return;
		}
		StringBuffer block = new StringBuffer();
		if (header != null && header.length() > 0) {
			block.append(header);
		}
		// Tags with the names below are not copied; the rest keep their original order and are
		// followed by the text the tabs build.
		DocletTag[] tags = wrapperClass.getTags();
		for (int i = 0; i < tags.length; i++) {
			DocletTag tag = tags[i];
			if (tag.getName().equals(MappingAttributes.HIBERNATE_CLASS_KEY)) {
				continue;
			} else if (tag.getName().equals(RequiredTag.TAG_NAME)) {
				continue;
			} else if (tag.getName().equals(JoinedSubclassAttributes.tagName)) {
				continue;
			} else if (tag.getName().equals(DatabaseTagDefinition.TAG_NAME)) {
				continue;
			} else if (tag.getName().equals(
					OperationsTab.TAG_NAME)) {
				continue;
			} else if (tag.getName().equals(JcsCacheAttributes.cacheProperty)) {
				continue;
			} else if (tag.getName().equals(
					HibernateMappingDefaults.DISCRIMINATOR_KEY)) {
				continue;
			} else if (tag.getName().equals(CommentTab.TAG_NAME)) {
				continue;
			} else if (tag.getName().equals(DefaultNames.TAG_NAME)) {
				continue;
			}
			if (i > 0) {
				block.append("\n");
			}
			block.append(DocletTagUtils.formatTag(tag));
		}
		// Each tab's text goes on its own line in a fixed order; while block is still empty it is
		// replaced by that tab's own buffer, and later text is appended to that buffer.
		StringBuffer tagText = null;
		if (attributesTab != null) {
			tagText = attributesTab.buildTag(project, model.getJavaType(),wrapperClass);
			if (tagText != null && tagText.length() > 0) {
				if (block.length() > 0) {
					block.append("\n").append(tagText);
				} else {
					block = tagText;
				}
			}
		}
		if (associationTab != null) {
			tagText = associationTab.buildTag(project, model.getJavaType(), wrapperClass);
			if (tagText != null && tagText.length() > 0) {
				if (block.length() > 0) {
					block.append("\n").append(tagText);
				} else {
					block = tagText;
				}
			}
		}
		if (implementationTab != null) {
			tagText = implementationTab.buildTag(project, model.getJavaType(), wrapperClass);
			if (tagText != null && tagText.length() > 0) {
				if (block.length() > 0) {
					block.append("\n").append(tagText);
				} else {
					block = tagText;
				}
			}
		}
		if (generalizationTab != null) {
			tagText = generalizationTab.buildTag(project, model.getJavaType(),wrapperClass);
			if (tagText != null && tagText.length() > 0) {
				if (block.length() > 0) {
					block.append("\n").append(tagText);
				} else {
					block = tagText;
				}
			}
		}
		if (operationsTab != null) {
			tagText = operationsTab.buildTag(project, model.getJavaType(),wrapperClass);
			if (tagText != null && tagText.length() > 0) {
				if (block.length() > 0) {
					block.append("\n").append(tagText);
				} else {
					block = tagText;
				}
			}
		}
		if (relationsTab != null) {
			tagText = relationsTab.buildTag(project, model.getJavaType(),wrapperClass);
			if (tagText != null && tagText.length() > 0) {
				if (block.length() > 0) {
					block.append("\n").append(tagText);
				} else {
					block = tagText;
				}
			}
		}
		if (constraintsTab != null) {
			tagText = constraintsTab.buildTag(project, model.getJavaType(),wrapperClass);
			if (tagText != null && tagText.length() > 0) {
				if (block.length() > 0) {
					block.append("\n").append(tagText);
				} else {
					block = tagText;
				}
			}
		}
		if (commentTab != null) {
			tagText = commentTab.buildTag(project, model.getJavaType(),wrapperClass);
			if (tagText != null && tagText.length() > 0) {
				if (block.length() > 0) {
					block.append("\n").append(tagText);
				} else {
					block = tagText;
				}
			}
		}
		if (extraTab != null) {
			tagText = extraTab.buildTagText(project, model.getJavaType(), wrapperClass);
			if (tagText != null && tagText.length() > 0) {
				if (block.length() > 0) {
					block.append("\n").append(tagText);
				} else {
					block = tagText;
				}
			}
		}
		// The rebuilt text replaces the model's Javadoc.
		model.setJavadoc(block.toString());
	}

	@Override
	public void checkPerformCompletion() {
		// The completion check only recomputes the status from the tabs.
		updateStatus();
	}

	@Override
	public String getAssociatedStereotype() {
		return stereotype;
	}

	@Override
	public void beforeCompletion() {
	}

	@Override
	public void dispose() {
		// Only references are cleared here; project, model, the folders and the wrapper class stay
		// set.
		container = null;
		element = null;
		taggedValues = null;
		notifier = null;

		attributesTab = null;

		associationTab = null;

		implementationTab = null;
		generalizationTab = null;
		operationsTab = null;
		relationsTab = null;
		constraintsTab = null;
		commentTab = null;
		
		extraTab = null;
	}
}
