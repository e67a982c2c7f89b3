/*
 * Runs XDoclet's Hibernate doclet over the Java sources the user selected, to produce mapping
 * output for a wizard. The owning wizard is expected to call initialize, then addPages, then
 * generate. initialize records the selection and configures the wizard, and addPages builds the
 * options page from that selection. generate reads the package root, merge file, two flags and
 * Hibernate version from that page. Generation builds an in-memory Ant project and points the
 * doclet's module classpath at the plugin bundle's jars. It turns each selected Java element into
 * a file set rooted at its source folder, runs the doclet, and refreshes the workspace container
 * of the output location.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.XDocletHibernateJavaWizard;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.ManifestElement;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

import xdoclet.loader.ModuleFinder;
import xdoclet.modules.hibernate.HibernateDocletTask;
import xdoclet.modules.hibernate.HibernateSubTask;

public class HibernateWizardDelegate
{
    /**
     * Owning wizard; receives the settings, title, image and page set up here, and supplies the
     * container that runs generation.
     */
    private XDocletHibernateJavaWizard wizard;
    /**
     * Created only in addPages, so generate depends on addPages having run whenever the selection
     * is not empty.
     */
    private HibernateMappingPage optionsPage;
    /**
     * Set in initialize and read both by addPages and by generate.
     */
    private IStructuredSelection selection;

    public HibernateWizardDelegate(XDocletHibernateJavaWizard wizard)
    {
        this.wizard = wizard;
    }

    /**
     * The image path comes from the message bundle and is resolved by the plugin.
     */
    public void initPageImage()
    {
        ImageDescriptor descriptor = DatabasePlugin.getPlugin()
                .getImageDescriptor(MessageBundle.getMessage(1915));
        wizard.setDefaultPageImageDescriptor(descriptor);
    }

    /**
     * Needs initialize to have run first so the page can be filled from the recorded selection.
     */
    public void addPages()
    {
        optionsPage = new HibernateMappingPage();
        optionsPage.initFromSelection(selection);
        wizard.addPage(optionsPage);
    }

    public void initialize(IWorkbench workbench, IStructuredSelection selection)
    {
        wizard.setDialogSettings(DatabasePlugin.getPlugin().getDialogSettings());
        wizard.setWindowTitle(MessageBundle
                .getMessage(1628));
        // A progress monitor is required because generate runs its work through the wizard
        // container.
        wizard.setNeedsProgressMonitor(true);

        this.selection = selection;
        if (selection == null || selection.isEmpty())
        {
            // Each lookup step may come up empty: there may be no window, an active part that is
            // not an editor, or an editor input that is not file based; each such case ends the
            // lookup.
            IWorkbenchWindow window = DatabasePlugin.getActiveWorkbenchWindow();
            if (window != null)
            {
                IWorkbenchPart part = window.getPartService().getActivePart();
                if (part instanceof IEditorPart)
                {
                    IEditorInput input = ((IEditorPart) part).getEditorInput();
                    if (input instanceof IFileEditorInput)
                    {
                        IFileEditorInput fileEditorInput = (IFileEditorInput) input;
                        IFile file = fileEditorInput.getFile();
                        selection = new StructuredSelection(file);
                    }
                }
            }
        }
    }

    /**
     * Returns true without doing anything when the selection is null or empty. Returns false when
     * the operation throws. Otherwise returns the flag the operation sets after the doclet has
     * run. The flag is a one-element array because the anonymous operation can only reach final
     * locals.
     */
    public boolean generate()
    {
        if (selection == null || selection.isEmpty())
        {
            return true;
        }
        final boolean[] result = new boolean[1];
        WorkspaceModifyOperation op = new WorkspaceModifyOperation()
        {
            public void execute(IProgressMonitor monitor)
                    throws CoreException, InterruptedException
            {
                try
                {
                    // Output is written to the file-system location of the package root chosen on
                    // the options page.
                    IPath mappingLocation = optionsPage.getPackageRoot()
                            .getCorrespondingResource().getLocation();
                    // The doclet is an Ant task, so it needs an initialized Project even though no
                    // build file is involved.
                    Project project = new Project();
                    project.init();
                    HibernateDocletTask hbmDoclet = new HibernateDocletTask();
                    hbmDoclet.setProject(project);
                    hbmDoclet.setDestDir(mappingLocation.toFile());
                    if (DatabasePlugin.getPlugin().isDebugEnabled())
                    {
                        DatabasePlugin.debug("Target Location->" //$NON-NLS-1$
                                + mappingLocation.toFile().getAbsolutePath());
                    }
                    // A merge directory is set only when the page supplies a file, and it is that
                    // file's location.
                    if (optionsPage.getFile() != null)
                    {
                        IPath mergeLocation = optionsPage.getFile().getLocation();
                        hbmDoclet.setMergeDir(mergeLocation.toFile());
                        if (DatabasePlugin.getPlugin().isDebugEnabled())
                        {
                            DatabasePlugin.debug("Merge Location->" //$NON-NLS-1$
                                    + mergeLocation.toFile()
                                            .getAbsolutePath());
                        }
                    }
                    // Verbose output and forced regeneration follow the page's first and second
                    // options respectively.
                    hbmDoclet.setVerbose(optionsPage.isFirstOptionSelected());
                    hbmDoclet.setForce(optionsPage.isSecondOptionSelected());
                    try
                    {
                        // Each Bundle-ClassPath entry is resolved against the plugin's install
                        // location, and the entries are joined with the platform path separator.
                        // For example, entries a.jar and lib/b.jar under /p give
                        // /p/a.jar:/p/lib/b.jar on Unix. When no elements come back,
                        // ModuleFinder's classpath is left as it was.
                        ManifestElement[] elements = ManifestElement
                                .parseHeader(
                                        "Bundle-ClassPath", (String) DatabasePlugin.getPlugin().getBundle().getHeaders().get("Bundle-ClassPath")); //$NON-NLS-1$ //$NON-NLS-2$
                        StringBuffer classpath = new StringBuffer();
                        if (elements != null && elements.length > 0)
                        {
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (i > 0)
                                {
                                    classpath.append(System
                                            .getProperty("path.separator")); //$NON-NLS-1$
                                }
                                classpath.append(DatabasePlugin
                                        .getPluginLocation().append(
                                                elements[i].getValue())
                                        .toFile().toString());
                            }
                            ModuleFinder.setClasspath(classpath.toString());
                        }
                    }
                    catch (Throwable _throw)
                    {
                        // Any failure here, errors included, becomes a CoreException carrying the
                        // original message and cause.
                        throw new CoreException(StatusUtils.createStatus(
                                IStatus.ERROR, _throw.getMessage(), _throw));
                    }
                    // Keyed by source directory, so each directory gets at most one file set
                    // however many selected elements it contains.
                    Hashtable map = new Hashtable();
                    // Elements that are neither compilation units, packages, roots nor projects
                    // are ignored.
                    for (Iterator iter = selection.iterator(); iter.hasNext();)
                    {
                        Object element = iter.next();
                        if (element instanceof ICompilationUnit
                                || element instanceof IPackageFragment)
                        {
                            IJavaProject javaProject = null;
                            IPackageFragmentRoot roots[] = null;
                            IPath fullPath = null;
                            fullPath = ((IJavaElement) element)
                                    .getCorrespondingResource().getFullPath();

                            javaProject = ((IJavaElement) element)
                                    .getJavaProject();
                            roots = javaProject.getAllPackageFragmentRoots();
                            // find the source folder containing the element
                            for (int n = 0; n < roots.length; n++)
                            {
                                IPackageFragmentRoot root = roots[n];
                                // Roots with no workspace resource, such as external archives,
                                // cannot contain the element and are skipped.
                                if (root.getCorrespondingResource() == null)
                                {
                                    continue;
                                }
                                if (root
                                        .getCorrespondingResource()
                                        .getFullPath()
                                        .isPrefixOf(
                                                fullPath))
                                {
                                    IPath path = fullPath
                                            .removeFirstSegments(fullPath
                                                    .matchingFirstSegments(root
                                                            .getCorrespondingResource()
                                                            .getFullPath()));
                                    if (element instanceof IPackageFragment)
                                    {
                                        path = path.append("*.java"); //$NON-NLS-1$
                                    }

                                    File dir = root.getCorrespondingResource()
                                            .getLocation().toFile();
                                    // The first element under a directory creates and registers
                                    // its file set. Later elements under the same directory take
                                    // the path below and call setIncludes on the existing set.
                                    if (!map.containsKey(dir))
                                    {
                                        FileSet fileSet = new FileSet();
                                        fileSet.setDir(dir);
                                        fileSet.setIncludes(path.toString());
                                        map.put(dir, fileSet);
                                        hbmDoclet.addFileset(fileSet);
                                        if (DatabasePlugin.getPlugin()
                                                .isDebugEnabled())
                                        {
                                            DatabasePlugin
                                                    .debug("Add FileSet->" + dir.getAbsolutePath() + "->Includes->" + path.toString()); //$NON-NLS-1$ //$NON-NLS-2$
                                        }
                                        // Each branch stops at the first matching root, so with
                                        // nested roots the one earlier in the project's root order
                                        // is used.
                                        break;
                                    }
                                    FileSet fileSet = (FileSet) map.get(dir);
                                    fileSet.setIncludes(path.toString());
                                    if (DatabasePlugin.getPlugin()
                                            .isDebugEnabled())
                                    {
                                        DatabasePlugin.debug("FileSet->" + dir.getAbsolutePath() + "->Add Includes->" + path.toString()); //$NON-NLS-1$//$NON-NLS-2$
                                    }
                                    break;
                                }
                            }
                        }
                        else if (element instanceof IPackageFragmentRoot
                                || element instanceof IJavaProject)
                        {

                            // A whole root or project contributes every Java file below its
                            // folder. Elements without a workspace resource are skipped, and a
                            // folder that is already mapped keeps its existing file set.
                            IJavaElement javaElement = ((IJavaElement) element);
                            if (javaElement.getCorrespondingResource() == null)
                            {
                                continue;
                            }
                            File dir = javaElement.getCorrespondingResource()
                                    .getLocation().toFile();
                            if (!map.containsKey(dir))
                            {
                                FileSet fileSet = new FileSet();
                                fileSet.setDir(dir);
                                // Java files anywhere under the root or project folder match
                                // this pattern.
                                fileSet.setIncludes("**/*.java"); //$NON-NLS-1$
                                map.put(dir, fileSet);
                                hbmDoclet.addFileset(fileSet);
                                if (DatabasePlugin.getPlugin().isDebugEnabled())
                                {
                                    DatabasePlugin
                                            .debug("Add FileSet->" + dir.getAbsolutePath() + "->Includes->**/*.java"); //$NON-NLS-1$ //$NON-NLS-2$
                                }
                            }
                        }
                    }
                    // Creating the nested hibernate element attaches the subtask to the doclet,
                    // and its version is set before execute runs.
                    HibernateSubTask task = (HibernateSubTask) hbmDoclet
                            .createDynamicElement("hibernate"); //$NON-NLS-1$
                    task.setVersion(optionsPage.getHibernateVersion());
                    hbmDoclet.execute();
                    // New files are not seen by the workspace until the matching container is
                    // refreshed. Only the first match is refreshed, and a refresh failure is
                    // ignored because generation has already finished.
                    IContainer container[] = ErrorDialogs
                            .findContainers(mappingLocation);
                    if (container != null && container.length > 0)
                    {
                        try
                        {
                            container[0].refreshLocal(IResource.DEPTH_INFINITE,
                                    null);
                        }
                        catch (CoreException ignored)
                        {
                        }
                    }
                    // Reached only when every step above completed without throwing.
                    result[0] = true;
                }
                finally
                {
                    monitor.done();
                }
            }
        };
        try
        {
            // Runs in the UI thread (no fork) and cannot be cancelled. Failures from the operation
            // arrive here, are logged, and yield false.
            wizard.getContainer().run(false, false, op);
        }
        catch (Throwable t)
        {
            DatabasePlugin.log(MessageBundle
                    .getMessage(1629), t);
            return false;
        }
        return result[0];
    }

}
