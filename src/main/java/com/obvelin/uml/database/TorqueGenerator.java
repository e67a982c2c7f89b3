/*
 * Drives Velocity template generation for Torque: the constructor fixes the template directory and
 * a Torque output folder under the project, and createContext() prepares what the templates read.
 * It builds a Torque Database model from the connection's first schema, opens a JDBC connection
 * through ConnectionManager and exposes it through a TableTool, along with paths and helpers. The
 * connection stays open during generation and is closed in onGenerated(), so createContext() must
 * come first. hasTemplate() separately tells whether a template folder exists for a database name.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.TableTool;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSchema;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.torque.engine.database.model.Database;
import org.apache.velocity.anakia.Escape;
import org.apache.velocity.context.Context;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Velocity generator for the Torque templates.
 */
public class TorqueGenerator extends TemplateGenerator2 {
	
	/**
	 * Template locations come from bundle strings and are fixed once when the class loads.
	 */
	public static final String templateRoot = MessageBundle.getString(811);
	public static final IPath templatePath = new Path(templateRoot).append(MessageBundle.getString(800));
	public static final String templateSubdir = MessageBundle.getString(807);
	
	private ConnectionManager connectionManager;
	private DatabaseDTD dtd;
	private DatabaseData data;
	private Connection connection = null;
	private Statement statement;
	/**
	 * dataModels is never cleared here, so each createContext() call appends another model to the
	 * same list.
	 */
	public List dataModels = new ArrayList();
	private String targetPackage;
	public Context context;
	public String fileName;
	public TorqueGenerator(DatabaseDTD dtd, DatabaseData data, String packageName) {
		super(templatePath.toOSString(),
				new Path(ProjectFileImporter.getProjectPath()).append("Torque").toOSString());       //$NON-NLS-1$
		this.data = data;
		this.dtd = dtd;
		targetPackage = packageName;
		connectionManager = new ConnectionManager(data.getConnection());
	}
	
	/**
	 * Customized creating context method.
	 */
	@Override
	public Context createContext() throws Exception {
		// The model is built before connecting, so a model error is reported without a connection
		// being opened.
		context = super.createContext();
		
		String targetDatabase = DatabaseDefinition.toTargetDatabase(dtd.getConnection().getDatabaseName());
		DatabaseSchema dbSchema = dtd.getConnection().getFirstSchema();
		
		try {
	    	// The builder gets the schema file's folder as base path and the file itself to parse;
	    	// any failure is rethrown as a DatabaseException with a bundle message.
	    	TorqueDatabaseBuilder driver = new TorqueDatabaseBuilder(targetDatabase,targetPackage,dbSchema.getLocation2().removeLastSegments(1));
			Database dataModel = driver.build(dbSchema.getLocation2().toOSString());
			dataModel.setName(dbSchema.getName());
			dataModels.add(dataModel);
		}
		catch(Exception e) {
			throw new DatabaseException(MessageBundle.getString(809),e);
		}

		context.put("dataModels",dataModels);  //$NON-NLS-1$
		context.put("targetDatabase",targetDatabase);  //$NON-NLS-1$
		context.put("targetPackage",targetPackage);  //$NON-NLS-1$

		//  connect to db
		try {
			// Auto-commit is on so each statement the templates run takes effect at once; a null
			// connection becomes a DatabaseException naming the connection URL.
			connection = connectionManager.connect();
			connection.setAutoCommit(true);
		}
		catch(DatabaseException e) {
			throw e;
		}
		if (connection == null)
			throw new DatabaseException(MessageBundle.getString(405) + " "+connectionManager.getDbConnection().getUrl2());    //$NON-NLS-1$
		else
			if (DatabasePlugin.getPlugin().isInfoEnabled())
				DatabasePlugin.info(MessageBundle.getString(404));        //$NON-NLS-1$

		context.put(MessageBundle.getString(812), PathEncoder.encode(dtd.getUrlFor(data.getFullPath2()).toString()));  
		context.put("outFile", data.getOutputFile());
		context.put(MessageBundle.getString(814), MessageBundle.getString(813));        //$NON-NLS-1$
		// TableTool receives the open connection, which is why closing waits until onGenerated().
		context.put(MessageBundle.getString(816),new  TableTool(connection));
		context.put(MessageBundle.getString(815),new Escape());
		return context;
	}

	/**
	 * Resolve the directory of the generated content.
	 */
	@Override
	public String resolveOutputPath() {
		// Output goes to the folder that contains the data file.
		return data.getLocation2().removeLastSegments(1).toOSString();
	}

	@Override
	public void onGenerated() throws Exception{
		// Each resource is closed only if set; the connection exists only after a successful
		// createContext().
		if (statement != null)
		    statement.close();
		if (connection != null) {
			connection.close();
		}
	}
	
	/**
	 * Null or empty names have no template. Otherwise the name is mapped to its target-database
	 * folder name and matched exactly against entry names in the Torque template subdirectory; a
	 * missing directory or a failed listing gives false.
	 */
	public static boolean hasTemplate(String databaseName){
		if (databaseName == null || databaseName.length() == 0)
			return false;
		
		String subdir = DatabaseDefinition.toTargetDatabase(databaseName);
		IPath path = DatabaseUtils.getTemplatesDir().append("Torque").append(templateSubdir);     //$NON-NLS-1$
		if (!path.toFile().exists() || !path.toFile().isDirectory())
			return false;

		File[] files = path.toFile().listFiles();
		if (files == null)
			return false;
		
		boolean found = false;
		for (int i=0;i<files.length;i++)
			if (files[i].getName().equals(subdir)) {
				found = true;
				break;
			}
		
		return found;
	}

}
