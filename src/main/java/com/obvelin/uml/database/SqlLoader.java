/*
 * Static helpers that tie workspace resources to DatabaseSQL entries held by a DatabaseConnection.
 * removeSqlExcluding drops the entry behind a bookmarked path and regenerates the connection's
 * file. findSqlForResource locates the entry for a resource, first through bookmarks and then by
 * scanning the resource's project for connection files. The generate methods each run one
 * SqlScriptOperation step and return its file. Bookmarks are added and removed through
 * MessageBundle; the lookup and removal methods log the failures they catch and return, while the
 * generate methods report a failed step by throwing DatabaseException.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.EclipseDatabase;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Static library for interacting with schema scripts
 */
public class SqlLoader {

	/**
	 * Same as removeSqlExcluding with no exclusions.
	 */
	public static void removeSql(IPath path, IProgressMonitor monitor) {
		removeSqlExcluding(path, null, monitor);
	}

	/**
	 * Each early exit except a failed connection load removes the bookmark for path. A path with
	 * no target, an excluded target, no connection or no matching SQL therefore loses its bookmark
	 * without touching any connection. If removeChildren returns false, nothing more happens and
	 * the bookmark stays.
	 */
	public static void removeSqlExcluding(IPath path, List excluding, IProgressMonitor monitor) {

		// check if this path is bookmarked to a target
		IPath targetPath = DatabaseBookmarks.getInstance().getTarget(path);
		if (targetPath == null) {
			// track removal of bookmark
			MessageBundle.removeBookmark(path);
			return;
		}

		// bail if this operation is excluded
		if (excluding != null && excluding.contains(targetPath)) {
			MessageBundle.removeBookmark(path);
			return;
		}

		DatabaseConnection connection = null;
		try {

			// load connection from path
			connection = DatabaseBookmarks.getInstance().getConnection(path);
			if (connection == null) {
				// remove any existing bookmarks
				MessageBundle.removeBookmark(path);
				return;
			}
		} catch (DatabaseException e) {
			DatabasePlugin.log(e);
			return;
		}

		// find sql to remove
		DatabaseSQL sql = connection.findSqlByPath(path);
		if (sql == null) {
			// remove any existing bookmarks
			MessageBundle.removeBookmark(path);
			return;
		}

		if (DatabasePlugin.getPlugin().isInfoEnabled()) {
			DatabasePlugin.info(MessageBundle.getMessage(794) + " " + connection.getIdentifier().toString() + " " + MessageBundle.getMessage(619) + " "
 + MessageBundle.getMessage(1006) + " " + path.toString());
		}

		// remove child and track deletion
		if (connection.removeChildren(sql)) {

			// The file is regenerated before the bookmark is dropped, so if generateFile throws,
			// the error is logged and the bookmark stays.
			try {
				// regenerate file
				DatabaseConnectionHelper.generateFile(connection, monitor);
				
				// remove any existing bookmarks
				MessageBundle.removeBookmark(path);		
			}
			catch (Throwable t) {
				DatabasePlugin.log(MessageBundle.getMessage(1002) + " " + MessageBundle.getMessage(794), t);
			}
		}
	}

	/**
	 * Tries three sources in order and returns the first hit: the resource itself if it already is
	 * a DatabaseSQL, then the SQL its bookmarked connection holds for the resource's file
	 * location, then a scan of the resource's project. Any error in the bookmark lookup is logged
	 * and the scan still runs; null means nothing matched.
	 */
	public static DatabaseSQL findSqlForResource(IResource resource) {

		// bail if none is selected
		if (resource == null) {
			return null;
		}

		// if selection is already SQL, then return it
		if (resource instanceof DatabaseSQL) {

			return (DatabaseSQL) resource;
		}

		try {

			// load connection from path
			DatabaseConnection connection = DatabaseBookmarks.getInstance().getConnection(resource.getFullPath());
			if (connection != null) {

				// find associated SQL
				DatabaseSQL sql = connection.findSqlByFile(resource.getLocation());
				if (sql != null) {

					if (DatabasePlugin.getPlugin().isInfoEnabled()) {
						DatabasePlugin.info(MessageBundle.getMessage(1007) + " " + MessageBundle.getMessage(1006) + " " + MessageBundle.getMessage(1010) + " " + resource.getFullPath());
					}
					return sql;
				}
			}
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(1008) + " " + resource.getFullPath(), t);
		}

		if(DatabasePlugin.getPlugin().isDebugEnabled()){
			DatabasePlugin.debug(MessageBundle.getMessage(1522) + " " + resource.getProject().getName());
		}
		
