/*
 * Renders Hibernate mapping XML from a database schema through the Velocity template mapping.vm
 * and writes the result into a workspace Java package, or into the source folder root when no
 * package is given. In per-table mode, generate writes one file per table, named from the table's
 * Java name, and hands the template a one-element table list. Otherwise it writes a single file
 * named after the schema that holds every table. Each render gets a new context with a timestamp,
 * an optional xdoclet flag and a package name. Velocity and other failures reach the caller as
 * DatabaseException. hasDatabaseDefinition separately checks whether a named database definition
 * carries a dialect class.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.context.Context;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;

public class HibernateMappingGenerator
{
	private DatabaseSchema schema;
	private IPackageFragmentRoot packageFragmentRoot;
	private IPackageFragment packageFragment;
	/**
	 * Read only as the Velocity file resource loader path, not as a destination for the generated
	 * files.
	 */
	private String outputPath;
	private boolean perTable;
	private boolean xdoclet;
	
	public Context context;

	public HibernateMappingGenerator(DatabaseSchema schema, IPackageFragmentRoot packageFragmentRoot, 
					IPackageFragment packageFragment, boolean perTable, boolean xdoclet)
	{
		this.schema = schema;
		this.packageFragmentRoot = packageFragmentRoot;
		this.packageFragment = packageFragment;
		this.perTable = perTable;
		this.xdoclet = xdoclet;
		
		// Location of the Hibernate Velocity templates.
		outputPath = new Path(ProjectFileImporter.getProjectPath()).append("Hibernate").toOSString();
	}
	/**
	 * Reports one unit of work per written file: the table count in per-table mode, or 1 for the
	 * single schema file.
	 */
	public void generate(IProgressMonitor monitor) throws DatabaseException
	{	
		try
		{
			VelocityEngine ve = new VelocityEngine();
			ve.setProperty("runtime.log.logsystem.class", "com.obvelin.database.external.DatabaseVelocityLogSystem");
			if (outputPath != null)
				ve.setProperty("file.resource.loader.path", outputPath);
			// The engine must be initialised before getTemplate; the template is loaded once and
			// reused for every merge below.
			ve.init();		
			
			Template template = ve.getTemplate("mapping.vm");
	
			List tables = schema.getTables();
			
			if (perTable)
			{
				for(int i = 0; i < tables.size(); i++)
				{
					DatabaseTable table = (DatabaseTable)tables.get(i);
					IFile file = null;
					InputStream in = null;
					try
					{
						String fileName = table.getJavaName() + ".hbm.xml";
						monitor.subTask("Creating " + fileName);
						// With a package, the file goes into that package's folder; otherwise it
						// goes at the source folder root. Either way the resource is cast to a
						// container.
						if(packageFragment != null)
							file = ((IContainer)packageFragment.getCorrespondingResource()).getFile(new Path(fileName));
						else	
							file = ((IContainer)packageFragmentRoot.getCorrespondingResource()).getFile(new Path(fileName));
						
						StringWriter writer = new StringWriter();
						
						Context context = new VelocityContext();
						context.put(MessageBundle.getString(889), new Date().toString());
						// Wrapping the single table in a list keeps the "tables" value the same
						// kind of object in both modes.
						ArrayList tables2 =	new ArrayList();
						tables2.add(table);
						context.put("tables", tables2);
						
						if (xdoclet)
							context.put("xdoclet", "true"); 
						// A blank or whitespace-only package name leaves the "package" key out of
						// the context entirely.
						if (packageFragment != null && packageFragment.getElementName().trim().length() > 0)
							context.put("package", packageFragment.getElementName()); 
							
						template.merge(context, writer);
						in = new ByteArrayInputStream(writer.toString().getBytes());
					}
					catch(Throwable t)
					{
						throw t;
					}
					
					// Any failure while rendering is passed on to the caller, so the file is only
					// written with fully rendered content.
					if(!file.exists())
						file.create(in, true, monitor);
					else
						file.setContents(in, true, true, monitor);

					in.close();
	
					monitor.worked(1);
				}
			}
			else
			{
				IFile file = null;
				InputStream in = null;
				try
				{
					String fileName = schema.getName() + ".hbm.xml";
					monitor.subTask("Creating " + fileName);
					if(packageFragment != null)
						file = ((IContainer)packageFragment.getCorrespondingResource()).getFile(new Path(fileName));
					else	
						file = ((IContainer)packageFragmentRoot.getCorrespondingResource()).getFile(new Path(fileName));
	
					StringWriter writer = new StringWriter();
					
					Context context = new VelocityContext();
					context.put(MessageBundle.getString(889), new Date().toString());
					context.put("tables", tables);
	
					if (xdoclet)
						context.put("xdoclet", "true"); 
					if (packageFragment != null && packageFragment.getElementName().trim().length() > 0)
						context.put("package", packageFragment.getElementName()); 
	
					template.merge(context, writer);
					in = new ByteArrayInputStream(writer.toString().getBytes());
				}
				catch(Throwable t)
				{
					throw t;
				}
				
				// A missing file is created; an existing one is overwritten with force and local
				// history kept.
				if(!file.exists())
					file.create(in, true, monitor);
				else
					file.setContents(in, true, true, monitor);
				
				in.close();
	
				monitor.worked(1);
			}
		}
		catch(DatabaseException databaseException)
		{
			throw databaseException;
		}
		catch(MethodInvocationException mie)
		{
			throw new DatabaseException(MessageBundle.getString(886), mie);
		}
		catch(ParseErrorException pee)
		{
			throw new DatabaseException(MessageBundle.getString(887), pee);
		}
		catch(ResourceNotFoundException rnfe)
		{
			throw new DatabaseException(MessageBundle.getString(888), rnfe);
		}		
		catch(Throwable t)
		{
			throw new DatabaseException(MessageBundle.getString(886), t);
		}
	}
	
	/**
	 * Returns false for a null or empty name, or when no definition matches. The first definition
	 * whose name matches decides the result: true only when its dialect class is non-null and not
	 * blank. For example, a matching definition with dialect "  " gives false.
	 */
	public static boolean hasDatabaseDefinition(String databaseName)
	{
		if (databaseName == null || databaseName.length() == 0)
			return false;
		ArrayList databases = DatabaseUtils.getDatabaseDefinitions();
		for(int i = 0; i < databases.size(); i++)
		{
			DatabaseDefinition databaseDefinition = (DatabaseDefinition)databases.get(i);
			if (databaseDefinition.getName().equals(databaseName))
			{
				if (databaseDefinition.getDialectClass() == null || databaseDefinition.getDialectClass().trim().length() <= 0)
					return false;
				return true;
			}
		}
		return false;
	}
}
