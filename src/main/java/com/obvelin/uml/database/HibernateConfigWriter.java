/*
 * Renders the Velocity template configuration.vm, read from the Hibernate folder under the project
 * path, into hibernate.cfg.xml at the package root. The template context is filled from the
 * schema's connection details and tables. The output file is created or overwritten. Every failure
 * reaches the caller as a DatabaseException. A static check tells whether a named database
 * definition carries a dialect class.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSchema;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.context.Context;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;

public class HibernateConfigWriter {
	private DatabaseSchema schema;
	private IPackageFragmentRoot packageRoot;
	private IPackageFragment packageFragment;
	private String hibernateDir;
	private boolean includeMapping;

	public HibernateConfigWriter(DatabaseSchema schema, IPackageFragmentRoot packageRoot, IPackageFragment packageFragment, boolean includeMapping) {
		super();
		this.schema = schema;
		this.packageRoot = packageRoot;
		this.packageFragment = packageFragment;
		this.includeMapping = includeMapping;
		IPath path = new Path(ProjectFileImporter.getProjectPath());
		// Fixes the template folder once, as the project path with a Hibernate segment appended.
		hibernateDir = path.append("Hibernate").toOSString();
	}

	/**
	 * Writes hibernate.cfg.xml into the package root from the Velocity template.
	 */
	public void generateConfiguration(IProgressMonitor monitor) throws DatabaseException {
		try {

			InputStream inputStream = null;

			VelocityEngine engine = new VelocityEngine();
			// Routes Velocity's logging to the database plugin's log system class, named by its
			// fully qualified name.
			engine.setProperty("runtime.log.logsystem.class", "com.obvelin.database.external.DatabaseVelocityLogSystem");
			if (hibernateDir != null) {
				// With the file resource loader path set here, getTemplate resolves
				// configuration.vm inside hibernateDir.
				engine.setProperty("file.resource.loader.path", hibernateDir);
			}
			engine.init();

			Template template = null;
			IFile cfgFile = null;
			// Every failure in this inner block, a missing template included, is passed on to the
			// outer Velocity catches.
			try {
				template = engine.getTemplate("configuration.vm");
				String cfgFileName = "hibernate.cfg.xml";
				monitor.subTask("Creating " + cfgFileName);
				// getFile returns a handle whether or not the file exists; existence is checked
				// only after rendering.
				cfgFile = ((IContainer) packageRoot.getCorrespondingResource()).getFile(new Path(cfgFileName));

				StringWriter writer = new StringWriter();
				VelocityContext context = new VelocityContext();
				// Stores the current date as text under a key taken from the message bundle.
				context.put(MessageBundle.getMessage(889), new Date().toString());
				context.put("name", NameFormatter.format(schema.getConnection().getName(), false));
				context.put("driverName", NameFormatter.format(schema.getConnection().getDatabaseName(), true));
				context.put("driverURL", NameFormatter.format(schema.getConnection().getUrl2(), true));
				context.put("driverClass", schema.getConnection().getDriverClass());
				context.put("userName", NameFormatter.format(schema.getConnection().getUserName(), true));
				context.put("password", NameFormatter.format(schema.getConnection().getPassword(), true));
				// The dialect is resolved from the connection's database name through the known
				// database definitions.
				context.put("dialect", DatabaseDefinition.getDialectClassByName(schema.getConnection().getDatabaseName()));
				context.put("tables", schema.getTables());
				// The package is set only for a non-null fragment with a non-blank name, with dots
				// turned into slashes; for example, com.acme.model becomes com/acme/model.
				if (packageFragment != null && packageFragment.getElementName().trim().length() > 0) {
					context.put("package", packageFragment.getElementName().replace('.', '/'));
				}
				// The mapping entry, the schema name, is put into the context only when
				// includeMapping is false.
				if (!includeMapping) {
					context.put("mapping", schema.getName());
				}
				template.merge(context, writer);
				// The rendered text is encoded with the platform default charset.
				inputStream = new ByteArrayInputStream(writer.toString().getBytes());
			} catch (Throwable t) {
				// any template failure is reported by the outer catches
				throw t;
			}
			// The template step has succeeded here, so cfgFile is assigned.
			if (!cfgFile.exists()) {
				// A new file is created with force set. An existing file gets its contents
				// replaced with force set and local history kept.
				cfgFile.create(inputStream, true, monitor);
			} else {
				cfgFile.setContents(inputStream, true, true, monitor);
			}

			inputStream.close();
			// Reports a single unit of work to the monitor.
			monitor.worked(1);
		} catch (DatabaseException e) {
			// A DatabaseException passes through unchanged instead of being wrapped again.
			throw e;
		} catch (MethodInvocationException e) {
			// The three Velocity exception types each map to their own message. Any other
			// Throwable reuses the method-invocation message.
			throw new DatabaseException(MessageBundle.getMessage(886), e);
		} catch (ParseErrorException e) {
			throw new DatabaseException(MessageBundle.getMessage(887), e);
		} catch (ResourceNotFoundException e) {
			throw new DatabaseException(MessageBundle.getMessage(888), e);
		} catch (Throwable e) {
			throw new DatabaseException(MessageBundle.getMessage(886), e);
		}

	}

	/**
	 * Tells whether the first database definition with the given name has a non-blank dialect class.
	 */
	public static boolean isDatabaseConfigured(String databaseName) {
		// A null or empty name counts as not configured without reading any definitions.
		if (databaseName == null || databaseName.length() == 0) {
			return false;
		}
		ArrayList dbs = DatabaseUtils.getDatabaseDefinitions();

		for (int i = 0; i < dbs.size(); i++) {
			DatabaseDefinition in_definition = (DatabaseDefinition) dbs.get(i);
			// Names must match exactly and case-sensitively. The first matching definition decides
			// the result: true only when its dialect class is non-blank, so later definitions with
			// the same name are never seen.
			if (in_definition.getName().equals(databaseName)) {
				if (in_definition.getDialectClass() != null && in_definition.getDialectClass().trim().length() > 0) {
					return true;
				} else {
					return false;
				}
			}
		}

		return false;
	}

	public Context context;

}