		// The scan skips the project's Java output folder; if the output location cannot be read,
		// outPath stays null and every folder is scanned.
		IPath outPath = null;
		IJavaModel jModel = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot());
		if(jModel != null){
			IJavaProject jeProject = jModel.getJavaProject(resource.getProject().getName());
			if(jeProject != null){
				try{
					outPath = jeProject.getOutputLocation();
				}
				catch(JavaModelException jme){
					
				}
			}
		}
		
		// scan parent project for a database reference
		IResource[] jResources = null;
		try{
			// If the project's members cannot be listed, the failure is logged and no scan runs.
			jResources = resource.getProject().members();
		}
		catch(CoreException jce){
			DatabasePlugin.log(MessageBundle.getMessage(1009), jce);
		}
		if(jResources != null){
			DatabaseSQL sql = findSqlInResources(resource, jResources, outPath);
			if(sql != null){
				return sql;
			}
		}
				
		return null;
	}

	/**
	 * Another name for findSqlForResource.
	 */
	public static DatabaseSQL loadSql(IResource resource) { return findSqlForResource(resource); }
	
	/**
	 * Depth-first search in member order. A file whose OS path ends with "." + DEFAULT_NAME + "."
	 * + EXTENSION_SEPARATOR_TOKEN, or with "." + DEFAULT_NAME, is loaded as a connection and asked
	 * for the SQL at origResource's location. Any other container is searched recursively unless
	 * its full path equals outPath. The first match gets a bookmark for its path and connection
	 * and is returned; containers that cannot be listed are logged and passed over.
	 */
	public static DatabaseSQL findSqlInResources(IResource origResource, IResource[] defaultResources, IPath outPath){
		for(int i = 0; i < defaultResources.length; i++){
			if(defaultResources[i].getType() == IResource.FILE){			
				if(defaultResources[i].getLocation().toOSString().endsWith("." + DatabaseConnection.DEFAULT_NAME + "."
						+ Database.EXTENSION_SEPARATOR_TOKEN) || defaultResources[i].getLocation().toOSString().endsWith("." + DatabaseConnection.DEFAULT_NAME)){

					DatabaseConnection connection = DatabaseConnectionHelper.getConnection(defaultResources[i]);
					if(connection != null){
						DatabaseSQL sql = connection.findSqlByFile(origResource.getLocation());
						if(sql != null){
							// add the bookmark
							MessageBundle.addBookmark(sql.getPath(), sql.getConnection());
							return sql;
						}
					}
				}
			}
			else if(defaultResources[i] instanceof IContainer && (outPath == null || !outPath.equals(defaultResources[i].getFullPath()))){
				IResource[] jResources = null;
				try{
					jResources = ((IContainer) defaultResources[i]).members();					
				}
				catch(CoreException jce){
					DatabasePlugin.log(MessageBundle.getMessage(1009), jce);
				}
				if(jResources != null){
					DatabaseSQL sql = findSqlInResources(origResource, jResources, outPath);
					if(sql != null){
						return sql;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Each generate method wraps one SqlScriptOperation step: true returns the operation's file,
	 * and false throws a DatabaseException with no message or cause.
	 */
	public static IFile generateFile(DatabaseSQL sql, IProgressMonitor monitor) throws DatabaseException {

		SqlScriptOperation operation = new SqlScriptOperation(sql);
		if (operation.createFromBytes(monitor) == true) {
			return operation.getFile();
		} else {
			throw new DatabaseException();
		}
	}
	
	public static IFile generateDdlFile(DatabaseSQL sql, IProgressMonitor monitor) throws DatabaseException {

		SqlScriptOperation operation = new SqlScriptOperation(sql);
		if (operation.createFromSchema(monitor) == true) {
			return operation.getFile();
		} else {
			throw new DatabaseException();
		}
	}
	
	public static IFile generateCodeFile(DatabaseSQL sql, IProgressMonitor monitor) throws DatabaseException {

		SqlScriptOperation operation = new SqlScriptOperation(sql);
		if (operation.createFromScript(monitor) == true) {
			return operation.getFile();
		} else {
			throw new DatabaseException();
		}
	}
	
	public static IFile generateFileInto(DatabaseSQL sql, IFile target, IProgressMonitor monitor) throws DatabaseException {

		SqlScriptOperation operation = new SqlScriptOperation(sql);
		if (operation.createFromTemplate(target, monitor) == true) {
			return operation.getFile();
		} else {
			throw new DatabaseException();
		}
	}
	
	/**
	 * After a successful move, editors for sql are closed only when its parent is an
	 * EclipseDatabase.
	 */
	public static IFile generateFileAndExport(DatabaseSQL sql, IProgressMonitor monitor) throws DatabaseException {
		
		SqlScriptOperation operation = new SqlScriptOperation(sql);
		if (operation.moveFile(monitor) == true) {
			if(sql.getParent() instanceof EclipseDatabase){
				// close the open editors
				DatabaseUtils.closeDatabaseEditors(sql);
			}
			return operation.getFile();
		} else {
			throw new DatabaseException();
		}
	}
}
