package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.corext.util.JavaModelUtil;
import org.eclipse.jdt.internal.corext.util.Messages;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.viewsupport.IViewPartInputProvider;
import org.eclipse.jdt.internal.ui.wizards.NewWizardMessages;
import org.eclipse.jdt.internal.ui.wizards.TypedElementSelectionValidator;
import org.eclipse.jdt.internal.ui.wizards.TypedViewerFilter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.LayoutUtil;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jdt.ui.JavaElementSorter;
import org.eclipse.jdt.ui.StandardJavaElementContentProvider;
import org.eclipse.jdt.ui.wizards.NewElementWizardPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.views.contentoutline.ContentOutline;

import xdoclet.modules.hibernate.HibernateSubTask.HibernateVersion;

/**
 * Wizard page for choosing the source folder, the folder path and the
 * Hibernate version.
 */
public class HibernateMappingPage extends NewElementWizardPage {

	private static final String PAGE_NAME = MessageBundle
			.getMessage(1625);

	/**
	 * Field that stores the first element of the initial selection
	 */
	private Object selectedElement;

	/**
	 * Field that stores the {@link org.eclipse.core.runtime.IStatus} informations.
	 */
	public IStatus status;

	/**
	 * Field that specifies the <I>browse</I> object associated to the source folder
	 * text field.
	 */
	private FieldGroup containerGroup;

	/**
	 * Field that specifies the <i>Browse</i> object associated to the folder
	 * path text field.
	 */
	private FieldGroup packageGroup;

	// first option checkbox button, selected by default
	private Button firstOptionButton;

	// Second option checkbox button, selected by default
	private Button secondOptionButton;

	/**
	 * The selected source folder.
	 */
	private IPackageFragmentRoot packageRoot;

	/**
	 * The folder path which was selected by the user through the browse button.
	 */
	private IPath folderPath;

	/**
	 * The workspace root.
	 */
	private IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace()
			.getRoot();

	private Combo versionCombo;

	/**
	 * 
	 * Constructor for the wizard page.
	 * 
	 */
	public HibernateMappingPage() {

		// The page name is used as the wizard page key, so it has to be passed to super before
		// anything else.
		super(PAGE_NAME);
		setTitle(MessageBundle.getMessage(1626));
		setDescription(MessageBundle.getMessage(1627));
		FieldListener listener = new FieldListener();
		// creates an object for storing source folder location
		this.containerGroup = new FieldGroup(listener);
		// The same listener acts both as the constructor argument and as the field listener. Its
		// browse opens the chooser and its dialogFieldChanged revalidates the field.
		this.containerGroup.setFieldListener(listener);
		this.containerGroup.setLabelText(MessageBundle
				.getMessage(1630));
		this.containerGroup.setButtonLabel(MessageBundle
				.getMessage(1632));

		// creates an object for storing the folder path
		this.packageGroup = new FieldGroup(listener);
		this.packageGroup.setFieldListener(listener);
		this.packageGroup.setLabelText(MessageBundle
				.getMessage(1631));
		this.packageGroup.setButtonLabel(MessageBundle
				.getMessage(1633));

		status = new DbStatus();
		// Starts with no source folder. getPackageRoot returns null until a root is set through
		// initFromSelection, the chooser or validateContainer.
		this.packageRoot = null;
	}

	/**
	 * public method for creates the composite
	 * 
	 * @param composite
	 *            The <code>Composite</code> in which the composite container
	 *            will be created
	 */
	public Composite createComposite(Composite composite) {
		Composite c = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		c.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(gd);
		return c;
	}

	/**
	 * Initializes the page from the given selection.
	 */
	public void initFromSelection(IStructuredSelection selection) {
		// The source folder is set before the first element is stored, so the field is filled in
		// even when the selection is empty or null. In that case the fallback search in
		// getInitialJavaElement supplies the element.
		setContainerFromElement(getInitialJavaElement(selection));
		if (selection != null && !selection.isEmpty()) {
			selectedElement = selection.getFirstElement();
		}
		validate();
	}

