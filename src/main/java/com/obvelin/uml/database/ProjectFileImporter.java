package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;

import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.internal.progress.ProgressMonitorJobsDialog;

/**
 * 
 * Imports the files of the templates directory into the database project
 * and merges in any of the existing directories and files.
 * 
 *
 */
public class ProjectFileImporter {
	
	/**
	 * This single helper is shared by every copy; its destination and source are set again before
	 * each file.
	 */
	private static ErrorDialogs resources = new ErrorDialogs();
	/**
	 * Returns the OS path of the templates directory or of the database
	 * project, depending on the preferences.
	 * @return the path as a string
	 */
	public static String getProjectPath() {
		String result = null;
        boolean debug = DatabasePlugin.getPlugin().isInfoEnabled();
        // When the templates directory is used directly, its path is returned and the database
        // project is not consulted.
        if(DatabasePreferences.getInstance().useTemplatesDirectory()) {
        	result = DatabaseUtils.getTemplatesDir().toOSString();
        	if(debug) {
        		DatabasePlugin.info( MessageBundle.getMessage(882) + "->" + new Path(
        				DatabaseUtils.getTemplatesDir().toFile().toString()));
        	}
        } else {
       		result = ErrorDialogs.getDatabaseProject().getLocation().toOSString();
       		if(debug) {
       			DatabasePlugin.info( MessageBundle.getMessage(883) + "->" + ErrorDialogs.getDatabaseProject().getFullPath().toString());
       		}
        }               
        return result;
	}
	
	/**
     * Imports all the files in the templates directory that do not
     * already exist in the project.
     *
     */
    public static void importIfNeeded() {
    	
    	// If the templates directory is used directly then exit
    	if(DatabasePreferences.getInstance().useTemplatesDirectory()) {
    		// Nothing is copied in this mode, because the templates are read from their own
    		// directory.
    		return;
    	}
       importProject(ErrorDialogs.getDatabaseProject());
        
    }
    /**
     * Imports the templates into the given project.  This method is responsible
     * for recursively walking the templates directory and copying the
     * directory and file structure to the project.
     * @param project
     */
	private static void importProject(final IProject project) {
		final int[] count = new int[1];
		final IPath templates = DatabaseUtils.getTemplatesDir();
		// Counting first makes it possible to skip the progress dialog when nothing is missing,
		// and gives the monitor its total number of steps.
		count[0] = countMissingResources(templates, project);
		// if all the templates are there then just return.
		if(count[0] == 0) {
			return;
		}
        WorkspaceModifyOperation pop = new WorkspaceModifyOperation(){
			public void execute(IProgressMonitor monitor) throws CoreException {
		        try {
		        	monitor.beginTask(MessageBundle.getMessage(463), count[0]);
		        	 copyResources( templates, project, monitor);
		        } finally {
		        	monitor.done();
		        }
			}
        	
        };
        
        try {
			// Runs in the UI thread (fork false) and cannot be cancelled (cancelable false).
			new ProgressMonitorJobsDialog(DatabasePlugin.getActiveWorkbenchShell()).run(false, false, pop);
		} catch (InterruptedException e) {
			return;
		} catch (InvocationTargetException e) {
			// A CoreException carries its own status, which is shown in full; any other failure
			// only gets a generic error message.
			if(e.getTargetException() instanceof CoreException) {
				// a CoreException was thrown so log it and show its status
				DatabasePlugin.log(MessageBundle.getMessage(464),e.getTargetException());
				ErrorDialog.openError(DatabasePlugin.getActiveWorkbenchShell().getShell(),
						MessageBundle.getMessage(464), null, ((CoreException)e.getTargetException()).getStatus());									
			} else {//any other failure
				DatabasePlugin.log(MessageBundle.getMessage(464),e.getTargetException());
				ErrorDialogs.showWarning(MessageBundle.getMessage(464));
			}
		}
	}
	
    /**
	 * Returns a count of the number of missing resources. 
	 * @param baseDirectory
	 * @param current
	 * @return int
	 */
	private static int countMissingResources(IPath baseDirectory, IContainer current) {
		int number = 0;
		// A path that is not a directory yields 0, and a directory whose listing fails also yields
		// 0.
		if (baseDirectory.toFile().isDirectory()){
			String[] children = baseDirectory.toFile().list();
			if (children == null) {
				return number;
			}
			for (int i = 0; i < children.length; i++) {
				IPath filepath = new Path(baseDirectory.toString()).append(children[i]);
				if (filepath.toFile().isDirectory()){
					IFolder newFolder = ErrorDialogs.getFolder(current, children[i]);
					if(!newFolder.exists()) {
						number++;
					}
					// Recurses even when the folder already exists, so missing files inside
					// existing folders are still counted.
					number = number + countMissingResources(filepath, newFolder);// recursive call
				} else {
					IFile newFile = ErrorDialogs.getFile(current, children[i]);				
					if(!newFile.exists()) {
						number++;
					}
				}
			}
		} 
		return number;
	}
	/**
	 * Copy all of the resources to the specified project.
	 * @param baseDirectory
	 * @param current
	 * @param monitor
	 * @throws CoreException
	 */
	private static void copyResources2(IPath baseDirectory, IContainer current, IProgressMonitor monitor) throws CoreException {
		if (baseDirectory.toFile().isDirectory()){
			String[] children = baseDirectory.toFile().list();
			if (children == null) {
				return;
			}
			for (int i = 0; i < children.length; i++) {
				IPath filepath = new Path(baseDirectory.toString()).append(children[i]);
				if (filepath.toFile().isDirectory()){
					IFolder newFolder = ErrorDialogs.getFolder(current, children[i]);
					if(!newFolder.exists()) {
						// The count here must match countMissingResources: one unit of work for
						// each folder or file that is created.
						monitor.subTask(newFolder.getFullPath().toString());					
						try {
							// A folder that cannot be created is logged and skipped, and the walk
							// still goes into it.
							newFolder.create(true, true, monitor);
						} catch (CoreException e) {
							DatabasePlugin.log(MessageBundle.getMessage(593) + "->" + newFolder.getFullPath().toOSString(),e);
						}
						monitor.worked(1);
					}
					copyResources2(filepath, newFolder, monitor);// recursive call
				} else {
					IFile newFile = ErrorDialogs.getFile(current, children[i]);	
					try {			
						if(!newFile.exists()) {
							monitor.subTask(newFile.getFullPath().toString());
							// set the destination of the shared resources helper
							resources.setSourcePath(newFile.getFullPath());
							FileInputStream in = new FileInputStream(filepath.toOSString());
							// give the shared resources helper an input stream
							resources.setStream(in);
							try {
								// run the copy with the monitor and the application shell
								resources.createFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
							} finally {
								// The stream is closed and the work unit counted even when the
								// copy throws.
								in.close();
								monitor.worked(1);
							}
						}
					} catch (Throwable t) {
						DatabasePlugin.log(MessageBundle.getMessage(567) + "->" + filepath.toOSString(),t);		
					}					
				}
			}
		}
	}
    
    /**
     * Copies files from a directory to a container.
     * @param baseDirectory
     * @param current
     * @param pm
     * @throws CoreException 
     */
	public static void copyResources(IPath baseDirectory, IContainer current, IProgressMonitor pm) throws CoreException {
		copyResources2( baseDirectory,  current,  pm);
	}
}