	/**
	 * 
	 * @param text
	 *            Text entered into the text field
	 * 
	 *            Updates the page status after the text has changed
	 */
	public void onTextChanged(String text) {
		validate();
	}

	/**
	 * Updates the page with the current status
	 * 
	 */
	private void validate() {

		// Only the status of the source folder field goes into the page status. The
		// validate*Status methods below always return OK and are never combined into it.
		updateStatus(new IStatus[] { status });
	}

	/**
	 * returns a new default status
	 */
	public IStatus validatePackageStatus() {
		return new DbStatus();
	}

	/**
	 * returns a new default status
	 */
	public IStatus validateTypeStatus() {
		return new DbStatus();
	}

	/**
	 * returns a new default status
	 */
	public IStatus validateSourceStatus() {
		return new DbStatus();
	}

	/**
	 * returns a new default status
	 */
	public IStatus validateClassStatus() {
		return new DbStatus();
	}

	/**
	 * returns a new default status
	 */
	public IStatus validateMethodStatus() {
		return new DbStatus();
	}

	/**
	 * returns a new default status
	 */
	public IStatus validateFieldStatus() {
		return new DbStatus();
	}

	/**
	 * public method for creates the controls
	 * 
	 * @param parent
	 *            <code>Composite</code> in which the wizard controls will be
	 *            created
	 */
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = createComposite(parent);
		// Four grid columns. The two browse fields and the label-plus-combo row below must fit
		// this count, otherwise the rows wrap out of line.
		int nColumns = 4;

		Composite c = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = nColumns;
		c.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(gd);

		// pack the source folder
		createContainerFields(c, nColumns);
		// pack the folder path field
		createPackageFields(c, nColumns);

		new Label(c, SWT.NONE).setText(MessageBundle
				.getMessage(1652));
		versionCombo = new Combo(c, SWT.READ_ONLY);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		versionCombo.setLayoutData(gridData);
		// The strings added here are the exact values that getHibernateVersion hands to
		// HibernateVersion.setValue. Any new entry has to be a value that class accepts.
		versionCombo.add("1.1");
		versionCombo.add("2.0");
		versionCombo.add("2.1");
		versionCombo.add("3.0");
		// The default is "2.1". It has to match one of the items exactly, because a READ_ONLY
		// combo only shows text that is in its list.
		versionCombo.setText("2.1");

		Composite c1 = createComposite(composite);
		firstOptionButton = new Button(c1, SWT.CHECK | SWT.LEFT);
		firstOptionButton.setText(MessageBundle
				.getMessage(1654));
		firstOptionButton.setFont(parent.getFont());
		firstOptionButton.setSelection(true);
		secondOptionButton = new Button(c1, SWT.CHECK | SWT.LEFT);
		secondOptionButton.setText(MessageBundle
				.getMessage(1655));
		secondOptionButton.setFont(parent.getFont());
		secondOptionButton.setSelection(true);
		// setControl comes after every widget has been built, so the page is only registered once
		// it is complete.
		setControl(composite);

		// The dialog font is applied last so that it reaches all the child controls created above.
		Dialog.applyDialogFont(composite);
	}

	/**
	 * method for create source folder fields
	 * 
	 * @param c
	 *            source folder <code>Composite</code>
	 * @param nColumns
	 *            number of columns
	 */
	public void createContainerFields(Composite c, int nColumns) {
		containerGroup.createControls(c, nColumns);
		LayoutUtil.setWidthHint(containerGroup.getTextControl(null),
				getFieldWidth());
		LayoutUtil.setHorizontalGrabbing(containerGroup.getTextControl(null));
	}

	/**
	 * method for create folder path fields
	 * 
	 * @param c
	 *            folder path <code>Composite</code>
	 * @param nColumns
	 *            number of columns
	 */
	public void createPackageFields(Composite c, int nColumns) {
		packageGroup.createControls(c, nColumns);
		LayoutUtil.setWidthHint(packageGroup.getTextControl(null),
				getFieldWidth());
		LayoutUtil.setHorizontalGrabbing(packageGroup.getTextControl(null));
	}

	/**
	 * 
	 * Method declared on DialogPage to sets the focus to the wizard page's first
	 * control.
	 * 
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Focus can only go to the field once the page is visible. Before that the control
			// cannot take focus.
			containerGroup.setFocus();
		}
	}

	/**
	 * Helper method to tries to find an <code>IJavaElement</code> given a
	 * selection, the active part or the only project of the workspace.
	 * 
	 * @param selection
	 *            The selection to retrieve the java element from
	 * @return The java element that has the focus
	 */
	public IJavaElement getInitialJavaElement(IStructuredSelection selection) {
		IJavaElement jelem = null;
		if (selection != null && !selection.isEmpty()) {
			Object selectedElement = selection.getFirstElement();
			if (selectedElement instanceof IAdaptable) {
				IAdaptable adaptable = (IAdaptable) selectedElement;
				// The first attempt adapts the selection straight to a Java element. Failing that,
				// the code falls back to the selection's resource.
				jelem = (IJavaElement) adaptable
						.getAdapter(IJavaElement.class);

				if (jelem == null) {
					IResource resource = (IResource) adaptable
							.getAdapter(IResource.class);
					if (resource != null
							&& resource.getType() != IResource.ROOT) {
						// Walks up the parents until some ancestor adapts to a Java element,
						// stopping at the project. For example, a plain file in a non-source
						// folder resolves to its enclosing package or project.
						while (jelem == null
								&& resource.getType() != IResource.PROJECT) {
							resource = resource.getParent();
							jelem = (IJavaElement) resource
									.getAdapter(IJavaElement.class);
						}
						if (jelem == null) {
							// No ancestor adapted, so the project resource is wrapped as a Java
							// project. That works even if the project has no Java nature.
							jelem = JavaCore.create(resource); // java project
						}
					}
				}
			}
		}
		if (jelem == null) {
			IWorkbenchPart part = JavaPlugin.getActivePage().getActivePart();
			if (part instanceof ContentOutline) {
				// The outline view has no input of its own, so the editor it mirrors is used in
				// its place.
				part = JavaPlugin.getActivePage().getActiveEditor();
			}
		
			if (part instanceof IViewPartInputProvider) {
				Object elem = ((IViewPartInputProvider) part).getViewPartInput();
				if (elem instanceof IJavaElement) {
					jelem = (IJavaElement) elem;
				}
			}
		}
		// A Java model element is too broad to pick a folder from, so it is handled the same as no
		// element.
		if (jelem == null
				|| jelem.getElementType() == IJavaElement.JAVA_MODEL) {
			try {
				IJavaProject[] projects = JavaCore.create(getWorkspaceRoot())
						.getJavaProjects();
				// The single project is picked only when the workspace holds exactly one Java
				// project. With zero or several the result stays null.
				if (projects.length == 1) {
					jelem = projects[0];
				}
			} catch (JavaModelException e) {
				JavaPlugin.log(e);
			}
		}
		return jelem;
	}

	/**
	 * Initializes the source folder of this page from the given Java element.
	 * 
	 * @param jelem
	 *            JavaElement class
	 */
	public void setContainerFromElement(IJavaElement jelem) {
		IPackageFragmentRoot initialroot = null;
		if (jelem != null) {
			initialroot = JavaModelUtil.getPackageFragmentRoot(jelem);
			// Jars and archives cannot hold new files, so in that case the first source folder of
			// the project is used instead.
			if (initialroot == null || initialroot.isArchive()) {
				IJavaProject jproject = jelem.getJavaProject();
				if (jproject != null) {
					try {
						// Reset so that an archive root found above is never kept, even when the
						// project does not exist or the search fails.
						initialroot = null;
						if (jproject.exists()) {
							IPackageFragmentRoot[] allRoots = jproject
									.getPackageFragmentRoots();
							// take first source folder
							for (int i = 0; i < allRoots.length; i++) {
								if (allRoots[i].getKind() == IPackageFragmentRoot.K_SOURCE) {
									initialroot = allRoots[i];
									break;
								}
							}
						}
					} catch (JavaModelException e) {
						JavaPlugin.log(e);
					}
					if (initialroot == null) {
						// take root
						initialroot = jproject.getPackageFragmentRoot(jproject
								.getResource());
					}
				}
			}
		}
		setPackageRoot(initialroot, true);
	}

	/**
	 * Validates the status of the source folder field
	 * 
	 * @return IStatus value
	 */
	public IStatus validateContainer() {

		DbStatus status = new DbStatus();
		// Cleared first, so any return with an error leaves no stale root from an earlier entry.
		packageRoot = null;

		String str = containerGroup.getText();
		if (str.length() == 0) {
			status
					.setError(NewWizardMessages.NewContainerWizardPage_error_EnterContainerName);
			return status;
		}

		IPath path = new Path(str);
		IResource res = workspaceRoot.findMember(path);
		if (res != null) {
			int resType = res.getType();
			if (resType == IResource.FOLDER || resType == IResource.PROJECT) {
				IProject proj = res.getProject();
				if (!proj.isOpen()) {
					status
							.setError(Messages
									.format(
											NewWizardMessages.NewContainerWizardPage_error_ProjectClosed,
											proj.getFullPath().toString()));
					return status;
				}

				IJavaProject jproject = JavaCore.create(proj);
				// Set before the existence and nature checks. A folder that does not exist yet
				// still yields a root, and the status stays OK.
				packageRoot = jproject.getPackageFragmentRoot(res);
				if (res.exists()) {
					try {
						if (!proj.hasNature(JavaCore.NATURE_ID)) {
							if (resType == IResource.PROJECT) {
								// A project without the Java nature is an error. A folder inside
								// such a project only gets a warning.
								status
										.setError(NewWizardMessages.NewContainerWizardPage_warning_NotAJavaProject);
							} else {
								status
										.setWarning(NewWizardMessages.NewContainerWizardPage_warning_NotInAJavaProject);
							}
							return status;
						}
					} catch (CoreException e) {
						// If the nature cannot be read, a warning is set and the checks go on
						// instead of returning.
						status
								.setWarning(NewWizardMessages.NewContainerWizardPage_warning_NotAJavaProject);
					}

					// check if path is on the classpath of the project
					if (!jproject.isOnClasspath(packageRoot)) {
						// A folder off the classpath is only a warning, so the page can still
						// finish with it.
						status
								.setWarning(Messages
										.format(
												NewWizardMessages.NewContainerWizardPage_warning_NotOnClassPath,
												str));
					}
					if (packageRoot.isArchive()) {
						status
								.setError(Messages
										.format(
												NewWizardMessages.NewContainerWizardPage_error_ContainerIsBinary,
												str));
						return status;
					}
				}
				return status;
			} else {
				status
						.setError(Messages
								.format(
										NewWizardMessages.NewContainerWizardPage_error_NotAFolder,
										str));
				return status;
			}
		}

		// Reached only when findMember returned null, meaning nothing exists at that workspace
		// path.
		status
				.setError(Messages
						.format(
								NewWizardMessages.NewContainerWizardPage_error_ContainerDoesNotExist,
								str));
		return status;

	}

	/**
	 * Sets the source folder as the selected resource
	 * 
	 * @param root
	 * @param canBeModified
	 */
	public void setPackageRoot(IPackageFragmentRoot root, boolean canBeModified) {
		this.packageRoot = root;
		// A null root shows as an empty field. A non-null root is shown relative to the workspace,
		// e.g. "/proj/src" becomes "proj/src".
		String str = (root == null) ? "" : root.getPath() //$NON-NLS-1$
				.makeRelative().toString();
		containerGroup.setText(str);
		// canBeModified decides whether field changes notify the listener. Both callers here pass
		// true.
		containerGroup.setEnabled(canBeModified);
	}

	/**
	 * Sets the folder path.
	 * 
	 * @param path
	 *            the <code>IPath</code> of the folder
	 * @param canBeModified
	 *            the boolean flag indicating whether or not the text in the
	 *            text field can be modified
	 */
	public void setFolderPath(IPath path, boolean canBeModified) {
		this.folderPath = path;
		String str = (path == null) ? "" : path.makeRelative().toString(); //$NON-NLS-1$
		packageGroup.setText(str);
		packageGroup.setEnabled(canBeModified);
	}

	/**
	 * Launches a dialog that allows the user to select a folder path.
	 * 
	 * @return The <code>IPath</code> of the folder.
	 */
	private IPath chooseFolderPath() {

		ContainerSelectionDialog dialog = new ContainerSelectionDialog(getContainer().getShell(), null, false,
				MessageBundle.getMessage(1637));
		dialog.create();
		dialog.getShell()
				.setText(
						MessageBundle
								.getMessage(1636));
		dialog.setTitle(MessageBundle
				.getMessage(1636));
		dialog.setMessage(MessageBundle
				.getMessage(1637));

		// Returns null when the dialog is cancelled. Callers treat that as no selection.
		if (dialog.open() == Dialog.OK) {
			return (IPath) dialog.getResult()[0];
		}
		return null;

	}

	/**
	 * Launches a dialog that allows the user to select a container.
	 * 
	 * @param jproject
	 *            The initially selected Java element.
	 * @return IPackageFragmentRoot class
	 */
	private IPackageFragmentRoot chooseContainer(IJavaElement jproject) {
		Class rootClasses1[] = new Class[] { IPackageFragmentRoot.class,
				IJavaProject.class };
		TypedElementSelectionValidator filter = new TypedElementSelectionValidator(rootClasses1,
				false) {
			public boolean isSelectedValid(Object element) {
				try {
					if (element instanceof IJavaProject) {
						IJavaProject jproject = (IJavaProject) element;
						IPath path = jproject.getProject().getFullPath();
						// A project counts as a valid choice only if the project folder itself is
						// one of its package fragment roots.
						return jproject.findPackageFragmentRoot(path) != null;
					} else if (element instanceof IPackageFragmentRoot) {
						return (((IPackageFragmentRoot) element).getKind() == IPackageFragmentRoot.K_SOURCE);
					}
					// Any other element type passes. The viewer filter below already restricts
					// what is shown.
					return true;
				} catch (JavaModelException e) {
					DatabasePlugin.log(e.getStatus());
				}
				return false;
			}
		};

		Class rootClasses2[] = new Class[] { IJavaModel.class,
				IPackageFragmentRoot.class, IJavaProject.class };
		TypedViewerFilter filter2 = new TypedViewerFilter(rootClasses2) {
			@Override
			public boolean select(Viewer viewer, Object parent, Object element) {
				if (element instanceof IPackageFragmentRoot) {
					try {
						// Only source roots are listed, so jars and binary folders are hidden from
						// the tree.
						return (((IPackageFragmentRoot) element).getKind() == IPackageFragmentRoot.K_SOURCE);
					} catch (JavaModelException e) {
						DatabasePlugin.log(e.getStatus());
					}
					return false;
				}
				return super.select(viewer, parent, element);
			}
		};

		StandardJavaElementContentProvider cp = new StandardJavaElementContentProvider();
		JavaElementLabelProvider lp = new JavaElementLabelProvider(
				JavaElementLabelProvider.SHOW_DEFAULT);

		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(
				getShell(), lp, cp);
		dialog.setValidator(filter);
		dialog.setSorter(new JavaElementSorter());
		dialog
				.setTitle(MessageBundle
						.getMessage(1634));
		dialog
				.setMessage(MessageBundle
						.getMessage(1635));
		dialog.addFilter(filter2);
		dialog.setInput(JavaCore.create(this.workspaceRoot));
		dialog.setInitialSelection(jproject);

		if (dialog.open() == ElementTreeSelectionDialog.OK) {
			Object element = dialog.getFirstResult();
			if (element instanceof IJavaProject) {
				IJavaProject jproj = (IJavaProject) element;
				// When a whole project is chosen, its project-level root is used.
				return jproj.getPackageFragmentRoot(jproj.getProject());
			} else if (element instanceof IPackageFragmentRoot) {
				return (IPackageFragmentRoot) element;
			}
			return null;
		}
		return null;
	}

	/**
	 * Gets the <code>IFile</code> from the folderPath field.
	 * 
	 * @return The <code>IFile</code> that corresponds to the text entered into
	 *         the text field (folderPath).
	 */
	public IFile getFile() {
		if (folderPath != null) {
			// Returns null when no folder path has been chosen.
			return ErrorDialogs.getFile(folderPath);
		}
		return null;
	}

	/**
	 * Returns the selected package fragment root
	 * 
	 * @return The package fragment root of the selected source folder
	 */
	public IPackageFragmentRoot getPackageRoot() {
		return this.packageRoot;
	}

	/**
	 * Returns the value of the first option checkbox button
	 * 
	 * @return first option checkbox button value
	 */
	public boolean isFirstOptionSelected() {
		return firstOptionButton.getSelection();
	}

	public boolean isSecondOptionSelected() {
		return secondOptionButton.getSelection();
	}
	
	public HibernateVersion getHibernateVersion(){
		HibernateVersion version = new HibernateVersion();
		version.setValue(versionCombo.getText());
		return version;
	}

	/**
	 * Returns the width of the text fields.
	 */
	public int getFieldWidth() {
		// Fixes the width of both text fields at 40 average characters, whatever the dialog font.
		return convertWidthInCharsToPixels(40);
	}

	/**
	 * Gets the workspace root
	 * 
	 * @return The workspace root
	 */
	public IWorkspaceRoot getWorkspaceRoot() {
		return this.workspaceRoot;
	}

	/**
	 * Opens the browse dialog that belongs to the given dialog field
	 * 
	 * @param field
	 *            the dialog field whose browse button was used
	 */
	private void handleFieldChanged(DialogField2 field) {
		if (field == containerGroup) {
			// The current root seeds the dialog selection. It may be null, and then the dialog
			// opens with nothing selected.
			IPackageFragmentRoot root = chooseContainer(this.packageRoot);
			if (root != null) {
				setPackageRoot(root, true);
			}
			validate();
		} else if (field == packageGroup) {
			IPath oldPath = this.folderPath;
			IPath folderPath = chooseFolderPath();
			if (folderPath != null) {
				setFolderPath(folderPath, true);
			} else {
				// Cancelling the folder dialog keeps the stored path, matching the text field's
				// old content.
				this.folderPath = oldPath;
			}
			validate();
		}
	}

	private void handleFieldSelection(DialogField2 field, int idx) {

	}

	/**
	 * Revalidates the source folder
	 * 
	 * @param field
	 *            the dialog field that changed
	 */
	private void validateContainerField(DialogField2 field) {
		if (field == containerGroup) {
			// The stored status is replaced only here, and only for the source folder field.
			// Changes to the folder path field never change the page status.
			status = validateContainer();
			validate();
		}
	}

	private class FieldListener implements BrowseCallback,
			ContainerListener, MappingChangeListener {

		public void browse(DialogField2 field) {
			handleFieldChanged(field);
		}

		public void itemChanged(DialogElement element, int idx) {
			handleFieldSelection(element, idx);
		}

		public void itemAdded(DialogElement element) {

		}

		public void dialogFieldChanged(DialogField2 field) {
			validateContainerField(field);
		}

		public void itemRemoved(DialogElement element) {

		}
	}
}
